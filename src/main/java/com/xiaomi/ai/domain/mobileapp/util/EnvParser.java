/*
 * Reads values out of an EdgeRequestEnv: app name, a numeric client build taken from the user
 * agent, and a context object copied into Gson. Two helpers then read from that context: one gets
 * the foreground app's package name and version, the other gets the apps array of the last answer.
 * Each method returns a neutral value ("", 0 or null) when the env or the field it needs is
 * absent.
 */
package com.xiaomi.ai.domain.mobileapp.util;

import com.google.gson.JsonParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONObject;

/**
 * 环境信息解析类
 */
public class EnvParser {

  private static final Logger LOGGER = LoggerFactory.getLogger(EnvParser.class);

  private static final Pattern CLIENT_VERSION_PAT = Pattern.compile("Build/([0-9]+)");

  private static final String EVAL_DEVICE_ID = "EVAL-DEVICE-ID";

  private static final String ROBOT_DEVICE_PREFIX = "robot_";

  public static String parseAppName(EdgeRequestEnv env) {
    if (env != null) {
      return env.getAppName();
    }
    return "";
  }

  /**
   * 解析客户端版本号
   *
   * @param env 环境信息
   * @return 客户端版本号
   */
  public static int parseClientVersion(EdgeRequestEnv env) {
    // Evaluation and robot devices return Integer.MAX_VALUE so they pass every ">=" version check.
    // Otherwise the digits after the first "Build/" are used, e.g. "…Build/300000108…" gives
    // 300000108. A run of digits too large for int makes parseInt throw NumberFormatException.
    // With no env or no match the result is 0.
    if (env != null) {
      String deviceId = env.getDeviceId();
      if (deviceId != null && (deviceId.equals(EVAL_DEVICE_ID)
          || deviceId.startsWith(ROBOT_DEVICE_PREFIX))) {
        return Integer.MAX_VALUE;
      }
      String ua = env.getUserAgent();
      if (ua != null) {
        Matcher m = CLIENT_VERSION_PAT.matcher(ua);
        if (m.find()) {
          return Integer.parseInt(m.group(1));
        }
      }
    }
    return 0;
  }

  public static JsonObject parseContextJS(EdgeRequestEnv env) {
    JSONObject jContext = null;
    if (env != null) {
      jContext = env.getContext().toJSON();
    }

    if (jContext != null) {
      // Round-trips the org.json context through its string form to obtain an independent Gson
      // object.
      return JsonParser.parseString(jContext.toString()).getAsJsonObject();
    }
    return null;
  }

  public static Pair<String, Integer> parseForegroundAppAndVersion(JsonObject context) {
    if (context != null) {
      // The key is spelled "forceground_app" in the context, and lookups must use it exactly.
      JsonObject foregroundApp = context.getAsJsonObject("forceground_app");
      if (foregroundApp != null) {
        // A missing "pkg_name" or "version_code", or one of the wrong type, throws inside the try.
        // That is logged with the whole context, and the method falls through to null.
        try {
          String foregroundPkgName = foregroundApp.get("pkg_name").getAsString();
          int versionCode = foregroundApp.get("version_code").getAsInt();
          return Pair.of(foregroundPkgName, versionCode);
        } catch (Exception e) {
          LOGGER.warn("parser foreground error, "+" context:" + context.toString(), e);
        }
      }
    }
    return null;
  }

  public static Pair<JsonArray, String> parseLatestAppArrJS(EdgeRequestEnv env) {
    JsonObject context = parseContextJS(env);
    if (context != null) {
      JsonObject lastAnswer = context.getAsJsonObject("last_answer");
      if (lastAnswer != null) {
        // The array is null when "last_answer" has no "apps" field, so callers must check both the
        // pair and its left side.
        return Pair.of(lastAnswer.getAsJsonArray("apps"), "");
      }
    }
    return null;
  }

}
