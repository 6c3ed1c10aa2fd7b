package com.fentazo.auctions.svc.job.bid;

import com.fentazo.auctions.event.AuctionRegistrationFailedEvent;
import com.fentazo.auctions.event.AuctionRegistrationSuccessEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.user.BaseUserJob;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.RegisterToBidRequest;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Registers the user to bid in an auction: stores the customer data and the addresses the request
 * carries, registers with the chosen card and spending limit, then refreshes the profile so the
 * new registration shows.
 */
public class RegisterToBidJob extends BaseUserJob {

    private AuctionRegistrationRequest mRequest;

    public RegisterToBidJob(AuctionRegistrationRequest request) {
        super(new Params(1000).groupBy("registration").requireNetwork());
        mRequest = request;
    }

    @Override
    public void onRun() throws Throwable {
        if (mRequest.updateCustomerRequest != null) {
            checkError(apiService.updateCustomerData(mRequest.updateCustomerRequest));
        }
        if (mRequest.shippingAddress != null) {
            apiService.createShippingAddress(mRequest.shippingAddress);
        }
        if (mRequest.billingAddress != null) {
            apiService.createBillingAddress(mRequest.billingAddress);
        }

        RegisterToBidRequest registerToBidRequest = new RegisterToBidRequest();
        registerToBidRequest.credit_card_id = mRequest.creditCardId;
        registerToBidRequest.card_id = mRequest.creditCardId;
        if (mRequest.spendingLimit != null) {
            registerToBidRequest.max_spendable = mRequest.spendingLimit;
        }
        checkError(apiService.registerForAuction(mRequest.auctionId, registerToBidRequest));

        refreshUserData();
        EventBus.getDefault().post(new AuctionRegistrationSuccessEvent(mRequest.auctionId));
    }

    private static void checkError(GenericServerResponse response) throws ServerException {
        if (response != null && response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new AuctionRegistrationFailedEvent(mRequest.auctionId, throwable));
        return false;
    }
}
