/*
 * Error event that BrandingResourcesDownloadJob posts on EventBus, carrying the failure as a
 * Throwable.
 */
package com.fentazo.auctions.automation;

import com.fentazo.auctions.event.AbstractErrorEvent;

public class BrandingDownloadErrorEvent extends AbstractErrorEvent {

    public BrandingDownloadErrorEvent(Throwable e) {
        super(e);
    }
}
