/*
 * Gson type token that keeps the HashMap<Integer, String> key and value types.
 */
package com.xiaomi.voiceassistant.definevendor;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class IntegerStringMapType extends TypeToken<HashMap<Integer, String>> {
}
