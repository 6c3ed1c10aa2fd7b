package com.fentazo.auctions.svc.node;

/**
 * Answer of the live sale room to a bid sent by this client.
 */
public class LiveBidResponse extends GenericServerResponse {
}
