/*
 * Static helpers: a null-tolerant map lookup with a fallback, and a length-normalized
 * edit-distance similarity.
 */
package com.xiaomi.ai.domain.mobileapp.util;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Tools
 */
public class Tool {

    public static String getOrDefault(Map<String, String> map, String key, String defaultValue) {
        return (map != null && map.containsKey(key)) ? map.get(key) : defaultValue;
    }

    public static double calculateStringSimilarity(String apiName, String query) {
        // Example: "abc" vs "abd" has distance 1 over length 3, giving about 0.667; max(1, …)
        // makes two empty strings score 1.0 instead of dividing by zero.
        return 1.0 - StringUtils.getLevenshteinDistance(apiName, query) * 1.0
                / Math.max(1, Math.max(apiName.length(), query.length()));
    }
}
