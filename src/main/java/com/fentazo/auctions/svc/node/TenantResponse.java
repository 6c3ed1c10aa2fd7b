/*
 * Wraps a server response whose payload is a TenantEntry and exposes a few of its settings
 * directly; each delegating getter needs response to be non-null.
 */
package com.fentazo.auctions.svc.node;

public class TenantResponse extends GenericServerResponse {

  private TenantEntry response;

  public TenantResponse() {

  }

  public String getPaymentProcessor() {
    return response.getPaymentProcessor();
  }

  public String getTimedWebsocketUrl() {
    return response.getEventWebsocketUrl();
  }

  public String getBrandingUrl() {
    return response.getBrandConfigUrl();
  }

  public TenantEntry getResponse(){
    return response;
  }

  /**
   * True only when a brand config URL was supplied.
   */
  public boolean isBrandingAutomationEnabled(){
    return response.getBrandConfigUrl() != null;
  }

  public String getBrand(){
    return response.getBrand();
  }
}
