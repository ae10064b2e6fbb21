/*
 * Collects the millisecond timestamps and the outcome of one voice session in a
 * SessionReporterBuilder, then sends them once as a JSON node. The setters fill fields and leave 0
 * for anything not recorded. report is reached through setCancel, through setError, or through a
 * 5-second delayed task posted once both the UI time and the exec-end time are known. report sends
 * only when the builder was started and has not sent yet. buildReporter then assembles eventId,
 * result and timestamps, and SessionReporter.report passes the node to ConversationManager2's
 * onSessionState and, in debug mode, to the log and perf.txt.
 */
package report;

import android.text.TextUtils;

import app.common.ThreadUtil;
import app.intent.VadUtils;
import app.intent.FullDuplexUtils;

import com.jalririx.common.utils.LogUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkStateReceiver;
import com.xiaomi.voiceassistant.ConversationManager2;

import debug.DebugUtil;

public class SessionReporter {
    public ObjectNode node;

    /**
     * Holds one session's state. The finished flag makes it single-use, so ReportManager replaces
     * it once finished is true.
     */
    public static class SessionReporterBuilder {
        public long asrRecvFinal = 0;
        public long asrRecvLocal = 0;
        public long asrSendFirst = 0;
        public long asrStart = 0;
        public String errorMessage = "";
        public long execBegin = 0;
        public long execEnd = 0;
        public long execSim = 0;
        public long execTts = 0;
        public long execUi = 0;
        public String eventId = "";
        /**
         * Set once by report. Volatile so that isFinished, read by ReportManager, sees a report
         * made by the delayed work-thread task.
         */
        public volatile boolean finished = false;
        public long firstPartial = 0;
        public long firstText = 0;
        public boolean fullCard = false;
        public int cancelCode = 0;
        public int errorCode = 0;
        public boolean offline = false;
        public boolean offlineResult = false;
        public long recordStart = 0;
        public long nlpRecvFinish = 0;
        public long nlpRecvLocal = 0;
        public long nlpRecvNlp = 0;
        public long nlpRecvStart = 0;
        public long nlpSend = 0;
        public long nlpStart = 0;
        public long pwaWebviewStart = 0;
        public long quickappStart = 0;
        public long quickappBeforeLoadRpk = 0;
        public long stopCapture = 0;
        /**
         * Set by startSession, setNlpStart or setRecordStart; while it is false, report sends
         * nothing and leaves finished false.
         */
        public volatile boolean started = false;
        // 0 success, 1 cancel, 2 error, 3 no ASR result
        public int resultType = 0;
        public long ttsFirstAudio = 0;
        public long ttsRealFirstAudio = 0;
        public long ttsRealPlay = 0;
        public long vadBegin = 0;
        public long vadEnd = 0;
        public long vadPrebegin = 0;
        /**
         * Each builder has its own mapper, used only to create the JSON nodes.
         */
        public ObjectMapper mapper = new ObjectMapper();

        public boolean isFinished() {
            return this.finished;
        }

        public boolean isStarted() {
            return this.started;
        }

        private void reportAfterUiDelay() {
            report();
        }

        public SessionReporterBuilder setAsrRecvLocal(long time) {
            this.asrRecvLocal = time;
            return this;
        }

        /**
         * Ignored once an offline final result has arrived, so the offline time and result type
         * win over a later online result. Empty text marks the session as having no ASR result.
         */
        public SessionReporterBuilder setOnlineFinalResult(long time, String text) {
            if (!this.offlineResult) {
                this.asrRecvFinal = time;
                if (TextUtils.isEmpty(text)) {
                    this.resultType = 3;
                }
            }
            return this;
        }

        /**
         * Resets the result type to success, which clears a cancel, error or no-result state set
         * earlier; setNlpStart does the same.
         */
        public SessionReporterBuilder startSession(String eventId, long time) {
            this.asrStart = time;
            this.started = true;
            this.eventId = eventId;
            this.resultType = 0;
            return this;
        }

        public SessionReporterBuilder setCancel(int code) {
            // A cancel counts as type 1 only while the result is still success and exec has not
            // begun. For example, with execBegin=1200 the session still reports "success", and
            // cancelCode is not written, because buildResult emits it only for type 1.
            if (this.resultType == 0 && this.execBegin == 0) {
                this.resultType = 1;
            }
            this.cancelCode = code;
            report();
            return this;
        }

        public SessionReporterBuilder setError(int code, String message) {
            // Overrides any earlier result type and reports at once, so later events on this
            // builder no longer reach the output.
            this.resultType = 2;
            this.errorCode = code;
            this.errorMessage = message;
            report();
            return this;
        }

        public SessionReporterBuilder setExecBegin(long time) {
            this.execBegin = time;
            return this;
        }

        public SessionReporterBuilder setExecEnd(long time) {
            this.execEnd = time;
            // once both UI and exec end are known, report after a delay
            if (this.execUi != 0) {
                ThreadUtil.postToWorkDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // setExecUi schedules the same delay when it arrives second. Whichever
                        // task runs first sends the report, and the finished flag makes the other
                        // a no-op.
                        SessionReporterBuilder.this.reportAfterDelay();
                    }
                }, 5000);
            }
            return this;
        }

        /**
         * Both delayed-report helpers only call report; the finished flag decides whether anything
         * is sent.
         */
        private void reportAfterDelay() {
            report();
        }

        public SessionReporterBuilder setFirstResult(long time, String text) {
            // The first call sets the partial time, but firstText waits for the first non-empty
            // text. For example, an empty partial at 100 and then "hi" at 250 give
            // firstPartial=100 and firstText=250.
            if (this.firstPartial == 0) {
                this.firstPartial = time;
            }
            if (!TextUtils.isEmpty(text) && this.firstText == 0) {
                this.firstText = time;
            }
            return this;
        }

        /**
         * Always overwrites the final time and marks the result offline, which turns later
         * setOnlineFinalResult calls into no-ops.
         */
        public SessionReporterBuilder setOfflineFinalResult(long time, String text) {
            this.asrRecvFinal = time;
            this.offlineResult = true;
            if (TextUtils.isEmpty(text)) {
                this.resultType = 3;
            }
            return this;
        }

        public SessionReporterBuilder setNlpRecvLocal(long time) {
            this.nlpRecvLocal = time;
            return this;
        }

        public SessionReporterBuilder setNlpRecvFinish(long time) {
            this.nlpRecvFinish = time;
            return this;
        }

        public SessionReporterBuilder setNlpRecvStart(long time) {
            this.nlpRecvStart = time;
            return this;
        }

        public SessionReporterBuilder setNlpRecvNlp(long time) {
            this.nlpRecvNlp = time;
            return this;
        }

        /**
         * Replaces the event id set by startSession, so the report carries the id passed here.
         */
        public SessionReporterBuilder setNlpSend(String eventId, long time) {
            this.eventId = eventId;
            this.nlpSend = time;
            return this;
        }

        public SessionReporterBuilder setNlpStart(long time) {
            this.nlpStart = time;
            this.started = true;
            this.resultType = 0;
            return this;
        }

        public SessionReporterBuilder setOffline() {
            this.offline = true;
            return this;
        }

        public SessionReporterBuilder setRecordStart(long time) {
            this.recordStart = time;
            this.started = true;
            return this;
        }

        public SessionReporterBuilder setStopCapture(long time) {
            this.stopCapture = time;
            return this;
        }

        public SessionReporterBuilder setTtsFirstAudio(long time) {
            this.ttsFirstAudio = time;
            return this;
        }

        public SessionReporterBuilder setTtsRealFirstAudio(long time) {
            // Keeps only the first real-audio time. setTtsRealPlay, setExecTts and setExecUi
            // follow the same first-wins rule, while the other setters keep the last value.
            if (this.ttsRealFirstAudio == 0) {
                this.ttsRealFirstAudio = time;
            }
            return this;
        }

        public SessionReporterBuilder setTtsRealPlay(long time) {
            if (this.ttsRealPlay == 0) {
                this.ttsRealPlay = time;
            }
            return this;
        }

        public SessionReporterBuilder setExecUi(long time, boolean fullCard) {
            // fullCard is latched together with the first UI time, so a later call cannot change
            // the card type.
            if (this.execUi == 0) {
                this.fullCard = fullCard;
                this.execUi = time;
            }
            // Scheduled on every call once execEnd is set, repeat UI calls included.
            if (this.execEnd != 0) {
                ThreadUtil.postToWorkDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SessionReporterBuilder.this.reportAfterUiDelay();
                    }
                }, 5000);
            }
            return this;
        }

        public SessionReporterBuilder setExecTts(long time) {
            if (this.execTts == 0) {
                this.execTts = time;
            }
            return this;
        }

        public SessionReporterBuilder setVadBegin(long time) {
            this.vadBegin = time;
            return this;
        }

        public SessionReporterBuilder setVadEnd(long time) {
            this.vadEnd = time;
            return this;
        }

        public SessionReporterBuilder setVadPrebegin(long time) {
            this.vadPrebegin = time;
            return this;
        }

        public SessionReporterBuilder setPwaWebviewStart(long time) {
            this.pwaWebviewStart = time;
            return this;
        }

        public SessionReporter buildReporter() {
            SessionReporter sessionReporter = new SessionReporter();
            // If building any part throws, the error is only logged and setNode is skipped.
            ObjectNode createObjectNode = this.mapper.createObjectNode();
            try {
                createObjectNode.put("eventId", this.eventId);
                createObjectNode.set("result", buildResult());
                createObjectNode.set("timestamps", buildTimestamps());
                sessionReporter.setNode(createObjectNode);
            } catch (Exception e) {
                LogUtils.error("V2SessionReporter", "", e);
            }
            return sessionReporter;
        }

        public void report() {
            boolean send;
            // The check and the flag update happen together under the builder's monitor, so a
            // delayed task racing a cancel or error produces at most one send. The JSON is built
            // outside the lock.
            synchronized (this) {
                send = !this.finished && isStarted();
                if (send) {
                    this.finished = true;
                }
            }
            if (send) {
                buildReporter().report();
            }
        }

        public final ObjectNode buildResult() {
            ObjectNode createObjectNode = this.mapper.createObjectNode();
            try {
                // Maps 0 to success with online or offline source and card size, 1 to cancel with
                // its code, 2 to error with code and message, and 3 to asr_no_result. Any other
                // value writes no type.
                int type = this.resultType;
                if (type != 0) {
                    if (type != 1) {
                        if (type != 2) {
                            if (type == 3) {
                                createObjectNode.put("type", "asr_no_result");
                            }
                        } else {
                            createObjectNode.put("type", "error");
                            createObjectNode.put("app.error.code", String.valueOf(this.errorCode));
                            createObjectNode.put("app.error.msg", this.errorMessage);
                        }
                    } else {
                        createObjectNode.put("type", "cancel");
                        createObjectNode.put("app.cancel", this.cancelCode);
                    }
                } else {
                    createObjectNode.put("type", "success");
                    createObjectNode.put("app.success", this.offlineResult ? "offline" : "online");
                    createObjectNode.put("app.card.type", this.fullCard ? "full" : "small");
                }
            } catch (Exception e) {
                LogUtils.error("V2SessionReporter", "getResult", e);
            }
            // These device fields sit outside the try, so they are written even when the type
            // branch failed.
            createObjectNode.put("app.offline", this.offline ? 1 : 0);
            // 1 means cloud VAD is off.
            createObjectNode.put("app.vad.type", !VadUtils.isCloudVadOpen() ? 1 : 0);
            createObjectNode.put("app.duplex", FullDuplexUtils.updateFullDuplexState() ? 1 : 0);
            NetworkStateReceiver.NetWorkState state = NetworkStateReceiver.getNetWorkState();
            createObjectNode.put("app.network.state", state.toString());
            // Strength comes from the Wi-Fi level on Wi-Fi and from the signal level in any other
            // network state.
            if (NetworkStateReceiver.NetWorkState.WIFI == state) {
                createObjectNode.put("app.network.strength", NetworkStateReceiver.getWifiStrengthLevel());
            } else {
                createObjectNode.put("app.network.strength", NetworkStateReceiver.getSignalLevel());
            }
            return createObjectNode;
        }

        public final ObjectNode buildTimestamps() {
            ObjectNode createObjectNode = this.mapper.createObjectNode();
            try {
                // Every field is written even when it is 0, which means the event was not
                // recorded. asrSendFirst, execSim and the two quickapp fields have no setter in
                // this class and stay 0 unless assigned directly.
                createObjectNode.put("app.record.start", this.recordStart);
                createObjectNode.put("app.asr.start", this.asrStart);
                createObjectNode.put("app.asr.send.first", this.asrSendFirst);
                createObjectNode.put("app.asr.send.vad.prebegin", this.vadPrebegin);
                createObjectNode.put("app.asr.send.vad.begin", this.vadBegin);
                createObjectNode.put("app.asr.recv.first.partial", this.firstPartial);
                createObjectNode.put("app.asr.recv.first.text", this.firstText);
                createObjectNode.put("app.asr.send.vad.end", this.vadEnd);
                createObjectNode.put("app.stopcapture", this.stopCapture);
                createObjectNode.put("app.asr.recv.local", this.asrRecvLocal);
                createObjectNode.put("app.asr.recv.final", this.asrRecvFinal);
                createObjectNode.put("app.nlp.start", this.nlpStart);
                createObjectNode.put("app.send.nlp", this.nlpSend);
                createObjectNode.put("app.nlp.recv.start", this.nlpRecvStart);
                createObjectNode.put("app.nlp.recv.finish", this.nlpRecvFinish);
                createObjectNode.put("app.nlp.recv.nlp", this.nlpRecvNlp);
                createObjectNode.put("app.nlp.recv.local", this.nlpRecvLocal);
                createObjectNode.put("app.tts.recv.first.audio", this.ttsFirstAudio);
                createObjectNode.put("app.tts.recv.real.first.audio", this.ttsRealFirstAudio);
                createObjectNode.put("app.tts.real.play", this.ttsRealPlay);
                createObjectNode.put("app.exec.begin", this.execBegin);
                createObjectNode.put("app.exec.sim", this.execSim);
                createObjectNode.put("app.exec.tts", this.execTts);
                createObjectNode.put("app.exec.ui", this.execUi);
                createObjectNode.put("app.pwa.webview.start", this.pwaWebviewStart);
                createObjectNode.put("app.quickapp.start", this.quickappStart);
                createObjectNode.put("app.quickapp.before.load.rpk", this.quickappBeforeLoadRpk);
                createObjectNode.put("app.exec.end", this.execEnd);
            } catch (Exception e) {
                LogUtils.error("V2SessionReporter", "getTimeStamps", e);
            }
            return createObjectNode;
        }
    }

    public static SessionReporterBuilder newBuilder() {
        return new SessionReporterBuilder();
    }

    public void report() {
        if (DebugUtil.isDebugOn()) {
            LogUtils.info("V2SessionReporter", "report node: " + this.node);
            DebugUtil.FileLogger.appendLog(this.node.toString(), "perf.txt");
        }
        ConversationManager2.getInstance().onSessionState(this.node);
    }

    public void setNode(ObjectNode objectNode) {
        this.node = objectNode;
    }
}
