package com.fentazo.auctions.svc.node;

/**
 * One lot with its details: {"response": AuctionLotDetailEntry}.
 */
public class AuctionLotDetailResponse extends GenericServerResponse {

    public AuctionLotDetailEntry response;
}
