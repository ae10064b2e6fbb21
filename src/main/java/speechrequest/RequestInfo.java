/*
 * Builds a speech request description from an Intent's extras and carries it as public, mutable
 * fields. fromIntent reads every extra with a fallback default, works out whether the request came
 * from Bluetooth using the query origin, and parses serialized contexts into Context objects. It
 * then logs the result through toString. textInput, requestId and recognizeEvent are not filled by
 * fromIntent and keep their Java defaults until other code assigns them. The Listener given to
 * fromIntent is stored so the request can later deliver final results, partial results or errors.
 */
package speechrequest;

import android.content.Intent;
import android.os.Trace;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestInfo {
    public static RequestInfo fromIntent(Intent intent, Listener listener) {
        // The trace section covers the whole parse and is closed just before the return.
        Trace.beginSection("RI.gRI");
        // A null intent is replaced by an empty one, so every field takes its default; for
        // example, sourceType becomes 1, vad true, queryType -1, asrHeadTimeout -1, and the string
        // fields null.
        if (intent == null) {
            intent = new Intent();
        }
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.listener = listener;
        requestInfo.evaluateWavPath = intent.getStringExtra("evaluate_wav_path");
        requestInfo.sourceType = intent.getIntExtra("source_type", 1);
        requestInfo.vad = intent.getBooleanExtra("is_vad", true);
        requestInfo.lastFromNorteTra = intent.getBooleanExtra("is_last_from_voice_trigger", false);
        requestInfo.forEvaluate = intent.getBooleanExtra("is_for_evaluate", false);
        requestInfo.startSound = intent.getBooleanExtra("is_start_sound", false);
        requestInfo.useOfflineNlp = intent.getBooleanExtra("use_offline_nlp", true);
        requestInfo.queryType = intent.getIntExtra("query_type", -1);
        requestInfo.query = intent.getStringExtra("assist_query");
        requestInfo.queryOrigin = intent.getStringExtra("queryOrigin");
        requestInfo.showType = intent.getIntExtra("assist_text_shown", 0);
        requestInfo.needTts = intent.getBooleanExtra("need_tts", true);
        requestInfo.startTime = intent.getLongExtra("start_time", 0);
        requestInfo.traceId = intent.getStringExtra("trace_id");
        // Requests started from a Bluetooth device
        if (!TextUtils.isEmpty(requestInfo.queryOrigin)) {
            requestInfo.bluetoothTrigger = TextUtils.equals(requestInfo.queryOrigin, "BluetoothStreamLongPress")
                    || TextUtils.equals(requestInfo.queryOrigin, "BluetoothStreamSinglePress")
                    || TextUtils.equals(requestInfo.queryOrigin, "AutoOpenMicBluetooth")
                    || TextUtils.equals(requestInfo.queryOrigin, "full_duplex_restart_bluetooth");
        }
        // Each string is parsed on its own, and a string that throws IOException is logged and
        // skipped. A three-item extra with one bad entry therefore yields two contexts, and a
        // missing extra leaves the list empty.
        ArrayList<String> contextList = intent.getStringArrayListExtra("assist_context");
        if (contextList != null) {
            for (String contextString : contextList) {
                try {
                    requestInfo.contextList.add(APIUtils.readContext(contextString));
                } catch (IOException e) {
                    LogUtils.error("RequestInfo", "parse context error: ", e);
                }
            }
        }
        requestInfo.needShortcutContext = intent.getBooleanExtra("shortcut", false);
        requestInfo.shortcutContext = intent.getStringExtra("shortcut_context_item");
        requestInfo.needPrepareContext = intent.getBooleanExtra("need_prepare_async_context", true);
        requestInfo.preferredSkills = intent.getStringExtra("preferred_skills");
        requestInfo.asrHeadTimeout = intent.getIntExtra("asrHeadTimeout", -1);
        requestInfo.lang = intent.getStringExtra("lang");
        requestInfo.disableDynamicContext = intent.getBooleanExtra("disableDynamicContext", false);
        requestInfo.destLang = intent.getStringExtra("dest_lang");
        requestInfo.version = intent.getStringExtra("version");
        requestInfo.useManualVad = intent.getBooleanExtra("is_manual_vad", false);
        // The log line is built from toString, so it holds only the fields listed there.
        LogUtils.info("RequestInfo", "request info:  " + requestInfo);
        Trace.endSection();
        return requestInfo;
    }

    public String evaluateWavPath;

    public int sourceType;
    public boolean vad;
    public boolean lastFromNorteTra;

    public boolean forEvaluate;

    public boolean startSound;
    public boolean needTts;

    public boolean useOfflineNlp;

    public int queryType;
    public String query;
    public String queryOrigin;

    public int showType;
    public long startTime;
    public boolean bluetoothTrigger;
    /**
     * Created with the object so it is never null, and fromIntent only appends to it.
     */
    public List<Context> contextList = new ArrayList<Context>();
    /**
     * Not read from the intent; it stays null unless set elsewhere.
     */
    public String textInput;
    public boolean needPrepareContext;
    public boolean needShortcutContext;
    public String shortcutContext;
    public String preferredSkills;
    public int asrHeadTimeout;
    public String lang;
    public String traceId;
    /**
     * Neither requestId nor recognizeEvent is set by fromIntent.
     */
    public String requestId;
    public boolean disableDynamicContext;
    public Listener listener;
    public Event<SpeechRecognizer.Recognize> recognizeEvent;
    public String destLang;

    public String version;
    public boolean useManualVad;

    @Override
    public String toString() {
        // Prints one "label: value" pair per line. It leaves out several fields, such as traceId,
        // startTime, bluetoothTrigger, contextList, preferredSkills and the listener.
        return "evaluateWavPath: " + evaluateWavPath +
                "\nsourceType: " + sourceType +
                "\nvad: " + vad +
                "\nlastFromNorteTra: " + lastFromNorteTra +
                "\nforEvaluate: " + forEvaluate +
                "\nstartSound: " + startSound +
                "\nneedTts: " + needTts +
                "\nuseOfflineNlp: " + useOfflineNlp +
                "\ntextQueryType: " + queryType +
                "\nquery: " + query +
                "\nqueryFrom: " + sourceType +
                "\nshowType: " + showType +
                "\nneedPrepareContext: " + needPrepareContext +
                "\nneedShortcutContext: " + needShortcutContext +
                "\nshortcutContext: " + shortcutContext +
                "\nasrHeadTimeout: " + asrHeadTimeout +
                "\nlang: " + lang +
                "\ndisableDynamicContext: " + disableDynamicContext +
                "\ndest_lang: " + destLang +
                "\nversion: " + version +
                "\nuseManualVad: " + useManualVad;
    }

    /**
     * Receives the outcome of a request: final text through onResult, interim text through
     * onPartialResult, and onError with no detail.
     */
    public interface Listener {
        void onResult(String result);

        void onPartialResult(String result);

        void onError();
    }
}
