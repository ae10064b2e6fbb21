/*
 * Gson type token that keeps the ArrayList<Integer> element type at runtime.
 */
package com.xiaomi.voiceassistant.definevendor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class IntegerListType extends TypeToken<ArrayList<Integer>> {
}
