package screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Screenshot of the car display: the capture is shown as a shrinking, shaking thumbnail that slides
 * out by itself or on a tap, and is saved when the preview closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class CaptureScreenshotManagerTest {

    @Test
    public void captureAfterTheCarDisplayLeftIsDropped() {
        Bitmap shot = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);

        CaptureScreenshotManager.getInstance().postPreview(shot);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shot.isRecycled());
    }

    @Test
    public void tapDuringTheShakeClosesThePreviewOnce() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        ScreenshotPreviewDialog preview = new ScreenshotPreviewDialog(app);
        AtomicInteger closed = new AtomicInteger();
        preview.setDismissListener(closed::incrementAndGet);
        preview.showPreview(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        while (!preview.shakeAnimator.isRunning()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        preview.findViewById(R.id.root_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, closed.get());
    }
}
