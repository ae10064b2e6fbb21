/*
 * Puts a loading image in its own overlay window on a chosen display as soon as the view is
 * constructed; removeLoadingView takes it away. The LoadingView itself is never shown. The window
 * holds layoutView, which is inflated from a window context tied to displayId. The image is sized
 * from the display height, and dock style picks its drawable.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.wms.CarWindowManager;

public class LoadingView extends View {
    public View layoutView;
    public Paint paint;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public int displayId;

    public LoadingView(Context context, int iDisplayId) {
        super(context);
        this.displayId = iDisplayId;
        initWindow();
    }

    /**
     * The XML constructors never set displayId, so the window opens on display 0.
     */
    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWindow();
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initWindow();
    }

    /**
     * Sizes are integer percentages of size, truncated: size 720 with 70 and 34 gives 504 by 244.
     * The view's layout params must already be RelativeLayout.LayoutParams, or the cast fails.
     */
    public static void setSizeByPercent(View view, int size, int widthPercent, int heightPercent) {
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (size * widthPercent) / 100;
        layoutParams.height = (size * heightPercent) / 100;
        view.setLayoutParams(layoutParams);
    }

    public final void initWindow() {
        DisplayManager displayManager = getContext().getSystemService(DisplayManager.class);
        // The window type passed here is repeated in the layout params below, because a window
        // added through a window context has to use that context's type.
        Context windowContext = getContext().createWindowContext(displayManager.getDisplay(this.displayId), 2010, null);
        View loadingLayout = LayoutInflater.from(windowContext).inflate(R.layout.loading, null);
        this.layoutView = loadingLayout;
        ImageView imageView = (ImageView) loadingLayout.findViewById(R.id.im_loading);
        imageView.setImageResource(!ScreenUtil.isSideMode() ? R.drawable.reset_dock_bottom : R.drawable.reset_dock_left);
        setSizeByPercent(imageView, CarWindowManager.getDisplayHeight(), 70, 34);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(-65536);
        this.paint.setAntiAlias(true);
        // Taken from the window context rather than the view's own context, so the overlay lands
        // on the chosen display.
        WindowManager windowManager = (WindowManager) windowContext.getSystemService("window");
        this.windowManager = windowManager;
        this.layoutParams = new WindowManager.LayoutParams(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // The window is added during construction, so each LoadingView opens one overlay that
        // stays until removeLoadingView.
        windowManager.addView(this.layoutView, layoutParams);
    }

    public void removeLoadingView() {
        // Does nothing if the window manager or layout was never set.
        WindowManager windowManager = this.windowManager;
        if (windowManager != null && this.layoutView != null) {
            windowManager.removeView(this.layoutView);
        }
    }
}
