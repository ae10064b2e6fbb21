/*
 * Shows a dialog of call audio outputs (car, Bluetooth, wired headset, phone and earpiece items
 * plus cancel), highlights the active one and switches output when an item is tapped. onCreateView
 * subscribes to audio events and call removal, inflates the layout and passes it to initViews.
 * initViews sizes views from window proportions, decides which items show and applies the first
 * highlight. In Carlink normal work mode, the boolean state array from audioController drives the
 * highlight, and option numbers 0–4 are passed to dispatchOption. Otherwise, CallStateManager or
 * AlraRenAudioConfig flags and InCallServiceImpl routing are used. applySelection always resets
 * every item before styling one, and the dialog closes itself after a choice or when a call is
 * removed.
 */
package com.jalririx.dialer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.telecom.CallAudioState;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.jalririx.common.telecom.InCallServiceImpl;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.R;
import com.thkj.liveeventbus.VoiceAssistData;

import app.galdera.CallStateManager;
import app.carlink3.AlraRenAudioConfig;
import app.databus.DataBusClient2;
import appstate.KnobFocusManager;
import app.ui2.FocusHelper;
import telecom.TelecomCall;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class FullScreenDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "FullScreenDialogFragment";
    public LinearLayout carLayout;
    public LinearLayout bluetoothLayout;
    public LinearLayout wiredLayout;
    public LinearLayout phoneLayout;
    public LinearLayout earpieceLayout;
    public TextView carText;
    public TextView bluetoothText;
    public TextView wiredText;
    public TextView phoneText;
    public TextView earpieceText;
    public TextView cancelText;
    public ImageView carImage;
    public ImageView bluetoothImage;
    public ImageView wiredImage;
    public ImageView phoneImage;
    public ImageView earpieceImage;
    public LinearLayout cancelLayout;
    public Context context;
    /**
     * Receives the option number from dispatchOption; the non-Carlink routing branch in onClick
     * never calls it.
     */
    public OptionListener callback;
    /**
     * Remote source of the audio state array and of the switch calls; in Carlink normal work mode
     * its states drive the highlight, and dispatchOption makes each switch call off the calling
     * thread.
     */
    public DataBusClient2 audioController;
    public Space wiredSpace;
    public Space bluetoothSpace;
    public Space phoneSpace;

    /**
     * callManager便于该窗口关闭回调
     */
    public TelecomCallManager callManager;

    /**
     * Only stores the collaborators; observers, the call callback and the views are set up later,
     * in onCreateView.
     */
    public FullScreenDialogFragment(Context context, OptionListener callback , DataBusClient2 audioController){
        this.context = context;
        this.callback = callback;
        this.audioController = audioController;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subscribes before inflating. The call manager is fetched only when the public field is
        // still null, so a preset instance is kept. The callback added here is removed again in
        // onDismiss.
        observeAudioEvents();
        if (callManager == null) {
            callManager = TelecomCallManager.getInstance(getContext());
        }
        callManager.addCallback(callListener);

        View view = inflater.inflate(R.layout.switch_audio_layout, container, false);

        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with addCallback in onCreateView so a dismissed dialog no longer reacts to call
        // removal.
        callManager.removeCallback(callListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pins the window to the top-right corner (END | TOP) and sizes it from ScreenUtil's
        // adjusted width and height; nothing is configured when there is no dialog or window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setGravity(Gravity.END | Gravity.TOP);
                window.setType(2039);
                window.setLayout(ScreenUtil.getAdjustedWidth(),ScreenUtil.getAdjustedHeight());
            }
        }
    }

    /**
     * Closes the dialog as soon as any call is removed; the state-loss variant keeps a removal
     * that arrives after the host saved its state from throwing.
     */
    public final TelecomCallManager.CallCallback callListener = new TelecomCallManager.CallCallback() {

        @Override
        public void onCallRemoved(TelecomCall call) {
            super.onCallRemoved(call);
            dismissAllowingStateLoss();
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), com.jalririx.common.R.style.FullScreenDialogActivity);
    }


    /**
     * Reads the audio states once, then binds and sizes every view, wires clicks, picks which
     * items show and which is highlighted, subscribes to theme switches and installs focus
     * highlighting. The array read here is also the fallback when the theme observer's re-read
     * fails.
     */
    public final void initViews(View view) {
        boolean[] audioOptions;
        try {
            audioOptions = audioController.getPhoneAudioStates();
            LogUtils.logDebug(TAG, "audio option numbers " + audioOptions.length);
        } catch (RemoteException e) {
            // A failed remote read is rethrown unchecked, so view creation itself fails instead of
            // showing a dialog without states.
            throw new RuntimeException(e);
        }

        LinearLayout containLayout = view.findViewById(R.id.content);
        carLayout = view.findViewById(R.id.audio_car);
        bluetoothLayout = view.findViewById(R.id.audio_bluetooth);
        wiredLayout = view.findViewById(R.id.audio_wired);
        phoneLayout = view.findViewById(R.id.audio_phone);
        earpieceLayout = view.findViewById(R.id.audio_phone_earpiece);
        wiredSpace = view.findViewById(R.id.audio_wired_space);
        bluetoothSpace = view.findViewById(R.id.audio_bluetooth_space);
        phoneSpace = view.findViewById(R.id.audio_phone_space);
        cancelLayout = view.findViewById(R.id.audio_cancel);
        Space car_middle_space = view.findViewById(R.id.car_middle_space);
        Space bluetooth_middle_space = view.findViewById(R.id.bluetooth_middle_space);
        Space wired_middle_space = view.findViewById(R.id.wired_middle_space);
        Space phone_middle_space = view.findViewById(R.id.phone_middle_space);
        Space earpiece_middle_space = view.findViewById(R.id.phone_middle_earpiece);

        carText = view.findViewById(R.id.car_text);
        bluetoothText = view.findViewById(R.id.bluetooth_text);
        wiredText = view.findViewById(R.id.wired_text);
        phoneText = view.findViewById(R.id.phone_text);
        earpieceText = view.findViewById(R.id.phone_earpiece_text);
        cancelText = view.findViewById(R.id.cancel_text);
        carImage = view.findViewById(R.id.image_car);
        bluetoothImage = view.findViewById(R.id.image_bluetooth);
        wiredImage = view.findViewById(R.id.image_wired);
        phoneImage = view.findViewById(R.id.image_phone);
        earpieceImage = view.findViewById(R.id.image_phone_earpiece);
        // Sizes are integer percentages of the window. For a 1920×720 window the content gets
        // 1920*29/100 = 556 and 720*63/100 = 453. Each middle spacer gets 720*1/100 = 7, and each
        // icon gets 720*6/100 = 43 for both dimensions.
        ScreenUtil.postLayoutSize(containLayout, ScreenUtil.getWindowWidth(context) * 29 / 100, ScreenUtil.getWindowHeight(context) * 63 / 100, true);

        // Posted so it runs after layout has given cancelLayout a height; before that, getHeight()
        // is 0 and every text size would come out as 0.
        cancelLayout.post(this::updateTextSizes);
        ScreenUtil.postLayoutSize(car_middle_space, ScreenUtil.getWindowHeight(context) * 1 / 100, 0, true);
        ScreenUtil.postLayoutSize(bluetooth_middle_space, ScreenUtil.getWindowHeight(context) * 1 / 100, 0, true);
        ScreenUtil.postLayoutSize(wired_middle_space, ScreenUtil.getWindowHeight(context) * 1 / 100, 0, true);
        ScreenUtil.postLayoutSize(phone_middle_space, ScreenUtil.getWindowHeight(context) * 1 / 100, 0, true);
        ScreenUtil.postLayoutSize(earpiece_middle_space, ScreenUtil.getWindowHeight(context) * 1 / 100, 0, true);
        ScreenUtil.postLayoutSize(carImage, ScreenUtil.getWindowHeight(context) * 6 / 100, ScreenUtil.getWindowHeight(context) * 6 / 100, true);
        ScreenUtil.postLayoutSize(bluetoothImage, ScreenUtil.getWindowHeight(context) * 6 / 100, ScreenUtil.getWindowHeight(context) * 6 / 100, true);
        ScreenUtil.postLayoutSize(wiredImage, ScreenUtil.getWindowHeight(context) * 6 / 100, ScreenUtil.getWindowHeight(context) * 6 / 100, true);
        ScreenUtil.postLayoutSize(phoneImage, ScreenUtil.getWindowHeight(context) * 6 / 100, ScreenUtil.getWindowHeight(context) * 6 / 100, true);
        ScreenUtil.postLayoutSize(earpieceImage, ScreenUtil.getWindowHeight(context) * 6 / 100, ScreenUtil.getWindowHeight(context) * 6 / 100, true);

        // All six items share onClick, which tells them apart by view id.
        carLayout.setOnClickListener(this);
        bluetoothLayout.setOnClickListener(this);
        wiredLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        earpieceLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // Carlink in normal work mode shows the car item and takes visibility and highlight from
        // the remote state array. Every other case hides the car item and uses local flags and the
        // in-call audio route.
        if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()) {
            carLayout.setVisibility(View.VISIBLE);
            bluetoothSpace.setVisibility(View.VISIBLE);
            // index 6 is the wired state, index 5 the bluetooth state
            if (audioOptions.length <= 7 && audioOptions.length > 6) {
                updateWiredVisibility(audioOptions[6]);
                setBluetoothVisible(audioOptions[5]);
            }
            // Highlights the first true entry, or the car item when the array is short or has no
            // true entry.
            applySelection(findSelectedIndex(audioOptions));
        } else {
            carLayout.setVisibility(View.GONE);
            bluetoothSpace.setVisibility(View.GONE);
            // On AlraRen, the headset and HFP flags come from AlraRenAudioConfig; on other
            // connections they come from CallStateManager.
            updateWiredVisibility(ConnectTypeUtil.isAlraRen() ? AlraRenAudioConfig.getInstance().isHeadsetPlugged() : CallStateManager.getInstance().getAudioFocused());
            setBluetoothVisible(ConnectTypeUtil.isAlraRen() ? AlraRenAudioConfig.getInstance().isHfpConnected() : CallStateManager.getInstance().getVolumeAdjusted());
            // The route index is used directly as an item number, so any value outside 0–4 leaves
            // every item unselected.
            applySelection(InCallServiceImpl.getAudioRouteIndex());
        }
        // A theme switch restyles from the current selection source: a fresh read of the states in
        // Carlink normal work mode, otherwise the current audio route.
        LiveEventBus.get("action_day_night_switch", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                switch (value) {
                    case "action_day_night_switch":
                        if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()) {
                            boolean[] currentOptions;
                            try {
                                currentOptions = audioController.getPhoneAudioStates();
                            } catch (RemoteException e) {
                                LogUtils.logError(TAG, "RemoteException");
                                // Falls back to the array read when the views were created, so the
                                // restyle still has a selection to show.
                                currentOptions = audioOptions;
                            }
                            applySelection(findSelectedIndex(currentOptions));
                        } else {
                            applySelection(InCallServiceImpl.getAudioRouteIndex());
                        }
                        break;
                }
            }
        });
        setupFocusListeners();
    }

    /**
     * In Carlink normal work mode each item goes through dispatchOption with its number (earpiece
     * 0, car 1, Bluetooth 2, wired 3, phone 4), which also notifies the callback. Otherwise the
     * item is routed through InCallServiceImpl and the dialog closes without notifying the
     * callback. The car item always dispatches, whatever the mode.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.audio_car) {
            dispatchOption(1);
        } else if (view.getId() == R.id.audio_bluetooth) {
            if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()) {
                dispatchOption(2);
            } else {
                InCallServiceImpl.routeAudio(CallAudioState.ROUTE_BLUETOOTH);
                dismissAllowingStateLoss();
            }
        } else if (view.getId() == R.id.audio_wired) {
            if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()) {
                dispatchOption(3);
            } else {
                InCallServiceImpl.routeAudio(CallAudioState.ROUTE_WIRED_HEADSET);
                dismissAllowingStateLoss();
            }
        } else if (view.getId() == R.id.audio_phone) {
            if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()) {
                dispatchOption(4);
            } else {
                InCallServiceImpl.routeAudio(CallAudioState.ROUTE_EARPIECE);
                dismissAllowingStateLoss();
            }
        } else if (view.getId() == R.id.audio_cancel) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.audio_phone_earpiece) {
            if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()) {
                // In the other mode this item routes audio to the speaker.
                dispatchOption(0);
            } else {
                InCallServiceImpl.routeAudio(CallAudioState.ROUTE_SPEAKER);
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Draws the knob focus border as a foreground when focus is gained and clears it when focus is
     * lost; null views are ignored.
     */
    private void setFocusHighlight(View view,boolean hasFocus) {
        if (view == null) {
            return ;
        }

        // While focus2.FocusHelper reports focus mode, gaining focus draws nothing, but losing
        // focus still clears the foreground.
        if (focus2.FocusHelper.getInstance().isFocusMode() && hasFocus) {
            return;
        }

        if (hasFocus) {
            Drawable border = KnobFocusManager.getInstance().getFocusBorderDrawable(getContext());
            view.setForeground(border);
        } else {
            view.setForeground(null);
        }
    }

    /**
     * Sizes every label as a percentage of the measured cancel item height: 20% when the screen
     * type is 1, 40% otherwise. With a 60 px cancel item that gives 60*20/100 = 12 px or 60*40/100
     * = 24 px.
     */
    private void updateTextSizes() {
        int temp;
        if (ScreenUtil.getContextScreenType(context) == 1) {
            temp = 20;
        } else {
            temp = 40;
        }

        carText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelLayout.getHeight() * temp / 100);
        bluetoothText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelLayout.getHeight() * temp / 100);
        wiredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelLayout.getHeight() * temp / 100);
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelLayout.getHeight() * temp / 100);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelLayout.getHeight() * temp / 100);
        earpieceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelLayout.getHeight() * temp / 100);
    }

    /**
     * Returns the index of the first true state, which applySelection treats as an item number.
     * For [false, false, true, false, false, false, false] it returns 2, the Bluetooth item.
     */
    public final int findSelectedIndex(boolean[] audioOptions) {
        // A null array (a failed read) or one with four or fewer entries falls back to 1, the car
        // item; so does an array with no true entry.
        if (audioOptions == null || audioOptions.length <= 4) {
            return 1;
        }

        for (int i = 0; i < audioOptions.length; i++) {
            if (audioOptions[i]) {
                return i;
            }
        }

        return 1;
    }

    /**
     * Tied to the fragment as lifecycle owner; every event on this channel is handed to
     * onAudioSourceEvent.
     */
    public final void observeAudioEvents() {
        LiveEventBus.get("audio_source_DEFAULT", VoiceAssistData.class)
                .observe(this, event -> onAudioSourceEvent(event));
    }

    /**
     * Dispatches on the event's own key, not the channel name. Plug and HFP events toggle the
     * wired/phone and Bluetooth items, and a route-complete event re-reads the remote states and
     * re-highlights.
     */
    private void onAudioSourceEvent(VoiceAssistData event) {
        String key = event.getKey();
        boolean[] audioOptions;
        switch (key) {
            case "audio_source_PLUG":
                updateWiredVisibility((Boolean) event.getValue());
                break;
            case "audio_source_HFP":
                setBluetoothVisible((Boolean) event.getValue());
                break;
            case "audio_source_ROUTE_complete":
                try {
                    // When the remote side reports complete-call enabled, the event is ignored; if
                    // that check itself fails, the failure is only logged and the re-read still
                    // happens.
                    if (audioController.isCompleteCallEnabled()) {
                        LogUtils.logDebug(TAG, "does not meet the conditions to receive routing switching.");
                        return;
                    }
                } catch (RemoteException e) {
                    LogUtils.logError(TAG, "RemoteException");
                }
                try {
                    audioOptions = audioController.getPhoneAudioStates();
                } catch (RemoteException e) {
                    LogUtils.logError(TAG, "RemoteException");
                    // A null array makes findSelectedIndex return 1, so a failed read highlights
                    // the car item.
                    audioOptions = null;
                }
                applySelection(findSelectedIndex(audioOptions));
                break;
            default:
                break;
        }
    }

    /**
     * The same highlighter is bound to all six items through FocusHelper.bindEmergencyFocus.
     */
    public final void setupFocusListeners() {
        final View.OnFocusChangeListener focusHighlighter =
                (view, isFocused) -> setFocusHighlight(view, isFocused);

        FocusHelper.bindEmergencyFocus(carLayout, focusHighlighter);
        FocusHelper.bindEmergencyFocus(bluetoothLayout, focusHighlighter);
        FocusHelper.bindEmergencyFocus(wiredLayout, focusHighlighter);
        FocusHelper.bindEmergencyFocus(phoneLayout, focusHighlighter);
        FocusHelper.bindEmergencyFocus(earpieceLayout, focusHighlighter);
        FocusHelper.bindEmergencyFocus(cancelLayout, focusHighlighter);
    }

    /**
     * The remote switch runs as a ThreadUtils task, while the callback and dismissal happen at
     * once on the calling thread, so the listener can hear the option before the switch has
     * finished. Options 0–4 map to phone, car, Bluetooth, wired and phone headset. Any other
     * number switches nothing but is still passed to the callback, and a RemoteException is only
     * logged.
     */
    public final void dispatchOption(int option) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (option == 0) {
                        audioController.switchAudioSourceToPhone();
                    } else if (option == 1) {
                        audioController.switchAudioSourceToCar();
                    } else if (option == 2) {
                        audioController.switchAudioToBluetooth();
                    } else if (option == 3) {
                        audioController.switchAudioToWired();
                    } else if (option == 4) {
                        audioController.switchAudioSourceToPhoneHeadSet();
                    }
                } catch (RemoteException e) {
                    LogUtils.logDebug(TAG, "RemoteException");
                }
            }
        });
        callback.onOptionSelected(option);
        dismissAllowingStateLoss();
    }

    /**
     * Resets every item to unselected first, so at most one item stays highlighted; an option
     * outside 0–4 leaves all items unselected.
     */
    public final void applySelection(int option) {
        resetItemStyles();
        switch (option) {
            case 0:
                applyIconBackground(earpieceImage, true, 0);
                applyItemStyle(earpieceText, true);
                applyItemStyle(earpieceLayout, true);
                break;
            case 1:
                applyIconBackground(carImage, true, 1);
                applyItemStyle(carLayout, true);
                applyItemStyle(carText, true);
                break;
            case 2:
                applyIconBackground(bluetoothImage, true, 2);
                applyItemStyle(bluetoothLayout, true);
                applyItemStyle(bluetoothText, true);
                break;
            case 3:
                applyIconBackground(wiredImage, true, 3);
                applyItemStyle(wiredLayout, true);
                applyItemStyle(wiredText, true);
                break;
            case 4:
                applyIconBackground(phoneImage, true, 4);
                applyItemStyle(phoneLayout, true);
                applyItemStyle(phoneText, true);
                break;
            default:
                break;
        }
    }

    /**
     * @param index 1代表车机，2代表蓝牙，3代表有线耳机，4代表手机
     */
    public final void applyIconBackground(View view, boolean isSelected, int index) {
        // Views that are not ImageViews are ignored; index 0 is the earpiece item. User mode 3 and
        // the other modes use different drawable pairs. For every index, the drawable that marks
        // an unselected item in mode 3 marks a selected one in the other modes. For example, car
        // uses audio_to_car2 selected and audio_to_car unselected in mode 3, and audio_to_car
        // selected and audio_to_car1 unselected otherwise.
        if (view instanceof ImageView) {
            switch (index) {
                case 0:
                    ((ImageView) view).setBackground(DayNightHelper.getInstance().getUserMode() == 3 ? (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone_earpiece2) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone_earpiece)) : (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone_earpiece) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone_earpiece1)));
                    break;
                case 1:
                    ((ImageView) view).setBackground(DayNightHelper.getInstance().getUserMode() == 3 ? (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_car2) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_car)) : (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_car) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_car1)));
                    break;
                case 2:
                    ((ImageView) view).setBackground(DayNightHelper.getInstance().getUserMode() == 3 ? (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_bluetooth2) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_bluetooth1)) : (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_bluetooth1) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_bluetooth)));
                    break;
                case 3:
                    ((ImageView) view).setBackground(DayNightHelper.getInstance().getUserMode() == 3 ? (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_wired2) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_wired)) : (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_wired) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_wired1)));
                    break;
                case 4:
                    ((ImageView) view).setBackground(DayNightHelper.getInstance().getUserMode() == 3 ? (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone2) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone)) : (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone) : ContextCompat.getDrawable(getContext(), R.drawable.audio_to_phone1)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Text views get a colour and linear layouts a background, chosen by user mode 3 versus other
     * modes and by selection; any other view type is left unchanged.
     */
    public final void applyItemStyle(View view, boolean isSelected) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(DayNightHelper.getInstance().getUserMode() == 3 ? (isSelected ? ContextCompat.getColor(getContext(), R.color.active_call_function_btn_select_text_color) : ContextCompat.getColor(getContext(), R.color.tel_text_color)) : (isSelected ? ContextCompat.getColor(getContext(), R.color.tel_text_color) : ContextCompat.getColor(getContext(), R.color.dialog_text_color)));
        } else if (view instanceof LinearLayout) {
            ((LinearLayout) view).setBackground(DayNightHelper.getInstance().getUserMode() == 3 ? (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_source_selected) : ContextCompat.getDrawable(getContext(), R.drawable.audio_source_unselect)) : (isSelected ? ContextCompat.getDrawable(getContext(), R.drawable.audio_source_selected1) : ContextCompat.getDrawable(getContext(), R.drawable.audio_source_selected)));
        }
    }

    /**
     * The cancel item is only ever reset here and never given a selected style, so its text and
     * background always look unselected.
     */
    public final void resetItemStyles() {
        cancelText.setTextColor(DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.tel_text_color) : ContextCompat.getColor(context, R.color.dialog_text_color));
        applyIconBackground(earpieceImage, false, 0);
        applyIconBackground(carImage, false, 1);
        applyIconBackground(bluetoothImage, false, 2);
        applyIconBackground(wiredImage, false, 3);
        applyIconBackground(phoneImage, false, 4);
        applyItemStyle(earpieceText, false);
        applyItemStyle(carText, false);
        applyItemStyle(bluetoothText, false);
        applyItemStyle(wiredText, false);
        applyItemStyle(phoneText, false);
        applyItemStyle(carLayout, false);
        applyItemStyle(bluetoothLayout, false);
        applyItemStyle(wiredLayout, false);
        applyItemStyle(phoneLayout, false);
        applyItemStyle(earpieceLayout, false);
        applyItemStyle(cancelLayout, false);
    }

    /**
     * The item and its spacer are always shown or hidden together.
     */
    public final void setBluetoothVisible(boolean isVisible) {
        if (isVisible) {
            bluetoothLayout.setVisibility(View.VISIBLE);
            bluetoothSpace.setVisibility(View.VISIBLE);
        } else {
            bluetoothLayout.setVisibility(View.GONE);
            bluetoothSpace.setVisibility(View.GONE);
        }
    }

    /**
     * The wired and phone items are mutually exclusive. The wired item shows when the flag is true
     * or AudioManager reports a wired headset, so a plugged headset shows it even when the caller
     * passes false.
     */
    public final void updateWiredVisibility(boolean hasWired) {
        final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (hasWired || audioManager.isWiredHeadsetOn()) {
            wiredLayout.setVisibility(View.VISIBLE);
            wiredSpace.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            phoneSpace.setVisibility(View.GONE);
        } else {
            wiredLayout.setVisibility(View.GONE);
            wiredSpace.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            phoneSpace.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Implemented by whoever creates the dialog; receives the number passed to dispatchOption just
     * before the dialog closes.
     */
    public interface OptionListener {
        void onOptionSelected(int option);
    }
}
