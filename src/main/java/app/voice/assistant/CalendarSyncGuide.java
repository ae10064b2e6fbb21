/*
 * Opens the calendar privacy settings once, after the assistant finishes speaking, but only when a
 * sound box device is found. subscribeSyncGuide returns early if the guide was already shown, the
 * calendar privacy switch is on, or an expect-speech operation is pending. Otherwise each speech
 * end event pushes 1 into stateSubject, and that stream is combined with a single background query
 * of the device list. unsubscribe detaches the forever observer and disposes the stream.
 */
package app.voice.assistant;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.card.Operation;
import app.common.PreferenceHelper;
import app.device.DeviceInfoHelper;
import app.operation.ExpectSpeechOperation;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import com.xiaomi.voiceassistant.utils.privacyinfo.PrivacyInfoProvider;

import debug.DebugUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarSyncGuide {

    public PublishSubject<Integer> stateSubject = PublishSubject.create();
    public final Observer<String> observer;

    public Disposable subscription;

    public CalendarSyncGuide() {
        observer = this::onTtsEnd;
    }

    private void onTtsEnd(String text) {
        stateSubject.onNext(1);
    }

    /**
     * Returns 1 when any entry of the "data" array has category "Device/SoundBox", else 0; for
     * example {"data":[{"category":"Device/SoundBox"}]} yields 1. Malformed JSON, a missing "data"
     * array or an entry without "category" before a match is logged and yields 0.
     */
    public static Integer querySoundBoxState() {
        int state = 0;
        try {
            String deviceAttr = DeviceInfoHelper.requestDeviceInfo();
            JSONArray devices = new JSONObject(deviceAttr).getJSONArray("data");
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                if (TextUtils.equals(device.getString("category"), "Device/SoundBox")) {
                    state = 1;
                    break;
                }
            }
            if (DebugUtil.isDebugOn()) {
                LogUtils.debug("SyncCalendarGuideHelper", "requestSoundBoxInfo:" + deviceAttr);
            }
        } catch (JSONException e) {
            LogUtils.warn("SyncCalendarGuideHelper", "requestSoundBoxInfo:", e);
        }
        LogUtils.debug("SyncCalendarGuideHelper", "requestSoundBoxInfo:"  + state);
        return state;
    }

    public static boolean isSoundBox(Integer state) {
        return state == 1;
    }

    /**
     * After the isSoundBox filter the first value is always 1, so the combined value is just the
     * sound box state from the device query.
     */
    public static Integer selectLatest(Integer state1, Integer state2) {
        return state2;
    }

    /**
     * State 0 is dropped, and because the device query emits only once, later speech end events
     * keep combining with that same 0 and never pass.
     */
    public static boolean isPositive(Integer count) {
        return count > 0;
    }

    private void onGuideTriggered(Integer count) {
        openPrivacySettings();
    }

    public static void onSubscribeError(Throwable throwable) {
        LogUtils.warn("SyncCalendarGuideHelper", "subscribeSyncGuide:", throwable);
    }


    public void subscribeSyncGuide() {
        LogUtils.debug("SyncCalendarGuideHelper", "subscribeSyncGuide:" + "isPrivacyCalendarOpen-" + isCalendarPrivacyOpen());
        if (PreferenceHelper.CalendarSyncPrefs.isCalendarSyncGuideShown() || isCalendarPrivacyOpen() || isExpectSpeech()) {
            return;
        }
        LiveEventBus.get("tts_end_speak", String.class).observeStickyForever(observer);
        // firstElement ends the stream at the first qualifying value, so the settings screen opens
        // at most once per subscription; errors from the device query are only logged.
        subscription = Flowable.combineLatest(
                stateSubject
                        .toFlowable(BackpressureStrategy.LATEST)
                        .filter(CalendarSyncGuide::isSoundBox),
                buildSoundBoxObservable(),
                CalendarSyncGuide::selectLatest
        )
                .filter(CalendarSyncGuide::isPositive)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGuideTriggered, CalendarSyncGuide::onSubscribeError);
    }

    public final boolean isExpectSpeech() {
        Operation operation = OperationManager.getInstance().findOperation(ExpectSpeechOperation.class);
        return operation != null && "SpeechRecognizer.ExpectSpeech".equalsIgnoreCase(operation.getInstruction().getFullName());
    }

    public final boolean isCalendarPrivacyOpen() {
        return PrivacyInfoProvider.isPrivacySwitchOpen("key_calendar_info");
    }

    public final Flowable<Integer> buildSoundBoxObservable() {
        return Flowable
                .fromCallable(CalendarSyncGuide::querySoundBoxState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
     * context; recording the guide as shown makes later subscribeSyncGuide calls return early.
     */
    public final void openPrivacySettings() {
        Intent intent = new Intent();
        intent.setClassName(AppRegistry.getAppContext().getPackageName(), "com.xiaomi.voiceassistant.settings.PrivacySettingsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRegistry.getAppContext().startActivity(intent);
        PreferenceHelper.CalendarSyncPrefs.setCalendarSyncGuideShown();
        AppRegistry.getVoiceUi().hideWindow();
    }

    /**
     * Can run before subscribeSyncGuide or more than once, because a null or already disposed
     * subscription is skipped.
     */
    public void unsubscribe() {
        LiveEventBus.get("tts_end_speak", String.class).removeObserver(observer);
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
