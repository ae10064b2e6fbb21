/*
 * Serialises objects to JSON through one shared Gson instance that renames camelCase fields to
 * lower case with underscores, so lastAnswer becomes last_answer.
 */
package com.xiaomi.ai.edge.common.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class EdgeJsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public static String toJsonString(Object edgeNlpResult) {
        return GSON.toJson(edgeNlpResult);
    }
}
