package com.xiaomi.voiceassistant;

import static app.card.VoiceOpsHost.ins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.AiEngineManager;
import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.SelteToSpeechError;
import com.xiaomi.voiceassistant.execute.AppListManager;
import com.xiaomi.voiceassistant.execute.CacheContext;
import com.xiaomi.voiceassistant.execute.SpeechEngineTask;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import com.xiaomi.voiceassistant.utils.model.TtsVendorOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.card.VoiceOpsHost;
import app.common.ShadowMMKV;
import app.offline.OfflineDataLoader;
import app.voice.assistant.WakeupEngine;
import card.TextCard;
import voice.AsrFlag;
import wakeup.WakeupDetector;

/**
 * The voice assistant's requests as the launcher starts them (voice ball, car text, car wake-up,
 * stop), through VoiceService, the speech engine task and bridge, the engine stand-in (answering
 * with the instruction JSON given here) and back to the operations and the launcher's listeners.
 * With no reply given the cloud can't be reached, and the on-device NLU answers from the query.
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
        AiEngineManager.resetSession(null);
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
    public void voicesForTheEngineCarryTheirFullNameAndShortName() {
        TtsVendorOption voice = ConversationManager.getInstance().engineCallback.getToneMap().get("Default");

        assertEquals(app.getString(R.string.tts_vendor_huopokeai), voice.name);
        assertEquals(app.getString(R.string.tts_vendor_huopokeai_sm), voice.shortName);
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
    public void aStartWithNoActionLeavesTheAssistantAnsweringLaterQueries() throws Exception {
        AiEngineManager.answer(null, "[" + speak("Turning on the air conditioning") + "]");

        app.startService(new Intent(app, VoiceService.class));
        VoiceHost.runStartedService(app);
        ConversationManager.getInstance().startTextAssist("turn on the air conditioning");
        VoiceHost.runStartedService(app);

        assertTrue(VoiceHost.waitFor(() -> broadcast("action_tts_start")));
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
    public void stoppingAgainKeepsOneAppChangeReceiverRegistered() throws Exception {
        SpeechEngineTask task = SpeechEngineTask.getInstance();
        assertTrue(VoiceHost.waitFor(() -> task.contextProviders != null));

        // What the voice service does on each stop of the user's, one after another.
        List<String> done = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 3; i++) {
            task.stopSpeech(true, 0);
            // The stop runs on the Speech-Task thread: a marker posted after it runs once it has.
            task.handler.post(() -> done.add("stopped"));
            int stops = i + 1;
            assertTrue(VoiceHost.waitFor(() -> done.size() == stops));
        }

        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof CacheContext.AppChangeReceiver)
                .map(wrapper -> wrapper.broadcastReceiver).distinct().count());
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
        assertTrue(VoiceHost.waitFor(() -> shadowOf(app).getAllStartedServices().stream().anyMatch(next ->
                VoiceHost.isForVoiceService(next)
                        && VoiceService.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST.equals(next.getAction()))));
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

    @Test
    public void typedQueriesAreAnsweredFromTheirWordsWhenTheCloudCannotBeReached() throws Exception {
        List<VoiceAssistData> launcherGot = new CopyOnWriteArrayList<>();
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                .observeForever(launcherGot::add);
        // A contact in the phone's contacts and an app on the phone, then the on-device NLU's model
        // built from them as the app's start-up builds it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Data.CONTACT_ID, 7);
        contact.put(ContactsContract.Data.DISPLAY_NAME, "李四");
        contact.put(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, "+8613900000000");
        contact.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        contact.put(ContactsContract.RawContacts.VERSION, 1);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contact);
        ComponentName music = new ComponentName("com.netease.cloudmusic", "com.netease.cloudmusic.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(music);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(music, launcher);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(music.getPackageName()).setLongVersionCode(9000000);
        CarThirdAppsManager.getInstance().init(app);
        AppListManager.getInstance().loadAppItems();
        new OfflineDataLoader().refreshModels(true);

        ConversationManager.getInstance().startTextAssist("打电话给李四");
        VoiceHost.runStartedService(app);
        assertTrue(VoiceHost.waitFor(() -> {
            Intent call = shadowOf(app).peekNextStartedActivity();
            return call != null && Intent.ACTION_CALL.equals(call.getAction())
                    && "tel:+8613900000000".equals(call.getDataString());
        }));

        ConversationManager.getInstance().startTextAssist("打开网易云音乐");
        VoiceHost.runStartedService(app);
        assertTrue(VoiceHost.waitFor(() -> launcherGot.stream().anyMatch(data -> data.getValue() instanceof Intent
                && music.equals(((Intent) data.getValue()).getComponent()))));
    }

    @Test
    public void typedQueryNobodyUnderstandsEndsWithTheNetworkErrorPrompt() throws Exception {
        String prompt = app.getString(com.xiaomi.voiceassist.business.R.string.network_unstabitily);

        ConversationManager.getInstance().startTextAssist("今天吃点什么好");
        VoiceHost.runStartedService(app);

        // Neither the cloud nor the on-device NLU answers: the turn ends with the app's error prompt.
        assertTrue(VoiceHost.waitFor(() -> !EngineBridge.getInstance().mIsOfflineAble.get()
                && VoiceOpsHost.ui.cards.stream().anyMatch(card -> card instanceof TextCard
                        && prompt.equals(((TextCard) card).text))));
    }

    @Test
    public void serverErrorWithNoHintOfItsOwnEndsWithTheGenericProblemPrompt() throws Exception {
        String prompt = app.getString(com.xiaomi.voiceassist.business.R.string.error_hint_occured_problem);

        // The speech service answers with HTTP 500, which has no hint of its own.
        OperationManager.getInstance().onError(new SelteToSpeechError(500, "Internal Server Error"));

        assertTrue(VoiceHost.waitFor(() -> VoiceOpsHost.ui.cards.stream().anyMatch(card -> card instanceof TextCard
                && prompt.equals(((TextCard) card).text))));
    }

    @Test
    public void emptyTypedQueryIsRefused() throws Exception {
        AiEngineManager.answer(null, "[" + speak("Hello") + "]");

        ConversationManager.getInstance().startTextAssist("");
        VoiceHost.runStartedService(app);

        // No request reaches the engine, so its reply is never given.
        assertFalse(VoiceHost.waitFor(() -> broadcast("action_tts_start")));
        AiEngineManager.resetSession(null);
    }

    /** The phone's contacts provider: the rows inserted, each column as inserted. */
    public static class Contacts extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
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
