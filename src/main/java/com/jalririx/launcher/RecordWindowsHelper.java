/*
 * Shows a draggable floating overlay that starts and stops screen recording through CastController
 * and shows the elapsed time. The constructor inflates the view and wires its buttons, showWindow
 * adds it to the WindowManager as an application overlay, and closeRecordWindow removes it on the
 * main thread, stopping any recording first. startRecording and stopRecording share isRecording,
 * the Handler and timerRunnable, and both post the recording state on the LiveEventBus channel
 * action_app_record_helper. Touches on the root view feed handleTouchEvent, which moves the window
 * by each move delta while it stays within the screen.
 */
package com.jalririx.launcher;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.CastController;

import display.DisplayStatus;
import skin.SkinGeneralUtil;

public class RecordWindowsHelper {
    /**
     * Raw screen coordinates of the ACTION_DOWN that began the current gesture; handleTouchUp
     * measures the release against them.
     */
    public float downY = 0;
    public float downX = 0;
    /**
     * Raw position of the previous touch event; each ACTION_MOVE shifts the window by the
     * difference from it, then stores the new position.
     */
    public float lastY = 0;
    public float lastX = 0;
    /**
     * Wall-clock time of the last ACTION_DOWN, used to tell a short press from a long one.
     */
    public long touchDownTime = 0;

    /**
     * True only between a successful startRecording and the next stopRecording; it picks what the
     * start button does and whether hideWindow must stop a recording first.
     */
    public boolean isRecording = false;

    /**
     * Set by showWindow after the view is added and cleared by hideWindow.
     */
    public boolean isShowing = false;

    public Context context;

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * helper, and the timer ticks run there.
     */
    public Handler handler = new Handler();
    /**
     * Updates the elapsed-time label once a second; a new one is made by each successful
     * startRecording and cancelled by stopRecording and hideWindow.
     */
    public Runnable timerRunnable;
    /**
     * Elapsed time is derived from this start time rather than by counting ticks, so a late tick
     * does not make the display drift.
     */
    public long recordStartTime = 0;
    public ImageButton startButton;
    public ImageButton closeButton;
    public LinearLayout infoLayout;
    public TextView titleText;
    public TextView msgText;


    /**
     * Builds the window content once: the layout is inflated with no parent, so the view has no
     * window layout params until showWindow adds it, and the touch and click listeners are wired.
     * The root view takes every touch for dragging.
     */
    @SuppressLint("ClickableViewAccessibility")
    public RecordWindowsHelper(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The screen size is read only here; showWindow and moveWindow bound the window with it.
        screenSize = DisplayStatus.getScreenSize(context);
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
        titleText = rootView.findViewById(R.id.record_title);
        msgText = rootView.findViewById(R.id.record_msg);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "mCloseRecordWindows");
                // Announces the close on the UcarRecordSwitch channel before hiding; hiding also
                // stops a running recording.
                LiveEventBus.get("UcarRecordSwitch").post("CloseRecordWindow");
                closeRecordWindow();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles: isRecording decides between stop and start.
                if (isRecording)
                {
                    stopRecording();
                }
                else
                {
                    startRecording();
                }
            }
        });
        msgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message line doubles as a link: only after stopRecording sets the
                // click-to-view text does a tap open the gallery; while recording it shows the
                // timer and a tap does nothing.
                if (msgText.getText().equals(context.getString(R.string.window_click_to_view))) {
                    openGallery();
                }
            }
        });
    }
    /**
     * Tears the window down: stops a running recording, which also posts false and cancels the
     * timer; removes the view only when it is attached, so a second call does not throw; cancels
     * the timer; and stores false under key_record_screen.
     */
    private void hideWindow() {
        isShowing = false;
        if (isRecording) {
            stopRecording();
        }
        if (rootView.getParent() != null) {
            windowManager.removeView(rootView);
        }
        if (timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }
        SharedPreferenceUtils.putBoolean2(context, "key_record_screen", false);
    }

    public void closeRecordWindow() {
        // Hands hideWindow to ThreadUtil.runOnMainThread so that the view removal and widget
        // updates run on the main thread.
        ThreadUtil.runOnMainThread(() -> hideWindow());
    }
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Tries one specific gallery package first. If the lookup throws NameNotFoundException, it
     * falls back to a generic ACTION_VIEW of the external image collection, and if no activity can
     * handle either intent, a failed-to-open toast is shown.
     */
    public final void openGallery() {
        try {
            // Serves only as an existence check; the returned package info is discarded.
            com.market.sdk.utils.SdkInitializer.getPackageManager().getPackageInfo("com.miui.gallery", PackageManager.GET_ACTIVITIES);
            LogUtils.d(TAG, "Jump to the gallery");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.miui.gallery", "com.miui.gallery.activity.HomePageActivity");
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.info(TAG, "The app isn't installed" + e.getLocalizedMessage());
            // The fallback viewer has its own handler, since the one below does not cover this
            // catch block.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                LogUtils.d(TAG, "The gallery can't be opened" + e2.getLocalizedMessage());
                ToastUtils.showToastRes(context, R.string.Failed_open_gallery, 1);
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "The gallery can't be opened" + e.getLocalizedMessage());
            ToastUtils.showToastRes(context, R.string.Failed_open_gallery, 1);
        }
    }
    /**
     * A release counts as a tap when it comes before the long-press timeout and moved less than
     * the touch slop on both axes; such a tap triggers nothing.
     */
    public final void handleTouchUp(MotionEvent event) {
        long duration = System.currentTimeMillis() - touchDownTime;

        if (duration < ViewConfiguration.getLongPressTimeout()) {
            float deltaX = Math.abs(event.getRawX() - downX);
            float deltaY = Math.abs(event.getRawY() - downY);

            if (deltaX < ViewConfiguration.getTouchSlop() && deltaY < ViewConfiguration.getTouchSlop()) {
                // a tap needs no handling here
            }

        }
    }

    /**
     * Always returns true, so the root view keeps receiving the whole gesture after DOWN. Each
     * move applies the delta from the previous event, not from the down point, to the window's
     * current position.
     */
    public final boolean handleTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                lastX = downX;
                lastY = downY;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY advance even when moveWindow refuses a step, so the finger's
                // travel in that step is not applied later.
                moveWindow(event.getRawX() - lastX, event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Places a wrap-content overlay at the left edge with FLAG_NOT_FOCUSABLE, so it never takes
     * key focus and touches outside it reach the windows behind. The labels and button are reset
     * to the idle state before the view is added.
     */
    public void showWindow() {
        int widthLayout = ViewGroup.LayoutParams.WRAP_CONTENT;
        int heightLayout = ViewGroup.LayoutParams.WRAP_CONTENT;
        // TYPE_APPLICATION_OVERLAY needs the permission to draw over other apps for addView to
        // succeed.
        int type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(widthLayout, heightLayout, type, flags, PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = 0;
        // Start position in pixels from the top-left corner: 1440, or higher on a screen too short
        // for the window to sit there.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: a screen 1080 px tall and a measured height of 200 give min(1440, 879) = 879;
        // on a screen 2400 px tall, y stays 1440.
        windowParams.y = Math.min(1440, screenSize.y - rootView.getMeasuredHeight() - 1);
        titleText.setText(context.getString(R.string.ucar_click_start_recording));
        msgText.setText(context.getString(R.string.ucar_record_time_0));
        startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_start));
        windowManager.addView(rootView, windowParams);
        isShowing = true;
    }
    public final void startRecording() {
        // The cast layer's return value becomes isRecording, so a failed start leaves the helper
        // idle with only a failure toast.
        isRecording = CastController.startCommonScreenRecord(CastController.getDisplayWidth(),CastController.getDisplayHeight());
        LogUtils.d(TAG, "startRecord.mIsRecording: " + isRecording);
        if (isRecording) {
            ToastUtils.showToastRes(context, R.string.settings_start_recording, 1);
            LiveEventBus.get("action_app_record_helper", boolean.class).post(true);
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Elapsed time split into hours, minutes and seconds, with hours wrapping at
                    // 24; for example, 3,725,000 ms shows 01:02:05.
                    long elapsedMillis = System.currentTimeMillis() - recordStartTime;
                    int seconds = (int) (elapsedMillis / 1000) % 60;
                    int minutes = (int) ((elapsedMillis / (1000 * 60)) % 60);
                    int hours = (int) ((elapsedMillis / (1000 * 60 * 60)) % 24);
                    String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    msgText.setText(time);
                    // Reschedules itself, so ticks continue until removeCallbacks is called with
                    // this same runnable.
                    handler.postDelayed(this, 1000);
                }
            };
            titleText.setText(context.getString(R.string.car_is_recording));
            startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_stop));
            // The start time is set before the first tick is posted, so the first run shows
            // 00:00:00.
            recordStartTime = System.currentTimeMillis();
            handler.postDelayed(timerRunnable, 0);
        } else {
            ToastUtils.showToastRes(context, R.string.settings_failed_recording, 1);
        }
    }

    public final void stopRecording() {
        // Stops and shows the stop toast without checking a result, then puts the UI in the saved
        // state, whose message text turns on the gallery link.
        CastController.stopCommonScreenRecord();
        ToastUtils.showToastRes(context, R.string.settings_stop_recording,1);
        isRecording = false;
        LiveEventBus.get("action_app_record_helper", boolean.class).post(false);
        titleText.setText(context.getString(R.string.window_save_recording));
        msgText.setText(context.getString(R.string.window_click_to_view));
        startButton.setBackground(SkinGeneralUtil.getDrawable(R.drawable.recording_start));
        // Cancels the pending tick so the label keeps the click-to-view text.
        handler.removeCallbacks(timerRunnable);
        LogUtils.d(TAG, "stopRecord.mIsRecording: " + isRecording);
    }

    public WindowManager windowManager;
    /**
     * Set once in the constructor and read by showWindow and moveWindow.
     */
    public volatile Point screenSize;

    private static final String TAG = "RecordWindowsHelper";

    public View rootView;

    /**
     * Accepts a move only if the whole window stays inside the screen on both axes; otherwise
     * nothing moves and false is returned.
     */
    public final boolean moveWindow(float x, float y) {
        // These are the params showWindow passed to addView, so this needs the window to be
        // attached.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) rootView.getLayoutParams();
        // Deltas are rounded, so a move of less than 0.5 px on an axis leaves that axis unchanged.
        int newX = params.x + Math.round(x);
        int newY = params.y + Math.round(y);
        // The window may sit at x or y 0 and flush against the far edge, as showWindow puts it at
        // x 0.
        if (newX <= screenSize.x - rootView.getWidth() && newX >= 0) {
            // Example: on a 1080x2400 screen with a 300x200 view, x is accepted from 0 to 780 and
            // y from 0 to 2200; a move to x 781 is refused on both axes.
            if (newY <= screenSize.y - rootView.getHeight() && newY >= 0) {
                params.x = newX;
                params.y = newY;
                windowManager.updateViewLayout(rootView, params);
                return true;
            }
        }
        return false;
    }
}
