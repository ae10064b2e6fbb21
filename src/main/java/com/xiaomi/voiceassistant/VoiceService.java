/*
 * Android service that turns start intents into speech-engine commands. onCreate starts a
 * background HandlerThread, and onStartCommand posts every intent to it, so intents are handled
 * one at a time off the main thread. Each action string is mapped to a type number, then
 * dispatched. The two voice actions stop the engine and start speech, the text action stops it and
 * starts a query, and the force-stop action only stops it. onDestroy releases the data bus client,
 * quits the thread and tears down the app initializer.
 */
package com.xiaomi.voiceassistant;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.DataBusClient;
import com.xiaomi.voiceassistant.execute.SpeechEngineTask;

import app.voice.assistant.AppInitializer;

import app.tracking.api.TrackManager;

import speechrequest.RequestInfo;

import dispatch.ContextDispatcher;

public class VoiceService extends Service {
    private static final String TAG = "VoiceService";

    public static final String START_KEY_ACTION = "key_action";
    public static final String START_KEY_EVENT_TIME = "key_event_time";

    public static final String VOICE_ASSIST_START_FROM_KEY = "voice_assist_start_from_key";

    public static final String ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST = "com.miui.carlink.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST";

    public static final String ACTION_VOICE_TRIGGER_START_VOICE_ASSIST = "com.miui.nortetra.ACTION_VOICE_TRIGGER_START_VOICEASSIST";
    public static final String ACTION_VOICE_TRIGGER_START_TEXT_ASSIST = "com.miui.nortetra.ACTION_VOICE_TRIGGER_START_TEXTASSIST";
    public static final String ACTION_FORCE_STOP_VOICE_ASSIST = "com.miui.carlink.ACTION_FORCE_STOP_VOICE_ASSIST";

    public static final String REQUEST_ID = "request_id";

    private ContextDispatcher mSpeechEngineTask;
    private RequestInfo.Listener mAsrResultListener;

    private Handler mHandler;
    /**
     * Started once in onCreate, and its looper backs mHandler.
     */
    public HandlerThread mThread = new HandlerThread("uCar-VoiceService", Process.THREAD_PRIORITY_DISPLAY);

    /**
     * Exposes no methods; onBind hands out a new instance for each bind.
     */
    public class VoiceBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");

        mThread.start();
        mHandler = new Handler(mThread.getLooper());

        mSpeechEngineTask = SpeechEngineTask.getInstance();
        // Every RequestInfo built below carries this listener for ASR results.
        mAsrResultListener = ConversationManager2.getInstance().getPartialListener();

        DataBusClient.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, generateStartIntentLog(intent));

        processIntent(intent);

        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed unless new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    private String generateStartIntentLog(Intent intent) {
        if (intent == null) {
            return "intent is null";
        }

        // Missing extras show their defaults: null, 0, -1 and false.
        return "VoiceService Start --> action: " + intent.getAction()
                + "\nvoice_assist_start_from_key: " + intent.getStringExtra(VOICE_ASSIST_START_FROM_KEY)
                + "\nkey_event_time: " + intent.getLongExtra(START_KEY_EVENT_TIME, 0)
                + "\nkey_action: " + intent.getIntExtra(START_KEY_ACTION, -1)
                + "\nother_device_response: " + intent.getBooleanExtra("other_device_response", false);
    }

    private void processIntent(Intent intent) {
        // Posting returns from onStartCommand at once and handles intents in arrival order on
        // mThread.
        mHandler.post(() -> processIntentInternal(intent));
    }

    private void processIntentInternal(Intent intent) {
        LogUtils.d(TAG, "voice processIntentInternal: " + intent);
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // -1 selects no branch in the dispatch switch below.
        int actionType = -1;
        // An intent that has no action is treated as an unknown action.
        switch (action == null ? "" : action) {
            case ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST:
                actionType = 0;
                break;
            case ACTION_VOICE_TRIGGER_START_VOICE_ASSIST:
                actionType = 1;
                break;
            //强制关闭
            case ACTION_FORCE_STOP_VOICE_ASSIST:
                actionType = 2;
                break;
            //文字请求
            case ACTION_VOICE_TRIGGER_START_TEXT_ASSIST:
                actionType = 3;
                break;
            //初始化
            case "init_voice_service":
                actionType = 4;
                break;
            default:
                break;
        }

        // Types 0 and 1 are handled identically.
        switch (actionType) {
            case 0:
            case 1:
                RequestInfo requestInfo = RequestInfo.fromIntent(intent, mAsrResultListener);
                // The request_id extra, which is null when absent, is copied onto the request
                // after it is built.
                requestInfo.requestId = intent.getStringExtra(REQUEST_ID);
                // Without a speech engine task the request is dropped.
                if (mSpeechEngineTask != null) {
                    LogUtils.d(TAG, "speech engine task is work!");
                    //发射指令前先停止之前所有的指令
                    stopEngine(true, true, -1);

                    mSpeechEngineTask.startSpeech(requestInfo);
                    // Only voice requests are tracked, not text queries.
                    TrackManager.getInstance().getTrack().onEventValue("voice_assistant", "voice_assistant_state_step");
                }
                break;
            case 2:
                // Force stop passes stopType 0, where the stop before a new request passes -1.
                stopEngine(true, true, 0);
                break;
            case 3:
                RequestInfo textRequestInfo = RequestInfo.fromIntent(intent, mAsrResultListener);
                textRequestInfo.requestId = intent.getStringExtra(REQUEST_ID);
                if (mSpeechEngineTask != null) {
                    LogUtils.d(TAG, "speech engine task is work!");
                    //发射指令前先停止之前所有的指令
                    stopEngine(true, true, -1);

                    mSpeechEngineTask.startQuery(textRequestInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG, "onUnBind");
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, "onBind");
        return new VoiceBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");

        DataBusClient.getInstance(this).release();

        if (mThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops, then
            // the field is cleared.
            mThread.quitSafely();
            mThread = null;
        }
        AppInitializer.getInstance().tearDown();
    }

    /**
     * Stops ConversationManager2 first, then the speech engine task with the same clean flag and
     * the given stopType.
     */
    public void stopEngine(boolean ttsMute, boolean clean, int stopType) {
        ConversationManager2.getInstance().stopEngine(ttsMute, clean);
        if (mSpeechEngineTask != null) {
            mSpeechEngineTask.stopSpeech(clean, stopType);
        }
    }
}
