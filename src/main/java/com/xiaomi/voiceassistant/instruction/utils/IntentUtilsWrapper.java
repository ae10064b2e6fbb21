/*
 * Starts intents and runnables while taking the lock screen into account. When the keyguard is
 * locked and an unlock is needed, the work is wrapped in a PendingAction and enqueued with the app
 * callback, and the user gets the unlock screen plus a randomly chosen unlock prompt; otherwise it
 * runs at once. startActivityHideCard also decides on the main thread whether to close the voice
 * UI or only keep the card, before launching or queueing.
 */
package com.xiaomi.voiceassistant.instruction.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import com.xiaomi.voiceassistant.instruction.model.PendingAction;
import app.common.SettingsStatus;
import app.common.ThreadUtil;
import base.AppContext;
import app.intent.GuiVuiSolution;
import app.intent.IntentUtils2;

import java.util.Random;

public class IntentUtilsWrapper {
    private static final String TAG = "IntentUtilsWrapper";

    private static final String ACTION_LOCK_SCREEN = "com.miui.voiceassist.LOCK_SCREEN";

    /**
     * A key equal to the lock-screen action skips the unlock step, so that command is never queued
     * behind the keyguard. Returns 0 when startActionAfterUnlock accepts the action, run or
     * queued, and 5 otherwise; the sendByUri result is only logged.
     */
    public static int sendIntent(String targetPackage,
                                 String targetClass,
                                 String targetAction,
                                 int flag,
                                 String params,
                                 int msgId, String key) {
        boolean unlockNeeded = !TextUtils.equals(ACTION_LOCK_SCREEN, key);
        if (unlockNeeded) {
            SettingsStatus.showUnlockScreen();
        }
        boolean result = startActionAfterUnlock(
                () -> {
                    int send = IntentUtils2.sendByUri(targetPackage, targetClass,
                            targetAction, flag, params, msgId);
                    LogUtils.debug(TAG, "sendIntent send result:" + send);
                }, unlockNeeded);
        LogUtils.debug(TAG, "sendIntent result:" + result);
        return result ? 0 : 5;
    }

    /**
     * Returns false only for a null action; a queued action also returns true. The action is
     * queued only when the keyguard is locked and unlockNeeded is true.
     */
    public static boolean startActionAfterUnlock(Runnable action, boolean unlockNeeded) {
        if (action == null) {
            return false;
        }
        if (SettingsStatus.isKeyguardLocked() && unlockNeeded) {
            PendingAction pendingAction = new PendingAction(action, PendingAction.PendingEventType.Screen_Lock);
            AppRegistry.getAppCallback().enqueuePendingAction(pendingAction);
            notifyUnlockToast();
        } else {
            action.run();
        }
        return true;
    }

    /**
     * On a locked secure keyguard the unlock screen is requested first; otherwise it goes straight
     * to startActionAfterUnlock, which still queues the action if the keyguard is locked.
     */
    public static void doUnlock(Runnable action) {
        LogUtils.debug(TAG, "doUnlock runnable");
        if (SettingsStatus.isKeyguardSecure()) {
            if (!SettingsStatus.isKeyguardLocked()) {
                LogUtils.debug(TAG, "doUnlock runnable111");
            } else {
                LogUtils.debug(TAG, "doUnlock runnable222");
                SettingsStatus.showUnlockScreen();
            }
        }
        startActionAfterUnlock(action, true);
    }

    /**
     * The array must be non-empty, since nextInt throws for a bound of zero; each call creates a
     * new Random.
     */
    private static int getRandomResId(int[] arrayResId) {
        int size = arrayResId.length;
        int index = new Random().nextInt(size);
        return arrayResId[index];
    }

    /**
     * Sets a hide delay of 1000 on the voice UI before passing the random prompt to
     * OperationManager.
     */
    private static void notifyUnlockToast() {
        LogUtils.debug(TAG, "notifyUnlockToast");
        SettingsStatus.showUnlockScreen();
        AppRegistry.getVoiceUi().setHideDelay(1000);
        OperationManager.getInstance().notifyUnlock(AppRegistry.getAppContext().getString(getUnlockStringResId()));
    }

    /**
     * 获取需要解锁时的随机提示语
     *
     * @return 提示语资源ID
     */
    public static int getUnlockStringResId() {
        return getRandomResId(new int[]{
                R.string.tts_need_unlock_first_new_1,
                R.string.tts_need_unlock_first_new_2,
                R.string.tts_need_unlock_first_new_3});
    }

    public static void sendIntentHideCard(String intentUri, IntentUtils2.IntentSpec intentSpec) {
        SettingsStatus.showUnlockScreen();
        boolean result = startActionAfterUnlock(
                () -> {
                    GuiVuiSolution.markTouch();
                    int send = IntentUtils2.startUrlOrSpec(intentUri, intentSpec);
                    LogUtils.debug(TAG, "sendIntentHideCard send result:" + send);
                }, true);
        LogUtils.debug(TAG, "sendIntentHideCard result:" + result);
    }

    /**
     * Returns true when the intent is started or queued, and false for a null intent or
     * ActivityNotFoundException. finger true skips the lock check and starts at once.
     */
    public static boolean startActivitySafely(Intent intent, boolean finger) {
        if (intent != null) {
            try {
                if (SettingsStatus.isKeyguardLocked() && !finger) {
                    PendingAction pendingAction = new PendingAction(intent, PendingAction.PendingEventType.Screen_Lock);
                    AppRegistry.getAppCallback().enqueuePendingAction(pendingAction);
                    notifyUnlockToast();
                } else {
                    IntentUtils2.startActivityIntent(intent);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                LogUtils.error(TAG, "startActivitySafely", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Any failure to start the launcher activity is logged and swallowed.
     */
    public static void startMainActivitySafely(String from) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage("com.miui.voiceassist");
            intent.putExtra("from", from);
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
    }

    /**
     * Defaults to showing the unlock prompt and marking the touch.
     */
    public static void startActivityHideCard(Intent intent, boolean finger) {
        startActivityHideCard(intent, finger, true, true);
    }

    public static void startActivityHideCard(Intent intent, boolean finger, boolean needToast) {
        startActivityHideCard(intent, finger, needToast, true);
    }

    public static void startActivityHideCard(Intent intent, boolean finger, boolean needToast, boolean markTouch) {
        SettingsStatus.showUnlockScreen();
        if (markTouch) {
            GuiVuiSolution.markTouch();
        }
        ThreadUtil.runOnMainThread(() -> {
            String pkName = IntentUtils2.getPackageName(intent);
            boolean innerApp = intent.getBooleanExtra("innerApp", false);
            boolean fromActivity = intent.getBooleanExtra("fromActivity", false);
            LogUtils.debug(TAG, "startActivityHideCard pkName=" + pkName + ",innerApp=" + innerApp + ",fromActivity=" + fromActivity);
            // Closes the voice UI when both extras are true, or when innerApp is false and either
            // fromActivity is true or the target is the same package startMainActivitySafely
            // opens; otherwise it only sets hide-card to false. E.g. innerApp true with
            // fromActivity false keeps the UI even for that package.
            if (innerApp && fromActivity || !innerApp && (fromActivity || ("com.miui.voiceassist".equals(pkName)))) {
                AppRegistry.getVoiceUi().closeVoiceUi();
            } else {
                AppRegistry.getVoiceUi().setHideCard(false);
            }
            // With needToast false the unlock screen is still requested, but the random prompt is
            // skipped.
            if (SettingsStatus.isKeyguardLocked() && !finger) {
                PendingAction pendingAction = new PendingAction(intent, PendingAction.PendingEventType.Screen_Lock);
                AppRegistry.getAppCallback().enqueuePendingAction(pendingAction);
                if (needToast) {
                    notifyUnlockToast();
                } else {
                    SettingsStatus.showUnlockScreen();
                }
            } else {
                IntentUtils2.startActivityIntent(intent);
            }
        });
    }
}
