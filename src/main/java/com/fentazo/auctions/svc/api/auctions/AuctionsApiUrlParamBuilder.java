/*
 * Assembles query strings for auction API requests on top of a base URL. Single key/value filters
 * go through Android's Uri.Builder, which percent-encodes them. Multi-valued filters (categories,
 * fieldsets, bottle size), ordering pairs and statuses are kept in separate lists and appended as
 * raw text joined by '+', so those separators reach the server unencoded. build() emits the
 * Uri-builder parameters first, then the encoded parts, then order_by/order, then status,
 * inserting '?' or '&' as needed. getParamsAsMap() returns the builder parameters plus order and
 * status as a map, but leaves out the encoded parts.
 */
package com.fentazo.auctions.svc.api.auctions;

import android.net.Uri;

import com.fentazo.auctions.svc.BooleanQueryValue;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.StatusField;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Helps to generate query for the Auctions API
 */
public class AuctionsApiUrlParamBuilder {
    /**
     * replaceOrderParameterBy swaps this for a rebuilt builder, so it is not fixed after
     * construction.
     */
    private Uri.Builder mUriBuilder;
    /**
     * Created lazily; null means no encoded part was added, and build() then adds nothing for it.
     * Entries are stored verbatim, so each caller must encode its own text.
     */
    private List<String> mEncodedParts;
    /**
     * Insertion order is kept so the order_by list and the order list line up position by
     * position. Putting an existing field again changes its direction but keeps its original
     * position.
     */
    private LinkedHashMap<String, String> mOrderParams;
    /**
     * Holds status values in the order they were first added, without duplicates.
     */
    private List<String> mStatusParts;

    public AuctionsApiUrlParamBuilder(String baseUrl) {
        this(Uri.parse(baseUrl));
    }

    /**
     * In the detail flow, ordering starts as lot number ascending. Later orderBy calls add further
     * sort keys after it.
     */
    public AuctionsApiUrlParamBuilder(String baseUrl, boolean auctionDetailFlow) {
        this(Uri.parse(baseUrl));

        // apply default ordering by ascending lot number
        if (auctionDetailFlow) {
            orderBy(OrderByField.LOT_NUMBER, OrderValue.ASC);
        }
    }

    public AuctionsApiUrlParamBuilder(Uri baseUri) {
        mUriBuilder = baseUri.buildUpon();
    }

    /**
     * Uri.Builder appends rather than replaces, so calling setAllLots and then setWonOnly leaves
     * two bid_status entries in the URL.
     */
    public AuctionsApiUrlParamBuilder addParameter(String key, String value) {
        mUriBuilder.appendQueryParameter(key, value);
        return this;
    }

    private AuctionsApiUrlParamBuilder addEncodedPart(String params) {
        if (mEncodedParts == null) {
            mEncodedParts = new ArrayList<String>();
        }
        mEncodedParts.add(params);
        return this;
    }

    private AuctionsApiUrlParamBuilder addOrderParameter(OrderByField orderBy, OrderValue value) {
        if (mOrderParams == null) {
            mOrderParams = new LinkedHashMap<String, String>();
        }
        mOrderParams.put(getValue(orderBy), getValue(value));
        return this;
    }

    /**
     * Rebuilds the Uri without order_by and order keys, then resets the ordering to this single
     * pair. Each other key is copied with only its first value, so repeated keys collapse to one.
     * Encoded parts and statuses are left untouched.
     */
    public AuctionsApiUrlParamBuilder replaceOrderParameterBy(OrderByField orderBy, OrderValue value) {
        final Uri uri = mUriBuilder.build();
        Set<String> queryParameterNames = uri.getQueryParameterNames();

        final Uri.Builder newURIBuilder = uri.buildUpon().clearQuery();

        for (String key : queryParameterNames) {
            // order_by or order keys exist in the Uri only if a caller passed them through
            // addParameter. The builder's own ordering lives in mOrderParams and is cleared just
            // below.
            if (!Utils.equals(key, "order_by") && !Utils.equals(key, "order")) {
                newURIBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }

        if (mOrderParams != null) {
            mOrderParams.clear();
        }

        addOrderParameter(orderBy, value);
        mUriBuilder = newURIBuilder;
        return this;
    }

    private String getValue(OrderByField orderBy) {
        return orderBy.toString();
    }

    private String getValue(OrderValue value) {
        return value.toString();
    }

    private AuctionsApiUrlParamBuilder addStatusParameter(StatusField statusField) {
        if (mStatusParts == null) {
            mStatusParts = new ArrayList<String>();
        }
        // Duplicates are detected by comparing toString values, so the same status added twice is
        // sent once.
        if (!mStatusParts.contains(statusField.toString())) {
            mStatusParts.add(statusField.toString());
        }
        return this;
    }

    /**
     * Offset and page size are sent under the keys "o" and "n".
     */
    public AuctionsApiUrlParamBuilder setOffset(int offset) {
        return addParameter("o", String.valueOf(offset));
    }

    public AuctionsApiUrlParamBuilder setPageSize(int pageSize) {
        return addParameter("n", String.valueOf(pageSize));
    }

    public AuctionsApiUrlParamBuilder setWatched(BooleanQueryValue booleanValue) {
        return addParameter("is_watched_lot", booleanValue.toString());
    }

    public AuctionsApiUrlParamBuilder setWatchedArtist(BooleanQueryValue booleanValue) {
        return addParameter("is_watched_artist", booleanValue.toString());
    }

    public AuctionsApiUrlParamBuilder setAbsenteeBidLots(AbsenteeBidRequestType type) {
        return addParameter("has_absentee_bid", type.toString());
    }

    public AuctionsApiUrlParamBuilder setBidGroup(String bidGroupId) {
        return addParameter("bid_groups", bidGroupId);
    }

    public AuctionsApiUrlParamBuilder setArtist(String artistId) {
        return addParameter("artist_id", artistId);
    }

    public AuctionsApiUrlParamBuilder setSearchQuery(String queryString) {
        return addParameter("q", queryString);
    }

    public AuctionsApiUrlParamBuilder setCategories(Collection<CategorySummaryEntry> categories) {
        // A null or empty collection leaves the query unchanged. Otherwise each id is encoded and
        // joined with '+' and the trailing '+' is dropped, so ids 3 and 9 give categories=3+9.
        if (categories == null || categories.size() == 0) {
            return this;
        }

        StringBuilder sb = new StringBuilder();

        for (CategorySummaryEntry category : categories) {
            sb.append(encode(category.getId()));
            sb.append("+");
        }
        sb.deleteCharAt(sb.length() - 1);
        String queryPart = encode("categories") + "=" + sb.toString();
        return addEncodedPart(queryPart);
    }

    public AuctionsApiUrlParamBuilder setAllLots() {
        return addParameter("bid_status", "all");
    }

    public AuctionsApiUrlParamBuilder setWonOnly() {
        return addParameter("bid_status", "won_only");
    }

    public AuctionsApiUrlParamBuilder setLostOnly() {
        return addParameter("bid_status", "not_won");
    }

    public AuctionsApiUrlParamBuilder goToLot(String lotNumber) {
        return addParameter("go_to_lot_number", lotNumber);
    }

    public AuctionsApiUrlParamBuilder orderBy(OrderByField orderField, OrderValue order) {
        return addOrderParameter(orderField, order);
    }

    public AuctionsApiUrlParamBuilder setVintageRangeLow(String year) {
        return addParameter("vintage_range_low", year);
    }

    public AuctionsApiUrlParamBuilder setVintageRangeHigh(String year) {
        return addParameter("vintage_range_high", year);
    }

    public AuctionsApiUrlParamBuilder setVintageYearLow(String year) {
        return addParameter("vintage_year_low", year);
    }

    public AuctionsApiUrlParamBuilder setVintageYearHigh(String year) {
        return addParameter("vintage_year_high", year);
    }

    public AuctionsApiUrlParamBuilder setBottleSize(String bottleTypes) {
        // bottleTypes is appended without encoding, so callers must pass text that is already
        // URL-safe.
        String queryPart = encode("bottle_size") + "=" + bottleTypes;
        return addEncodedPart(queryPart);
    }

    public AuctionsApiUrlParamBuilder setPackageType() {
        return addParameter("package_type", "OWC");
    }

    public AuctionsApiUrlParamBuilder setMixedLots() {
        return addParameter("is_mixed_lots", "sometimes");
    }

    public AuctionsApiUrlParamBuilder setSingleBottleLots() {
        // Adds two separate parameters, is_mixed_lots=never and quantity=1.
        return addParameter("is_mixed_lots", "never")
                .addParameter("quantity", "1");
    }

    public AuctionsApiUrlParamBuilder setStatus(StatusField status) {
        return addStatusParameter(status);
    }

    public AuctionsApiUrlParamBuilder setFieldset(List<Fieldset> fieldsets) {
        if (fieldsets == null || fieldsets.size() == 0) {
            return this;
        }

        StringBuilder sb = new StringBuilder();
        for (Fieldset fieldset : fieldsets) {
            // A toString of ABC_DEF becomes abc-def before encoding.
            String fieldsetRepr = fieldset.toString().toLowerCase().replace("_", "-");
            sb.append(encode(fieldsetRepr));
            sb.append("+");
        }
        sb.deleteCharAt(sb.length() - 1);
        String queryPart = encode("fieldset") + "=" + sb.toString();
        return addEncodedPart(queryPart);
    }

    /**
     * Uri.encode turns a '+' inside a value into %2B, which keeps it distinct from the raw '+'
     * separators between values.
     */
    private String encode(String value) {
        return Uri.encode(value);
    }

    /**
     * The output order is fixed: builder parameters, then encoded parts, then ordering, then
     * status. Each stage checks for '?' to choose its separator.
     */
    public String build() {
        Uri builderUri = mUriBuilder.build();
        String originalUrl = builderUri.toString();
        if (mEncodedParts != null) {
            StringBuilder strBuilder = new StringBuilder(originalUrl);
            if (originalUrl.contains("?")) {
                strBuilder.append("&");
            } else {
                strBuilder.append("?");
            }

            for (String part : mEncodedParts) {
                strBuilder.append(part);
                strBuilder.append("&");
            }
            // Drops the '&' left after the last encoded part.
            strBuilder.deleteCharAt(strBuilder.length() - 1);
            originalUrl = strBuilder.toString();
        }

        // order_by and order values are joined with '+', each order value matching its order_by field
        if (mOrderParams != null) {
            // With fields F1 ascending and then F2 descending, this appends
            // order_by=F1+F2&order=ASC+DESC in the enums' toString forms.
            Set<String> orderFields = mOrderParams.keySet();

            StringBuilder orderByValuesBuilder = new StringBuilder();
            StringBuilder orderValuesBuilder = new StringBuilder();

            for (String orderField : orderFields) {
                orderByValuesBuilder.append(orderField);
                orderByValuesBuilder.append("+");

                String orderTypeValue = mOrderParams.get(orderField);
                orderValuesBuilder.append(orderTypeValue);
                orderValuesBuilder.append("+");
            }
            orderByValuesBuilder.deleteCharAt(orderByValuesBuilder.length() - 1);
            orderValuesBuilder.deleteCharAt(orderValuesBuilder.length() - 1);

            if (originalUrl.contains("?")) {
                originalUrl = originalUrl + "&";
            } else {
                originalUrl = originalUrl + "?";
            }

            originalUrl = originalUrl + "order_by=" + orderByValuesBuilder.toString();
            originalUrl = originalUrl + "&order=" + orderValuesBuilder.toString();
        }

        // Statuses are added last as a single '+'-joined status value.
        if (mStatusParts != null) {
            StringBuilder strBuilder = new StringBuilder();
            for (String part : mStatusParts) {
                strBuilder.append(part);
                strBuilder.append("+");
            }
            strBuilder.deleteCharAt(strBuilder.length() - 1);

            if (originalUrl.contains("?")) {
                originalUrl = originalUrl + "&";
            } else {
                originalUrl = originalUrl + "?";
            }
            originalUrl = originalUrl + "status=" + strBuilder.toString();
        }

        return originalUrl;
    }

    /**
     * Values come back decoded, one per key (the first value when a key repeats). Categories,
     * fieldset and bottle size are not included, because they live only in mEncodedParts.
     */
    public HashMap<String, String> getParamsAsMap() {
        HashMap<String, String> params = new HashMap<String, String>();
        Set<String> queryParameterNames = mUriBuilder.build().getQueryParameterNames();
        for (String key : queryParameterNames) {
            params.put(key, mUriBuilder.build().getQueryParameter(key));
        }

        if (mOrderParams != null) {
            Set<String> orderFields = mOrderParams.keySet();

            StringBuilder orderByValuesBuilder = new StringBuilder();
            StringBuilder orderValuesBuilder = new StringBuilder();

            for (String orderField : orderFields) {
                orderByValuesBuilder.append(orderField);
                orderByValuesBuilder.append("+");

                String orderTypeValue = mOrderParams.get(orderField);
                orderValuesBuilder.append(orderTypeValue);
                orderValuesBuilder.append("+");
            }
            orderByValuesBuilder.deleteCharAt(orderByValuesBuilder.length() - 1);
            orderValuesBuilder.deleteCharAt(orderValuesBuilder.length() - 1);

            params.put("order_by", orderByValuesBuilder.toString());
            params.put("order", orderValuesBuilder.toString());
        }

        if (mStatusParts != null) {
            StringBuilder strBuilder = new StringBuilder();
            for (String part : mStatusParts) {
                strBuilder.append(part);
                strBuilder.append("+");
            }
            strBuilder.deleteCharAt(strBuilder.length() - 1);

            params.put("status", strBuilder.toString());
        }

        return params;
    }

    /**
     * Maps absentee-bid filter choices to the values sent as has_absentee_bid.
     */
    public static enum AbsenteeBidRequestType {
        SUBMITTED,
        PENDING,
        ALL;

        @Override
        public String toString() {
            switch (this) {
                case SUBMITTED:
                    return "confirmed_only";
                case PENDING:
                    return "draft_only";
                // ALL shares the default branch, so it returns "always".
                case ALL:
                default:
                    return "always";
            }
        }
    }
}
