package com.xiaomi.voiceassistant;

import static app.card.VoiceOpsHost.ins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalririx.common.BaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.AiEngineManager;
import com.xiaomi.voiceassistant.execute.SpeechEngineTask;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.ShadowMMKV;
import app.voice.assistant.WakeupEngine;
import voice.AsrFlag;
import wakeup.WakeupDetector;

/**
 * The voice assistant's requests as the launcher starts them (voice ball, car text, car wake-up,
 * stop), through VoiceService, the speech engine task and bridge, the engine stand-in (answering
 * with the instruction JSON given here) and back to the operations and the launcher's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class, sdk = 35, shadows = ShadowMMKV.class)
public class ConversationManagerTest {
    private Application app;
    private final List<String> shown = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Robolectric keeps static state between test classes: start from the singletons a new app
        // process has (an earlier class may have left them bound to a dead "Speech-Task" thread).
        ConversationManager.instance = null;
        ConversationManager2.instance = null;
        SpeechEngineTask.instance = null;
        app = VoiceHost.setUp();
        BaseApplication.appContext = app;
        // The launcher itself is the top task.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, "com.jalririx.launcher.home.HomeActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        // The phone's own microphone (Robolectric's) records, with someone speaking into it.
        app.getSharedPreferences("ucar_settings_data_carlink", 0).edit()
                .putBoolean("ucar_settings_data_carlink", true).commit();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
                return sizeInBytes;
            }
        });
        ConversationManager.getInstance().addResultListener(new ConversationManager.ResultListener() {
            @Override
            public void onResult(String text) {
                shown.add(text);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
    }

    private static String speak(String text) {
        return ins("SpeechSynthesizer", "Speak", "{\"text\":\"" + text + "\"}");
    }

    @Test
    public void voiceQueryShowsTheRecognisedTextAndRunsTheAnswer() throws Exception {
        AiEngineManager.answer("what time is it", "[" + speak("It is noon") + "]");

        ConversationManager.getInstance().startVoiceAssistByAction(VoiceService.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST);
        Intent started = VoiceHost.runStartedService(app);

        assertEquals(VoiceService.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST, started.getAction());
        assertTrue(VoiceHost.waitFor(() -> shown.contains("what time is it")));
        assertTrue(VoiceHost.waitFor(() -> broadcast("action_tts_finish")));
    }

    @Test
    public void voiceBallIsToldWhenListeningStartsAndEnds() throws Exception {
        List<String> states = new CopyOnWriteArrayList<>();
        // What the launcher's VoiceBallView listens to.
        ConversationManager.getInstance().addStateListener(new ConversationManager.OperationListener() {
            @Override
            public void onOpCountDecreased() {
                states.add("listening");
            }

            @Override
            public void onOpPostProcess() {
                states.add("ended");
            }
        });
        AiEngineManager.answer("what time is it", "[" + speak("It is noon") + "]");

        ConversationManager.getInstance().startVoiceAssistByAction(VoiceService.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST);
        VoiceHost.runStartedService(app);

        assertTrue(VoiceHost.waitFor(() -> states.contains("ended")));
        assertEquals("listening", states.get(0));
        // The session ends with its spoken answer.
        assertTrue(VoiceHost.waitFor(() -> broadcast("action_tts_finish")));
    }

    @Test
    public void withNoTopTaskThePageInfoForTheEngineNamesNoApp() {
        // No task shown yet (the launcher not started): what CacheContext asks on the Speech-Task thread.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());

        assertNull(ConversationManager.getInstance().engineCallback.fetchPageInfo(true).getCurrentPageInfo().getPkgName());
    }

    @Test
    public void textQueryFromTheCarRunsTheAnswer() throws Exception {
        AiEngineManager.answer(null, "[" + speak("Turning on the air conditioning") + "]");

        ConversationManager.getInstance().startTextAssist("turn on the air conditioning");
        Intent started = VoiceHost.runStartedService(app);

        assertEquals(VoiceService.ACTION_VOICE_TRIGGER_START_TEXT_ASSIST, started.getAction());
        assertTrue(VoiceHost.waitFor(() -> broadcast("action_tts_start")));
        assertTrue(VoiceHost.waitFor(() -> broadcast("action_tts_finish")));
    }

    @Test
    public void stoppingTellsTheLauncherAndDropsTheAnswer() throws Exception {
        List<String> stops = new ArrayList<>();
        ConversationManager.getInstance().addStopListener(() -> stops.add("stop"));
        AiEngineManager.answer("play music", "[" + speak("Playing") + "]");

        ConversationManager.getInstance().startVoiceAssistByAction(VoiceService.ACTION_FORCE_STOP_VOICE_ASSIST);
        VoiceHost.runStartedService(app);

        assertEquals(1, stops.size());
        ConversationManager.getInstance().startVoiceAssistByAction(VoiceService.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST);
        VoiceHost.runStartedService(app);
        ConversationManager.getInstance().startVoiceAssistByAction(VoiceService.ACTION_FORCE_STOP_VOICE_ASSIST);
        VoiceHost.runStartedService(app);
        assertTrue(VoiceHost.waitFor(() -> stops.size() == 2));
        Thread.sleep(500);
        VoiceHost.waitFor(() -> false);
        assertTrue(!broadcast("action_tts_start"));
    }

    @Test
    public void wakeWordFromTheCarStartsListening() throws Exception {
        WakeupEngine.getInstance();
        WakeupDetector.answer("xiao ai tong xue", true);

        ConversationManager.getInstance().onAwakenVoiceAssistant(new byte[640], 16000, 4, 2);

        assertEquals(VoiceService.ACTION_VOICE_TRIGGER_START_VOICE_ASSIST,
                shadowOf(app).getNextStartedService().getAction());

        AsrFlag.setEnabled(false);
        WakeupDetector.answer("xiao ai tong xue", true);
        ConversationManager.getInstance().onAwakenVoiceAssistant(new byte[640], 16000, 4, 2);
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void answerExpectingSpeechListensAgainAfterItsOperations() throws Exception {
        AiEngineManager.answer(null, "[" + speak("Where to?") + ","
                + ins("SpeechRecognizer", "ExpectSpeech", "{}") + "]");

        ConversationManager.getInstance().startTextAssist("navigate");
        VoiceHost.runStartedService(app);

        assertTrue(VoiceHost.waitFor(() -> OperationManager.getInstance().isExpectSpeech()));
        assertTrue(VoiceHost.waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedService();
            return next != null && VoiceService.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST.equals(next.getAction());
        }));
    }

    @Test
    public void resultsOfTheAnswerReachTheLauncher() throws Exception {
        List<String> launcher = new ArrayList<>();
        // What the launcher's VoiceAssistManager observes.
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                .observeForever(data -> launcher.add(data.getKey()));
        AiEngineManager.answer(null, "[" + speak("Going home") + ","
                + ins("UIController", "Navigate", "{\"operation\":\"HOME\"}") + "]");

        ConversationManager.getInstance().startTextAssist("go home");
        VoiceHost.runStartedService(app);

        assertTrue(VoiceHost.waitFor(() -> launcher.contains("com.lorvalix.intent.action.VOICE_ASSIST_HOME")));
    }

    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
