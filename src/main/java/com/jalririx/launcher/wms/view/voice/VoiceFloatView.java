/*
 * Floating panel that shows text delivered by ConversationManager results, plus a close button and
 * close area, sized for the current screen and coloured for day or night. Construction inflates
 * the layout, binds clicks and computes containerHeight. Attaching applies the theme, registers
 * the result listener, subscribes to the day/night event and reports the height to
 * VoiceStateNotifier; detaching removes both registrations and reports the end. Listener callbacks
 * are posted to the main thread before the text is changed.
 */
package com.jalririx.launcher.wms.view.voice;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import app.display2.TextSizeUtils;

import app.voice.VoiceStateNotifier;

import voice.AsrFlag;

import app.theme.DialogThemeHelper;

import com.xiaomi.voiceassistant.ConversationManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class VoiceFloatView extends FrameLayout implements View.OnClickListener {
    public View container;
    public ImageView closeButton;
    public TextView voiceText;
    public View closeArea;
    /**
     * Written only by adjustLayout during construction; it is passed to VoiceStateNotifier on
     * attach and returned by getContainerHeight.
     */
    public int containerHeight;
    /**
     * Held in a final field so the exact instance given to observeForever on attach is the one
     * removed on detach; a fresh lambda would not match and the observer would stay registered.
     */
    public final Observer<String> dayNightObserver = action -> onActionReceived(action);
    /**
     * A single instance per view, so removeResultListener on detach matches the listener added on
     * attach.
     */
    public final VoiceListener voiceListener = new VoiceListener();
    private static final String TAG = "VoiceFloatView";

    public VoiceFloatView(Context context) {
        this(context, null);
    }

    public class VoiceListener implements ConversationManager.ResultListener {

        /**
         * Posted to the main thread because Android views may only be changed there; null or empty
         * results are dropped by setVoiceText, keeping the previous text.
         */
        @Override
        public void onResult(String str) {
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    setVoiceText(str);
                }
            });
        }

        /**
         * When a result session finishes, the text falls back to the listening prompt instead of
         * keeping the last result.
         */
        @Override
        public void onFinish() {
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logDebug(TAG, "onFinish");
                    showListeningText();
                }
            });
        }
    }

    private void onActionReceived(String action) {
        // The event payload must be non-null, since equals is called on it; only the day/night
        // switch action refreshes the theme.
        if (action.equals("action_day_night_switch")) {
            applyTheme();
        }
    }

    private void setVoiceText(String str) {
        // Null or empty strings are ignored so whatever text is already shown stays visible.
        if (voiceText != null && !StringUtils.isEmpty(str)) {
            voiceText.setText(str);
        }
    }

    public void showListeningText() {
        if (voiceText != null) {
            setVoiceText(getContext().getString(R.string.selteto_tip_listening));
        }
    }

    public VoiceFloatView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VoiceFloatView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Inflation and sizing happen during construction, so containerHeight is ready before
        // onAttachedToWindow reports it.
        initViews(getContext());
    }

    public final void initViews(Context context) {
        // With this view as root the layout is attached as its children and inflate returns this
        // view, so the lookups below search this view's children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.voice_float_view, this);
        container = inflate.findViewById(R.id.container);
        closeButton = (ImageView) inflate.findViewById(R.id.cross);
        closeArea = inflate.findViewById(R.id.close_area_view);
        voiceText = (TextView) inflate.findViewById(R.id.voice_text);
        bindClickListeners();
        adjustLayout();
    }

    public final void adjustLayout() {
        // The close area gets half the window width, for example 540 on a 1080-wide window.
        ScreenUtil.postLayoutSize(closeArea, ((ScreenUtil.getWindowWidth(getContext()) * 50) / 100), 0, true);
        int screenSize = TextSizeUtils.getScreenSize();
        // The branches differ only in the scale passed to calcScaledSize and the text-size helper;
        // screen type is checked before screen code, so a type-1 screen takes this branch even if
        // its code is 6.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            containerHeight = ScreenUtil.calcScaledSize(screenSize, 10);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = containerHeight;
            container.setLayoutParams(params);
            TextSizeUtils.setTextSizeForScreen(28, voiceText);
        } else if (ScreenUtil.getScreenCode(getContext()) == 6) {
            containerHeight = ScreenUtil.calcScaledSize(screenSize, 18);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = containerHeight;
            container.setLayoutParams(params);
            TextSizeUtils.setScaledTextSize(28, voiceText);
        } else {
            containerHeight = ScreenUtil.calcScaledSize(screenSize, 13);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = containerHeight;
            container.setLayoutParams(params);
            TextSizeUtils.setTextSizeForScreen(28, voiceText);
        }
    }

    public final void bindClickListeners() {
        closeButton.setOnClickListener(this);
        closeArea.setOnClickListener(this);
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public final void applyTheme() {
        // Below API 31 the selteto day and night background colours are used; from API 31 on, the
        // galdera_white_40 and color_6600_bg pair is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            DialogThemeHelper.applyBackgroundColor(getContext(), container, R.color.selteto_view_background_day, R.color.selteto_view_background_night);
        } else {
            DialogThemeHelper.applyBackgroundColor(getContext(), container, R.color.galdera_white_40, R.color.color_6600_bg);
        }
        DialogThemeHelper.applyTextColorByTheme(getContext(), voiceText, R.color.color_6600_bg, R.color.color_66ff_bg);
        DialogThemeHelper.applyImageByMode(getContext(), closeButton, R.drawable.ic_selteto_close_day1, R.drawable.ic_selteto_close_day);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logDebug(TAG, "onAttachedToWindow");
        applyTheme();
        // Added here and removed in onDetachedFromWindow, so results reach this view only while it
        // is attached.
        ConversationManager.getInstance().addResultListener(voiceListener);
        // observeForever has no lifecycle owner, so the removeObserver call on detach is the only
        // thing that stops these callbacks.
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(dayNightObserver);
        VoiceStateNotifier.getInstance().notifyStateChanged(containerHeight);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // The cross icon and the close area share this one handler and behave identically.
        if (view.getId() == R.id.cross || view.getId() == R.id.close_area_view) {
            // While the assistant is not ready, only a loading toast is shown.
            if (!AsrFlag.isEnabled()) {
                ToastUtils.showToastRes(getContext(), R.string.toast_notify_selteto_loading, 1);
            } else {
                ConversationManager.getInstance().startVoiceAssistByAction("com.miui.carlink.ACTION_FORCE_STOP_VOICE_ASSIST");
                showListeningText();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logDebug(TAG, "onDetachedFromWindow");
        // Undoes both registrations from onAttachedToWindow, then tells VoiceStateNotifier the
        // voice session has ended.
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
        ConversationManager.getInstance().removeResultListener(voiceListener);
        VoiceStateNotifier.getInstance().notifyVoiceEnded();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        LogUtils.logDebug(TAG, "onWindowFocusChanged");
    }
}
