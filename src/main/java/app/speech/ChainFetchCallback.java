/*
 * Handles the result of fetching audio for a later sentence of the chain. A URL is handed to the
 * playback's handler as a ChainReadyTask. A failure either queues a delayed reload or, once no
 * retries are left, reports the error.
 */
package app.speech;

import android.os.Handler;

import com.jalririx.common.utils.LogUtils;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;

import java.util.Queue;
import java.util.Set;

public class ChainFetchCallback implements FetchCallback {
    public final TtsPlayback owner;
    public final Queue queue;
    public final int retries;
    public final boolean force;
    public final Set tags;
    public final int index;
    public final ConcatenatingMediaSource mediaSource;

    public ChainFetchCallback(TtsPlayback playback, Set tags, int index, Queue queue, ConcatenatingMediaSource source, boolean force, int retries) {
        this.owner = playback;
        this.tags = tags;
        this.index = index;
        this.queue = queue;
        this.mediaSource = source;
        this.force = force;
        this.retries = retries;
    }

    @Override
    public void onFetched(final String url) {
        Handler handler = owner.handler;
        ChainReadyTask task = new ChainReadyTask(this, url);
        handler.post(task);
    }

    @Override
    public void onError(String error) {
        LogUtils.d(TtsPlayback.TAG, "requestNextSentenceImpl onError");
        // With defaultTag at 3, a retries value of 3 waits 500 ms, 2 waits 1000 ms and 1 waits
        // 1500 ms; at 0 the error goes to handleFetchError instead.
        if (retries > 0) {
            // 重试次数越少，延迟越长
            owner.postLoadMessage(force, retries - 1, 500 * (TtsPlayback.defaultTag - retries + 1));
        } else {
            owner.handleFetchError(error);
        }
    }
}
