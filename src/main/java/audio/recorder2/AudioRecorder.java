/*
 * Captures several Android AudioRecord streams, each keyed by a short audio type, and forwards
 * their frames to a shared AudioDispatcher while reporting the start and stop of audible activity.
 * startRecord creates the record for a type on the caller's thread and starts that type's reader
 * thread 20 ms later on the main looper. stopRecording only clears the thread's running flag, and
 * each thread releases its own record when its loop ends. All threads share one echo canceler and
 * a live-record count, and the last thread to bring the count to zero releases the canceler. The
 * VoIP, DTMF and ring threads also share a static start flag. Channel threads choose a galdera,
 * AlraRen or default loop from the connection type, and that choice decides how start and stop are
 * announced.
 */
package audio.recorder2;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import app.audio.AudioSource;
import app.galdera.CallStateManager;
import app.carwith.api.ApiProvider;
import app.video.ActiveStateHelper;
import audio.AudioCaptureManager;
import audio2.AudioRecordManager;
import app.flags.AudioStateReporter;
import car.call.AudioDataUtils;
import car.call.AudioRecordingState;
import com.jalririx.audio.service.VoIPService;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance owns up to seven records, one for each supported type (1, 2, 3, 4, 5, 6 and 15).
 * The factory, sink, start flag, record count and map are static, so a second instance shares
 * them, and its constructor replaces the sink for every thread.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorderMulThread";
    /**
     * Must be set before any thread finishes, because the thread-side release blocks run only
     * while it is non-null.
     */
    private static audio.policy.AudioRecorder recordFactory;

    // State flags
    private static AtomicBoolean sendStartFlag = new AtomicBoolean(true);
    /**
     * Read again right after each thread's decrement; a zero there makes that thread release the
     * echo canceler and call removeDestroyStatus.
     */
    private static AtomicInteger activeRecordCount = new AtomicInteger(0);
    /**
     * Holds the most recent record created for each type. Entries are overwritten on recreation
     * and are not removed when a thread releases its record.
     */
    private static Map<Short, AudioRecord> recordsByType = new HashMap<>();
    /**
     * Static sink shared by all reader threads. It is assigned in the constructor, so frames go to
     * whatever the most recently constructed instance set.
     */
    private static AudioDispatcher audioSink;

    // Ring suppression flag: when true, the ring thread does not report the stop state
    public static boolean ringSuppressed = false;

    // Assistant mic state tracking
    private static boolean assistantMicActive = false;
    /**
     * Cleared when the assistant mic turns on over galdera and set again when it turns off. Only
     * that off transition, after a clear, re-enables the assistant and TTS threads.
     */
    private static boolean resumeAllowed = true;

    /**
     * Kept in a field so that register and unregister pass the same observer object;
     * removeObserver can only detach the exact object that was registered.
     */
    private final Observer<String> mapInstallObserver = this::onMapInstallChanged;

    // Recording objects and threads
    private AudioRecord ringRecord;
    /**
     * Each thread field is overwritten by every startRecordThread call for its type, so
     * stopRecording and the getters reach only the latest thread.
     */
    private VoipRecordThread voipThread;
    private CallRecordThread callThread;
    private RingRecordThread ringThread;
    /**
     * Record fields are created in createRecordForType and set back to null by the owning thread,
     * or by recreation for types 1, 2 and 4. countLiveRecords counts the non-null ones.
     */
    private AudioRecord callRecord;
    private AudioRecord voipRecord;
    private AudioRecord dtmfRecord;
    private AudioRecord ttsRecord;
    private DtmfRecordThread dtmfThread;
    private AudioRecord assistantRecord;
    private ChannelRecordThread assistantThread;
    private ChannelRecordThread ttsThread;
    private ChannelRecordThread notificationThread;
    private AudioRecord notificationRecord;
    /**
     * A single canceler for the whole recorder, guarded by the synchronized enable and release
     * methods.
     */
    private AcousticEchoCanceler echoCanceler;

    // Buffer sizes and play control values
    private int callBufferSize = 0;
    /**
     * Read sizes are set in createRecordForType before the matching thread exists. The VoIP, ring,
     * DTMF and call threads read them when they start, and channel threads copy theirs at
     * construction.
     */
    private int voipBufferSize = 0;
    private int ringBufferSize = 0;
    private int dtmfBufferSize = 0;
    private int ttsBufferSize = 0;
    private int assistantBufferSize = 0;
    private int notificationBufferSize = 0;
    /**
     * Play-control values passed to controlPlayer. They are loaded only when
     * ConnectTypeUtil.isCarlink() holds, and a pair with either value zero skips the controlPlayer
     * call for that type.
     */
    private int ringBufferCount = 0;
    private int ringPlaySpeed = 0;
    private int ttsBufferCount = 0;
    private int ttsPlaySpeed = 0;
    private int assistantBufferCount = 0;
    private int assistantPlaySpeed = 0;

    // Audio encoder session
    private AudioEncodingSession encodingSession = null;

    /**
     * Reader shared by the assistant (3), notification (5) and TTS (6) types. The loop chosen in
     * run decides how a change between silence and audio is announced, and every loop keeps
     * sending for a tail of silent frames before the stop.
     */
    public class ChannelRecordThread extends Thread {
        /**
         * Replaced by the output of applyGain for types 3 and 6, so later reads write into the
         * gained array.
         */
        private byte[] buffer;
        private final int bufferSize;
        private int readCount;
        private int counter;
        private int ttsChannelMask;
        private int vrChannelMask;
        private int silenceCounter;
        /**
         * Volatile because stopRecord writes it from another thread while the loop reads it every
         * frame. It turns true only in run, so isPaused reports true before the thread starts as
         * well as after a stop.
         */
        private volatile boolean running = false;
        private boolean firstFrame = false;
        private final AudioRecord record;
        /**
         * Atomic because the assistant thread clears the TTS thread's flag directly. It is true
         * from an announced start until the matching stop.
         */
        private final AtomicBoolean isSending = new AtomicBoolean(false);
        /**
         * Written from other threads (the assistant loop and setAssistantMic). While it is false,
         * every frame takes the silence path, skips the tail and goes straight to the stop
         * handling.
         */
        private final AtomicBoolean recordingEnabled = new AtomicBoolean(true);
        /**
         * Set whenever a tail frame is handled, even if nothing was sent, so the stop handling
         * runs once after the tail.
         */
        private boolean mLastFrameSent = false;
        private short audioType;
        private int sampleCounter = 0;
        /**
         * Main-looper handler created in run. The VR stop posts the delayed media resume to it,
         * and its pending callbacks are removed after the loop.
         */
        private Handler handler;

        /**
         * The record may be null when its creation was skipped; run then returns at once.
         */
        public ChannelRecordThread(AudioRecord record, short audioType, int bufSize) {
            this.record = record;
            this.audioType = audioType;
            this.bufferSize = bufSize;
            this.buffer = new byte[bufSize];
        }
        public boolean isRecordingEnabled() {
            return recordingEnabled.get();
        }

        public boolean isPaused() {
            return !running;
        }

        public void setSending(boolean value) {
            isSending.set(value);
        }

        public void setRecordingEnabled(boolean value) {
            recordingEnabled.set(value);
        }

        public void stopRecord() {
            running = false;
        }

        /**
         * Galdera path: TTS (6) and VR (3) are switched onto galdera channels on the first audible
         * frame and off after the silence tail; other types read but never send here.
         */
        public void runGalderaLoop() {
            sampleCounter = 1;
            counter = 1;

            while (running && record != null) {

                AudioTimestamp timestamp = new AudioTimestamp();
                record.getTimestamp(timestamp, AudioTimestamp.TIMEBASE_MONOTONIC);

                // The read blocks until bufferSize bytes arrive. The silence test looks at the
                // whole buffer, not just the readCount bytes.
                readCount = record.read(buffer, 0, bufferSize);
                // Audible and enabled: announce a start if none is active, then send the gained
                // frame. Silence or a disabled thread falls through to the tail and stop handling
                // below.
                if (!AudioDataUtils.isSilent(buffer) && recordingEnabled.get()) {
                    if (!isSending.get()) {
                        // Set even when no start follows (TTS already active, or a type other than
                        // 3 or 6). The flag then stays set until the first frame that is actually
                        // sent.
                        firstFrame = true;

                        // TTS starts only when AudioCaptureManager reports no active TTS.
                        // Otherwise isSending stays false and the check repeats on the next
                        // audible frame.
                        if (audioType == 6) {
                            if (!AudioCaptureManager.getInstance().isTtsActive()) {
                                AudioCaptureManager.getInstance().dispatchAudioState(0);
                                AudioCaptureManager.getInstance().notifyRecordEvent(2, 1);
                                isSending.set(true);
                                LogUtils.d(TAG, "start send tts data to galdera");
                            }
                        } else if (audioType == 3) {
                            // Voice audio takes priority: an active TTS stream is ended and the
                            // TTS thread's sending flag is cleared before the VR start is
                            // announced.
                            if (AudioCaptureManager.getInstance().isTtsActive()) {
                                AudioCaptureManager.getInstance().notifyRecordEvent(2, 0);
                                ttsThread.isSending.set(false);
                            }
                            //start vr audio
                            if (!AudioCaptureManager.getInstance().isVrActive()){
                                AudioCaptureManager.getInstance().notifyRecordEvent(3, 1);
                                isSending.set(true);
                                LogUtils.d(TAG, "start send vr data to galdera");
                            }

                            // The TTS thread stays disabled while VR is speaking. The VR stop
                            // below, or setAssistantMic, turns it back on.
                            if(ttsThread != null && ttsThread.isRecordingEnabled()) {
                                ttsThread.setRecordingEnabled(false);
                            }
                        }
                    }

                    // TTS gain is looked up in gainLevels by the current navigation volume, and VR
                    // gain by getSeltetoVolume. On any exception the frame goes out ungained.
                    if ((audioType == 6 && isSending.get())) {
                        try {
                            buffer = AudioDataUtils.applyGain(AudioCaptureManager.gainLevels[CallStateManager.getInstance().getNavigationVolume()], buffer);
                        } catch (Exception e) {
                            LogUtils.d(TAG, "tts audio volume change error: " + e);
                        }
                        audioSink.sendData(buffer, buffer.length, audioType, firstFrame);
                        firstFrame = false;
                    } else if ((audioType == 3 && isSending.get())) {
                        try {
                            buffer = AudioDataUtils.applyGain(AudioCaptureManager.gainLevels[CallStateManager.getInstance().getSeltetoVolume()], buffer);
                        } catch (Exception e) {
                            LogUtils.d(TAG, "vr audio volume change error: " + e);
                        }
                        audioSink.sendData(buffer, buffer.length, audioType, firstFrame);
                        firstFrame = false;
                    }
                    // Each audible frame re-arms the tail. With 12, the post-decrement test below
                    // passes for 13 silent frames (12 down to 0), and the 14th silent frame
                    // reaches the stop handling.
                    silenceCounter = 12; // Reset silence counter
                } else {
                    if ((silenceCounter--) >= 0 && recordingEnabled.get()) {
                        // Keep sending for a few frames after valid audio ends
                        if (audioType == 6 && isSending.get()) {
                            audioSink.sendData(buffer, buffer.length, audioType, firstFrame);
                        } else if (audioType == 3 && isSending.get()) {
                            audioSink.sendData(buffer, buffer.length, audioType, firstFrame);
                        }
                        mLastFrameSent = true;
                    } else {
                        // Runs after the tail, or while still sending, and repeats on every silent
                        // frame until both flags are clear.
                        if (mLastFrameSent || isSending.get()) {
                            mLastFrameSent = false;
                            //stop audio
                            if (isSending.get()) {
                                // A TTS stop clears isSending only while AudioCaptureManager still
                                // reports TTS as active.
                                if (audioType == 6) {
                                    if (AudioCaptureManager.getInstance().isTtsActive()) {
                                        AudioCaptureManager.getInstance().notifyRecordEvent(2, 0);
                                        isSending.set(false);
                                        LogUtils.d(TAG, "stop send tts data to galdera");
                                    }
                                } else if (audioType == 3 && !assistantMicActive) {
                                    if (AudioCaptureManager.getInstance().isVrActive()) {
                                        AudioCaptureManager.getInstance().notifyRecordEvent(3, 0);
                                        isSending.set(false);
                                        if (handler != null){
                                            // Media playback is unpaused 2000 ms after the VR
                                            // stop, on the main looper. Removing the handler's
                                            // callbacks at thread exit cancels a resume that is
                                            // still pending.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run(){
                                                    AudioSource.getInstance().setPaused(false);
                                                    LogUtils.d(TAG, "start play media");
                                                }
                                            },2000);
                                        }

                                        LogUtils.d(TAG, "stop send vr data to galdera");
                                    }

                                    // Runs after every VR stop pass, whether or not VR was still
                                    // active. The TTS thread is re-enabled with its sending flag
                                    // cleared, so its next audible frame announces a fresh start.
                                    if (ttsThread != null) {
                                        ttsThread.isSending.set(false);
                                        ttsThread.setRecordingEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Announces start and stop through postRecordStateChange, which reports to the VoIPService
         * callback on a worker task. Every audible frame is sent, whatever the type.
         */
        public void runDefaultLoop() {
            while (running && record != null) {
                AudioTimestamp timestamp = new AudioTimestamp();
                record.getTimestamp(timestamp, AudioTimestamp.TIMEBASE_MONOTONIC);

                readCount = record.read(buffer, 0, bufferSize);

                if (!AudioDataUtils.isSilent(buffer) && recordingEnabled.get()) {
                    if (!isSending.get()) {
                        // The first audible frame after a stop marks and announces the start. Type
                        // 5 uses fixed parameters, type 3 uses getAudioParams(2), and every other
                        // type uses getAudioParams(1).
                        isSending.set(true);
                        firstFrame = true;
                        if (audioType == 5) {
                            postRecordStateChange(audioType, 0, 16, 2, 48000, "audio/pcm");
                            // Type 5 always gets the fixed player control. Types 3 and 6 get one
                            // only when both of their play-control values are non-zero.
                            ApiProvider.getInstance().controlPlayer(audioType, 300, 100);
                        } else if (audioType == 3) {
                            // Slot 1 of the parameter array is passed as the channel and slot 0 as
                            // the sample rate, matching the labels in the creation logs.
                            postRecordStateChange(audioType, 0, ActiveStateHelper.getAudioParams(2)[1], 2, ActiveStateHelper.getAudioParams(2)[0], "audio/pcm");
                            if (assistantBufferCount != 0 && assistantPlaySpeed != 0) {
                                ApiProvider.getInstance().controlPlayer(audioType, assistantBufferCount, assistantPlaySpeed);
                            }
                        } else {
                            postRecordStateChange(audioType, 0, ActiveStateHelper.getAudioParams(1)[1], 2, ActiveStateHelper.getAudioParams(1)[0], "audio/pcm");
                            if (ttsBufferCount != 0 && ttsPlaySpeed != 0) {
                                ApiProvider.getInstance().controlPlayer(audioType, ttsBufferCount, ttsPlaySpeed);
                            }
                        }
                    }

                    // Unlike the galdera loop, gain is applied whenever the type is 6 or 3,
                    // without checking isSending. Type 5 frames are sent as read.
                    if (audioType == 6) {
                        try {
                            buffer = AudioDataUtils.applyGain(AudioCaptureManager.gainLevels[CallStateManager.getInstance().getNavigationVolume()], buffer);
                        } catch (Exception e) {
                            LogUtils.d(TAG, "tts audio volume change error: " + e.getLocalizedMessage());
                        }
                    }
                    if (audioType == 3) {
                        try {
                            buffer = AudioDataUtils.applyGain(AudioCaptureManager.gainLevels[CallStateManager.getInstance().getSeltetoVolume()], buffer);
                        } catch (Exception e) {
                            LogUtils.d(TAG, "vr audio volume change error: " + e.getLocalizedMessage());
                        }
                    }

                    audioSink.sendData(buffer, buffer.length, audioType, firstFrame);
                    firstFrame = false;
                    silenceCounter = 12;
                } else {
                    // The tail frame is sent without an isSending check. Because silenceCounter
                    // starts at 0, the first silent frame after the thread starts is sent as well.
                    if ((silenceCounter--) >= 0 && recordingEnabled.get()) {
                        audioSink.sendData(buffer, buffer.length, audioType, firstFrame);
                        mLastFrameSent = true;
                    } else {
                        if (mLastFrameSent || isSending.get()) {
                            mLastFrameSent = false;

                            // The stop uses the same parameter choice as the start. A type 3
                            // thread keeps isSending true while the assistant mic is active.
                            if (isSending.get() && !(audioType == 3 && assistantMicActive)) {
                                isSending.set(false);
                                if (audioType == 5) {
                                    postRecordStateChange(audioType, 1, 16, 2, 48000, "audio/pcm");
                                } else if (audioType == 3) {
                                    postRecordStateChange(audioType, 1, ActiveStateHelper.getAudioParams(2)[1], 2, ActiveStateHelper.getAudioParams(2)[0], "audio/pcm");
                                } else {
                                    postRecordStateChange(audioType, 1, ActiveStateHelper.getAudioParams(1)[1], 2, ActiveStateHelper.getAudioParams(1)[0], "audio/pcm");
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Announces through AudioRecordManager instead of the callback and applies no gain. The
         * output channel masks are fixed once when the loop starts, so later parameter changes
         * take effect only in the next thread.
         */
        public void runAlraRenLoop() {
            // A slot-1 value of 12 selects the stereo output mask and any other value selects
            // mono. Slot 0 is passed as the sample rate in the dispatch below.
            if (ActiveStateHelper.getAudioParams(2)[1] == 12) {
                vrChannelMask = AudioFormat.CHANNEL_OUT_STEREO;
            } else {
                vrChannelMask = AudioFormat.CHANNEL_OUT_MONO;
            }
            if (ActiveStateHelper.getAudioParams(1)[1] == 12) {
                ttsChannelMask = AudioFormat.CHANNEL_OUT_STEREO;
            } else {
                ttsChannelMask = AudioFormat.CHANNEL_OUT_MONO;
            }

            while (running && record != null) {
                AudioTimestamp timestamp = new AudioTimestamp();
                record.getTimestamp(timestamp, AudioTimestamp.TIMEBASE_MONOTONIC);

                readCount = record.read(buffer, 0, bufferSize);
                if (!AudioDataUtils.isSilent(buffer) && recordingEnabled.get()) {
                    if (!isSending.get()) {
                        firstFrame = true;
                        // Type 3 is dispatched as 3 with the VR parameters. Every other type,
                        // including 5, is dispatched as 2 with the TTS parameters.
                        if (audioType == 3) {
                            AudioRecordManager.getInstance().dispatchStateChanged(3, ActiveStateHelper.getAudioParams(2)[0], vrChannelMask, 2);
                            LogUtils.d(TAG, "start send vr data to EConnect");
                        } else {
                            AudioRecordManager.getInstance().dispatchStateChanged(2, ActiveStateHelper.getAudioParams(1)[0], ttsChannelMask, 2);
                            LogUtils.d(TAG, "start send tts data to EConnect");
                        }
                        isSending.set(true);
                    }

                    if (isSending.get()) {
                        audioSink.sendData(buffer, buffer.length, audioType, firstFrame);
                        firstFrame = false;
                    }
                    silenceCounter = 12;
                } else {
                    if ((silenceCounter--) >= 0 && recordingEnabled.get()) {
                        if (isSending.get()) {
                            audioSink.sendData(buffer, buffer.length, audioType, firstFrame);
                        }
                        mLastFrameSent = true;
                    } else {
                        if (mLastFrameSent || isSending.get()) {
                            mLastFrameSent = false;
                            // The stop dispatch mirrors the start mapping: 3 for VR and 2 for
                            // everything else. An active assistant mic holds VR in its sending
                            // state.
                            if (isSending.get() && !(audioType == 3 && assistantMicActive)) {
                                if (audioType == 3) {
                                    AudioRecordManager.getInstance().dispatchMode(3);
                                    LogUtils.d(TAG, "stop send vr data to EConnect");
                                } else {
                                    AudioRecordManager.getInstance().dispatchMode(2);
                                    LogUtils.d(TAG, "stop send tts data to EConnect");

                                }
                                isSending.set(false);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Compares this thread's record with the outer fields by identity, so a field that already
         * points at a newer record is left alone. Each match needs recordFactory, and it releases
         * that record, clears the field and decrements the count.
         */
        private void releaseChannelRecord() {
            if (record == ttsRecord && recordFactory != null && ttsRecord != null) {
                recordFactory.releaseRecord(ttsRecord);
                if (ttsRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    ttsRecord.stop();
                    ttsRecord.release();
                }
                ttsRecord = null;
                activeRecordCount.decrementAndGet();
                LogUtils.d(TAG, "release tts record: " + activeRecordCount.get());
            }
            if (record == assistantRecord && recordFactory != null && assistantRecord != null) {
                recordFactory.releaseRecord(assistantRecord);
                if (assistantRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    assistantRecord.stop();
                    assistantRecord.release();
                }
                assistantRecord = null;
                activeRecordCount.decrementAndGet();
                LogUtils.d(TAG, "release assistant record: " + activeRecordCount.get());
            }
            if (record == notificationRecord && recordFactory != null && notificationRecord != null) {
                recordFactory.releaseRecord(notificationRecord);
                if (notificationRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    notificationRecord.stop();
                    notificationRecord.release();
                }
                notificationRecord = null;
                activeRecordCount.decrementAndGet();

                LogUtils.d(TAG, "release notification record: " + activeRecordCount.get());
            }
        }

        /**
         * Returns without releasing anything when the record is null or uninitialized; in the
         * uninitialized case the record field and the count stay as they are.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void run() {
            if (record == null) {
                return;
            }
            // The canceler attaches to this record's session only if no canceler exists yet.
            // Otherwise this record runs without one, because the return value is ignored.
            enableEchoCanceler(record.getAudioSessionId());
            // Created before the loop because the galdera VR stop posts the delayed media resume
            // to it.
            handler = new Handler(Looper.getMainLooper());
            if (record.getState() == AudioRecord.STATE_UNINITIALIZED) {
                LogUtils.error(TAG, this.getName() + "Thread.run AudioRecord.STATE_UNINITIALIZED");
                return;
            }

            firstFrame = false;
            running = true;

            // The connection type is checked once, so a change during recording takes effect only
            // in the next thread.
            if (ConnectTypeUtil.isGaldera()) {
                runGalderaLoop();
            } else if (ConnectTypeUtil.isAlraRen()) {
                runAlraRenLoop();
            } else {
                runDefaultLoop();
            }
            //release audio record
            releaseChannelRecord();
            // Drops any media resume still pending from the VR stop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            if (activeRecordCount.get() == 0) {
                releaseEchoCanceler();
                // Notify API layer that recording has completely stopped
                ApiProvider.getInstance().removeDestroyStatus(TAG);
            }
        }
    }

    public ChannelRecordThread getAssistantThread(){
        return assistantThread;
    }
    public ChannelRecordThread getTtsThread(){
        return ttsThread;
    }

    /**
     * Synchronized and one per recorder at a time: later calls return false while a canceler
     * exists, even for a different session; it is released once no record is active.
     */
    public synchronized boolean enableEchoCanceler(int sessionId) {
        if (echoCanceler != null) {
            return false;
        }

        // isAvailable reports whether the device offers the echo-cancel effect at all.
        if (!AcousticEchoCanceler.isAvailable()) {
           return false;
        }

        // When create returns null, the method returns false and leaves the field empty, so a
        // later call can try again.
        echoCanceler = AcousticEchoCanceler.create(sessionId);
        if (echoCanceler != null) {
            echoCanceler.setEnabled(true);
            // Returns the state the effect actually took after the enable request.
            return echoCanceler.getEnabled();
        }

        return false;
    }

    /**
     * Synchronized with enableEchoCanceler so a release cannot interleave with a create. Clearing
     * the field lets the next record create a new canceler.
     */
    private synchronized void releaseEchoCanceler() {
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
    }

    /**
     * Reader for type 1. It forwards each audible frame, plus a four-frame silence tail, to the
     * sink as type 1. It announces a start through the shared start flag while VoIPService reports
     * an active call, and it starts player control once per communication-mode call.
     */
    public class VoipRecordThread extends Thread {
        private volatile boolean running = false;
        private int silenceCounter = 0;
        private boolean mLastFrameSent = false;
        private boolean mCallStartFlag = false;
        /**
         * Fetched in run and queried on audible frames and after the tail to check for
         * MODE_IN_COMMUNICATION.
         */
        private AudioManager audioManager = null;

        @Override
        public void run() {
            if (voipRecord == null) {
                return;
            }
            audioManager = ApiProvider.getInstance().getAudioManager();

            enableEchoCanceler(voipRecord.getAudioSessionId());
            if (voipRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                LogUtils.error(TAG, "Thread.run AudioRecord.STATE_UNINITIALIZED");
                return;
            }

            running = true;
            // The read size is taken once when the thread starts.
            int minBufferSize = voipBufferSize;
            int audioMode = 0;
            byte[] buffer = new byte[minBufferSize];
            while (running && voipRecord != null) {
                // Only readCount bytes are passed on, although the silence test checks the whole
                // buffer.
                int readCount = voipRecord.read(buffer, 0, minBufferSize);
                if (!AudioDataUtils.isSilent(buffer)) {
                    audioMode = audioManager.getMode();
                    // A start is announced only while VoIPService reports a call and no start is
                    // outstanding. Otherwise, the first audible frame in communication mode flags
                    // the call and sends player control once.
                    if (VoIPService.isCallActive() && sendStartFlag.get()) {
                        postRecordStateChange(1, 0, VoIPService.getAudioConfigD().getChannel(), VoIPService.getAudioConfigD().getFormat(), VoIPService.getAudioConfigD().getSampleRate(), VoIPService.getAudioConfigD().getMimeType());
                        sendStartFlag.set(false);
                    } else if (!mCallStartFlag && audioMode == AudioManager.MODE_IN_COMMUNICATION) {
                        mCallStartFlag = true;
                        ApiProvider.getInstance().controlPlayer(1, 300, 100);
                    }
                    // With 4, the post-decrement test below passes for 4 silent frames (4, 3, 2,
                    // 1), and the fifth reaches the stop handling.
                    silenceCounter = 4;
                    audioSink.sendData(buffer, readCount, (short) 1, false);
                } else {
                    if (silenceCounter-- > 0) {
                        // Keep sending for a few frames after valid audio ends
                        mLastFrameSent = true;
                        audioSink.sendData(buffer, readCount, (short) 1, false);
                    } else {
                        // After the tail, if no communication-mode call is flagged, the stop is
                        // announced and the start flag re-armed. If one is flagged, nothing is
                        // announced, and the call flag is cleared once the mode leaves
                        // MODE_IN_COMMUNICATION.
                        if (mLastFrameSent || mCallStartFlag) {
                            mLastFrameSent = false;
                            audioMode = audioManager.getMode();
                            if (!mCallStartFlag) {
                                postRecordStateChange(1, 1, VoIPService.getAudioConfigD().getChannel(), VoIPService.getAudioConfigD().getFormat(), VoIPService.getAudioConfigD().getSampleRate(), VoIPService.getAudioConfigD().getMimeType());
                                sendStartFlag.set(true);
                            } else if (mCallStartFlag && audioMode != AudioManager.MODE_IN_COMMUNICATION) {
                                mCallStartFlag = false;
                            }
                        }
                    }
                }
            }

            // The factory releases the record first. Stop and release run only if the record is
            // initialized and still recording, and a failed stop is logged before the release.
            if (recordFactory != null && voipRecord != null) {
                recordFactory.releaseRecord(voipRecord);
                if (voipRecord.getState() == AudioRecord.STATE_INITIALIZED
                        && voipRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    try {
                        voipRecord.stop();
                        LogUtils.d(TAG, "stop wechat record");
                    } catch (IllegalStateException e) {
                        LogUtils.error(TAG, "Stop failed: " + e.getLocalizedMessage());
                    }
                    voipRecord.release();
                }
                voipRecord = null;
                activeRecordCount.decrementAndGet();
                LogUtils.d(TAG, "release wechat record: " + activeRecordCount.get());
                // The count is re-read after the decrement, and a zero makes this thread release
                // the shared canceler.
                if (activeRecordCount.get() == 0) {
                    releaseEchoCanceler();
                    // Notify API layer that recording has completely stopped
                    ApiProvider.getInstance().removeDestroyStatus(TAG);
                }
            }
        }

        public void stopRecord() {
            running = false;
        }
    }

    /**
     * Reader for type 15 that sends its frames as type 1. Start and stop use the same VoIPService
     * config as the VoIP reader, and the stop is announced after a five-frame silence tail.
     */
    public class DtmfRecordThread extends Thread {
        private int mNoValidResendCount;
        private volatile boolean running = false;
        private boolean mAudioNoValidFlag = false;

        @Override
        public void run() {
            if (dtmfRecord == null) {
                return;
            }

            enableEchoCanceler(dtmfRecord.getAudioSessionId());
            if (dtmfRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                LogUtils.error(TAG, "Thread.run AudioRecord.STATE_UNINITIALIZED");
                return;
            }

            running = true;
            // Sized from getMinBufferSize without the doubling used for VoIP.
            int minBufferSize = dtmfBufferSize;
            byte[] buffer = new byte[minBufferSize];
            while (running && dtmfRecord != null) {
                int readCount = dtmfRecord.read(buffer, 0, minBufferSize);
                if (!AudioDataUtils.isSilent(buffer)) {
                    if (sendStartFlag.get()) {
                        postRecordStateChange(1, 0, VoIPService.getAudioConfigD().getChannel(), VoIPService.getAudioConfigD().getFormat(), VoIPService.getAudioConfigD().getSampleRate(), VoIPService.getAudioConfigD().getMimeType());
                        sendStartFlag.set(false);
                    }
                    // Five gives 5 tail frames, because the post-decrement test passes at 5, 4, 3,
                    // 2 and 1.
                    mNoValidResendCount = 5;
                    audioSink.sendData(buffer, readCount, (short) 1, false);
                } else {
                    if (mNoValidResendCount-- > 0) {
                        // Keep sending for a few frames after valid audio ends
                        mAudioNoValidFlag = true;
                        LogUtils.d(TAG, "AudioRecorderThreadCallDtmf NoValidReSendCount = " + mNoValidResendCount);
                        audioSink.sendData(buffer, readCount, (short) 1, false);
                    } else {
                        // The stop is announced once per tail and re-arms the shared start flag,
                        // whichever thread made the start report.
                        if (mAudioNoValidFlag) {
                            LogUtils.d(TAG, "AudioRecorderThreadCallDtmf mAudioNoValidFlag = " + mAudioNoValidFlag);
                            mAudioNoValidFlag = false;
                            postRecordStateChange(1, 1,
                                    VoIPService.getAudioConfigD().getChannel(), VoIPService.getAudioConfigD().getFormat(), VoIPService.getAudioConfigD().getSampleRate(), VoIPService.getAudioConfigD().getMimeType());
                            sendStartFlag.set(true);
                        }
                    }
                }
            }

            // The factory releases the record first; stop and release follow only if the record is
            // initialized.
            if (recordFactory != null && dtmfRecord != null) {
                recordFactory.releaseRecord(dtmfRecord);
                if (dtmfRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    dtmfRecord.stop();
                    dtmfRecord.release();
                }
                dtmfRecord = null;
                activeRecordCount.decrementAndGet();
                LogUtils.d(TAG, "release dtmf record: " + activeRecordCount.get());
                if (activeRecordCount.get() == 0) {
                    releaseEchoCanceler();
                    // Notify API layer that recording has completely stopped
                    ApiProvider.getInstance().removeDestroyStatus(TAG);
                }
            }
        }

        public void stopRecord() {
            running = false;
        }
    }

    /**
     * Reader for type 4 with a five-frame silence tail. Its start also applies the ring play
     * control when both values are non-zero, and ringSuppressed mutes only the stop report.
     */
    public class RingRecordThread extends Thread {
        private int mNoValidResendCount;
        private volatile boolean running = false;
        private boolean mAudioNoValidFlag = false;

        public void stopRecord() {
            running = false;
        }

        @Override
        public void run() {
            if (ringRecord == null) {
                return;
            }
            enableEchoCanceler(ringRecord.getAudioSessionId());

            if (ringRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                LogUtils.error(TAG, "Thread.run AudioRecord.STATE_UNINITIALIZED");
                return;
            }

            running = true;

            int minBufferSize = ringBufferSize;
            byte[] buffer = new byte[minBufferSize];
            while (running && ringRecord != null) {
                int readCount = ringRecord.read(buffer, 0, minBufferSize);
                if (!AudioDataUtils.isSilent(buffer)) {
                    if (sendStartFlag.get()) {
                        // Start parameters come from the same VoIPService config the ring record
                        // is created with.
                        postRecordStateChange(4, 0, VoIPService.getWeChatAudioConfig().getChannel(), VoIPService.getWeChatAudioConfig().getFormat(), VoIPService.getWeChatAudioConfig().getSampleRate(), VoIPService.getWeChatAudioConfig().getMimeType());
                        if (ringBufferCount != 0 && ringPlaySpeed != 0) {
                            ApiProvider.getInstance().controlPlayer(4, ringBufferCount, ringPlaySpeed);
                        }
                        sendStartFlag.set(false);
                    }
                    mNoValidResendCount = 5;
                    audioSink.sendData(buffer, readCount, (short) 4, false);
                } else {
                    if (mNoValidResendCount-- > 0) {
                        // Keep sending for a few frames after valid audio ends
                        mAudioNoValidFlag = true;
                        LogUtils.d(TAG, "AudioRecorderThreadCallRing NoValidReSendCount = " + mNoValidResendCount);
                        audioSink.sendData(buffer, readCount, (short) 4, false);
                    } else {
                        if (mAudioNoValidFlag) {
                            LogUtils.d(TAG, "AudioRecorderThreadCallRing mAudioNoValidFlag = " + mAudioNoValidFlag);
                            mAudioNoValidFlag = false;
                            // Only report the stop state when not suppressed
                            if (!ringSuppressed) {
                                postRecordStateChange(4, 1, VoIPService.getWeChatAudioConfig().getChannel(), VoIPService.getWeChatAudioConfig().getFormat(), VoIPService.getWeChatAudioConfig().getSampleRate(), VoIPService.getWeChatAudioConfig().getMimeType());
                            }
                            sendStartFlag.set(true);
                        }
                    }
                }
            }

            if (recordFactory != null && ringRecord != null) {
                recordFactory.releaseRecord(ringRecord);
                if (ringRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    ringRecord.stop();
                    ringRecord.release();
                }
                ringRecord = null;
                activeRecordCount.decrementAndGet();
                LogUtils.d(TAG, "release ring record: " + activeRecordCount.get());
                if (activeRecordCount.get() == 0) {
                    releaseEchoCanceler();
                    // Notify API layer that recording has completely stopped
                    ApiProvider.getInstance().removeDestroyStatus(TAG);
                }
            }
        }
    }

    /**
     * Reader for type 2. It passes every processed frame to processCallData, silent or not, and
     * sends only audible frames with a positive read count, as type 2. It announces nothing and
     * sends no tail.
     */
    public class CallRecordThread extends Thread {
        private volatile boolean running = false;

        public void stopRecord() {
            running = false;
        }

        @Override
        public void run() {
            if (callRecord == null) {
                LogUtils.error(TAG, "mAudioRecorderCall is null!");
                return;
            }

            enableEchoCanceler(callRecord.getAudioSessionId());

            if (callRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                LogUtils.error(TAG, "Thread.run AudioRecord.STATE_UNINITIALIZED");
                return;
            }

            // Unlike the other types, the call record is started here rather than in
            // createRecordForType, and AudioRecordingState is set around the loop.
            callRecord.startRecording();
            AudioRecordingState.setRecording(true);
            running = true;
            int minBufferSize = callBufferSize;
            byte[] buffer = new byte[minBufferSize];
            while (running && callRecord != null) {
                int readCount = callRecord.read(buffer, 0, minBufferSize);
                // processFrame runs on the whole buffer regardless of readCount, and the silence
                // test is applied to its output.
                byte[] processed = AudioDataUtils.processFrame(buffer);
                boolean isSilence = AudioDataUtils.isSilent(processed);
                audioSink.processCallData(processed);
                if (!isSilence && readCount > 0) {
                    audioSink.sendData(processed, processed.length, (short) 2, false);
                }
            }

            // When the field was cleared elsewhere (case 2 of createRecordForType releases it and
            // sets it to null), the loop ends and this return leaves AudioRecordingState and the
            // count as they are.
            if (callRecord == null) {
                return;
            }

            AudioRecordingState.setRecording(false);
            // A failing stop is logged and the record is still released in finally. The call
            // record, built with the AudioRecord constructor, is not passed to
            // recordFactory.releaseRecord.
            if (callRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                try {
                    callRecord.stop();
                } catch (IllegalStateException e) {
                    LogUtils.exception(TAG, "Error stop AudioRecord", e);
                } finally {
                    callRecord.release();
                }
            }

            callRecord = null;
            activeRecordCount.decrementAndGet();
            LogUtils.d(TAG, "release call record: " + activeRecordCount.get());
            if (activeRecordCount.get() == 0) {
                releaseEchoCanceler();
                // Notify API layer that recording has completely stopped
                ApiProvider.getInstance().removeDestroyStatus(TAG);
            }
        }
    }

    /**
     * Creates the record synchronously and starts its thread 20 ms later on the main looper;
     * recordFactory is replaced for all types on every call. An exception during creation is
     * logged, and no thread is started.
     */
    public void startRecord(audio.policy.AudioRecorder recorderF, short audioType) {
        try {
            recordFactory = recorderF;
            createRecordForType(recorderF, audioType);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                startRecordThread(audioType);
            }, 20);
        } catch (Exception e) {
            LogUtils.error(TAG, "startRecord: " + e);
        }
    }

    /**
     * Starts a fresh thread for the type and overwrites the previous thread reference. Channel
     * threads take the record and read size current at this moment, so a record that was not
     * created leaves them with null, and they exit at once.
     */
    private void startRecordThread(short audioType) {
        switch (audioType) {
            case 2:
                callThread = new CallRecordThread();
                callThread.setName("Call_Record");
                callThread.start();
                break;
            case 3:
                assistantThread = new ChannelRecordThread(assistantRecord, (short) 3, assistantBufferSize);
                assistantThread.setName("Assistant_Record");
                assistantThread.start();
                break;
            case 5:
                notificationThread = new ChannelRecordThread(notificationRecord, (short) 5, notificationBufferSize);
                notificationThread.setName("Notification_Record");
                notificationThread.start();
                break;
            case 6:
                ttsThread = new ChannelRecordThread(ttsRecord, (short) 6, ttsBufferSize);
                ttsThread.setName("Tts_Record");
                ttsThread.start();
                break;
            case 1:
                voipThread = new VoipRecordThread();
                voipThread.setName("Voip_Record");
                voipThread.start();
                break;
            case 4:
                ringThread = new RingRecordThread();
                ringThread.setName("Ring_Record");
                ringThread.start();
                break;
            case 15:
                dtmfThread = new DtmfRecordThread();
                dtmfThread.setName("Dtmf_Record");
                dtmfThread.start();
                break;
            default:
                LogUtils.info(TAG, "startRecord AudioType is error: AudioType = " + audioType);
                break;
        }
    }

    /**
     * Types 3, 5 and 6 keep an existing record and its settings untouched. Type 15 keeps its
     * record but recomputes the read size. Types 1, 2 and 4 release their old record and build a
     * new one.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void createRecordForType(audio.policy.AudioRecorder recorderF, short audioType) {
        switch (audioType) {
            case 1:
                LogUtils.d(TAG, "SERVICE_ID_VOICE_COMUNICATION = " + audioType);
                // Stopping and joining the VoIP thread blocks the caller until that thread leaves
                // its loop and runs its own release. An interrupt while waiting restores the
                // interrupt status and carries on.
                if (voipThread != null) {
                    voipThread.stopRecord();
                    try {
                        voipThread.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                if (voipRecord != null) {
                    // This release does not decrement the count, because the count is recomputed
                    // from the fields at the end of this method.
                    recordFactory.releaseRecord(voipRecord);
                    if (voipRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        voipRecord.stop();
                        voipRecord.release();
                        LogUtils.d(TAG, "release wechat record");
                    }
                    voipRecord = null;
                }

                // The VoIP read size is twice the platform minimum for the config's sample rate,
                // channel and format; for example, a minimum of 1920 bytes gives 3840.
                voipBufferSize = AudioRecord.getMinBufferSize(VoIPService.getWeChatAudioConfig().getSampleRate(), VoIPService.getWeChatAudioConfig().getChannel(), VoIPService.getWeChatAudioConfig().getFormat()) * 2;
                if (voipRecord == null) {
                    voipRecord = recorderF.createRecorderWithFlag(VoIPService.getWeChatAudioConfig().getSampleRate(), VoIPService.getWeChatAudioConfig().getChannel(), VoIPService.getWeChatAudioConfig().getFormat(), -1, audioType);
                    voipRecord.startRecording();
                    recordsByType.put((short) 1, voipRecord);
                }
                break;

            case 15:
                LogUtils.d(TAG, "SERVICE_ID_DTMF = " + audioType);
                dtmfBufferSize = AudioRecord.getMinBufferSize(VoIPService.getAudioConfigD().getSampleRate(), VoIPService.getAudioConfigD().getChannel(), VoIPService.getAudioConfigD().getFormat());
                if (dtmfRecord == null) {
                    dtmfRecord = recorderF.createRecorderWithFlag(VoIPService.getAudioConfigD().getSampleRate(), VoIPService.getAudioConfigD().getChannel(), VoIPService.getAudioConfigD().getFormat(), -1, audioType);
                    dtmfRecord.startRecording();
                    recordsByType.put((short) 15, dtmfRecord);
                }
                break;

            case 2:
                LogUtils.d(TAG, "SERVICE_ID_CALL = " + audioType);
                // The old call record is stopped and released directly, without recordFactory. Its
                // thread then finds the field null and leaves its loop.
                if (callRecord != null) {
                    if (callRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        try {
                            callRecord.stop();
                        } catch (IllegalStateException e) {
                            LogUtils.exception(TAG, "Error stop AudioRecord", e);
                        } finally {
                            callRecord.release();
                        }
                    }
                    callRecord = null;
                    LogUtils.d(TAG, "release call record");
                }
                callBufferSize = AudioRecord.getMinBufferSize(VoIPService.getPhoneAudioConfig().getSampleRate(), VoIPService.getPhoneAudioConfig().getChannel(), VoIPService.getPhoneAudioConfig().getFormat());
                // A bad-value buffer size leaves callRecord null; null is still stored under
                // type 2 but not counted.
                if (callRecord == null && callBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                    callRecord = new AudioRecord(VoIPService.getPhoneAudioConfig().getSource(), VoIPService.getPhoneAudioConfig().getSampleRate(), VoIPService.getPhoneAudioConfig().getChannel(),
                            VoIPService.getPhoneAudioConfig().getFormat(), callBufferSize);
                }
                recordsByType.put((short) 2, callRecord);
                break;

            case 4:
                LogUtils.d(TAG, "SERVICE_ID_CALL_RING = " + audioType);
                if (ringRecord != null) {
                    recordFactory.releaseRecord(ringRecord);
                    if (ringRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        ringRecord.stop();
                        ringRecord.release();
                        LogUtils.d(TAG, "release ring record");
                    }
                    ringRecord = null;
                }
                // Ring reads take slot 3 of getAudioParams(4) as their size, while the record
                // itself is built from the VoIPService config.
                ringBufferSize = ActiveStateHelper.getAudioParams(4)[3];

                if (ConnectTypeUtil.isCarlink()) {
                    ringBufferCount = ActiveStateHelper.getPlayControl(4)[0];
                    ringPlaySpeed = ActiveStateHelper.getPlayControl(4)[1];
                }
                LogUtils.d(TAG, "user set ring control bufferCount: " + ringBufferCount + " control play speed: " + ringPlaySpeed + "buffer size: " + ringBufferSize);
                if (ringRecord == null) {
                    ringRecord = recorderF.createRecorderWithFlag(VoIPService.getWeChatAudioConfig().getSampleRate(), VoIPService.getWeChatAudioConfig().getChannel(), VoIPService.getWeChatAudioConfig().getFormat(), -1, audioType);
                    ringRecord.startRecording();
                    recordsByType.put((short) 4, ringRecord);
                }
                break;

            case 3:
                LogUtils.d(TAG, "SERVICE_ID_ASSISTANT = " + audioType);
                // Created only when no assistant record exists, so a repeated start for type 3
                // reuses the live record and the previous read size.
                if (assistantRecord == null) {
                    assistantBufferSize = ActiveStateHelper.getAudioParams(2)[3];

                    if (ConnectTypeUtil.isCarlink()) {
                        assistantBufferCount = ActiveStateHelper.getPlayControl(2)[0];
                        assistantPlaySpeed = ActiveStateHelper.getPlayControl(2)[1];
                    }
                    if (assistantBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                        assistantRecord = recorderF.createRecorder(ActiveStateHelper.getAudioParams(2)[0], ActiveStateHelper.getAudioParams(2)[1], 2, null, audioType);
                        LogUtils.d(TAG, "user set vr sampleRate: " + ActiveStateHelper.getAudioParams(2)[0] + " channelConfig: " + ActiveStateHelper.getAudioParams(2)[1] + " buffer: " + assistantBufferSize + "control bufferCount: " + assistantBufferCount + " control play speed: " + assistantPlaySpeed);
                        assistantRecord.startRecording();
                        recordsByType.put((short) 3, assistantRecord);
                    }
                }
                break;

            case 5:
                LogUtils.d(TAG, "SERVICE_ID_NOTIFICATION = " + audioType);
                if (notificationRecord == null) {
                    // The notification record uses a fixed 48000 rate with mono input, and its
                    // read size is the minimum for that pair.
                    notificationBufferSize = ActiveStateHelper.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_MONO);
                    if (notificationBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                        notificationRecord = recorderF.createRecorder(48000, AudioFormat.CHANNEL_IN_MONO, 2, null, audioType);
                        notificationRecord.startRecording();
                        recordsByType.put((short) 5, notificationRecord);
                    }
                }
                break;

            case 6:
                LogUtils.d(TAG, "SERVICE_ID_TTS = " + audioType);
                if (ttsRecord == null) {
                    ttsBufferSize = ActiveStateHelper.getAudioParams(1)[3];
                    if (ConnectTypeUtil.isCarlink()) {
                        ttsBufferCount = ActiveStateHelper.getPlayControl(1)[0];
                        ttsPlaySpeed = ActiveStateHelper.getPlayControl(1)[1];
                    }
                    // The capture UIDs are copied into an int array for createMixRecord.
                    int[] intTypes = Arrays.stream(AudioDataUtils.getCaptureUids().toArray(new Integer[AudioDataUtils.getCaptureUids().size()])).mapToInt(Integer::valueOf).toArray();

                    List<AudioAttributes> audioAttributes = new ArrayList<>();
                    // When the read size equals the bad-value code, no attributes are built and
                    // ttsRecord stays null, so the TTS thread started later exits at once.
                    if (ttsBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                        audioAttributes.add(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build());

                        audioAttributes.add(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build());

                        audioAttributes.add(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_UNKNOWN)
                                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                                .build());
                        // Uses the static recordFactory rather than recorderF; startRecord assigns
                        // both from the same argument before calling here.
                        ttsRecord = recordFactory.createMixRecord(ActiveStateHelper.getAudioParams(1)[0], ActiveStateHelper.getAudioParams(1)[1], 2, 2, intTypes, audioAttributes);
                        LogUtils.d(TAG, "user set tts sampleRate: " + ActiveStateHelper.getAudioParams(1)[0] + " channelConfig: " + ActiveStateHelper.getAudioParams(1)[1] + " buffer: " + ttsBufferSize + "control bufferCount: " + ttsBufferCount + " control play speed: " + ttsPlaySpeed);
                        ttsRecord.startRecording();
                        recordsByType.put((short) 6, ttsRecord);
                    }
                }
                break;

            default:
                LogUtils.d(TAG, "AudioType is error: AudioType = " + audioType);
                break;
        }

        // The count is reset from the live record fields, not incremented, so it reflects how many
        // records currently exist; each thread decrements it on release
        // and reports onRecordStop at zero.
        activeRecordCount.set(countLiveRecords());
        LogUtils.d(TAG, "current record number = " + activeRecordCount.get());
    }

    /**
     * Counts the non-null record fields among the seven; for example, with call and TTS records
     * live and the rest null, it returns 2.
     */
    private int countLiveRecords() {
        int count = 0;
        for (AudioRecord r : new AudioRecord[]{callRecord, voipRecord, ringRecord, dtmfRecord, ttsRecord, assistantRecord, notificationRecord}) {
            if (r != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only asks the type's latest thread to stop. That thread notices after its current read
     * returns, then releases its record and updates the count itself. Unknown types are logged and
     * ignored.
     */
    public void stopRecording(short audioType) {
        LogUtils.info(TAG, "stopRecording AudioType = " + audioType);
        switch (audioType) {
            case 1:
                if (voipThread != null) {
                    voipThread.stopRecord();
                }
                break;
            case 5:
                if (notificationThread != null) {
                    notificationThread.stopRecord();
                }
                break;
            case 3:
                if (assistantThread != null) {
                    assistantThread.stopRecord();
                }
                break;
            case 6:
                if (ttsThread != null) {
                    ttsThread.stopRecord();
                }
                break;
            case 2:
                if (callThread != null) {
                    callThread.stopRecord();
                }
                break;
            case 4:
                if (ringThread != null) {
                    ringThread.stopRecord();
                }
                break;
            case 15:
                if (dtmfThread != null) {
                    dtmfThread.stopRecord();
                }
                break;
            default:
                LogUtils.info(TAG, "stopRecording AudioType is error: AudioType = " + audioType);
                break;
        }
    }

    /**
     * Retries right away with no delay. Starting from tryCount 3, up to four calls are made, since
     * the post-decrement test fails at 3, 2 and 1 and passes at 0. A successful call for type 3
     * also passes the flag to AudioStateReporter, and a RemoteException ends the attempts at once.
     */
    public static void sendCarMicState(int audioType, int startOrStopFlag, int channel, int bitDepth, int sampleRate, String type) {
        int tryCount = 3;
        boolean ret = false;

        try {
            while (true) {
                ret = VoIPService.getAudioCallback().setAudioPlayerState(audioType, startOrStopFlag, channel, bitDepth, sampleRate, type);
                if (ret && audioType == 3) {
                    AudioStateReporter.getInstance().reportState(startOrStopFlag);
                }

                if (ret || tryCount-- <= 0) {
                    // The error is logged only when the last attempt has also failed.
                    if (!ret) {
                        LogUtils.error(TAG, "setCarMicState enabled, ret = " + ret);
                    }

                    return;
                }
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "setAudioPlayerState RemoteException: " + e.getLocalizedMessage());
        }
    }

    /**
     * Written here and read by the ring thread each time its silence tail ends.
     */
    public void setRingSuppressed(boolean suppressed) {
        ringSuppressed = suppressed;
    }

    /**
     * Stops the encoding session if there is one. The records themselves are left to their
     * threads.
     */
    public void stopEncoding() {
        if (encodingSession != null) {
            encodingSession.stop();
        }

        // Clearing the map drops the records stored by type.
        recordsByType.clear();
        LogUtils.d(TAG, "stop encoding");
    }

    /**
     * The assistant flag is always stored; the resume logic below runs only on galdera.
     */
    public void setAssistantMic(boolean active) {
        assistantMicActive = active;
        if (!ConnectTypeUtil.isGaldera()) {
            return;
        }
        if (active) {
            LogUtils.d(TAG, "Assistant Mic: " + active);
            // Holds off the re-enable below until the mic is switched off again.
            resumeAllowed = false;
        } else if (!resumeAllowed) {
            resumeAllowed = true;
            // TTS recording is re-enabled only when an assistant thread exists.
            if (assistantThread != null) {
                assistantThread.setRecordingEnabled(true);
                if (ttsThread != null) {
                    ttsThread.setRecordingEnabled(true);
                }
            }
        }
    }

    /**
     * Reports nothing when VoIPService has no callback. Otherwise the report, with its retries,
     * runs as a ThreadUtil task, so the reader thread does not wait on it.
     */
    private void postRecordStateChange(int audioType, int startOrStopFlag, int channel, int bitDepth, int sampleRate, String type) {
        if (VoIPService.getAudioCallback() == null) {
            return;
        }
        ThreadUtil.submitTask(() -> {
            sendCarMicState(audioType, startOrStopFlag, channel, bitDepth, sampleRate, type);
        });
    }

    /**
     * The TTS thread is stopped, given 1000 ms to exit and release its record, then recreated;
     * the restart is posted to the main looper so the observer's thread is not blocked.
     */
    private void onMapInstallChanged(String message) {
        LogUtils.d(TAG, "receive map install information");
        stopRecording((short) 6);
        // If the old thread has not yet cleared ttsRecord when this runs, case 6 of
        // createRecordForType keeps that record instead of building a new one.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startRecord(recordFactory, (short) 6);
        }, 1000);
    }

    /**
     * observeForever takes no lifecycle owner, so the observer stays attached until
     * unregisterMapChangedReceiver removes it.
     */
    public void registerMapChangedReceiver() {
        LogUtils.d(TAG, "registerMapChangedBroadcast");
        LiveEventBus.get("action_map_install_changed", String.class).observeForever(mapInstallObserver);
    }

    public void unregisterMapChangedReceiver() {
        LogUtils.d(TAG, "unRegisterMapChangedBroadcast");
        LiveEventBus.get("action_map_install_changed", String.class).removeObserver(mapInstallObserver);
    }
    /**
     * Sets the static sink used by all threads and builds the encoding session on that same sink.
     */
    public AudioRecorder() {
        audioSink = AudioDispatcher.getInstance();
        encodingSession = new AudioEncodingSession(audioSink);
        LogUtils.d(TAG, "AudioRecorderThread");

    }
}
