/*
 * Runs the in-call screen for an active call. It inflates the active_call layout, sizes its spaces
 * and buttons as shares of the window height, and wires the hang-up, hold, mute, record, keypad
 * and audio-source buttons. Fields carry the state between paths: audioRoute holds the route index
 * last shown, recordByPhone and recordByCar tell which side started recording, and the static
 * ToggleState flag holds the record toggle. Route changes come from LiveEventBus events, from
 * DataBusClient2 audio states in onStart, and from the audio-source dialog, and every one of them
 * passes through updateAudioState. onCreate creates audioControl, and initViews and onStart call
 * it directly, so it must exist before the view is built.
 */
package com.jalririx.dialer.incallui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.telecom.InCallServiceImpl;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.dialer.R;
import com.jalririx.dialer.recorder.CallRecorderTools;
import com.jalririx.dialer.utils.FullScreenDialogFragment;
import com.thkj.liveeventbus.VoiceAssistData;

import app.audio2.AudioRecordingUtils;
import telecom.TelecomCall;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.databus.DataBusClient2;
import app.ui2.CallToastDialog;
import app.ui2.RecordTipsDialog;
import focus2.UcarFocusChangeListener;
import flags.ToggleState;
import app.display2.TextSizeUtils;
import car.ui.FocusDrawableUtil;

/**
 * Uses fields that are not declared in this class, such as muteLayout, hangOnLayout, numberText,
 * timerText, muted, onHold and callManager, so they come from IncallUiBaseFragment. The pairing
 * passed to updateButtonStyle is the same everywhere: 1 with the mute views, 2 with the record
 * views and 3 with the hold views.
 */
public class ActiveCallFragment extends IncallUiBaseFragment {

    private static final String TAG = "ActiveCallFragment";
    /**
     * Time of the last accepted mute tap. initViews also sets it to the time the view was built,
     * so a mute tap within 500 ms of setup is ignored as well.
     */
    public long lastClickTime;

    public View hangUpButton;
    public ImageView backCarImage;

    public DataBusClient2 audioControl;
    /**
     * Set only when recording was started through CallRecorderTools on a non-car route. In the
     * shown code it is never true at the same time as recordByCar.
     */
    public boolean recordByPhone;
    /**
     * Set when recording was started through audioControl, or by auto-record, on route 1.
     * updateAudioState reads it to turn the record toggle off when the route leaves 1.
     */
    public boolean recordByCar;
    /**
     * Starts true, so only the first audio_source_DEFAULT event in car-link normal mode refreshes
     * the route. It is cleared before the remote call, so a call that throws is not retried on a
     * later event.
     */
    public boolean defaultRoutePending = true;
    /**
     * Makes auto-record fire at most once per fragment instance. It is cleared the first time
     * updateAudioState turns recording on automatically.
     */
    public boolean canAutoRecord = true;
    /**
     * -1 means no route has been shown yet. The day/night observer skips its route refresh while
     * the value is still -1.
     */
    public int audioRoute = -1;
    /**
     * The context passed to the constructor. It is used for the screen code checks and for the
     * dialogs, separate from the host context that getContext() returns.
     */
    public Context context;
    public LinearLayout recordLayout, switchSourceLayout, keyboardBackground;
    public TextView recordText, changeToCarText, keyboardText;
    public FragmentManager fragmentManager;
    public FullScreenDialogFragment fullScreenDialog;
    public SPUtils preferences;

    public ActiveCallFragment(Context context) {
        this.context = context;
    }

    /**
     * Asks the system in-call recorder to stop, but only when recording is active now or the
     * auto-record setting is on; when both are false it returns without sending anything. It is
     * synchronized on the class, so two callers cannot interleave their query and broadcast. The
     * sid is the current time in milliseconds as a decimal string.
     */
    public static synchronized void closeSystemRecorder(Context context) {
        boolean hasCallRecorderNow = AudioRecordingUtils.refreshRecordingState(context,
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        boolean callRecorderSetting = AudioRecordingUtils.queryAutoRecordSetting2(context);
        LogUtils.debug(TAG, "SystemRecorderCloser closeRecorder hasCallRecorderNow:" + hasCallRecorderNow + " callRecorderSetting:" + callRecorderSetting);
        if (!hasCallRecorderNow && !callRecorderSetting) {
            LogUtils.info(TAG, "SystemRecorderCloser do not need");
            return;
        }
        controlInCallRecorder(context, false, "" + System.currentTimeMillis());
        LogUtils.info(TAG, "SystemRecorderCloser closeRecorder hasCallRecorderNow");
    }

    /**
     * Sends a broadcast restricted by setPackage to the com.android.incallui package, so only that
     * package can receive it. The boolean extra "record" starts or stops recording, and "sid" goes
     * along unchanged.
     */
    public static void controlInCallRecorder(Context context, boolean record, String sid) {
        LogUtils.info(TAG, "controlInCallRecorder  toggle:" + record + " sid: " + sid);
        Intent intent = new Intent("com.android.incallui.action.RECORDER");
        intent.setPackage("com.android.incallui");
        intent.putExtra("record", record);
        intent.putExtra("sid", sid);
        context.sendBroadcast(intent);
    }

    /**
     * Both observers are bound to this fragment's lifecycle, so LiveEventBus removes them when the
     * fragment is destroyed.
     */
    public final void registerObservers() {
        LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class).observe(this,
                new Observer<VoiceAssistData>() {
                    @Override
                    public void onChanged(VoiceAssistData voiceAssistData) {
                        // In car-link normal work mode the route comes from the DataBusClient2
                        // audio states, and the event only triggers the refresh. In every other
                        // mode the event value itself is the route index.
                        if (WorkModeHelper.getInstance().isNormalWorkMode() && ConnectTypeUtil.isCarlink()) {
                            // If isCompleteCallEnabled returns true, the event is dropped. If that
                            // call throws, the flag stays false and the route is refreshed anyway.
                            // If getPhoneAudioStates throws, state stays null and findActiveRoute
                            // falls back to route 1.
                            if (voiceAssistData.getKey().equals("audio_source_ROUTE_complete")) {
                                boolean canRouteByCompleteCall = false;
                                try {
                                    canRouteByCompleteCall = audioControl.isCompleteCallEnabled();
                                    if (canRouteByCompleteCall) {
                                        LogUtils.debug(TAG, "does not meet the conditions to receive routing switching.");
                                        return;
                                    }
                                } catch (RemoteException e) {
                                    LogUtils.error(TAG, "get call switch fail: " + e);
                                }
                                boolean[] state = null;
                                try {
                                    state = audioControl.getPhoneAudioStates();
                                } catch (RemoteException e) {
                                    LogUtils.error(TAG, "RemoteException");
                                }
                                updateAudioState(findActiveRoute(state));
                            } else if (voiceAssistData.getKey().equals("audio_source_DEFAULT") && defaultRoutePending) {
                                try {
                                    defaultRoutePending = false;
                                    updateAudioState(findActiveRoute(audioControl.getPhoneAudioStates()));
                                } catch (RemoteException e) {
                                    LogUtils.error(TAG, "RemoteException");
                                }
                            }
                        } else {
                            if (voiceAssistData.getKey().equals("audio_source_ROUTE")) {
                                // The value must be an Integer route index, because it is cast and
                                // unboxed to int before updateAudioState.
                                updateAudioState((Integer) voiceAssistData.getValue());
                            }
                        }
                    }
                });

        // On a day/night switch, re-applies every mode-dependent color and button style. These
        // calls need the views set up by initViews, because they write to those fields directly.
        LiveEventBus.get("action_day_night_switch", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String action) {
                if (action.equals("action_day_night_switch")) {
                    applyCallColors();
                    updateButtonStyle(muteLayout, muteText, muted, 1);
                    updateButtonStyle(recordLayout, recordText, ToggleState.isEnabled(), 2);
                    updateButtonStyle(hangOnLayout, hangOnText, onHold, 3);
                    applyFunctionColors();
                    // Skipped while no route is known. Passing -1 would make updateAudioState
                    // treat active car recording as moved off route 1 and turn it off.
                    if (audioRoute != -1) {
                        updateAudioState(audioRoute);
                    }
                }
            }
        });
    }

    /**
     * User mode 3 selects the tel_text colors and the function_keyboard_button_bg drawable; any
     * other mode selects the dialog and pager colors. keyboardText and keyboardBackground are
     * assigned in applyLayout, so this must run after it.
     */
    public final void applyCallColors() {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            numberText.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
            timerText.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_hint_color));
            keyboardText.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
            keyboardBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.function_keyboard_button_bg));
        } else {
            numberText.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_text_color));
            timerText.setTextColor(ContextCompat.getColor(getContext(), R.color.pager_title_unselect_text_color));
            keyboardText.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_text_color));
            keyboardBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.function_keyboard_button_text_bg));
        }
    }

    /**
     * Same split on user mode 3 as applyCallColors, applied to the audio-source button background
     * and its label. switchSourceLayout and changeToCarText are assigned in initViews before this
     * runs.
     */
    public final void applyFunctionColors() {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            switchSourceLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_active_call_function_button_bg));
            changeToCarText.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_hint_color));
        } else {
            switchSourceLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple_active_call_function_button_bg3));
            changeToCarText.setTextColor(ContextCompat.getColor(getContext(), R.color.pager_title_unselect_text_color));
        }
    }

    /**
     * Looks up the remaining views and sizes them. Every size is an integer percentage of the
     * window height, multiplied before dividing: a height of 720 gives 720 * 15 / 100 = 108 px for
     * the number top space. It relies on timerText, changeToCarText, switchSourceLayout,
     * muteLayout, hangOnLayout and hangUpButton already being found by initViews.
     */
    public final void applyLayout(View view) {
        Space numberTopSpace = view.findViewById(R.id.number_top_space);
        Space timerTopSpace = view.findViewById(R.id.timer_top_space);
        Space timerBottomSpace = view.findViewById(R.id.timer_bottom_space);
        Space muteLeftSpace = view.findViewById(R.id.mute_left_space);
        Space topSpace = view.findViewById(R.id.top_space);
        Space hangOnLeftSpace = view.findViewById(R.id.hang_on_left_space);
        Space functionTopSpace = view.findViewById(R.id.function_top_space);
        backCarImage = view.findViewById(R.id.back_car);
        muteImage = view.findViewById(R.id.mute_image);
        tapeImage = view.findViewById(R.id.tape_image);
        hangOnImage = view.findViewById(R.id.hang_on_image);
        muteText = view.findViewById(R.id.mute_text);
        recordText = view.findViewById(R.id.tape);
        hangOnText = view.findViewById(R.id.hang_on_text);
        int valueScreenWidth = 0;
        // Screen type 1 uses the window width as the measure for text scaling; other types use the
        // window height. This one value feeds every setTextSizeByRatio call in the method.
        if (1 == ScreenUtil.getContextScreenType(getContext())) {
            valueScreenWidth = ScreenUtil.getWindowWidth(getContext());
        } else {
            valueScreenWidth = ScreenUtil.getWindowHeight(getContext());
        }
        // Screen code 6 uses fixed sizes from setTextSizeForScreen. Other screens scale from base
        // sizes, with 32 for the timer and 24 for the button labels.
        if (ScreenUtil.getScreenCode(context) == 6) {
            TextSizeUtils.setTextSizeForScreen(24, recordText);
            TextSizeUtils.setTextSizeForScreen(24, hangOnText);
            TextSizeUtils.setTextSizeForScreen(24, changeToCarText);
            TextSizeUtils.setTextSizeForScreen(24, muteText);
            TextSizeUtils.setTextSizeForScreen(24, timerText);
        } else {
            TextSizeUtils.setTextSizeByRatio(24, valueScreenWidth, recordText);
            TextSizeUtils.setTextSizeByRatio(24, valueScreenWidth, hangOnText);
            TextSizeUtils.setTextSizeByRatio(24, valueScreenWidth, changeToCarText);
            TextSizeUtils.setTextSizeByRatio(24, valueScreenWidth, muteText);
            TextSizeUtils.setTextSizeByRatio(32, valueScreenWidth, timerText);
        }

        // Spaces named as top or bottom spaces get only the third argument and spaces named as
        // left spaces only the second. At a height of 720, each 2% space is 720 * 2 / 100 = 14 px
        // after integer division.
        ScreenUtil.postLayoutSize(timerTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, true);

        // Makes the timer text as wide as its parent, whatever width the layout gives it.
        ViewGroup.LayoutParams layoutParams = timerText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        timerText.setLayoutParams(layoutParams);

        ScreenUtil.postLayoutSize(muteLeftSpace, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, 0, true);
        ScreenUtil.postLayoutSize(hangOnLeftSpace, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, 0, true);
        ScreenUtil.postLayoutSize(topSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, true);
        LinearLayout functionBackground = view.findViewById(R.id.function_bg);
        keyboardBackground = view.findViewById(R.id.keyboard_bg);
        keyboardBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the keypad button only posts the action string on the "action_dialer"
                // bus; whichever observer listens there does the switch.
                LiveEventBus.get("action_dialer").post("com.lorvalix.intent.action.SWITCH_TO_SPEED_DIALPAD");
            }
        });
        Space keyboardLeftSpace = view.findViewById(R.id.keyboard_left_space);
        Space functionRightSpace = view.findViewById(R.id.function_right_space);
        // On screen type 1 the function buttons are 21% by 13% of the height, so a height of 1000
        // gives 210 by 130 px. The icons are 5% square, which is 50 px at that height.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {

            ScreenUtil.postLayoutSize(numberTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 15 / 100, true);
            ScreenUtil.postLayoutSize(timerBottomSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
            ScreenUtil.postLayoutSize(keyboardBackground, ScreenUtil.getWindowHeight(getContext()) * 10 / 100, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(functionRightSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(keyboardLeftSpace, ScreenUtil.getWindowHeight(getContext()) * 1 / 100, 0, true);
            ScreenUtil.postLayoutSize(hangUpButton, ScreenUtil.getWindowHeight(getContext()) * 21 / 100, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(functionBackground, ScreenUtil.getWindowHeight(getContext()) * 10 / 100, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);

            ScreenUtil.postLayoutSize(functionTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
            ScreenUtil.postLayoutSize(tapeImage, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, true);
            ScreenUtil.postLayoutSize(hangOnImage, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, true);
            ScreenUtil.postLayoutSize(muteImage, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, true);
            ScreenUtil.postLayoutSize(backCarImage, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, true);
            ScreenUtil.postLayoutSize(switchSourceLayout, ScreenUtil.getWindowHeight(getContext()) * 21 / 100, ScreenUtil.getWindowHeight(getContext()) * 13 / 100, true);
            ScreenUtil.postLayoutSize(muteLayout, ScreenUtil.getWindowHeight(getContext()) * 21 / 100, ScreenUtil.getWindowHeight(getContext()) * 13 / 100, true);
            ScreenUtil.postLayoutSize(hangOnLayout, ScreenUtil.getWindowHeight(getContext()) * 21 / 100, ScreenUtil.getWindowHeight(getContext()) * 13 / 100, true);
        } else {
            ScreenUtil.postLayoutSize(numberTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 5 / 100, true);
            ScreenUtil.postLayoutSize(keyboardBackground, ScreenUtil.getWindowHeight(getContext()) * 12 / 100, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
            ScreenUtil.postLayoutSize(functionRightSpace, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, 0, true);
            ScreenUtil.postLayoutSize(keyboardLeftSpace, ScreenUtil.getWindowHeight(getContext()) * 2 / 100, 0, true);
            ScreenUtil.postLayoutSize(functionTopSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
            // Screen code 6 gets larger sizes: 9% icons and 27% by 17% buttons. The timer's bottom
            // space shrinks from 9% to 3% in side mode.
            if (ScreenUtil.getScreenCode(context) == 6) {
                ScreenUtil.postLayoutSize(timerBottomSpace, 0, ScreenUtil.getWindowHeight(getContext()) * (ScreenUtil.isSideMode() ? 3 : 9) / 100, true);
                ScreenUtil.postLayoutSize(tapeImage, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(hangOnImage, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(muteImage, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(backCarImage, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(switchSourceLayout, ScreenUtil.getWindowHeight(getContext()) * 27 / 100, ScreenUtil.getWindowHeight(getContext()) * 17 / 100, true);
                ScreenUtil.postLayoutSize(muteLayout, ScreenUtil.getWindowHeight(getContext()) * 27 / 100, ScreenUtil.getWindowHeight(getContext()) * 17 / 100, true);
                ScreenUtil.postLayoutSize(hangOnLayout, ScreenUtil.getWindowHeight(getContext()) * 27 / 100, ScreenUtil.getWindowHeight(getContext()) * 17 / 100, true);

                ScreenUtil.postLayoutSize(functionBackground, ScreenUtil.getWindowHeight(getContext()) * 14 / 100, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
                ScreenUtil.postLayoutSize(hangUpButton, ScreenUtil.getWindowHeight(getContext()) * 27 / 100, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);
                ScreenUtil.postLayoutSize(keyboardBackground, ScreenUtil.getWindowHeight(getContext()) * 14 / 100, ScreenUtil.getWindowHeight(getContext()) * 11 / 100, true);

            } else {
                // Remaining screens use 7% icons and 25% by 15% buttons. These match the record
                // button sizes set in initViews for the same screens.
                ScreenUtil.postLayoutSize(timerBottomSpace, 0, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(tapeImage, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, true);
                ScreenUtil.postLayoutSize(hangOnImage, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, true);
                ScreenUtil.postLayoutSize(muteImage, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, true);
                ScreenUtil.postLayoutSize(backCarImage, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, ScreenUtil.getWindowHeight(getContext()) * 7 / 100, true);
                ScreenUtil.postLayoutSize(switchSourceLayout, ScreenUtil.getWindowHeight(getContext()) * 25 / 100, ScreenUtil.getWindowHeight(getContext()) * 15 / 100, true);
                ScreenUtil.postLayoutSize(muteLayout, ScreenUtil.getWindowHeight(getContext()) * 25 / 100, ScreenUtil.getWindowHeight(getContext()) * 15 / 100, true);
                ScreenUtil.postLayoutSize(hangOnLayout, ScreenUtil.getWindowHeight(getContext()) * 25 / 100, ScreenUtil.getWindowHeight(getContext()) * 15 / 100, true);
                ScreenUtil.postLayoutSize(functionBackground, ScreenUtil.getWindowHeight(getContext()) * 12 / 100, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(hangUpButton, ScreenUtil.getWindowHeight(getContext()) * 25 / 100, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
                ScreenUtil.postLayoutSize(keyboardBackground, ScreenUtil.getWindowHeight(getContext()) * 12 / 100, ScreenUtil.getWindowHeight(getContext()) * 9 / 100, true);
            }
        }

        // The keypad and function labels get their sizes here, after the branch above. Screen code
        // 6 uses a fixed 24; other screens scale a base of 32 by valueScreenWidth.
        TextView function = view.findViewById(R.id.function);
        keyboardText = view.findViewById(R.id.keyboard);

        if (ScreenUtil.getScreenCode(context) == 6) {
            TextSizeUtils.setTextSizeForScreen(24, keyboardText);
            TextSizeUtils.setTextSizeForScreen(24, function);
        } else {
            TextSizeUtils.setTextSizeByRatio(32, valueScreenWidth, keyboardText);
            TextSizeUtils.setTextSizeByRatio(32, valueScreenWidth, function);
        }
    }

    /**
     * Stores the route first, so the day/night observer can replay it later. It then turns the
     * record toggle off if the route no longer fits the recording: phone-side recording on route
     * 1, or car-side recording on any route but 1. Example: with recordByCar true and a new index
     * of 0, the check passes, ToggleState is toggled, CallRecorderTools is not touched because
     * recordByPhone is false, and both flags are cleared.
     */
    public final void updateAudioState(int index) {
        audioRoute = index;
        LogUtils.debug(TAG, "updateAudioState  " + index + "  mIsRecordByPhone = " + recordByPhone + "   mIsRecordByCar  = " + recordByCar);
        if ((recordByPhone && index == 1) || (recordByCar && index != 1)) {
            recordText.setText(getResources().getString(R.string.dialer_text_record));
            ToggleState.toggle();
            updateButtonStyle(recordLayout, recordText, ToggleState.isEnabled(), 2);
            if (recordByPhone) {
                // Only phone-side recording goes through CallRecorderTools, so only that case
                // passes the new toggle state to it.
                CallRecorderTools.getInstance(getContext()).setRecordingEnabled(ToggleState.isEnabled());
            }
            recordByCar = false;
            recordByPhone = false;
        }
        // Auto-record needs all four conditions: the auto-record setting from
        // refreshAutoRecordSetting, a car link, route 1, and canAutoRecord still true. When they
        // hold, it sets the toggle on, marks the recording as car-side, and clears canAutoRecord
        // so it never fires again for this fragment.
        if (AudioRecordingUtils.refreshAutoRecordSetting(getContext()) && ConnectTypeUtil.isCarlink() && index == 1 && canAutoRecord) {
            recordText.setText(getResources().getString(R.string.dialer_text_record_off));
            ToggleState.setEnabled(true);
            updateButtonStyle(recordLayout, recordText, ToggleState.isEnabled(), 2);
            recordByPhone = false;
            recordByCar = true;
            canAutoRecord = false;
        }
        // Returns before the icon lookup when the fragment has no host context, because
        // ContextCompat needs one to load drawables.
        if (getContext() == null) return;
        // Indices 0 to 4 each pick an icon pair, and user mode 3 chooses the first drawable of
        // each pair. Any other index, including -1, leaves the current icon as it is.
        switch (index) {
            case 0:
                backCarImage.setBackground(DayNightHelper.getInstance().getUserMode() == 3 ?
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone_earpiece) :
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone_earpiece1));
                break;
            case 1:
                backCarImage.setBackground(DayNightHelper.getInstance().getUserMode() == 3 ?
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_car) :
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_car1));
                break;
            case 2:
                backCarImage.setBackground(DayNightHelper.getInstance().getUserMode() == 3 ?
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_bluetooth1) :
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_bluetooth));
                break;
            case 3:
                backCarImage.setBackground(DayNightHelper.getInstance().getUserMode() == 3 ?
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_wired) :
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_wired1));
                break;
            case 4:
                backCarImage.setBackground(DayNightHelper.getInstance().getUserMode() == 3 ?
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone) :
                        ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerObservers runs first, then audioControl is fetched from DataBusClient2. The
        // observers, initViews and onStart all call audioControl.
        super.onCreate(savedInstanceState);
        registerObservers();
        audioControl = DataBusClient2.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the parent; the fragment framework
        // attaches the returned view. A RemoteException from initViews is only logged, so the view
        // is still returned, possibly with some listeners missing.
        View parentView = inflater.inflate(R.layout.active_call, parent, false);
        try {
            preferences = SPUtils.getInstance();
            // The tips dialog is shown before the views are set up; it needs only the constructor
            // context and the preferences.
            showRecordTipsIfNeeded();
            initViews(parentView);
        } catch (RemoteException e) {
            LogUtils.error(TAG, "init fail: " + e.getLocalizedMessage());
        }
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissAllowingStateLoss is used because onDestroy can run after the host has saved its
        // state, when a plain dismiss may throw.
        if (fullScreenDialog != null && fullScreenDialog.isVisible()) {
            // 关闭对话框
            fullScreenDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ToggleState is static, so it is cleared when the view goes away; otherwise the next
        // screen would start with the record toggle still on.
        ToggleState.reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.debug(TAG, "onStart");
        boolean[] state = null;
        int route = 0;
        try {
            // The audio states are read every time the fragment starts. If the read fails, state
            // stays null and findActiveRoute gives route 1.
            state = audioControl.getPhoneAudioStates();
        } catch (RemoteException e) {
            LogUtils.error(TAG, "RemoteException");
        }
        // Example: in car-link normal mode, states of {false, false, true, false, false} give
        // route 2. Outside that mode the route index comes from InCallServiceImpl instead, and the
        // states read above are not used.
        if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()) {
            updateAudioState(findActiveRoute(state));
            LogUtils.debug(TAG, "updateAudioState = " + findActiveRoute(state));
        } else {
            route = InCallServiceImpl.getAudioRouteIndex();
            updateAudioState(route);
            LogUtils.debug(TAG, "getCallRoute() = " + route);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The focus observer is bound to the view lifecycle, so it stops when the view is
        // destroyed even if the fragment itself stays.
        DockFocusManager.getInstance().getFocusLiveData()
                .observe(getViewLifecycleOwner(), this::requestHangUpFocus);
    }

    public final void showRecordTipsIfNeeded() {
        // SPUtils.getBoolean returns false for a key that was never stored, so the tips show until
        // key_show_record_tips is set to true; nothing in this class sets it.
        if (!preferences.getBoolean("key_show_record_tips")) {
            RecordTipsDialog recordTipsDialog = new RecordTipsDialog(context);
            recordTipsDialog.show();
        }
    }

    /**
     * Returns the index of the first true entry. It returns 1 for a null array, for an array of
     * four or fewer entries, and when no entry is true. Example: {false, true, true, false, false}
     * gives 1 because the first match wins, and five false entries also give 1.
     */
    public final int findActiveRoute(boolean[] state) {
        if (state == null || state.length <= 4) {
            return 1;
        }
        for (int i = 0; i < state.length; i++) {
            if (state[i]) return i;
        }
        return 1;
    }

    /**
     * The order of steps matters: views are found and the record button sized, then applyLayout
     * runs with those fields, then listeners are attached, and the color and style calls come last
     * because they need every view in place. The two isCarMicMuted calls are the source of the
     * RemoteException that onCreateView catches.
     */
    public final void initViews(View view) throws RemoteException {
        fragmentManager = requireActivity().getSupportFragmentManager();
        timerText = view.findViewById(R.id.timer);
        changeToCarText = view.findViewById(R.id.change_to_car);
        switchSourceLayout = view.findViewById(R.id.switch_source);
        muteLayout = view.findViewById(R.id.mute);
        hangOnLayout = view.findViewById(R.id.hang_on);
        hangUpButton = view.findViewById(R.id.hang_up_btn);
        numberText = view.findViewById(R.id.number);
        recordLayout = view.findViewById(R.id.record);
        // The record button is sized here rather than in applyLayout, with the same shares as the
        // other function buttons on each screen kind (21/13, 27/17, 25/15). The two calls set its
        // height first and then its width.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            ScreenUtil.postLayoutSize(numberText, 0, ScreenUtil.getWindowHeight(getContext()) * 6 / 100, true);
            ScreenUtil.postLayoutSize(recordLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 13 / 100, true);
            ScreenUtil.postLayoutSize(recordLayout, ScreenUtil.getWindowHeight(getContext()) * 21 / 100, 0, true);
        } else if (ScreenUtil.getScreenCode(context) == 6) {
            ScreenUtil.postLayoutSize(numberText, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(recordLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 17 / 100, true);
            ScreenUtil.postLayoutSize(recordLayout, ScreenUtil.getWindowHeight(getContext()) * 27 / 100, 0, true);
        } else {
            ScreenUtil.postLayoutSize(numberText, 0, ScreenUtil.getWindowHeight(getContext()) * 8 / 100, true);
            ScreenUtil.postLayoutSize(recordLayout, 0, ScreenUtil.getWindowHeight(getContext()) * 15 / 100, true);
            ScreenUtil.postLayoutSize(recordLayout, ScreenUtil.getWindowHeight(getContext()) * 25 / 100, 0, true);
        }
        applyLayout(view);
        // Ends the current call and resets the record toggle. If there is no current call, the tap
        // is only logged.
        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelecomCall call = callManager.getCurrentCall();
                if (call == null) {
                    LogUtils.warn(TAG, "There is no active call to end.");
                    return;
                }
                callManager.endCall(call);
                ToggleState.reset();
            }
        });

        // The hold button starts activated when the current call's state is 3, the same state the
        // hold handler below resumes.
        if (callManager != null && callManager.getCurrentCall() != null) {
            boolean activated = false;
            if (callManager.getCurrentCall().getState() == 3) {
                activated = true;
            }
            hangOnLayout.setActivated(activated);
        }
        hangOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelecomCall call = callManager.getCurrentCall();
                if (call == null) {
                    LogUtils.warn(TAG, "There is no active call to end.");
                    return;
                }
                final int type = call.getState();
                // A held call (3) is resumed and an active call (4) is put on hold; any other state is ignored.
                switch (type) {
                    case 3:
                        callManager.resume(call);
                        break;
                    case 4:
                        callManager.hold(call);
                        break;
                }
            }
        });

        //静音
        muted = audioControl.isCarMicMuted();
        muteLayout.setActivated(audioControl.isCarMicMuted());
        lastClickTime = System.currentTimeMillis();
        muteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore taps within 500 ms of the previous one
                if ((System.currentTimeMillis() - lastClickTime) < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                TelecomCall call = callManager.getCurrentCall();
                if (call == null) {
                    LogUtils.warn(TAG, "There is no active call to end.");
                    return;
                }
                // The telephony mute is flipped on every accepted tap. Only on a car link does the
                // handler also flip the car microphone, the muted field and the button text and
                // style.
                callManager.setMuted(!callManager.isMuted());
                try {
                    if (ConnectTypeUtil.isCarlink()) {
                        // The local flag and the button are flipped before toggleCarMicMute. If
                        // that remote call throws, they have already changed and the text and
                        // style updates below it are skipped.
                        muteLayout.setActivated(!muted);
                        muted = !muted;
                        audioControl.toggleCarMicMute();
                        muteText.setText(muted ? getResources().getString(R.string.dialer_text_mute_off) : getResources().getString(R.string.dialer_text_mute));
                        updateButtonStyle(muteLayout, muteText, muted, 1);
                    }
                } catch (RemoteException e) {
                    LogUtils.error(TAG, "mMuteButton fail: " + e.getLocalizedMessage());
                }
            }
        });


        //录音
        recordLayout.setActivated(ToggleState.isEnabled());
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is flipped before any branch runs. Each path below then acts on the
                // new value.
                ToggleState.toggle();
                recordLayout.setActivated(ToggleState.isEnabled());
                // With a car link on route 1, recording runs through audioControl. If the remote
                // call throws, the toggle, the button and both flags are turned back to off.
                if (ConnectTypeUtil.isCarlink() && audioRoute == 1) {
                    try {
                        if (ToggleState.isEnabled() && audioRoute == 1) {
                            audioControl.startRecording();
                            recordByPhone = false;
                            recordByCar = true;

                        } else {
                            recordByCar = false;
                            recordByPhone = false;
                            audioControl.stopRecording();
                        }
                    } catch (RemoteException ex) {
                        LogUtils.debug(TAG, ex.getMessage());
                        ToggleState.setEnabled(false);
                        recordLayout.setActivated(false);
                        recordByCar = false;
                        recordByPhone = false;
                    }

                } else {
                    // On any other route, recording runs through CallRecorderTools on the phone.
                    // Before that recorder is turned on, closeSystemRecorder asks the system
                    // in-call recorder to stop.
                    recordByPhone = ToggleState.isEnabled();
                    recordByCar = false;
                    if (recordByPhone) {
                        closeSystemRecorder(getContext());
                    }
                    CallRecorderTools.getInstance(getContext()).setRecordingEnabled(ToggleState.isEnabled());
                }

                // The label and toast follow the final toggle value, which is off again if the
                // remote call above failed.
                recordText.setText(ToggleState.isEnabled() ? getResources().getString(R.string.dialer_text_record_off) : getResources().getString(R.string.dialer_text_record));
                if (ToggleState.isEnabled()) {
                    CallToastDialog toastDialog = new CallToastDialog(getContext(), R.style.TextDialog);
                    toastDialog.setMessage(R.string.dialer_text_record_toast);
                    toastDialog.show();
                }
                updateButtonStyle(recordLayout, recordText, ToggleState.isEnabled(), 2);
            }
        });

        //切换音源
        switchSourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier fragment tagged "fullscreen_dialog" is removed before a new dialog
                // is shown under that same tag. A route chosen in the dialog goes through
                // updateAudioState, so the icon and the recording check both update.
                Fragment fullscreenDialog = fragmentManager.findFragmentByTag("fullscreen_dialog");
                if (fragmentManager != null) {
                    if (fullscreenDialog != null) {
                        fragmentManager.beginTransaction().remove(fullscreenDialog).commit();
                    }
                    fullScreenDialog = new FullScreenDialogFragment(getContext(), new FullScreenDialogFragment.OptionListener() {
                        @Override
                        public void onOptionSelected(int route) {
                            updateAudioState(route);
                        }
                    }, audioControl);
                    fullScreenDialog.show(fragmentManager, "fullscreen_dialog");
                }
            }
        });
        applyCallColors();
        updateButtonStyle(muteLayout, muteText, muted, 1);
        updateButtonStyle(recordLayout, recordText, ToggleState.isEnabled(), 2);
        updateButtonStyle(hangOnLayout, hangOnText, onHold, 3);
        applyFunctionColors();
        registerFocusListeners();
    }

    /**
     * One listener is shared by all six buttons: a focused view gets the focus drawable as its
     * foreground, and a view that loses focus has it cleared.
     */
    public final void registerFocusListeners() {
        UcarFocusChangeListener focusChangeListener = new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setForeground(FocusDrawableUtil.getAppIconFocusDrawable());
                } else {
                    view.setForeground(null);
                }
            }
        };

        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(hangUpButton, focusChangeListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(recordLayout, focusChangeListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(muteLayout, focusChangeListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(keyboardBackground, focusChangeListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(switchSourceLayout, focusChangeListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(hangOnLayout, focusChangeListener);
    }

    /**
     * Moves focus to the hang-up button only when the focus live data sends false and the last
     * page recorded by PageChangedDebounceHelper is "phone_home_fragment".
     */
    public final void requestHangUpFocus(boolean isFocus) {
        if (isFocus) return;
        if (!"phone_home_fragment".equals(PageChangedDebounceHelper.getLastPackageName())) return;
        UcarFocusManager.requestFocus(hangUpButton);
    }
}
