/*
 * Adds a one-pixel overlay text view to a chosen display and rewrites its text with the current
 * time in milliseconds about every 900 ms. The object is its own tick task. startTicking adds the
 * view if needed and posts this runnable on the main-looper handler, and run() updates the text
 * and reposts itself while tickTask is set. dismiss() clears tickTask and removes the view, which
 * ends the loop.
 */
package com.jalririx.launcher;

import static android.view.WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static android.view.WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

public class DisplayTimeOverlay implements Runnable {
  public TextView timeView;
  public final Context appContext;
  public WindowManager windowManager;
  public final Display display;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public Runnable tickTask;

  public DisplayTimeOverlay(Activity activity) {
    // 使用 Application Context
    this.appContext = activity.getApplicationContext();
    this.display = activity.getDisplay(); // 绑定某个 display
  }

  public void dismiss() {
    if (tickTask != null) {
      handler.removeCallbacks(tickTask);
      tickTask = null;
    }
    if (timeView != null) {
      windowManager.removeView(timeView);
      timeView = null;
    }
  }

  public final void startTicking() {
    // 只有还没添加时才添加
    if (timeView != null) {
      // A pending tick is removed before reposting, so repeated calls while the view exists keep a
      // single tick loop.
      if (tickTask != null) {
        handler.removeCallbacks(tickTask);
      }
      // 每0.9秒刷新一次时间
      this.tickTask = this;
      handler.postDelayed(tickTask, 900);
    } else {
      addOverlayView();
      this.tickTask = this;
      handler.postDelayed(tickTask, 900);
    }
  }

  public void postUpdate() {
    // Runs startTicking on the main looper, so callers on other threads can trigger it.
    handler.post(this::startTicking);
  }

  public final void addOverlayView() {
    // Without a display nothing is added and timeView stays null. startTicking still posts the
    // tick, and run() then only reposts without touching any view.
    if (display == null) {
      return;
    }
    Context ctx =
        appContext.createWindowContext(display, TYPE_SYSTEM_OVERLAY, /*options=*/ null);

    timeView = new TextView(appContext);
    timeView.setText("0");

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.flags =
        FLAG_TRANSLUCENT_STATUS
            | FLAG_LAYOUT_NO_LIMITS
            | FLAG_LAYOUT_IN_SCREEN
            | FLAG_NOT_TOUCH_MODAL
            | FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
    lp.format = PixelFormat.TRANSLUCENT;
    lp.width = 1;
    lp.height = 1;
    lp.x = appContext.getResources().getDisplayMetrics().widthPixels / 3; // 放在1/3处
    lp.y = 0;
    lp.type = TYPE_SYSTEM_OVERLAY;

    // The window manager comes from the window context bound to the display, and dismiss() later
    // removes the view through this same instance.
    windowManager = ctx.getSystemService(WindowManager.class);
    windowManager.addView(timeView, lp);
  }

  @Override
  public void run() {
    if (timeView != null) {
      timeView.setText(System.currentTimeMillis() + "");
    }
    if (tickTask != null) {
      handler.postDelayed(tickTask, 900);
    }
  }
}
