/*
 * Defines the HTTP contract for the auctions backend as a Retrofit service interface. Each method
 * maps one endpoint to a Call, and the response body is deserialized by the converter set on the
 * Retrofit instance that builds the implementation. Almost every method takes the caller's
 * Authorization header value and a version string that fills the first path segment, so callers
 * must supply both on each call. A returned Call sends nothing until execute or enqueue is
 * invoked, and each Call can run only once. Several methods share one endpoint and differ only in
 * how the request body is built.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GcmDeviceRegistrationResponse;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.RegisterCardResponse;
import com.fentazo.auctions.svc.node.RegisterToBidRequest;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. For example, a base path segment api with version v1 on
 * "/{version}/me" yields v1/me at the host root, not api/v1/me.
 */
public interface AuctionsRetrofitApi {

    /**
     * Sends params as a form-encoded body with one key=value pair per entry, and Retrofit rejects
     * a null key or value with IllegalArgumentException. This is the only endpoint without a
     * version segment, and like the registration and tenant calls it takes an explicit Accept
     * header value.
     */
    @FormUrlEncoded
    @POST("/login/")
    Call<AuthObject> login(@Header("Accept") String acceptHeader,
                                 @Header("Authorization") String authHeader,
                                 @FieldMap Map<String, String> params) throws ServerException;

    /**
     * The mode value fills the segment after auction, so different listing modes share this one
     * method. Each params entry becomes a query parameter, encoded by Retrofit and appended to the
     * URL.
     */
    @GET("/{version}/auction/{mode}")
    Call<UpcomingAuctionsResponse> getAuctions(@Header("Authorization") String authHeader,
                                       @Path("version") String version,
                                       @Path("mode") String mode,
                                       @QueryMap Map<String, String> params) throws ServerException;

    /**
     * Takes no body and no query, and only the header value and version vary between calls.
     */
    @GET("/{version}/currency")
    Call<CurrencyResponse> getCurrency(@Header("Authorization") String authHeader,
                                           @Path("version") String version) throws ServerException;

    /**
     * Has the same shape as getAuctions' auction/{mode}, and the trailing slash is the only
     * textual difference between an auction id request and a mode request.
     */
    @GET("/{version}/auction/{auctionId}/")
    Call<AuctionDetailResponse> getAuction(@Header("Authorization") String authHeader,
                                               @Path("version") String version,
                                               @Path("auctionId") String auctionId) throws ServerException;

    /**
     * The me segment carries no user id, so the profile returned depends only on the Authorization
     * value.
     */
    @GET("/{version}/me")
    Call<CustomerDetailResponse> getCurrentUserInfo(@Header("Authorization") String authHeader,
                                                        @Path("version") String version) throws ServerException;

    /**
     * The request object goes through the configured converter to become the POST body, and the
     * result is a GenericServerResponse.
     */
    @POST("/{version}/logins/reset")
    Call<GenericServerResponse> resetPassword(@Header("Authorization") String authHeader,
                                                                       @Path("version") String version,
                                                                       @Body UserResetPasswordJob.UserResetPasswordRequest request) throws ServerException;

    /**
     * Uses the same body mechanics as resetPassword, but sends the change-password request type to
     * the update-secret path.
     */
    @POST("/{version}/logins/update-secret")
    Call<GenericServerResponse> changePassword(@Header("Authorization") String authHeader,
                                               @Path("version") String version,
                                               @Body UserChangePasswordJob.UserChangePasswordRequest request) throws ServerException;

    /**
     * This is the form-encoded counterpart of unifiedRegistration. It posts to customer/ with a
     * trailing slash, while unifiedRegistration posts a converter-serialized body to customer
     * without one, so the two calls hit textually different URLs.
     */
    @FormUrlEncoded
    @POST("/{version}/customer/")
    Call<AuthObject> registerNewUser(@Header("Accept") String acceptHeader,
                                         @Header("Authorization") String authHeader,
                                         @Path("version") String version,
                                         @FieldMap Map<String, String> params) throws ServerException;

    /**
     * Fetches the tenant resource, parsed as TenantResponse, sending both an explicit Accept value
     * and the Authorization value.
     */
    @GET("/{version}/tenant/")
    Call<TenantResponse> getPaymentProcessorType(@Header("Accept") String acceptHeader,
                                                     @Header("Authorization") String authHeader,
                                                     @Path("version") String version) throws ServerException;

    /**
     * Returns AuthObject, the same type as login, so a registration result is read like a login
     * result.
     */
    @POST("/{version}/customer")
    Call<AuthObject> unifiedRegistration(@Header("Accept") String acceptHeader,
                                             @Header("Authorization") String authHeader,
                                             @Path("version") String version,
                                             @Body UserRegistrationRequest request) throws ServerException;

    /**
     * The result is only a GenericServerResponse, so any updated customer fields must be re-read
     * through getCurrentUserInfo.
     */
    @POST("/{version}/me/customer")
    Call<GenericServerResponse> updateCustomerData(@Header("Authorization") String authHeader,
                                                             @Path("version") String version,
                                                             @Body UpdateCustomerRequest request) throws ServerException;

    /**
     * Creates a new saved search. saveExistingSearch targets one entry by adding an id segment to
     * this same path.
     */
    @POST("/{version}/me/saved-search")
    Call<GenericServerResponse> saveSearch(@Header("Authorization") String authHeader,
                                                                       @Path("version") String version,
                                                                       @Body SavedSearchEntry entry) throws ServerException;

    /**
     * The searchID value fills {id}, and the full entry is sent as the body, using the same type
     * as on creation.
     */
    @POST("/{version}/me/saved-search/{id}")
    Call<GenericServerResponse> saveExistingSearch(@Header("Authorization") String authHeader,
                                                                       @Path("version") String version,
                                                                       @Path("id") String searchID,
                                                                       @Body SavedSearchEntry entry) throws ServerException;

    /**
     * Lists the saved searches of the user identified by the header value.
     */
    @GET("/{version}/me/saved-search")
    Call<SavedSearchResponse> getSavedSearch(@Header("Authorization") String authHeader,
                                                 @Path("version") String version) throws ServerException;

    /**
     * This DELETE parses its response as SavedSearchResponse, the list type, rather than
     * GenericServerResponse.
     */
    @DELETE("/{version}/me/saved-search/{id}")
    Call<SavedSearchResponse> deleteSearch(@Header("Authorization") String authHeader,
                                               @Path("version") String version,
                                               @Path("id") String searchID);

    /**
     * Posts an already tokenized card. RegisterCardResponse is the response type for create,
     * set-preferred and edit alike.
     */
    @POST("/{version}/me/credit-card")
    Call<RegisterCardResponse> createCreditCard(@Header("Authorization") String authHeader,
                                                         @Path("version") String version,
                                                         @Body TokenizedCreditCard card) throws ServerException;

    /**
     * The billingAddressId value fills {card_id}. The body is an arbitrary Gson JsonElement, so
     * the caller builds its shape, and it still passes through the configured converter.
     */
    @POST("/{version}/me/credit-card/{card_id}/preferred")
    Call<RegisterCardResponse> setPreferredCreditCard(@Header("Authorization") String authHeader,
                                                        @Path("version") String version,
                                                        @Path("card_id") String billingAddressId,
                                                        @Body JsonElement data) throws ServerException;

    /**
     * A POST to the card's own path edits it, and the response is parsed as RegisterCardResponse.
     */
    @POST("/{version}/me/credit-card/{card_id}")
    Call<RegisterCardResponse> editCreditCard(@Header("Authorization") String authHeader,
                                               @Path("version") String version,
                                               @Path("card_id") String billingAddressId,
                                               @Body EditCreditCardRequest card) throws ServerException;

    /**
     * Uses the same card path as editCreditCard and is told apart only by the DELETE method.
     */
    @DELETE("/{version}/me/credit-card/{card_id}")
    Call<GenericServerResponse> deleteCreditCard(@Header("Authorization") String authHeader,
                                               @Path("version") String version,
                                               @Path("card_id") String billingAddressId) throws ServerException;

    /**
     * AddressEntry serves as both the request and the response type, so the server's result
     * arrives as a new object rather than updating the one sent.
     */
    @POST("/{version}/me/addresses")
    Call<AddressEntry> createUserAddress(@Header("Authorization") String authHeader,
                                                           @Path("version") String version,
                                                           @Body AddressEntry addressEntry) throws ServerException;

    /**
     * Posts to a fixed shipping-address sub-path instead of the generic addresses collection.
     */
    @POST("/{version}/me/addresses/shipping-address")
    Call<AddressEntry> createShippingAddress(@Header("Authorization") String authHeader,
                                                 @Path("version") String version,
                                                 @Body AddressEntry addressEntry) throws ServerException;

    /**
     * The billingAddressId value fills {id} under addresses, and the full entry is sent as the
     * body.
     */
    @POST("/{version}/me/addresses/{id}")
    Call<AddressEntry> updateUserAddress(@Header("Authorization") String authHeader,
                                             @Path("version") String version,
                                             @Path("id") String billingAddressId,
                                             @Body AddressEntry addressEntry) throws ServerException;

    /**
     * Uses the same address path as updateUserAddress and is told apart only by the DELETE method.
     */
    @DELETE("/{version}/me/addresses/{id}")
    Call<GenericServerResponse> deleteUserAddress(@Header("Authorization") String authHeader,
                                                @Path("version") String version,
                                                @Path("id") String billingAddressId);

    /**
     * The fully qualified AddressEntry is the same class as the imported one, so request and
     * response handling match the other address calls.
     */
    @POST("/{version}/me/addresses/billing-address")
    Call<com.fentazo.auctions.svc.node.AddressEntry> createBillingAddress(@Header("Authorization") String authHeader,
                                                                                  @Path("version") String version, @Body com.fentazo.auctions.svc.node.AddressEntry addressEntry) throws ServerException;

    /**
     * The trailing slash in devices/ is part of the URL, and the response is parsed as
     * GcmDeviceRegistrationResponse.
     */
    @POST("/{version}/me/devices/")
    Call<GcmDeviceRegistrationResponse> registerDevice(@Header("Authorization") String authHeader,
                                                           @Path("version") String version,
                                                           @Body DeviceEntry deviceEntry) throws ServerException;

    /**
     * Three methods POST to this same registration path. This one sends a RegisterToBidRequest
     * through the converter, while updateMaxSpendable and updateRegistrationEntry send a raw
     * RequestBody.
     */
    @POST("/{version}/me/registrations/{auctionId}")
    Call<GenericServerResponse> registerForAuction(@Header("Authorization") String authHeader,
                                                             @Path("version") String version,
                                                             @Path("auctionId") String auctionId,
                                                             @Body RegisterToBidRequest request) throws ServerException;

    /**
     * A RequestBody parameter skips the converter, and its bytes and content type are sent
     * unchanged, so the caller owns the encoding.
     */
    @POST("/{version}/me/registrations/{auctionId}")
    Call<GenericServerResponse> updateMaxSpendable(@Header("Authorization") String authHeader,
                                                                             @Path("version") String version,
                                                                             @Path("auctionId") String auctionId,
                                                                             @Body RequestBody data);

    /**
     * Has the same endpoint and parameter types as updateMaxSpendable, so both produce the same
     * request for the same arguments.
     */
    @POST("/{version}/me/registrations/{auctionId}")
    Call<GenericServerResponse> updateRegistrationEntry(@Header("Authorization") String authHeader,
                                                                      @Path("version") String version,
                                                                      @Path("auctionId") String auctionId,
                                                                      @Body RequestBody data) throws ServerException;

    /**
     * The response is a raw Gson JsonObject, so callers must read fields out of the tree
     * themselves. The body is one BidEntry serialized by the converter.
     */
    @POST("/{version}/me/registrations/{auctionId}/bids/{lotId}")
    Call<JsonObject> submitBidForLot(@Header("Authorization") String authHeader,
                                                    @Path("version") String version,
                                                    @Path("auctionId") String auctionId,
                                                    @Path("lotId") String lotId,
                                                    @Body BidEntry bid) throws ServerException;

    /**
     * This overload is chosen at compile time by the body type. A RequestBody is sent as is,
     * without going through the converter.
     */
    @POST("/{version}/me/registrations/{auctionId}/bids/{lotId}")
    Call<JsonObject> submitBidForLot(@Header("Authorization") String authHeader,
                                       @Path("version") String version,
                                       @Path("auctionId") String auctionId,
                                       @Path("lotId") String lotId,
                                       @Body RequestBody data) throws ServerException;

    /**
     * Sends an array of bids as one body to the auction's bids collection, and the reply is parsed
     * as BidResponse rather than JsonObject.
     */
    @POST("/{version}/me/registrations/{auctionId}/bids")
    Call<BidResponse> submitBidForGroup(@Header("Authorization") String authHeader,
                                                       @Path("version") String version,
                                                       @Path("auctionId") String auctionId,
                                                       @Body BidEntry[] bids) throws ServerException;

    /**
     * Has the same path as submitBidForLot and differs only in using DELETE without a body.
     */
    @DELETE("/{version}/me/registrations/{auctionId}/bids/{lotId}")
    Call<JsonObject> deleteBidForLot(@Header("Authorization") String authHeader,
                                                    @Path("version") String version,
                                                    @Path("auctionId") String auctionId,
                                                    @Path("lotId") String lotId) throws ServerException;

    /**
     * Posts an EitherOrEntry to the fixed bids/either-or sub-path of a registration.
     */
    @POST("/{version}/me/registrations/{auctionId}/bids/either-or")
    Call<GenericServerResponse> setQuantity(@Header("Authorization") String authHeader,
                                                              @Path("version") String version,
                                                              @Path("auctionId") String auctionId,
                                                              @Body EitherOrEntry bids) throws ServerException;

    /**
     * The path here is either-or/groups/{groupId} directly under the registration, with no bids
     * segment, unlike setQuantity.
     */
    @DELETE("/{version}/me/registrations/{auctionId}/either-or/groups/{groupId}")
    Call<GenericServerResponse> deleteGroup(@Header("Authorization") String authHeader,
                                                              @Path("version") String version,
                                                              @Path("auctionId") String auctionId,
                                                              @Path("groupId") String groupId);

    @POST("/{version}/auction-lot/{lot_id}/sign-nda")
    Call<GenericServerResponse> confirmNda(@Header("Authorization") String authHeader,
                                               @Path("version") String version,
                                               @Path("lot_id") String lot_id) throws ServerException;

    /**
     * The consignment path is not under me, so the user can be known only from the Authorization
     * value.
     */
    @POST("/{version}/consignment/")
    Call<GenericServerResponse> consignItem(@Header("Authorization") String authHeader,
                                                                @Path("version") String version,
                                                                @Body ConsignmentRecord record) throws ServerException;
}
