/*
 * Captures device audio through an AudioRecordHelper and forwards it to one of three sinks: a
 * GaldeRa car connection, an EConnect connection, or the EngineManager media stream. startAudio
 * sizes the queues from AudioConfig and starts a handler thread whose RecordHandler starts
 * recording and then spawns a reader thread and a writer thread. stopRecording posts the release
 * message to that same handler. The reader copies each buffer into dataQueue, starting a stream
 * when non-silent audio arrives and stopping it after a run of silent buffers. The writer takes
 * from dataQueue, optionally pre-buffers in cacheQueue, and sends to the sink. The threads
 * coordinate through the static canSend, sendPaused and carSendReady flags and the static
 * noValidCount.
 */
package com.jalririx.audio.rsubmix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalririx.audio.service.VoIPService;
import com.jalririx.common.utils.CarUtils;
import com.jalririx.common.utils.LogUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import audioconfig.AudioConfig;
import callback.AudioDataCallback;
import galdera.GalderaClient;
import econnect.EConnectClient;
import engine.EngineManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import pcm.AudioUtils;
import recorder.AudioRecordHelper;
import settings.ConfigManager;
import state.StateListener;

/**
 * One shared instance is reached through getInstance. The static flags below are shared by every
 * instance and by the handler, reader and writer threads.
 */
public class AudioSource {
    private static final String TAG = "AudioSource-java";
    public static volatile AudioSource instance = null;

    private static final int MSG_START_RECORD = 0;
    private static final int MSG_RELEASE = 1;
    private static final int MSG_READ_SEND_DATA = 3;
    private static final int MSG_RESTART_RECORDING = 7;
    /**
     * Passed as the first argument to every EngineManager stream call in this class.
     */
    private static final int ENGINE_OPENAL_ETYPE = 16;
    public AudioRecordHelper audioRecorder;

    public HandlerThread recordThread;
    public Handler handler;
    public BlockingQueue<byte[]> dataQueue;
    public BlockingQueue<byte[]> cacheQueue;
    public final int cacheCapacityMin = 5;
    /**
     * Only ever raised in startAudio and never reset, so a reused instance keeps the largest
     * capacity from earlier starts.
     */
    public int cacheCapacity = cacheCapacityMin;
    public int sampleRate;
    public int channelConfig;
    public int channelCount;
    /**
     * frameChannels is used only to compute buffer duration; channelCount goes to GaldeRa and
     * econnectChannel to EConnect startMedia.
     */
    public int frameChannels = 1;
    public int econnectChannel;
    public int bufferSize;
    public byte[] audioBuffer;
    public int retryCount;


    public final double minBufferSeconds = 0.15;
    /**
     * bufferSeconds is the pre-buffer duration to collect; bufferNumber is that duration expressed
     * as a count of read buffers.
     */
    public double bufferSeconds = minBufferSeconds;
    public int bufferNumber = 0;
    /**
     * Assigned in startAudio only when carLink is true; otherwise these keep their earlier values,
     * and they are passed to setBufferingParams.
     */
    public static int bufferingCount = 0;
    public static int speedStep = 0;

    public int latencyBytes;

    /**
     * Milliseconds per read, averaged by the reader on the VoIP path only; it stays 0 on the other
     * paths.
     */
    public int getAvgReadTime() {
        return avgReadTime.get();
    }

    public AtomicInteger readCount = new AtomicInteger(0);
    public AtomicInteger readTimeSum = new AtomicInteger(0);
    public AtomicInteger avgReadTime = new AtomicInteger(0);

    public AtomicBoolean running = new AtomicBoolean(false);

    public boolean carLink = false;
    public boolean galdeRa = false;
    public boolean eConnect = false;

    /**
     * Set when a silent buffer is queued on the VoIP tail; the VoIP stop branch requires it and
     * then clears it.
     */
    public boolean noValidFlag = false;
    /**
     * True while no stream is started, so the next non-silent read may start one. The reader sets
     * it false on start and true on stop, and the writer sends only while it is false.
     */
    public static AtomicBoolean canSend = new AtomicBoolean(true);
    /**
     * Countdown of silent reads still queued after audio stops; it is refilled on every non-silent
     * read.
     */
    public static int noValidCount;
    /**
     * setPaused stores the inverse of its argument. A true value is required before the VoIP and
     * GaldeRa paths queue or start anything.
     */
    public static AtomicBoolean sendPaused = new AtomicBoolean(true);
    public static boolean skipSongLimit = true;
    /**
     * Set by the writer once pre-buffering is complete, or immediately when buffering is disabled;
     * cleared by the reader whenever it stops a stream.
     */
    public static AtomicBoolean carSendReady = new AtomicBoolean(false);
    public PhoneReaderThread phoneReader;
    public CarWriterThread carWriter;
    public MediaStatusReceiver mediaStatusReceiver = null;
    public boolean receiverRegistered = false;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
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

    public static boolean isSkipSongLimit() {
        return skipSongLimit;
    }

    public static void setSkipSongLimit(boolean bool) {
        skipSongLimit = bool;
    }

    public AudioSource() {
    }


    /**
     * 开始音频操作
     */
    public void startAudio(AudioDataCallback callback) {
        // running is cleared only at the end of the release message, so a start issued right after
        // stopRecording is ignored until the release has finished.
        if (this.running.get()) {
            return;
        }

        if (AudioConfig.isMediaDisabled()) {
            return;
        }
        //基础参数获取
        sampleRate = AudioConfig.getMediaParams(0)[0];
        channelConfig = AudioConfig.getMediaParams(0)[1];
        latencyBytes = AudioConfig.getMediaParams(0)[2];
        bufferSize = AudioConfig.getMediaParams(0)[3];
        //是否开启carlink
        carLink = CarUtils.isCarLink();
        // Reader and writer routing uses galdeRa (through isCarLink) and eConnect; carLink only
        // decides whether the buffering parameters are loaded.
        eConnect = CarUtils.isEConnect();
        galdeRa = CarUtils.isGaldeRa();
        if (carLink) {
            AudioSource.bufferingCount = AudioConfig.getBufferingParams(0)[0];
            AudioSource.speedStep = AudioConfig.getBufferingParams(0)[1];
        }
        // 通道数，立体声：2，单声道：1
        if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
            channelCount = 2;
            econnectChannel = 12;
            frameChannels = 2;
        } else {//单通道
            channelCount = 1;
            econnectChannel = 4;
            frameChannels = 1;
        }

        // Assumes 2 bytes per sample. Example: a 3840-byte buffer, stereo at 48000 Hz gives 3840 /
        // (2*2*48000) = 0.02 s per read.
        double bufferDurationSeconds = (double) bufferSize / (2 * frameChannels * sampleRate);
        // Example: a latency value of 1 with 0.02 s buffers gives 1 / 0.02 = 50 buffers, which
        // exceeds 5, so dataQueue gets room for 50.
        if (bufferDurationSeconds != 0 && latencyBytes != 0) {
            int bufferNumForLatency = (int) (latencyBytes / bufferDurationSeconds);
            if (bufferNumForLatency > cacheCapacity) {
                cacheCapacity = bufferNumForLatency;
            }
        }

        if (AudioConfig.isBufferingEnabled() && bufferDurationSeconds != 0) {// 开启缓冲时创建预缓存队列
            // Example: 0.15 / 0.02 truncates to 7 buffers. With the capacity still at 5, it
            // becomes 7 + 5 = 12 so the data queue can hold the whole pre-buffer plus slack.
            bufferNumber = (int) (bufferSeconds / bufferDurationSeconds);
            if (bufferNumber >= cacheCapacity) {
                cacheCapacity = bufferNumber + cacheCapacityMin;
            }
            if (bufferNumber >= 1) {
                // When bufferNumber truncates to 0, a one-slot queue is created, since
                // ArrayBlockingQueue rejects a capacity of 0.
                cacheQueue = new ArrayBlockingQueue<>(bufferNumber);
            } else {
                cacheQueue = new ArrayBlockingQueue<>(1);
            }
        }

        dataQueue = new ArrayBlockingQueue<>(cacheCapacity);

        LogUtils.info(TAG, "user set media sampleRate: " + sampleRate + " channelConfig: " + channelConfig
                + " buffer: " + bufferSize + " cacheCapacity: " + cacheCapacity + " mBufferNumber: " + bufferNumber
                + " mBufferingCount: " + AudioSource.bufferingCount
                + " mSpeedStep: " + AudioSource.speedStep + " carLink: " + carLink + " galdeRa: " + galdeRa + " eConnect: " + eConnect);

        // One buffer is reused by every read; enqueue clones it so queued data is not overwritten
        // by the next read.
        audioBuffer = new byte[bufferSize];
        audioRecorder = new AudioRecordHelper(sampleRate, channelConfig, null, callback);
        recordThread = new HandlerThread(TAG);
        recordThread.start();
        handler = new RecordHandler(recordThread.getLooper());
        // running must be true before MSG_START_RECORD is handled, because startRecordingAudio
        // returns at once otherwise.
        this.running.set(true);
        handler.sendEmptyMessage(MSG_START_RECORD);
        retryCount = 0;
        // Reset to true so the first non-silent read after a start opens a new stream.
        AudioSource.getCanSend().set(true);

        if (galdeRa) {
            // The receiver is registered at most once; stopRecording unregisters it and clears the
            // guard.
            if (!receiverRegistered) {
                receiverRegistered = true;
                mediaStatusReceiver = new MediaStatusReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.miui.carlink.MEDIA_STATUS");
                LocalBroadcastManager.getInstance(GalderaClient.getInstance().getContext()).registerReceiver(
                        mediaStatusReceiver, intentFilter);
            }
        }
    }

    /**
     * A pause request sets sendPaused to false, which stops the VoIP and GaldeRa paths from
     * queuing new audio.
     */
    public void setPaused(boolean pause) {
        sendPaused.set(!pause);
    }

    public class RecordHandler extends Handler {

        public RecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // All messages run serially on recordThread, so start, thread spawn and release never
            // overlap each other.
            switch (msg.what) {
                case MSG_START_RECORD:
                    startRecordingAudio();
                    break;
                case MSG_RESTART_RECORDING:
                    // Starts recording again only if the recorder is not already recording.
                    if (!audioRecorder.isRecording()) {
                        audioRecorder.startRecording();
                    }
                    break;
                case MSG_READ_SEND_DATA:
                    // The reader and writer run alongside this handler thread until the release
                    // message stops them.
                    phoneReader = new PhoneReaderThread();
                    phoneReader.start();
                    if (phoneReader != null) {
                        phoneReader.setRunning(true);
                        phoneReader.setName("MediaReadDataFromPhoneAudio");
                    }
                    carWriter = new CarWriterThread();
                    carWriter.start();
                    if (carWriter != null) {
                        try {
                            // With true this only sets the writer's running flag and neither
                            // interrupts nor waits.
                            carWriter.requestStop(true);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        carWriter.setName("WriteMediaDataToCar");
                    }

                    break;
                case MSG_RELEASE:
                    // The reader is stopped and joined first so no read runs while the recorder is
                    // released below.
                    if (phoneReader != null) {
                        phoneReader.setRunning(false);
                        try {
                            // Wait for the reader to finish its current read before the record is
                            // released.
                            phoneReader.join();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    if (carWriter != null) {
                        try {
                            // With false the writer is interrupted to break out of its blocking
                            // take and waited on for up to 30 ms.
                            carWriter.requestStop(false);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    phoneReader = null;
                    carWriter = null;
                    if (dataQueue != null) {
                        // Cleared so buffers from this session are not sent by a later one.
                        dataQueue.clear();
                    }

                    // Releases the recorder and quits the looper before running is cleared,
                    // keeping startAudio rejected until the release is done.
                    release2();
                    AudioSource.this.running.set(false);
                    break;
                default:
                    break;
            }
        }
    }


    public class PhoneReaderThread extends Thread {
        public volatile boolean running = true;

        @Override
        public void run() {
            // The sink is chosen again on every iteration from flags fixed in startAudio; the loop
            // ends when either this thread's flag or the outer running flag is false.
            while (running) {
                if (!AudioSource.this.running.get()) {
                    break;
                }
                if (AudioSource.this.isCarLink()) {//需要发送给车机
                    readAndSendGaldera();
                } else if (AudioSource.this.isEConnect()) {
                    readAndSendEConnect();
                } else {
                    readTimedForVoip();
                }
            }
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * Each blocking read is timed. After 10 reads the mean is blended with the previous
         * average; for example, a 200 ms sum gives 20, and with a prior 30 the new average is
         * (30+20)/2 = 25.
         */
        public final void readTimedForVoip() {
            readCount.addAndGet(1);
            long before = System.currentTimeMillis();
            audioRecorder.getAudioRecord().read(audioBuffer, 0, bufferSize);
            long current = System.currentTimeMillis();
            int diff = Long.valueOf(current - before).intValue();
            readTimeSum.addAndGet(diff);
            if (readCount.get() >= 10) {
                int curAvg = readTimeSum.get() / 10;
                int totalAvg = avgReadTime.get() > 0 ? avgReadTime.get() : curAvg;
                avgReadTime.set((totalAvg + curAvg) / 2);
                readCount.set(0);
                readTimeSum.set(0);
            }
            if (!AudioUtils.isSilence(audioBuffer)) {
                if (VoIPService.isVoipActive()) {
                    try {
                        audioBuffer = AudioUtils.adjustVolume(
                                GalderaClient.volumeScales[ConfigManager.getInstance().getVolumeLevel()], audioBuffer);
                    } catch (Exception e) {
                        LogUtils.info(TAG, "media audio volume change error: " + e.getLocalizedMessage());
                    }
                }
                noValidCount = 40;
                // A stream starts only when none is active and the writer has finished
                // pre-buffering, so with buffering on the first buffers are queued before the
                // stream opens.
                if (AudioSource.getCanSend().get() && AudioSource.getCarSendReady().get()) {
                    AudioSource.getSendPaused().set(true);
                    // The stream update is skipped only when VoIP is active and the rate and
                    // channel config both match the first configured entries.
                    if (!VoIPService.isVoipActive() || AudioSource.this.sampleRate != AudioConfig.sampleRates[0]
                            || AudioSource.this.channelConfig != AudioConfig.channelConfigs[0]) {
                        EngineManager.getInstance().updateMediaStream(ENGINE_OPENAL_ETYPE, 0,
                                AudioSource.this.channelConfig, VoIPService.getCallConfig().getAudioFormat(),
                                AudioSource.this.sampleRate, VoIPService.getCallConfig().getFrameSize());
                    }
                    EngineManager.getInstance().setBufferingParams(ENGINE_OPENAL_ETYPE,
                            AudioSource.bufferingCount, AudioSource.speedStep);
                    AudioSource.getCanSend().set(false);
                }
                enqueue(audioBuffer);
            } else if (noValidCount-- >= 0 && AudioSource.getSendPaused().get()) {
                if (noValidCount % 5 == 0) {
                    LogUtils.info(TAG, "nativeAudioDataCallBack mAudioNoValidReSendCount = " + noValidCount);
                }
                noValidFlag = true;
                enqueue(audioBuffer);
            } else if (AudioSource.getSendPaused().get() && isNoValidFlag() && !AudioSource.getCanSend().get()) {
                LogUtils.info(TAG, "AudioRecorderThreadCallRing mAudioNoValidFlag = " + isNoValidFlag());
                noValidFlag = false;
                if (!VoIPService.isVoipActive() || AudioSource.this.sampleRate != AudioConfig.sampleRates[0]
                        || AudioSource.this.channelConfig != AudioConfig.channelConfigs[0]) {
                    EngineManager.getInstance().updateMediaStream(ENGINE_OPENAL_ETYPE, 1,
                            AudioSource.this.channelConfig, VoIPService.getCallConfig().getAudioFormat(),
                            AudioSource.this.sampleRate, VoIPService.getCallConfig().getFrameSize());
                }
                AudioSource.getCanSend().set(true);
                AudioSource.getCarSendReady().set(false);
            }
        }


        public void readAndSendEConnect() {
            audioRecorder.getAudioRecord().read(audioBuffer, 0, bufferSize);
            if (!AudioUtils.isSilence(audioBuffer)) {
                noValidCount = 40;
                if (AudioSource.getCanSend().get()) {
                    // Opens the EConnect stream on the first non-silent read while none is active,
                    // so repeated audio does not call startMedia again.
                    EConnectClient.getInstance().startMedia(1, sampleRate, econnectChannel, 2);
                    //可以发送数据，修改状态
                    LogUtils.info(TAG, "start send music data to EConnect");
                    AudioSource.getCanSend().set(false);
                }
                enqueue(audioBuffer);
            } else if (noValidCount-- >= 0 && !AudioSource.getCanSend().get()) {
                enqueue(audioBuffer);
                if (noValidCount % 5 == 0) {
                    LogUtils.info(TAG, "nativeAudioDataCallBack mAudioNoValidReSendCount = " + noValidCount);
                }
            } else if (!AudioSource.getCanSend().get() && noValidCount < 0) {
                EConnectClient.getInstance().stopMedia(1);
                LogUtils.info(TAG, "stop send music data to EConnect");
                //停止发送，修改状态
                AudioSource.getCanSend().set(true);
                AudioSource.getCarSendReady().set(false);
            }
        }

        public final void readAndSendGaldera() {
            audioRecorder.getAudioRecord().read(audioBuffer, 0, bufferSize);
            // While sendPaused is false, none of the branches matches, so reads are discarded.
            if (!AudioUtils.isSilence(audioBuffer) && AudioSource.getSendPaused().get()) {
                // The GaldeRa tail is longer: 51 silent reads are queued before stopping.
                noValidCount = 50;
                try {
                    // Unlike the VoIP path, volume scaling is applied here on every non-silent
                    // read regardless of VoIP state.
                    audioBuffer = AudioUtils.adjustVolume(
                            GalderaClient.volumeScales[ConfigManager.getInstance().getVolumeLevel()], audioBuffer);
                } catch (Exception e) {
                    LogUtils.info(TAG, "media audio volume change error: " + e);
                }
                if (!GalderaClient.getInstance().isMediaStarted()) {
                    LogUtils.info(TAG, "start send music data to galdera");
                    //可以发送数据，修改状态
                    GalderaClient.getInstance().setMediaState(1, 1);
                    AudioSource.getCanSend().set(false);
                }
                enqueue(audioBuffer);
            } else if (noValidCount-- >= 0 && AudioSource.getSendPaused().get()) {
                enqueue(audioBuffer);
                if (noValidCount % 5 == 0) {
                    LogUtils.info(TAG, "nativeAudioDataCallBack mAudioNoValidReSendCount = " + noValidCount);
                }
            } else if (AudioSource.getSendPaused().get()) {
                // With the skip-song limit off, media started and a zero latency value, silence
                // keeps being queued indefinitely instead of stopping the stream.
                if (!AudioSource.isSkipSongLimit() && GalderaClient.getInstance().isMediaStarted()
                        && AudioSource.this.latencyBytes == 0) {
                    enqueue(audioBuffer);
                } else if (GalderaClient.getInstance().isMediaStarted()) {
                    LogUtils.info(TAG, "stop send music data to galdera");
                    //停止发送，修改状态
                    GalderaClient.getInstance().setMediaState(1, 0);
                } else {
                    AudioSource.getCanSend().set(true);
                    AudioSource.getCarSendReady().set(false);
                }
            }
        }


        /**
         * Drops the oldest buffer when the queue is full. For example, with 12 buffers queued, the
         * head is polled and the new copy takes the freed slot.
         */
        public void enqueue(byte[] data) {
            byte[] copy = data.clone();
            if (!AudioSource.this.dataQueue.offer(copy)) {
                AudioSource.this.dataQueue.poll();
                AudioSource.this.dataQueue.offer(copy);
            }
        }
    }

    public class CarWriterThread extends Thread {

        /**
         * The interrupt in requestStop, not this flag, is what ends a take that is already
         * blocked.
         */
        public boolean running = true;

        public void requestStop(boolean isStop) throws InterruptedException {
            running = isStop;
            if (!running) {
                this.interrupt();
                this.join(30);
            }
        }

        @Override
        public void run() {
            while (running) {
                if (!AudioSource.this.running.get()) {
                    break;
                }
                try {
                    // Blocks until the reader queues a buffer; an interrupt lands in the catch and
                    // ends the loop.
                    byte[] data = AudioSource.this.dataQueue.take();
                    if (AudioConfig.isBufferingEnabled()) {
                        // Until ready, buffers are collected instead of sent. For example, with
                        // bufferNumber 7, the seventh buffer sets the ready flag and all 7 are put
                        // back into dataQueue behind anything queued meanwhile.
                        if (!AudioSource.getCarSendReady().get()) {
                            AudioSource.this.cacheQueue.add(data);
                            if (AudioSource.this.cacheQueue.size() == AudioSource.this.bufferNumber) {
                                AudioSource.getCarSendReady().set(true);
                                AudioSource.this.dataQueue.addAll(AudioSource.this.cacheQueue);
                                AudioSource.this.cacheQueue.clear();
                            }
                            continue;
                        }
                    } else {
                        // Without buffering the writer is ready at once, so the reader's readiness
                        // check always passes.
                        AudioSource.getCarSendReady().set(true);
                    }

                    if (AudioSource.getCarSendReady().get()) {
                        // Buffers taken while canSend is true, meaning no stream is open, are
                        // discarded.
                        if (!AudioSource.getCanSend().get()) {
                            if (AudioSource.this.isCarLink()) {//需要发送给车机
                                sendToGaldera(data);
                            } else if (AudioSource.this.isEConnect()) {
                                sendToEConnect(data);
                            } else if (AudioSource.getSendPaused().get()) {
                                sendPcmToEngine(data);
                            }
                        }
                    }

                } catch (InterruptedException e) {
                    LogUtils.error(TAG, "stop media recording.");
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        public void sendPcmToEngine(byte[] data) {
            AudioTimestamp timestamp = new AudioTimestamp();
            // The recorder's monotonic timestamp is converted from nanoseconds to microseconds. If
            // the query fails, the new timestamp keeps its zero fields, so 0 is passed.
            audioRecorder.getAudioRecord().getTimestamp(timestamp, AudioTimestamp.TIMEBASE_MONOTONIC);
            EngineManager.getInstance().writeMediaData(data, data.length, timestamp.nanoTime / 1000L);

        }

        public void sendToGaldera(byte[] data) {
            // Data is dropped unless the GaldeRa media stream has been started.
            if (GalderaClient.getInstance().isMediaStarted()) {
                GalderaClient.getInstance().sendMediaData(data, 1, AudioSource.this.sampleRate,
                        AudioSource.this.channelCount, 2);
            }

        }

        public void sendToEConnect(byte[] data) {
            EConnectClient.getInstance().sendMedia(1, data, data.length);
        }
    }

    public void stopRecording() {
        // sendPaused is set even when not running; the release itself happens asynchronously on
        // the handler thread.
        AudioSource.getSendPaused().set(true);

        if (!this.running.get()) {
            return;
        }
        handler.sendEmptyMessage(MSG_RELEASE);
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(GalderaClient.getInstance().getContext())
                    .unregisterReceiver(mediaStatusReceiver);
        }
    }

    public final void startRecordingAudio() {
        // 初始化音频录制
        if (!this.running.get()) {
            return;
        }
        try {
            // If this throws, the start is retried every 100 ms; the first try plus 10 retries
            // gives up to 11 attempts before the state event is posted without any reader or
            // writer running.
            audioRecorder.startRecording();
            if (CarUtils.isCarLink()) {
                // On a car link, sending stays blocked until setPaused(false) is called.
                AudioSource.getSendPaused().set(false);
            }
            this.handler.sendEmptyMessage(MSG_READ_SEND_DATA);
        } catch (Throwable throwable) {
            LogUtils.error(TAG, "startRecordAudio: " + throwable.getMessage());
            if (this.retryCount < 10) {
                this.handler.sendEmptyMessageDelayed(MSG_START_RECORD, 100);
                this.retryCount++;
                return;
            }
        }
        // Reached after a successful start and after retries are exhausted, but not on a retrying
        // failure.
        EventHub.getInstance().post(new StateListener() {
        });
    }

    public final void release2() {
        // 释放当前通路的音频录制
        audioRecorder.stopRecording();
        if (audioRecorder.getCaptureController() != null && audioRecorder.getAudioRecord() != null) {
            audioRecorder.getCaptureController().detachRecord(audioRecorder.getAudioRecord());
            // The AudioRecord is stopped and released only if it reached the initialized state.
            if (audioRecorder.getAudioRecord().getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecorder.getAudioRecord().stop();
                audioRecorder.getAudioRecord().release();
            }
            audioRecorder.clearRecord();
        }
        if (recordThread != null) {
            // Called from a message on this thread, so quitSafely lets the current message finish
            // before the looper stops. Nulling the field keeps releaseMedia from running twice.
            recordThread.quitSafely();
            recordThread = null;
            EngineManager.getInstance().releaseMedia();
        }
        LogUtils.info(TAG, "release media record");
    }

    private boolean isEConnect() {
        return eConnect;
    }

    private boolean isCarLink() {
        // Reports the galdeRa flag, not carLink.
        return galdeRa;
    }

    private static AtomicBoolean getCanSend() {
        return canSend;
    }

    private static AtomicBoolean getSendPaused() {
        return sendPaused;
    }

    private static AtomicBoolean getCarSendReady() {
        return carSendReady;
    }

    private boolean isNoValidFlag() {
        return noValidFlag;
    }


    /**
     * Receives the local media-status broadcast and updates the static skip-song limit that the
     * GaldeRa silence handling reads.
     */
    public class MediaStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.miui.carlink.MEDIA_STATUS".equals(intent.getAction())) {
                // When the extra is missing, the limit defaults to true, which stops GaldeRa media
                // on silence.
                boolean limit = intent.getBooleanExtra("SkipSongLimit", true);
                setSkipSongLimit(limit);
                LogUtils.info(TAG, "mSkipSongLimit: " + isSkipSongLimit());
            }
        }
    }

}
