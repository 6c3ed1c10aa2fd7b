package com.fentazo.auctions.svc.node;

/**
 * Constant names are used as-is wherever they are turned into strings, so renaming one changes
 * that value.
 */
public enum Fieldset {
    SUMMARY,
    DESCRIPTION,
    WINE,
    TIMED_AUCTION,
    DETAIL,
    DOCUMENT_REPOSITORY,
    REAL_ESTATE_DETAIL,
    RESERVE_STATUS,
    REAL_ESTATE_SUMMARY,
    YOUTUBE;
}
