package com.xiaomi.ucar.galdera;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import app.media6.MediaKeyHelper;
import appstate.CarDisplayManager;

import audio.AudioCaptureManager;

import com.baidu.carlife.mixing.aidl.IRemoteKeyListener;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.NavigationController;

import focus2.FocusHelper;

/**
 * Receives remote key events and turns them into NavigationController calls or injected platform
 * key presses.
 */
public class GalderaHw extends IRemoteKeyListener.Stub {
    private static final String TAG = "GalderaHw";

    private Context mContext;
    private int mDisplayId;
    private boolean mModemCallActive = false;
    /**
     * The field is static, so every new instance replaces the manager that all instances share.
     */
    private static TelephonyManager mTelephoneManager;

    /**
     * Start of the window in which injections are delayed.
     */
    private long mStartTime = System.currentTimeMillis();
    private boolean mStarting = true;

    private static final int TIME_DELAY = 5000;
    private static final int TIME_DELAY_2SEC = 2000;

    /**
     * Remote key codes 8101–8115. Seek, play/pause and focus keys are mapped to platform codes and
     * injected. The others call NavigationController and are consumed.
     */
    private static final int KEY_SEEK_SUB = 8101;
    private static final int KEY_SEEK_ADD = 8102;
    private static final int KEY_MAIN = 8103;
    private static final int KEY_TEL = 8104;
    private static final int KEY_NAVI = 8105;
    private static final int KEY_MEDIA = 8106;
    private static final int KEY_VR_START = 8107;
    private static final int KEY_VR_STOP = 8108;
    private static final int KEY_MEDIA_START = 8109;
    private static final int KEY_MEDIA_STOP = 8110;
    private static final int KEY_PHONE_CALL = 8111;
    private static final int KEY_PHONE_END = 8112;
    private static final int KEY_NAVI_QUIT = 8113;
    private static final int KEY_FOCUS_NEXT = 8114;
    private static final int KEY_FOCUS_PRE = 8115;

    public GalderaHw(Context context, int displayId) {
        mContext = context;
        mDisplayId = displayId;
        mTelephoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void getPhoneCallState() {
        if (mTelephoneManager != null) {
            switch (mTelephoneManager.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    mModemCallActive = false;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mModemCallActive = true;
                    break;

                default:
                    LogUtils.logError(TAG, "unknow phone call state");
                    break;
            }
        }
    }

    private boolean inject(KeyEvent event) {
        CarDisplayManager.DisplayWrapper displayWrapper =
                CarDisplayManager.getInstance().getVisibleTopDisplay(true, -1.0f, -1.0f);
        // A stack id of -1 means there is no target display.
        if (displayWrapper == null || displayWrapper.getStackId() == -1) {
            LogUtils.logError(TAG, "inject failed display is null");
            return false;
        }

        boolean isFocusKey = FocusHelper.getInstance().onKeyEvent(event, displayWrapper.getStackId());
        // Keys taken by focus handling are not injected, and false is returned.
        if (isFocusKey) {
            return false;
        }
        return MiuiCarReflector.getInstance(mContext).dispatchInputEvent(event, 0, displayWrapper.getStackId());
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        LogUtils.logDebug(TAG, "onKeyEvent=" + keyEvent);
        getPhoneCallState();
        // Only down events are acted on. Each one injects its own down and up pair, so the remote
        // up event is dropped.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }

        int code = keyEvent.getKeyCode();
        long now = SystemClock.uptimeMillis();

        LogUtils.logDebug(TAG, "Modem Call State Is: " + mModemCallActive);
        switch (code) {
            case KEY_SEEK_SUB:
                code = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                break;
            case KEY_SEEK_ADD:
                code = KeyEvent.KEYCODE_MEDIA_NEXT;
                break;
            case KEY_MAIN:
                NavigationController.getInstance().stopNavigation();
                return true;
            case KEY_TEL:
                NavigationController.getInstance().startNavigation();
                return true;
            case KEY_NAVI:
                NavigationController.getInstance().exitNavigation();
                return true;
            case KEY_MEDIA:
                NavigationController.getInstance().endCall();
                return true;
            case KEY_VR_START:
                NavigationController.getInstance().pauseNavigation();
                return true;
            case KEY_VR_STOP:
                NavigationController.getInstance().restartNavigation();
                return true;
            case KEY_MEDIA_START:
                // During a ringing or off-hook modem call, play and pause keys are swallowed.
                if (!mModemCallActive) {
                    if (!AudioCaptureManager.getInstance().isMusicActive()) {
                        LogUtils.logDebug(TAG, "key event start send music data to galdera");
                        // The record event is sent only when music is not already active.
                        AudioCaptureManager.getInstance().notifyRecordEvent(1, 1);
                    }
                    code = KeyEvent.KEYCODE_MEDIA_PLAY;
                } else {
                    return true;
                }
                break;
            case KEY_MEDIA_STOP:
                if (!mModemCallActive) {
                    if (AudioCaptureManager.getInstance().isMusicActive()) {
                        LogUtils.logDebug(TAG, "key event stop send music data to galdera");
                        AudioCaptureManager.getInstance().notifyRecordEvent(1, 0);
                    }
                    code = KeyEvent.KEYCODE_MEDIA_PAUSE;
                } else {
                    return true;
                }
                break;
            case KEY_PHONE_CALL:
                NavigationController.getInstance().hideNavigationView();
                return true;
            case KEY_PHONE_END:
                NavigationController.getInstance().hangUpPhone2();
                return true;
            case KEY_NAVI_QUIT:
                NavigationController.getInstance().quitNavigation2();
                return true;
            case KEY_FOCUS_NEXT:
                code = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case KEY_FOCUS_PRE:
                code = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            // Codes not listed are injected unchanged.
            default:
                break;
        }
        // 创建后的前几秒内，注入按键前先等待 2 秒
        long delta = System.currentTimeMillis();
        // Example: with the instance created at 10000 ms, a key at 13000 ms waits 2000 ms, and a
        // key at 16000 ms ends the window for good. The wait blocks the calling thread. now was
        // taken before the wait, so the down event's time predates it.
        if (mStarting && delta <= mStartTime + TIME_DELAY) {
            LogUtils.logDebug(TAG, "delay 2 second");
            try {
                Thread.sleep(TIME_DELAY_2SEC);
            } catch (Exception exception) {
                LogUtils.logError(TAG, "Exception: " + exception.getLocalizedMessage());
            }
        } else {
            mStarting = false;
        }
        KeyEvent event = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0);

        // When the media helper handles the code, nothing is injected.
        if (MediaKeyHelper.getInstance().dispatchMediaKeyEvent(code, 0)) {
            return true;
        }
        inject(event);

        now = SystemClock.uptimeMillis();
        event = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0);
        return inject(event);
    }
}
