/*
 * Keeps one lazily created shared object holding a Surface with its width and height, a
 * main-looper Handler and a PixelCopy finish listener. The listener reports completion through
 * copyDoneSignal, which starts with no permits, so a thread that acquires it blocks until a copy
 * succeeds. Surface and size are plain fields, set and read through the accessors without locking.
 */
package app.capture;

import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Surface;

import com.jalririx.common.utils.LogUtils;

import java.util.concurrent.Semaphore;

public class DisplayInfo {
    /**
     * Volatile so the double-checked creation in getInstance never hands other threads a partly
     * built object.
     */
    public static volatile DisplayInfo instance;
    public final Semaphore copyDoneSignal = new Semaphore(0);
    public final PixelCopyListener pixelCopyListener = new PixelCopyListener();
    public final Handler handler;
    public int width;
    public int height;
    public Surface surface;

    public static DisplayInfo getInstance() {
        // The second null check inside the lock stops two racing callers from each creating an
        // instance.
        if (instance == null) {
            synchronized (DisplayInfo.class) {
                if (instance == null) {
                    instance = new DisplayInfo();
                }
            }
        }
        return instance;
    }

    {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public int getHeight() {
        return height;
    }

    public PixelCopyListener getPixelCopyListener() {
        return pixelCopyListener;
    }

    public Surface getSurface() {
        return surface;
    }

    public int getWidth() {
        return width;
    }


    public void setHeight(int i) {
        height = i;
    }

    public void setSurface(Surface mSurface) {
        surface = mSurface;
    }

    public void setWidth(int i) {
        width = i;
    }

    public class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
        @Override
        public void onPixelCopyFinished(int copyResult) {
            LogUtils.logDebug("CastCaptureConfig", "[getScreenshot] onPixelCopyFinished copyResult: " + copyResult);
            // 0 is PixelCopy.SUCCESS; any other result is only logged and releases no permit.
            if (copyResult == 0) {
                copyDoneSignal.release();
            }
        }
    }
}
