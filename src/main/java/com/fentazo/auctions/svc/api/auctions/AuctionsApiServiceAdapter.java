/*
 * Wraps the auctions REST API in blocking calls that return parsed response objects. Most methods
 * call the Retrofit interface with an auth header from the shared AuctionsApiAuthHeaderBuilder and
 * an API version string, run execute() on the caller's thread and return body(). Methods that take
 * a full URL, plus the token and branding downloads, go through AuctionsApiRawHttpRequestHelper,
 * which is built with the same header builder and OkHttp client. Card creation and auction
 * registration also read the user's payment processor from the app's UserController and may ask
 * the server for it through getPaymentProcessorType.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.automation.BrandingResponse;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.RawHttpRequest;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.svc.node.CardConnectToken;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.DocumentUrlEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GcmDeviceRegistrationResponse;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.MaxSpendableEntry;
import com.fentazo.auctions.svc.node.RegisterCardResponse;
import com.fentazo.auctions.svc.node.RegisterToBidRequest;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.svc.node.TenantEntry;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.RESTServerPrefs;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.PaymentProcessorUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;
import com.google.gson.JsonObject;
import com.stripe.android.model.Card;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A client wrapper for interacting with the Auctions API service.
 */
public class AuctionsApiServiceAdapter {

    /**
     * Log tag for the debug messages written by deleteUserAddress and getBranding.
     */
    private static final String TAG = AuctionsApiServiceAdapter.class.getSimpleName();
    /**
     * The three processor names are the values registerForAuction writes into card_service when
     * the user controller reports that processor.
     */
    private static final String CARD_PROCESSOR_NMI = "nmi";
    private static final String CARD_PROCESSOR_CARDCONNECT = "cardconnect";
    private static final String CARD_PROCESSOR_STRIPE = "stripe";
    /**
     * Passed as the version argument to most Retrofit calls. The credit card calls and
     * registerNewUser use V2, getCurrentUserInfo takes its version from TenantBuildRules, and
     * login passes none.
     */
    public static final String API_VERSION_V1 = "v1";
    public static final String API_VERSION_V2 = "v2";
    /**
     * Passed as an explicit first argument by registerNewUser, login and getPaymentProcessorType,
     * next to the auth header.
     */
    private static final String ACCEPT_JSON = "application/json";

    /**
     * Only handed to the raw request helper in the constructor; no method here uses it directly.
     */
    private OkHttpClient mHttpClient;
    /**
     * Handles every request that is built from typed arguments rather than from a ready URL.
     */
    private AuctionsRetrofitApi mApiRetrofitService;
    /**
     * Runs requests against full URLs, either as typed results via getData/postData/deleteData or
     * as RawHttpRequest builders whose stream is read here.
     */
    private AuctionsApiRawHttpRequestHelper mRawRequestHelper;
    /**
     * Source of both the per-user auth header (getAuthHeader) and the basic header
     * (buildBasicAuthHeader) used before a user session exists.
     */
    private AuctionsApiAuthHeaderBuilder mAuthHeaderBuilder;

    /**
     * Create a new instance.
     *
     * @param httpClient         A configured http client.  This is used for non Retrofit requests.
     * @param apiRetrofitService The Retrofit service used for most requests.
     */
    public AuctionsApiServiceAdapter(OkHttpClient httpClient, AuctionsRetrofitApi apiRetrofitService) {
        // Uses the AuthController singleton, so headers come from the app-wide auth state.
        this(httpClient, apiRetrofitService, AuthController.getInstance());
    }

    /**
     * Create a new instance.
     *
     * @param httpClient         A configured http client.  This is used for non Retrofit requests.
     * @param apiRetrofitService The Retrofit service used for most requests.
     * @param authController     The auth controller used for generating auth headers.
     */
    public AuctionsApiServiceAdapter(OkHttpClient httpClient, AuctionsRetrofitApi apiRetrofitService,
                                     AuthController authController) {
        mHttpClient = httpClient;
        mApiRetrofitService = apiRetrofitService;
        // The header builder has to exist before the helper is built, because the helper takes it.
        // Sharing one builder means raw and Retrofit requests get their headers from the same
        // AuthController.
        mAuthHeaderBuilder = new AuctionsApiAuthHeaderBuilder(authController);
        mRawRequestHelper = new AuctionsApiRawHttpRequestHelper(mAuthHeaderBuilder, mHttpClient);
    }

    /**
     * Always requests with the session flag set to true, unlike getAuctionDetails, which passes
     * false.
     */
    public AuctionLotDetailResponse getAuctionLotDetails(String url)
            throws IOException, ServerException {
        return mRawRequestHelper.getData(url, true, AuctionLotDetailResponse.class);
    }

    /**
     * The caller chooses whether the session is used; getAuctions, getCategories and getArtists
     * follow the same pattern for their own response types.
     */
    public AuctionLotsResponse getAuctionLots(String url, boolean useSession) throws IOException, ServerException {
        return mRawRequestHelper.getData(url, useSession, AuctionLotsResponse.class);
    }

    public UpcomingAuctionsResponse getAuctions(String url, boolean useSession) throws IOException, ServerException {
        return mRawRequestHelper.getData(url, useSession, UpcomingAuctionsResponse.class);
    }

    public CategoriesResponse getCategories(String url, boolean useSession) throws IOException, ServerException {
        return mRawRequestHelper.getData(url, useSession, CategoriesResponse.class);
    }

    public ArtistsResponse getArtists(String url, boolean useSession) throws IOException, ServerException {
        return mRawRequestHelper.getData(url, useSession, ArtistsResponse.class);
    }

    /**
     * Always fetched with the session flag on.
     */
    public DocumentUrlEntry getDocumentUrl(String url) throws IOException, ServerException {
        return mRawRequestHelper.getData(url, true, DocumentUrlEntry.class);
    }

    /**
     * Returns the auction details.
     *
     * @param auctionId The auction id.
     * @return The hydrated API response.
     */
    public AuctionDetailResponse getAuction(String auctionId) throws ServerException, IOException {
        // execute() blocks the calling thread. Retrofit's body() is null when the status is not
        // successful, so this and the other Retrofit-backed methods can hand back null for an
        // error response.
        return mApiRetrofitService.getAuction(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId).execute().body();
    }

    /**
     * Same response type as getAuction, but read from a full URL with the session flag off.
     */
    public AuctionDetailResponse getAuctionDetails(String url) throws ServerException, IOException {
        return mRawRequestHelper.getData(url, false, AuctionDetailResponse.class);
    }

    /**
     * Return a list of upcoming auctions.
     *
     * @param queryParams The query parameters for the request.
     * @return The hydrated API response.
     */
    public UpcomingAuctionsResponse getUpcomingAuctions(Map<String, String> queryParams)
            throws ServerException, IOException {
        // getUpcomingAuctions and getPastAuctions make the same Retrofit call and differ only in
        // the "upcoming" or "past" selector string.
        return mApiRetrofitService.getAuctions(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                "upcoming", queryParams).execute().body();
    }

    public UpcomingAuctionsResponse getPastAuctions(Map<String, String> queryParams)
            throws ServerException, IOException {
        return mApiRetrofitService.getAuctions(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                "past", queryParams).execute().body();
    }

    /**
     * The version comes from TenantBuildRules rather than a constant, so the tenant build decides
     * which user API version is called.
     */
    public CustomerDetailResponse getCurrentUserInfo() throws ServerException, IOException {
        return mApiRetrofitService.getCurrentUserInfo(mAuthHeaderBuilder.getAuthHeader(),
                TenantBuildRules.getInstance().getUserAPIVersion()).execute().body();
    }

    /**
     * createUserAddress, createShippingAddress and createBillingAddress send the same AddressEntry
     * body to three separate endpoints and return the server's stored entry.
     */
    public AddressEntry createUserAddress(AddressEntry addressEntry) throws ServerException, IOException {
        return mApiRetrofitService.createUserAddress(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                addressEntry).execute().body();
    }

    public AddressEntry createShippingAddress(AddressEntry addressEntry) throws ServerException, IOException {
        return mApiRetrofitService.createShippingAddress(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                addressEntry).execute().body();
    }

    public AddressEntry createBillingAddress(AddressEntry addressEntry) throws ServerException, IOException {
        return mApiRetrofitService.createBillingAddress(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                addressEntry).execute().body();
    }

    /**
     * Changes the address identified by id; the body carries the new values.
     */
    public AddressEntry updateUserAddress(String id, AddressEntry addressEntry)
            throws ServerException, IOException {
        return mApiRetrofitService.updateUserAddress(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, id, addressEntry).execute().body();
    }

    public GenericServerResponse updateCustomerData(UpdateCustomerRequest updateCustomerRequest)
            throws ServerException, IOException {
        return mApiRetrofitService.updateCustomerData(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, updateCustomerRequest).execute().body();
    }

    /**
     * An IOException is only logged here and not rethrown, and the Response is never inspected, so
     * this method returns normally whether or not the delete happened.
     */
    public void deleteUserAddress(String id) {
        try {
            mApiRetrofitService.deleteUserAddress(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, id)
                    .execute();
        } catch (IOException e) {
            LogUtil.LOGD(TAG, "Failed to delete user address: " + e.getMessage());
        }
    }

    /**
     * Sends the request object from the reset password job as given, under the current auth
     * header.
     */
    public GenericServerResponse resetPassword(
            UserResetPasswordJob.UserResetPasswordRequest request)
                throws ServerException, IOException {
        return mApiRetrofitService.resetPassword(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, request).execute().body();
    }

    public GenericServerResponse changePassword(
            UserChangePasswordJob.UserChangePasswordRequest request)
            throws ServerException, IOException {
        return mApiRetrofitService.changePassword(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, request).execute().body();
    }

    /**
     * Tokenizes the card through PaymentProcessorUtil, then registers the token with the v2 card
     * endpoint. If the first tokenization yields null, the processor type is fetched from the
     * server and saved to the user controller, and tokenization is tried once more with a fresh
     * util.
     */
    public CreditCardEntry createCreditCard(Card card) throws Exception {
        final UserController userController = BaseApplication.getAppInstance().getUserController();
        final PaymentProcessorUtil paymentProcessorUtil = new PaymentProcessorUtil(
                BaseApplication.getAppInstance().getApplicationContext(),
                userController,
                this);

        // The first attempt uses whatever processor type the user controller already holds.
        TokenizedCreditCard tokenizedCC = paymentProcessorUtil.getTokenizedCreditCard(card);
        if (tokenizedCC == null) {
            //Try again to create a tokenized credit card
            TenantResponse paymentProcessorType = getPaymentProcessorType();
            // Stores the server-reported processor in the user controller so that later checks,
            // such as registerForAuction's isUsingStripe and similar calls, see it.
            BaseApplication
                    .getAppInstance()
                    .getUserController()
                    .savePaymentProcessorType(
                            BaseApplication.getAppInstance().getApplicationContext(),
                            paymentProcessorType.getPaymentProcessor());

            // A new util is created after the save rather than reusing the first one.
            final PaymentProcessorUtil retryProcessorUtil =
                    new PaymentProcessorUtil(
                            BaseApplication.getAppInstance().getApplicationContext(),
                            userController,
                            this);

            // The result of this second attempt is used as it is; there is no further retry.
            tokenizedCC = retryProcessorUtil.getTokenizedCreditCard(card);
        }

        //Sync up some fields from the original card
        tokenizedCC.setCustomerData(card, tokenizedCC.getPaymentService());

        // Card endpoints use V2, and the reply is wrapped in RegisterCardResponse.
        RegisterCardResponse response = mApiRetrofitService.createCreditCard(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V2, tokenizedCC).execute().body();
        // Only the inner card entry is returned, not the wrapper.
        return response.response;
    }

    public CreditCardEntry updateCreditCard(EditCreditCardRequest request,
                                            String id) throws ServerException, IOException {
        // Same unwrapping as createCreditCard: the edited card is taken from the response field.
        RegisterCardResponse response = mApiRetrofitService.editCreditCard(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V2, id, request).execute().body();
        return response.response;
    }

    public CreditCardEntry setPreferredCreditCard(String id) throws ServerException, IOException {
        // Sends an empty JSON object as the body; the card to prefer is identified only by id.
        RegisterCardResponse response = mApiRetrofitService.setPreferredCreditCard(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V2, id, new JsonObject()).execute().body();
        return response.response;
    }

    /**
     * Deletion also uses the v2 card endpoints.
     */
    public GenericServerResponse deleteCreditCard(String id) throws ServerException, IOException {
        return mApiRetrofitService.deleteCreditCard(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V2, id).execute().body();
    }

    /**
     * Chooses the card_service value for the registration request, then posts it for the given
     * sandbox.
     */
    public GenericServerResponse registerForAuction(String sandboxId,
                                                    RegisterToBidRequest registerToBidRequest)
            throws ServerException, IOException {

        final UserController userController = BaseApplication.getAppInstance().getUserController();
        boolean cardConnect = userController.isUsingCardConnect(BaseApplication.getAppInstance().getApplicationContext());
        boolean isNmi = userController.isUsingNMI(BaseApplication.getAppInstance().getApplicationContext());
        boolean isUsingStripe = userController.isUsingStripe(BaseApplication.getAppInstance().getApplicationContext());

        // Stays null when no processor flag is set and TenantBuildRules does not allow adding
        // cards, so the request is sent with a null card_service.
        String processorType = null;
        // The checks run in a fixed order: Stripe first, then the CARD_PROCESSOR_CARDCONNECT flag,
        // then NMI, and only then the server. If both isUsingStripe and isUsingNMI are true,
        // "stripe" is sent.
        if (isUsingStripe) {
            processorType = CARD_PROCESSOR_STRIPE;
        } else if (cardConnect) {
            processorType = CARD_PROCESSOR_CARDCONNECT;
        } else if (isNmi) {
            processorType = CARD_PROCESSOR_NMI;
        } else if (TenantBuildRules.getInstance().isAddingCreditCardEnabled()){
            //Fall back to the processor reported by the server
            processorType =
                    getPaymentProcessorType().getPaymentProcessor();
        }
        // This writes into the caller's request object, so the field stays set after the call
        // returns.
        registerToBidRequest.card_service = processorType;

        return mApiRetrofitService.registerForAuction(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, sandboxId, registerToBidRequest).execute().body();
    }

    public GenericServerResponse updateRegistrationEntry(String sandboxId,
                                                    RegistrationEntry registrationEntry)
            throws ServerException, IOException {
        // The entry is converted with getAsTypedInput before it is sent, rather than passed as the
        // object.
        return mApiRetrofitService.updateRegistrationEntry(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, sandboxId, registrationEntry.getAsTypedInput()).execute().body();
    }

    public BidResponse submitBid(String auctionId, String lotId, BidEntry bidEntry)
            throws ServerException, IOException {
        // This Retrofit call returns a raw JsonObject, which BidResponse.createFromJsonObject then
        // turns into the result; deleteBid follows the same path.
        JsonObject responseObject = mApiRetrofitService.submitBidForLot(
                mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, lotId, bidEntry.getAsTypedInput()).execute().body();

        return BidResponse.createFromJsonObject(responseObject);
    }

    public BidResponse deleteBid(String auctionId, String lotId)
            throws ServerException, IOException {
        JsonObject responseObject = mApiRetrofitService.deleteBidForLot(
                mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, lotId).execute().body();

        return BidResponse.createFromJsonObject(responseObject);
    }

    /**
     * The group bid call returns BidResponse directly, with no JsonObject step, and sends the
     * whole array in one request.
     */
    public BidResponse submitBids(String auctionId, BidEntry[] bidEntry)
            throws ServerException, IOException {
        return mApiRetrofitService.submitBidForGroup(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, bidEntry).execute().body();
    }

    /**
     * Posts the either-or quantity choice for the auction and returns the generic server reply.
     */
    public GenericServerResponse setQuantity(String auctionId, EitherOrEntry entry)
            throws ServerException, IOException {
        return mApiRetrofitService.setQuantity(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, auctionId, entry).execute().body();
    }

    /**
     * Removes a bid group identified by auction and group id.
     */
    public GenericServerResponse deleteGroup(String auctionId, String groupId)
            throws ServerException, IOException {
        return mApiRetrofitService.deleteGroup(
                mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, auctionId, groupId).execute().body();
    }

    /**
     * Declares only IOException, unlike most neighbours, and sends the entry through
     * getAsTypedInput.
     */
    public GenericServerResponse updateMaxSpendable(String auctionId,
                                                   MaxSpendableEntry maxSpendableEntry)
            throws IOException {
        return mApiRetrofitService.updateMaxSpendable(
                mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                auctionId, maxSpendableEntry.getAsTypedInput()).execute().body();
    }

    /**
     * Registration uses the basic header rather than getAuthHeader, calls the v2 endpoint and sets
     * ACCEPT_JSON explicitly.
     */
    public AuthObject registerNewUser(UserRegistrationRequest userRegistrationRequest)
            throws ServerException, IOException {
        return mApiRetrofitService.unifiedRegistration(ACCEPT_JSON,
                mAuthHeaderBuilder.buildBasicAuthHeader(), API_VERSION_V2, userRegistrationRequest)
                .execute()
                .body();
    }

    /**
     * Confirms the non-disclosure agreement for a single lot under the user's auth header.
     */
    public GenericServerResponse confirmNda(String lotId)
            throws ServerException, IOException {
        return mApiRetrofitService.confirmNda(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, lotId)
                .execute()
                .body();
    }

    /**
     * Fetched under the basic header, so it does not depend on a logged-in user.
     */
    public CurrencyResponse getCurrency()
            throws ServerException, IOException {
        return mApiRetrofitService.getCurrency(mAuthHeaderBuilder.buildBasicAuthHeader(),
                API_VERSION_V1).execute().body();
    }

    /**
     * Builds a password-grant request: the username, the password and grant_type "password" go in
     * a map that Retrofit sends as the body.
     */
    public AuthObject login(String username, String password)
            throws ServerException, IOException {
        // Fields for login request
        Map<String, String> requestJson = new HashMap<>();
        requestJson.put("username", username);
        requestJson.put("password", password);
        requestJson.put("grant_type", "password");

        // Login uses the basic header and passes no API version argument.
        return mApiRetrofitService.login(ACCEPT_JSON, mAuthHeaderBuilder.buildBasicAuthHeader(),
                requestJson).execute().body();
    }

    /**
     * Registers a device for push messages and returns the server's registration reply.
     */
    public GcmDeviceRegistrationResponse registerDevice(DeviceEntry deviceEntry)
            throws ServerException, IOException {
        return mApiRetrofitService.registerDevice(
                mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, deviceEntry).execute().body();
    }

    public TenantResponse getPaymentProcessorType()
            throws ServerException, IOException {
        // The result feeds createCreditCard's retry and registerForAuction's fallback. It goes out
        // with the user auth header even though ACCEPT_JSON is also passed.
        return mApiRetrofitService.getPaymentProcessorType(ACCEPT_JSON,
                mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1).execute().body();
    }

    public GenericServerResponse watchItem(String url) throws IOException, ServerException{
        // Watch and unwatch hit the same URL with the session flag on, using POST to watch and
        // DELETE to unwatch.
        return mRawRequestHelper.postData(url, true, GenericServerResponse.class);
    }

    public GenericServerResponse unwatchItem(String url) throws IOException, ServerException{
        return mRawRequestHelper.deleteData(url, true, GenericServerResponse.class);
    }

    /**
     * Builds the token URL from the configured port and the caller's string, optionally redirects
     * it to a debug server, fetches it without the session flag and parses the JSONP reply into a
     * CardConnectToken.
     */
    public CardConnectToken createCardConnectToken(String cardNumber) throws IOException, ServerException{
        String cardConnectPort = DefaultBuildRules.getInstance().getCardConnectPort();
        // The port from the build rules fills %1$s and the caller's string fills %2$s as given,
        // with no URL encoding here. The caller must pass a string that is already valid in a
        // query.
        // A .pwDebug server stands in for CardConnect's host.
        String debugServer = RESTServerPrefs.getInstance().getDebugServerURL();
        String urlForCardConnectTokenGeneration =
                String.format("https://fts.cardconnect.com:%1$s/cardsecure/cs?action=CE&data=%2$s&type=json",
                        cardConnectPort, cardNumber);
        // When a debug server URL is configured, the whole scheme, host and port prefix is
        // replaced by it, so only the path and query carry over.
        if (debugServer != null) {
            urlForCardConnectTokenGeneration = urlForCardConnectTokenGeneration
                    .replace("https://fts.cardconnect.com:" + cardConnectPort, debugServer);
        }

        // Use the raw http request helper to execute this request
        final RawHttpRequest rawHttpRequest = mRawRequestHelper.get(urlForCardConnectTokenGeneration, false)
                .acceptsJson()
                .contentType("application/json", "");

        //Strip the JSONP wrapper around the JSON body
        final String jsonpResult = Utils.convertStreamToString(rawHttpRequest.stream());
        // Keeps the text between the first "(" and the last ")". For the reply f({"a":1}), "(" is
        // at index 1, so the start is 2, and the last ")" is at 9, so substring(2, 9) gives
        // {"a":1}.
        final String json = jsonpResult.substring(
                jsonpResult.indexOf("(") + 1,
                jsonpResult.lastIndexOf(")"));

        // Parsed with the shared JsonParser instance, as getBranding's result is.
        return JsonParser.getInstance().fromJson(json, CardConnectToken.class);
    }

    public GenericServerResponse consignItem(ConsignmentRecord cRecord)
            throws ServerException, IOException {
        // Posts the consignment record and returns the generic server reply.
        return mApiRetrofitService.consignItem(mAuthHeaderBuilder.getAuthHeader(),
                API_VERSION_V1, cRecord).execute().body();
    }

    /**
     * Downloads the branding configuration json
     * @param tenantEntry The tenant whose brand configuration URL is requested
     * @return The parsed json response
     */
    public BrandingResponse getBranding(TenantEntry tenantEntry) throws IOException, ServerException {
        // Fetches the tenant's brand config URL without the session flag, with basic credentials
        // set on the request itself rather than taken from the header builder.
        final RawHttpRequest rawHttpRequest = mRawRequestHelper.get(tenantEntry.getBrandConfigUrl(), false)
                .acceptsJson()
                .contentType("application/json", "")
                .basicAuth("clientapp", "CLIENT_SECRET_PLACEHOLDER");

        // Newlines are removed before logging and parsing, so the logged config fits on one line.
        String configRaw = Utils.convertStreamToString(rawHttpRequest.stream()).replace("\n", "");
        // The full configuration text is written to the debug log on every call.
        LogUtil.LOGD(TAG, "Brand configuration: " + configRaw);
        return JsonParser.getInstance().fromJson(configRaw, BrandingResponse.class);
    }

    /**
     * With a null url the first saved-search request goes through Retrofit. A non-null url is
     * fetched as given through the raw helper with the session flag on.
     */
    public SavedSearchResponse getSavedSearch(String url) throws IOException {
        if (url == null) {
            return mApiRetrofitService.getSavedSearch(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1)
                    .execute().body();
        } else {
            return mRawRequestHelper.getData(url, true, SavedSearchResponse.class);
        }
    }

    public GenericServerResponse saveSearch(SavedSearchEntry savedSearch) throws IOException {
        // Creates a new saved search; saveExistingSearch below sends the same entry type but
        // addresses it by getId().
        return mApiRetrofitService.saveSearch(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, savedSearch).execute().body();
    }

    public GenericServerResponse saveExistingSearch(SavedSearchEntry savedSearch) throws IOException {
        // The id in the request comes from the entry itself, so the entry must already carry the
        // server id.
        return mApiRetrofitService.saveExistingSearch(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1, savedSearch.getId(), savedSearch).execute().body();
    }

    public GenericServerResponse deleteSearch(SavedSearchEntry deletedSearch) throws IOException {
        // Only the entry's id is sent; the rest of the entry is ignored.
        return mApiRetrofitService.deleteSearch(mAuthHeaderBuilder.getAuthHeader(), API_VERSION_V1,
                deletedSearch.getId()).execute().body();
    }
}
