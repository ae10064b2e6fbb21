/*
 * Drives speech and text requests to an engine client, with most work queued on a handler bound to
 * its own looper so it runs one step at a time. startSpeech and startQuery each queue three steps:
 * record the current request, gather contexts (message 1 or 2) and run startSpeechInternal.
 * startSpeechInternal builds a DialogState and either starts ASR, sends NLP at once, or first
 * plays the query text through TextAnimTask, whose NlpFinishListener posts the NLP start back to
 * the handler. Contexts from up to four providers collect in two shared lists: pendingContexts,
 * attached to the next NLP request, and cacheContexts, pushed to the client while a request runs.
 * freshSession marks requests local-only until one has been sent.
 */
package com.xiaomi.voiceassistant.execute;

import android.os.Handler;
import android.os.Message;
import android.os.Trace;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.AsrRequest;
import com.xiaomi.ai.DialogState;
import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.SelectedVendorTtsRequest;
import com.xiaomi.ai.ClientRequest;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.voiceassist.baselibrary.utils.SimpleTask;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.utils.SoundPoolHelper;
import app.galdera.GalderaProxy;
import app.intent.CardStateHelper;
import app.voice.assistant.WakeupAssistant;
import debug.DebugUtil;
import report.ReportManager;
import speechrequest.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SpeechEngineTask extends ContextDelegate {
    private static final String TAG = "SpeechEngineTask";
    /**
     * Set lazily by getInstance and reset only inside destroy's queued runnable, and only when a
     * client exists.
     */
    public static SpeechEngineTask instance = null;
    public DialogState dialogState = null;
    public ClientRequest clientRequest = null;
    public AsrRequest asrRequest = null;
    // 1: asr only, 8: nlp only, 16: nlp after the query text was shown
    public int requestMode = 0;
    /**
     * Written only from runnables on the handler (setCurrentRequestAsync, stopSpeech).
     */
    public RequestInfo currentRequest;
    /**
     * Volatile because keepSession writes it on the caller's thread while the handler reads it;
     * sending a request clears it and clearSession sets it again.
     */
    public volatile boolean freshSession = true;
    /**
     * Set once ASR or NLP has gone to the client and cleared by forceStopEngine; addNlpContexts
     * uses it to drop async lists before any request and to trim RenewSession from the cache.
     */
    public boolean requestStarted = false;

    /**
     * Filled by message 2 and by startNlpRequest's merges, then given to the dialog state; emptied
     * as a whole only by resetState.
     */
    public List<Context> pendingContexts = new ArrayList<>();
    /**
     * Pushed whole to the client by updateContext on messages 1 and 4; emptied by forceStopEngine
     * and resetState.
     */
    public List<Context> cacheContexts = new ArrayList<>();

    /**
     * Only the latest animation is kept; a new one cancels this one first.
     */
    public TextAnimTask textAnimTask;
    // keys: 1 cache, 2 sync, 4 async, 8 dynamic
    public Map<Integer, BaseContextProvider> contextProviders;

    /**
     * Message 4 carries a list of contexts; messages 1 (speech) and 2 (text query) carry a
     * RequestInfo and trigger context gathering. Runnables and messages run in the order they were
     * queued.
     */
    public Handler handler = new Handler(HandlerThreadManager
            .getLooper2("Speech-Task")) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // contexts delivered asynchronously by a provider
                case 4:
                    // The sender must put a List of Context in obj; addNlpContexts drops it if it
                    // is empty or no request has started.
                    List<Context> asyncContexts = (List<Context>) msg.obj;
                    LogUtils.d(TAG, "add Async context");
                    addNlpContexts(asyncContexts, msg.what, true);
                    break;
                // 1: speech started, 2: text query started
                case 1:
                case 2:
                    // Without the provider map, built by the runnable the constructor queues, no
                    // contexts are gathered and the request goes on without them.
                    if (contextProviders == null || contextProviders.size() == 0) {
                        LogUtils.error(TAG, "context error");
                        return;
                    }
                    RequestInfo requestInfo = (RequestInfo) msg.obj;
                    List<Context> dynamicContexts = new ArrayList<>();
                    DynamicContext dynamicProvider = (DynamicContext) contextProviders.get(8);
                    if (dynamicProvider != null) {
                        List<Context> temp = dynamicProvider.getContexts(requestInfo);
                        dynamicContexts.addAll(temp);
                    }
                    // Cache entries replace dynamic entries with the same full name and are
                    // appended: dynamic [X, Y] with cache [y, Z] gives [X, y, Z].
                    CacheContext cacheProvider = (CacheContext) contextProviders.get(1);
                    if (cacheProvider != null) {
                        List<Context> cacheContexts = cacheProvider.refreshAndGetContexts();
                        mergeContexts(cacheContexts, dynamicContexts);
                    }
                    // Disabling dynamic context skips everything below, including the sync
                    // snapshot and the async refresh, though the merged list was already built.
                    if (requestInfo != null && requestInfo.disableDynamicContext) {
                        LogUtils.d(TAG, "DynamicContext: disable");
                    } else {
                        if (dynamicContexts.size() > 0) {
                            LogUtils.d(TAG, "add cache and dynamic context");
                            // For message 2 the list goes into pendingContexts; for message 1 it
                            // is merged into cacheContexts and pushed to the client.
                            addNlpContexts(dynamicContexts, msg.what, false);
                        }
                        SyncContext syncProvider = (SyncContext) contextProviders.get(2);
                        if (syncProvider != null) {
                            syncProvider.cacheLastContext();
                        }
                        // Only speech asks the async provider to refresh; text queries never do.
                        if (1 == msg.what) {
                            AsyncContext asyncProvider = (AsyncContext) contextProviders.get(4);
                            if (asyncProvider != null) {
                                asyncProvider.submitRefresh(requestInfo);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 15 is 1|2|4|8, so all four providers are registered, but on the handler thread, after this
     * returns.
     */
    public SpeechEngineTask() {
        super();
        initContextProviders(15);
    }

    /**
     * Double-checked lazy creation; after destroy has cleared the instance, the next call builds a
     * new task with new providers.
     */
    public static SpeechEngineTask getInstance() {
        if (instance == null) {
            synchronized (SpeechEngineTask.class) {
                if (instance == null) {
                    instance = new SpeechEngineTask();
                }
            }
        }
        return instance;
    }

    /**
     * force stop engine
     */
    public final void forceStopEngine(boolean interruptedByKeyEvent, int interruptFrom) {

        // Not queued itself; stopSpeech runs it on the handler. Clearing requestStarted makes
        // addNlpContexts drop async lists until a new request starts.
        cacheContexts.clear();
        requestStarted = false;
        client.forceStop(interruptedByKeyEvent, interruptFrom);
    }

    /**
     * Builds the contexts each NLP request carries: the task-state context, the async provider's
     * list for this request and the extra context when one exists. In startNlpRequest these
     * override entries with the same name.
     */
    public final List<Context> buildContexts(RequestInfo requestInfo) {
        Trace.beginSection("SET.gCFQ");
        List<Context> contexts = new ArrayList<>();
        contexts.add(DynamicContext.getTaskStateContext());
        contexts.addAll(AsyncContext.buildContextList(requestInfo));
        Context quickAppStateContext = DynamicContext.getExtraContext();
        if (quickAppStateContext != null) {
            if (DebugUtil.isDebugOn()) {
                LogUtils.d(TAG, "quickAppStateContext = " + quickAppStateContext);
            }
            contexts.add(quickAppStateContext);
        }
        Trace.endSection();
        return contexts;
    }

    /**
     * Each set bit adds the provider stored under that key and replaces any provider already
     * there. Cache and async providers get the handler.
     */
    public final void initContextProviders(final int flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (contextProviders == null) {
                    contextProviders = new HashMap<>();
                }
                if ((flag & 1) != 0) {
                    contextProviders.put(1, new CacheContext(handler));
                }
                if ((flag & 2) != 0) {
                    contextProviders.put(2, new SyncContext());
                }
                if ((flag & 4) != 0) {
                    contextProviders.put(4, new AsyncContext(handler));
                }
                if ((flag & 8) != 0) {
                    contextProviders.put(8, new DynamicContext());
                }
            }
        });
    }

    /**
     * Changes only the second list, in place: each dynamic entry whose full name equals, ignoring
     * case, that of any cache entry is removed, then all cache entries are appended, so the first
     * list wins. Null entries never match and stay.
     */
    public final void mergeContexts(List<Context> cacheContexts, List<Context> dynamicContexts) {
        for (Iterator<Context> iterator1 = dynamicContexts.iterator(); iterator1.hasNext(); ) {
            Context dynamicContext = iterator1.next();
            for (Context cacheContext : cacheContexts) {
                if (dynamicContext != null && cacheContext != null &&
                        dynamicContext.getFullName().equalsIgnoreCase(cacheContext.getFullName())) {
                    LogUtils.d(TAG, "remove duplicate: " + dynamicContext.getFullName());
                    iterator1.remove();
                    break;
                }
            }
        }
        dynamicContexts.addAll(cacheContexts);
    }

    /**
     * Queued so the current request and CardStateHelper.currentApp change on the handler before
     * the steps queued after it; requestInfo must be non-null by then.
     */
    public final void setCurrentRequestAsync(final RequestInfo requestInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentRequest = requestInfo;
                CardStateHelper.currentApp = requestInfo.queryOrigin;
            }
        });
    }

    /**
     * Writes the query into the dialogState field, the one startSpeechInternal built last, and
     * sends it with the clientRequest field. With no dialog state it does nothing; with an empty
     * query it logs and returns.
     */
    public final void startNlpAfterShown(SpeechModel speechModel, RequestInfo requestInfo) {
        LogUtils.d(TAG, "startNlpAfterShown with model");
        if (speechModel == null) {
            LogUtils.error(TAG, "speechModel == null");
            return;
        }
        String querys = speechModel.getQuery();
        if (null != dialogState) {
            if (!TextUtils.isEmpty(querys)) {
                LogUtils.d(TAG, "set query");
                dialogState.setDomain(querys);
            } else {
                LogUtils.error(TAG, "query == null");
                return;
            }
            if (DebugUtil.isDebugOn()) {
                LogUtils.d(TAG, "query = " + speechModel.getQuery());
            }
            startNlpRequest(dialogState, clientRequest, requestInfo);
        }
    }

    // query to engine
    public final void startNlpRequest(DialogState dialogState, ClientRequest clientRequest, RequestInfo requestInfo) {
        // Does nothing without a client. Contexts are layered into pendingContexts so later merges
        // win: the dialog's own, then buildContexts. Example: pending [a], dialog [A2, B], built
        // [b2] gives [A2, b2] when the names match ignoring case.
        LogUtils.d(TAG, "startNlpRequest direct: " + freshSession);
        if (client != null) {
            dialogState.setLocalOnly(freshSession);
            mergeContexts(dialogState.getContexts(), pendingContexts);
            // This local hides the field; the next merge folds it into this.pendingContexts, which
            // is the list that is sent.
            List<Context> pendingContexts = buildContexts(requestInfo);
            mergeContexts(pendingContexts, this.pendingContexts);
            // Only a fresh session with a valid wake-up and no TTS keeps the wake-up,
            // request-control and renew-session contexts; otherwise they are removed before
            // sending.
            final boolean isQuery = freshSession && WakeupAssistant.isWakeUpValid()
                    && (requestInfo == null || !requestInfo.needTts);
            if (!isQuery) {
                for (Iterator<Context> iterator = this.pendingContexts.iterator();
                     iterator.hasNext(); ) {
                    Context context = iterator.next();
                    if ("General.ThirdPartyWakeupState".equalsIgnoreCase(context.getFullName())) {
                        LogUtils.d(TAG, "remove ThirdPartyWakeupState in text query cache");
                        iterator.remove();
                        continue;
                    }
                    if ("Execution.RequestControl".equalsIgnoreCase(context.getFullName())) {
                        LogUtils.d(TAG, "remove TTS in text query cache");
                        iterator.remove();
                        continue;
                    }
                    if ("General.RenewSession".equalsIgnoreCase(context.getFullName())) {
                        LogUtils.d(TAG, "remove renewSession in text query cache");
                        iterator.remove();
                    }
                }
            }
            dialogState.setContexts(this.pendingContexts);
            client.startNlpRequest(dialogState, clientRequest);
            // From here on, freshSession is false, so later requests are not local-only until
            // clearSession runs.
            requestStarted = true;
            freshSession = false;
        }
    }

    /**
     * The NLP request starts only when the new task calls onFinish, through NlpStartRunnable on
     * the handler.
     */
    public final void startNlpRequestAfterShown(DialogState dialogState, RequestInfo requestInfo) {
        LogUtils.d(TAG, "startNlpRequestAfterShown");
        if (null != textAnimTask) {
            textAnimTask.cancel(true);
            textAnimTask = null;
        }
        textAnimTask = new TextAnimTask(requestInfo, new NlpFinishListener(this, dialogState, requestInfo));
        textAnimTask.setTag("TextAnimAsyncTask").execute();
    }

    /**
     * Plays a start tone unless GalderaProxy reports itself enabled, then starts capture. vad is
     * passed inverted, and the recognize event's id is sent, or NULL_EVENT_ID when no event was
     * set.
     */
    public final void startRecording(RequestInfo requestInfo) {
        if (!GalderaProxy.getInstance().isGalderaEnabled()) {
            // not galdera mode dispatchTone tip sound
            SoundPoolHelper.getInstance().dispatchTone(3,
                    SoundPoolHelper.PoolType.STREAM_SYSTEM, false);
        }
        //start record
        client.startRecord(requestInfo.sourceType, !requestInfo.vad, requestInfo.lastFromNorteTra,
                requestInfo.forEvaluate, requestInfo.evaluateWavPath, requestInfo.useManualVad,
                requestInfo.recognizeEvent != null ? requestInfo.recognizeEvent.getId() : "NULL_EVENT_ID");
    }

    // content to engine
    public final void startSpeechInternal(RequestInfo requestInfo) {
        // queryType picks the mode: negative gives ASR (1), 1 gives immediate NLP (8) and 2 gives
        // NLP after display (16); any other value keeps the previous requestMode. Each call builds
        // a new DialogState but reuses clientRequest and asrRequest.
        LogUtils.d(TAG, "startSpeechInternal");
        if (null == requestInfo) {
            LogUtils.error(TAG, "data error");
            Trace.endSection();
            return;
        }
        if (requestInfo.queryType < 0) {
            requestMode = 1;
        } else if (requestInfo.queryType == 1) {
            requestMode = 8;
        } else if (requestInfo.queryType == 2) {
            requestMode = 16;
        }
        ConversationManager2.getInstance().startRecognition(false);
        dialogState = new DialogState();
        // startNlpRequest sets the same flag again from freshSession.
        if (freshSession) {
            dialogState.setLocalOnly(true);
        }
        dialogState.setFinished(requestInfo.useOfflineNlp);
        dialogState.setRequestId("2.2");
        dialogState.setMicOpen(true);
        dialogState.setEnabled(false);
        dialogState.setContexts(requestInfo.contextList);

        // Built once with two retries and reloaded on each call; a request without TTS nulls the
        // field, so no TTS request goes out and the next call builds a new one.
        if (null == clientRequest) {
            clientRequest = new SelectedVendorTtsRequest();
            clientRequest.setRetryCount(2);
        }
        ((SelectedVendorTtsRequest) clientRequest).loadVendorSetting();

        boolean vad = requestInfo.vad;
        if (!requestInfo.needTts) {
            clientRequest = null;
        }
        // The audio format and input mode are set only when the ASR request is first built; the
        // fields below change on every call.
        if (null == asrRequest) {
            asrRequest = new AsrRequest();
            asrRequest.setEnabled(true);
            asrRequest.setAudioFormat((short) 4, 32000, 1280);
            asrRequest.setDataInputMode(AsrRequest.DataInputMode.DATA_INPUT_MODE_BUFFER);
        }
        asrRequest.setRecognizeEvent(requestInfo.recognizeEvent);
        String query = requestInfo.query;
        switch (requestMode) {
            // The language falls back from the request to the engine's dialect, then to
            // cmn-Hans-CN, and is written back into the request.
            case 1: {
                String lang = requestInfo.lang;
                if (TextUtils.isEmpty(lang)) {
                    lang = ConversationManager2.getInstance().getEngine().getDialect();
                    if (lang == null) {
                        lang = "cmn-Hans-CN";
                    }
                    requestInfo.lang = lang;
                    if (DebugUtil.isDebugOn()) {
                        LogUtils.d(TAG, "asrRequest setLang dialectTag = "
                                + lang + " vad " + vad);
                    }
                }

                int asrHeadTimeout = requestInfo.asrHeadTimeout;
                LogUtils.d(TAG, "asrRequest setLang dialectTag = " + requestInfo.lang
                        + "\nvad = " + vad + "\nasrHeadTimeout = " + asrHeadTimeout);
                asrRequest.setLang(requestInfo.lang);
                // vad=false gives disableVad=true, timeout 3600 and continuous mode; vad=true
                // gives timeout 30 and single-shot mode.
                asrRequest.setDisableVad(!vad);
                asrRequest.setTimeout(!vad ? 3600 : 30);
                asrRequest.setContinuousMode(!vad);
                asrRequest.setHeadTimeout(asrHeadTimeout);
                asrRequest.setManualVad(requestInfo.useManualVad);
                // Without a client nothing is sent and the session stays fresh.
                if (null != client) {
                    client.startSpeechRecognize(asrRequest, dialogState, clientRequest);
                    requestStarted = true;
                    freshSession = false;
                }
            }
            break;
            // An empty query only logs and leaves the new dialogState in the field.
            case 8: {
                if (!TextUtils.isEmpty(query)) {
                    dialogState.setDomain(query);
                    startNlpRequest(dialogState, clientRequest, requestInfo);
                } else {
                    LogUtils.error(TAG, "query == null");
                }
            }
            break;
            // Like mode 8, but the request waits for the text animation.
            case 16: {
                if (!TextUtils.isEmpty(query)) {
                    dialogState.setDomain(query);
                    startNlpRequestAfterShown(dialogState, requestInfo);
                } else {
                    LogUtils.error(TAG, "query == null");
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Keeps asrRequest and the providers; removing queued work also drops requests that were
     * queued but have not run.
     */
    public final void resetState() {
        dialogState = null;
        clientRequest = null;
        cacheContexts.clear();
        pendingContexts.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the queue first, so a request queued but not yet run never starts, then on the
     * handler calls start on each provider, force-stops the engine and clears the current request.
     */
    @Override
    public void stopSpeech(final boolean interruptedByKeyEvent, final int interruptFrom) {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != contextProviders && contextProviders.size() > 0) {
                    for (int item : contextProviders.keySet()) {
                        contextProviders.get(item).start();
                    }
                }
                forceStopEngine(interruptedByKeyEvent, interruptFrom);
                currentRequest = null;
            }
        });
    }

    /**
     * Runs on the caller's thread; the next request is sent without local-only.
     */
    @Override
    public void keepSession() {
        freshSession = false;
    }

    /**
     * Order matters: the ASR start runs before message 1, so requestStarted is already set and the
     * contexts gathered go to the client through cacheContexts.
     */
    @Override
    public void startSpeech(final RequestInfo requestInfo) {
        LogUtils.d(TAG, "startSpeech");
        setCurrentRequestAsync(requestInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                SpeechRecognizer.Recognize recognize = new SpeechRecognizer.Recognize();
                requestInfo.recognizeEvent = APIUtils.buildEvent(recognize);
                startSpeechInternal(requestInfo);
                startRecording(requestInfo);
            }
        });
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = requestInfo;
        handler.sendMessage(msg);
    }

    @Override
    public EngineBridge getClient() {
        return client;
    }

    @Override
    public RequestInfo getCurrentRequest() {
        return currentRequest;
    }

    /**
     * Clears the queue and reports the NLP start, even for a null request. Message 2 is queued
     * before startSpeechInternal, so pendingContexts is filled before startNlpRequest reads it. An
     * empty query returns after the current-request update was already queued.
     */
    @Override
    public void startQuery(final RequestInfo requestInfo) {
        handler.removeCallbacksAndMessages(null);
        ReportManager.getInstance().onNlpStart();
        if (null == requestInfo) {
            LogUtils.error(TAG, "data error");
            return;
        }
        setCurrentRequestAsync(requestInfo);
        if (TextUtils.isEmpty(requestInfo.query)) {
            LogUtils.error(TAG, "query == null");
            return;
        }
        String queryFrom = requestInfo.queryOrigin;
        LogUtils.error(TAG, "query from = " + queryFrom);
        // A query whose origin contains app_query_list interrupts the ongoing conversation first.
        if (!TextUtils.isEmpty(queryFrom) && queryFrom.contains("app_query_list")) {
            ConversationManager2.getInstance().interrupt();
        }
        // queryType is always overwritten, so startQuery reaches only mode 8 or 16, never ASR.
        if (!requestInfo.needPrepareContext) {
            // 不需要等待 context 处理完毕的直接查询 query，重置 type
            requestInfo.queryType = 1;
        }else{
            // 需要等待 context 处理完毕的查询
            requestInfo.queryType = 2;
        }
        ConversationManager2.getInstance().startRecognition(false);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = requestInfo;
        handler.sendMessage(msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                startSpeechInternal(requestInfo);
            }
        });
    }

    /**
     * Runs after the work already queued; releaseClient then drops anything queued behind it.
     */
    @Override
    public void destroy() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    client.releaseEngine();
                    releaseClient();
                    instance = null;
                }
            }
        });
    }

    /**
     * Logs the caller's stack. The fresh session lets startNlpRequest keep the wake-up contexts
     * again.
     */
    @Override
    public void clearSession() {
        LogUtils.d(TAG, "clearSession called: " + LogUtils.getStackTraceString(new Throwable()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != contextProviders && contextProviders.size() > 0) {
                    for (int item : contextProviders.keySet()) {
                        contextProviders.get(item).resetClickState();
                    }
                }
                LogUtils.d(TAG, "clearSession called");
                freshSession = true;
            }
        });
    }

    /**
     * Runs after work already queued; skipped when there is no client.
     */
    @Override
    public void sendEvent(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    client.startWithEvent(event);
                }
            }
        });
    }

    //tts
    @Override
    public void speak(final ClientRequest request, final boolean reliableTts) {
        // Unlike sendEvent, this requires client to be set when the runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                client.speak(request, reliableTts, null);
            }
        });
    }

    /**
     * Releases every non-null provider but keeps the map, clears the queue again, then calls the
     * superclass release.
     */
    @Override
    public void releaseClient() {
        resetState();
        if (null != contextProviders && contextProviders.size() > 0) {
            for (int item : contextProviders.keySet()) {
                BaseContextProvider provider = contextProviders.get(item);
                if (provider != null) {
                    provider.release();
                }
            }
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        super.releaseClient();
    }

    /**
     * Message 2 feeds pendingContexts; messages 1 and 4 merge into cacheContexts and push the
     * whole cache, only when a client exists. Empty or null input does nothing.
     */
    public final void addNlpContexts(List<Context> contexts, int msg, boolean fromAsync) {
        List<Context> temContexts = contexts;
        if (null == temContexts || temContexts.size() <= 0) {
            return;
        }
        if (4 == msg && !requestStarted) {
            LogUtils.error(TAG, "no need add async context before request");
            return;
        }
        if (msg == 2) {
            mergeContexts(contexts, pendingContexts);
        } else {
            if (null != client) {
                // Before a request starts, a non-async update removes only the first
                // General.RenewSession entry from the cache.
                if (!requestStarted && !fromAsync) {
                    Iterator<Context> iterator = cacheContexts.iterator();
                    while (iterator.hasNext()) {
                        Context item = iterator.next();
                        if ("General.RenewSession".equalsIgnoreCase(item.getFullName())) {
                            LogUtils.d(TAG, "remove renewSession in mCacheContext");
                            iterator.remove();
                            break;
                        }
                    }
                }
                mergeContexts(contexts, cacheContexts);
                LogUtils.d(TAG, "addNlpData msg: " + msg);
                client.updateContext(cacheContexts);
            }
        }
    }

    /**
     * Shows the query through the request's listener according to the showType bits, then calls
     * finishListener.onFinish. Bit 2 adds a character every WORD_PER_MS, bit 1 shows all at once,
     * and bit 4 shows nothing and turns off error display; they are tested in that order.
     */
    @RequiresApi(api = 3)
    public class TextAnimTask extends SimpleTask<Void> {
        // 10 字/s
        private static final int WORD_PER_MS = 100;
        public final RequestInfo requestInfo;
        public final FinishListener finishListener;

        public TextAnimTask(RequestInfo requestInfo, FinishListener finishListener) {
            this.requestInfo = requestInfo;
            this.finishListener = finishListener;
        }

        /**
         * Example: query abc with showType 2 gives onResult a, ab, abc about 100 ms apart, then
         * onPartialResult abc, then onFinish. showType 0 needs no listener and goes straight to
         * onFinish unless cancelled.
         */
        @Override
        public Void doInBackground() {
            final RequestInfo requestInfo = this.requestInfo;
            // checkNotNull
            if (requestInfo == null) {
                LogUtils.error(TAG, "requestInfo must be correct!");
                return null;
            }

            RequestInfo.Listener rqListener = requestInfo.listener;
            String rQSpeechText = requestInfo.query;
            int showType = requestInfo.showType;
            // must have listener when show text type is partial or result
            if (rqListener == null && showType > 0) {
                LogUtils.error(TAG, "listener must be correct!");
                return null;
            }

            if (TextUtils.isEmpty(rQSpeechText)) {
                LogUtils.error(TAG, "query == null");
                return null;
            }

            int textLength = rQSpeechText.length();
            if (textLength > 0) {
                int shownLength = 0;
                // show the text char by char
                if ((showType & 2) != 0) {
                    if (null == rqListener) {
                        LogUtils.error(TAG, "listener == null showType = " + showType);
                        return null;
                    }
                    // The sleep comes before each update, so the first character shows after one
                    // interval; an interrupt calls onError and skips onFinish.
                    while (shownLength < textLength) {
                        String partial = rQSpeechText.substring(0, ++shownLength);
                        try {
                            Thread.sleep(WORD_PER_MS);
                        } catch (InterruptedException e) {
                            // discard remaining partial items
                            LogUtils.error(TAG, "InterruptedException partial error");
                            rqListener.onError();
                            return null;
                        }
                        rqListener.onResult(partial);
                    }
                } else if ((showType & 1) != 0) {
                    // show the whole text at once
                    if (null == rqListener) {
                        LogUtils.error(TAG, "listener == null showType = " + showType);
                        return null;
                    }
                    shownLength = textLength;
                } else if ((showType & 4) != 0) {
                    client.setDonotShowError(true);
                    shownLength = textLength;
                }
                // A positive showType without bits 1, 2 or 4 leaves shownLength at 0 and never
                // calls onFinish; bit 4 together with bit 1 or 2 skips onPartialResult.
                if (shownLength == textLength || showType <= 0) {
                    if (showType > 0 && (showType & 4) == 0) {
                        if (null == rqListener) {
                            LogUtils.error(TAG, "listener == null showType = " + showType);
                            return null;
                        }
                        rqListener.onPartialResult(rQSpeechText);
                        // A task cancelled during the animation still shows the text but does not
                        // start NLP.
                        if (isCancelled()) {
                            return null;
                        }
                        finishListener.onFinish();
                    } else {
                        if (isCancelled()) {
                            LogUtils.error(TAG, "task cancelled give up start speech request");
                        } else {
                            finishListener.onFinish();
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Called from the task's background work once the text is shown.
     */
    public interface FinishListener {
        void onFinish();
    }
}
