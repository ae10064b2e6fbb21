/*
 * Shows a floating card for an incoming call: the caller's name or number, location and operator,
 * photo, and answer and hang-up buttons. On each attach it takes the shared TelecomCallManager,
 * inflates the layout once, fills in details from the manager's current call, applies day or night
 * colors and subscribes to the day/night bus channel. Detaching removes that subscription. Both
 * buttons act on whatever call the manager reports as current at the moment of the click.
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
 * 来电悬浮窗
 */
public class InCallFloatView extends FloatWindowView implements View.OnClickListener {

    private static final String TAG = "InCallFloatView";
    public View answerButton;
    public View hangUpButton;
    public TextView nameOrNumber;
    public TextView locationOperator;

    public RoundRectImageView contactPhoto;
    /**
     * Read only in updateTheme, where a non-null value stops the default head from being
     * reapplied.
     */
    public Bitmap contactBitmap;
    /**
     * Assigned in onAttachedToWindow; updateCallInfo, updateTheme and onClick all read the current
     * call through it, so they must not run before the first attach.
     */
    public TelecomCallManager callManager;

    /**
     * Kept as one final instance so removeObserver on detach matches the observer registered on
     * attach.
     */
    public final Observer<String> dayNightObserver = this::onDayNightChanged;

    public InCallFloatView(Context context) {
        this(context, null);
    }

    public InCallFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InCallFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reacts only when the posted value equals the channel's own key string; other values are
     * ignored.
     */
    private void onDayNightChanged(String themeState){
        if(themeState.equals("action_day_night_switch")){
            updateTheme();
        }
    }

    /**
     * Inflates with this view as the parent and wires both buttons to this view's onClick.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.incall_float_view, this);
        answerButton = contentView.findViewById(R.id.answer_btn);
        hangUpButton = contentView.findViewById(R.id.hang_up_btn);
        nameOrNumber = contentView.findViewById(R.id.name_or_number);
        locationOperator = contentView.findViewById(R.id.location_operator);
        contactPhoto = contentView.findViewById(R.id.contact_photo);
        bindListeners();
    }

    public final void bindListeners() {
        hangUpButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
    }

    /**
     * Forces the view visible, then fills name, location and photo from the current call; with no
     * call, all three keep their earlier content. The name prefers the display name and falls back
     * to the number, and if both are empty the old text stays.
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
            // The request is tied to this view. The placeholder is the day head when
            // resolveAutoMode returns 2 and the night head otherwise.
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
        // The default head is reapplied only while contactBitmap is null and the call has no photo,
        // so a stored bitmap or caller photo keeps its image across theme switches.
        TelecomCall callInfo = callManager.getCurrentCall();
        if(contactBitmap == null && (callInfo == null || callInfo.getPhotoUri() == null)) {
            DialogThemeHelper.applyImageByMode(getContext(), contactPhoto, R.drawable.contact_default_head_day, R.drawable.contact_default_head_night);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logDebug(TAG, "onAttachedToWindow");
        // Fetched before initViews and updateCallInfo, which both depend on it.
        callManager = TelecomCallManager.getInstance(getContext());
        // A null hangUpButton means the layout is not inflated yet, so inflation runs once per
        // instance even across repeated attaches.
        if (hangUpButton == null) {
            initViews(getContext());
        }
        updateCallInfo();
        updateTheme();
        // Sticky delivery hands over the channel's last value at once. The forever registration
        // has no lifecycle owner, so onDetachedFromWindow must remove it.
        LiveEventBus.get("action_day_night_switch", String.class)
                .observeStickyForever(dayNightObserver);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Each button re-reads the current call at click time; with no call, it logs a warning and
        // does nothing else.
        if (view.getId() == R.id.answer_btn) {
            TelecomCall callInfo = callManager.getCurrentCall();
            if (callInfo == null) {
                LogUtils.logWarn(TAG, "There is no active call to answer.");
                return;
            }
            callManager.answerCall(callInfo);
        } else if (view.getId() == R.id.hang_up_btn) {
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
        // Without this removal the bus would keep this detached view as an observer and keep
        // recoloring it.
        LiveEventBus.get("action_day_night_switch", String.class)
                .removeObserver(dayNightObserver);
    }
}
