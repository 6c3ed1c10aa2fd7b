package com.fentazo.auctions.svc.node;

/**
 * Keep-alive of a socket; carries nothing.
 */
public class RTHeartbeat extends RTMessage {
}
