/*
 * Parses JSON text into model objects through one shared Gson instance configured with custom
 * adapters for Date, RTMessage and EditCreditCardRequest. getInstance builds the parser on first
 * use and returns the same one afterwards.
 */
package com.fentazo.auctions.util;

import android.util.Log;

import com.fentazo.auctions.svc.CardUpdateRequestSerrializer;
import com.fentazo.auctions.svc.RTMessageDeserializer;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.RTMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Date;

import retrofit2.converter.gson.GsonConverterFactory;

public final class TimedWebsocketJsonParser {

    private static final String TAG = TimedWebsocketJsonParser.class.getSimpleName();

    private static TimedWebsocketJsonParser sInstance;

    private Gson mGson;
    private GsonConverterFactory mGsonConverterFactory;

    public static TimedWebsocketJsonParser getInstance() {
        if (sInstance == null) {
            sInstance = new TimedWebsocketJsonParser();
        }

        return sInstance;
    }

    private TimedWebsocketJsonParser() {
        Log.i(TAG, "Initializing instance...");

        // Adapters registered here also apply to nested fields, so any model holding a Date or
        // RTMessage is parsed through them.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new ServerDateJsonDeserializer())
                .registerTypeAdapter(RTMessage.class, new RTMessageDeserializer(true))
                .registerTypeAdapter(EditCreditCardRequest.class, new CardUpdateRequestSerrializer())
                .create();

        mGsonConverterFactory = GsonConverterFactory.create(mGson);
    }

    /**
     * Only malformed JSON, reported as JsonSyntaxException, is wrapped in
     * JsonParser.JsonParsingException; other Gson exceptions reach the caller unchanged.
     */
    public <T> T fromJson(String rawJson, Class<T> expectedType)
            throws JsonParser.JsonParsingException {

        try {
            return mGson.fromJson(rawJson, expectedType);
        } catch (JsonSyntaxException jsonEx) {
            throw new JsonParser.JsonParsingException(jsonEx);
        }
    }
}
