package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * All pending bids of this client; the array payload is wrapped by RTMessageDeserializer as
 * {"message": [...]}.
 */
public class RTPendingBids extends RTMessage {

    private List<RTPendingBid> message;

    public List<RTPendingBid> getPendingBids() {
        return message;
    }
}
