/*
 * Shows a floating card for a call already in progress: the caller's name or number, location and
 * operator, photo, a running call-time label and a hang-up button. On every attach it takes the
 * shared TelecomCallManager, inflates its layout once, fills in the call details, applies day or
 * night colors and subscribes to the day/night bus channel. The call-time label is refreshed by a
 * main-thread Handler loop in which updateCallTime reposts message 1 every second. Detaching
 * clears that loop and unsubscribes, so attach and detach must stay paired.
 */
package com.jalririx.launcher.wms.view.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.dialer.widget.RoundRectImageView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.widget.FloatWindowView;

import app.ui2.SimCardDialogHelper;

import app.theme.DialogThemeHelper;

import telecom.TelecomCall;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 通话中悬浮窗
 */
public class ActiveCallFloatView extends FloatWindowView implements View.OnClickListener {

    private static final String TAG = "InCallFloatView";
    public View hangUpButton;
    public TextView nameOrNumber;
    public TextView locationOperator;
    public TextView callTime;
    public RoundRectImageView contactPhoto;
    /**
     * Read only in updateTheme, where a non-null value stops the default head image from being
     * reapplied over the photo.
     */
    public Bitmap contactBitmap;
    /**
     * Assigned in onAttachedToWindow, and every method here that reads the current call goes
     * through it, so none of them may run before the first attach.
     */
    public TelecomCallManager callManager;
    /**
     * Bound to the main looper so updateCallTime touches the TextView on the UI thread. Only
     * message 1 is handled, and each updateCallTime run that reaches the end reposts it, which
     * forms the one-second refresh loop.
     */
    public final Handler callTimeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1) {
                updateCallTime();
            }
        }
    };

    /**
     * Held in a final field so the same instance given to observeStickyForever can be handed to
     * removeObserver on detach; a fresh method reference would not match the registered one.
     */
    public final Observer<String> dayNightObserver = this::onDayNightChanged;

    public ActiveCallFloatView(Context context) {
        this(context, null);
    }

    public ActiveCallFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveCallFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colors are refreshed only when the posted value equals the channel's own key string; any
     * other value on the channel is ignored.
     */
    private void onDayNightChanged(String themeState){
        if(themeState.equals("action_day_night_switch")){
            updateTheme();
        }
    }

    /**
     * Inflates with this view as the parent, so the layout's views become its children. Calling
     * updateCallTime here starts the tick loop on the first attach, before the listeners are
     * bound.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.active_call_float_view, this);
        hangUpButton = contentView.findViewById(R.id.hang_up_btn);
        nameOrNumber = contentView.findViewById(R.id.name_or_number);
        locationOperator = contentView.findViewById(R.id.location_operator);
        contactPhoto = contentView.findViewById(R.id.contact_photo);
        callTime = contentView.findViewById(R.id.call_time);
        updateCallTime();
        bindListeners();
    }

    public final void bindListeners() {
        hangUpButton.setOnClickListener(this);
    }

    /**
     * The current call is fetched again on every tick rather than cached, so a call that ends or
     * changes state stops the loop at the next tick.
     */
    public final void updateCallTime() {
        TelecomCall callInfo = callManager.getCurrentCall();

        if (callInfo == null) {
            return;
        }

        // Only type 4 keeps ticking. For any other type, or with no active call, nothing is
        // rescheduled and the loop stops until the view is attached again.
        if (callInfo.getState() != 4) {
            return;
        }
        String callInfoText = SimCardDialogHelper.getCallLabel(getContext(), callInfo, null);
        // Empty labels are logged and the previous text stays. Both "12:34" and "1:02:03" are
        // shown.
        if (!StringUtils.isEmpty(callInfoText)) {
            callTime.setText(callInfoText);
        } else {
            LogUtils.logDebug(TAG, "error callTime , callInfoText is : " + callInfoText);
        }
        // The next tick is posted 1000 ms after this one finishes, not at a fixed rate, so small
        // delays add up over a long call. Only removeCallbacksAndMessages in onDetachedFromWindow
        // breaks the loop while the call stays in state 4.
        callTimeHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Forces the view visible, then fills name, location and photo from the current call. With no
     * call none of the three is touched and the earlier values stay. The name prefers the display
     * name and falls back to the number; if both are empty, the old text stays.
     */
    public final void updateCallInfo() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // 更新名称
        TelecomCall callInfo = callManager.getCurrentCall();
        if (callInfo != null && !StringUtils.isEmpty(callInfo.getDisplayName())) {
            nameOrNumber.setText(callInfo.getDisplayName());
        } else if (callInfo != null && !StringUtils.isEmpty(callInfo.getNumber())) {
            nameOrNumber.setText(callInfo.getNumber());
        }

        // 更新归属地
        if (callInfo != null && callInfo.getOperator() != null && callInfo.getLocation() != null) {
            // 归属地与运营商
            String location = callInfo.getLocation() + " " + callInfo.getOperator();
            locationOperator.setText(location);
        }

        // 更新图片
        if (callInfo != null) {
            // Glide.with(this) ties the request to this view. The placeholder is the day head when
            // resolveAutoMode returns 2 and the night head otherwise.
            Glide.with(this)
                    .load(callInfo.getPhotoUri())
                    .placeholder(DayNightHelper.getInstance().resolveAutoMode() == 2
                            ? R.drawable.contact_default_head_day
                            : R.drawable.contact_default_head_night)
                    .into(contactPhoto);
        }

    }

    /**
     * Applies day or night background and text colors. The default head is reapplied only while
     * contactBitmap is null and the call has no photo URI, so a loaded photo is not overwritten.
     */
    public final void updateTheme() {
        DialogThemeHelper.applyBackgroundColor(getContext(), this, R.color.view_background_day,  R.color.view_background_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), nameOrNumber, R.color.view_text_day, R.color.view_text_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), locationOperator, R.color.view_text_day, R.color.view_text_night);
        TelecomCall callInfo = callManager.getCurrentCall();
        if(contactBitmap == null && (callInfo == null || callInfo.getPhotoUri() == null)) {
            DialogThemeHelper.applyImageByMode(getContext(), contactPhoto, R.drawable.contact_default_head_day, R.drawable.contact_default_head_night);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logDebug(TAG, "onAttachedToWindow");
        // This must come before initViews or updateCallTime, because both read the current call
        // through the manager.
        callManager = TelecomCallManager.getInstance(getContext());
        // A null hangUpButton means the layout has not been inflated yet, so inflation happens
        // once per instance across repeated attaches. On a reattach, the else branch restarts the
        // tick loop that onDetachedFromWindow stopped.
        if (hangUpButton == null) {
            initViews(getContext());
        } else {
            updateCallTime();
        }
        updateCallInfo();
        updateTheme();
        // Sticky observation delivers the channel's last posted value right away. Forever means
        // the observer is not tied to any lifecycle, so it has to be removed in
        // onDetachedFromWindow.
        LiveEventBus.get("action_day_night_switch", String.class)
                .observeStickyForever(dayNightObserver);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Ends whatever call the manager reports as current at click time; with no current call,
        // the click only logs a warning.
        if (view.getId() == R.id.hang_up_btn) {
            TelecomCall callInfo = callManager.getCurrentCall();
            if (callInfo == null) {
                LogUtils.logWarn(TAG, "There is no active call to end.");
                return;
            }
            callManager.endCall(callInfo);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.logDebug(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Drops every pending tick so the one-second loop stops running against a detached view.
        callTimeHandler.removeCallbacksAndMessages(null);
        LiveEventBus.get("action_day_night_switch", String.class)
                .removeObserver(dayNightObserver);
    }
}
