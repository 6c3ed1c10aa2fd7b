/*
 * Wraps one max spendable amount as a JSON request body. getAsJsonObject builds {"max_spendable":
 * value}, and getAsTypedInput sends that text with an application/json media type.
 */
package com.fentazo.auctions.svc.node;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MaxSpendableEntry {

    private String max_spendable;

    public MaxSpendableEntry(String maxSpendable) {
        max_spendable = maxSpendable;
    }

    public RequestBody getAsTypedInput() {
        return RequestBody.create(MediaType.parse("application/json"), getAsJsonObject().toString());
    }

    public JsonObject getAsJsonObject() {
        JsonObject map = new JsonObject();
        map.addProperty("max_spendable", max_spendable);
        return map;
    }
}
