package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.TenantResponse;

/**
 * Posted with the tenant settings.
 */
public class TenantResponseEvent {

    private TenantResponse mTenantResponse;

    public TenantResponseEvent(TenantResponse tenantResponse) {
        mTenantResponse = tenantResponse;
    }

    public TenantResponse getTenantResponse() {
        return mTenantResponse;
    }
}
