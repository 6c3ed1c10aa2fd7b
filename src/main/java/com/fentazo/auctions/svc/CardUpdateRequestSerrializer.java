package com.fentazo.auctions.svc;

import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes an EditCreditCardRequest with the card keys the server uses for cards
 * (address_line_one, address_postal_code, ... as in CreditCardEntry), not the request's own field
 * names (address_line1, address_zip).
 */
public class CardUpdateRequestSerrializer implements JsonSerializer<EditCreditCardRequest> {

    @Override
    public JsonElement serialize(EditCreditCardRequest src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("expiration_month", src.expiration_month);
        json.addProperty("expiration_year", src.expiration_year);
        json.addProperty("cardholder_name", src.cardholder_name);
        json.addProperty("address_line_one", src.address_line1);
        json.addProperty("address_line_two", src.address_line2);
        json.addProperty("address_city", src.address_city);
        json.addProperty("address_state", src.address_state);
        json.addProperty("address_postal_code", src.address_zip);
        json.addProperty("address_country", src.address_country);
        return json;
    }
}
