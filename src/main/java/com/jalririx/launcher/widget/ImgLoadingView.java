/*
 * Shows a rotating loading spinner with an optional timeout. startAnim starts the rotation and,
 * when a listener is set, schedules message 1 on a main-looper handler. pauseAnim, stopAnim,
 * cancelTimeout and detaching all remove that message, so onTimeout fires only if the spinner
 * keeps running for the whole delay. The drawable is chosen from the day/night user mode.
 */
package com.jalririx.launcher.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

/***
 * 自定义图片加载View
 */
public class ImgLoadingView extends AppCompatImageView {
    public final Context context;
    public ObjectAnimator rotateAnimator;
    public int delayTimeout;
    public TimeoutListener timeoutListener;
    /**
     * Taken from the attribute, defaulting to true, when attrs are given; left false when built
     * without attrs.
     */
    public boolean supportDayNight;

    public ImgLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public ImgLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImgLoadingView);
            supportDayNight = typedArray.getBoolean(R.styleable.ImgLoadingView_isSupportDayNight, true);
            typedArray.recycle();
        }
        initAnimator();
    }

    /**
     * 初始化图片与旋转动画
     */
    public final void initAnimator() {
        updateImageResource();
        // Rotates from 360 to 0, one turn every 800 ms, restarting forever.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 360f, 0f);
        rotateAnimator.setDuration(800);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    /**
     * 暂停动画
     */
    public void pauseAnim() {
        if (rotateAnimator != null) {
            rotateAnimator.pause();
            timeoutHandler.removeMessages(1);
        }
    }

    /**
     * 取消超时
     */
    public void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
        }
    }

    /**
     * 根据日/夜模式，更换本地对应的图片资源
     */
    public final void updateImageResource() {
        if (supportDayNight) {
            // User mode 3 selects ic_loading_media and any other mode the black variant; both
            // supportDayNight branches choose the same way.
            if (3 == DayNightHelper.getInstance().getUserMode()) {
                setImageResource(R.drawable.ic_loading_media);
            } else {
                setImageResource(R.drawable.ic_loading_media_black);
            }
        } else {
            if (3 == DayNightHelper.getInstance().getUserMode()) {
                setImageResource(R.drawable.ic_loading_media);
            } else {
                setImageResource(R.drawable.ic_loading_media_black);
            }
        }
    }

    /**
     * 开始动画，设置了超时监听时同时开始超时计时
     */
    public void startAnim() {
        if (rotateAnimator != null) {
            rotateAnimator.start();
            if (timeoutListener != null) {
                timeoutHandler.removeMessages(1);
                // Removing first means a repeated start restarts the countdown instead of stacking
                // messages. A delay of zero or less falls back to 15000 ms.
                timeoutHandler.sendEmptyMessageDelayed(1, delayTimeout > 0 ? delayTimeout : 15000);
            }
        }
    }

    public void stopAnim() {
        if (rotateAnimator != null) {
            // end() jumps the rotation to its end value, while pause() holds the current angle.
            rotateAnimator.end();
            timeoutHandler.removeMessages(1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
        // Clears every pending message, not only the timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    public void setDelayTimeOut(int delayTimeOut) {
        this.delayTimeout = delayTimeOut;
    }

    /**
     * Field initializers run before the constructor body, so the handler already exists when
     * initAnimator and later calls use it.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The listener is checked when the message is delivered, so clearing it after
            // scheduling suppresses the callback.
            if (msg.what == 1) {
                if (timeoutListener != null) {
                    timeoutListener.onTimeout();
                }
            }
        }
    };

    public void setTimeoutListener(TimeoutListener listener) {
        this.timeoutListener = listener;
    }

    public interface TimeoutListener {
        /**
         * 加载超时监听用于，上层显示超时
         */
        void onTimeout();
    }

    public void setVisibilityAndAnim(int visibility) {
        setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startAnim();
        } else {
            // INVISIBLE and GONE both pause, keeping the current angle.
            pauseAnim();
        }
    }
}
