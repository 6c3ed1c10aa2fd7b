package com.fentazo.auctions.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads the server's date strings (see ServerDateFormat); an unparseable one gives null.
 */
public class ServerDateJsonDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new ServerDateFormat().parse(json.getAsString());
    }
}
