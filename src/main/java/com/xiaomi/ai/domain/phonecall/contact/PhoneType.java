/*
 * Loads the phone tag vocabulary once, in the static initializer, from the phoneCall.entities
 * resource, read as one JSON object per line. Blank lines and lines starting with # are skipped,
 * and only records whose slot is norm_tag are used. Each such record maps both its token and its
 * norm_token to a NormTag shared per meta.idx, so synonyms resolve to one index and one normalized
 * token. Any read or parse failure aborts class initialization with a RuntimeException.
 */
package com.xiaomi.ai.domain.phonecall.contact;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhoneType {
  /**
   * Every known token and norm token mapped to its NormTag; synonyms share one instance.
   */
  private static Map<String, NormTag> tagMap;
  private static Map<Integer, NormTag> idxMap;
  private static List<String> tags;

  static {
    tagMap = new HashMap<>();
    idxMap = new HashMap<>();
    tags = new ArrayList<>();
    try (InputStream is = EdgeUpdatedResourceLoader.getResourceStream("phoneCall.entities");
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (!line.startsWith("#") && !line.isEmpty()) {
          JSONObject data = new JSONObject(line);
          String slot = data.optString("slot");
          if (slot != null && slot.equals("norm_tag")) {
            String token = data.optString("token");
            String normToken = data.optString("norm_token");
            JSONObject meta = data.optJSONObject("meta");
            if (token != null && normToken != null && meta != null) {
              int idx = meta.optInt("idx");
              int mask = meta.optInt("mask");
              // The first record with a given idx fixes that NormTag's mask and normToken; later
              // records with the same idx only add tag aliases.
              if (!idxMap.containsKey(idx)) {
                idxMap.put(idx, new NormTag(idx, mask, normToken));
              }
              NormTag normTag = idxMap.get(idx);
              tagMap.put(token, normTag);
              tagMap.put(normToken, normTag);
            }
          }
        }
      }
      // Collected once after loading, so tags lists every token and norm token.
      tags.addAll(tagMap.keySet());
    } catch (Exception e) {
      throw new RuntimeException("failed to init static PhoneType", e);
    }
  }

  /**
   * Tags not present in the resource return index 6.
   */
  public static int getIdxByTag(String tag) {
    if (tagMap.containsKey(tag)) {
      return tagMap.get(tag).getIdx();
    }
    return 6;
  }

  public static String getNormTag(String tag) {
    if (tagMap.containsKey(tag)) {
      return tagMap.get(tag).getNormToken();
    }
    return "";
  }

  /**
   * An unknown index yields an empty string, which addPhone then stores as the tag.
   */
  public static String getNormTagByIdx(int idx) {
    if (idxMap.containsKey(idx)) {
      return idxMap.get(idx).getNormToken();
    }
    return "";
  }

  public static List<String> getTags() {
    return tags;
  }

  /**
   * Two tokens match when equal as strings or when both are known and resolve to the same idx, so
   * a token and its norm token compare equal.
   */
  public static boolean isEqual(String token1, String token2) {
    if (token1.equals(token2)) {
      return true;
    }
    if (tagMap.containsKey(token1) && tagMap.containsKey(token2)) {
      return tagMap.get(token1).getIdx() == tagMap.get(token2).getIdx();
    }
    return false;
  }

  /**
   * One instance per idx, shared by every token alias of that tag.
   */
  public static class NormTag {
    public int idx;
    public int mask;
    public String normToken;

    public NormTag(int idx, int mask, String normToken) {
      this.idx = idx;
      this.mask = mask;
      this.normToken = normToken;
    }

    public int getIdx() {
      return idx;
    }

    public String getNormToken() {
      return normToken;
    }
  }
}
