package com.fentazo.auctions.util;

import android.content.res.Resources;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

/**
 * Overrides default build rules for tenant specific settings
 */

public class TenantBuildRules extends DefaultBuildRules {

    /**
     * Custom share text for this tenant: a line with the title, a blank line, then the download
     * promo and link. Every share type gets the same text.
     */
    @Override
    public String getCustomShareText(Resources res,
                                     int shareType,
                                     AuctionSummaryEntry auction,
                                     AuctionLotDetailEntry lot,
                                     String itemTitle) {

        // Because this never returns null, the default resource-based bodies in ShareUtils are not
        // used.
        return res.getString(R.string.app_rogallery_share, itemTitle) + "\n\n" +
                res.getString(R.string.app_download_promo_generic, res
                        .getString(R.string.app_download_link));
    }

    @Override
    public String getCustomShareShortFormText(Resources res,
                                              int shareType,
                                              AuctionSummaryEntry auction,
                                              AuctionLotDetailEntry lot,
                                              String itemTitle) {

        // Short form for Twitter: the title line only, without the promo.
        return res.getString(R.string.app_rogallery_share, itemTitle);

    }

    /**
     * Defines whether department tabs need to be shown in categories or not
     *
     * @return true if client want to have department tabs under current category
     */
    @Override
    public boolean isDepartmentsEnabled() {
        return false;
    }

    /**
     * Flag defines whether placeholder will be shown if data is empty or not. When it's {@code
     * true} all screen will be covered with transparent background
     *
     * @return {@code true} if transparent background is required
     */
    @Override
    public boolean isBlankBackgroundForEmptyScreenEnabled() {
        return true;
    }
}
