/*
 * Sends request contexts to the handler as message 4, whose obj is a list of contexts. An
 * INTERACTION_INFO_CHANGE broadcast, registered in the constructor, collects payloads from the
 * OutCallback and filters them by the interaction state last passed to refresh. refresh submits at
 * most one task at a time to a named pool created on demand. That task posts either a disabled-TTS
 * control context or an empty list. stop shuts the pool down and unregisters the receiver; a later
 * refresh creates a new pool but never registers the receiver again.
 */
package com.xiaomi.voiceassistant.execute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.AssistantApp;

import base.AppContext;
import query.QueryParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncContextProvider extends ContextModule {
    private static final String TAG = "speech_recognize_AsyncContext";
    // 交互式的信息，异步获取
    public QueryParams interactionState = new QueryParams();
    public Handler handler;
    public BroadcastReceiver receiver;
    /**
     * Null until the first refresh that submits a task stores it; stop shuts it down and sets it
     * back to null.
     */
    public ThreadPoolExecutor executor;


    public AsyncContextProvider(Handler handler) {
        this.handler = handler;
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("com.miui.voiceassist.INTERACTION_INFO_CHANGE");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtils.logDebug(TAG, "action = " + intent.getAction());
                List<com.xiaomi.ai.api.common.Context> got = new ArrayList<>();
                // obj is assigned before the list is filled; this works because it is the same
                // list object that gets filled afterwards.
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = got;
                List<com.xiaomi.ai.api.common.Context> list = collectContexts(interactionState);
                got.addAll(list);
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        };
        AppContext.getContext()
            .registerReceiver(receiver, alarmFilter);
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void stop() {
        if (executor != null) {
            // shutdownNow interrupts a running task, so a pending message 4 may never be sent.
            executor.shutdownNow();
            executor = null;
        }
        if (receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * When params carry both an interaction id and a token, every InteractionInfo payload is
     * dropped. Otherwise an InteractionInfo is kept only if its control list is non-empty. Other
     * non-null payloads are always kept, in the callback's order.
     */
    public static List<com.xiaomi.ai.api.common.Context> collectContexts(QueryParams params) {
        List<com.xiaomi.ai.api.common.Context> contexts = new ArrayList<>();
        AssistantApp assistantApp = AssistantApp.getInstance();
        List<ContextPayload> payloads = assistantApp.getOutCallback()
                .getContextPayloads();

        boolean isRecognizeDrivenByAlarm = false;
        if (params != null && !TextUtils.isEmpty(params.interactionId)
                && !TextUtils.isEmpty(params.interactionToken)) {
            LogUtils.logDebug(TAG, "remove interaction context");
            isRecognizeDrivenByAlarm = true;
        } else {
            LogUtils.logDebug(TAG, "add interaction context");
        }

        // A null payload list gives an empty result.
        if (payloads != null) {
            for (ContextPayload payload : payloads) {
                if (payload == null) {
                    continue;
                } else if (payload instanceof UIController.InteractionInfo) {
                    // 有交互ID与token时不带交互式上下文，否则只带有控件的交互式上下文
                    if (isRecognizeDrivenByAlarm
                            || ((UIController.InteractionInfo)payload).getControls() == null
                            || ((UIController.InteractionInfo)payload).getControls().size() == 0) {
                        continue;
                    }
                    contexts.add(APIUtils.buildContext(payload));
                } else {
                    contexts.add(APIUtils.buildContext(payload));
                }
            }
        }
        return contexts;
    }

    public void refresh(QueryParams params) {
        // Stored before the busy check, so broadcasts use the new params even when no task is
        // submitted.
        interactionState = params;
        // A local copy, so the checks and the submit below all use the same pool even if the field
        // changes.
        ThreadPoolExecutor executor = this.executor;
        if (executor == null || executor.isShutdown()) {
            LogUtils.logError(TAG, "need create pool");
            executor = (ThreadPoolExecutor) ThreadPoolManager.createNamedExecutor("AsyncContext");
        }
        // If a task is queued or running, this call does nothing more and the field is not
        // updated.
        if (executor.getQueue().size() > 0 || executor.getActiveCount() > 0) {
            LogUtils.logError(TAG, "Async context refresh is Running");
        } else {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        List<com.xiaomi.ai.api.common.Context> got = new ArrayList<>();
                        Message msg = Message.obtain();
                        msg.what = 4;
                        // When skipContext is set, an empty list is still sent as message 4, so
                        // the handler gets a reply either way.
                        boolean skipContext = ((params != null) && (params.skipContext));
                        if (!skipContext) {
                            got.add(APIUtils.buildContext(RequestControlFactory.createDisabledTtsControl()));
                        }
                        msg.obj = got;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception exception) {
                // If the pool rejects the task, the error is logged and the pool is still stored
                // below.
                LogUtils.logErrorWithThrowable(TAG, "Thread pool reject the task", exception);
            }
            this.executor = executor;
        }
    }
}
