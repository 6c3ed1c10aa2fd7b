package com.fentazo.auctions.svc.api;

import android.app.Application;

import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.svc.api.interceptors.ErrorInterceptor;
import com.fentazo.auctions.svc.err.InvalidCredentialsException;
import com.fentazo.auctions.svc.err.SessionException;
import com.fentazo.auctions.util.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The error interceptor turns error answers into the mapped ServerException (the answer comes
 * from an interceptor standing in for the network).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorInterceptorTest {

    private SessionErrorEvent mSessionError;

    public void onEvent(SessionErrorEvent event) {
        mSessionError = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static Response call(final int code, final String body) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ErrorInterceptor(JsonParser.getInstance()))
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(code)
                        .message("status")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body))
                        .build())
                .build();
        return client.newCall(new Request.Builder().url("http://127.0.0.1:1/v1/me").build()).execute();
    }

    @Test
    public void anErrorAnswerThrowsTheMappedException() throws IOException {
        try {
            call(400, "{\"error\":{\"message\":\"Wrong password\",\"class\":\"INVALID-CREDENTIALS\"}}");
            fail();
        } catch (InvalidCredentialsException e) {
            assertEquals("Wrong password", e.getMessage());
        }
    }

    @Test
    public void aSessionErrorAlsoPostsTheSessionEvent() throws IOException {
        EventBus.getDefault().register(this);
        try {
            call(401, "{\"error\":{\"message\":\"Session expired\",\"class\":\"SESSION-ERROR\"}}");
            fail();
        } catch (SessionException e) {
            assertNotNull(mSessionError);
            assertEquals("Session expired", mSessionError.getError().getMessage());
        }
    }

    @Test
    public void aSuccessfulAnswerPassesThrough() throws IOException {
        assertEquals("{}", call(200, "{}").body().string());
    }
}
