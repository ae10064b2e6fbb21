/*
 * Gson type token that keeps the ArrayList<String> element type at runtime.
 */
package com.xiaomi.voiceassistant.definevendor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListType extends TypeToken<ArrayList<String>> {
}
