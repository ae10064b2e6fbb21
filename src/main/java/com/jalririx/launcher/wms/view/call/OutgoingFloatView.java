/*
 * Shows a floating card for an outgoing call: the callee's name or number, location and operator,
 * photo, and a hang-up button. On each attach it takes the shared TelecomCallManager, inflates the
 * layout once, fills in details from the manager's current call, applies day or night colors and
 * subscribes to the day/night bus channel. Detaching removes that subscription. The hang-up button
 * ends whatever call the manager reports as current when it is pressed.
 */
package com.jalririx.launcher.wms.view.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.dialer.widget.RoundRectImageView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.widget.FloatWindowView;

import app.theme.DialogThemeHelper;

import telecom.TelecomCall;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 去电悬浮窗
 */
public class OutgoingFloatView extends FloatWindowView implements View.OnClickListener {

    private static final String TAG = "OutgoingFloatView";
    public View hangUpButton;
    public TextView nameOrNumber;
    public TextView locationOperator;

    public RoundRectImageView contactPhoto;
    /**
     * Read only in updateTheme; a non-null value keeps the default head from being reapplied.
     */
    public Bitmap contactBitmap;
    /**
     * Assigned in onAttachedToWindow; every method that reads the current call uses it, so none
     * may run before the first attach.
     */
    public TelecomCallManager callManager;

    /**
     * One final instance, so the observer removed on detach is the same one registered on attach.
     */
    public final Observer<String> dayNightObserver = this::onDayNightChanged;

    public OutgoingFloatView(Context context) {
        this(context, null);
    }

    public OutgoingFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutgoingFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recolors only when the posted value equals the channel's own key string.
     */
    private void onDayNightChanged(String themeState){
        if(themeState.equals("action_day_night_switch")){
            updateTheme();
        }
    }

    /**
     * Inflates with this view as the parent and binds the hang-up button to onClick.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.outgoing_float_view, this);
        hangUpButton = contentView.findViewById(R.id.hang_up_btn);
        nameOrNumber = contentView.findViewById(R.id.name_or_number);
        locationOperator = contentView.findViewById(R.id.location_operator);
        contactPhoto = contentView.findViewById(R.id.contact_photo);
        bindListeners();
    }

    public final void bindListeners() {
        hangUpButton.setOnClickListener(this);
    }

    /**
     * Forces the view visible, then fills name, location and photo from the current call. With no
     * call, nothing changes. The name falls back from the display name to the number, and if both
     * are empty the old text stays.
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
            // Placeholder is the day head when resolveAutoMode returns 2, otherwise the night
            // head.
            Glide.with(this)
                    .load(callInfo.getPhotoUri())
                    .placeholder(DayNightHelper.getInstance().resolveAutoMode() == 2
                            ? R.drawable.contact_default_head_day
                            : R.drawable.contact_default_head_night)
                    .into(contactPhoto);
        }

    }

    public final void updateTheme() {
        DialogThemeHelper.applyBackgroundColor(getContext(), this, R.color.view_background_day,  R.color.view_background_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), nameOrNumber, R.color.view_text_day, R.color.view_text_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), locationOperator, R.color.view_text_day, R.color.view_text_night);
        // Default head applied only while contactBitmap is null and the call has no photo.
        TelecomCall callInfo = callManager.getCurrentCall();
        if(contactBitmap == null && (callInfo == null || callInfo.getPhotoUri() == null)) {
            DialogThemeHelper.applyImageByMode(getContext(), contactPhoto, R.drawable.contact_default_head_day, R.drawable.contact_default_head_night);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logDebug(TAG, "onAttachedToWindow");
        // Must precede initViews and updateCallInfo, which read the current call through it.
        callManager = TelecomCallManager.getInstance(getContext());
        // A null hangUpButton marks a layout not yet inflated, so inflation happens only on the
        // first attach.
        if (hangUpButton == null) {
            initViews(getContext());
        }
        updateCallInfo();
        updateTheme();
        // Sticky delivery passes the last posted value at once; the forever registration has to be
        // undone on detach.
        LiveEventBus.get("action_day_night_switch", String.class)
                .observeStickyForever(dayNightObserver);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // With no current call, the click only logs a warning.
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
        LiveEventBus.get("action_day_night_switch", String.class)
                .removeObserver(dayNightObserver);
    }
}
