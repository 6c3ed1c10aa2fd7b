package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Submits a consignment.
 */
public class ConsignItemJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private ConsignmentRecord mRecord;

    public ConsignItemJob(ConsignmentRecord record) {
        super(new Params(1000).groupBy("consignment").requireNetwork());
        mRecord = record;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse response = mApiService.consignItem(mRecord);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new ConsignItemSuccessEvent());
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ConsignItemErrorEvent(throwable));
        return false;
    }
}
