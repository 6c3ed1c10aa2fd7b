package com.fentazo.auctions;

/**
 * Ids of the data-binding variables and bindable properties, in the order of DataBinderMapper's
 * sKeys; the binding classes and bindable view models refer to them by these names.
 */
public class BR {
    public static final int _all = 0;
    public static final int bankAddress = 1;
    public static final int bankContactName = 2;
    public static final int bankName = 3;
    public static final int bankPhone = 4;
    public static final int brandingViewModel = 5;
    public static final int buttonVisible = 6;
    public static final int colorManager = 7;
    public static final int configurationManager = 8;
    public static final int dealersLicenseState = 9;
    public static final int driversLicenseState = 10;
    public static final int editMode = 11;
    public static final int iconManager = 12;
    public static final int info = 13;
    public static final int passportCountry = 14;
    public static final int progressVisible = 15;
    public static final int requestedBiddingLimit = 16;
    public static final int resalePermit = 17;
    public static final int viewModel = 18;
}
