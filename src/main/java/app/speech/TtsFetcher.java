/*
 * Requests synthesized speech for a text and hands back an audio URL. speak lazily creates one
 * shared SpeechEngine under the lock and registers an instruction listener and an error listener
 * on it. It then starts the engine and posts a Synthesize event carrying the vendor and speaker
 * from the conversation engine's TTS config. A SpeechSynthesizer.Speak instruction with a
 * non-empty URL reaches callback.onFetched. Dialog.Finish, an engine error or a failed start
 * release the engine. Release clears the field only if it still holds the same engine, so an
 * engine created later is left alone.
 */
package app.speech;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.SpeechEngineHelper;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;

import app.common.ThreadUtil;
import engine.SpeechEngine;


import result.ResultCode;

import callbacks.DownloadCapability;
import callbacks.InstructionListener;

public class TtsFetcher {
    /**
     * Guards every write to engine; volatile lets the unlocked log reads see the latest reference.
     */
    public final Object lock = new Object();
    public volatile SpeechEngine engine;

    public static void dispatchInstruction(TtsFetcher fetcher, Instruction instruction, FetchCallback callback) {
        fetcher.handleInstruction(instruction, callback);
    }

    /**
     * tts must be non-null because its length is logged; callback may be null. The engine is
     * captured as current so the error listener later targets this exact engine.
     */
    public void speak(String tts, FetchCallback callback) {
        LogUtils.info("TtsFetcher", "loadTts start " + this.engine);
        final SpeechEngine current;
        // Creating and reading inside one lock keeps two callers from each starting a separate
        // engine.
        synchronized (this.lock) {
            if (this.engine == null) {
                createEngine();
            }
            current = this.engine;
        }
        current.addListener(new InstructionListener() {
            @Override
            public boolean onInstruction(Instruction instruction) {
                TtsFetcher.dispatchInstruction(TtsFetcher.this, instruction, callback);
                return true;
            }
        });
        current.addListener(new DownloadCapability() {
            @Override
            public void onError(ResultCode error) {
                // detachEngine(current) instead of releaseEngine, so an error from an older engine
                // cannot drop a newer one.
                TtsFetcher.this.detachEngine(current);
                if (callback != null) {
                    callback.onError(error.getLabel());
                }
            }
        });
        if (current.start()) {
            LogUtils.log("TtsFetcher", "loadTts: start engine success");
            LogUtils.d("TtsFetcher", "toSpeak text = " + tts);
            LogUtils.d("TtsFetcher", "toSpeak text size = " + tts.length());
            LogUtils.d("TtsFetcher", "toSpeak text.trim() size = " + tts.trim().length());
            SpeechSynthesizer.Synthesize synthesize = new SpeechSynthesizer.Synthesize(tts);
            synthesize.setTts(buildTtsConfig());
            Event event = APIUtils.buildEvent(synthesize);
            // The post result is only logged; the URL arrives later through handleInstruction.
            LogUtils.log("TtsFetcher", "loadTts: requestId = " + event.getId() + ", postResult: " + current.post(event));
            return;
        }
        LogUtils.log("TtsFetcher", "loadTts: start engine fail");
        // Detaches whatever engine the field holds at this moment.
        releaseEngine();
        if (callback != null) {
            callback.onError("loadTts: start engine fail");
        }
    }

    /**
     * Destruction runs on a worker thread; the engine field is cleared before this returns.
     */
    public final void releaseEngine() {
        LogUtils.info("TtsFetcher", "releaseEngine " + this.engine);
        detachEngine(this.engine);
    }

    /**
     * Does nothing if target is null or no longer the current engine, so a Dialog.Finish followed
     * by an error destroys an engine only once. destroy runs outside the lock.
     */
    private void detachEngine(final SpeechEngine target) {
        synchronized (this.lock) {
            if (target == null || this.engine != target) {
                return;
            }
            this.engine = null;
        }
        ThreadUtil.postToWork(new Runnable() {
            public void run() {
                target.destroy();
            }
        });
    }

    /**
     * Unlike detachEngine, this destroys synchronously on the calling thread while holding the
     * lock.
     */
    private void destroyEngine() {
        synchronized (this.lock) {
            if (this.engine != null) {
                this.engine.destroy();
                this.engine = null;
            }
        }
    }

    /**
     * The log reads engine without the lock; the null check inside the lock is what prevents a
     * second engine.
     */
    public final void createEngine() {
        LogUtils.info("TtsFetcher", "createEngine " + this.engine);
        synchronized (this.lock) {
            if (this.engine == null) {
                this.engine = SpeechEngineHelper.createEngineForTtsRequest("url", "audio_play");
            }
        }
    }

    /**
     * Vendor and speaker are set only when non-empty; otherwise the TtsConfig keeps its own
     * defaults.
     */
    public final Settings.TtsConfig buildTtsConfig() {
        Settings.TtsConfig config = new Settings.TtsConfig();
        TtsVendorConfig cloudTtsVendorConfig = ConversationManager2.getInstance().getEngine().getTtsConfig();
        String vendor = cloudTtsVendorConfig.getVendor();
        if (!TextUtils.isEmpty(vendor)) {
            config.setVendor(vendor);
        }
        String speaker = cloudTtsVendorConfig.getSpeaker();
        if (!TextUtils.isEmpty(speaker)) {
            config.setSpeaker(speaker);
        }
        return config;
    }


    public final void handleInstruction(Instruction instruction, FetchCallback callback) {
        String fullName = instruction.getFullName();
        LogUtils.d("TtsFetcher", "handleInstruction: fullName = " + fullName);
        // A switch on a String throws NullPointerException if fullName is null; unlisted
        // instruction names are ignored.
        switch (fullName) {
            case "SpeechSynthesizer.Speak":
                // The cast assumes a Speak instruction always carries a SpeechSynthesizer.Speak
                // payload.
                SpeechSynthesizer.Speak speak = (SpeechSynthesizer.Speak) instruction.getPayload();
                if (speak.getUrl().isPresent()) {
                    String ttsUrl = speak.getUrl().get();
                    LogUtils.d("TtsFetcher", "handleInstruction: url = " + ttsUrl);
                    boolean hasTts = !TextUtils.isEmpty(ttsUrl);
                    // An absent or empty URL produces no callback at all, neither onFetched nor
                    // onError.
                    if (hasTts && callback != null) {
                        LogUtils.info("TtsFetcher", "handleInstruction: onTtsReceived");
                        callback.onFetched(ttsUrl);
                    }
                }
                break;
            case "Dialog.Finish":
                // The end of the dialog releases the shared engine, so the next speak creates a
                // new one.
                releaseEngine();
                break;
            default:
                break;
        }
    }
}
