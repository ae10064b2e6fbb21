/*
 * Builds request contexts off the caller's path and delivers them to the main-looper handler as a
 * message with what 4 and a List as its obj. One route is the broadcast receiver registered in the
 * constructor: on an interaction-info change it turns the engine's interaction payloads into
 * contexts, using interactionInfo to decide whether interaction controls are reported. The other
 * route is submitRefresh, which stores the request in interactionInfo and then queues at most one
 * refresh task on the executor. That task sends a TTS-disabled control when the request does not
 * need TTS. release shuts the executor down and unregisters the receiver.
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
import com.xiaomi.voiceassistant.ConversationManager2;

import base.AppContext;

import speechrequest.RequestInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncContext extends BaseContextProvider {

    private static final String TAG = "speech_recognize_AsyncContext";
    /**
     * Last request given to submitRefresh, shared with the receiver; until the first refresh it is
     * a freshly constructed RequestInfo.
     */
    public RequestInfo interactionInfo = new RequestInfo();
    /**
     * Null until submitRefresh submits a task; release shuts it down and sets it back to null, so
     * the next refresh creates a new pool.
     */
    public ThreadPoolExecutor executor;
    public BroadcastReceiver receiver;
    public Handler handler;

    public AsyncContext(Handler mainLooperHandler) {
        handler = mainLooperHandler;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.miui.voiceassist.INTERACTION_INFO_CHANGE");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtils.d(TAG, "action = " + intent.getAction());
                List list = new ArrayList<>();
                Message msg = Message.obtain();
                // Same what value as the submitRefresh task, so both routes reach the handler as
                // the same kind of message carrying a context list.
                msg.what = 4;
                msg.obj = list;
                // The list is filled after being attached to msg; msg.obj refers to the same list,
                // so the contexts are in place before sending.
                list.addAll(buildContextList(interactionInfo));
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        };
        // Registered once per instance; release is the only place it is unregistered.
        AppContext.getContext().registerReceiver(receiver, filter);
    }

    /**
     * Skips null payloads, and returns an empty list when the engine reports no payloads. Example:
     * with query and queryOrigin both non-empty, every InteractionInfo payload is dropped and the
     * others are kept. Otherwise an InteractionInfo is dropped only when its controls are null or
     * empty.
     */
    public static List<com.xiaomi.ai.api.common.Context> buildContextList(RequestInfo interactionInfo) {
        List<com.xiaomi.ai.api.common.Context> list = new ArrayList<>();
        List<ContextPayload> payloads =
                ConversationManager2.getInstance().getEngine().getInteractionPayloads();
        boolean isWakeupTrigger = false;
        // Both strings must be non-empty; if either is empty, interaction contexts that have
        // controls are still reported.
        if (interactionInfo != null && !TextUtils.isEmpty(interactionInfo.queryOrigin)
                && !TextUtils.isEmpty(interactionInfo.query)) {
            isWakeupTrigger = true;
            LogUtils.d(TAG, "remove interaction context");
        } else {
            LogUtils.d(TAG,  "add interaction context");
        }

        if (payloads != null) {
            for (ContextPayload payload : payloads) {
                if (payload == null) {
                    continue;
                }
                if (payload instanceof UIController.InteractionInfo) {
                    // controls可能为空值，不需要上报
                    UIController.InteractionInfo info = (UIController.InteractionInfo) payload;
                    // The wakeup check comes first, so controls are not inspected once interaction
                    // context is being removed.
                    if (isWakeupTrigger || (null == info.getControls())
                            ||  info.getControls().size() == 0) {
                        continue;
                    }
                }
                list.add(APIUtils.buildContext(payload));
            }
        }
        return list;
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void release() {
        if (executor != null) {
            // shutdownNow interrupts a running refresh, so its message may never be sent.
            executor.shutdownNow();
            executor = null;
        }
        if (receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void submitRefresh(final RequestInfo request) {
        // Stored even when the refresh below is skipped, so the receiver reads the newest request;
        // a task already running keeps the request it captured.
        interactionInfo = request;
        ThreadPoolExecutor threadPoolExecutor = executor;
        // A missing pool, or one closed by release, is replaced before any submit.
        if (threadPoolExecutor == null || threadPoolExecutor.isShutdown()) {
            LogUtils.g(TAG, "need create pool");
            threadPoolExecutor =
                    (ThreadPoolExecutor) ThreadPoolManager.newSingleExecutor("AsyncContext");
        }
        // A task that is queued or running blocks a new one, so at most one refresh is in flight;
        // a fresh pool has neither and always takes the else branch.
        if (threadPoolExecutor.getQueue().size() > 0
                || threadPoolExecutor.getActiveCount() > 0) {
            LogUtils.g(TAG, "Async context refresh is Running");
        } else {
            try {
                threadPoolExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        List list = new ArrayList();
                        Message msg = Message.obtain();
                        msg.what = 4;
                        // A null request counts as not needing TTS. Example: needTts false sends a
                        // list holding one disabled-TTS control; needTts true sends an empty list.
                        boolean needTts = request != null && request.needTts;
                        if (!needTts) {
                            list.add(APIUtils.buildContext(
                                    ExecutionControls.createTtsDisabledControl()));
                        }
                        msg.obj = list;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception rejectedExecutionException) {
                // A rejected submit is only logged; the pool is still kept in executor below.
                LogUtils.h(TAG, "Thread pool reject the task",
                        rejectedExecutionException);
            }
            // Saved only after a submit attempt, so the next call reuses this pool instead of
            // creating another.
            executor = threadPoolExecutor;
        }
    }
}
