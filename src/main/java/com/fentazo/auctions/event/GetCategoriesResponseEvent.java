package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CategoriesResponse;

/**
 * Posted with one page of categories.
 */
public class GetCategoriesResponseEvent {

    private CategoriesResponse mCategoriesResponse;

    public GetCategoriesResponseEvent(CategoriesResponse categoriesResponse) {
        mCategoriesResponse = categoriesResponse;
    }

    public CategoriesResponse getCategoriesResponse() {
        return mCategoriesResponse;
    }
}
