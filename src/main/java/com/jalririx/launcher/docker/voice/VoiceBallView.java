/*
 * A dock icon that opens the voice assistant dialog when tapped and keeps its idle background in
 * step with the day/night mode. A click checks, in order, network availability, the AsrFlag and
 * whether a telecom call is active, and only asks ConversationManager to start an assist when all
 * three allow it. Listeners registered in onAttachedToWindow let ConversationManager show or
 * dismiss the VoiceDialogManager dialog, and release removes them again. Both dialog paths are
 * posted to the main thread rather than run inline.
 */
package com.jalririx.launcher.docker.voice;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.view.knob.DockIconView;
import com.jalririx.launcher.R;

import com.xiaomi.voiceassistant.ConversationManager;

import app.voice.VoiceDialogManager;

import accessibility.WindowUtils;

import app.carlink4.NetworkUtils2;

import voice.AsrFlag;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class VoiceBallView extends DockIconView implements View.OnClickListener {

    public ImageView idleView;
    public TelecomCallManager callHelper;
    /**
     * Kept as a field so that release removes the same instance that onAttachedToWindow
     * registered; a fresh method reference at removal time would not match it.
     */
    public final Observer<String> dayNightObserver = this::onDayNightChanged;
    public final ConversationManager.OperationListener assistantListener =
            new ConversationManager.OperationListener() {
                @Override
                public void onOpCountDecreased() {
                    // isShown is false unless this view and every ancestor are visible and
                    // attached, so a hidden ball never pops the dialog.
                    if (!isShown()) {
                        return;
                    }
                    // Failures are only logged, so an exception here never reaches
                    // ConversationManager's callback dispatch.
                    try {
                        showSession(VoiceBallView.this);
                    } catch (RuntimeException e) {
                        LogUtils.d("VoiceBallView", e.toString());
                    }
                }

                @Override
                public void onOpPostProcess() {
                    try {
                        hideSession(VoiceBallView.this);
                    } catch (RuntimeException e) {
                        LogUtils.d("VoiceBallView", e.toString());
                    }
                }
            };

    public final ConversationManager.StopListener stopListener =
            new ConversationManager.StopListener() {
                @Override
                public void onStop() {
                    hideSession(VoiceBallView.this);
                }
            };

    public VoiceBallView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceBallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceBallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VoiceBallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    /**
     * The channel carries strings, and only the day/night switch value triggers a refresh; any
     * other value posted on it is ignored.
     */
    private void onDayNightChanged(String eventKey) {
        if (eventKey.equals("action_day_night_switch")) {
            updateBackground();
        }
    }

    /**
     * Static entry points used by the anonymous listeners above; each one forwards to the instance
     * method, which posts the real work.
     */
    public static void hideSession(VoiceBallView ballView) {
        ballView.hideSessionAsync();
    }

    public static void showSession(VoiceBallView ballView) {
        ballView.showSessionAsync();
    }

    /**
     * Undoes every registration made in onAttachedToWindow and also releases the shared
     * VoiceDialogManager singleton, so it must not be called while another view still relies on
     * that dialog.
     */
    @Override
    public void release() {
        ConversationManager.getInstance().removeStateListener(assistantListener);
        ConversationManager.getInstance().removeStopListener(stopListener);
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);

        VoiceDialogManager.getInstance().release();
    }

    public final void hideSessionAsync() {
        // Posting makes the dismissal safe to trigger from any thread, but it runs later, not
        // before this method returns.
        ThreadUtils.postToMainThread(VoiceBallView::stopVoiceService);
    }

    public static void stopVoiceService() {
        VoiceDialogManager.getInstance().dismissDialog();
    }

    /**
     * Inflating with this view as root attaches the layout directly, so idle_view is looked up
     * inside this view's own hierarchy.
     */
    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.docker_voice_ball, this);
        idleView = view.findViewById(R.id.idle_view);
        setOnClickListener(this);
        // The application context is passed so the call manager singleton is not bound to this
        // view's context.
        callHelper = TelecomCallManager.getInstance(getContext().getApplicationContext());
    }

    public static void startVoiceService() {
        VoiceDialogManager.getInstance().showDialog();
    }

    public final void showSessionAsync() {
        ThreadUtils.postToMainThread(VoiceBallView::startVoiceService);
    }

    /**
     * Every lookup that yields null ends the method silently with no message shown. The message
     * goes through a context built for the display that WindowUtils reports, not the view's own
     * context.
     */
    public final void showErrorToast() {
        if (getContext() == null) {
            return;
        }
        DisplayManager dm = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        if (dm == null) {
            return;
        }
        Display d = dm.getDisplay(WindowUtils.getDisplayId());
        if (d == null) {
            return;
        }
        Context context = getContext().createDisplayContext(d);
        if (context == null) {
            return;
        }
        DialogUtil.showMessage(context, R.string.asr_tts_nlp_network_error, Toast.LENGTH_SHORT);
    }

    /**
     * Mode 2 picks the day drawable and mode 3 the night one; any other value, for example 1,
     * leaves the current background untouched.
     */
    public final void updateBackground() {
        int themeMode = DayNightHelper.getInstance().getUserMode();
        if (themeMode == 2) {
            idleView.setBackgroundResource(R.drawable.dock_selteto_bg_day);
        } else if (themeMode == 3) {
            idleView.setBackgroundResource(R.drawable.dock_selteto_bg_night);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing here covers the mode that was already active before any switch event arrives.
        updateBackground();
        ConversationManager.getInstance().addStateListener(assistantListener);
        ConversationManager.getInstance().addStopListener(stopListener);
        LiveEventBus.get("action_day_night_switch", String.class).observeStickyForever(dayNightObserver);
    }

    @Override
    public void onClick(View v) {
        // Network is checked first, so with no network the error message appears even when the
        // assistant flag is off.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            showErrorToast();
        } else if (!AsrFlag.isEnabled()) {
            ToastUtils.showToastRes(getContext(), R.string.toast_notify_selteto_loading, Toast.LENGTH_LONG);
        } else {
            // While a call is active the click is ignored without any feedback.
            if (callHelper.getCurrentCall() == null) {
                ConversationManager.getInstance()
                        .startVoiceAssistByAction(
                                "com.miui.carlink.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST");
            }
        }
    }
}
