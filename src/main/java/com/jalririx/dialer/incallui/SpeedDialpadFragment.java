/*
 * Shows an in-call dialpad: each digit press adds a character to the dialed number on screen and
 * plays a DTMF tone on the current call. The layout is inflated once, then bindViews and
 * onViewCreated size every row, spacer and button as percentages of the window height. A call
 * callback, added in onStart and removed in onStop, clears the typed digits when a call is removed
 * or reaches state 4. Event-bus channels carry day/night switches, a request to go back to the
 * dialer, and the typed digits, which are posted when the view is destroyed.
 */
package com.jalririx.dialer.incallui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import telecom.TelecomCall;
import com.jeremyliao.liveeventbus.LiveEventBus;
import car.ui.FocusDrawableUtil;
import focus2.UcarFocusChangeListener;
import app.display2.TextSizeUtils;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.R;
import com.jalririx.dialer.dialpad.DialpadBase;

/**
 * Dialpad used to dial up num
 */
public class SpeedDialpadFragment extends DialpadBase {
    private static final String TAG = "SpeedDialpadFragment";
    /**
     * Arguments key for the number given to newInstance; onCreate reads it back and passes it to
     * setDialNumber.
     */
    private static final String DIAL_NUMBER_KEY = "DIAL_NUMBER_KEY";
    /**
     * Saved-state key read in onCreate to restore showInput; the value is read only when the key
     * is present.
     */
    private static final String INPUT_ACTIVE_KEY = "INPUT_ACTIVE_KEY";

    // Map each dialpad button to the key char.
    public static final SparseArray<Character> keyCharMap = new SparseArray<>();
    /**
     * On ACTION_DOWN it returns true, so the view keeps getting this gesture's later events and
     * the matching ACTION_UP or ACTION_CANCEL can stop the tone. ACTION_CANCEL is handled too, so
     * a tone started by a cancelled gesture does not keep playing. The up branch returns false, so
     * the view's default handling still sees the release.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.d(TAG, "onTouch: v.id = " + v.getId());
            // Views without a mapped character return false here, so their touches fall through to
            // default handling and no digit is added.
            if (keyCharMap.get(v.getId()) == null) {
                LogUtils.d(TAG, "Unknown dialpad button pressed.");
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
                // view down refresh data.
                Character key = keyCharMap.get(v.getId());
                LogUtils.d(TAG, "onTouch: key = " + key);
                if (key == null) {
                    LogUtils.d(TAG, "Unknown dialpad button pressed.");
                }
                // The digit is added before the tone starts, so the screen shows the key even if
                // the call layer plays nothing.
                handleDigitPress(SpeedDialpadFragment.this, key);
                // Uses whatever call is current at the moment of the press; the tone runs until
                // the matching up or cancel event.
                telecomManager.playDtmfTone(telecomManager.getCurrentCall(), key);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
                LogUtils.d(TAG, "onTouch: = ACTION_UP stop dtmf.");
                telecomManager.stopDtmfTone(telecomManager.getCurrentCall());
            }

            return false;
        }
    };

    /**
     * Handles only the centre D-pad key, so a focused button can be pressed without touch; every
     * other key code returns false and keeps its default handling. KeyEvent.ACTION_DOWN and
     * MotionEvent.ACTION_DOWN are both 0, so the comparison below matches a key-down. Both up and
     * down return true, which consumes the centre key on these buttons.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                return false;
            }
            LogUtils.d(TAG, "onTouch: v.id = " + v.getId());
            if (keyCharMap.get(v.getId()) == null) {
                LogUtils.d(TAG, "Unknown dialpad button pressed.");
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
                // view down refresh data.
                Character key = keyCharMap.get(v.getId());
                LogUtils.d(TAG, "onTouch: key = " + key);
                if (key == null) {
                    LogUtils.d(TAG, "Unknown dialpad button pressed.");
                }
                handleDigitPress(SpeedDialpadFragment.this, key);
                telecomManager.playDtmfTone(telecomManager.getCurrentCall(), key);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                v.setPressed(false);
                telecomManager.stopDtmfTone(telecomManager.getCurrentCall());
                return true;
            }
            return false;
        }
    };

    /**
     * Set in onViewCreated before setDialpadKeyListeners and bindViews run, because both read it;
     * it stays null until a view exists.
     */
    public LinearLayout functionLayout;
    public TextView functionText;
    /**
     * Also assigned before setDialpadKeyListeners and bindViews, which register focus handling for
     * it and size it.
     */
    public View hangUpButton;
    /**
     * The twelve button fields are filled by bindViews on each new view and then collected into
     * digitButtons.
     */
    public TextView oneButton;
    public TextView twoButton;
    public TextView threeButton;
    public TextView fourButton;
    public TextView fiveButton;
    public TextView sixButton;
    public TextView sevenButton;
    public TextView eightButton;
    public TextView nineButton;
    public TextView starButton;
    public TextView zeroButton;
    public TextView poundButton;
    /**
     * Built in onViewCreated after bindViews and cleared in onDestroyView. The null reset makes
     * the next view build a new array from that view's buttons. applyDigitButtonSize and
     * updateTextColors loop over it, so they need it set.
     */
    public TextView[] digitButtons;

    static {
        keyCharMap.put(R.id.one, '1');
        keyCharMap.put(R.id.two, '2');
        keyCharMap.put(R.id.three, '3');
        keyCharMap.put(R.id.four, '4');
        keyCharMap.put(R.id.five, '5');
        keyCharMap.put(R.id.six, '6');
        keyCharMap.put(R.id.seven, '7');
        keyCharMap.put(R.id.eight, '8');
        keyCharMap.put(R.id.nine, '9');
        keyCharMap.put(R.id.zero, '0');
        keyCharMap.put(R.id.star, '*');
        keyCharMap.put(R.id.pound, '#');
    }

    /**
     * Static helper that forwards the press to the given fragment's appendDigit.
     */
    private static void handleDigitPress(SpeedDialpadFragment fragment, Character key) {
        fragment.appendDigit(key);
    }

    /**
     * Registered only between onStart and onStop, so call changes that happen while the fragment
     * is stopped do not clear the number.
     */
    public final TelecomCallManager.CallCallback callStateListener = new TelecomCallManager.CallCallback() {
        @Override
        public void onCallAdded(TelecomCall call) {
        }

        @Override
        public void onCallRemoved(TelecomCall call) {
            // Removing a call clears the typed digits, so the next call starts with an empty
            // display.
            refreshDisplayStatic(SpeedDialpadFragment.this);
        }

        @Override
        public void onStateChanged(TelecomCall call, int state) {
            LogUtils.d(TAG, "onStateChanged: " + state);
            // Only state 4 clears the digits; every other state is logged and ignored.
            if (state == 4) {
                refreshDisplayStatic(SpeedDialpadFragment.this);
            }
        }

        @Override
        public void onCallUpdated(TelecomCall call) {
        }

        @Override
        public void onAudioStateChanged(boolean muted, int route, int supportedRoutes) {
        }
    };

    /**
     * Static helper that clears the dialed number on the fragment passed in.
     */
    private static void refreshDisplayStatic(SpeedDialpadFragment fragment) {
        fragment.clearDialedNumber();
    }

    /**
     * A null or empty number gives a fragment with no arguments, so onCreate skips setDialNumber.
     * For "123" the bundle holds it under DIAL_NUMBER_KEY.
     */
    public static SpeedDialpadFragment newInstance(@Nullable String number) {
        SpeedDialpadFragment speedDialpadFragment = new SpeedDialpadFragment();
        if (!TextUtils.isEmpty(number)) {
            Bundle bundle = new Bundle();
            bundle.putString(DIAL_NUMBER_KEY, number);
            speedDialpadFragment.setArguments(bundle);
            return speedDialpadFragment;
        }

        return speedDialpadFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // context and telecomManager are set here, before onStart registers the callback and
        // before any listener plays a tone.
        context = getContext();
        telecomManager = TelecomCallManager.getInstance(getContext());
        if (null != savedInstanceState && savedInstanceState.containsKey(INPUT_ACTIVE_KEY)) {
            showInput = savedInstanceState.getBoolean(INPUT_ACTIVE_KEY);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The preset number is applied here, so it is in place before the view is created.
            setDialNumber(bundle.getString(DIAL_NUMBER_KEY));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        // Not attached to the container; the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_speed_dialpad, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG, "onDestroyView");
        // Drops the array of the old view's buttons so onViewCreated rebuilds it for the next
        // view.
        digitButtons = null;
        // Posts the digits typed so far as a string on the save channel, so they can be picked up
        // after this view is gone. An empty string is posted if nothing was typed.
        LiveEventBus.get("com.lorvalix.intent.action.SAVE_SPEED_NUMBER", String.class).post(dialedDigits.toString());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with removeCallback in onStop, so the callback is registered at most once while
        // the fragment is started.
        telecomManager.addCallback(callStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        telecomManager.removeCallback(callStateListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // DialpadBase clears context with the view, so a rebuilt view sets it again.
        context = getContext();
        numberView = view.findViewById(R.id.number);

        // The number view's height is a share of the window height, computed by multiplying first
        // and then dividing as integers. On a window 1080 high: screen type 1 gives 6*1080/100 =
        // 64, screen code 6 gives 8*1080/100 = 86, and any other screen gives 7*1080/100 = 75.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            ScreenUtil.postLayoutSize(numberView, 0, 6 * ScreenUtil.getWindowHeight(getContext()) / 100, true);
        } else {
            if (ScreenUtil.getScreenCode(context) == 6) {
                ScreenUtil.postLayoutSize(numberView, 0, 8 * ScreenUtil.getWindowHeight(getContext()) / 100, true);
            } else {
                ScreenUtil.postLayoutSize(numberView, 0, 7 * ScreenUtil.getWindowHeight(getContext()) / 100, true);
            }
        }

        LogUtils.d(TAG, "mShowInput: " + showInput);
        hangUpButton = view.findViewById(R.id.hang_up_btn);
        functionText = view.findViewById(R.id.function);
        TextView keyboardText = view.findViewById(R.id.keyboard);

        // A tap with no active call only logs and returns. endCall is never called with
        // null.
        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelecomCall currentCall = telecomManager.getCurrentCall();
                if (currentCall == null) {
                    LogUtils.w(TAG, "There is no active call to end.");
                    return;
                }
                telecomManager.endCall(currentCall);
            }
        });
        functionLayout = view.findViewById(R.id.function_bg);
        // A tap posts a dialer-update action on the dialer channel and changes nothing in this
        // fragment.
        functionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("action_dialer", String.class).post("com.lorvalix.intent.action.DIALER_UPDATE");
            }
        });

        // Runs after hangUpButton and functionLayout are found, because it registers focus
        // handling on both. bindViews follows, since it fills the button fields that digitButtons
        // is built from.
        setDialpadKeyListeners(view);
        bindViews(view);
        // Bound to the view lifecycle, so the observer goes away with the view. Only a message
        // equal to the channel name re-applies colors.
        LiveEventBus.get("action_day_night_switch", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s.equals("action_day_night_switch")) {
                    updateTextColors();
                }
            }
        });
        if (digitButtons == null) {
            digitButtons = new TextView[]{
                    oneButton, twoButton, threeButton, fourButton, fiveButton,
                    sixButton, sevenButton, eightButton, nineButton, starButton,
                    zeroButton, poundButton
            };
        }
        // Screen code 6 uses a fixed text size of 24 for the two labels. Any other screen scales
        // size 32 against the window width when the screen type is 1 and against the height
        // otherwise, and the digit buttons scale size 48 the same way.
        if (ScreenUtil.getScreenCode(context) == 6) {
            TextSizeUtils.setTextSizeForScreen(24, functionText);
            TextSizeUtils.setTextSizeForScreen(24, keyboardText);
        } else {
            // Apply initial size.
            int size = 1 == ScreenUtil.getContextScreenType(context) ? ScreenUtil.getWindowWidth(context) : ScreenUtil.getWindowHeight(context);
            applyDigitButtonSize(size, 48);
            TextSizeUtils.setTextSizeByRatio(32, size, functionText);
            TextSizeUtils.setTextSizeByRatio(32, size, keyboardText);
        }

        // Applies the colors for the current mode once on creation; the observer above repeats
        // this on each switch.
        updateTextColors();

        // The dock's focus value decides whether focus moves to the hang-up button; the observer
        // stops when the view is destroyed.
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(), needFocus -> requestFocusOnHangUp(needFocus));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.d(TAG, "onViewStateRestored");
    }


    /**
     * Does nothing when no digits are typed, so an empty display is not rewritten. Otherwise it
     * empties the buffer and shows the formatted empty string.
     */
    public final void clearDialedNumber() {
        if (dialedDigits.length() > 0) {
            dialedDigits.delete(0, dialedDigits.length());
            numberView.setText(formatNumber(dialedDigits.toString()));
        }
    }

    /**
     * Moves focus only when needFocus is false and the last recorded page is
     * "phone_home_fragment"; a true value or any other page leaves focus unchanged.
     */
    public final void requestFocusOnHangUp(boolean needFocus) {
        if (needFocus) {
            return;
        }
        String packageName = PageChangedDebounceHelper.getLastPackageName();
        if (!"phone_home_fragment".equals(packageName)) {
            return;
        }
        UcarFocusManager.requestFocus(hangUpButton);
    }

    /**
     * User mode 3 selects one set of colors and backgrounds and every other mode the other. Each
     * call also restyles functionText and functionLayout, so a loop over all twelve buttons sets
     * them twelve times with the same result.
     */
    public void applyButtonStyle(TextView button) {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
            button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_dialpad_number_button_click_bg));
            functionText.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
            functionLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.function_keyboard_button_bg));
        } else {
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.call_iphone_test_color));
            button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_dialpad_number_button_click_bg1));
            functionText.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_text_color));
            functionLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.function_keyboard_button_text_bg));
        }
    }


    /**
     * Adds the key to the buffer, then formats and shows the whole string again rather than only
     * the new character. onDigitPressed is called last, after the display is updated.
     */
    public final void appendDigit(Character key) {
        dialedDigits.append(key);
        numberView.setText(formatNumber(dialedDigits.toString()));
        onDigitPressed(key);
    }

    /**
     * @param root Root view of the fragment
     */
    public final void setDialpadKeyListeners(View root) {
        LogUtils.d(TAG, "setKeyListener: ");
        // These are the same twelve ids as in keyCharMap, so every button that gets a listener
        // also has a character to look up.
        int[] resIds = {
                R.id.one, R.id.two, R.id.three,
                R.id.four, R.id.five, R.id.six,
                R.id.seven, R.id.eight, R.id.nine,
                R.id.zero, R.id.star, R.id.pound,
        };

        for (int id : resIds) {
            View view = root.findViewById(id);
            // An id missing from this layout is skipped, so a layout without some button does not
            // throw.
            if (view == null) {
                continue;
            }
            view.setOnTouchListener(touchListener);
            view.setOnKeyListener(keyListener);
            // A focused button shows the focus drawable in its foreground; losing focus sets the
            // foreground to null and removes it.
            view.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setForeground(FocusDrawableUtil.getAppIconFocusDrawable());
                    } else {
                        v.setForeground(null);
                    }
                }
            });
        }
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(functionLayout);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(hangUpButton);
        // Makes the hang-up button the default focus target when the view gets focus.
        hangUpButton.setFocusedByDefault(true);
    }

    /**
     * Looks up every button, spacer and row, then sizes them from the window height only,
     * including widths. Each call passes either a width or a height with the other argument 0, so
     * views sized in both dimensions get two calls. On a window 720 high with screen type 1, a row
     * is 44*720/100 = 316 wide and 8*720/100 = 57 high.
     */
    public final void bindViews(View view) {
        Space rowOneTopSpace = view.findViewById(R.id.row_one_top_space);
        oneButton = view.findViewById(R.id.one);
        twoButton = view.findViewById(R.id.two);
        threeButton = view.findViewById(R.id.three);
        fourButton = view.findViewById(R.id.four);
        fiveButton = view.findViewById(R.id.five);
        sixButton = view.findViewById(R.id.six);
        sevenButton = view.findViewById(R.id.seven);
        eightButton = view.findViewById(R.id.eight);
        nineButton = view.findViewById(R.id.nine);
        starButton = view.findViewById(R.id.star);
        zeroButton = view.findViewById(R.id.zero);
        poundButton = view.findViewById(R.id.pound);
        Space twoRightSpace = view.findViewById(R.id.two_right_space);
        Space threeRightSpace = view.findViewById(R.id.three_right_space);
        Space rowTwoTopSpace = view.findViewById(R.id.row_two_top_space);
        Space fiveRightSpace = view.findViewById(R.id.five_right_space);
        Space sixRightSpace = view.findViewById(R.id.six_right_space);
        Space rowThreeTopSpace = view.findViewById(R.id.row_three_top_space);
        Space eightRightSpace = view.findViewById(R.id.eight_right_space);
        Space nineRightSpace = view.findViewById(R.id.nine_right_space);
        Space rowFourTopSpace = view.findViewById(R.id.row_four_top_space);
        Space zeroRightSpace = view.findViewById(R.id.zero_right_space);
        Space poundRightSpace = view.findViewById(R.id.pound_right_space);
        Space rowFiveTopSpace = view.findViewById(R.id.row_five_top_space);
        Space keyboardLeftSpace = view.findViewById(R.id.keyboard_left_space);
        Space functionRightSpace = view.findViewById(R.id.function_right_space);
        LinearLayout keyboardLayout = view.findViewById(R.id.keyboard_bg);
        Space numberTopSpace = view.findViewById(R.id.number_top_space);
        LinearLayout rowOneLayout = view.findViewById(R.id.row_one_layout);
        LinearLayout rowTwoLayout = view.findViewById(R.id.row_two_layout);
        LinearLayout rowThreeLayout = view.findViewById(R.id.row_three_layout);
        LinearLayout rowFourLayout = view.findViewById(R.id.row_four_layout);
        LinearLayout rowFiveLayout = view.findViewById(R.id.row_five_layout);

        // Screen type 1 gives a larger top gap above the number, 15% against 5% on other screens,
        // and one percent gaps between rows.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            ScreenUtil.postLayoutSize(rowOneTopSpace, 0, 10 * ScreenUtil.getWindowHeight(getContext()) / 100, true);
            ScreenUtil.postLayoutSize(numberTopSpace, 0, 15 * ScreenUtil.getWindowHeight(getContext()) / 100, true);
            ScreenUtil.postLayoutSize(twoRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(threeRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowTwoTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, true);
            ScreenUtil.postLayoutSize(fiveRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(sixRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowThreeTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, true);
            ScreenUtil.postLayoutSize(eightRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(nineRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowFourTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, true);
            ScreenUtil.postLayoutSize(zeroRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(poundRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowFiveTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 6 / 100, true);
            ScreenUtil.postLayoutSize(keyboardLeftSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(functionRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(hangUpButton, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(hangUpButton, ScreenUtil.getWindowHeight(getContext()) * 21 / 100, 0, true);
            ScreenUtil.postLayoutSize(keyboardLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(keyboardLayout, ScreenUtil.getWindowHeight(getContext()) * 10 / 100, 0, true);
            ScreenUtil.postLayoutSize(functionLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(functionLayout, ScreenUtil.getWindowHeight(getContext()) * 10 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowOneLayout, ScreenUtil.getWindowHeight(getContext()) * 44 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowOneLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(rowTwoLayout, ScreenUtil.getWindowHeight(getContext()) * 44 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowTwoLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(rowThreeLayout, ScreenUtil.getWindowHeight(getContext()) * 44 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowThreeLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(rowFourLayout, ScreenUtil.getWindowHeight(getContext()) * 44 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowFourLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(rowFiveLayout, ScreenUtil.getWindowHeight(getContext()) * 44 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowFiveLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
        } else {
            if (ScreenUtil.getScreenCode(context) == 6) {
                // In side mode the top gap shrinks from 10% to 3% of the height; for example, on a
                // window 1000 high it is 30 instead of 100.
                ScreenUtil.postLayoutSize(rowOneTopSpace, 0, (ScreenUtil.isSideMode() ? 3 : 10) * ScreenUtil.getWindowHeight(getContext()) / 100, true);
                ScreenUtil.postLayoutSize(functionLayout, 0, 11 * ScreenUtil.getWindowHeight(getContext()) / 100, true);
                ScreenUtil.postLayoutSize(functionLayout, ScreenUtil.getWindowHeight(getContext()) * 14 / 100, 0, true);
                ScreenUtil.postLayoutSize(hangUpButton, 0, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
                ScreenUtil.postLayoutSize(hangUpButton, ScreenUtil.getWindowHeight(getContext()) * 28 / 100, 0, true);
                ScreenUtil.postLayoutSize(keyboardLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
                ScreenUtil.postLayoutSize(keyboardLayout, ScreenUtil.getWindowHeight(getContext()) * 14 / 100, 0, true);
                // Rows on this screen are 58% of the height wide and 11% high, larger than the 52%
                // by 9% used on other non-type-1 screens.
                ScreenUtil.postLayoutSize(rowOneLayout, ScreenUtil.getWindowHeight(getContext()) * 58 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowOneLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
                ScreenUtil.postLayoutSize(rowTwoLayout, ScreenUtil.getWindowHeight(getContext()) * 58 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowTwoLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
                ScreenUtil.postLayoutSize(rowThreeLayout, ScreenUtil.getWindowHeight(getContext()) * 58 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowThreeLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
                ScreenUtil.postLayoutSize(rowFourLayout, ScreenUtil.getWindowHeight(getContext()) * 58 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowFourLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
                ScreenUtil.postLayoutSize(rowFiveLayout, ScreenUtil.getWindowHeight(getContext()) * 58 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowFiveLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
            } else {
                ScreenUtil.postLayoutSize(rowOneTopSpace, 0, 10 * ScreenUtil.getWindowHeight(getContext()) / 100, true);
                ScreenUtil.postLayoutSize(hangUpButton, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(hangUpButton, ScreenUtil.getWindowHeight(getContext()) * 25 / 100, 0, true);
                ScreenUtil.postLayoutSize(keyboardLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(keyboardLayout, ScreenUtil.getWindowHeight(getContext()) * 12 / 100, 0, true);
                ScreenUtil.postLayoutSize(functionLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(functionLayout, ScreenUtil.getWindowHeight(getContext()) * 12 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowOneLayout, ScreenUtil.getWindowHeight(getContext()) * 52 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowOneLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(rowTwoLayout, ScreenUtil.getWindowHeight(getContext()) * 52 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowTwoLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(rowThreeLayout, ScreenUtil.getWindowHeight(getContext()) * 52 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowThreeLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(rowFourLayout, ScreenUtil.getWindowHeight(getContext()) * 52 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowFourLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(rowFiveLayout, ScreenUtil.getWindowHeight(getContext()) * 52 / 100, 0, true);
                ScreenUtil.postLayoutSize(rowFiveLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
            }
            // These spacers get the same sizes on every screen that is not type 1, whatever its
            // screen code; the rows are two percent apart and the bottom row gets a seven percent
            // gap.
            ScreenUtil.postLayoutSize(numberTopSpace, 0, 5 * ScreenUtil.getWindowHeight(getContext()) / 100, true);
            ScreenUtil.postLayoutSize(twoRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(threeRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowTwoTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, true);
            ScreenUtil.postLayoutSize(fiveRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(sixRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowThreeTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, true);
            ScreenUtil.postLayoutSize(eightRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(nineRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowFourTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, true);
            ScreenUtil.postLayoutSize(zeroRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(poundRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(rowFiveTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, true);
            ScreenUtil.postLayoutSize(keyboardLeftSpace, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, 0, true);
            ScreenUtil.postLayoutSize(functionRightSpace, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, 0, true);
        }
    }

    /**
     * Applies the text size to the digit buttons.
     *
     * @param availableSpace the window width on vertical screens, else the window height
     * @param baseTextSize   the size passed to the scaled text-size helper
     */
    public void applyDigitButtonSize(int availableSpace, int baseTextSize) {
        // Apply text size.
        if (ScreenUtil.getScreenCode(context) == 6) {
            // Screen code 6 ignores both arguments and sets each button to a fixed 24.
            // digitButtons must already be built, or the loop throws.
            for (final TextView textView : digitButtons) {
                TextSizeUtils.setTextSizeForScreen(24, textView);
            }
        } else {
            for (final TextView textView : digitButtons) {
                // All twelve buttons get the same scaled size, computed from the base size and the
                // space given.
                TextSizeUtils.setTextSizeByRatio(baseTextSize, availableSpace, textView);
            }
        }
    }

    /**
     * User mode 3 picks one color for the number view and every other mode picks the other. Then
     * every digit button, the function label and the function background are restyled for the same
     * mode.
     */
    public void updateTextColors() {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            numberView.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
        } else {
            numberView.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_text_color));
        }

        // Needs digitButtons to be set, so it works only after onViewCreated has built the array
        // and before onDestroyView clears it.
        for (final TextView textView : digitButtons) {
            applyButtonStyle(textView);
        }
    }
}
