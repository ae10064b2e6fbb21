/*
 * Holds a prompt's text and a JSON array of hints as public fields.
 */
package com.xiaomi.ai.domain.mobileapp.common;

import com.google.gson.JsonArray;

public class Prompt {
  public String text;
  public JsonArray hints;
}
