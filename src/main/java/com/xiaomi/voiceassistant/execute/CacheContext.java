/*
 * Keeps a cached context list that holds at most one entry, a context built from a simulated click
 * state, because every writer clears the list before adding. At construction the state is read
 * from a JSON string saved in the accessibility preferences. If nothing is saved, the state is
 * fetched from the engine instead. refreshContexts fetches click state and page info from the
 * engine, rebuilds the list on the handler's thread and writes the page info back under the same
 * preference key that loadSavedState and resetClickState read. start registers a receiver: package
 * added or removed events and an in-app refresh action trigger that refresh, and package changes
 * also flag the app list and disable offline NLU. release unregisters the receiver and sets
 * contexts to null; the guarded methods then skip their list updates.
 */
package com.xiaomi.voiceassistant.execute;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import app.common.DebugLogWriter;
import app.common.DriveModeSettings;
import app.common.PreferenceHelper;
import app.common.ThreadUtil;
import app.voice.assistant.ContextRegistry;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Message;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.fastjson.CurrentPageInfo;

import engine.AuxiliaryIntentionState;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheContext extends BaseContextProvider<List<Context>> {
    /**
     * Sent inside the app to force a refresh; its filter is registered as not exported.
     */
    public static final String ACTION_NEED_REFRESH_CACHE_CONTEXT = "action_refresh_cache_context";
    /**
     * Boolean extra on that broadcast; when absent it defaults to true, which runs the whole
     * refresh on the handler thread.
     */
    public static final String CAN_REFRESH_CONTEXT_IN_QUERY_THREAD = "refresh_in_query_thread";
    public static final String TAG = "speech_recognize_CacheContext";
    public Handler handler;
    /**
     * Null after release; the list updates in this class are skipped once it is null.
     */
    public List<Context> contexts;
    /**
     * Non-null exactly while registered, which start uses to avoid registering twice.
     */
    public AppChangeReceiver receiver;

    public CacheContext(Handler mainLooperHandler) {
        handler = mainLooperHandler;
        contexts = new ArrayList<Context>();
        // Called after contexts and handler are set, because it writes into contexts and, with no
        // saved state, posts a refresh to handler.
        loadSavedState();
    }

    /**
     * If several click states were cached, the loop keeps the last one. It resets node id to -1
     * and clears page id, input method and contact match, then rebuilds the list with that state.
     * The saved JSON is then reset the same way, so the next loadSavedState reads node id -1.
     */
    @Override
    public void resetClickState() {
        Application.SimulateClickState clickState = null;
        if (contexts != null) {
            for (Context context : contexts) {
                Message message = (Message) context;
                if (message.getPayload() instanceof Application.SimulateClickState) {
                    clickState = (Application.SimulateClickState) message.getPayload();
                }
            }
        }
        if (clickState != null) {
            clickState.setNodeId(-1);
            clickState.setPageId(null);
            clickState.setInputMethodRunning(false);
            clickState.setWechatContactMatched(null);
            if (contexts != null) {
                contexts.clear();
                contexts.add(APIUtils.buildContext(clickState));
            }
        }

        String currentPageInfoStr = PreferenceHelper.AccessibilityInfoPrefs
                .getAccessibilityInfo("simulate_click_state",
                        null);
        if (TextUtils.isEmpty(currentPageInfoStr)) {
            LogUtils.g(TAG, "currentPageInfoStr == null no need clear");
            // With nothing saved, only the in-memory reset above applies.
            return;
        }
        try {
            JSONObject obj = new JSONObject(
                    currentPageInfoStr.substring(Math.max(0, currentPageInfoStr.indexOf('{'))));
            obj.put("last_success_node_id", -1);
            // org.json removes a key when put with a null value, so on the next load optString
            // returns an empty string for match_type and page_id.
            obj.put("match_type", null);
            obj.put("page_id", null);
            PreferenceHelper.AccessibilityInfoPrefs.putAccessibilityInfo(
                    "simulate_click_state",
                    obj.toString());
        } catch (JSONException e) {
            // On a parse failure the saved string stays as it was, though the in-memory state was
            // already reset.
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // Each stop of a request starts the providers again; the receivers stay registered once.
        if (receiver == null) {
            registerReceivers();
        }
    }

    @Override
    public void release() {
        unregisterReceivers();
        contexts.clear();
        contexts = null;
    }

    /**
     * Returns the live field rather than a copy, or null after release. Example: with cached node
     * id 12, an engine id of 0 keeps 12 and an engine id of 30 replaces it.
     */
    public List<Context> refreshAndGetContexts() {
        Application.SimulateClickState clickState = null;

        if (contexts != null) {
            for (Context context : contexts) {
                Message message = (Message) context;
                if (message.getPayload() instanceof Application.SimulateClickState) {
                    clickState = (Application.SimulateClickState) message.getPayload();
                }
            }
        }

        if (clickState != null) {
            // The engine may not be available yet; then the cached node id is kept.
            AuxiliaryIntentionState callback = ConversationManager2.getInstance().getEngine();

            LogUtils.d(TAG, "current NodeId = " + (callback == null ? "no engine" : callback.getNodeId()));
            if (callback != null && callback.getNodeId() > 0) {
                // 本地有更新node_id, node_id值就更新
                clickState.setNodeId(callback.getNodeId());
            }
            contexts.clear();
            contexts.add(APIUtils.buildContext(clickState));
        }
        return contexts;
    }

    /**
     * Missing JSON keys fall back to optInt 0 and optString "". If the string has no brace, obj
     * stays null and a default click state is still cached. When nothing is saved, the list is
     * left alone and a handler refresh is posted instead.
     */
    public final void loadSavedState() {
        String currentPageInfoStr = PreferenceHelper.AccessibilityInfoPrefs
                .getAccessibilityInfo("simulate_click_state",
                        null);
        Application.SimulateClickState clickState = new Application.SimulateClickState();
        if (!TextUtils.isEmpty(currentPageInfoStr)) {
            JSONObject obj = null;
            try {
                // 去掉JSON对象之前的内容
                Matcher matcher = Pattern.compile("\\{").matcher(currentPageInfoStr);
                if (matcher.find()) {
                    String json = currentPageInfoStr.substring(matcher.start());
                    LogUtils.d(TAG, "currentPageInfoStr: " + json);
                    obj = new JSONObject(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                DebugLogWriter.write(TAG, obj.toString(), "currentPageInfo");
                clickState.setNodeId(obj.optInt("last_success_node_id"));
                clickState.setWechatContactMatched(obj.optString("match_type"));
                clickState.setPageId(obj.optString("page_id"));
            }
            // The input-method flag is set only in drive mode, and stays false when no engine
            // exists.
            if (DriveModeSettings.isEnabled()) {
                boolean aiRunning = false;
                if (ConversationManager2.getInstance().getEngine() != null) {
                    aiRunning = ConversationManager2.getInstance().getEngine().isVoiceInputActive();
                }
                LogUtils.d(TAG, "ai_voice_input status = " + aiRunning);
                clickState.setInputMethodRunning(aiRunning);
            }

            if (contexts != null) {
                contexts.clear();
                contexts.add(APIUtils.buildContext(clickState));
            }
        } else {
            refreshContexts(true);
        }
    }

    /**
     * true runs everything on the handler thread. false calls the engine on a worker thread and
     * posts only the list change to handler. Either way this method changes contexts on the
     * handler thread. The preference write happens on whichever thread fetched the page info.
     */
    public final void refreshContexts(boolean refreshInQueryThread) {
        if (refreshInQueryThread) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    AuxiliaryIntentionState callback = ConversationManager2.getInstance().getEngine();
                    if (callback == null) {

                        LogUtils.g(TAG,
                                "IOutImplCallback is null, cannot refresh contexts");
                        return;
                    }

                    Application.SimulateClickState state = callback
                            .fetchClickState(true);
                    // The voice input flag and the list rebuild below both depend on state being
                    // non-null.
                    if (state != null && DriveModeSettings.isEnabled()) {
                        boolean aiRunning = ConversationManager2.getInstance().getEngine()
                                .isVoiceInputActive();
                        LogUtils.d(TAG, "ai_voice_input status = " + aiRunning);
                        state.setInputMethodRunning(aiRunning);
                    }
                    CurrentPageInfo currentPageInfo = callback.fetchPageInfo(true).getCurrentPageInfo();
                    // A null state leaves the previous cached context in place.
                    if (contexts != null && state != null) {
                        contexts.clear();
                        contexts.add(APIUtils.buildContext(state));
                    }
                    // Stores the string that loadSavedState and resetClickState later parse from
                    // its first brace.
                    if (currentPageInfo != null) {
                        PreferenceHelper.AccessibilityInfoPrefs
                                .putAccessibilityInfo(
                                        "simulate_click_state",
                                        currentPageInfo.toString());
                    }
                }
            });
        } else {
            ThreadUtil.postToWork(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    AuxiliaryIntentionState callback = ConversationManager2.getInstance().getEngine();
                    if (callback == null) {
                        LogUtils.g(TAG,
                                "IOutImplCallback is null, cannot refresh contexts");
                        return;
                    }
                    final Application.SimulateClickState state = callback
                            .fetchClickState(true);
                    if (state != null && DriveModeSettings.isEnabled()) {
                        boolean aiRunning = ConversationManager2.getInstance().getEngine()
                                .isVoiceInputActive();
                        LogUtils.d(TAG, "ai_voice_input status = " + aiRunning);
                        state.setInputMethodRunning(aiRunning);
                    }
                    CurrentPageInfo currentPageInfo = callback.fetchPageInfo(true).getCurrentPageInfo();
                    // Without a handler the list is not updated, but page info is still saved
                    // below.
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null state leaves the existing context in place, as in the
                                // query-thread branch.
                                if (state != null) {
                                    // Checked on the handler thread, since release may have run
                                    // after the worker fetched the state.
                                    if (contexts == null) {
                                        return;
                                    }
                                    contexts.clear();
                                    contexts.add(APIUtils.buildContext(state));
                                }
                            }
                        });
                    }
                    if (currentPageInfo != null) {
                        PreferenceHelper.AccessibilityInfoPrefs
                                .putAccessibilityInfo(
                                        "simulate_click_state",
                                        currentPageInfo.toString());
                    }
                }
            });
        }
    }

    /**
     * The same receiver object is registered under two filters. Package broadcasts carry a
     * package: data URI, so that filter needs the package scheme. It is exported because the
     * system sends those broadcasts, while the refresh action is kept not exported. A single
     * unregisterReceiver call removes both registrations.
     */
    public final void registerReceivers() {
        receiver = new AppChangeReceiver();
        IntentFilter appChangeFilter = new IntentFilter();
        appChangeFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appChangeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appChangeFilter.addDataScheme("package");

        IntentFilter needRefreshCacheFilter = new IntentFilter();
        needRefreshCacheFilter.addAction(ACTION_NEED_REFRESH_CACHE_CONTEXT);
        ContextRegistry.getInstance().getContext()
                .registerReceiver(receiver, appChangeFilter,
                        android.content.Context.RECEIVER_EXPORTED);
        ContextRegistry.getInstance().getContext()
                .registerReceiver(receiver, needRefreshCacheFilter,
                        android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    public final void onAppsChanged() {
        LogUtils.o(TAG, "user installed app changed");
        // Disables offline NLU after the installed app set changes.
        EngineBridge.getInstance().disableOfflineNlu();
    }

    public final void unregisterReceivers() {
        if (receiver != null) {
            ContextRegistry.getInstance().getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Every matched broadcast refreshes the contexts first; package events carry no refresh extra,
     * so they take the handler-thread refresh. Package changes then also run the app-list flag and
     * offline NLU step on a worker thread.
     */
    public class AppChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            LogUtils.d(TAG, "need refresh cache action = " + intent.getAction());
            boolean refreshInQueryThread =
                    intent.getBooleanExtra(CAN_REFRESH_CONTEXT_IN_QUERY_THREAD, true);
            refreshContexts(refreshInQueryThread);
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                case Intent.ACTION_PACKAGE_REMOVED:
                    ThreadUtil.postToWork(new Runnable() {
                        @Override
                        public void run() {
                            AppListManager.getInstance().setDorlaRaVersionChanged(true);
                            onAppsChanged();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
