/*
 * Small timer chip that shows the primary call's running time while the user is away from the
 * phone home fragment, and opens the phone screen when tapped. It registers with
 * TelecomCallManager on attach and unregisters on detach. Like the docked call panel, it uses a
 * main-thread handler that updates the time once per second while the call is in state 4 and hides
 * the chip on MSG_VIEW_CLOSE. Visibility changes are also passed to a TimerVisibilityListener so
 * the host can resize or hide its window.
 */
package com.jalririx.launcher.docker.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.wms.CallFloatWindowManager;

import app.ui2.SimCardDialogHelper;

import telecom.TelecomCall;

public class CallTimerView extends FrameLayout implements View.OnClickListener {
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_VIEW_CLOSE = 2;
    // Handler update call info
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Same message scheme as the docked panel: MSG_UPDATE_TIME ticks the time, and
            // MSG_VIEW_CLOSE hides the container, reports GONE and clears all pending ticks.
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    updateCallTime();
                    break;
                case MSG_VIEW_CLOSE:
                    timerContainer.setVisibility(View.GONE);
                    if (visibleListener != null) {
                        visibleListener.onVisibilityChanged(View.GONE);
                    }
                    handler.removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
        }
    };

    public TextView timerText;
    public LinearLayout timerContainer;
    public TelecomCallManager callManager;
    public UCarActivityManager launcherManager;
    public CharSequence displayName;
    public TimerVisibilityListener visibleListener;

    /**
     * Only removal and state changes matter here; added and updated calls use the default
     * CallCallback behaviour.
     */
    public final TelecomCallManager.CallCallback callListener = new TelecomCallManager.CallCallback() {
        @Override
        public void onCallRemoved(TelecomCall call) {
            LogUtils.d("CallTimerView", "state onCallRemoved");
            handler.sendEmptyMessage(MSG_VIEW_CLOSE);
        }

        @Override
        public void onStateChanged(TelecomCall call, int state) {
            switch (state) {
                case 4:
                    LogUtils.d("CallTimerView", "state active");
                    // Sent without a delay, so the time appears as soon as the call reaches state
                    // 4.
                    handler.sendEmptyMessage(MSG_UPDATE_TIME);
                    break;
                case 0:
                    displayName = SimCardDialogHelper.getNumberTypeLabel(getContext(), call.getNumber());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each shorter constructor forwards with null or 0 defaults to the four-argument FrameLayout
     * constructor; the views are inflated later, on attach.
     */
    public CallTimerView(Context context) {
        this(context, null);
    }

    public CallTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CallTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run after attach, since callManager is set there. A non-home tag shows the chip only
     * for a primary call in state 4 or 3; the home tag always hides it. Any other combination
     * leaves the visibility unchanged.
     */
    public void onFragmentChanged(String fragmentTag) {
        if (!"phone_home_fragment".equals(fragmentTag) && callManager.getPrimaryCall() != null &&
                (callManager.getPrimaryCall().getState() == 4
                        || callManager.getPrimaryCall().getState() == 3)) {
            timerContainer.setVisibility(View.VISIBLE);
            if (visibleListener != null) {
                visibleListener.onVisibilityChanged(View.VISIBLE);
            }
        } else if ("phone_home_fragment".equals(fragmentTag)) {
            timerContainer.setVisibility(View.GONE);
            if (visibleListener != null) {
                visibleListener.onVisibilityChanged(View.GONE);
            }
        }
    }

    /**
     * 初始化视图并设置初始状态
     *
     * @param context 上下文对象，用于加载资源和访问系统服务
     */
    public final void initView(Context context) {
        // 通过LayoutInflater加载布局文件并将其添加到当前视图中
        View view = LayoutInflater.from(context).inflate(R.layout.docker_call_timer, this);
        // 获取布局中的视图元素
        timerText = view.findViewById(R.id.docker_call_timer);
        timerContainer = view.findViewById(R.id.ln_call_timer);
        // Both the container's layout parameters and the text size come from
        // CallFloatWindowManager.getDisplayId(); for a value of 500 the text size is 90 px (500 *
        // 18 / 100).
        ScreenUtil.resetLayoutParams(timerContainer,
                    CallFloatWindowManager.getDisplayId(), 60,
                    60, true);
        initListener();
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CallFloatWindowManager.getDisplayId() * 18 / 100);
    }

    public void setVisibleListener(TimerVisibilityListener listener) {
        this.visibleListener = listener;
    }

    public interface TimerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    /*点击事件*/
    public final void initListener() {
        timerContainer.setOnClickListener(this);
    }

    // Shows the call time of an active call and schedules the next tick
    public final void updateCallTime() {
        // Returning for a missing call or any state other than 4 posts no further tick, which ends
        // the loop.
        TelecomCall call = callManager.getPrimaryCall();
        if (call == null) {
            return;
        }
        if (call.getState() != 4) {
            return;
        }
        String text = SimCardDialogHelper.getCallLabel(getContext(), call, displayName);
        timerText.setText(text);
        // Each tick shows the chip again unless phone_home_fragment is active, so the chip
        // reappears after another screen hid it while the call is still running.
        if (!"phone_home_fragment".equals(UCarFragmentManager.getmActiveFragmentTag())) {
            timerContainer.setVisibility(View.VISIBLE);
            if (visibleListener != null) {
                visibleListener.onVisibilityChanged(View.VISIBLE);
            }
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflation happens only on the first attach; the fields filled by initView act as the
        // marker.
        if (timerContainer == null) {
            initView(getContext());
        }
        this.callManager = TelecomCallManager.getInstance(getContext());
        this.callManager.addCallback(callListener);
        this.launcherManager = UCarActivityManager.getInstance();
        TelecomCall call = callManager.getPrimaryCall();
        // A call already in state 4 when the view attaches would send no new state change, so the
        // timer loop is started here.
        if (call != null && call.getState() == 4) {
            handler.sendEmptyMessage(MSG_UPDATE_TIME);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ln_call_timer) {
            // The current screen is popped first, and then the phone fragment is opened.
            NavigationRouting.getInstance().goBack();
            UCarFragmentManager.getInstance().jumpTo("com.android.phone");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending ticks and unregisters the callback so a detached view receives no further
        // call events.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.callManager != null) {
            this.callManager.removeCallback(callListener);
        }
    }
}
