/*
 * Success event that BrandingResourcesDownloadJob posts on EventBus, carrying the downloaded
 * BrandingResponse with the tenant fields already copied in.
 */
package com.fentazo.auctions.automation;

public class BrandingDownloadSuccessEvent {

    private BrandingResponse brandingResponse;

    public BrandingDownloadSuccessEvent(BrandingResponse brandingResponse) {
        this.brandingResponse = brandingResponse;
    }

    public BrandingResponse getBrandingResponse() {
        return brandingResponse;
    }


}
