package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CustomerDetailRecord;

/**
 * Posted (sticky) with the freshly loaded customer record.
 */
public class UserProfileRefreshedEvent {

    private CustomerDetailRecord mUserDetails;

    public UserProfileRefreshedEvent(CustomerDetailRecord userDetails) {
        mUserDetails = userDetails;
    }

    public CustomerDetailRecord getUserDetails() {
        return mUserDetails;
    }
}
