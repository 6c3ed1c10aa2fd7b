package com.fentazo.auctions.svc.node;

/**
 * The signed-in customer: {"response": CustomerDetailRecord}.
 */
public class CustomerDetailResponse extends GenericServerResponse {

    public CustomerDetailRecord response;
}
