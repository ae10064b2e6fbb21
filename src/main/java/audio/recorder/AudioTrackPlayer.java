/*
 * Process-wide player that feeds PlaybackQueueItem runnables to a lazily created handler thread.
 * startPlay stops the last item if it is still running and reuses the current queue item unless
 * that item is stopped. It then enqueues a null entry followed by the given item and posts the
 * queue item, delayed by 500 ms in AEC mode. Every access to the current and last items happens
 * under lock, and both configs are passed to each new queue item.
 */
package audio.recorder;

import android.os.Handler;

import app.common.AudioFormats;
import app.intent.FullDuplexUtils;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;

import audio.playback.AudioConfig2;
import audio.playback.PlaybackItem;
import audio.playback.PlaybackQueueItem;

import java.util.HashMap;

/**
 * 播放器
 */
public class AudioTrackPlayer {
    public PlaybackQueueItem mPlaybackQueueItem;
    public AudioConfig2 myConfig;//音频参数配置
    public AudioConfig2 addConfig;//音频参数配置
    public final Object lock = new Object();
    public volatile static HashMap<String, AudioTrackPlayer> instances = new HashMap<>();

    public AudioTrackPlayer() {

    }

    /**
     * The holder class defers creating the shared instance until getInstance is first called,
     * relying on class initialization to create it once.
     */
    public static class SingletonHolder {
        public final static AudioTrackPlayer INSTANCE = new AudioTrackPlayer();

        public static AudioTrackPlayer getInstance() {
            return INSTANCE;
        }
    }

    public static AudioTrackPlayer getInstance() {
        return SingletonHolder.getInstance();
    }

    public AudioConfig2 getPrimaryConfig() {
        return myConfig;
    }

    public PlaybackQueueItem getOrCreateItem() {
        synchronized (this.lock) {
            // Unlike startPlay, this also replaces a finished item, so it never returns a stopped
            // or finished one.
            if ((this.mPlaybackQueueItem == null) || (this.mPlaybackQueueItem.isStopped()) || (this.mPlaybackQueueItem.isFinished())) {
                this.mPlaybackQueueItem = new PlaybackQueueItem(AudioFormats.current(), myConfig, addConfig);
            }
            return this.mPlaybackQueueItem;
        }
    }

    public Handler handler;

    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(HandlerThreadManager.getLooper2
                    ("ATT.Tts"));
        }
        return handler;
    }

    public void setPrimaryConfig(AudioConfig2 myConfig) {
        this.myConfig = myConfig;
    }

    //播放数据的过程
    public void startPlay(PlaybackItem playbackItem) {
        LogUtils.info("AudioTrackTask", "startPlay");
        synchronized (this.lock) {
            if ((this.lastItem != null) && (!this.lastItem.isStopped())) {
                this.lastItem.stop(false);
            }
            if ((this.mPlaybackQueueItem == null) || (this.mPlaybackQueueItem.isStopped())) {
                this.mPlaybackQueueItem = new PlaybackQueueItem(AudioFormats.current(), myConfig, addConfig);
            }
            // A null entry is always put ahead of the item, even when playbackItem is null.
            this.mPlaybackQueueItem.put(null);
            if (playbackItem != null) {
                this.mPlaybackQueueItem.put(playbackItem);
            }
            LogUtils.d("AudioTrackTask", "mPlaybackQueueItem: " + this.mPlaybackQueueItem);
            if (FullDuplexUtils.isAecModeEnabled()) {
                LogUtils.d("AudioTrackTask", "postDelayed in aec");
                // In AEC mode playback starts 500 ms later rather than immediately.
                getHandler().postDelayed(this.mPlaybackQueueItem, 500L);
            } else {
                getHandler().post(this.mPlaybackQueueItem);
            }
            // Remembered so the next startPlay can stop it, even if getOrCreateItem has since
            // replaced mPlaybackQueueItem.
            this.lastItem = this.mPlaybackQueueItem;
        }
    }

    public PlaybackQueueItem lastItem;

    //停止播放
    public void stopPlayback() {
        LogUtils.info("AudioTrackTask", "stopPlayAndClearQueue");
        synchronized (this.lock) {
            if (this.mPlaybackQueueItem != null) {
                // Only the current item is stopped, here with true; lastItem is left for the next
                // startPlay to stop.
                this.mPlaybackQueueItem.stop(true);
            }
        }
    }
}
