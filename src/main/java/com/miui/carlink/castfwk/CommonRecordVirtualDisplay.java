/*
 * Records a screen-cast session to an MP4 file in the camera folder, with HEVC video from a
 * virtual display and AAC audio from PCM frames pushed in from outside. startRecording builds the
 * parts in order: the video encoder and its input surface, the virtual display drawing into that
 * surface, the callback-driven audio encoder, and the muxer; then it starts the audio-in,
 * audio-out and encode threads and hands the PCM queues to CastController. The audio encoder's
 * callback turns free input and output buffers into queue entries; audio-in pairs each free slot
 * with a timestamp and a frame, and audio-out writes encoded audio to the muxer. The encode thread
 * adds both tracks and starts the muxer on its first video output, and `lock` guards the muxer and
 * track indices that all writers share. stopRecording undoes all of this, and startRecording calls
 * it first when a previous session is still set up.
 */
package com.miui.carlink.castfwk;

import android.hardware.display.VirtualDisplay;
import android.icu.util.Calendar;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.video.ActiveStateHelper;
import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 适用于非carlink连接的投屏实现类
 */
public class CommonRecordVirtualDisplay {

    private final static String TAG = "CommonRecordVirtualDisplay";
    /**
     * Track indices stay -1 until encodeLoop adds both tracks and starts the muxer; every writer
     * checks for a value of at least 0 under `lock`, and stopRecording puts them back to -1.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;

    private static int audioChannelCount = 2;
    /**
     * Timestamps and PCM frames are queued apart but matched by position: enqueueFrame adds one to
     * each queue and feedAudioInput takes one from each, so the two queues have to stay in step.
     */
    private BlockingQueue<Long> timestampQueue = new ArrayBlockingQueue<>(5);
    private BlockingQueue<byte[]> frameDataQueue = new ArrayBlockingQueue<>(5);
    /**
     * Guards mediaMuxer, videoTrack and audioTrack, which the encode thread, the audio-out thread
     * and stopRecording all use.
     */
    private final Lock lock = new ReentrantLock();
    /**
     * Volatile because encodeLoop sets it on the encode thread, while enqueueFrame and
     * stopRecording read or clear it from other threads.
     */
    private volatile boolean mIsRecording = false;
    private Thread encodeThread;
    private String mLogDir = "";
    private VirtualDisplay mRecordVirtualDisplay = null;

    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    private Surface mSurface;
    private MediaMuxer mediaMuxer;
    private static final String fileSeparator = System.getProperty("file.separator");
    private MediaCodec audioCodec;
    private MediaFormat audioFormat;
    private Thread audioInputThread;
    private Thread audioOutputThread;
    /**
     * Filled by MediaCodecCallback on the "media-codec" handler thread and emptied by the audio-in
     * and audio-out threads; put blocks the callback thread while a queue already holds 64
     * entries.
     */
    private BlockingQueue<InputBufferIndex> inputBufferQueue = new ArrayBlockingQueue<>(64);
    private BlockingQueue<OutputBufferInfo> outputBufferQueue = new ArrayBlockingQueue<>(64);

    /**
     * Uses the external cache directory when storage is mounted and that directory exists, and the
     * internal cache directory otherwise; either way it appends a "log" folder with a trailing
     * separator.
     */
    public CommonRecordVirtualDisplay() {

        String state = Environment.getExternalStorageState();
        String logDir = "";

        String cardPath = "";
        if (Environment.MEDIA_MOUNTED.equals(state)
                && Utils.getApp().getExternalCacheDir() != null) {
            cardPath = Utils.getApp().getExternalCacheDir() + "";
            logDir = cardPath + fileSeparator + "log" + fileSeparator;
        } else {
            cardPath = Utils.getApp().getCacheDir() + "";
            logDir = cardPath + fileSeparator + "log" + fileSeparator;
        }

        mLogDir = logDir;

    }

    /**
     * Frames are dropped until encodeLoop sets mIsRecording, so anything pushed before the encode
     * thread runs is lost. With a capacity of 5, a sixth offer fails, the oldest entry is polled
     * and the new one is added, so each queue keeps the 5 newest entries.
     */
    public void enqueueFrame(byte[] data, long presentationTimeUs) {

        if (mIsRecording) {
            // 如果队列满了，会自动丢弃最旧的帧，添加最新的帧
            if (!frameDataQueue.offer(data)) {
                frameDataQueue.poll(); // 移除最旧的帧
                frameDataQueue.offer(data); // 添加最新的帧
            }
        }

        if (mIsRecording) {
            // 如果队列满了，会自动丢弃最旧的帧，添加最新的帧
            if (!timestampQueue.offer(presentationTimeUs)) {
                timestampQueue.poll(); // 移除最旧的帧
                timestampQueue.offer(presentationTimeUs); // 添加最新的帧
            }
        }

    }

    /**
     * Integer division truncates, so the value rounds down to a multiple of 4: 1082 becomes 270 ×
     * 4 = 1080, and 1080 stays 1080.
     */
    private static int alignToMultipleOf4(int value) {
        return (value / 4) * 4;
    }

    /**
     * Wraps a codec input-buffer index so it can pass through the blocking queue from the callback
     * thread to the audio-in thread.
     */
    static class InputBufferIndex {
        final int index;

        InputBufferIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Carries an output index together with the BufferInfo the codec reported for it, so the
     * audio-out thread can write and then release that buffer.
     */
    static class OutputBufferInfo {
        final int index;
        final MediaCodec.BufferInfo bufferInfo;

        OutputBufferInfo(int index, MediaCodec.BufferInfo bufferInfo) {
            this.index = index;
            this.bufferInfo = bufferInfo;
        }
    }

    // 使用同一个回调实例处理输入和输出
    private final class MediaCodecCallback extends MediaCodec.Callback {

        /**
         * Runs on the handler thread; if the put is interrupted, the index is only logged and that
         * input slot is never filled.
         */
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            try {
                inputBufferQueue.put(new InputBufferIndex(index));
            } catch (InterruptedException e) {
                LogUtils.error(TAG, "onInputBufferAvailable error:" + e.getLocalizedMessage());
            }
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index,
                                            @NonNull MediaCodec.BufferInfo info) {
            try {
                outputBufferQueue.put(new OutputBufferInfo(index, info));
            } catch (InterruptedException e) {
                LogUtils.error(TAG, "onOutputBufferAvailable error:" + e.getLocalizedMessage());
            }
        }

        /**
         * Errors are only logged, so the audio threads keep blocking on their queues until
         * stopRecording interrupts them.
         */
        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            LogUtils.error(TAG, "MediaCodec error:" + e.getLocalizedMessage());
        }

        /**
         * Format changes are ignored; encodeLoop reads audioCodec.getOutputFormat() itself when it
         * adds the audio track.
         */
        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        }
    }

    /**
     * stopRecording's interrupt wakes the blocking take() with InterruptedException, which ends
     * this thread after the log lines.
     */
    private void audioInLoop(MediaCodec codec) {
        try {
            feedAudioInput(codec);
        } catch (InterruptedException e) {
            LogUtils.error(TAG, "audio-in," + "Audio capture error:" + e.getLocalizedMessage());
        } finally {
            LogUtils.debug(TAG, "audio-in," + "Audio capture finally");
        }
    }

    /**
     * Ends the same way as audioInLoop when interrupted, and also catches the IOException that
     * drainAudioOutput declares.
     */
    private void audioOutLoop(MediaCodec codec) {
        try {
            drainAudioOutput(codec);
        } catch (InterruptedException e) {
            LogUtils.error(TAG, "audio-out," + "Audio capture error:" + e.getLocalizedMessage());
        } catch (IOException e) {
            LogUtils.error(TAG, "audio-out," + "Audio encoding error:" + e.getLocalizedMessage());
        } finally {
            LogUtils.debug(TAG, "audio-out," + "Audio encoding finally");
        }
    }

    // 复用 BufferInfo，避免频繁内存分配
    private void feedAudioInput(MediaCodec codec) throws InterruptedException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // Each pass blocks three times in a fixed order (a free input slot, then a timestamp, then
        // a frame), so exactly one PCM frame is queued into each slot the codec offers.
        while (!Thread.currentThread().isInterrupted()) {
            // 从 inputBufferQueue 获取输入缓冲区
            InputBufferIndex inputIndex = inputBufferQueue.take();
            // 从 timestampQueue 获取时间戳
            long presentationTimeUs = timestampQueue.take();
            // 根据缓冲区索引获取输入缓冲区
            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex.index);
            // 从 frameDataQueue 获取音频数据
            byte[] data = frameDataQueue.take();

            // The whole array goes in at offset 0 with no flags, so one frame has to fit in the
            // input buffer; KEY_MAX_INPUT_SIZE asks the codec for 65536 bytes.
            info.size = data.length;
            info.presentationTimeUs = presentationTimeUs;
            info.offset = 0;
            info.flags = 0;
            inputBuffer.put(data);
            codec.queueInputBuffer(inputIndex.index, info.offset, info.size, info.presentationTimeUs, info.flags);
        }
    }

    private void drainAudioOutput(MediaCodec codec) throws InterruptedException, IOException {
        while (!Thread.currentThread().isInterrupted()) {
            // Until encodeLoop starts the muxer, audioTrack is -1, so early encoded audio is
            // released without being written.
            OutputBufferInfo outputInfo = outputBufferQueue.take();
            ByteBuffer outputBuffer = codec.getOutputBuffer(outputInfo.index);
            try {
                // The lock is released even if writeSampleData throws, so encodeLoop and
                // stopRecording are not blocked.
                lock.lock();
                try {
                    if (audioTrack >= 0) {
                        mediaMuxer.writeSampleData(audioTrack, outputBuffer, outputInfo.bufferInfo);
                    }
                } finally {
                    lock.unlock();
                }
            } finally {
                // The buffer goes back to the codec even when writing fails, so the encoder never
                // runs out of output buffers.
                codec.releaseOutputBuffer(outputInfo.index, false);
            }
        }
    }

    /**
     * Returns TRUE only after every step below has succeeded; each failure logs, frees what exists
     * so far and returns FALSE.
     */
    public Boolean startRecording(final int iWidth, final int iHeight,
                                  final int iMainVirDisplayId, final MiuiCarReflector reflector) {

        LogUtils.debug(TAG, "startRecording" + " iWidth=" + iWidth + ",iHeight=" + iHeight + ",iMainVirDisplayId=" + iMainVirDisplayId + ",reflector=" + reflector);
        LogUtils.debug(TAG, "mMediaCodec=" + mediaCodec + ",mRecordVirtualDisplay=" + mRecordVirtualDisplay + ",mIsRecording=" + mIsRecording);

        int mWidth = iWidth;
        int mHeight = iHeight;
        // 厂商 1 和 2 需要宽高对齐到 4 的倍数
        if (CastController.getCastVendor() == 1 ||
                CastController.getCastVendor() == 2) {
            mWidth = alignToMultipleOf4(mWidth);
            mHeight = alignToMultipleOf4(mHeight);
            LogUtils.debug(TAG, "new iWidth=" + mWidth + ",iHeight=" + mHeight);
        }

        // A previous session is torn down first so that its codecs, display and threads are not
        // left running.
        if (mediaCodec != null || mRecordVirtualDisplay != null) {
            LogUtils.debug(TAG, "first stopRecording");
            stopRecording();
        }

        // Fresh queues keep stale frames and buffer indices from an earlier session out of this
        // one, and these new instances are the ones passed to CastController at the end.
        timestampQueue = new ArrayBlockingQueue<>(5);
        frameDataQueue = new ArrayBlockingQueue<>(5);
        inputBufferQueue = new ArrayBlockingQueue<>(64);
        outputBufferQueue = new ArrayBlockingQueue<>(64);

        try {
            mediaCodec = MediaCodec.createEncoderByType("video/hevc");
        } catch (Exception e) {
            String except = e.getLocalizedMessage();
            LogUtils.error(TAG, "createEncoderByType except=" + except);
            mediaCodec = null;
            return Boolean.FALSE;
        }

        // 4.8 Mbit/s at 30 fps, with the encoder fed from a Surface rather than from byte buffers.
        mediaFormat = MediaFormat.createVideoFormat("video/hevc", mWidth, mHeight);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 4800000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        mediaFormat.setInteger("max-fps-to-encoder", 30);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);


        // KEY_I_FRAME_INTERVAL is in seconds: vendor 1 gets a key frame every 1 s, vendor 2 every
        // 3 s, and all others every 60 s.
        int iInverterIframe;
        switch (CastController.getCastVendor()) {
            case 1:
                iInverterIframe = 1;
                break;
            case 2:
                iInverterIframe = 3;
                break;
            default:
                iInverterIframe = 60;
                break;
        }

        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iInverterIframe);

        mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
        mediaFormat.setInteger(MediaFormat.KEY_LEVEL, 512);

        try {
            // Only the video codec exists at this point, so it is released directly instead of
            // going through stopRecording.
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            String except = e.getLocalizedMessage();
            LogUtils.error(TAG, "configure except=" + except);
            mediaCodec.release();
            mediaCodec = null;
            return Boolean.FALSE;
        }

        try {
            // MediaCodec allows createInputSurface only after configure and before start, which is
            // why it sits between the two.
            mSurface = mediaCodec.createInputSurface();
        } catch (Exception e) {
            String except = e.getLocalizedMessage();
            LogUtils.error(TAG, "createInputSurface except=" + except);
            mediaCodec.release();
            mediaCodec = null;
            return Boolean.FALSE;
        }

        // From here on, failures call stopRecording, which also releases the surface and the video
        // codec built above.
        if (reflector == null) {
            LogUtils.debug(TAG, "get reflector failed");
            stopRecording();
            return Boolean.FALSE;
        }

        // The encoder's input surface is passed in at the aligned size, so what the virtual
        // display shows becomes the video input.
        mRecordVirtualDisplay = reflector.createRecordVirtualDisplay(
                "com.miui.carlink.common.record", mWidth, mHeight, iMainVirDisplayId, mSurface);
        if (mRecordVirtualDisplay == null) {
            LogUtils.debug(TAG, "create virtual display failed");
            stopRecording();
            return Boolean.FALSE;
        }

        LogUtils.debug(TAG, "mRecordVirtualDisplay=" + mRecordVirtualDisplay);

        try {
            audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (Exception e) {
            String except = e.getLocalizedMessage();
            LogUtils.error(TAG, "audio,createEncoderByType except=" + except);
            audioCodec = null;
            stopRecording();
            return Boolean.FALSE;
        }

        // getAudioParams(0) gives the sample rate at index 0 and the channel mask at index 1; a
        // stereo mask gives 2 channels and any other value gives 1.
        if (ActiveStateHelper.getAudioParams(0)[1] == AudioFormat.CHANNEL_IN_STEREO) {
            audioChannelCount = 2;
        } else {
            audioChannelCount = 1;
        }

        audioFormat = new MediaFormat();
        audioFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, audioChannelCount);
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE,
                ActiveStateHelper.getAudioParams(0)[0]);
        audioFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 65536);
        // In asynchronous mode MediaCodec needs the callback set before configure; callbacks are
        // delivered on the looper named "media-codec".
        audioCodec.setCallback(new MediaCodecCallback(), new Handler(HandlerThreadManager.getLooper2("media-codec")));
        try {
            audioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            String except = e.getLocalizedMessage();
            LogUtils.error(TAG, "audio,configure except=" + except);
            stopRecording();
            return Boolean.FALSE;
        }

        // The lambdas capture this local copy, so the threads keep using this codec instance even
        // after stopRecording nulls the field.
        final MediaCodec audioCodec = this.audioCodec;
        audioInputThread = new Thread(() -> audioInLoop(audioCodec), "audio-in");
        audioOutputThread = new Thread(() -> audioOutLoop(audioCodec), "audio-out");

        try {
            Calendar c = Calendar.getInstance();
            // The file name comes from the current local time as year-month-day-hour-minute-second
            // plus "_common.mp4", with Calendar's zero-based month shifted up by 1.
            String path = String.format("/sdcard/DCIM/Camera/%04d-%02d-%02d-%02d-%02d-%02d_common.mp4",
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1,  // 月份从0开始，需要加1
                    c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE),
                    c.get(Calendar.SECOND));
            // A failed mkdirs is only logged; if the folder is still missing, the MediaMuxer
            // constructor throws IOException, which is caught below.
            File mediaStorageDir = new File(path).getParentFile();
            if (mediaStorageDir != null && !mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    LogUtils.debug(TAG, "create file path failed");
                }
            }
            mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            String except = e.getLocalizedMessage();
            LogUtils.error(TAG, "createMuxer except=" + except);
            stopRecording();
            return Boolean.FALSE;
        }

        try {
            // Video starts before the audio encoder and its threads; if start fails, the codec is
            // released here and stopRecording handles everything else.
            mediaCodec.start();
        } catch (Exception e) {
            String except = e.getLocalizedMessage();
            LogUtils.error(TAG, "codecstart except=" + except);
            mediaCodec.release();
            mediaCodec = null;
            stopRecording();
            return Boolean.FALSE;
        }

        try {
            audioCodec.start();
            audioInputThread.start();
            audioOutputThread.start();
        } catch (Exception e) {
            LogUtils.error(TAG, "audio start error:" + e.getLocalizedMessage());
            stopRecording();
            return Boolean.FALSE;
        }

        // The encode thread starts last; encodeLoop is what sets mIsRecording, so enqueueFrame
        // begins accepting frames only once it runs.
        encodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    encodeLoop();
                } catch (Exception e) {
                    String except = e.getLocalizedMessage();
                    LogUtils.error(TAG, "threadloop except=" + except);
                }
            }
        });
        encodeThread.start();

        // Passes the queue instances created above, so this must come after they are replaced.
        CastController.setNonCarlinkCommonRecordParams(this.timestampQueue, this.frameDataQueue);
        return Boolean.TRUE;
    }

    /**
     * Idempotent: every resource is null-checked and cleared. Interrupting and joining the audio
     * and encode threads before stopping the muxer keeps them from writing into a released muxer.
     */
    public synchronized void stopRecording() {
        LogUtils.debug(TAG, "stopRecording" +
                ",mMediaCodec=" + mediaCodec
                + ",mRecordVirtualDisplay=" + mRecordVirtualDisplay
                + ",mIsRecording=" + mIsRecording
                + ",mMediaMuxer=" + mediaMuxer);

        // Cleared first so that encodeLoop leaves its loops and enqueueFrame stops adding frames.
        mIsRecording = false;

        lock.lock();
        // Reset under the lock, so any writer that takes the lock after this point skips writing
        // to the muxer.
        videoTrack = -1;
        audioTrack = -1;
        lock.unlock();


        // All three threads are interrupted before any join, so the ones blocked in take() or
        // dequeueOutputBuffer wake up together.
        if (encodeThread != null) {
            encodeThread.interrupt();
        }
        if (audioInputThread != null) {
            audioInputThread.interrupt();
        }
        if (audioOutputThread != null) {
            audioOutputThread.interrupt();
        }
        try {
            if (encodeThread != null) {
                // Only encodeThread is nulled after its join; a later call joins the finished
                // audio threads again, and that returns at once.
                encodeThread.join();
                encodeThread = null;
            }
            if (audioInputThread != null) {
                audioInputThread.join();
            }
            if (audioOutputThread != null) {
                audioOutputThread.join();
            }
        } catch (InterruptedException e) {
            // If the calling thread is interrupted, the remaining joins are skipped, but the
            // teardown below still runs.
            LogUtils.debug(TAG, "join except=" + e.getLocalizedMessage());
        }

        try {
            if (mediaMuxer != null) {
                // stop throws IllegalStateException if start was never called (no video frame
                // arrived). In that case the media scan is skipped, but the muxer is still
                // released and the field cleared.
                mediaMuxer.stop();
                // Scans the camera folder the recording was written to, so the new file appears in
                // the media store.
                MediaScannerConnection.scanFile(
                        CastController.getContext(), scanPaths, null, null);
                LogUtils.debug(TAG, "media scanner: " + Arrays.toString(scanPaths));
            }
        } catch (IllegalStateException e) {
            LogUtils.debug(TAG, "MediaMuxer stop except=" + e.getLocalizedMessage());
        } finally {
            if (mediaMuxer != null) {
                mediaMuxer.release();
            }
            mediaMuxer = null;
        }

        // The virtual display is released before the encoder, so it stops drawing into the
        // encoder's surface before that surface and codec go away.
        try {
            if (mRecordVirtualDisplay != null) {
                mRecordVirtualDisplay.release();
                mRecordVirtualDisplay = null;
            }

            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
            }
            if(audioCodec!=null){
                audioCodec.stop();
                audioCodec.release();
                audioCodec = null;
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mediaFormat != null) {
                mediaFormat = null;
            }
            if (audioFormat != null) {
                audioFormat = null;
            }
        } catch (Exception e) {
            String except = e.getLocalizedMessage();
            LogUtils.error(TAG, "stopRecording except=" + except);
        }


        //清空数据队列
        timestampQueue.clear();
        frameDataQueue.clear();
        inputBufferQueue.clear();
        outputBufferQueue.clear();
    }

    /**
     * Holds the parent folder of the muxer's output path.
     */
    private static final String[] scanPaths = {
            "/sdcard/DCIM/Camera/",
    };

    /**
     * Pulls video output synchronously with a 300 ms timeout (300 × 1000 µs) and runs until
     * mIsRecording is cleared or the thread is interrupted.
     */
    private void encodeLoop() {

        LogUtils.debug(TAG, "in threadloop");

        if (mRecordVirtualDisplay != null) {
            LogUtils.debug(TAG, "begin handle Encode data" + ",mIsRecording=" + mIsRecording);
            mIsRecording = true;

            int outputBufferIndex = -1;
            int outFramesCount = 0;
            while (mIsRecording && !Thread.currentThread().isInterrupted()) {
                while (true) {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 300 * 1000);
                    // The first real output index triggers setup: both tracks are added (audio
                    // from the audio codec's current output format) and the muxer starts under the
                    // lock; outFramesCount only acts as a 0/1 flag.
                    if ((outFramesCount == 0) && (outputBufferIndex >= 0)) {
                        LogUtils.debug(TAG, "MediaCodec Output format: " + mediaCodec.getOutputFormat());
                        LogUtils.debug(TAG, "MediaCodecAudio Output format: " + audioCodec.getOutputFormat());
                        lock.lock();
                        try {
                            videoTrack = mediaMuxer.addTrack(mediaCodec.getOutputFormat());
                            audioTrack = mediaMuxer.addTrack(audioCodec.getOutputFormat());
                            mediaMuxer.start();
                        } finally {
                            lock.unlock();
                        }
                        outFramesCount = 1;
                    }
                    // Checked after each dequeue, so a stop that happens during the 300 ms wait
                    // ends the loop promptly.
                    if (!mIsRecording || Thread.currentThread().isInterrupted()) {
                        LogUtils.debug(TAG, "alreadly stopped");
                        break;
                    }
                    // A format change is retried at once; any other negative result, such as a
                    // timeout, breaks out to the outer loop, which checks the stop conditions
                    // again.
                    if (outputBufferIndex < 0) {
                        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            continue;
                        } else {
                            break;
                        }
                    }

                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0) {
                        LogUtils.debug(TAG, "BUFFER_FLAG_END_OF_STREAM");
                        continue;
                    }

                    if (bufferInfo.size <= 0 || bufferInfo.offset < 0) {
                        LogUtils.error(TAG, "get encoded buffer is zero");
                        continue;
                    }

                    ByteBuffer buf = mediaCodec.getOutputBuffer(outputBufferIndex);

                    // A null buffer is still handed back to the codec so that the index is not
                    // lost.
                    if (buf == null) {
                        LogUtils.debug(TAG, "buf is null");
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        continue;
                    }


                    lock.lock();
                    try {
                        // When stopRecording has reset the track, the sample is skipped but the
                        // buffer is still released below.
                        if (videoTrack >= 0) {
                            mediaMuxer.writeSampleData(videoTrack, buf, bufferInfo);
                        }
                    } finally {
                        lock.unlock();
                    }
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                }
            }

            LogUtils.debug(TAG, "end handle Encode data");
        }

        LogUtils.debug(TAG, "out threadloop");
    }
}
