/*
 * Shows incoming messages in a stacked floating window on the display given by
 * CarlinkServiceConnector. postNotification wraps a message in a Bundle and sends it to a
 * main-looper handler, which calls showNotification on the main thread. showNotification sets up
 * the window context and WindowManager when needed, creates the stack view and layout params,
 * flies the view in if it is not attached, then adds the message. clear or an item removal
 * schedules removeRunnable 400 ms later; it detaches the view and drops the view, params,
 * WindowManager and context, while a new message arriving first cancels it.
 */
package notify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.carlink.CarlinkServiceConnector;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.notification.view.UcarNotifyStackView;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.notify.SmartMessageMoving;

import screen.ScreenMetrics;

import java.lang.ref.WeakReference;

public class FloatingNotifyManager {
    private static final String TAG = "FloatingNotifyManager";
    /**
     * Bound to the main looper, so message display and the delayed removal both run on the main
     * thread; messages whose what is not 1 are ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                handleNewNotification(msg);
            }
        }

        // Reads the object stored under "notify_message_key" by postNotification; a missing bundle
        // or entry is only logged.
        public final void handleNewNotification(@NonNull Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                LogUtils.d(TAG, "[handleNewNotification] data is empty");
                return;
            }
            SmartMessageMoving notifyItem = (SmartMessageMoving) bundle.getSerializable("notify_message_key");
            if (notifyItem == null) {
                LogUtils.d(TAG, "[handleNewNotification] notifyItem is empty");
            } else {
                LogUtils.d(TAG, "[handleNewNotification] smartMessageMoving");
                showNotification(notifyItem);
            }
        }
    };
    /**
     * Null until init succeeds on Android R or later, and again after recycleWindow.
     */
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public UcarNotifyStackView stackView;
    /**
     * Screen width taken in init; used as the starting y of the fly-in.
     */
    public int slideDistance;
    public WeakReference<Context> contextRef;
    /**
     * A single instance, so removeCallbacks in showNotification can cancel any pending removal.
     */
    private final Runnable removeRunnable = () -> removeStackView();

    public static volatile FloatingNotifyManager instance;

    public static FloatingNotifyManager getInstance() {
        if (instance == null) {
            synchronized (FloatingNotifyManager.class) {
                if (instance == null) {
                    instance = new FloatingNotifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Skips frames once the view is detached. Alpha follows the fraction while y follows the
     * value, so at fraction 0.5 with slideDistance 1920 the view is half opaque at y 960.
     */
    private void onAnimationFrame(WindowManager.LayoutParams layoutParams, View smartContainerView, @NonNull ValueAnimator animation) {
        if (windowManager != null && layoutParams != null) {
            if (!smartContainerView.isAttachedToWindow()) {
                return;
            }
            float fraction = animation.getAnimatedFraction();
            smartContainerView.setAlpha(fraction);
            int value = (int) animation.getAnimatedValue();
            layoutParams.y = value;
            windowManager.updateViewLayout(smartContainerView, layoutParams);
        }
    }

    /**
     * The view is removed only if it is attached and a WindowManager exists, but recycling always
     * runs.
     */
    private void removeStackView() {
        if (stackView != null && stackView.getParent() != null && windowManager != null) {
            windowManager.removeView(stackView);
        }
        recycleStackView();
    }

    /**
     * May be called from any thread; the handler hands the message to the main thread. A null
     * message is dropped.
     */
    public void postNotification(SmartMessageMoving smartMessage) {
        if (smartMessage == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable("notify_message_key", smartMessage);
        Message message = Message.obtain();
        message.setData(data);
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * The view starts transparent and is added at its layoutParams. It then slides from y =
     * slideDistance to 0 over 400 ms, e.g. 1920 to 0 on a screen 1920 wide.
     */
    public final void animateFlyIn(View smartContainerView, WindowManager.LayoutParams layoutParams) {
        if (!hasWindowManager()) {
            LogUtils.d(TAG, "[animateFlyIn] mWindowManager is null");
        } else {
            CastController.flashFrameTemporary();
            smartContainerView.setAlpha(0.0F);
            windowManager.addView(smartContainerView, layoutParams);
            ValueAnimator animator = ValueAnimator.ofInt(slideDistance, 0);
            // Forces full opacity when the animation ends or is cancelled, so the view never stays
            // partly transparent.
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    smartContainerView.setAlpha(1.0F);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    smartContainerView.setAlpha(1.0F);
                }
            });
            animator.addUpdateListener(v -> onAnimationFrame(layoutParams, smartContainerView, v));
            animator.setDuration(400L);
            animator.start();
        }
    }

    /**
     * Removal is not immediate: it happens 400 ms later unless a new message cancels it.
     */
    public void clear() {
        LogUtils.d(TAG, "[clear]");
        scheduleRemove();
    }

    public Context getContext() {
        if (contextRef == null) {
            return null;
        } else {
            return contextRef.get();
        }
    }

    public final void showNotification(SmartMessageMoving smartMessageMoving) {
        if (smartMessageMoving == null) {
            return;
        }
        CastController.flashFrameTemporary();
        // Cancels any pending removal, so a message arriving within 400 ms of a clear keeps the
        // existing window.
        handler.removeCallbacks(removeRunnable);
        // Runs init again if the weak context was collected or recycleWindow has cleared the
        // WindowManager.
        if (getContext() == null || windowManager == null) {
            init(BaseApplication.getAppContext());
        }
        if (stackView == null) {
            createStackView(getContext());
        }

        // Still null when no context could be obtained, for example below Android R or with no
        // display, so the message is dropped.
        if (stackView == null) {
            return;
        }
        // Only the first message after creation triggers the fly-in; later ones are added to the
        // view already shown.
        if (stackView.getParent() == null) {
            animateFlyIn(stackView, layoutParams);
        }
        stackView.addMessage(smartMessageMoving);
    }

    /**
     * Sets fields only on Android R or later with a display available; otherwise they keep their
     * previous values.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        LogUtils.d(TAG, "[init]");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = CarlinkServiceConnector.getInstance().getDisplay();
            if (display == null) {
                LogUtils.w(TAG, "[init] display is null");
                return;
            }
            LogUtils.d(TAG, "displayId [" + display.getDisplayId() + "] displayName [" + display.getName() + "]");
            Context displayContext = context.createDisplayContext(display);
            // createStackView uses the same window type 2039 for its layout params.
            Context windowContext = displayContext.createWindowContext(2039, null);
            this.contextRef = new WeakReference<>(windowContext);
            slideDistance = ScreenMetrics.getScreenWidth();
            windowManager = (WindowManager) windowContext.getSystemService("window");
        }
    }

    public final void createStackView(Context context) {
        if (context == null || context.getResources() == null) {
            return;
        }
        stackView = new UcarNotifyStackView(context);
        // Each item removal schedules removal of the whole view 400 ms later, unless a new message
        // arrives first.
        stackView.setOnItemRemovedListener(() -> scheduleRemove());
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 2039,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top and end gravity, the y offset animated during fly-in is measured down from the
        // top edge.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
    }

    public final boolean hasWindowManager() {
        return windowManager != null;
    }

    public final void recycleStackView() {
        LogUtils.d(TAG, "[recycleStackView]");
        // Cleared so the next showNotification builds fresh params along with a new stack view.
        layoutParams = null;
        if (stackView != null) {
            stackView.release();
            stackView = null;
        }
        recycleWindow();
    }

    public final void recycleWindow() {
        LogUtils.d(TAG, "[recycleWindow]");
        // Clearing both fields makes the check in showNotification run init again on the next
        // message.
        windowManager = null;
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    public final void scheduleRemove() {
        // The delay matches the 400 ms fly-in. If it is posted more than once, a later run finds
        // stackView null and only recycles again.
        handler.postDelayed(removeRunnable, 400L);
    }
}
