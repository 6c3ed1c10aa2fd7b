package com.fentazo.auctions.svc.job.auction;

import android.net.Uri;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Loads one page of auctions from a url (upcoming, past, calendar or a next-page url).
 */
public class GetAuctionsJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mUrl;
    private IsRegistered mIsRegistered;

    private static final String IS_REGISTERED_PARAM = "is_registered";

    /**
     * Restricts the auctions to those the user registered for.
     */
    public enum IsRegistered {
        ALWAYS;

        @Override
        public String toString() {
            return "always";
        }
    }

    public GetAuctionsJob(String url) {
        super(new Params(1000).groupBy("get_auctions").requireNetwork());
        mUrl = url;
    }

    public GetAuctionsJob(String url, IsRegistered isRegistered) {
        super(new Params(1000).groupBy("get_auctions").requireNetwork());
        mUrl = url;
        mIsRegistered = isRegistered;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        String requestUrl = mUrl;
        // The registered-only filter is added to the request, while the events keep the url the caller
        // asked for, which is how the callers match them.
        if (mIsRegistered != null) {
            requestUrl = Uri.parse(mUrl).buildUpon()
                    .appendQueryParameter(IS_REGISTERED_PARAM, mIsRegistered.toString()).build().toString();
        }

        UpcomingAuctionsResponse response = mApiService.getAuctions(requestUrl,
                mIsRegistered != null || AuthController.getInstance().isRegistered());
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new GetAuctionsResponseEvent(mUrl, response.result_page, response.query_info));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetAuctionsErrorEvent(mUrl, throwable));
        return false;
    }
}
