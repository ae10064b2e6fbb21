/*
 * Keeps a 1x1 translucent system-overlay TextView on the activity's display and rewrites its text
 * with the current time in milliseconds about every 900 ms. start posts scheduleTick to the main
 * looper, which adds the view once, stores this object as tickTask and posts it. run updates the
 * text and reposts itself while tickTask is set. hide cancels the pending post, clears tickTask so
 * no further repost happens, and removes the view.
 */
package com.jalririx.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

public class DisplayClockOverlay implements Runnable {



    /**
     * Bound to the main looper, so every tick and view update runs on the UI thread whatever
     * thread calls start.
     */
    private final Handler handler=new Handler(Looper.getMainLooper());
    private final Context appContext;
    private final Display display;

    /**
     * Holds this object while the loop is live; run reposts only while it is non-null.
     */
    private Runnable tickTask;
    private TextView clockView;
    /**
     * Assigned only in addOverlayView, right before clockView is added, so hide uses it only once
     * a view exists.
     */
    private WindowManager windowManager;



    public DisplayClockOverlay(Activity activity){
        this.appContext=activity.getApplicationContext();
        this.display=activity.getDisplay();


    }

    public void hide() {
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
            tickTask = null;
        }

        if (clockView != null) {
            windowManager.removeView(clockView);
            clockView = null;
        }
    }

    /**
     * 创建Overlay并开始定时刷新
     */
    private void scheduleTick() {

        // With the view already added, removing the pending tick before reposting keeps a single
        // 900 ms loop when start is called again.
        if (clockView != null) {
            // 移除旧的更新任务
            if (tickTask != null) {
                handler.removeCallbacks(tickTask);
            }
            tickTask=this;
            // 安排下一次更新
            handler.postDelayed(this,900);
            return;
        }

        addOverlayView();

        tickTask=this;
        handler.postDelayed(this,900);
    }

    /**
     * 启动时钟
     */
    public void start() {
        // Posting defers all setup to the main thread, so start may be called from any thread.
        handler.post(()-> scheduleTick());
    }

    /**
     * 在WindowManager中添加一个隐藏的TextView
     */
    private void addOverlayView() {
        if(display==null)
        {
            return;
        }
        // The WindowManager comes from a window context for this display, so the view is added on
        // the activity's display.
        Context context = appContext.createWindowContext(display, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, null);


        clockView = new TextView(appContext);
        clockView.setText("0");

        WindowManager.LayoutParams params= new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        params.format = android.graphics.PixelFormat.TRANSLUCENT;
        // A 1x1 pixel window keeps the overlay nearly invisible.
        params.width = 1;
        params.height = 1;

        int screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel-wide screen gives x = 360.
        params.x = screenWidth / 3; // 距离左边屏幕宽度的 1/3 处
        params.y = 0;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        windowManager = context.getSystemService(WindowManager.class);
        windowManager.addView(clockView, params);
    }

    @Override
    public void run() {
        if (clockView != null) {
            // The timestamp differs on every tick, so the view's text changes each time.
            clockView.setText("" + System.currentTimeMillis());
        }
        // hide nulls tickTask, so the loop stops after the tick that is already running.
        if (tickTask != null) {
            handler.postDelayed(tickTask, 900);
        }
    }
}
