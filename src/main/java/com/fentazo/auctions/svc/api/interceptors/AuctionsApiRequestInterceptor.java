/*
 * Adds a User-Agent header, read from RESTServerPrefs on each call, to every outgoing OkHttp
 * request.
 */
package com.fentazo.auctions.svc.api.interceptors;

import com.fentazo.auctions.util.RESTServerPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuctionsApiRequestInterceptor implements Interceptor {

    public AuctionsApiRequestInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request newRequest;

        Request originalRequest = chain.request();

        // addHeader appends rather than replaces, so an existing User-Agent stays alongside this
        // one.
        newRequest = originalRequest.newBuilder()
                .addHeader("User-Agent", RESTServerPrefs.getInstance().getUserAgentString())
                .build();
        return chain.proceed(newRequest);
    }
}
