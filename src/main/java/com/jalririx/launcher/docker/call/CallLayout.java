/*
 * Docked call panel that shows the primary call's name or number, contact photo and running call
 * time, with answer and hang-up buttons. It registers callListener with TelecomCallManager on
 * attach and removes it on detach; call events switch between a two-button layout (answer plus
 * hang-up) and a single long hang-up button and ask the VisibilityListener to show the panel. The
 * main-thread handler drives a one-second refresh loop through update() and closes the panel when
 * a call is removed. Showing and hiding the panel itself is left to the VisibilityListener;
 * onFragmentChanged lets the host hide it on the phone home fragment and restore it elsewhere.
 */
package com.jalririx.launcher.docker.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.dialer.widget.RoundRectImageView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;

import app.ui2.SimCardDialogHelper;

import app.theme.DialogThemeHelper;

import telecom.TelecomCall;

public class CallLayout extends FrameLayout implements View.OnClickListener {
    private static final int MSG_UPDATE_TIME = 1;
    private static final int MSG_VIEW_CLOSE = 2;
    // Handler update call info
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // MSG_UPDATE_TIME runs update(), which reposts itself, so the ticking continues until
            // the call leaves state 4; MSG_VIEW_CLOSE reports GONE and then drops every pending
            // message, which also ends that loop.
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    update();
                    break;
                case MSG_VIEW_CLOSE:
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

    /**
     * Holds the last bitmap Glide delivered for the contact photo, or null after a failed load;
     * updateTheme reads it so that a loaded photo is not replaced by the default head image.
     */
    public Bitmap contactBitmap;

    public View answerButton;
    public View hangUpButton;
    public TextView numberText;
    public RoundRectImageView contactPhoto;
    public AutoFitTextView callTimeText;
    public View answerBackground;
    public Space middleSpace;
    public View hangUpLongButton;

    public TelecomCallManager callManager;
    public UCarActivityManager launcherManager;
    public CharSequence displayName;
    public VisibilityListener visibleListener;

    /**
     * Callbacks from TelecomCallManager that keep the button layout, caller info and visibility in
     * step with the call; call states are compared as raw numbers.
     */
    public final TelecomCallManager.CallCallback callListener = new TelecomCallManager.CallCallback() {
        @Override
        public void onCallAdded(TelecomCall call) {
            super.onCallAdded(call);
            LogUtils.d("CallLayout", "state onCallAdded = " + call.getState());
            // A call added in state 8 is ignored entirely: no layout change, no info refresh and
            // no visibility request.
            if (call.getState() == 8) {
                return;
            }
            // State 9 gets the single long hang-up button; every other state gets the answer
            // button, the hang-up button and the space between them.
            if (call.getState() == 9) {
                answerBackground.setVisibility(GONE);
                hangUpButton.setVisibility(GONE);
                middleSpace.setVisibility(GONE);
                hangUpLongButton.setVisibility(VISIBLE);
            } else {
                answerButton.setVisibility(VISIBLE);
                hangUpButton.setVisibility(VISIBLE);
                middleSpace.setVisibility(VISIBLE);
                answerBackground.setVisibility(VISIBLE);
                hangUpLongButton.setVisibility(GONE);
            }
            updateCallInfo();
            // The panel is only requested when normal work mode or UI mode is on, a listener is
            // set, and the current entry reported by launcherManager is not the dialer's
            // TelecomFragment.
            if ((WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled())
                    && visibleListener != null
                    && !"com.jalririx.dialer.TelecomFragment".equals(launcherManager.getCurrentActivity().second)) {
                visibleListener.onVisibilityChanged(View.VISIBLE);
            }
        }

        @Override
        public void onCallRemoved(TelecomCall call) {
            LogUtils.d("CallLayout", "state onCallRemoved");
            // Undoes what update() and the answer click did: the timer is hidden and the answer
            // button becomes focusable again for the next call.
            callTimeText.setVisibility(View.GONE);
            answerButton.setFocusable(true);
            // Closing goes through the handler so that pending time updates are cleared in the
            // same step.
            handler.sendEmptyMessage(MSG_VIEW_CLOSE);
        }

        @Override
        public void onCallUpdated(TelecomCall call) {
            super.onCallUpdated(call);
            updateCallInfo();
        }

        @Override
        public void onStateChanged(TelecomCall call, int state) {
            switch (state) {
                // State 4, logged as active, restores the two-button layout and starts the time
                // loop at once rather than after a delay.
                case 4:
                    LogUtils.d("CallLayout", "state active");
                    answerBackground.setVisibility(VISIBLE);
                    hangUpButton.setVisibility(VISIBLE);
                    middleSpace.setVisibility(VISIBLE);
                    hangUpLongButton.setVisibility(GONE);
                    handler.sendEmptyMessage(MSG_UPDATE_TIME);
                    break;
                case 0:
                    // Caches a label for the number, which update() later hands to getCallLabel
                    // along with the call.
                    displayName = SimCardDialogHelper.getNumberTypeLabel(getContext(), call.getNumber());
                    break;
                case 1:
                    // State 1 uses the single long hang-up layout and applies the same visibility
                    // conditions as onCallAdded.
                    answerBackground.setVisibility(GONE);
                    hangUpButton.setVisibility(GONE);
                    middleSpace.setVisibility(GONE);
                    hangUpLongButton.setVisibility(VISIBLE);
                    if ((WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.getInstance().isUiModeEnabled())
                            && visibleListener != null
                            && !"com.jalririx.dialer.TelecomFragment".equals(launcherManager.getCurrentActivity().second)) {
                        visibleListener.onVisibilityChanged(View.VISIBLE);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Constructors only pass through to FrameLayout; the child views are inflated on the first
     * onAttachedToWindow.
     */
    public CallLayout(@NonNull Context context) {
        super(context);
    }

    public CallLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CallLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewVisibleListener(VisibilityListener listener) {
        visibleListener = listener;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public View getmAnswer() {
        return answerButton;
    }

    public View getmHangUp() {
        return hangUpButton;
    }

    /**
     * Depends on callManager, so it must not run before the first onAttachedToWindow. Any tag
     * other than phone_home_fragment chooses a layout from the primary call's state: 4 or 3 give
     * the two-button layout and start update(); 2 gives the same layout without the timer; 1 gives
     * the long hang-up button. Any other state, or no call, leaves the panel unchanged. Nothing
     * changes when no listener is set.
     */
    public void onFragmentChanged(String fragmentTag) {
        if (!"phone_home_fragment".equals(fragmentTag)) {
            if (null != callManager.getPrimaryCall()) {
                LogUtils.d("CallLayout", "mUiCallManager.getPrimaryCall() = " + callManager.getPrimaryCall().getState());
            }
            if (callManager.getPrimaryCall() != null
                    && (callManager.getPrimaryCall().getState() == 4
                    || callManager.getPrimaryCall().getState() == 3)) {
                if (visibleListener != null) {
                    answerBackground.setVisibility(VISIBLE);
                    hangUpButton.setVisibility(VISIBLE);
                    hangUpLongButton.setVisibility(GONE);
                    middleSpace.setVisibility(VISIBLE);
                    visibleListener.onVisibilityChanged(View.VISIBLE);
                    update();
                }
            } else if (callManager.getPrimaryCall() != null
                    && callManager.getPrimaryCall().getState() == 2) {
                if (visibleListener != null) {
                    answerBackground.setVisibility(VISIBLE);
                    hangUpButton.setVisibility(VISIBLE);
                    hangUpLongButton.setVisibility(GONE);
                    middleSpace.setVisibility(VISIBLE);
                    visibleListener.onVisibilityChanged(View.VISIBLE);
                }
            } else if (callManager.getPrimaryCall() != null
                    && callManager.getPrimaryCall().getState() == 1) {
                if (visibleListener != null) {
                    answerBackground.setVisibility(GONE);
                    hangUpButton.setVisibility(GONE);
                    hangUpLongButton.setVisibility(VISIBLE);
                    middleSpace.setVisibility(GONE);
                    visibleListener.onVisibilityChanged(View.VISIBLE);
                }
            }
        } else {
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
        View view = LayoutInflater.from(context).inflate(R.layout.docker_call_layout, this);

        // 获取布局中的视图元素
        answerButton = view.findViewById(R.id.answer_btn);
        // The remaining ids are looked up the same way; initListener and the call callbacks
        // dereference these fields without null checks.
        hangUpButton = view.findViewById(R.id.hang_up_btn);
        numberText = view.findViewById(R.id.number);
        contactPhoto = view.findViewById(R.id.contact_photo);
        callTimeText = view.findViewById(R.id.call_time);

        answerBackground = view.findViewById(R.id.answer_bg);
        middleSpace = view.findViewById(R.id.space_middle);

        hangUpLongButton = view.findViewById(R.id.hang_up_btn_long);

        // For screen type 1, with a window height of 1000 px, 30 is passed to postLayoutSize for
        // the number text and 20 for the call time; other types pass 40 for the call time.
        int mode = ScreenUtil.getContextScreenType(getContext());
        // 根据屏幕类型调整布局参数
        if (mode == 1) {
            // 获取屏幕高度并计算文本大小
            int screenHeight = ScreenUtil.getWindowHeight(getContext());
            int callTimeTextSize = screenHeight * 3 / 100;
            ScreenUtil.postLayoutSize(numberText, 0, callTimeTextSize, true);
            ScreenUtil.postLayoutSize(callTimeText, 0, screenHeight * 2 / 100, true);
        } else {
            // 调整通话计时器的布局
            ScreenUtil.postLayoutSize(callTimeText, 0, ScreenUtil.getWindowHeight(getContext()) * 4 / 100, true);
        }

        // Waits for the first layout so getHeight() is known: a 160 px tall panel passes 89 (160 *
        // 56 / 100) to postLayoutSize and sets the number text to 60 px (160 * 30 / 80). The
        // listener removes itself, so this runs only once and replaces the earlier screen-type
        // value for the number text.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 根据自身高度调整号码的布局和字号
                ScreenUtil.postLayoutSize(numberText, 0, getHeight() * 56 / 100, true);
                numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getHeight() * 30 / 80);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // callManager is already set at this point, because onAttachedToWindow assigns it before
        // calling initView.
        updateCallInfo();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The manager is fetched and callListener registered before initView, because initView's
        // updateCallInfo reads callManager.
        this.callManager = TelecomCallManager.getInstance(getContext());
        this.launcherManager = UCarActivityManager.getInstance();
        this.callManager.addCallback(callListener);
        // initView inflates into this view, so it runs only on the first attach.
        if (answerButton == null) {
            initView(getContext());
        } else {
            updateCallInfo();
        }
        // Runs on every attach so the text colour and default photo follow the current day or
        // night mode.
        updateTheme(getContext());
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Each button acts on the current primary call and does nothing if there is none; the
        // hang-up and long hang-up buttons both end that call.
        if (view.getId() == R.id.answer_btn) {
            TelecomCall call = callManager.getPrimaryCall();
            if (call == null) {
                LogUtils.w("CallLayout", "There is no active call to answer.");
                return;
            }
            callManager.answerCall(call);
            // The answer button is hidden and made unfocusable straight away; onCallRemoved makes
            // it focusable again.
            answerButton.setVisibility(View.GONE);
            answerButton.setFocusable(false);
        } else if (view.getId() == R.id.hang_up_btn) {
            TelecomCall call = callManager.getPrimaryCall();
            if (call == null) {
                return;
            }
            callManager.endCall(call);
        } else if (view.getId() == R.id.hang_up_btn_long) {
            TelecomCall call = callManager.getPrimaryCall();
            if (call == null) {
                return;
            } else {
                callManager.endCall(call);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops the one-second loop and any pending close message, then unregisters the
            // callback that was added on attach.
            handler.removeCallbacksAndMessages(null);
        }
        if (this.callManager != null) {
            this.callManager.removeCallback(callListener);
        }
    }

    public final void initListener() {
        hangUpButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        hangUpLongButton.setOnClickListener(this);
    }

    // Shows the call time of an active call and schedules the next tick
    public final void update() {
        // Only a primary call in state 4 is shown. For any other state the method returns without
        // reposting, which is how the loop stops.
        TelecomCall call = callManager.getPrimaryCall();
        if (call == null) {
            return;
        }
        if (call.getState() != 4) {
            return;
        }
        answerButton.setVisibility(View.GONE);
        answerButton.setFocusable(false);
        callTimeText.setVisibility(View.VISIBLE);
        String text = SimCardDialogHelper.getCallLabel(getContext(), call, displayName);
        callTimeText.setText(text);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
    }

    public final void updateCallInfo() {
        // The display name is preferred, then the number; if both are empty the previous text
        // stays.
        TelecomCall call = callManager.getPrimaryCall();
        if (call != null && !StringUtils.isEmpty(call.getDisplayName())) {
            numberText.setText(call.getDisplayName());
        } else if (call != null && !StringUtils.isEmpty(call.getNumber())) {
            numberText.setText(call.getNumber());
        }
        if (call != null) {
            // The placeholder is the day head when resolveAutoMode() returns 2 and the night head
            // otherwise. Both listener methods return false, so Glide still places the result or
            // error into contactPhoto after contactBitmap is updated.
            Glide.with(this)
                    .asBitmap()
                    .load(call.getPhotoUri())
                    .placeholder(DayNightHelper.getInstance().resolveAutoMode() == 2 ? R.drawable.contact_default_head_day : R.drawable.contact_default_head_night)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            contactBitmap = null;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            contactBitmap = resource;
                            return false;
                        }
                    })
                    .into(contactPhoto);
        }
    }

    public void updateTheme(Context context) {
        DialogThemeHelper.applyTextColorByMode(context, numberText, R.color.view_text_day, R.color.view_text_night);
        // The default head image is applied only while no contact bitmap has loaded, so a real
        // photo survives theme changes.
        if (contactBitmap == null) {
            DialogThemeHelper.applyImageByTheme(getContext(), contactPhoto, R.drawable.contact_default_head_day, R.drawable.contact_default_head_night);
        }
    }
}
