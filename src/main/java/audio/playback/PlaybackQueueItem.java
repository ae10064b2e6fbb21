/*
 * Streams 16 kHz mono 16-bit PCM to an AudioTrack through a producer-consumer queue. Producers
 * call enqueue or put, which append chunks under the lock and signal queueChanged. run, on its own
 * thread, builds the track, blocks in takeChunk until enough audio is queued, writes each chunk,
 * and on any exit posts release to the main handler. stop wakes the consumer so that it returns
 * without writing more. startState lets run proceed only once and lets release deliver
 * callback.onFinish at most once.
 */
package audio.playback;

import android.media.AudioFormat;
import android.media.AudioTrack;

import app.common.ThreadUtil;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlaybackQueueItem implements Runnable {
    // 播放音频
    private static final String TAG = "PlaybackQueueItem";
    /**
     * Threshold that takeChunk waits for: 32000 bytes is one second at 16000 samples/s × 2 bytes ×
     * 1 channel.
     */
    private static final int MIN_PLAYBACK_BUFFER_BYTES = 32000;

    public static class AudioChunk {
        public byte[] data;
        public boolean last;

        public AudioChunk(byte[] data, boolean last) {
            this.data = data;
            this.last = last;
        }
    }

    public int streamType;
    public AudioTrack audioTrack;
    public final Lock lock = new ReentrantLock();
    public final Condition queueChanged = lock.newCondition();
    public final LinkedList<AudioChunk> chunks = new LinkedList<>();
    /**
     * Running total of every enqueued byte. Nothing subtracts from it, so once it reaches
     * MIN_PLAYBACK_BUFFER_BYTES, takeChunk waits only on an empty queue.
     */
    public int bufferedBytes = 0;
    /**
     * Holds only the most recent enqueue's flag, so a later non-last chunk clears it. While it is
     * set, takeChunk stops waiting.
     */
    public boolean lastChunkFlag = false;
    /**
     * 0 means not started, 1 means run has claimed the item, and 2 means callback.onFinish was
     * delivered.
     */
    public final AtomicInteger startState = new AtomicInteger(0);
    public AudioConfig2 callback;
    public AudioConfig2 stopCallback;
    public volatile boolean stopped = false;
    public volatile boolean finished = false;
    public volatile boolean notifyOnStop = true;

    public PlaybackQueueItem(int streamType, AudioConfig2 callback, AudioConfig2 stopCallback) {
        this.streamType = streamType;
        this.callback = callback;
        this.stopCallback = stopCallback;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public void enqueue(final byte[] data, boolean isLast) {
        try {
            this.lock.lock();
            // finished is set even when the item is already stopped, but in that case the data is
            // dropped and no chunk is queued.
            if (isLast) {
                this.finished = true;
            }

            if (this.stopped) {
                LogUtils.logDebug(TAG, "put mStopped");
                return;
            }
            this.bufferedBytes += data.length;
            this.lastChunkFlag = isLast;
            this.chunks.add(new AudioChunk(data, isLast));
            // Wakes the consumer blocked in takeChunk so that it re-tests its wait condition.
            this.queueChanged.signal();
        } finally {
            this.lock.unlock();
        }

    }

    public void put(PlaybackItem item) {
        if (item != null) {
            enqueue(item.data, item.last);
        }
    }

    /**
     * notify decides whether release later reports onFinish to callback. Signalling lets a
     * consumer blocked in takeChunk see stopped and return null.
     */
    public void stop(boolean notify) {
        try {
            this.lock.lock();
            this.stopped = true;
            this.notifyOnStop = notify;
            this.queueChanged.signal();
        } finally {
            this.lock.unlock();
        }
    }

    public final AudioChunk takeChunk() throws InterruptedException {
        try {
            this.lock.lock();

            // Waits while the queue is empty or the total is below the threshold, unless stop or a
            // last chunk ends the wait. For example, after two 16000-byte chunks the total is
            // 32000 and the wait ends.
            while ((this.chunks.size() == 0 || this.bufferedBytes < MIN_PLAYBACK_BUFFER_BYTES) && !this.stopped && !this.lastChunkFlag) {
                LogUtils.logDebug(TAG, "wait occur: ");
                this.queueChanged.await();
            }

            // A stop outranks queued data: the consumer gets null even if chunks remain.
            if (this.stopped) {
                return null;
            }

            // poll yields null when the wait ended on lastChunkFlag with nothing queued, and run
            // then ends.
            AudioChunk chunk = this.chunks.poll();
            if (chunk == null) {
                return null;
            } else {
                return chunk;
            }
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void run() {
        LogUtils.logInfoMessage(TAG, "PlaybackQueueItem: begin");
        // Only the first caller moves the state from 0 to 1; any later call returns at once.
        if (!this.startState.compareAndSet(0, 1)) {
            return;
        }

        LogUtils.logInfoMessage(TAG, "PlaybackQueueItem: begin");
        int size = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        LogUtils.logDebug(TAG, "AudioTrackTask mStreamType: " + this.streamType + " size: " + size);

        // A negative size is an error result from getMinBufferSize. run then leaves without a
        // track, without release and without any finish callback.
        if (size < 0) {
            return;
        }

        this.audioTrack = new AudioTrack(this.streamType, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        int state = this.audioTrack.getState();
        // A track that failed to initialize is still released on the main thread, and that release
        // reports finish.
        if (state == AudioTrack.STATE_UNINITIALIZED) {
            LogUtils.logError(TAG, "invalid AudioTrack state=%d" + state);
            ThreadUtils.getMainHandler().post(() -> release());
        } else {
            // A marker at frame 1 makes onMarker fire on the work handler once the first frame
            // plays.
            this.audioTrack.setNotificationMarkerPosition(1);
            this.audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack track) {
                    if (PlaybackQueueItem.this.callback != null) {
                        PlaybackQueueItem.this.callback.onMarker();
                    }
                }

                @Override
                public void onPeriodicNotification(AudioTrack track) {
                    // do nothing
                }
            }, ThreadUtil.getWorkHandler());
            this.audioTrack.play();
            if (this.callback != null) {
                this.callback.onStart(this.audioTrack);
            }

            // Ensures onDataWritten is reported only after the first successful non-empty write.
            boolean firstWrite = true;

            try {
                while (true) {
                    AudioChunk chunk = this.takeChunk();
                    if (chunk == null) {
                        return;
                    }

                    // stop may land between takeChunk returning and this point, so the flag is
                    // checked again before writing.
                    if (this.stopped) {
                        return;
                    }

                    byte[] data = chunk.data;
                    if (data.length > 0) {
                        int writeCount = this.audioTrack.write(data, 0, data.length);
                        // A zero or negative result aborts playback; finally still schedules
                        // release.
                        if (writeCount <= 0) {
                            LogUtils.logError(TAG, "audio write size <= 0");
                            return;
                        }

                        if (firstWrite && this.callback != null) {
                            this.callback.onDataWritten();
                        }
                        firstWrite = false;
                    }

                    // a last chunk ends playback only once nothing else is queued
                    if (chunk.last && this.chunks.size() == 0) {
                        return;
                    }
                }
            } catch (InterruptedException e) {
                LogUtils.logDebugWithThrowable(TAG, "InterruptedException: ", e);
            } finally {
                LogUtils.logDebug(TAG, "destroy audio track");

                // Every exit from the loop, whether from stop, a null chunk, a write failure or an
                // interrupt, schedules release on the main thread 500 ms later.
                ThreadUtils.getMainHandler().postDelayed(() -> release(),500L);
            }

        }
    }

    public final void release() {
        // Captures whether stop was requested before this release and passes that value to
        // callback.onFinish.
        boolean rescode = this.stopped;
        this.stopped = true;
        if (this.audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            this.audioTrack.stop();
        }
        this.audioTrack.release();
        this.audioTrack = null;
        LogUtils.logDebug(TAG, "AudioTrackThread: end");
        // stopCallback receives onFinish(false) on every release, whatever notifyOnStop holds.
        if (this.stopCallback != null) {
            this.stopCallback.onFinish(false);
        }

        if (this.callback != null) {
            // The move from 1 to 2 makes callback.onFinish fire at most once. It is skipped when
            // the last stop call passed false.
            if (this.notifyOnStop && this.startState.compareAndSet(1, 2)) {
                this.callback.onFinish(rescode);
            }
        }
    }
}
