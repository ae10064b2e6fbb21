/*
 * Process-wide hub that turns speech-session events into timestamps on the current session and
 * wake-up report builders. Each on... callback reads the clock and writes the time to the builder
 * that getSessionReporter returns. That getter replaces a finished builder, so the next event
 * starts a new report. onNlpStart is the only caller that forces a new session, and it cancels and
 * reports any session still open. Both builder fields are swapped only while lock is held.
 */
package report;

import com.xiaomi.ai.SelteToSpeechError;

import app.common.ThreadUtil;

public class ReportManager {
    public WakeUpReporter.WakeUpReporterBuilder wakeUpReporter;
    public SessionReporter.SessionReporterBuilder sessionReporter;
    /**
     * Guards replacement of sessionReporter and wakeUpReporter in the two getters; the builders'
     * setters run after the lock is released.
     */
    public final Object lock = new Object();
    public String sessionId;
    public long lastEventTime = -1;

    /**
     * The holder class creates the single instance when it is first touched, and every caller
     * shares it.
     */
    public static ReportManager getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static final ReportManager instance = new ReportManager();

        public static ReportManager get() {
            return instance;
        }
    }

    public ReportManager() {
    }

    public void onRecordStart() {
        // One clock reading is shared, so the session's record start and the wake-up mic-open time
        // match exactly.
        final long now = System.currentTimeMillis();
        getSessionReporter(false).setRecordStart(now);
        // The wake-up builder is fetched and updated later, on the work thread.
        ThreadUtil.postToWork(() -> recordOpenMic(now));
    }

    private void recordOpenMic(long openMicTs) {
        getWakeUpReporter(false).setOpenMic(openMicTs);
    }

    public void onOnlineFinalResult(String text) {
        getSessionReporter(false).setOnlineFinalResult(System.currentTimeMillis(), text);
    }

    public void onAsrRecvLocal() {
        getSessionReporter(false).setAsrRecvLocal(System.currentTimeMillis());
    }

    public void onSessionStart(String eventId) {
        this.sessionId = eventId;
        getSessionReporter(false).startSession(eventId, System.currentTimeMillis());
    }

    public void onError(SelteToSpeechError selteToSpeechError) {
        getSessionReporter(false).setError(selteToSpeechError.getCode(), selteToSpeechError.getLabel());
    }

    public void onExecBegin() {
        getSessionReporter(false).setExecBegin(System.currentTimeMillis());
    }

    public void onExecEnd() {
        getSessionReporter(false).setExecEnd(System.currentTimeMillis());
    }

    public void onOfflineFinalResult(String text) {
        getSessionReporter(false).setOfflineFinalResult(System.currentTimeMillis(), text);
    }

    public void onStopCapture() {
        getSessionReporter(false).setStopCapture(System.currentTimeMillis());
    }

    public void onTtsFirstAudio() {
        getSessionReporter(false).setTtsFirstAudio(System.currentTimeMillis());
    }

    public void onTtsRealFirstAudio() {
        getSessionReporter(false).setTtsRealFirstAudio(System.currentTimeMillis());
    }

    public void onTtsRealPlay() {
        getSessionReporter(false).setTtsRealPlay(System.currentTimeMillis());
    }

    public void onUiShown(boolean fullCard) {
        // One reading serves both webview start and UI exec; setExecUi may schedule the delayed
        // report if exec end is already known.
        long currentTimeMillis = System.currentTimeMillis();
        getSessionReporter(false).setPwaWebviewStart(currentTimeMillis);
        getSessionReporter(false).setExecUi(currentTimeMillis, fullCard);
    }

    public void onVadBegin() {
        getSessionReporter(false).setVadBegin(System.currentTimeMillis());
    }

    public void onOffline() {
        getSessionReporter(false).setOffline();
    }

    public void onFirstResult(String text) {
        getSessionReporter(false).setFirstResult(System.currentTimeMillis(), text);
    }

    public void onExecTts() {
        getSessionReporter(false).setExecTts(System.currentTimeMillis());
    }

    public void onNlpStart() {
        // Passing true closes any unfinished session with cancel code 6 before NLP timing starts
        // on a fresh builder.
        getSessionReporter(true).setNlpStart(System.currentTimeMillis());
    }

    public void onNlpSend(String eventId) {
        getSessionReporter(false).setNlpSend(eventId, System.currentTimeMillis());
    }

    public void onNlpRecvStart() {
        getSessionReporter(false).setNlpRecvStart(System.currentTimeMillis());
    }

    public void onNlpRecvFinish() {
        getSessionReporter(false).setNlpRecvFinish(System.currentTimeMillis());
    }

    public void onNlpRecv() {
        // Local and NLP receive times get the same value here, while onNlpRecvNlp can later
        // overwrite only the NLP one.
        long currentTimeMillis = System.currentTimeMillis();
        getSessionReporter(false).setNlpRecvLocal(currentTimeMillis);
        getSessionReporter(false).setNlpRecvNlp(currentTimeMillis);
    }

    public void onNlpRecvNlp() {
        getSessionReporter(false).setNlpRecvNlp(System.currentTimeMillis());
    }

    public void onVadEnd() {
        getSessionReporter(false).setVadEnd(System.currentTimeMillis());
    }

    public void onVadPrebegin() {
        getSessionReporter(false).setVadPrebegin(System.currentTimeMillis());
    }

    // Starts a new session reporter when none is running; with forceNew the running one is cancelled first.
    public final SessionReporter.SessionReporterBuilder getSessionReporter(boolean forceNew) {
        synchronized (this.lock) {
            // A builder that has already reported is never reused. With forceNew false, the first
            // event after a report gets a fresh builder, and an open builder is returned
            // unchanged.
            if (this.sessionReporter == null || this.sessionReporter.isFinished()) {
                this.sessionReporter = SessionReporter.newBuilder();
            } else if (forceNew) {
                if (!this.sessionReporter.isFinished()) {
                    // setCancel reports immediately, so the old session is sent before it is
                    // dropped.
                    this.sessionReporter.setCancel(6);
                }
                this.sessionReporter = SessionReporter.newBuilder();
            }
            return this.sessionReporter;
        }
    }

    /**
     * Follows the same replacement rule as getSessionReporter, except that when forceNew is set a
     * pending wake-up report is sent as is through report() rather than cancelled.
     */
    public final WakeUpReporter.WakeUpReporterBuilder getWakeUpReporter(boolean forceNew) {
        synchronized (this.lock) {
            if (this.wakeUpReporter == null || this.wakeUpReporter.isReported()) {
                this.wakeUpReporter = WakeUpReporter.newBuilder();
            } else if (forceNew) {
                if (!this.wakeUpReporter.isReported()) {
                    this.wakeUpReporter.report();
                }
                this.wakeUpReporter = WakeUpReporter.newBuilder();
            }
            return this.wakeUpReporter;
        }
    }
}
