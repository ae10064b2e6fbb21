/*
 * Runs on the playback's handler once a later sentence's audio URL arrives. It appends that audio
 * to the chain the fetch was started for, then asks the playback to prepare it if the player has
 * stopped.
 */
package app.speech;

import android.net.Uri;

import com.jalririx.common.utils.LogUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.xiaomi.ai.utils.DeviceUtils;

public class ChainReadyTask implements Runnable {
    public final ChainFetchCallback owner;
    public final String url;

    public ChainReadyTask(ChainFetchCallback callback, String url) {
        this.owner = callback;
        this.url = url;
    }

    @Override
    public void run() {
        // An index already in the tag set means this sentence was appended before, so the source
        // is skipped and another load is scheduled instead.
        if (owner.tags.contains(owner.index)) {
            LogUtils.d(TtsPlayback.TAG, "duplicated mediaSource");
            owner.owner.scheduleLoad(false);
            return;
        }
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(DeviceUtils.getUserAgent());
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
        ProgressiveMediaSource newSource = sourceFactory.createMediaSource(new MediaItem.Builder().setUri(Uri.parse(url)).setTag(owner.index).build());
        LogUtils.d(TtsPlayback.TAG, "add mediaSource");
        // The sentence leaves the queue only here, so a failed fetch leaves it at the head for the
        // next attempt.
        owner.queue.poll();
        owner.mediaSource.addMediaSource(newSource);
        owner.tags.add(owner.index);
        owner.owner.prepareSource(owner.force, owner.mediaSource, newSource);
    }
}
