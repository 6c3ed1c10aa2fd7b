/*
 * Holds one lazily created Gson configured with custom adapters for dates, real-time messages,
 * card edit requests and saved searches. It uses that Gson for parsing and serializing, and also
 * supplies it as a Retrofit converter factory, so network responses and local parsing follow the
 * same rules. Gson syntax failures are rethrown as JsonParsingException, an unchecked wrapper
 * whose getCause returns the original JsonSyntaxException.
 */
package com.fentazo.auctions.util;

import android.util.Log;

import com.fentazo.auctions.svc.CardUpdateRequestSerrializer;
import com.fentazo.auctions.svc.RTMessageDeserializer;
import com.fentazo.auctions.svc.SavedSearchTypeAdapter;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Date;

import retrofit2.converter.gson.GsonConverterFactory;

/** Intended to be a common wrapper for the JSON parsing library to be used, in this case Gson */
public final class JsonParser {

    public static final String TAG = JsonParser.class.getSimpleName();
    private static JsonParser sInstance;

    private Gson mGson;
    private GsonConverterFactory mGsonConverterFactory;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static JsonParser getInstance() {
        if (sInstance == null) {
            sInstance = new JsonParser();
        }

        return sInstance;
    }

    private JsonParser() {
        Log.i(TAG, "Initializing instance...");
        // registerTypeAdapter binds each adapter to its exact class only, so subclasses of these
        // types get Gson's default handling.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new ServerDateJsonDeserializer())
                .registerTypeAdapter(RTMessage.class, new RTMessageDeserializer(false))
                .registerTypeAdapter(EditCreditCardRequest.class, new CardUpdateRequestSerrializer())
                .registerTypeAdapter(SavedSearchEntry.class, new SavedSearchTypeAdapter())
                .create();
        // The factory wraps this same Gson, so Retrofit responses are parsed with the adapters
        // registered above.
        mGsonConverterFactory = GsonConverterFactory.create(mGson);
    }

    public <T> T fromJson(InputStream inputSource, Class<T> expectedType) throws JsonParsingException {
        try {
            // The reader uses the platform default charset and is not closed here, so the caller
            // keeps ownership of the stream; only JsonSyntaxException is wrapped, and
            // JsonIOException passes through unchanged.
            return mGson.fromJson(new InputStreamReader(inputSource), expectedType);
        } catch (JsonSyntaxException jsonEx) {
            throw new JsonParsingException(jsonEx);
        }
    }

    /**
     * Taking a Type rather than a Class lets callers pass generic types, such as a list type built
     * with Gson's TypeToken.
     */
    public <T> T fromJson(InputStreamReader inputSourceReader, Type expectedType) throws JsonParsingException {
        try {
            return mGson.fromJson(inputSourceReader, expectedType);
        } catch (JsonSyntaxException jsonEx) {
            throw new JsonParsingException(jsonEx);
        }
    }

    /**
     * Gson returns null for a null or empty string instead of throwing.
     */
    public <T> T fromJson(String rawJson, Class<T> expectedType) throws JsonParsingException {
        try {
            return mGson.fromJson(rawJson, expectedType);
        } catch (JsonSyntaxException jsonEx) {
            throw new JsonParsingException(jsonEx);
        }
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    public GsonConverterFactory getGsonConverterFactory() {
        return mGsonConverterFactory;
    }

    /**
     * Unchecked, so callers are not forced to catch it, even though the fromJson methods name it
     * in their throws clauses.
     */
    public static class JsonParsingException extends RuntimeException {
        private static final long serialVersionUID = -5856192274333468446L;

        protected JsonParsingException(JsonSyntaxException cause) {
            super(cause);
        }

        /**
         * The cast holds because the only constructor takes a JsonSyntaxException as the cause.
         */
        @Override
        public JsonSyntaxException getCause() {
            return (JsonSyntaxException) super.getCause();
        }
    }
}
