/*
 * Loads the classpath resource "intents" once, when the class initializes. It skips blank lines
 * and lines starting with "#", and takes the text before the first tab on each remaining line as
 * an action name. Each action name is cached under its intent name in a shared concurrent map,
 * which findActionName then reads.
 */
package com.xiaomi.ai.api.intent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentHashMap;

import optional.Optional;

public class ActionFormatRegistry {
  public static ConcurrentHashMap<String, action.ActionName> intentFormatCache;

  static {
    intentFormatCache = new ConcurrentHashMap<>();
    try (InputStream inputStream = ActionFormatRegistry.class.getClassLoader().getResourceAsStream("intents");
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
      String line = null;
      while ((line = br.readLine()) != null) {
        if (line.isEmpty() || line.startsWith("#")) {
          continue;
        }
        action.ActionName actionName = action.ActionName.newInstance(line.split("\t")[0]);
        // A later line with the same intent name overwrites an earlier one.
        intentFormatCache.put(actionName.intentName(), actionName);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, including a missing resource, which yields a null stream, stops the JVM with
      // status -1.
      System.exit(-1);
    }
  }

  public static Optional<action.ActionName> findActionName(String intentName) {
    // An unknown name gives an empty Optional, but a null name throws, because ConcurrentHashMap
    // rejects null keys.
    return Optional.ofNullable(intentFormatCache.get(intentName));
  }
}
