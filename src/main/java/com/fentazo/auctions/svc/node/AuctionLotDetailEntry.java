/*
 * Full auction lot record with detail text fields, categories and images added on top of the
 * summary record; it is a read-only data holder with getters. Unlike the summary, it refuses to
 * give a truncated description, and its image array can be cut to one image by a tenant build
 * rule.
 */
package com.fentazo.auctions.svc.node;

import android.text.TextUtils;

import com.fentazo.auctions.util.TenantBuildRules;

import java.util.ArrayList;
import java.util.List;

public class AuctionLotDetailEntry extends AuctionLotSummaryEntry
{
    protected String medium;
    protected String printer;
    protected String signature;
    protected String provenance;
    protected String exhibited;
    protected String literature;
    protected String nda;
    /**
     * Returned as the same list object by getCategories, so callers share it.
     */
    protected ArrayList<CategorySummaryEntry> categories;

    protected String tasting_notes;
    protected String lot_location;
    protected String changelog;

    protected LotImageRecord[] images;

    @Override
    public String getTruncatedDescription()
    {
        // Callers must use getDetails on a detail record; this always throws.
        throw new UnsupportedOperationException("Detail record doesn't hold the truncated description");
    }

    public String getDetails()
    {
        // Returns the description, or an empty string when it is null or empty, never null.
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(description))
        {
            sb.append(description);
        }

        return sb.toString();
    }

    /**
     * Each single-image call builds a new one-element array, so changing it leaves the stored
     * images untouched; otherwise the stored array itself is returned.
     */
    public LotImageRecord[] getImages()
    {
        // In single-image mode only the first image is returned; a null or empty images array
        // is returned as is.
        return TenantBuildRules.getInstance().isSingleImageInLotReview() && images != null && images.length > 0
                ? new LotImageRecord[]{images[0]}
                : images;
    }

    public String getPrinter()
    {
        return printer;
    }

    @Override
    public String getCondition()
    {
        return condition;
    }

    public String getMedium()
    {
        return medium;
    }

    public String getSignature()
    {
        return signature;
    }

    public String getProvenance()
    {
        return provenance;
    }

    public String getExhibited()
    {
        return exhibited;
    }

    public String getLiterature()
    {
        return literature;
    }

    public ArrayList<CategorySummaryEntry> getCategories()
    {
        return categories;
    }

    @Override
    public String getWatchUrl()
    {
        return watch_url;
    }

    @Override
    public String getDesignation()
    {
        return designation;
    }

    public String getLotLocation()
    {
        return lot_location;
    }

    public String getTastingNotes()
    {
        return tasting_notes;
    }

    public String getChangelog()
    {
        return changelog;
    }

    public String getNda()
    {
        return nda;
    }

    @Override
    public List<YoutubeVideoEntry> getYoutubeVideos()
    {
        return youtube_videos;
    }
}
