/*
 * Shows a draggable floating overlay for screen recording, with a start/stop button, a close
 * button, a title, and a message line that shows either a running timer or a link to view the
 * result. The constructor inflates the view and wires its listeners, show() attaches it to the
 * window manager, and dismiss() removes it. isRecording, timerTask and the shared handler tie
 * startRecord, stopRecord and dismiss together, so the timer runs only between a successful start
 * and the next stop. Dragging rewrites the overlay's window layout params, so moveWindow works
 * only after show() has attached the view.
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

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ToastUtils;
import com.market.sdk.utils.SdkInitializer;
import com.miui.carlink.castfwk.CastController;

import skin.SkinGeneralUtil;

import display.DisplayStatus;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class RecordWindow {

    /**
     * Raw screen coordinates of the last ACTION_DOWN. downX/downY stay fixed for the gesture,
     * while lastX/lastY follow each move event.
     */
    public float downY = 0;
    public float downX = 0;
    public float lastY=0;
    public float lastX=0;
    public long touchDownTime=0;
    public Context context;
    public WindowManager windowManager;
    public boolean isRecording = false;

    public View rootView;

    public boolean isShowing = false;

    public ImageButton closeButton;
    public ImageButton startButton;

    public LinearLayout infoLayout;

    public TextView titleView;
    public TextView msgView;

    public Handler handler = new Handler();
    public Runnable timerTask;
    public long recordStartTime = 0;
    /**
     * Read once in the constructor and used only as the bounds that moveWindow checks drag targets
     * against.
     */
    public volatile Point screenSize;

    public RecordWindow(Context context){
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        screenSize = DisplayStatus.getScreenSize(context);

        // Inflated without a parent, so the view gets its WindowManager layout params only when
        // show() adds it.
        rootView = LayoutInflater.from(context).inflate(R.layout.record_min_window,null);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouchEvent(event);
            }
        });

        closeButton = rootView.findViewById(R.id.close_record);
        startButton = rootView.findViewById(R.id.start_record);
        infoLayout = rootView.findViewById(R.id.record_info);
        titleView = rootView.findViewById(R.id.record_title);
        msgView = rootView.findViewById(R.id.record_msg);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebug("RecordWindowsHelper", "mCloseRecordWindows");
                LiveEventBus.get("UcarRecordSwitch").post("CloseRecordWindow");
                dismiss();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isRecording){
                    stopRecord();
                }else {
                    startRecord();
                }
            }
        });

        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message line opens the gallery only while it shows the click-to-view text
                // that stopRecord sets. While recording it shows timer text, so taps do nothing.
                if(msgView.getText().equals(context.getString(R.string.window_click_to_view))){
                    jumpToGallery();
                }
            }
        });

    }

    /**
     * Tears down in order: a running recording is stopped first, and the view is removed only if
     * it is still attached, so a second call or a call before show() does not remove an unattached
     * view. Then the timer callback is cancelled and the key_record_screen preference is reset to
     * false.
     */
    public void dismiss(){
        isShowing = false;

        if(isRecording){
            stopRecord();
        }
        if (rootView.getParent() != null) {
            windowManager.removeView(rootView);
        }
        if(timerTask != null){
            handler.removeCallbacks(timerTask);
        }

        SharedPreferenceUtils.putBoolean2(context,"key_record_screen",false);
    }

    public boolean isShowing(){
        return isShowing;
    }

    public final void jumpToGallery() {
        try {
            // Looks up the gallery package through SdkInitializer.getPackageManager(). If that lookup throws
            // NameNotFoundException, the catch opens a generic view of the external images
            // collection instead. The ActivityNotFoundException catch covers the startActivity in
            // this try block and reports the failure with a toast.
            SdkInitializer.getPackageManager().getPackageInfo("com.miui.gallery", 1);
            LogUtils.logDebug("RecordWindowsHelper","Jump to the gallery");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.miui.gallery","com.miui.gallery.activity.HomePageActivity");
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logWarn("RecordWindowsHelper","The app isn't installed" + e.getLocalizedMessage());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                LogUtils.logDebug("RecordWindowsHelper", "The gallery can't be opened" +e2.getLocalizedMessage());
                ToastUtils.showToastRes(context,R.string.Failed_open_gallery,Toast.LENGTH_LONG);
            }

        } catch (ActivityNotFoundException e2) {
            LogUtils.logDebug("RecordWindowsHelper", "The gallery can't be opened" +e2.getLocalizedMessage());
            ToastUtils.showToastRes(context,R.string.Failed_open_gallery,Toast.LENGTH_LONG);
        }
    }

    public final void checkClick(MotionEvent ev) {
        if (System.currentTimeMillis() - this.touchDownTime >= ((long) ViewConfiguration.getLongPressTimeout())) {
            return;
        }
        if (Math.abs(ev.getRawX() - this.downX) < ((float) ViewConfiguration.getTouchSlop()) && Math.abs(ev.getRawY() - this.downY) < ((float) ViewConfiguration.getTouchSlop())) {
        }
    }

    /**
     * Always returns true, so the root view keeps receiving the MOVE and UP events of a gesture it
     * started. Each MOVE shifts the window by the distance since the previous event and then
     * records the new position. The position is recorded even when moveWindow refuses the step, so
     * a refused delta is dropped rather than carried into the next move.
     */
    public final boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveWindow(event.getRawX() - this.lastX, event.getRawY() - this.lastY);
                this.lastX = event.getRawX();
                this.lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                this.lastX = this.downX;
                this.lastY = this.downY;
                this.touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                checkClick(event);
                break;
        }
        return true;
    }

    public void show() {
        // A non-focusable application overlay with top-left gravity, so params.x and params.y are
        // pixel offsets from the screen's top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        params.y = Math.min(1440, screenSize.y - rootView.getMeasuredHeight() - 1);

        titleView.setText(context.getString(R.string.ucar_click_start_recording));
        msgView.setText(context.getString(R.string.ucar_record_time_0));
        startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_start));
        windowManager.addView(rootView, params);
        isShowing = true;
    }

    public final void startRecord() {
        // The recording flag is whatever the start call returns for the display width and height.
        // On failure only a toast is shown and no timer is created.
        isRecording = CastController.startCommonScreenRecord(CastController.getDisplayWidth(), CastController.getDisplayHeight());
        LogUtils.logDebug("RecordWindowsHelper", "startRecord.mIsRecording: " + isRecording);
        if(isRecording){
            ToastUtils.showToastRes(context,R.string.settings_start_recording,Toast.LENGTH_LONG);
            LiveEventBus.get("action_app_record_helper", boolean.class).post(true);

            // Redraws elapsed time as HH:MM:SS and reposts itself every second until stopRecord or
            // dismiss removes it. For example, 3,725,000 ms gives 3725 s, which is 5 seconds, 62 %
            // 60 = 2 minutes and 1 hour, shown as 01:02:05. Hours wrap after 24.
            timerTask = new Runnable() {
               @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    long elapsedTime = currentTime - recordStartTime;

                    long seconds = (elapsedTime / 1000) % 60;
                    long minutes = (elapsedTime / (1000 * 60)) % 60;
                    long hours = (elapsedTime / (1000 * 60 * 60)) % 24;

                    String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                   msgView.setText(timeString);
                   handler.postDelayed(this,1000);
                }
            };
            titleView.setText(context.getString(R.string.car_is_recording));
            startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_stop));

            // The start time is set before the first post, which runs with no delay, so the first
            // tick shows 00:00:00.
            recordStartTime = System.currentTimeMillis();
            handler.postDelayed(timerTask,0);

        }else{
            ToastUtils.showToastRes(context,R.string.settings_failed_recording,Toast.LENGTH_LONG);
        }
    }

    /**
     * Stops the recording whatever the flag says and broadcasts false on the channel startRecord
     * used. It then switches the message line to the click-to-view text that enables
     * jumpToGallery, and cancels the timer so it stops overwriting that text.
     */
    public final void stopRecord() {
        CastController.stopCommonScreenRecord();
        ToastUtils.showToastRes(context,R.string.settings_stop_recording,Toast.LENGTH_LONG);
        isRecording = false;
        LiveEventBus.get("action_app_record_helper", boolean.class).post(false);
        titleView.setText(context.getString(R.string.window_save_recording));
        msgView.setText(context.getString(R.string.window_click_to_view));
        startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_start));
        handler.removeCallbacks(timerTask);
        LogUtils.logDebug("RecordWindowsHelper", "stopRecord.mIsRecording: " + isRecording);
    }


    /**
     * Applies a drag step only when the new top-left corner stays strictly inside the screen on
     * both axes; otherwise nothing moves and false is returned. With a 1080-pixel-wide screen, a
     * 200-pixel-wide view at x=870 and deltaX=+20, left becomes 890, which is at least 880, so the
     * step is refused rather than clamped.
     */
    public final boolean moveWindow(float deltaX, float deltaY) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) rootView.getLayoutParams();
        int left = params.x + Math.round(deltaX);
        int top = params.y + Math.round(deltaY);
        if (left >= screenSize.x - rootView.getWidth() || left <= 0 || top >= screenSize.y - rootView.getHeight() || top <= 0) {
            return false;
        }
        params.x = left;
        params.y = top;
        windowManager.updateViewLayout(rootView, params);
        return true;
    }
}
