/*
 * Shows a draggable floating overlay window that starts and stops car screen recording and shows
 * how long a recording has run. The constructor inflates the view and wires the touch and click
 * listeners. showWindow attaches the window and closeWindow detaches it. The start button toggles
 * between startRecord and stopRecord, and the shared recording flag decides which one runs. While
 * recording, a self-reposting Runnable on the handler updates the elapsed time every second. After
 * a stop, the message text itself marks that a click should open the gallery.
 */
package com.jalririx.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import skin.SkinGeneralUtil;

import display.DisplayStatus;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ToastUtils;
import com.miui.carlink.castfwk.CastController;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 车机录屏入口helper
 */
public class RecordWindowHelper {

  private static final String TAG = "RecordWindowsHelper";

  public Context context;
  public WindowManager windowManager;
  /**
   * The down position and touchDownTime are written on ACTION_DOWN and read only by
   * checkClickGesture. The last position is the reference point for the incremental drag deltas.
   */
  public float downRawY = 0.0f;
  public float downRawX = 0.0f;
  public float lastRawY = 0.0f;
  public float lastRawX = 0.0f;
  /**
   * Screen bounds are captured once in the constructor, and moveWindow uses them to clamp drags.
   */
  public volatile Point screenSize;
  public View rootView;
  public ImageButton closeButton;
  public ImageButton startButton;
  public LinearLayout infoLayout;
  public TextView titleView;
  public TextView msgView;
  public long touchDownTime = 0;
  public boolean recording = false;
  public boolean windowShowing = false;
  /**
   * The no-argument Handler binds to the looper of the thread that constructs this helper, so the
   * timer ticks and view updates run on that thread.
   */
  public Handler handler = new Handler();
  public Runnable recordTimer;
  public long recordStartTime = 0;

  public RecordWindowHelper(Context context) {
    this.context = context;
    this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    this.screenSize =
        DisplayStatus.getScreenSize(context);
    rootView = LayoutInflater.from(context).inflate(R.layout.record_min_window, null);
    rootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return handleTouch(motionEvent);
      }
    });

    closeButton = rootView.findViewById(R.id.close_record);
    startButton = rootView.findViewById(R.id.start_record);
    infoLayout = rootView.findViewById(R.id.record_info);
    titleView = rootView.findViewById(R.id.record_title);
    msgView = rootView.findViewById(R.id.record_msg);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtils.debug(TAG, "mCloseRecordWindows");
        // The close event is posted before closeWindow runs, so any active recording is stopped
        // only after listeners have been told.
        LiveEventBus.get("UcarRecordSwitch").post("CloseRecordWindow");
        closeWindow();
      }
    });

    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(recording){
          stopRecord();
        }else {
          startRecord();
        }
      }
    });

    msgView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The message text doubles as state here. stopRecord sets it to the "click to view"
        // string, and any other text, such as the running timer, makes the click do nothing.
        if(msgView.getText().equals(context.getString(R.string.window_click_to_view))){
          jumpToGallery();
        }
      }
    });

  }

  public void closeWindow() {
    windowShowing = false;
    // Stopping first makes a close during recording go through the normal stop path, including its
    // toast, event and timer removal.
    if(recording){
      stopRecord();
    }
    // Removal is guarded by the view being attached, so calling close on a window that was never
    // shown, or was already closed, skips removeView.
    if (rootView.getParent() != null) {
      windowManager.removeView(rootView);
    }
    // This cancels a pending tick even when no recording is active. If recording was active,
    // stopRecord has already removed it.
    if(recordTimer != null){
      handler.removeCallbacks(recordTimer);
    }
    // The persisted record-screen flag is cleared every time the window closes.
    SharedPreferenceUtils.putBoolean2(context, "key_record_screen", false);
  }

  public boolean isShowing() {
    return windowShowing;
  }

  public final void jumpToGallery() {
    try {
      String galleryPackage = "com.miui.gallery";
      com.market.sdk.utils.SdkInitializer.getPackageManager().getPackageInfo(galleryPackage, 1);
      LogUtils.debug(TAG, "Jump to the gallery");
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setClassName(galleryPackage, "com.miui.gallery.activity.HomePageActivity");
      context.startActivity(intent);
    } catch (PackageManager.NameNotFoundException e1) {
      LogUtils.error(TAG, "The app isn't installed" + e1.getLocalizedMessage());
      // This fallback runs when the package lookup throws NameNotFoundException, and opens a
      // generic viewer for external images instead. If that also finds no activity, the failure
      // toast is shown.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      try {
        context.startActivity(intent);
      } catch (ActivityNotFoundException e2) {
        LogUtils.debug(TAG, "The gallery can't be opened" + e2.getLocalizedMessage());
        ToastUtils.showToastRes(context, R.string.Failed_open_gallery, Toast.LENGTH_LONG);
      }
    } catch (ActivityNotFoundException e3) {
      LogUtils.debug(TAG, "The gallery can't be opened" + e3.getLocalizedMessage());
      ToastUtils.showToastRes(context, R.string.Failed_open_gallery, Toast.LENGTH_LONG);
    }
  }

  public final void checkClickGesture(MotionEvent motionEvent) {
    if(System.currentTimeMillis() - this.touchDownTime >= (long)ViewConfiguration.getLongPressTimeout()){
      return;
    }
    if(Math.abs(motionEvent.getRawX() - this.downRawX) < (float)ViewConfiguration.getTouchSlop()){
      if (Math.abs(motionEvent.getRawY() - this.downRawY) < (float)ViewConfiguration.getTouchSlop()){
        return;
      }
    }
  }

  public final boolean handleTouch(MotionEvent motionEvent) {
    // The actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Returning true consumes
    // every event, so the root view receives the whole gesture.
    switch(motionEvent.getAction()){
      case 0:
        this.downRawX = motionEvent.getRawX();
        this.lastRawX = this.downRawX;
        this.downRawY = motionEvent.getRawY();
        this.lastRawY = this.downRawY;
        this.touchDownTime = System.currentTimeMillis();
        break;
      case 1:
        checkClickGesture(motionEvent);
        break;
      case 2:
        // Only the delta since the previous event is applied, for example a last X of 100 and a
        // current X of 112 give an offset of 12. The last position is updated even when moveWindow
        // refuses the move, so a blocked delta is dropped rather than accumulated.
        moveWindow(motionEvent.getRawX() - this.lastRawX, motionEvent.getRawY() - this.lastRawY);
        this.lastRawX = motionEvent.getRawX();
        this.lastRawY = motionEvent.getRawY();
        break;
    }
    return true;
  }

  public void showWindow() {
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT);
    // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, which is also
    // what moveWindow adds to.
    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    layoutParams.x = 0;
    rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    layoutParams.y = Math.min(1440, screenSize.y - rootView.getMeasuredHeight() - 1);
    titleView.setText(context.getString(R.string.ucar_click_start_recording));
    msgView.setText(context.getString(R.string.ucar_record_time_0));
    // The title, time and button background are reset on every show, so a reopened window starts
    // in the idle state.
    startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_start));
    windowManager.addView(rootView, layoutParams);
    windowShowing = true;
  }

  public final void startRecord(){
    // The recording flag takes the controller's result directly. On failure it stays false and
    // only the failure toast is shown.
    recording = CastController.startCommonScreenRecord(CastController.getDisplayWidth(), CastController.getDisplayHeight());
    LogUtils.debug(TAG, "startRecord.mIsRecording: " + recording);
    if(recording){
      ToastUtils.showToastRes(context, R.string.settings_start_recording, Toast.LENGTH_LONG);
      LiveEventBus.get("action_app_record_helper", boolean.class).post(true);
      recordTimer = new Runnable() {
        @Override
        public void run() {
          long elapsed = System.currentTimeMillis() - recordStartTime;
          // Example: an elapsed time of 3,725,000 ms is 3725 s. That gives 3725 % 60 = 5 seconds,
          // 62 % 60 = 2 minutes and 1 hour, which displays "01:02:05". Hours wrap after 24.
          int seconds = (int) (elapsed / 1000) % 60;
          int minutes =(int) (elapsed / (1000 * 60) % 60);
          int hours   = (int) (elapsed / (1000 * 60 * 60) % 24);
          String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
          msgView.setText(time);
          // The Runnable reposts itself every second until removeCallbacks is called in stopRecord
          // or closeWindow.
          handler.postDelayed(this, 1000);
        }
      };
      titleView.setText(context.getString(R.string.car_is_recording));
      startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_stop));
      // The start time is set before the first tick is posted with zero delay, so the first
      // display reads 00:00:00.
      recordStartTime = System.currentTimeMillis();
      handler.postDelayed(recordTimer, 0);
    }else {
      ToastUtils.showToastRes(context, R.string.settings_failed_recording, Toast.LENGTH_LONG);
    }
  }

  public final void stopRecord(){
    CastController.stopCommonScreenRecord();
    ToastUtils.showToastRes(context, R.string.settings_stop_recording, Toast.LENGTH_LONG);
    recording = false;
    LiveEventBus.get("action_app_record_helper", boolean.class).post(false);
    titleView.setText(context.getString(R.string.window_save_recording));
    // Setting this exact string is what enables the gallery jump in the message click listener.
    msgView.setText(context.getString(R.string.window_click_to_view));
    startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_start));
    // Callers invoke this only while recording is true, by which time startRecord has assigned
    // recordTimer.
    handler.removeCallbacks(recordTimer);
    LogUtils.debug(TAG, "stopRecord.mIsRecording: " + recording);
  }

  public final boolean moveWindow(float offx, float offy) {
    WindowManager.LayoutParams layoutParams =
        (WindowManager.LayoutParams) rootView.getLayoutParams();
    int x = layoutParams.x + Math.round(offx);
    int y = layoutParams.y + Math.round(offy);
    // The whole move is rejected if the new position would reach any edge, including exactly 0.
    // Example: with a screen width of 1920 and a view width of 400, x must stay within 1 to 1519.
    // The params stay unchanged and false is returned.
    if (x >= screenSize.x - rootView.getWidth() || x <= 0 || y >= screenSize.y - rootView.getHeight() || y <= 0) {
      return false;
    }
    layoutParams.x = x;
    layoutParams.y = y;
    windowManager.updateViewLayout(rootView, layoutParams);
    return true;
  }
}
