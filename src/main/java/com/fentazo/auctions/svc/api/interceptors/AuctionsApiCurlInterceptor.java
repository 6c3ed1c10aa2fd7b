package com.fentazo.auctions.svc.api.interceptors;

import com.fentazo.auctions.util.LogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Test builds only: logs every request as the curl command that repeats it.
 */
public class AuctionsApiCurlInterceptor implements Interceptor {

    private static final String TAG = AuctionsApiCurlInterceptor.class.getSimpleName();

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder curl = new StringBuilder("curl -X ").append(request.method());

        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            curl.append(" -H \"").append(headers.name(i)).append(": ")
                    .append(headers.value(i)).append('"');
        }

        RequestBody body = request.body();
        if (body != null) {
            if (body.contentType() != null) {
                curl.append(" -H \"Content-Type: ").append(body.contentType()).append('"');
            }
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            curl.append(" -d '").append(buffer.readUtf8()).append('\'');
        }

        curl.append(" \"").append(request.url()).append('"');
        LogUtil.LOGD(TAG, "%s", curl.toString());
        return chain.proceed(request);
    }
}
