/*
 * Gson deserializer that returns JSON null as an empty string and any other element as its string
 * form.
 */
package com.jalririx.launcher.card.helper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class CharSequenceDeserializer implements JsonDeserializer<CharSequence> {
    @Override
    public CharSequence deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonNull()) {
            return "";
        }
        return json.getAsString();
    }
}
