/*
 * Plays the two recording cue sounds, tone 3 for start and tone 4 for over, through SoundPools
 * that are built on first use, one per PoolType, each on its own audio stream. dispatchTone drops
 * a tone 4 that has no tone 3 before it, then runs playSound either on the calling thread or on a
 * worker thread. playSound stops the previous stream and plays the new one. If play returns 0, it
 * remembers the tone and pool type and sets pendingPlay, and the pool's load-complete listener
 * replays it. The sound ids, the current stream and the pending tone are shared fields with no
 * lock; only getPool is synchronized.
 */
package com.xiaomi.voiceassistant.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import app.common.AudioFormats;
import app.common.ThreadUtil;
import app.voice.assistant.ContextRegistry;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.voiceservice.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

/**
 * Common util to play sound
 */
public final class SoundPoolHelper {

    private static final String TAG = "SoundPoolHelper";
    public enum PoolType {
        STREAM_BLUETOOTH_SCO,
        STREAM_SYSTEM,
        STREAM_FROM_BLE
    }

    public static class InstanceHolder {
        public static final SoundPoolHelper INSTANCE = new SoundPoolHelper();

        public static SoundPoolHelper getInstance() {
            return INSTANCE;
        }
    }

    public static final SoundPoolHelper getInstance() {
        return InstanceHolder.getInstance();
    }


    public SoundPoolHelper(){}
    /**
     * Index 0 is loaded as tone 3 and index 1 as tone 4 in getPool.
     */
    public static final int[] SOUND_RES_IDS = {
            R.raw.record_start, R.raw.record_over
    };

    public final HashMap<PoolType, SoundPool> pools  = new HashMap<>();
    /**
     * Keyed by tone, not by pool; each newly built pool loads both sounds again and overwrites
     * both entries.
     */
    public final HashMap<Integer, Integer> soundIds = new HashMap<>();
    public int currentStreamId;
    private SoundPool currentStreamPool;
    public AtomicBoolean pendingPlay = new AtomicBoolean(false);
    public int currentTone;
    public PoolType currentPoolType;

    //确保start和over的顺序
    public boolean isRecordStarted = false;

    public void startTone(final int tone, final PoolType poolType) {
        dispatchTone(tone, poolType,true);
    }

    public void dispatchTone(final int tone, final PoolType poolType, boolean inWorkThread) {
        LogUtils.d(TAG, "start tone: " + tone + " isRecordStart: " + isRecordStarted + " , poolType = " + poolType.name() + " , inWorkThread = " + inWorkThread);
        // tone 3: record start, tone 4: record over
        if (tone == 3) {
            isRecordStarted = true;
        } else if (tone == 4) {
            if (!isRecordStarted) {
                return;
            } else {
                isRecordStarted = false;
            }
        }
        // The start/over flag above is updated on the caller's thread before any hand-off, so the
        // gate follows call order even when playing is deferred.
        if (!inWorkThread) {
            playSound(tone, poolType);
            return;
        }
        ThreadUtil.postToWork(new Runnable() {
            @Override
            public void run() {
                playSound(tone, poolType);
            }
        });
    }

    public final void playSound(int tone, PoolType poolType){
        SoundPool pool = getPool(ContextRegistry.getInstance().getContext(), poolType);
        if (currentStreamId != 0 && currentStreamPool != null){
            currentStreamPool.stop(currentStreamId);
        }
        // Unboxing fails with NullPointerException for any tone that has no entry, which is every
        // tone other than 3 and 4.
        int soundId = soundIds.get(tone);
        LogUtils.log(TAG, "play: " + tone + " soundId: " + soundId);
        // Full volume on both channels, priority 0, no loop, normal rate.
        int streamId = pool.play(soundId, 1f, 1f, 0, 0, 1f);
        // SoundPool returns 0 when it cannot play, for example when a sample from a just-built
        // pool is still loading; only the latest failed tone is remembered.
        if (streamId == 0) {
            currentTone = tone;
            currentPoolType = poolType;
            pendingPlay.set(true);
        }
        // Observable.timer fires on RxJava's computation scheduler by default; stopTask holds only
        // the newest subscription.
        if (poolType == PoolType.STREAM_FROM_BLE) {
            // stop the BLE stream after a short delay
            stopTask = Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(l -> stopStream(pool, streamId, l));
        }
        // Set even when it is 0, and the next call then skips the stop because the id is 0.
        currentStreamId = streamId;
        currentStreamPool = pool;
    }

    /**
     * Receives the stream id that play returned and stops that stream; l is the timer's tick
     * value.
     */
    public static void stopStream(SoundPool pool, int soundId, Long l) {
        pool.stop(soundId);
    }

    public Disposable stopTask;

    /**
     * Synchronized so two threads asking for the same type at once build only one pool.
     */
    public synchronized SoundPool getPool(Context context, PoolType type) {
        if (pools.get(type) != null) {
            return pools.get(type);
        } else {
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            // Two streams at most per pool.
            soundPoolBuilder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            // SCO uses the voice-call stream. BLE and the other types use custom stream types when
            // AudioFormats.isCustomStreamEnabled() is true, and STREAM_SYSTEM otherwise.
            if (type == PoolType.STREAM_BLUETOOTH_SCO) {
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_VOICE_CALL);
            } else if (type == PoolType.STREAM_FROM_BLE) {
                attrBuilder.setLegacyStreamType(AudioFormats.isCustomStreamEnabled() ? AudioFormats.getBleStreamType() : AudioManager.STREAM_SYSTEM);
            } else {
                attrBuilder.setLegacyStreamType(AudioFormats.isCustomStreamEnabled() ? AudioFormats.getDefaultStreamType() : AudioManager.STREAM_SYSTEM);
            }
            soundPoolBuilder.setAudioAttributes(attrBuilder.build());
            SoundPool soundPool = soundPoolBuilder.build();
            // Registered before the loads below start, so no completion can arrive without a
            // listener.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Each successful load triggers the pending replay; if the tone's sample is
                    // still loading the play fails again and waits for the next load.
                    if (status == 0 && pendingPlay.getAndSet(false)) {
                        playSound(currentTone, currentPoolType);
                    }
                }
            });
            // load is asynchronous, so a play right after the pool is built usually returns 0 and
            // goes through the pending replay.
            soundIds.put(3, soundPool.load(context, SOUND_RES_IDS[0], 0));
            soundIds.put(4, soundPool.load(context, SOUND_RES_IDS[1], 0));
            pools.put(type, soundPool);
            return soundPool;
        }
    }

}
