/*
 * Same bid and auction lot payload as RTTimedBid, under a distinct type with no added members.
 */
package com.fentazo.auctions.svc.node;

public class RTOutbid extends RTTimedBid {
}
