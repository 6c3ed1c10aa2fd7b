/*
 * Turns user-entered amounts and server CurrencyValues into display strings with the default
 * locale's NumberFormat. One path cleans raw input, rescales it, clamps it to a range and formats
 * it; the other formats a known price with an optional currency code, symbol and decimals. Both
 * consult the build rules and, when the app does not use decimal prices, strip separators from the
 * result. getCurrencyString, getSimpleCurrencyString(String) and getSimplePriceString log a parse
 * failure and return the input unchanged.
 */
package com.fentazo.auctions.util;

import android.text.TextUtils;
import android.util.Log;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Helpers to validate and format prices and currency values.
 */
public class CurrencyUtils {

    /**
     * this formats the users input or returns a validated prefilled value.
     *
     * @param input           used by the user
     * @param minimumAmount   value to allow to be extracted
     * @param maximumAmount   value to allow to be extracted
     * @param isCurrencyFormat determines if we should include the currency symbol (localized). For example, in USD this would be $
     * @return total amount entered or prefilled based on inputs
     */
    public static String validateAndFormatPriceString(String input, double minimumAmount, double maximumAmount, boolean isCurrencyFormat) throws NumberFormatException {
        // Without decimal prices the separators are stripped below, so no fraction digits may be
        // formatted: "1000.00" would become "100000".
        return validateAndFormatPriceString(input, minimumAmount, maximumAmount,
                DefaultBuildRules.getInstance().isApplicationUsingDecimalPrices() ? 2 : 0, isCurrencyFormat,false);
    }

    private static String validateAndFormatPriceString(String input, double minimumAmount, double maximumAmount, int minFraction,
                                                       boolean isCurrencyString, boolean useGroupings) throws NumberFormatException {
        // Only 0 and 2 are accepted; the one-digit padding below relies on minFraction being one
        // of these.
        if ((minFraction != 0) && (minFraction != 2)) {
            throw new UnsupportedOperationException("only values of 0 and 2 are supported for minFraction");
        }
        NumberFormat numberFormat;

        if (isCurrencyString) {
            numberFormat = NumberFormat.getCurrencyInstance();
        } else {
            numberFormat = NumberFormat.getNumberInstance();
        }

        // At most two decimals are shown; with minFraction 0 a whole amount loses its ".00".
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(minFraction);

        //remove $ , . and whitespace
        String cleanInput = input.replaceAll("[$,.\\s]", "");

        // Empty input falls back to the minimum as a plain decimal string, so the BigDecimal below
        // can parse it in any locale.
        if (TextUtils.isEmpty(cleanInput)) {
            cleanInput = BigDecimal.valueOf(minimumAmount).toPlainString();
        }

        // Example: "1,234.56" is cleaned to "123456", scaled to 123456.00 and, because the input
        // held a point, divided by 100 to 1234.56; "1234" has no point and stays 1234.00.
        BigDecimal newAmount = new BigDecimal(cleanInput).setScale(2, BigDecimal.ROUND_FLOOR);
        if (input.contains(".")) {
            newAmount = newAmount.divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
        }

        // Out-of-range amounts are replaced by the bound rather than rejected: with a maximum of
        // 99999999999.99 any larger input formats as that maximum.
        if (newAmount.doubleValue() < minimumAmount) {
            newAmount = new BigDecimal(minimumAmount);
        }

        if (newAmount.doubleValue() > maximumAmount) {
            newAmount = new BigDecimal(maximumAmount);
        }

        String formattedAmount = numberFormat.format(newAmount);
        // With no minimum fraction digits 12.5 formats as "12.5"; a single digit after the point
        // is padded, giving "12.50".
        if (minFraction < 2) {
            int length = formattedAmount.length();
            int index = formattedAmount.indexOf(".");
            if ((index > 0) && (index == (length - 2))) {
                formattedAmount = formattedAmount + "0";
            }
        }

        // Integer-price apps show no separators at all: "$1,000" becomes "$1000".
        if (!DefaultBuildRules.getInstance().isApplicationUsingDecimalPrices()) {
            if (formattedAmount.contains(",")) {
                formattedAmount = formattedAmount.replace(",", "");
            }

            if (formattedAmount.contains(".")) {
                formattedAmount = formattedAmount.replace(".", "");
            }
        }

        return formattedAmount;
    }

    public static String formatPriceString(final CurrencyValue value, final boolean showDecimal) {
        if (value == null) {
            // A missing value formats as zero in the locale's default currency.
            return formatPriceString("0.00", null, showDecimal, true);
        }
        return formatPriceString(value.getValue(), value.getCurrencyCode(), showDecimal, true);
    }

    private static String formatPriceString(final String price, final String currencyCode, final boolean showDecimal,
                                            boolean showCurrencySymbol) {

        NumberFormat formatter = NumberFormat.getCurrencyInstance();

        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // code.
        if (currencyCode != null) {
            Currency currency = Currency.getInstance(currencyCode);
            formatter.setCurrency(currency);
        }

        String priceValue = price;
        // Null or empty prices format as zero.
        if (priceValue == null) {
            priceValue = "0";
        } else if (priceValue.length() == 0) {
            priceValue = "0";
        }

        // Without a symbol only the number and its separators remain.
        if (!showCurrencySymbol) {
            DecimalFormatSymbols symbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
            symbols.setCurrencySymbol("");
            ((DecimalFormat) formatter).setDecimalFormatSymbols(symbols);
        } else {

            // Tenants can show the currency code, such as "USD", in place of the locale's symbol.
            if (TenantBuildRules.getInstance().isOverridingLocaleCurrencyCodes()) {
                DecimalFormatSymbols symbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
                symbols.setCurrencySymbol(currencyCode);
                ((DecimalFormat) formatter).setDecimalFormatSymbols(symbols);
            }
        }

        BigDecimal bigDecimal = new BigDecimal(priceValue);
        // Whole amounts drop their decimals even when showDecimal is true: in en-US 1500.00 shows
        // as "$1,500" while 1500.50 shows as "$1,500.50".
        if (!showDecimal || (bigDecimal.doubleValue() == bigDecimal.intValue())) {
            formatter.setMinimumFractionDigits(0);
            formatter.setMaximumFractionDigits(0);
        }

        String result = formatter.format(bigDecimal);

        if (!DefaultBuildRules.getInstance().isApplicationUsingDecimalPrices()) {
            if (result.contains(",")) {
                result = result.replace(",", "");
            }

            // Decimals asked for keep their point: 6562.5 shows as "$6562.50", not "$656250".
            if (!showDecimal && result.contains(".")) {
                result = result.replace(".", "");
            }
        }

        return result;
    }

    /**
     * Formats with the currency symbol in the range 0 to 99999999999.99; on any exception the raw
     * price is returned.
     */
    public static String getCurrencyString(final String price) {
        String result = price;
        try {
            result = validateAndFormatPriceString(price, 0, 99999999999.99, true);
        } catch (Exception e) {
            Log.w(Utils.TAG, "Unable to parse price into currency : " + e.getMessage());
        }
        return result;
    }

    /**
     * Passes a minimum of zero fraction digits, so whole amounts show without ".00" even in
     * decimal-price apps; only NumberFormatException is caught.
     */
    public static String getSimpleCurrencyString(final String price) {
        String result = price;
        try {
            result = validateAndFormatPriceString(price, 0, 99999999999.99, 0, true,true);
        } catch (final NumberFormatException nfe) {
            Log.w(Utils.TAG, "failed to build simple currency string:" + nfe.getMessage());
        }
        return result;
    }

    public static String getSimpleCurrencyString(final CurrencyValue value, final boolean showDecimal) {
        // A null value formats as zero.
        return formatPriceString(value, showDecimal);
    }

    public static String getSimpleCurrencyString(final CurrencyValue value) {
        return CurrencyUtils.formatPriceString(value, false);
    }

    /**
     * Uses the auction's currency code and hides decimals.
     */
    public static String getSimpleCurrencyString(final String price, final AuctionLotSummaryEntry auction) {
        final CurrencyValue value = new CurrencyValue(price, auction.getCurrencyCode());
        return getSimpleCurrencyString(value);
    }

    public static String getSimpleCurrencyString(final String price, final AuctionSummaryEntry auction) {
        final CurrencyValue value = new CurrencyValue(price, auction.getCurrencyCode());
        return getSimpleCurrencyString(value);
    }


    public static String getSimplePriceString(final String price) {
        String result = price;
        try {
            // Whether decimals show is read from TenantBuildRules, and no currency symbol is
            // added.
            result = formatPriceString(price, null, TenantBuildRules.getInstance().isApplicationUsingDecimalPrices(), false);
        } catch (final NumberFormatException nfe) {
            Log.w(Utils.TAG, "failed to build simple price string:" + nfe.getMessage());
        }
        return result;
    }
}
