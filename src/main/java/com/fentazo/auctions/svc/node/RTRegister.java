/*
 * Fixed registration payload with an API version and a client name, both private and set at
 * construction with no accessors.
 */
package com.fentazo.auctions.svc.node;

public class RTRegister {
    private String api_version = "1";
    private String client = "SampleClient-Android-1.0";
}
