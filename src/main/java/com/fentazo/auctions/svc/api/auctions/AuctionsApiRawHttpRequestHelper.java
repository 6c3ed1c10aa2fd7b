/*
 * Builds JSON requests for the auction API and converts their responses into typed server response
 * objects. Each public data call creates a request with the matching HTTP method, attaches
 * credentials through the shared header builder, then reads and parses the response stream. A
 * parsed response that reports an error becomes a ServerException that is thrown, and session
 * errors are also posted on the default event bus before the throw.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.svc.RawHttpRequest;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.err.SessionException;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

class AuctionsApiRawHttpRequestHelper {
    private OkHttpClient mHttpClient;
    private AuctionsApiAuthHeaderBuilder mAuthHeaderBuilder;

    public AuctionsApiRawHttpRequestHelper(AuctionsApiAuthHeaderBuilder authHeaderBuilder,
                                           OkHttpClient httpClient) {
        this.mHttpClient = httpClient;
        mAuthHeaderBuilder = authHeaderBuilder;
    }

    /**
     * When auth is true the builder's header is sent, Bearer if a session token exists and Basic
     * otherwise; when auth is false, Basic client credentials are set directly.
     */
    public RawHttpRequest get(String url, boolean auth) throws IOException {
        RawHttpRequest request = new RawHttpRequest(mHttpClient, url);
        request.get().acceptsJson();

        final String token = mAuthHeaderBuilder.getAuthHeader();
        if (token != null && auth) {
            request.authorization(token);
        } else {
            request.basicAuth("CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER");
        }

        return request;
    }

    /**
     * Follows the same credential rule as get but uses POST; no request body is set here.
     */
    private RawHttpRequest post(String url, boolean auth) throws IOException {
        RawHttpRequest request = new RawHttpRequest(mHttpClient, url);
        request.post().acceptsJson();

        String token = mAuthHeaderBuilder.getAuthHeader();
        if (token != null && auth) {
            request.authorization(token);
        } else {
            request.basicAuth("CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER");
        }

        return request;
    }

    /**
     * Follows the same credential rule as get but uses DELETE.
     */
    private RawHttpRequest delete(String url, boolean auth) throws IOException {
        RawHttpRequest request = new RawHttpRequest(mHttpClient, url);
        request.delete().acceptsJson();

        String token = mAuthHeaderBuilder.getAuthHeader();
        if (token != null && auth) {
            request.authorization(token);
        } else {
            request.basicAuth("CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER");
        }

        return request;
    }

    private Object parseResponse(InputStream inputStream, Class<?> responseNodeClass) {
        return JsonParser.getInstance().fromJson(inputStream, responseNodeClass);
    }

    /**
     * The error check runs on the parsed object, so a failure reported in the JSON body is turned
     * into an exception here rather than returned.
     */
    private <T extends GenericServerResponse> T parseResponseFromRawRequest(RawHttpRequest request, Class<T> responseNodeClass) throws IOException, ServerException {
        T responseObject = (T) parseResponse(request.stream(), responseNodeClass);

        if (responseObject.hasError()) {
            ServerException ex = ServerException.createInstance(responseObject.getError());

            // Session failures are also announced as a SessionErrorEvent carrying the server's
            // message; other server errors are only thrown.
            if (ex instanceof SessionException) {
                EventBus.getDefault().post(new SessionErrorEvent(new Throwable(responseObject.error.getMessage())));
            }
            throw ex;
        }

        return responseObject;
    }

    /**
     * Sends a GET and returns the parsed response of the given type, or throws ServerException
     * when the body reports an error.
     */
    public <T extends GenericServerResponse> T getData(String url, boolean auth, Class<T> responseNodeClass) throws IOException, ServerException {
        RawHttpRequest request = get(url, auth);
        return parseResponseFromRawRequest(request, responseNodeClass);
    }

    public <T extends GenericServerResponse> T postData(String url, boolean auth, Class<T> responseNodeClass) throws IOException, ServerException {
        RawHttpRequest request = post(url, auth);
        return parseResponseFromRawRequest(request, responseNodeClass);
    }

    public <T extends GenericServerResponse> T deleteData(String url, boolean auth, Class<T> responseNodeClass) throws IOException, ServerException {
        RawHttpRequest request = delete(url, auth);
        return parseResponseFromRawRequest(request, responseNodeClass);
    }
}
