package com.xiaomi.ai.nlp.factoid.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers of the factoid configuration.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static List<String> JsonArrayToStrList(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }
}
