/*
 * Captures the car display into a bitmap, shows it in a floating preview dialog, and saves it to
 * the album when that preview is dismissed. Capture runs as a task submitted through ThreadUtil,
 * and showing the result is posted to the main thread. On API 34 exactly, capture uses the
 * helper's screenshot call; on other releases, PixelCopy copies the DisplayInfo surface and waits
 * on its semaphore. screenshot and preview hold the bitmap and dialog currently in use, and
 * releasePreview and clear recycle the bitmap and drop both.
 */
package screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Display;
import android.view.PixelCopy;
import android.view.Surface;

import app.capture.DisplayInfo;

import app.carlink.CarlinkServiceConnector;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.common.utils.ThreadUtil;

import java.util.concurrent.TimeUnit;

public final class CaptureScreenshotManager {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile CaptureScreenshotManager instance;
    public ScreenshotPreviewDialog preview;
    public Bitmap screenshot;
    private static final String TAG = "CaptureScreenshotManager";

    public static CaptureScreenshotManager getInstance() {
        if (instance == null) {
            synchronized (CaptureScreenshotManager.class) {
                if (instance == null) {
                    instance = new CaptureScreenshotManager();
                }
            }
        }
        return instance;
    }

    public void doCaptureScreenshot() {
        Display display = CarlinkServiceConnector.getInstance().getDisplay();
        if (display == null) {
            LogUtils.error(TAG, "[doCaptureScreenshot]:display is null");
            return;
        }
        // A capture is refused while a preview is showing. showPreview checks again, because the
        // state can change while the capture runs.
        if (preview != null && preview.isShowing()) {
            LogUtils.d(TAG, "[doCaptureScreenshot]:dialog is showing");
            return;
        }
        doCaptureDisplay();
    }

    public final void doCaptureDisplay() {
        LogUtils.info(TAG, "[doCaptureDisplay]");
        ThreadUtil.submitTask(this::captureAndStore);
    }

    private void captureAndStore() {
        Bitmap bitmap;
        // Only API 34 exactly takes this path; both earlier and later releases use PixelCopy.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            DisplayInfo instance = DisplayInfo.getInstance();
            bitmap = screenshotU(instance.getWidth(), instance.getHeight());
        } else {
            // Blocks the worker for up to 1000 ms waiting for the copy.
            bitmap = getScreenshot(1000);
        }
        if (bitmap != null) {
            postPreview(bitmap);
        } else {
            // A failed capture only logs, and nothing is shown.
            ThreadUtil.postToMainThread(this::onCaptureError);
        }
    }

    public final void postPreview(final Bitmap bitmap) {
        ThreadUtil.postToMainThread(() -> showPreview(bitmap));
    }

    public final void onCaptureError() {
        LogUtils.error(TAG, "[onCaptureError]: error");
    }

    /**
     * Runs as the dialog's dismiss callback. Saving comes before recycle, which frees the pixels.
     * saveBitmapToLocal tolerates null, e.g. when clear has already run.
     */
    private void releasePreview() {
        CaptureFileUtil.saveBitmapToLocal(this.screenshot);
        if (this.screenshot != null) {
            this.screenshot.recycle();
            this.screenshot = null;
        }
        this.preview = null;
    }

    private void showPreview(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtils.d(TAG, "[showScreenshotPreview] bitmap is null");
            return;
        }
        // A bitmap that arrives while a preview is showing is recycled at once and never saved.
        if (preview != null && preview.isShowing()) {
            LogUtils.d(TAG, "[showScreenshotPreview] dialog is showing");
            bitmap.recycle();
            return;
        }
        // A new dialog is built for each preview. It stays null when no display is available, and
        // the bitmap is then recycled.
        initPreviewDialog();
        if (preview == null) {
            LogUtils.d(TAG, "[showScreenshotPreview] preview is null");
            bitmap.recycle();
            return;
        }
        // From here the manager owns the bitmap until releasePreview or clear recycles it.
        this.screenshot = bitmap;
        preview.showPreview(bitmap);
    }

    /**
     * Recycles without saving, and drops the dialog reference without dismissing it.
     */
    public void clear() {
        LogUtils.d(TAG, "[clear]");
        if (this.screenshot != null) {
            this.screenshot.recycle();
            this.screenshot = null;
        }
        this.preview = null;
    }

    /**
     * Allocates an ARGB_8888 bitmap of the display size, at 4 bytes per pixel; for example,
     * 1920x720 needs about 5.5 MB. It then requests an asynchronous PixelCopy using DisplayInfo's
     * listener and handler, and blocks until a permit on copyDoneSignal is acquired or
     * timeoutMillis passes.
     */
    public final Bitmap getScreenshot(long timeoutMillis) {
        Bitmap bitmap = null;
        DisplayInfo instance = DisplayInfo.getInstance();
        if (instance == null) {
            LogUtils.d(TAG, "[getScreenshot] CarScreenshot has not init.");
            return null;
        }
        Surface surface = instance.getSurface();
        if (surface == null || !surface.isValid()) {
            LogUtils.d(TAG, "[getScreenshot] getScreenShot CarScreenshot surface is not init");
            return null;
        }
        int width = instance.getWidth();
        int height = instance.getHeight();
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            PixelCopy.request(surface, bitmap,
                    instance.getPixelCopyListener(), instance.getHandler());
            boolean acquire = instance.copyDoneSignal.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS);
            LogUtils.d(TAG, "[getScreenshot] result: " + acquire);
            if (acquire) {
                return bitmap;
            }
            LogUtils.error(TAG, "[getScreenShot] timeout.");
            return null;
        } catch (Exception e) {
            LogUtils.error(TAG, "[getScreenshot] screenshot occur exception: " + e);
            return null;
        }
    }


    /**
     * Checks its own API level so it can be called directly. The display is passed through even
     * when null.
     */
    public final Bitmap screenshotU(int screenWidth, int screenHeight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            LogUtils.error(TAG, "[screenshotU] Android U or above is required for screenshotU method.");
            return null;
        }

        Display display = CarlinkServiceConnector.getInstance().getDisplay();
        LogUtils.d(TAG, "[screenshotU]" + "  display:" + display);
        return MiuiCarReflector.getInstance(BaseApplication.getAppContext()).screenshot(
                screenWidth, screenHeight, display);
    }

    public final void initPreviewDialog() {
        Display display = CarlinkServiceConnector.getInstance().getDisplay();
        if (display == null) {
            LogUtils.d(TAG, "[initScreenshotPreDialog]:display is null");
            return;
        }
        Context displayContext;
        // On API 30 and later, the dialog gets a window context bound to the car display with
        // window type 2039, the same type the dialog sets on its own window. Older releases use
        // the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            displayContext = BaseApplication.getAppContext().createDisplayContext(display)
                    .createWindowContext(2039, null);
        } else {
            displayContext = BaseApplication.getAppContext();
        }
        this.preview = new ScreenshotPreviewDialog(displayContext);
        // Dismissal saves and then releases the bitmap through releasePreview.
        this.preview.setDismissListener(this::releasePreview);
    }

    public boolean isSwitchOn() {
        // Persisted under a fixed preference key, and false when never set.
        return SPUtils.getInstance().getBoolean(
                "capture_screen_shot_switch", false);
    }

    public void setSwitch(boolean isOn) {
        SPUtils.getInstance().put(
                "capture_screen_shot_switch", isOn);
    }

}
