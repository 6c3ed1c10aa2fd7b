package com.fentazo.auctions.automation;

import com.fentazo.auctions.svc.node.GenericServerResponse;

/**
 * The tenant's brand configuration file ({"colors": ..., "variables": ..., "configurations": ...,
 * "graphics": ...}); the tenant fields (updated_at, brand, name, stripe id, NMI key, web module url) are
 * copied in from the tenant entry after the download.
 */
public class BrandingResponse extends GenericServerResponse {

    private Colors colors;

    private Variables variables;

    private Configurations configurations;

    private Graphics graphics;

    private String updated_at;

    private String brand;

    private String name;

    private String stripe_id;

    private String webmodule_url;

    private String nmi_token;

    public Colors getColors() {
        return colors;
    }

    public Variables getVariables() {
        return variables;
    }

    public Configurations getConfigurations() {
        return configurations;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStripeId() {
        return stripe_id;
    }

    public void setStripeId(String stripeId) {
        this.stripe_id = stripeId;
    }

    public String getNmiToken() {
        return nmi_token;
    }

    public void setNmiToken(String nmiToken) {
        this.nmi_token = nmiToken;
    }

    public String getWebmoduleUrl() {
        return webmodule_url;
    }

    public void setWebmoduleUrl(String webmoduleUrl) {
        this.webmodule_url = webmoduleUrl;
    }
}
