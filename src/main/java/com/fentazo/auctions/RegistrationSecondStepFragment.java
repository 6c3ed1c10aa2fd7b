package com.fentazo.auctions;

import android.view.View;

import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.util.BaseFragment;

/**
 * Second step of the multi-step registration (the shipping address). Instances come from
 * createInstance, which gives the default implementation.
 */
public abstract class RegistrationSecondStepFragment extends BaseFragment implements View.OnClickListener {

    /**
     * @param shippingAddress prefills the address form; may be null
     */
    public static RegistrationSecondStepFragment createInstance(AddressEntry shippingAddress) {
        return RegistrationSecondStepFragmentDefaultImpl.newInstance(shippingAddress);
    }
}
