package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AddressEntry;

/**
 * Posted when a home address was created or updated.
 */
public class AddAddressSuccessEvent {

    private AddressEntry mAddressEntry;

    public AddAddressSuccessEvent(AddressEntry addressEntry) {
        mAddressEntry = addressEntry;
    }

    public AddressEntry getAddressEntry() {
        return mAddressEntry;
    }
}
