/*
 * A fragment base that holds the same dialing state as Dialpad: the number buffer, a tone
 * generator and the hardware call key listener. Lifecycle methods set these up and tear them down
 * in a fixed order. The call manager is fetched in onCreate. The tone generator and listener are
 * created in onResume, where any queued number is then applied, and released in onPause.
 * onDestroyView nulls the view references. numberView and context are never assigned in this
 * class; until they are, setDialNumber only queues the number.
 */
package com.jalririx.dialer.dialpad;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.dialer.TelecomBaseFragment;

import app.ui2.SimCardDialogHelper;

public class DialpadBase extends TelecomBaseFragment {

    private static final String TAG = "DialpadBase";
    /**
     * Key code to ToneGenerator DTMF tone id; star is 10 and pound is 11.
     */
    public static final SparseIntArray keyCodeToDigit = new SparseIntArray();
    public static final SparseArray<String> keyCodeToString = new SparseArray<>();
    public final StringBuffer dialedDigits = new StringBuffer(20);// 键盘输入的号码保存
    public ToneGenerator toneGenerator;
    public AutoFitTextView numberView;// 输入号码的框
    public boolean showInput = true;
    public Runnable pendingAction;
    public final Object toneLock = new Object();
    public TelecomCallManager telecomManager;
    public Context context;
    /**
     * On release of the hardware call key, dials the buffered number with slot -1. It is only
     * registered between onResume and onPause.
     */
    public final TelecomCallManager.CallKeyListener phoneKeyListener = new TelecomCallManager.CallKeyListener() {
        @Override
        public void dispatchPhoneKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_CALL && event.getAction() == KeyEvent.ACTION_UP) {
                if (!TextUtils.isEmpty(dialedDigits.toString())) {
                    telecomManager.placeCall(getContext(), dialedDigits.toString(), -1, false);
                }
            }
        }
    };

    static {
        keyCodeToDigit.put(KeyEvent.KEYCODE_1, 1);
        keyCodeToDigit.put(KeyEvent.KEYCODE_2, 2);
        keyCodeToDigit.put(KeyEvent.KEYCODE_3, 3);
        keyCodeToDigit.put(KeyEvent.KEYCODE_4, 4);
        keyCodeToDigit.put(KeyEvent.KEYCODE_5, 5);
        keyCodeToDigit.put(KeyEvent.KEYCODE_6, 6);
        keyCodeToDigit.put(KeyEvent.KEYCODE_7, 7);
        keyCodeToDigit.put(KeyEvent.KEYCODE_8, 8);
        keyCodeToDigit.put(KeyEvent.KEYCODE_9, 9);
        keyCodeToDigit.put(KeyEvent.KEYCODE_0, 0);
        keyCodeToDigit.put(KeyEvent.KEYCODE_STAR, 10);
        keyCodeToDigit.put(KeyEvent.KEYCODE_POUND, 11);
        keyCodeToString.put(KeyEvent.KEYCODE_1, "1");
        keyCodeToString.put(KeyEvent.KEYCODE_2, "2");
        keyCodeToString.put(KeyEvent.KEYCODE_3, "3");
        keyCodeToString.put(KeyEvent.KEYCODE_4, "4");
        keyCodeToString.put(KeyEvent.KEYCODE_5, "5");
        keyCodeToString.put(KeyEvent.KEYCODE_6, "6");
        keyCodeToString.put(KeyEvent.KEYCODE_7, "7");
        keyCodeToString.put(KeyEvent.KEYCODE_8, "8");
        keyCodeToString.put(KeyEvent.KEYCODE_9, "9");
        keyCodeToString.put(KeyEvent.KEYCODE_0, "0");
        keyCodeToString.put(KeyEvent.KEYCODE_STAR, "*");
        keyCodeToString.put(KeyEvent.KEYCODE_POUND, "#");
    }

    private void applyDeferredNumber(String number) {
        setDialNumberInternal(number);
    }

    /**
     * Empty input is ignored. While the view references are missing, only the latest number is
     * kept as pendingAction.
     */
    public void setDialNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // 视图尚未初始化时，先缓存，待初始化后再填充
        if (context == null || numberView == null) {
            pendingAction = () -> {
                applyDeferredNumber(str);
            };
        } else {
            setDialNumberInternal(str);
        }
    }

    /**
     * Replaces the whole buffer and shows it formatted, with no empty check or truncation.
     * numberView must be set.
     */
    public void setDialNumberInternal(String number) {
        dialedDigits.setLength(0);
        dialedDigits.append(number);//相应的号码存起来
        numberView.setText(formatNumber(dialedDigits.toString()));
    }

    public String formatNumber(String s) {
        return SimCardDialogHelper.formatPhoneNumber(context, s);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telecomManager = TelecomCallManager.getInstance(getContext());
    }

    @Override
    public void onDestroyView() {
        // Nulling these makes later setDialNumber calls queue instead of writing to a destroyed
        // view.
        super.onDestroyView();
        context = null;
        numberView = null;
    }

    /**
     * Removes the listener and frees the tone generator, so tones and the call key only work while
     * the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        telecomManager.unregisterCallKeyListener(phoneKeyListener);
        stopTone();
        synchronized (toneLock) {
            if (toneGenerator != null) {
                toneGenerator.release();
                toneGenerator = null;
            }
        }
    }

    /**
     * Recreates the tone generator if needed and re-registers the call key listener. If the view
     * references are set, it then runs and clears any number queued while they were missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        synchronized (toneLock) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            }
        }
        telecomManager.registerCallKeyListener(phoneKeyListener);

        if (pendingAction != null && context != null && numberView != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Plays tone i for 150 ms under the lock; while paused the generator is null, so it only logs
     * an error.
     */
    public void playTone(int i) {
        synchronized (toneLock) {
            if (toneGenerator == null) {
                LogUtils.e(TAG, "playTone: mToneGenerator == null, tone: " + i);
                return;
            }
            toneGenerator.startTone(i, 150);
        }
    }

    /**
     * Plays the key tone of a pressed dialpad character ('0'-'9', '*', '#').
     */
    public void onDigitPressed(Character key) {
        for (int i = 0; i < keyCodeToString.size(); i++) {
            if (keyCodeToString.valueAt(i).equals(String.valueOf(key))) {
                playTone(keyCodeToDigit.get(keyCodeToString.keyAt(i)));
            }
        }
    }

    public void stopTone() {
        synchronized (toneLock) {
            if (toneGenerator == null) {
                LogUtils.e(TAG, "stopTone: mToneGenerator == null");
                return;
            }
            toneGenerator.stopTone();
        }
    }

}
