/*
 * Implements a car dialer keypad view. On attach it inflates its own layout and wires the twelve
 * digit keys, the delete key, and either one call button or two per-SIM call buttons. Every
 * handler edits and formats the typed number, which lives in one shared StringBuffer shown in
 * numberView. initViews runs on every attach and must finish before setDialNumber can apply a
 * number directly; earlier calls are queued in pendingDialTask. A call button pressed with an
 * empty number loads the latest call-log number instead, and a placed call clears the number 100
 * ms later through the main-thread handler.
 */
package com.jalririx.dialer.dialpad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.dialer.R;

import focus2.DockDirectionUtils;

import focus2.UcarFocusChangeListener;

import calllog.CallLogEntry;

import app.textwatch.TextWatcherHub;

import app.ui2.FocusHelper;
import app.ui2.SimCardDialogHelper;

import app.display2.TextSizeUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class Dialpad extends LinearLayout {
    private static final String TAG = "Dialpad";

    /**
     * Maps each keypad key code to the tone id passed to ToneGenerator.startTone: 0 to 9 for the
     * digits, 10 for star and 11 for pound. These match the ToneGenerator DTMF constants, where
     * TONE_DTMF_S is 10 and TONE_DTMF_P is 11.
     */
    private static final SparseIntArray KEY_CODE_TO_DIGIT = new SparseIntArray();
    /**
     * Maps the same key codes to the characters appended to the number. A key code missing here
     * would make DigitKeyListener append the string "null".
     */
    private static final SparseArray<String> KEY_CODE_TO_CHAR = new SparseArray<>();

    static {
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_1, 1);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_2, 2);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_3, 3);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_4, 4);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_5, 5);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_6, 6);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_7, 7);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_8, 8);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_9, 9);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_0, 0);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_STAR, 10);
        KEY_CODE_TO_DIGIT.put(KeyEvent.KEYCODE_POUND, 11);

        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_1, "1");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_2, "2");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_3, "3");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_4, "4");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_5, "5");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_6, "6");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_7, "7");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_8, "8");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_9, "9");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_0, "0");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_STAR, "*");
        KEY_CODE_TO_CHAR.put(KeyEvent.KEYCODE_POUND, "#");
    }

    /**
     * Set from TelecomCallManager.getInstance in initViews, or lazily in handleCallUp. Methods
     * that use it directly assume the view has been attached at least once.
     */
    private TelecomCallManager callManager;
    /**
     * The full typed number, shared by digit clicks, the delete key, the call paths and the
     * delayed clear. The display may show only its last 15 characters, but calls always use the
     * whole buffer.
     */
    private final StringBuffer number = new StringBuffer(20);

    private View dialpadView;
    private TextView numberView;
    private ImageView deleteButton;
    private ImageView callButton;
    private View dualSimCallButtons;
    private View call1Button;
    private View call2Button;
    private TextView call1Text;
    private TextView call2Text;
    private Space call1Left;
    private Space call2Left;
    private ImageView call1Icon;
    private ImageView call2Icon;
    private TextView[] digitViews;
    private TextView oneView;
    private TextView twoView;
    private TextView threeView;
    private TextView fourView;
    private TextView fiveView;
    private TextView sixView;
    private TextView sevenView;
    private TextView eightView;
    private TextView nineView;
    private TextView zeroView;
    private TextView starView;
    private TextView poundView;
    /**
     * Must be set through setNextRightFocusView before the view is attached, because setupControls
     * reads its id to route right-arrow focus from the delete key.
     */
    private View nextRightFocusView;

    private Context context;

    /**
     * Only read by a debug log in initViews; nothing else in this class changes it.
     */
    private boolean showInput = true;

    /**
     * Guards toneGenerator, which is created in initViews, used by playTone and stopTone, and
     * released on detach.
     */
    private final Object toneLock = new Object();

    private ToneGenerator toneGenerator;
    /**
     * Holds a setDialNumber request that arrived before the views existed. Only the latest request
     * is kept, and initViews runs it once and then drops it.
     */
    private Runnable pendingDialTask;

    private TextWatcher numberWatcher;

    private Observer<String> dayNightObserver;

    // Message 513 clears the entered number shortly after a call was placed.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 513) {
                // Clears the whole buffer, not only the part on screen. The null check covers a
                // message that arrives after onDetachedFromWindow has cleared numberView.
                number.delete(0, number.length());
                if (numberView != null) {
                    numberView.setText(formatNumber(number.toString()));
                }
            }
        }
    };

    /**
     * Handles the hardware call key. It is registered in initViews and unregistered on detach.
     */
    private final TelecomCallManager.CallKeyListener phoneKeyListener = new TelecomCallManager.CallKeyListener() {
        @Override
        public void dispatchPhoneKeyEvent(KeyEvent event) {
            // Reacts only to key release, so a single press does not dial twice. Slot -1 is the
            // same value the single call button passes, and unlike the on-screen buttons this path
            // does not schedule the clear message.
            if (event.getKeyCode() == KeyEvent.KEYCODE_CALL && event.getAction() == KeyEvent.ACTION_UP) {
                if (!TextUtils.isEmpty(number.toString())) {
                    callManager.placeCall(getContext(), number.toString(), -1, false);
                }
            }
        }
    };

    /**
     * All constructors only reach super; the layout is not built until onAttachedToWindow calls
     * initViews.
     */
    public Dialpad(Context context) {
        this(context, null);
    }

    public Dialpad(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Dialpad(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Dialpad(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces the whole buffer with the given number. An empty or null input returns early and
     * leaves the current entry as it is, so an empty call-log result changes nothing on screen.
     * The caller must ensure numberView is set.
     */
    private void setDialNumberInternal(String number) {
        LogUtils.logDebug(TAG, "number = " + number);
        if (TextUtils.isEmpty(number)) {
            return;
        }
        this.number.setLength(0);
        this.number.append(number);
        numberView.setText(formatNumber(this.number.toString()));
    }

    /**
     * Returns an empty string when the call-log read is refused for lack of permission, so the
     * call buttons then leave the display unchanged.
     */
    private String getCallLogNumber() {
        CallLogEntry entry = getLastMelreRiaLog();
        return entry != null ? entry.getNumber() : "";
    }

    public String getPhoneAccountId() {
        CallLogEntry entry = getLastMelreRiaLog();
        return entry != null ? entry.getPhoneAccountId() : "";
    }

    /**
     * Returns null only when READ_CALL_LOG is denied. Otherwise it returns an entry whose fields
     * are filled only if the query found a row. CallLog.Calls.DEFAULT_SORT_ORDER sorts by date
     * descending, so moveToFirst lands on the most recent call.
     */
    private CallLogEntry getLastMelreRiaLog() {
        int i = getContext().checkSelfPermission(Manifest.permission.READ_CALL_LOG);
        if (i == PackageManager.PERMISSION_DENIED) {
            LogUtils.logError(TAG, "READ_CALL_LOG is denied.");
            return null;
        }
        CallLogEntry callLogEntry = new CallLogEntry();
        String[] projection = {
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.NUMBER,
                CallLog.Calls.PHONE_ACCOUNT_ID
        };
        Uri contentUri = CallLog.Calls.CONTENT_URI;
        Cursor cursor = getContext().getContentResolver().query(contentUri, projection, null, null,
                CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor != null && cursor.moveToFirst()) {
            callLogEntry.setNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
            callLogEntry.setPhoneAccountId(cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID)));
        }
        // The cursor is closed on both the found and the empty path. A null cursor is skipped.
        if (cursor != null) {
            cursor.close();
        }
        return callLogEntry;
    }

    /**
     * Runs from initViews after every view reference is found. With dual SIMs it hides the single
     * call button and shows one button per SIM slot, labelled from the subscription display name;
     * otherwise it shows the single button. It then wires the delete key and the text watcher and
     * binds the focus listeners.
     */
    public final void setupControls() {
        if (SimCardDialogHelper.hasDualSim(getContext())) {
            // Only when ScreenUtil reports screen code 6 do the call labels shrink to size 14 and
            // the spacers and icons get weights 1 and 4. On other screens the layout's weights
            // stay as they are.
            if (ScreenUtil.getScreenCode(context) == 6) {
                TextSizeUtils.setTextSizeForScreen(14, call1Text);
                TextSizeUtils.setTextSizeForScreen(14, call2Text);
                LinearLayout.LayoutParams call1LeftParams = (LinearLayout.LayoutParams) call1Left.getLayoutParams();
                call1LeftParams.weight = 1;
                call1Left.setLayoutParams(call1LeftParams);
                LinearLayout.LayoutParams call2LeftParams = (LinearLayout.LayoutParams) call2Left.getLayoutParams();
                call2LeftParams.weight = 1;
                call2Left.setLayoutParams(call2LeftParams);
                LinearLayout.LayoutParams call1IconParams = (LinearLayout.LayoutParams) call1Icon.getLayoutParams();
                call1IconParams.weight = 4;
                call1Icon.setLayoutParams(call1IconParams);
                LinearLayout.LayoutParams call2IconParams = (LinearLayout.LayoutParams) call2Icon.getLayoutParams();
                call2IconParams.weight = 4;
                call2Icon.setLayoutParams(call2IconParams);
            }
            dualSimCallButtons.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.GONE);

            call1Text.setText(getSimDisplayName(context, 0));
            call1Button.setOnClickListener(view -> onCall1Click(view));
            call2Text.setText(getSimDisplayName(context, 1));
            call2Button.setOnClickListener(view -> onCall2Click(view));
        } else {
            dualSimCallButtons.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LogUtils.getBooleanFlag(TAG, Log.DEBUG)) {
                        LogUtils.logDebug(TAG, "Call button 1 clicked, placing a call");
                    }
                    // Either dial or refill, never both. If the buffer is empty, the press loads
                    // the latest call-log number, and a second press then dials it.
                    if (!TextUtils.isEmpty(number.toString())) {
                        callManager.placeCall(getContext(), number.toString(), -1, false);
                        // The buffer is cleared 100 ms after placeCall through message 513 in the
                        // handler, rather than at once.
                        handler.sendEmptyMessageDelayed(513, 100);
                    } else {
                        setDialNumberInternal(getCallLogNumber());
                    }
                }
            });
        }

        deleteButton = findViewById(R.id.dialpad_delete_btn);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String result;
                LogUtils.logDebug(TAG, "deleteView onClick: mNumber = " + number);
                // Removes the last character. As with digit entry, anything over 15 characters
                // shows only its tail: with 17 characters left, substring(2, 17) is displayed.
                if (number.length() != 0) {
                    number.deleteCharAt(number.length() - 1);
                    if (number.length() > 15) {
                        result = number.substring(number.length() - 15, number.length());
                        numberView.setText(formatNumber(result));
                    } else {
                        numberView.setText(formatNumber(number.toString()));
                    }
                }
            }
        });
        // A long press clears the whole number. It returns true so the event is consumed and no
        // short click follows.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (number.length() > 0) {
                    number.delete(0, number.length());
                    numberView.setText(formatNumber(number.toString()));
                }
                return true;
            }
        });
        deleteButton.setNextFocusRightId(nextRightFocusView.getId());

        numberView.removeTextChangedListener(numberWatcher);
        numberView.addTextChangedListener(numberWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwards every change of the displayed text, including the formatting applied by
                // formatNumber, to the shared TextWatcherHub.
                TextWatcherHub.getInstance().dispatchTextChanged(s, start, before, count);
            }
        });

        setupFocusListeners();
    }

    /**
     * Picks the number text colour from the stored day/night mode: mode 3 uses tel_text_color and
     * every other mode uses call_iphone_test_color.
     */
    public void updateNumberTextColor() {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            numberView.setTextColor(ContextCompat.getColor(getContext(), com.jalririx.common.R.color.tel_text_color));
        } else {
            numberView.setTextColor(ContextCompat.getColor(getContext(), com.jalririx.common.R.color.call_iphone_test_color));
        }
    }

    /**
     * On screen code 6 the digits get fixed size 32 and the number gets 40, so screenCode and
     * digitLayout are ignored there. Otherwise each digit is scaled from digitLayout and
     * screenCode, and the number size is capped at 64. digitViews must already be built.
     */
    public void updateDigitButtonsStyle(int screenCode, int digitLayout) {
        int i = ScreenUtil.getScreenCode(getContext());
        if (i == 6) {
            for (TextView textView : digitViews) {
                TextSizeUtils.setTextSizeForScreen(32, textView);
            }
            TextSizeUtils.setTextSizeForScreen(40, numberView);
        } else {
            for (TextView textView : digitViews) {
                TextSizeUtils.setTextSizeByRatio(digitLayout, screenCode, textView);
            }
            TextSizeUtils.setTextSizeForScreen(64, numberView);
        }
    }

    public void updateCallButtonsStyle(int screenCode, int digitLayout) {
        TextSizeUtils.setTextSizeByRatio(digitLayout, screenCode, call1Text);
        TextSizeUtils.setTextSizeByRatio(digitLayout, screenCode, call2Text);
    }

    /**
     * Returns early if any of the three views is still unset. This allows it to be called before
     * initViews without effect.
     */
    public final void setupFocusListeners() {
        if (callButton == null || call1Button == null || deleteButton == null) {
            return;
        }
        FocusHelper.bindEmergencyFocus(callButton, (view, hasFocus) ->
                onCallButtonFocusChanged(view, hasFocus));

        FocusHelper.bindEmergencyFocus(call1Button, Dialpad::applyDialCallFocus);

        // Reuses whatever listener the previous line left on call1Button, so both SIM buttons
        // animate alike. These two lines must keep this order.
        FocusHelper.bindEmergencyFocus(call2Button, call1Button.getOnFocusChangeListener());

        FocusHelper.bindThirdFocus(deleteButton, (view, hasFocus) ->
                onDeleteFocusChanged(view, hasFocus));
    }

    private void onCallButtonFocusChanged(View view, boolean hasFocus) {
        FocusAnimatorHelper.animateFocusScale(callButton, hasFocus, 1.1f);
        if (hasFocus) {
            callButton.setImageResource(R.drawable.focused_answer_button_bg);
        } else {
            callButton.setImageResource(R.drawable.answer_button_bg);
        }
    }

    public static void applyDialCallFocus(View view, boolean hasFocus) {
        FocusAnimatorHelper.animateFocusScale(view, hasFocus, 1.1f);
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.focused_dialpad_call_btn_bg);
        } else {
            view.setBackgroundResource(R.drawable.ripple_dialpad_call_button_bg);
        }
    }

    /**
     * On focus loss it does not restore one fixed image; it reapplies the day/night and
     * background-style image through setDeleteViewDarkMode.
     */
    private void onDeleteFocusChanged(View view, boolean hasFocus) {
        if (deleteButton == null) {
            return;
        }
        FocusAnimatorHelper.animateFocusScale(deleteButton, hasFocus, 1.1f);
        if (hasFocus) {
            deleteButton.setImageResource(R.drawable.focused_cancel_button_bg);
        } else {
            setDeleteViewDarkMode(deleteButton);
        }
    }

    /**
     * One instance per digit view, fixed to a key code at construction. Both the appended
     * character and the tone id come from the two static maps.
     */
    public class DigitKeyListener implements View.OnClickListener {
        private final int digitCode;
        private final String digitChar;

        public DigitKeyListener(int keyCode) {
            digitCode = KEY_CODE_TO_DIGIT.get(keyCode);
            digitChar = KEY_CODE_TO_CHAR.get(keyCode);
        }

        @Override
        public void onClick(View view) {
            String result;
            number.append(digitChar);
            // Only the last 15 characters are shown.
            if (number.length() > 15) {
                result = number.substring(number.length() - 15, number.length());
                numberView.setText(formatNumber(result));
            } else {
                numberView.setText(formatNumber(number.toString()));
            }
            // The tone lasts 150 ms in playTone and is skipped with a warning when the generator
            // is not yet created or already released.
            playTone(digitCode);
        }
    }

    /**
     * Places the call on slot 0 when a number is present; onCall2Click is the same path with slot
     * 1.
     */
    private void onCall1Click(View view) {
        if (LogUtils.getBooleanFlag(TAG, Log.DEBUG)) {
            LogUtils.logDebug(TAG, "Call button 1 clicked, placing a call");
        }
        if (!TextUtils.isEmpty(number.toString())) {
            callManager.placeCall(getContext(), number.toString(), 0, false);
            handler.sendEmptyMessageDelayed(513, 100);
        } else {
            setDialNumberInternal(getCallLogNumber());
        }
    }

    private void onCall2Click(View view) {
        if (LogUtils.getBooleanFlag(TAG, Log.DEBUG)) {
            LogUtils.logDebug(TAG, "Call button 2 clicked, placing a call");
        }
        if (!TextUtils.isEmpty(number.toString())) {
            callManager.placeCall(getContext(), number.toString(), 1, false);
            handler.sendEmptyMessageDelayed(513, 100);
        } else {
            setDialNumberInternal(getCallLogNumber());
        }
    }

    /**
     * Must run after initViews has found every digit view. All twelve keys share one focus
     * callback, which makes the focused key bold and white, and on focus loss restores the colours
     * from the current day/night mode.
     */
    public final void setupDigitListeners() {
        UcarFocusChangeListener digitFocusListener = new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                // While the permission controller is in the foreground, focus gains are ignored so
                // the keypad keeps its normal look. Focus losses are still handled.
                if (hasFocus && "com.android.permissioncontroller".equals(AppUtils.getTopActivityPackageName())) {
                    LogUtils.logDebug(TAG, "getTopPackageName is dialog");
                    return;
                }
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    FocusAnimatorHelper.animateFocusScale(textView, hasFocus, 1.1f);
                    if (hasFocus) {
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(Color.WHITE);
                        textView.setBackgroundResource(R.drawable.focused_diapad_num_button_ripple_drawable);
                        // Only the "1" key sets a dock entry direction: 1 in split mode and 3
                        // otherwise.
                        if (v == getTvOneView()) {
                            if (ScreenUtil.isSideMode()) {
                                DockDirectionUtils.setDockEnterDirection(v, 1);
                            } else {
                                DockDirectionUtils.setDockEnterDirection(v, 3);
                            }
                        }
                    } else {
                        setTextViewDarkMode(textView);
                        textView.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        };
        zeroView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_0));
        FocusHelper.bindEmergencyFocus(zeroView, digitFocusListener);
        oneView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_1));
        FocusHelper.bindEmergencyFocus(oneView, digitFocusListener);
        twoView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_2));
        FocusHelper.bindEmergencyFocus(twoView, digitFocusListener);
        threeView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_3));
        FocusHelper.bindEmergencyFocus(threeView, digitFocusListener);
        fourView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_4));
        FocusHelper.bindEmergencyFocus(fourView, digitFocusListener);
        fiveView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_5));
        FocusHelper.bindEmergencyFocus(fiveView, digitFocusListener);
        sixView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_6));
        FocusHelper.bindEmergencyFocus(sixView, digitFocusListener);
        sevenView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_7));
        FocusHelper.bindEmergencyFocus(sevenView, digitFocusListener);
        eightView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_8));
        FocusHelper.bindEmergencyFocus(eightView, digitFocusListener);
        nineView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_9));
        FocusHelper.bindEmergencyFocus(nineView, digitFocusListener);
        starView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_STAR));
        FocusHelper.bindEmergencyFocus(starView, digitFocusListener);
        poundView.setOnClickListener(new DigitKeyListener(KeyEvent.KEYCODE_POUND));
        FocusHelper.bindEmergencyFocus(poundView, digitFocusListener);
    }

    /**
     * Takes toneLock so a tone cannot start while onDetachedFromWindow is releasing the generator.
     */
    public void playTone(int pressedKeyCode) {
        synchronized (toneLock) {
            if (toneGenerator == null) {
                LogUtils.logWarning(TAG, "playTone: mToneGenerator == null, tone: " + pressedKeyCode);
            } else {
                toneGenerator.startTone(pressedKeyCode, 150);
            }
        }
    }

    public void stopTone() {
        synchronized (toneLock) {
            if (toneGenerator == null) {
                LogUtils.logWarning(TAG, "stopTone: mToneGenerator == null");
            } else {
                toneGenerator.stopTone();
            }
        }
    }

    /**
     * Reapplies the number colour, all digit backgrounds and the delete image for the current
     * mode. digitViews and deleteButton must already be set, which initViews ensures before its
     * first call.
     */
    public void refreshDarkMode() {
        updateNumberTextColor();
        for (TextView textView : digitViews) {
            setTextViewDarkMode(textView);
        }
        setDeleteViewDarkMode(deleteButton);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Moves right-arrow focus from the end of each keypad row to the start of the next: 3 to
        // 4, 6 to 7, 9 to star. From pound, focus goes to the first SIM button or the single call
        // button. It acts only on key-down, and every other key or position falls through to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (findFocus() == threeView && fourView != null) {
                    fourView.requestFocus();
                    return true;
                }
                if (findFocus() == sixView && sevenView != null) {
                    sevenView.requestFocus();
                    return true;
                }
                if (findFocus() == nineView && starView != null) {
                    starView.requestFocus();
                    return true;
                }
                if (findFocus() == poundView) {
                    if (SimCardDialogHelper.hasDualSim(getContext())) {
                        if (call1Button != null) {
                            call1Button.requestFocus();
                            return true;
                        }
                    } else {
                        if (callButton != null) {
                            callButton.requestFocus();
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns the live buffer, not a copy, so changes made by callers are also seen by the view's
     * own handlers.
     */
    public StringBuffer getNumber() {
        return number;
    }

    public TextView getNumberView() {
        return numberView;
    }

    public TextView getTvOneView() {
        return oneView;
    }

    /**
     * Dials on slot 0 unless dual SIMs are present. In that case the slot is the default voice
     * subscription id minus 1; for example, id 2 gives slot 1.
     */
    public void handleCallUp() {
        if (callManager == null) {
            callManager = TelecomCallManager.getInstance(getContext());
        }
        int sim = 0;
        if (SimCardDialogHelper.hasDualSim(getContext())) {
            sim = SubscriptionManager.getDefaultVoiceSubscriptionId() - 1;
            // When the subtraction gives a negative slot, the account id of the latest call-log
            // entry minus 1 is used instead, provided that id is not empty and parses as an int.
            if (sim < 0 && !TextUtils.isEmpty(getPhoneAccountId())) {
                try {
                    sim = Integer.parseInt(getPhoneAccountId()) - 1;
                } catch (NumberFormatException e) {
                    LogUtils.logError(TAG, "phone account id is not a slot number");
                }
            }
        }
        if (!TextUtils.isEmpty(number.toString())) {
            callManager.placeCall(getContext(), number.toString(), sim, false);
            handler.sendEmptyMessageDelayed(513, 100);
        } else if (numberView != null) {
            setDialNumberInternal(getCallLogNumber());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViews();
    }

    /**
     * Undoes what initViews set up: it unregisters the call key listener and stops and releases
     * the tone generator under toneLock.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callManager.unregisterCallKeyListener(phoneKeyListener);
        if (dayNightObserver != null) {
            LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
            dayNightObserver = null;
        }
        stopTone();
        synchronized (toneLock) {
            if (toneGenerator != null) {
                toneGenerator.release();
                toneGenerator = null;
            }
        }
        // Clearing context and numberView makes setDialNumber queue its number until the next
        // attach runs initViews again.
        context = null;
        numberView = null;
    }

    public String formatNumber(String number) {
        return SimCardDialogHelper.formatPhoneNumber(context, number);
    }

    /**
     * The READ_PHONE_STATE check only logs a message; the subscription lookup for the slot runs
     * either way.
     */
    public final String getSimDisplayName(Context context, int slotIndex) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != 0) {
            LogUtils.logDebug(TAG, "do not have read phone state permission");
        }
        SubscriptionInfo subscriptionInfo;
        try {
            subscriptionInfo = SubscriptionManager.from(context)
                    .getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
        } catch (SecurityException e) {
            LogUtils.logError(TAG, "subscription lookup refused for slot " + slotIndex);
            return "";
        }
        if (subscriptionInfo == null) {
            return "";
        }
        return (String) subscriptionInfo.getDisplayName();
    }

    /**
     * Runs on every attach. The layout is inflated only once, because dialpadView is kept, but
     * view references, listeners and the tone generator are set up again each time.
     */
    public final void initViews() {
        callManager = TelecomCallManager.getInstance(getContext());
        int halfWidth;
        context = getContext();
        // The size passed to the style methods as screenCode is the window width when the screen
        // type is 1, and the window height otherwise.
        if (1 == ScreenUtil.getContextScreenType(context)) {
            halfWidth = ScreenUtil.getWindowWidth(context);
        } else {
            halfWidth = ScreenUtil.getWindowHeight(context);
        }
        if (dialpadView == null) {
            dialpadView = LayoutInflater.from(getContext()).inflate(R.layout.dialpad, this);
        }
        numberView = findViewById(R.id.number);
        dualSimCallButtons = findViewById(R.id.dual_sim_call_btns);
        call1Button = findViewById(R.id.call_1);
        call2Button = findViewById(R.id.call_2);
        callButton = findViewById(R.id.call);
        call1Text = findViewById(R.id.call_1_text);
        call2Text = findViewById(R.id.call_2_text);
        updateCallButtonsStyle(halfWidth, 24);
        oneView = findViewById(R.id.one);
        oneView.setFocusedByDefault(true);
        twoView = findViewById(R.id.two);
        threeView = findViewById(R.id.three);
        fourView = findViewById(R.id.four);
        fiveView = findViewById(R.id.five);
        sixView = findViewById(R.id.six);
        sevenView = findViewById(R.id.seven);
        eightView = findViewById(R.id.eight);
        nineView = findViewById(R.id.nine);
        zeroView = findViewById(R.id.zero);
        starView = findViewById(R.id.star);
        poundView = findViewById(R.id.pound);
        call1Left = findViewById(R.id.call_1_left);
        call2Left = findViewById(R.id.call_2_left);
        call1Icon = findViewById(R.id.call_1_icon);
        call2Icon = findViewById(R.id.call_2_icon);
        LogUtils.logDebug(TAG, "mShowInput: " + showInput);
        setupControls();
        setupDigitListeners();
        synchronized (toneLock) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,
                        ToneGenerator.MAX_VOLUME);
            }
        }
        // The queued setDialNumber request runs only after every view and listener exists, so
        // setDialNumberInternal can write to numberView.
        callManager.registerCallKeyListener(phoneKeyListener);
        if (pendingDialTask != null) {
            pendingDialTask.run();
            pendingDialTask = null;
        }
        // Built before updateDigitButtonsStyle and refreshDarkMode, which both loop over it;
        // moving this assignment later would leave them with a null array on the first attach.
        digitViews = new TextView[]{
                oneView, twoView, threeView, fourView,
                fiveView, sixView, sevenView, eightView,
                nineView, zeroView, starView, poundView
        };
        updateDigitButtonsStyle(halfWidth, 48);
        refreshDarkMode();
        // Only a LifecycleOwner context can observe the day/night channel. The observer then
        // refreshes colours on each "action_day_night_switch" event.
        if (getContext() instanceof LifecycleOwner) {
            LiveEventBus.get("action_day_night_switch", String.class)
                    .observe((LifecycleOwner) getContext(), dayNightObserver = new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (s.equals("action_day_night_switch")) {
                                refreshDarkMode();
                            }
                        }
                    });
        }
    }

    /**
     * Chooses one of four delete images: the stored day/night mode (3 or other) picks the pair,
     * and a "full_transparent" background style picks the variant within it.
     */
    public void setDeleteViewDarkMode(ImageView deleteButton) {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            if (SharedPreferenceUtils.getCurrentStyle(getContext()).equals("full_transparent")) {
                deleteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cancel_button_bg2));
            } else {
                deleteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cancel_button_bg));
            }
        } else {
            if (SharedPreferenceUtils.getCurrentStyle(getContext()).equals("full_transparent")) {
                deleteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cancel_button_bg3));
            } else {
                deleteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cancel_button_bg1));
            }
        }
    }

    /**
     * Empty input is ignored. Before attach, or after detach, the number is queued for initViews;
     * otherwise it replaces the buffer at once.
     */
    public void setDialNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (context == null || numberView == null) {
            pendingDialTask = () -> setDialNumberDeferred(number);
        } else {
            setDialNumberInternal(number);
        }
    }

    private void setDialNumberDeferred(String number) {
        setDialNumberInternal(number);
    }

    public void setNextRightFocusView(View view) {
        nextRightFocusView = view;
    }

    /**
     * Applies the same four-way choice as setDeleteViewDarkMode to a digit key's text colour and
     * ripple background. It is used both for the initial style and to restore a key after it loses
     * focus.
     */
    public void setTextViewDarkMode(TextView textView) {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
            if (SharedPreferenceUtils.getCurrentStyle(getContext()).equals("full_transparent")) {
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_dialpad_number_button_click_bg2));
            } else {
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_dialpad_number_button_click_bg));
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.call_iphone_test_color));
            if (SharedPreferenceUtils.getCurrentStyle(getContext()).equals("full_transparent")) {
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_dialpad_number_button_click_bg3));
            } else {
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_dialpad_number_button_click_bg1));
            }
        }
    }
}
