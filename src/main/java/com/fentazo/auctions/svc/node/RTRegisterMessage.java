/*
 * Pairs the type "register" with a fresh RTRegister payload; both fields are fixed at
 * construction.
 */
package com.fentazo.auctions.svc.node;

public class RTRegisterMessage {
    private String type = "register";
    private RTRegister message = new RTRegister();
}
