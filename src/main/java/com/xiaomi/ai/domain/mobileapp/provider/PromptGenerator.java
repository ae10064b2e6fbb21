/*
 * Turns an NLP result (action name, app count, app name) into a JSON array of candidate reply
 * hints, each an object with a "text" line to speak and an "action" code. The public
 * makePromptHints overloads funnel into the seven-argument one, which derives two support flags
 * from the client version and dispatches on the action name to one private builder per action.
 * genHints then reads such text/action pairs back from a Prompt and maps each action code to a
 * HintTag through parseActionToHintTag. parseIntentionAction separately maps an action string onto
 * ApplicationOp.
 */
package com.xiaomi.ai.domain.mobileapp.provider;

import com.google.gson.JsonObject;
import com.xiaomi.ai.api.Application.ApplicationOp;
import com.xiaomi.ai.api.Application.Hint;
import com.xiaomi.ai.api.Application.HintTag;
import com.xiaomi.ai.domain.mobileapp.common.ActionType;
import com.xiaomi.ai.domain.mobileapp.common.Prompt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromptGenerator {
  // 支持关闭的版本
  public static final int SUPPORT_CLOSE_CLIENT_VERSION = 300000106;
  // 支持安装的版本
  public static final int SUPPORT_INSTALL_AND_UNINSTALL_CLIENT_VERSION = 300000108;
  public static final int MIAI_SUPPORT_INSTRUCTION_BUILD_NO = 304002000;

  /**
   * Builds the close hints in the order success, nothing-to-close, too-many when the client
   * supports closing, or a single not-supported entry otherwise. The success text is the caller's
   * answer only when the matched action equals avsAction, else a fixed phrase.
   */
  private static JSONArray makeHintsClose(String action, String avsAction, String answer,
                                          boolean isClientSupport) {
    try {
    JSONArray hints = new JSONArray();

    JSONObject success = new JSONObject();
    JSONObject notFound = new JSONObject();
    JSONObject tooMany = new JSONObject();

    if (isClientSupport) {
      success.put("text", action.equals(avsAction) ? answer : "已关闭");
      success.put("action", "CLOSE");

      notFound.put("text", "没有可以关闭的app");
      notFound.put("action", "NOT_FOUND_CLOSE");

      tooMany.put("text", "应用太多啦，请告诉我具体想关闭的应用哦");
      tooMany.put("action", "TOO_MANY_CLOSE");

      hints.put(success);
      hints.put(notFound);
      hints.put(tooMany);
    } else {
      JSONObject notSupport = new JSONObject();
      notSupport.put("text", "现在的小爱还不会关闭应用，等待升级到最新版吧");
      notSupport.put("action", "NOT_FOUND");

      hints.put(notSupport);
    }

    return hints;
  } catch (JSONException e) {
    throw new IllegalStateException(e);
  }
  }

  private static JSONArray makeHintsDefault() {
    try {
    JSONArray hints = new JSONArray();

    JSONObject notSupport = new JSONObject();
    notSupport.put("text", "小爱还不支持该操作，请等待更新吧");
    notSupport.put("action", "QUERY");
    hints.put(notSupport);

    return hints;
  } catch (JSONException e) {
    throw new IllegalStateException(e);
  }
  }

  /**
   * With client support it always appends four entries in the order success, too-many, not-found,
   * not-supported; the size only picks wording. When size is 0 or negative neither branch runs, so
   * the first three entries stay empty objects and only the not-supported entry has text.
   */
  private static JSONArray makeHintsInstall(int size, String name, boolean openNow,
                                            boolean isClientSupport) {
    try {
    JSONArray hints = new JSONArray();

    if (isClientSupport) {

      JSONObject success = new JSONObject();
      JSONObject tooMany = new JSONObject();
      JSONObject notFound = new JSONObject();
      JSONObject notSupport = new JSONObject();

      // A single match and several matches differ mainly in the not-found wording: one app is
      // offered for install, several ask which one to download.
      if (size == 1) {
        success.put("text", String.format("你已安装%s，正在打开", name));
        success.put("action", "INSTALL");

        tooMany.put("text", String.format("你已安装多个%s应用，请问你要打开第几个？", name));
        tooMany.put("action", "QUERY");

        notFound.put("text", String.format("找到%s啦，快点击安装吧", name));
        notFound.put("action", "NOT_FOUND");
      } else if (size >= 2) {
        success.put("text", String.format("你已安装%s, 正在打开", name));
        success.put("action", "INSTALL");

        tooMany.put("text", String.format("你已安装多个%s应用，请问你要打开第几个？", name));
        tooMany.put("action", "QUERY");

        notFound.put("text", String.format("为你找到多个%s应用，请问你想下载第几个？", name));
        notFound.put("action", "NOT_FOUND");
      }

      notSupport.put("text", "小爱还不支持安装该应用哦");
      notSupport.put("action", "NOT_SUPPORT");

      hints.put(success);
      hints.put(tooMany);
      hints.put(notFound);
      hints.put(notSupport);

    } else {
      JSONObject install = new JSONObject();
      install.put("text", "小爱还不支持安装应用，先手动安装吧");
      install.put("action", "INSTALL");
      hints.put(install);
    }
    return hints;
  } catch (JSONException e) {
    throw new IllegalStateException(e);
  }
  }

  /**
   * Unlike close and install, opening has no client-version gate, so all four entries (success,
   * too-many, not-found, not-supported) are always appended in that order.
   */
  private static JSONArray makeHintsOpen(String action, int size, String name, boolean openNow,
                                         String avsAction, String answer) {
    try {
    JSONArray hints = new JSONArray();

    JSONObject success = new JSONObject();
    JSONObject tooMany = new JSONObject();
    JSONObject notFound = new JSONObject();
    JSONObject notSupport = new JSONObject();

    // The caller's answer is used only when the NLP action equals the action the caller is
    // answering for; otherwise the reply is a plain acknowledgement.
    String text = action.equals(avsAction) ? answer : "好";
    if (size == 1) {
      success.put("text", text);
      success.put("action", "OPEN");

      tooMany.put("text", "找到以下应用，请问你需要打开第几个？");
      tooMany.put("action", "QUERY");

      notFound.put("text", String.format("你还没有%s，快点安装吧", name));
      notFound.put("action", "NOT_FOUND");
    } else if (size >= 2) {
      success.put("text", text);
      success.put("action", "OPEN");

      tooMany.put("text", "找到以下应用，请问你需要打开第几个？");
      tooMany.put("action", "QUERY");

      notFound.put("text", String.format("为你找到多个%s应用，请问你想下载第几个？", name));
      notFound.put("action", "NOT_FOUND");
    }
    notSupport.put("text", "小爱还不支持打开该应用哦");
    notSupport.put("action", "NOT_SUPPORT");

    hints.put(success);
    hints.put(tooMany);
    hints.put(notFound);
    hints.put(notSupport);
    return hints;
  } catch (JSONException e) {
    throw new IllegalStateException(e);
  }
  }

  private static JSONArray makeHintsUnInstall() {
    try {
    JSONArray hints = new JSONArray();
    JSONObject unInstall = new JSONObject();
    unInstall.put("text", "当前版本还不支持卸载应用，先手动卸载吧");
    unInstall.put("action", "UNINSTALL");
    hints.put(unInstall);
    return hints;
  } catch (JSONException e) {
    throw new IllegalStateException(e);
  }
  }

  /**
   * Uses "OPEN" and "好" as the action and answer being replied to.
   */
  public static JSONArray makePromptHints(JSONObject apiReturnResult, int clientVersion) {
    return makePromptHints(apiReturnResult, clientVersion, "OPEN", "好");
  }

  /**
   * Several action codes collapse onto one tag: both not-found codes become NOT_INSTALLED, QUERY
   * and TOO_MANY_CLOSE become TOO_MANY, and every executing action becomes EXECUTE. Any other
   * string leaves UNKNOWN.
   */
  private static HintTag parseActionToHintTag(String action) {
    HintTag tag = HintTag.UNKNOWN;
    switch (action) {
      case "NOT_FOUND":
      case "NOT_FOUND_CLOSE":
        tag = HintTag.NOT_INSTALLED;
        break;
      case "QUERY":
      case "TOO_MANY_CLOSE":
        tag = HintTag.TOO_MANY;
        break;
      case "INSTALL":
      case "UNINSTALL":
      case "OPEN":
      case "CLOSE":
      case "CLOSE_CURRENT":
        tag = HintTag.EXECUTE;
        break;
      case "NOT_SUPPORT":
        tag = HintTag.NOT_SUPPORTED;
        break;
    }
    return tag;
  }

  /**
   * A null prompt yields an empty list and an empty map rather than null.
   */
  public static Pair<List<Hint>, Map<String, String>> genHints(Prompt prompt) {
    List<Hint> hintList = new ArrayList<>();
    Map<String, String> unlockMap = new HashMap<>();
    if (prompt == null) {
      return Pair.of(hintList, unlockMap);
    }
    for (int i = 0; i < prompt.hints.size(); i++) {
      JsonObject hint = prompt.hints.get(i).getAsJsonObject();
      // Entries missing either key are skipped, so the empty objects left by makeHintsInstall for
      // a size of 0 produce no Hint.
      if (hint != null && hint.has("text") && hint.has("action")) {
        String text = hint.get("text").getAsString();
        String action = hint.get("action").getAsString();
        HintTag tag = parseActionToHintTag(action);
        Hint h = new Hint(tag, text);
        hintList.add(h);
        // The map is keyed by tag, so when two hints share a tag the later description overwrites
        // the earlier one; for example QUERY and TOO_MANY_CLOSE both land under TOO_MANY.
        unlockMap.put(h.getTag().toString(), h.getDescription());
      }
    }
    return Pair.of(hintList, unlockMap);
  }

  /**
   * CLOSE_CURRENT folds into the same CLOSE operation as CLOSE, and unrecognised strings give
   * UNKNOWN. The argument must be non-null, because a switch on a null String throws
   * NullPointerException.
   */
  public static ApplicationOp parseIntentionAction(String avsAction) {
    ApplicationOp aiAction = ApplicationOp.UNKNOWN;
    switch (avsAction) {
      case "CLOSE":
      case "CLOSE_CURRENT":
        aiAction = ApplicationOp.CLOSE;
        break;
      case "INSTALL":
        aiAction = ApplicationOp.INSTALL;
        break;
      case "OPEN":
        aiAction = ApplicationOp.OPEN;
        break;
      case "UNINSTALL":
        aiAction = ApplicationOp.UNINSTALL;
        break;
      default:
        break;
    }
    return aiAction;

  }

  /**
   * 将NLP端结果制作成输出的hints，此处与客户端版本号相关
   */
  public static JSONArray makePromptHints(JSONObject apiReturnResult, int clientVersion,
                                          String avsAction, String answer) {
    String actionName = apiReturnResult.optString("action", "");
    JSONArray apps = apiReturnResult.optJSONArray("apps");
    // A missing or non-array "apps" counts as zero apps, which makes makeHintsInstall leave its
    // first three entries empty.
    int size = apps != null ? apps.length() : 0;
    String name = apiReturnResult.optString("name", "");
    boolean openNow = apiReturnResult.optBoolean("download_now", false);

    return makePromptHints(actionName, name, size, clientVersion, openNow, avsAction, answer);
  }

  public static JSONArray makePromptHints(String actionName, String name, int size, int clientVersion, boolean openNow) {
    return makePromptHints(actionName, name, size, clientVersion, openNow, "OPEN", "好");
  }

  /**
   * 将NLP端结果制作成输出的hints，此处与客户端版本号相关
   */
  public static JSONArray makePromptHints(String actionName, String name, int size, int clientVersion, boolean openNow,
                                          String avsAction, String answer) {
    // The two thresholds are checked independently. A client at 300000107 passes the close check
    // but not the install check, so it gets the full close hints but only the single not-supported
    // install hint.
    boolean isClientSupportClose = (clientVersion >= SUPPORT_CLOSE_CLIENT_VERSION);
    boolean isClientSupportInstallAndUninstall =
        (clientVersion >= SUPPORT_INSTALL_AND_UNINSTALL_CLIENT_VERSION);

    JSONArray hints;

    if (ActionType.OPEN.getAction().equals(actionName)) {
      hints = makeHintsOpen(actionName, size, name, openNow, avsAction, answer);
    } else if (ActionType.CLOSE.getAction().equals(actionName) ||
        ActionType.CLOSE_CURRENT.getAction().equals(actionName)) {
      hints = makeHintsClose(actionName, avsAction, answer, isClientSupportClose);
    } else if (ActionType.INSTALL.getAction().equals(actionName)) {
      hints = makeHintsInstall(size, name, openNow, isClientSupportInstallAndUninstall);
    } else if (ActionType.UNINSTALL.getAction().equals(actionName)) {
      // Uninstall always gets the single not-supported reply, whatever the client version.
      hints = makeHintsUnInstall();
    } else {
      hints = makeHintsDefault();
    }

    return hints;
  }

}
