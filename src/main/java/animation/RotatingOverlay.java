/*
 * Runs a short frame animation on a 1x1 opaque black View placed on the virtual display reported
 * by CarlinkServiceConnector. Each frame rotates the view 20 degrees and pulses its alpha until
 * targetFrames frames are drawn or it is stopped. startAnimation can be called from any thread: it
 * updates shared state under lock and posts the work to a main-looper handler. On that handler the
 * view is created lazily and attached, and animationTask drives the frames. stopAnimation detaches
 * the view and clears both references, so the next run builds a fresh view.
 */
package animation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.carlink.CarlinkServiceConnector;

import com.jalririx.common.utils.DisplayContextHelper;

public final class RotatingOverlay {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();
    /**
     * The window is 1 pixel wide and 1 pixel high; its gravity is set in the constructor.
     */
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(1, 1, 2999, 16777784, -3);
    public volatile boolean running = false;
    public int frame = 0;
    public int targetFrames = 0;
    public int frameIntervalMs = 50;
    /**
     * Time of the last accepted start, used for the 500 ms restart window in startAnimation.
     */
    public long lastStartTime = 0;

    public volatile WindowManager windowManager;
    public volatile View overlayView;

    public final Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            View view;
            // State is read under the lock, but the view is updated outside it, on the handler
            // thread.
            synchronized (lock) {
                if (!running || frame >= targetFrames) {
                    stopAnimation();
                    return;
                }
                view = overlayView;
            }
            if (view != null) {
                // At 20 degrees per frame, 18 frames make one full turn. The alpha is
                // sin(frame*0.4)*0.35+0.65, so it stays between 0.30 and 1.00: frame 0 gives 0.65,
                // and frame 4 gives about 1.0.
                view.setRotation(frame * 20.0f);
                view.setAlpha((float) (Math.sin(frame * 0.4f) * 0.35f + 0.65f));
            }
            frame++;
            handler.postDelayed(this, frameIntervalMs);
        }
    };

    /**
     * The instance is created when this holder class is first initialized, which the JVM does once
     * on the first getInstance call.
     */
    public static final class SingletonHolder {
        public static final RotatingOverlay INSTANCE = new RotatingOverlay();

        public static RotatingOverlay getInstance() {
            return INSTANCE;
        }
    }

    public static RotatingOverlay getInstance() {
        return SingletonHolder.getInstance();
    }

    public RotatingOverlay() {
        layoutParams.gravity = Gravity.TOP | Gravity.END;
    }

    public final void attachView() {
        synchronized (lock) {
            // Does nothing until ensureView has set both fields.
            if (windowManager == null || overlayView == null) return;
            // The view is only added if it has no parent yet. An addView failure is ignored, and
            // the animation then runs on a detached view.
            if (overlayView.getParent() == null) {
                try {
                    windowManager.addView(overlayView, layoutParams);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Double-checked: the fast path skips the lock once both fields are set. Returns false when
     * the display id is 0 or less or no display context can be made, and then nothing is assigned.
     */
    public final boolean ensureView() {
        if (overlayView != null && windowManager != null) return true;
        synchronized (lock) {
            if (overlayView != null && windowManager != null) return true;
            int id = CarlinkServiceConnector.getInstance().getVirtualDisplayId();
            if (id <= 0) return false;
            // Uses the same window type value as the layout params.
            Context context = DisplayContextHelper.createDisplayContext(id, 2999);
            if (context == null) return false;
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            View view = new View(context);
            view.setBackgroundColor(0xFF000000);
            windowManager = manager;
            overlayView = view;
            return true;
        }
    }

    /**
     * Runs on the main thread. If no view can be made, stopAnimation clears running so later
     * frames stop.
     */
    public final void startAnimationOnMain() {
        if (!ensureView()) {
            stopAnimation();
            return;
        }
        attachView();
        // Removing first keeps only one animationTask chain posted.
        handler.removeCallbacks(animationTask);
        handler.post(animationTask);
    }

    /**
     * Example: a call at t=1000 ms and another at t=1300 ms while running. The second call is
     * within 500 ms, so it only resets frame and the parameters and posts nothing, and the current
     * chain continues with the new target. A call when not running or 500 ms or more later posts
     * startAnimationOnMain, which restarts the chain.
     */
    public void startAnimation(int targetFrames, int frameIntervalMs) {
        long now = System.currentTimeMillis();
        synchronized (lock) {
            long elapsed = now - lastStartTime;
            if (running && elapsed < 500) {
                frame = 0;
                this.targetFrames = targetFrames;
                this.frameIntervalMs = frameIntervalMs;
                lastStartTime = now;
                return;
            } else {
                running = true;
                lastStartTime = now;
            }
            this.targetFrames = targetFrames;
            this.frameIntervalMs = frameIntervalMs;
            frame = 0;
        }
        handler.post(this::startAnimationOnMain);
    }

    /**
     * Can be called on any thread, but it removes the view directly; stopOnMain posts it to the
     * main thread instead.
     */
    public final void stopAnimation() {
        synchronized (lock) {
            running = false;
            handler.removeCallbacks(animationTask);
            if (windowManager != null && overlayView != null) {
                try {
                    if (overlayView.getParent() != null)
                        windowManager.removeViewImmediate(overlayView);
                } catch (Exception ignored) {
                }
            }
            // References are cleared even if removal failed, so ensureView creates a new view and
            // window manager next time.
            overlayView = null;
            windowManager = null;
            frame = 0;
        }
    }

    public void stopOnMain() {
        handler.post(this::stopAnimation);
    }
}
