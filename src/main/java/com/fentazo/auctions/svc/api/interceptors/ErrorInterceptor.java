package com.fentazo.auctions.svc.api.interceptors;

import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.err.SessionException;
import com.fentazo.auctions.svc.err.UserAuthError;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This handles retrofit's response code errors, coming from the server.
 * However, we are not using retrofit response code to indicate error to application level,
 * becuase we need error code/message contained in the response body.
 */
public class ErrorInterceptor implements Interceptor{

    private static final String TAG = ErrorInterceptor.class.getSimpleName();
    private JsonParser mJsonParser;

    public ErrorInterceptor(JsonParser jsonParser) {
        this.mJsonParser = jsonParser;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // isSuccessful covers 200 to 299. Any other code is handled here, and success responses
        // pass through untouched.
        if(!response.isSuccessful()){//treats responses with codes other than 200-300 as error
            Object errorResponse = null;

            // The body is tried as GenericServerResponse first and as AuthObject only if that
            // parse throws.
            try {//try parsing error as FentaZo server-side error
                errorResponse = getAMServerResponse(response, GenericServerResponse.class);
            } catch (Exception e) {

                // Each attempt reads its own copy of the body, so this second parse sees the
                // whole body.
                try {//try parsing error as User-auth error from the server
                    errorResponse = getAMServerResponse(response, AuthObject.class);
                } catch (Exception e1) {
                    //failed to parse the error..
                    LogUtil.LOGE(TAG, e, "Failed to parse error from server");
                    // Both parse attempts failed. The failure is reported as an IOException, and
                    // the log records only the first exception.
                    throw new IOException(e1);
                }

            }

            // If parsing yields null, no exception is thrown and the error response is returned as
            // if successful.
            if(errorResponse!= null ){

                if(errorResponse instanceof GenericServerResponse){
                    ServerException serverException = ServerException.createInstance(((GenericServerResponse)errorResponse).error);
                    // A session error is broadcast on the default EventBus before the exception is
                    // thrown, so subscribers hear of it even though the call fails.
                    if(serverException instanceof SessionException){
                        EventBus.getDefault().post(new SessionErrorEvent(new Throwable(((GenericServerResponse)errorResponse).error.getMessage())));
                    }
                    // This is thrown from within the OkHttp chain, so the caller of the Retrofit
                    // call receives it instead of a response.
                    throw serverException;//throw our throwables
                }

                if(errorResponse instanceof AuthObject){
                    throw new UserAuthError();
                }
            }
        }
        return response;
    }

    //parses response body as JSON to the POJO
    private <T> T  getAMServerResponse(Response response, Class<T> parsedObjectClass) throws IOException {
        InputStream inputStream = response.peekBody(Long.MAX_VALUE).byteStream();
        return mJsonParser.fromJson(inputStream, parsedObjectClass);
    }
}
