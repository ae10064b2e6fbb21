package com.xiaomi.voiceassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.ai.AiEngineManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.card.VoiceOpsHost;
import app.voice.assistant.ContextRegistry;
import operation.OperationCallback;
import voice.AsrFlag;

/**
 * What the app's start-up sets up for the voice assistant behind the beta expiry check
 * (AppInitializer.initSdks less MMKV's native store, then onAppCreate's engine and conversation
 * set-up), and helpers that run the VoiceService with the intents the app starts.
 */
public class VoiceHost {

    public static Application setUp() {
        Application app = VoiceOpsHost.setUp();
        ContextRegistry.getInstance().attach(app, new OperationCallback() {
            @Override
            public void showChoice(String tag, String[] permissions, Runnable onGranted, Runnable onDenied) {
                onGranted.run();
            }

            @Override
            public void removeById(String id) {
            }
        });
        AiEngineManager.getInstance().init(app);
        ConversationManager.getInstance().init2();
        AsrFlag.setEnabled(true);
        // Only what this test starts: the app's own start has bound its window service.
        shadowOf(app).clearStartedServices();
        return app;
    }

    /**
     * Runs the VoiceService with the next intent the app started for it (the service's own start
     * of the DataBus service is passed over).
     */
    public static Intent runStartedService(Application app) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !isForVoiceService(intent));
        // One service instance gets every start, as on a device (one handler thread, intents in order).
        if (service == null || service.get().getApplication() != app) {
            service = Robolectric.buildService(VoiceService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, ++startId);
        return intent;
    }

    static boolean isForVoiceService(Intent intent) {
        return intent.getComponent() != null
                && VoiceService.class.getName().equals(intent.getComponent().getClassName());
    }

    private static ServiceController<VoiceService> service;
    private static int startId;

    /**
     * Lets the assistant's threads and the main looper run until the condition holds (10 s at most).
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The app's delayed main-thread work (track release, ...) runs as the clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
