/*
 * Inflates a loading layout holding an ImgLoadingView spinner and a hint text. It forwards
 * visibility, animation and timeout control to that spinner.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.launcher.R;

/**
 * 图片加载View
 */
public class LoadingLayoutView extends FrameLayout {
    public final Context context;
    public ImgLoadingView loadingView;
    public TextView hintText;

    public LoadingLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this);
        loadingView = findViewById(R.id.img_loading);
        hintText = findViewById(R.id.txt_hint);
    }

    public void adjustRightMargin() {
        // Measuring with UNSPECIFIED gives the view's natural width before it is laid out.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = this.getMeasuredWidth();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        // No layout params means the view has not been added to a parent yet, so there is no
        // margin to set.
        if (marginLayoutParams == null) {
            return;
        }

        // Sets the right margin to half the free screen width; for example, a 1920 px screen and a
        // 400 px view give 760.
        marginLayoutParams.rightMargin = (screenWidth - width) / 2;
        this.setLayoutParams(marginLayoutParams);
    }

    public ImgLoadingView getImgLoading() {
        return loadingView;
    }

    public void setTimeoutListener(ImgLoadingView.TimeoutListener listener) {
        loadingView.setTimeoutListener(listener);
        // Clearing the listener also drops any pending timeout. A new listener does not start a
        // countdown until the next startAnim.
        if (listener == null) {
            loadingView.cancelTimeout();
        }
    }

    /**
     * 设置是否显示，以及是否执行动画
     *
     * @param visibility int
     */
    public void setVisibilityAndAnim(int visibility) {
        setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            loadingView.startAnim();
        } else {
            // Any visibility other than VISIBLE pauses the spinner and its timeout.
            loadingView.pauseAnim();
        }
    }
}
