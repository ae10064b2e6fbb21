/*
 * Captures device audio through an AudioCapture recorder, cuts it into fixed-size PCM frames and
 * forwards them to one of three sinks chosen from the connection type at start. start6 reads the
 * stream parameters, sizes the buffers and posts work to a handler thread. The handler starts
 * capture, then spawns a ReadThread that reads, classifies silence and fills a bounded queue, and
 * a WriteThread that drains the queue into the chosen sink. Much state is static or shared by both
 * threads and the handler, and stopRecording releases everything through that same handler, so
 * start, init and release run in order.
 */
package app.audio;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.carwith.api.ApiProvider;
import app.video.ActiveStateHelper;
import car.call.AudioDataUtils;
import car.call.CarAudioPauseMedia;
import app.media6.MediaAutoPlayHelper;
import app.galdera.CallStateManager;
import audio.AudioCaptureManager;
import app.carlink2.CarlinkAudioConfig;
import com.jalririx.audio.service.CallStateService;
import com.jalririx.audio.service.VoIPService;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import audio2.AudioRecordManager;
import events.AudioRecordStartEvent;
import audio.policy.AudioRecorder;
import app.flags.AudioStateReporter;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioSource {

    private static final String TAG = "AudioSource-java";
    private static final String SKIP_SONG = "com.miui.carlink.MEDIA_STATUS";
    private static final String RECORD_START_EVENT = "audio_record_start_event";

    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_RELEASE_RESOURCES = 1;
    private static final int MSG_INIT_THREADS = 3;
    private static final int MSG_RESTART_CAPTURE = 7;

    /**
     * Lazily created singleton; getInstance uses double-checked locking on the class, which
     * depends on this field being volatile.
     */
    public static volatile AudioSource instance;
    /**
     * mBufferingCount and mSpeedStep are filled from getPlayControl(0) only when
     * ConnectTypeUtil.isCarlink() is true at start6; otherwise they keep earlier values.
     */
    public static int mBufferingCount = 0;
    public static int mSpeedStep = 0;
    /**
     * Shared send gate. It is checked by dispatchGaldeRa, by the silent tail of dispatchAudio and
     * by WriteThread before dispatchData. startRecording clears it for carlink, while
     * stopAudioRecord and each burst start in dispatchAudio set it.
     */
    public static AtomicBoolean mAudioRecordEnable = new AtomicBoolean(true); // default enable
    public static boolean mSkipSongLimit = true;
    /**
     * While false, ReadThread.enqueueData skips mAudioDataQueue; with bufferQueueDebug set, chunks
     * collect in mBufferQueue until it holds pendingQueueCapacity of them, and then this is set
     * back to true.
     */
    public static AtomicBoolean running = new AtomicBoolean(true);
    public static boolean bufferQueueDebug = false; // 控制是否把媒体数据先放到pendingQueue
    public static int mAudioLatency = 0;
    public static boolean mHasLatency = false;
    public static int mAudioSampleRate;
    public static int mAudioChannelConfig;
    /**
     * Starts as the size of one frame from the stream parameters; start6 then rewrites it to frame
     * size times mPacketSize, the byte count each read asks for.
     */
    public int mBufferSize;// payload一组pcm的数据
    public int mPacketSize; //控制一次传输几个pcm
    public ReadThread mReadThread;
    public WriteThread mWriteThread;
    public AudioCapture mAudioRecorder;
    public DataCallback mCallback;
    public int mFrameSize;          // 单帧字节数
    public byte[] mReadBuffer;         // 从 recorder.read() 读取的原始字节
    public byte[] mEmptyFrame;       // 数据无效时发送的空帧
    public byte[] mPartialBuffer;
    /**
     * Holds mPacketSize + 4 frame-sized slots used in rotation through mToSendIndex. A slot handed
     * to the queue is not written again until that many more frames have been dispatched.
     */
    public byte[][] mRingBuffers;
    public byte[] mToSendBuf;
    /**
     * Bytes per sample across all channels. Reads are trimmed to a multiple of this, so a frame
     * never splits a sample.
     */
    public int mSampleBytes = 4;
    /**
     * Bytes already held in mPartialBuffer from the previous read; zero when no partial frame is
     * pending.
     */
    public int mPartialOffset = 0;
    public int mToSendIndex = 0;
    /**
     * Holds the result of AudioDataUtils.isSilent for the current chunk, so true means the chunk
     * was classified as silent; every dispatch path branches on it.
     */
    public boolean isRinging = false;
    public final int dataQueueCapacity = 5;
    public final int pendingQueueCapacity = 2;// 收到的媒体数据，暂时不放到dataqueue，先在这里排队指定数量，再放入dataqueue
    public BlockingQueue<byte[]> mAudioDataQueue;
    public BlockingQueue<byte[]> mBufferQueue;
    public Handler mHandler;
    public BlockingQueue<Long> mAudioInputPtsQueue = null;
    public BlockingQueue<byte[]> mAudioInputQueue = null;
    public int mChannelCount;
    public int mChannelConfig;
    public AudioTimestamp mTimestamp;
    /**
     * These counters feed the rolling average in dispatchAudio: the chunks seen, the latency
     * summed over them, and the blended average that getAverageLatency returns.
     */
    public AtomicInteger mAudioValidCount = new AtomicInteger(0);
    public AtomicInteger mAudioLatencySum = new AtomicInteger(0);
    public AtomicInteger mAverageLatency = new AtomicInteger(0);
    /**
     * Failed startCapture attempts retried so far; start6 resets it to zero and startRecording
     * caps it at 10.
     */
    public int mRestartCount; // record the system restart audio record count.

    /**
     * Silence hold-over counter. Each non-silent chunk resets it (to 40, or 50 on the GaldeRa
     * path) and each silent chunk decrements it, so silent frames keep flowing for a short tail.
     * Being static, it is shared by all three dispatch paths.
     */
    public static int mAudioNoValidCount;
    public boolean mAudioNoValidFlag = false;
    /**
     * True when the next non-silent chunk should announce that sending starts. Each dispatch path
     * clears it after announcing and sets it again once silence has outlasted the hold-over.
     */
    public static AtomicBoolean mAudioSendStarted = new AtomicBoolean(true);
    /**
     * start6 sets this before anything is queued, and only the end of MSG_RELEASE_RESOURCES clears
     * it; both thread loops exit once it is false.
     */
    public AtomicBoolean mStarted = new AtomicBoolean(false);
    public boolean mCarLink = false;
    public boolean mGaldeRa = false;
    public boolean mEConnect = false;
    public boolean mPaused = false;
    public boolean mPlayerEnable = false;
    /**
     * Makes sure the sticky observer is added once per start and removed once in stopRecording.
     */
    public boolean mMediaStatusLiveDataRegistered = false;

    public final Observer<Boolean> mSkipSongupdate = skipSong -> onSkipSongLimitChanged(skipSong);

    public AudioSource() {

    }

    /**
     * Runs for each value posted on the SKIP_SONG channel. If the limit turns off while playback
     * is marked paused, the player flag is switched back on.
     */
    private void onSkipSongLimitChanged(Boolean skipSong) {
        mSkipSongLimit = skipSong;
        LogUtils.d(TAG, "mSkipSongLimit: " + mSkipSongLimit);
        if (mPaused && !mSkipSongLimit) {
            setPlayerEnabled(true);
            LogUtils.d(TAG, "user enable the Player");
        }
    }

    public static AudioSource getInstance() {
        if (instance == null) {
            synchronized (AudioSource.class) {
                if (instance == null) {
                    instance = new AudioSource();
                }
            }
        }
        return instance;
    }

    public void setDataCallback(DataCallback callback) {
        this.mCallback = callback;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public int getAverageLatency() {
        return mAverageLatency.get();
    }

    /**
     * Returns the context of the manager for the active connection, checking mGaldeRa first, then
     * mEConnect, and falling back to ApiProvider.
     */
    public final Context getContext() {
        if (mGaldeRa) {
            return AudioCaptureManager.getInstance().getContext();
        }

        if (mEConnect) {
            return AudioRecordManager.getInstance().getContext();
        }
        return ApiProvider.getInstance().getContext();
    }

    public boolean isPlayerEnabled() {
        return mPlayerEnable;
    }

    /**
     * A second call while started returns at once, because mStarted is still set.
     */
    public void start6(AudioRecorder audioRecord) {

        if (mStarted.get()) {
            return;
        }

        // Returns before any state changes when the channel is closed. The getAudioParams(0)
        // entries 0 to 3 below are read as sample rate, channel config, frames per read and frame
        // size in bytes.
        if (ActiveStateHelper.isCarwithChannelClosed()) return;

        // 获取采样率、配置、包大小、缓冲大小
        mAudioSampleRate = ActiveStateHelper.getAudioParams(0)[0];
        mAudioChannelConfig = ActiveStateHelper.getAudioParams(0)[1];
        mPacketSize = ActiveStateHelper.getAudioParams(0)[2];
        mBufferSize = ActiveStateHelper.getAudioParams(0)[3];

        // 设置连接类型
        mCarLink = ConnectTypeUtil.isCarlink();
        // mGaldeRa is tested before mEConnect in dispatchChunk, WriteThread.run and getContext, so
        // if both are true the GaldeRa path wins.
        mEConnect = ConnectTypeUtil.isAlraRen();
        mGaldeRa = ConnectTypeUtil.isGaldera();

        // 设置缓冲与播放速度参数（仅 Carlink）
        if (mCarLink) {
            mBufferingCount = ActiveStateHelper.getPlayControl(0)[0];
            mSpeedStep = ActiveStateHelper.getPlayControl(0)[1];
        }

        // 声道参数设置
        if (mAudioChannelConfig == 12) { // AudioFormat.CHANNEL_IN_STEREO
            // A stereo 16-bit sample is 4 bytes, so a 3843-byte read is trimmed to 3840 in
            // readChunk.
            mChannelCount = 2;
            mChannelConfig = 12;
            mSampleBytes = Short.BYTES * 2;      // 4 字节 = 16bit * 2
        } else {
            mChannelCount = 1;
            mChannelConfig = 4; // AudioFormat.CHANNEL_IN_MONO
            mSampleBytes = Short.BYTES * 1;      // 2 字节
        }

        // When a delay is requested, running starts false. The first two chunks are then held in
        // mBufferQueue and released into the data queue together.
        if (ActiveStateHelper.shouldDelayAudio()) {
            LogUtils.d(TAG, "audio set buffer queue debug");
            bufferQueueDebug = true;
            running.set(false);
        } else {
            bufferQueueDebug = false;
            running.set(true);
        }

        // 初始化缓冲队列
        mBufferQueue = new ArrayBlockingQueue<>(pendingQueueCapacity);
        // The data queue holds at most 5 frames. ReadThread drops the oldest one when it is full,
        // so the writer never falls more than five frames behind.
        mAudioDataQueue = new ArrayBlockingQueue<>(dataQueueCapacity);

        // 获取音频延迟补偿
        mAudioLatency = ActiveStateHelper.getAudioVideoSync();
        mHasLatency = mAudioLatency != 0;

        LogUtils.d(TAG, "user set media sampleRate: " + mAudioSampleRate + " channelConfig: " + mAudioChannelConfig + " buffer: " + mBufferSize
                + " mBufferingCount: " + mBufferingCount + " mSpeedStep: " + mSpeedStep + " carLink: " + mCarLink + " galdeRa: " + mGaldeRa +
                " eConnect: " + mEConnect + " mAudioLatency: " + mAudioLatency + " mPacketSize " + mPacketSize);

        // 初始化分配 buffer & 环形 buffer
        mFrameSize = mBufferSize;
        // Example: with a 3840-byte frame and mPacketSize 3, mBufferSize becomes 11520,
        // mReadBuffer is 11520 bytes and mRingBuffers has 7 slots of 3840 bytes. With mPacketSize
        // 1, both sizes equal one frame.
        mEmptyFrame = new byte[mFrameSize];
        // 一次读取 mPacketSize 帧
        mBufferSize = mFrameSize * mPacketSize;
        mReadBuffer = new byte[mBufferSize];
        mPartialBuffer = new byte[mFrameSize];
        mRingBuffers = new byte[mPacketSize + 4][mFrameSize];

        // 初始化录音器和事件处理器
        mAudioRecorder = new AudioCapture(mAudioSampleRate, mAudioChannelConfig, null, audioRecord);
        // Start, init, restart and release messages all run on this single looper, one after
        // another.
        Looper looper = HandlerThreadManager.getLooper2("AudioSource-java");
        mHandler = new AudioHandler(looper);
        // 状态标志设置为“已启动”
        mStarted.set(true);
        // mStarted must already be true here, because startRecording returns at once while it is
        // false.
        mHandler.sendEmptyMessage(MSG_START_RECORDING);
        mRestartCount = 0;
        mAudioSendStarted.set(true);

        // 注册媒体事件监听
        if (ActiveStateHelper.isMediaStatusEnabled()) {
            if (!mMediaStatusLiveDataRegistered) {
                mMediaStatusLiveDataRegistered = true;
                LiveEventBus.get(SKIP_SONG, Boolean.class)
                        .observeStickyForever(mSkipSongupdate);
            }
        }
    }

    public final boolean isVoipMatched() {
        // True only in normal cast mode on a non-Linux car, when the rate and channel config equal
        // the first MEDIA_RATES and MEDIA_CHANNELS entries. dispatchAudio posts player state only
        // when this is false.
        return VoIPService.isNormalCastMode() && !CarlinkAudioConfig.getInstance().isLinuxCar() && mAudioSampleRate == ActiveStateHelper.MEDIA_RATES[0] && mAudioChannelConfig == ActiveStateHelper.MEDIA_CHANNELS[0];
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public void setInputQueues(BlockingQueue<Long> pts, BlockingQueue<byte[]> inputQueue) {
        LogUtils.d(TAG, "mAudioInputPtsQueue=" + mAudioInputPtsQueue + ",mAudioInputQueue=" + mAudioInputQueue);
        mAudioInputPtsQueue = pts;
        mAudioInputQueue = inputQueue;
    }

    public void setPlayerEnabled(boolean playerEnabled) {
        mPlayerEnable = playerEnabled;
    }

    public void setRecordEnabled(boolean enabled) {
        // Stores the negation of the argument, so setRecordEnabled(true) clears mAudioRecordEnable
        // and setRecordEnabled(false) sets it.
        mAudioRecordEnable.set(!enabled);
    }

    /**
     * 通话中且尚未暂停时返回 true，此时需要暂停媒体播放
     */
    public final boolean canRecord() {
        // ReadThread.enqueueData uses this. When true, the chunk is dropped and a pause is
        // requested; setPaused(true) then makes this false, so the pause is requested once until
        // the paused flag is cleared.
        return CallStateService.isCallActive() && !isPaused() && ActiveStateHelper.isMediaStatusEnabled();
    }

    /**
     * 开始录音流程
     */
    public final void startRecording() {
        if (!mStarted.get()) return;
        try {
            // On success, MSG_INIT_THREADS is queued behind this message on the same handler to
            // start the reader and writer.
            mAudioRecorder.startCapture();
            if (ConnectTypeUtil.isCarlink()) {
                mAudioRecordEnable.set(false);
            }
            mHandler.sendEmptyMessage(MSG_INIT_THREADS);
        } catch (Throwable e) {
            LogUtils.e(TAG, "startRecordAudio: " + e.getMessage());
            // A failed start is retried 100 ms later, up to 10 times. After the tenth failure the
            // method falls through, so the start event below is posted even though capture did not
            // begin.
            if (mRestartCount < 10) {
                mHandler.sendEmptyMessageDelayed(MSG_START_RECORDING, 100);
                mRestartCount++;
                return;
            }
        }

        LiveEventBus.get(RECORD_START_EVENT, AudioRecordStartEvent.class)
                .post(new AudioRecordStartEvent() {
                });
    }

    public final void stopRecording() {
        // Release is queued on the handler thread, so it runs after any start or init messages
        // already waiting there.
        mHandler.sendEmptyMessage(MSG_RELEASE_RESOURCES);
        if (mMediaStatusLiveDataRegistered) {
            mMediaStatusLiveDataRegistered = false;
            LiveEventBus.get(SKIP_SONG, Boolean.class)
                    .removeObserver(mSkipSongupdate);
        }
    }

    public void stopAudioRecord(Context context) {
        // The gate is reopened even when nothing is started.
        mAudioRecordEnable.set(true);
        if (!mStarted.get()) {
            return;
        }

        if (ConnectTypeUtil.isCarlink() || mHasLatency) {
            CarlinkAudioConfig.getInstance().setRemoteLatency(ApiProvider.getInstance().getAudioManager(), 1);
        }

        // Without a context the stop is immediate. Otherwise stopRecording runs from the pause
        // callback, only after CarAudioPauseMedia reports completion.
        if (context == null) {
            LogUtils.d(TAG, "stopAudioRecord: context is empty");
            stopRecording();
            return;
        }

        CarAudioPauseMedia.PauseCallback pauseCallback = new CarAudioPauseMedia.PauseCallback() {
            @Override
            public void onPauseComplete() {
                stopRecording();
            }
        };
        CarAudioPauseMedia musicPauseManager = new CarAudioPauseMedia(context, pauseCallback);
        musicPauseManager.pauseMedia(mHandler);
    }

    public final void releaseResources() {
        // Order: stop capture, let the factory release the record, stop and release the
        // AudioRecord only if it still reports STATE_INITIALIZED, then drop the wrapper's
        // reference.
        mAudioRecorder.stopCapture();
        if (mAudioRecorder.getFactory() != null && mAudioRecorder.getRecord() != null) {
            mAudioRecorder.getFactory().releaseRecord(mAudioRecorder.getRecord());
            if (mAudioRecorder.getRecord().getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecorder.getRecord().stop();
                mAudioRecorder.getRecord().release();
            }
            mAudioRecorder.releaseRecord();
        }
        ApiProvider.getInstance().removeDestroyStatus("AudioSourceThread");
        mTimestamp = null;
        // With the callback cleared, dispatchData delivers nothing until setDataCallback is called
        // again.
        mCallback = null;
        LogUtils.d(TAG, "release media record");
    }

    /**
     * Receives each frame with its byte length and a timestamp in microseconds from
     * AudioTimestamp.nanoTime.
     */
    public interface DataCallback {
        void onData(byte[] data, int length, long timestampUs);
    }

    public class ReadThread extends Thread {
        /**
         * Volatile, so a setActive(false) from the handler thread is seen by the loop.
         */
        public volatile boolean mActive = true;

        public void setActive(boolean active) {
            mActive = active;
        }

        @Override
        public void run() {
            // Each pass makes one blocking read through readChunk and stops once deactivated or
            // once mStarted is cleared.
            while (mActive) {
                if (!mStarted.get()) {
                    return;
                }
                readChunk();
            }
        }

        /**
         * 拆分循环：
         * 1. 单帧模式 (mPacketSize == 1) 直接读取并分发；
         * 2. 多帧模式：
         * - 拼接缓冲
         * - 分帧切分
         * - 剩余数据拼接到下次
         */
        public final void readChunk() {
            // Single-frame mode reads straight into the next ring slot. Here mBufferSize equals
            // mFrameSize, so the read fits the slot.
            if (mPacketSize == 1) { // 单帧模式
                int count = 0;
                byte[] buffer = mRingBuffers[mToSendIndex];
                mToSendBuf = buffer;
                count = mAudioRecorder.getRecord().read(mToSendBuf, 0, mBufferSize);
                if (count <= 0) return;
                isRinging = AudioDataUtils.isSilent(mToSendBuf);
                dispatchChunk(mToSendBuf);
                mToSendIndex = (mToSendIndex + 1) % mRingBuffers.length;
                return;
            }

            // 多帧模式
            int read = mAudioRecorder.getRecord().read(mReadBuffer, 0, mBufferSize);
            // Silence is tested on the whole read buffer before the byte count is checked. A
            // silent read sends mPacketSize copies of mEmptyFrame and skips slicing, leaving any
            // pending partial frame untouched.
            isRinging = AudioDataUtils.isSilent(mReadBuffer);
            if (isRinging) {
                for (int i = 0; i < mPacketSize; i++) {
                    dispatchChunk(mEmptyFrame);
                }
                return;
            }

            if (read <= 0) return;
            // Trims to whole samples; for example, 5001 bytes with 4-byte samples becomes 5000.
            int sanitized = (read / mSampleBytes) * mSampleBytes;
            if (sanitized <= 0) return;
            int offset = 0;
            // Complete a partial frame from previous call
            if (mPartialOffset > 0) {
                // Example with 3840-byte frames: a 5000-byte read sends one frame and stashes 1160
                // bytes. On the next read, 2680 bytes complete that frame, and full frames are
                // then cut from offset 2680.
                int needed = mFrameSize - mPartialOffset;
                int take = Math.min(needed, sanitized);
                System.arraycopy(mReadBuffer, offset, mPartialBuffer, mPartialOffset, take);
                mPartialOffset += take;
                offset += take;
                sanitized -= take;
                // If the read was too short to fill the gap, mPartialOffset only grows and the
                // frame waits for the next read.
                if (mPartialOffset == mFrameSize) {
                    byte[] buffer = mRingBuffers[mToSendIndex];
                    mToSendBuf = buffer;
                    System.arraycopy(mPartialBuffer, 0, mToSendBuf, 0, mFrameSize);
                    dispatchChunk(mToSendBuf);
                    mToSendIndex = (mToSendIndex + 1) % mRingBuffers.length;
                    mPartialOffset = 0;
                }
            }

            // Emit as many full frames as possible
            while (sanitized >= mFrameSize) {
                byte[] buffer = mRingBuffers[mToSendIndex];
                mToSendBuf = buffer;
                System.arraycopy(mReadBuffer, offset, mToSendBuf, 0, mFrameSize);
                dispatchChunk(mToSendBuf);
                mToSendIndex = (mToSendIndex + 1) % mRingBuffers.length;
                offset += mFrameSize;
                sanitized -= mFrameSize;
            }

            // Stash remaining partial frame
            if (sanitized > 0) {
                // The leftover always fits, because fewer than mFrameSize bytes remain after the
                // loop.
                System.arraycopy(mReadBuffer, offset, mPartialBuffer, 0, sanitized);
                mPartialOffset = sanitized;
            }
        }

        public final void dispatchChunk(final byte[] buf) {
            if (mGaldeRa) {
                dispatchGaldeRa(buf);
            } else if (mEConnect) {
                dispatchEConnect(buf);
            } else {
                dispatchAudio(buf);
            }
        }

        /**
         * 发送数据到 GaldeRa
         */
        public final void dispatchGaldeRa(byte[] buf) {
            // A non-silent chunk with sending enabled resets the hold-over to 50 and is gained for
            // the current media volume. If music is not yet active on that side, a start is
            // announced first.
            if (!isRinging && mAudioRecordEnable.get()) {
                mAudioNoValidCount = 50;
                try {
                    // If the gain lookup or call throws, the chunk is sent without gain.
                    buf = AudioDataUtils.applyGain(AudioCaptureManager.gainLevels[CallStateManager.getInstance().getMediaVolume()], buf);
                } catch (Exception e) {
                    LogUtils.d(TAG, "media audio volume change error: " + e);
                }
                if (!AudioCaptureManager.getInstance().isMusicActive()) {
                    LogUtils.d(TAG, "start send music data to galdera");
                    AudioCaptureManager.getInstance().notifyRecordEvent(1, 1);
                    AudioCaptureManager.getInstance().dispatchAudioState(0);
                    mAudioSendStarted.set(false);
                }
                enqueueData(buf);
                return;
            }

            // The post-decrement runs on every silent chunk, even when sending is disabled.
            // Starting from 50, 51 silent chunks are sent before the counter goes negative.
            if (mAudioNoValidCount-- >= 0 && mAudioRecordEnable.get()) {
                enqueueData(buf);
                if (mAudioNoValidCount % 5 == 0)
                    LogUtils.d(TAG, "nativeAudioDataCallBack mAudioNoValidReSendCount = " + mAudioNoValidCount);
                return;
            }

            if (mAudioRecordEnable.get()) {
                // When the skip-song limit is off, silent data keeps flowing as long as music is
                // active on the GaldeRa side.
                if (!mSkipSongLimit && AudioCaptureManager.getInstance().isMusicActive()) {
                    enqueueData(buf);
                } else {
                    // After the tail, either a stop is reported to an active music session, or
                    // sending is re-armed and, in delay mode, the next chunks are held in
                    // mBufferQueue again.
                    if (AudioCaptureManager.getInstance().isMusicActive()) {
                        LogUtils.d(TAG, "stop send music data to galdera");
                        AudioCaptureManager.getInstance().notifyRecordEvent(1, 0);
                    } else {
                        mAudioSendStarted.set(true);
                        if (bufferQueueDebug) running.set(false);
                    }
                }
            }

        }

        /**
         * 默认发送流程
         */
        public final void dispatchAudio(final byte[] buf) {

            byte[] processed = buf;
            // Every 10 chunks the summed latency is averaged and blended with the previous value.
            // For a sum of 30 and a previous average of 7: average 3, then (3 + 7) / 2 = 5. If the
            // previous value is 0, the new average is used as is.
            mAudioValidCount.addAndGet(1);
            long start = System.currentTimeMillis();
            int latency = Long.valueOf(System.currentTimeMillis() - start).intValue();
            mAudioLatencySum.addAndGet(latency);
            if (mAudioValidCount.get() >= 10) {
                int average = mAudioLatencySum.get() / 10;
                int old = mAverageLatency.get();
                old = old > 0 ? old : average;
                mAverageLatency.set((average + old) / 2);
                mAudioValidCount.set(0);
                mAudioLatencySum.set(0);
            }

            if (!isRinging) {
                try {
                    processed = AudioDataUtils.applyGain(AudioCaptureManager.gainLevels[CallStateManager.getInstance().getMediaVolume()], processed);
                } catch (Exception e) {
                    LogUtils.d(TAG, "media audio volume change error: " + e.getLocalizedMessage());
                }

                // With a reset to 40, the silent branch below forwards 41 chunks before the
                // counter goes negative.
                mAudioNoValidCount = 40;
                // 判断是否继续发送音频
                if (mAudioSendStarted.get() && running.get()) {
                    // Outside normal cast mode, an active VR session drops the chunk before
                    // enqueueing and leaves mAudioSendStarted set, so the next chunk tries again.
                    if (!VoIPService.isNormalCastMode() && AudioStateReporter.getInstance().isVrActive()) {
                        LogUtils.d(TAG, "current vr is active");
                        return;
                    }
                    mAudioRecordEnable.set(true);
                    if (!isVoipMatched())
                        ApiProvider.getInstance().postAudioPlayerState(16, 0, mAudioChannelConfig, VoIPService.getAudioConfigF().getFormat(),
                                mAudioSampleRate, VoIPService.getAudioConfigF().getMimeType());
                    if (mBufferingCount != ActiveStateHelper.MEDIA_RATE_OFFSETS[0])
                        ApiProvider.getInstance().controlPlayer(16, mBufferingCount, mSpeedStep);
                    mAudioSendStarted.set(false);
                }
                // 音频数据回传
                enqueueData(processed);
            } else {
                // mAudioNoValidFlag marks that tail frames were sent, which the stop branch below
                // requires.
                if (mAudioNoValidCount-- >= 0 && mAudioRecordEnable.get()) {
                    if (mAudioNoValidCount % 5 == 0)
                        LogUtils.d(TAG, "nativeAudioDataCallBack mAudioNoValidReSendCount = " + mAudioNoValidCount);
                    mAudioNoValidFlag = true;
                    enqueueData(processed);
                } else {
                    // 恢复发送并通知系统
                    if (mAudioRecordEnable.get() && mAudioNoValidFlag && !mAudioSendStarted.get()) {
                        LogUtils.d(TAG, "AudioRecorderThreadCallRing mAudioNoValidFlag = " + mAudioNoValidFlag);
                        mAudioNoValidFlag = false;
                        if (!isVoipMatched())
                            ApiProvider.getInstance().postAudioPlayerState(16, 1, mAudioChannelConfig, VoIPService.getAudioConfigF().getFormat(),
                                    mAudioSampleRate, VoIPService.getAudioConfigF().getMimeType());
                        mAudioSendStarted.set(true);
                        if (bufferQueueDebug) running.set(false);
                    }
                }
            }
        }

        /**
         * 发送数据到 EConnect
         */
        public void dispatchEConnect(byte[] buf) {
            // On the first non-silent chunk, the EConnect path reports the sample rate, channel
            // mask and 16-bit PCM encoding, then sends the chunk unchanged.
            if (!isRinging) {
                mAudioNoValidCount = 40;
                if (mAudioSendStarted.get()) {
                    AudioRecordManager.getInstance().dispatchStateChanged(1, mAudioSampleRate, mChannelConfig, AudioFormat.ENCODING_PCM_16BIT);
                    LogUtils.d(TAG, "start send music data to EConnect");
                    mAudioSendStarted.set(false);
                }
                enqueueData(buf);
                return;
            }
            // Here the silent tail continues only while a start is outstanding and does not depend
            // on mAudioRecordEnable.
            if (mAudioNoValidCount-- >= 0 && !mAudioSendStarted.get()) {
                enqueueData(buf);
                if (mAudioNoValidCount % 5 == 0)
                    LogUtils.d(TAG, "nativeAudioDataCallBack mAudioNoValidReSendCount = " + mAudioNoValidCount);
            } else {
                // Once the counter is negative, dispatchMode(1) is sent once and sending is
                // re-armed.
                if (!mAudioSendStarted.get() && mAudioNoValidCount < 0) {
                    AudioRecordManager.getInstance().dispatchMode(1);
                    LogUtils.d(TAG, "stop send music data to EConnect");
                    mAudioSendStarted.set(true);
                    if (bufferQueueDebug) running.set(false);
                }
            }

        }

        public void enqueueData(byte[] data) {
            if (canRecord()) {
                MediaAutoPlayHelper.getInstance().requestPause();
                setPaused(true);
                return;
            }

            // Drop-oldest: when 5 frames are queued, the head is removed to make room, so the
            // reader never blocks here.
            if (running.get()) {
                if (!mAudioDataQueue.offer(data)) {
                    mAudioDataQueue.poll();
                    mAudioDataQueue.offer(data);
                }
            }

            // just test mAudioDataQueue capacity = 5, queue size
            if (bufferQueueDebug && !running.get()) {
                // Reached only while running is false. mBufferQueue is cleared whenever it reaches
                // its capacity of 2, so add never overflows. The held frames then go into the data
                // queue in arrival order, and put can block if that queue is full.
                mBufferQueue.add(data);
                if (mBufferQueue.size() == pendingQueueCapacity) {
                    running.set(true);
                    for (byte[] value : mBufferQueue) {
                        try {
                            mAudioDataQueue.put(value);
                        } catch (InterruptedException e) {
                            LogUtils.d(TAG, "queue full" + e.getLocalizedMessage());
                            break;
                        }
                    }
                    mBufferQueue.clear();
                }
            }
        }
    }

    public class WriteThread extends Thread {

        public boolean mActive = true;

        @Override
        public void run() {
            // take blocks until a frame arrives; setActive(false) interrupts it and ends the loop.
            while (mActive) {
                if (!mStarted.get()) return;
                try {
                    byte[] data = mAudioDataQueue.take();
                    // GaldeRa and EConnect frames skip the mAudioRecordEnable gate; only the
                    // default path checks it.
                    if (mGaldeRa) {
                        sendToCar(data);
                    } else if (mEConnect) {
                        sendToEConnect(data);
                    } else if (mAudioRecordEnable.get()) {
                        dispatchData(data);
                    }
                    ApiProvider.getInstance().requestTopAppUpdate();
                } catch (InterruptedException e) {
                    LogUtils.e(TAG, "stop media recording.");
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        public void dispatchData(byte[] data) {
            try {
                // getTimestamp fills mTimestamp in place. On IllegalArgumentException a new
                // AudioTimestamp replaces it and this frame is not delivered.
                mAudioRecorder.getRecord().getTimestamp(mTimestamp, AudioTimestamp.TIMEBASE_MONOTONIC);
                DataCallback callback = mCallback;
                if (callback != null) {
                    callback.onData(data, data.length, mTimestamp.nanoTime / 1000); // 转换为微秒
                }
            } catch (IllegalArgumentException e) {
                mTimestamp = new AudioTimestamp();
                LogUtils.e(TAG, "IllegalArgumentException: " + e.getMessage());
            }
        }

        public void enqueueData(byte[] data) {
            // Enqueue PCM to ScreenRecord pipeline if available
            if (mAudioInputPtsQueue != null && mAudioInputQueue != null && SharedPreferenceUtils.getBoolean2(getContext(), "key_record_screen", false)) {
                if (mTimestamp == null) {
                    mTimestamp = new AudioTimestamp();
                }
                // Obtain a timestamp for current audio sample
                mAudioRecorder.getRecord().getTimestamp(mTimestamp, 0);
                // Each queue independently drops its oldest entry when full.
                if (!mAudioInputQueue.offer(data)) {
                    // if the queue is full, discard the oldest data
                    mAudioInputQueue.poll();
                    mAudioInputQueue.offer(data);
                }
                if (!mAudioInputPtsQueue.offer(mTimestamp.nanoTime / 1000)) {
                    mAudioInputPtsQueue.poll();
                    mAudioInputPtsQueue.offer(mTimestamp.nanoTime / 1000);
                }
            }
        }

        public void sendToEConnect(byte[] data) {
            AudioRecordManager.getInstance().dispatchAudioData(1, data, data.length);
            enqueueData(data);
        }

        public void sendToCar(byte[] data) {
            // Frames that arrive while music is not active are neither sent nor copied to the
            // screen-record queues.
            if (AudioCaptureManager.getInstance().isMusicActive()) {
                AudioCaptureManager.getInstance().dispatchAudioData(data, 1, mAudioSampleRate, mChannelCount, AudioFormat.ENCODING_PCM_16BIT);
                enqueueData(data);
            }
        }

        /**
         * Deactivation interrupts a blocked take and waits at most 30 ms for the loop to end.
         */
        public void setActive(boolean active) throws InterruptedException {
            mActive = active;
            if (!active) {
                interrupt();
                join(30);
            }
        }
    }

    public class AudioHandler extends Handler {
        public AudioHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                case MSG_START_RECORDING:
                    startRecording();
                    break;
                case MSG_INIT_THREADS:
                    // A fresh timestamp is created before the threads start, so dispatchData has
                    // an object to fill.
                    mTimestamp = new AudioTimestamp();
                    mReadThread = new ReadThread();
                    // setActive and setName run after start; mActive already defaults to true, so
                    // the loop is live at once.
                    mReadThread.start();
                    if (mReadThread != null) {
                        mReadThread.setActive(true);
                        mReadThread.setName("MediaReadDataFromPhoneAudio");
                    }
                    mWriteThread = new WriteThread();
                    mWriteThread.start();
                    if (mWriteThread != null) {
                        try {
                            mWriteThread.setActive(true);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        mWriteThread.setName("WriteMediaDataToCar");
                    }
                    ApiProvider.getInstance().initUpdateHandler();
                    break;
                case MSG_RESTART_CAPTURE:
                    // Ignored when capture is already running.
                    if (mAudioRecorder.isStarted()) {
                        return;
                    }
                    mAudioRecorder.startCapture();
                    break;
                case MSG_RELEASE_RESOURCES:
                    // The reader is joined with no timeout, so this waits until its current
                    // blocking read returns. The writer is interrupted and joined for at most 30
                    // ms.
                    if (mReadThread != null) {
                        mReadThread.setActive(false);
                        try {
                            mReadThread.join();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    if (mWriteThread != null) {
                        try {
                            mWriteThread.setActive(false);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    mReadThread = null;
                    mWriteThread = null;
                    if (mAudioDataQueue != null) {
                        mAudioDataQueue.clear();
                    }
                    ApiProvider.getInstance().releaseUpdateHandler();
                    releaseResources();
                    // mStarted is cleared last, so start6 can run again only after the release has
                    // finished.
                    mStarted.set(false);
                    break;
                default:
                    break;
            }
        }
    }

}
