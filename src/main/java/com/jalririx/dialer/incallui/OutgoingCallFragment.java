/*
 * Shows the outgoing-call screen. onCreateView inflates outgoing_call, and onViewCreated passes
 * the view to initViews, which binds the buttons and text views and wires their clicks. The
 * hang-up button ends the current call through callManager. The keyboard button posts a
 * dialpad-switch action on the LiveEventBus. Text colors follow the DayNightHelper user mode and
 * are refreshed on each day-night event. When dock focus is lost while the last page was
 * phone_home_fragment, focus moves to the hang-up button.
 */
package com.jalririx.dialer.incallui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import telecom.TelecomCall;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.R;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class OutgoingCallFragment extends IncallUiBaseFragment {
    public View hangUpButton;
    public TextView functionButton;
    public TextView keyboardButton;

    /**
     * Expects the view inflated from outgoing_call; headPicture, numberText and
     * locationText must be assigned here before updateTextColors runs.
     */
    public final void initViews(View view) {
        headPicture = (ImageView) view.findViewById(R.id.head_picture);
        hangUpButton = view.findViewById(R.id.hang_up_btn);
        keyboardButton = (TextView) view.findViewById(R.id.keyboard);
        functionButton = (TextView) view.findViewById(R.id.function);

        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentCall can return null here, for example once the call has already gone.
                // In that case the click is only logged, so endCall is never given null.
                TelecomCall call = callManager.getCurrentCall();
                if (call == null) {
                    LogUtils.logMessage("OutgoingCall", "There is no active call to end.");
                    return;
                }
                callManager.endCall(call);
            }
        });


        numberText = (TextView) view.findViewById(R.id.number);
        locationText = (TextView) view.findViewById(R.id.location_operator);

        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing switches locally. The string is posted on the action_dialer channel and
                // left to whatever observes it.
                LiveEventBus.get("action_dialer").post("com.lorvalix.intent.action.SWITCH_TO_SPEED_DIALPAD");
            }
        });
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(keyboardButton);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(hangUpButton);

        // Runs before the color update, so resizing depends only on the screen type, not on the
        // day or night mode.
        adjustLayoutIfNeeded(view);

        // Bound to the view lifecycle owner, so the observer stops when the view is destroyed. The
        // payload is checked again against the channel name, and only that exact value triggers a
        // recolor.
        LiveEventBus.get("action_day_night_switch", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String key) {
                if (key.equals("action_day_night_switch")) {
                    updateTextColors();
                }
            }
        });
        // Applies the current mode once straight away, so the first render is correct without
        // waiting for a day-night event.
        updateTextColors();
    }

    public final void handleFocusChange(boolean hasFocus) {
        // Only a loss of focus (false) is acted on; gaining focus needs no change.
        if (hasFocus) {
            return;
        }
        // Focus is pulled back only when the last recorded page is phone_home_fragment; after any
        // other page it is left alone.
        if (!("phone_home_fragment".equals(PageChangedDebounceHelper.getLastPackageName()))) {
            return;
        }
        UcarFocusManager.requestFocus(hangUpButton);
    }

    public void updateTextColors() {
        // User mode 3 selects the first palette and head drawable; every other mode value falls
        // through to the second set.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            numberText.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
            locationText.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_hint_color));
            keyboardButton.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
            keyboardButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.function_keyboard_button_bg));
            headPicture.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.contact_default_head));
        } else {
            numberText.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_text_color));
            locationText.setTextColor(ContextCompat.getColor(getContext(), R.color.pager_title_unselect_text_color));
            keyboardButton.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_text_color));
            keyboardButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.function_keyboard_button_text_bg));
            headPicture.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.contact_default_head1));
        }
    }
    public final void adjustLayoutIfNeeded(View view) {
        int containerType = ScreenUtil.getContextScreenType(getContext());

        // Only screen type 1 resizes the buttons; every other type keeps the sizes from the
        // layout.
        if (containerType == 1) {
            resizeViews(view);
        }
    }

    public final void resizeViews(View view) {
        // The multiply comes before the integer divide so fractions are not lost early. For a
        // window height of 1080, the function and keyboard buttons get 10*1080/100 = 108 and the
        // hang-up button gets 216.
        ScreenUtil.postLayoutSize(functionButton, 10 * ScreenUtil.getWindowHeight(getContext()) / 100, 0, true);
        ScreenUtil.postLayoutSize(hangUpButton, 20 * ScreenUtil.getWindowHeight(getContext()) / 100, 0, true);
        ScreenUtil.postLayoutSize(keyboardButton, 10 * ScreenUtil.getWindowHeight(getContext()) / 100, 0, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d("OutgoingCall", "OngoingCallFragment: onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.outgoing_call, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d("OutgoingCall","onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.d("OutgoingCall","onViewStateRestored");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Registered after initViews so hangUpButton is already bound when handleFocusChange first
        // runs. Binding to the view lifecycle stops the callbacks once the view is gone.
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(), this::handleFocusChange);
    }
}
