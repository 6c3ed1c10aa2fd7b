package com.fentazo.auctions.svc.node;

/**
 * Request body of a consignment: {"description": "...", "images": [...]}.
 */
public class ConsignmentRecord {

    private String description;

    private String[] images;

    public ConsignmentRecord() {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
