package com.fentazo.auctions.svc.node;

/**
 * Base of the messages of the two sockets; RTMessageDeserializer picks the subclass from the
 * envelope's "type" and binds its "message" payload, which may carry an "id".
 */
public class RTMessage {

    protected String id;

    public String getId() {
        return id;
    }
}
