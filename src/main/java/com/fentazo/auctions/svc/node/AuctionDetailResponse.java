package com.fentazo.auctions.svc.node;

/**
 * One auction with its details: {"response": AuctionDetailEntry}.
 */
public class AuctionDetailResponse extends GenericServerResponse {

    public AuctionDetailEntry response;
}
