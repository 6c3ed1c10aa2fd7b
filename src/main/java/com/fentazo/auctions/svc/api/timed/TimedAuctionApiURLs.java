/*
 * Declares a class with no fields or methods; it holds nothing.
 */
package com.fentazo.auctions.svc.api.timed;

public class TimedAuctionApiURLs {
}
