package seldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Screen-border correction: a car that reports the usable part of its screen (edges in percent)
 * gets an overlay on the cast display whose picture is inset by those edges; the corrected virtual
 * display is made on that picture's surface and touches outside it are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class SeldeDorHelperTest {

    @Test
    public void carBordersInsetTheCorrectedDisplay() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        VirtualDisplay cast = app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("cast", 1000, 500, 160, null, 0);
        CorrectionModel model = new CorrectionModel(new SeldeDorConfig(10, 90, 10, 90, 1, true), 1000, 500);
        List<VirtualDisplay> created = new ArrayList<>();

        SeldeDorHelper helper = new SeldeDorHelper(app, model, cast.getDisplay(), 1000, 500, 160, 160,
                created::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(helper, SeldeDorHelper.Companion.getInstance());
        WindowManager overlays = app.createWindowContext(cast.getDisplay(),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null).getSystemService(WindowManager.class);
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(overlays)).getViews();
        assertEquals(1, windows.size());
        TextureView picture = windows.get(0).findViewById(R.id.texture_screen_correction);
        ConstraintLayout.LayoutParams margins = (ConstraintLayout.LayoutParams) picture.getLayoutParams();
        assertEquals(100, margins.getMarginStart());
        assertEquals(50, margins.topMargin);

        // The overlay is drawn: its picture's surface comes up at the inset size.
        picture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 800, 400);
        assertEquals(1, created.size());
        assertEquals(800, created.get(0).getDisplay().getWidth());
        assertEquals(created.get(0).getDisplay().getDisplayId(), helper.getDisplayId());

        MotionEvent.PointerCoords inside = helper.toPointerCoords(150, 100);
        assertNotNull(inside);
        assertEquals(50f, inside.x, 0f);
        assertEquals(50f, inside.y, 0f);
        assertNull(helper.toPointerCoords(50, 100));

        helper.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SeldeDorHelper.Companion.getInstance());
    }

    @Test
    public void densityChangeKeepsTheResizedPicture() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        VirtualDisplay cast = app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("cast", 1000, 500, 160, null, 0);
        List<VirtualDisplay> created = new ArrayList<>();
        SeldeDorHelper helper = new SeldeDorHelper(app, new CorrectionModel(
                new SeldeDorConfig(10, 90, 10, 90, 1, true), 1000, 500), cast.getDisplay(), 1000, 500, 160, 160,
                created::add);
        TextureView.SurfaceTextureListener picture = pictureOf(app, cast);
        picture.onSurfaceTextureAvailable(new SurfaceTexture(false), 800, 400);

        picture.onSurfaceTextureSizeChanged(new SurfaceTexture(false), 600, 300);
        helper.resize(1000, 500, 240);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(600, created.get(0).getDisplay().getWidth());
        helper.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void restartReleasesTheOldDisplayAndKeepsTheNewHelper() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        DisplayManager displays = app.getSystemService(DisplayManager.class);
        VirtualDisplay cast = displays.createVirtualDisplay("cast", 1000, 500, 160, null, 0);
        CorrectionModel model = new CorrectionModel(new SeldeDorConfig(10, 90, 10, 90, 1, true), 1000, 500);
        SeldeDorHelper old = new SeldeDorHelper(app, model, cast.getDisplay(), 1000, 500, 160, 160, d -> { });
        pictureOf(app, cast).onSurfaceTextureAvailable(new SurfaceTexture(false), 800, 400);
        int oldId = old.getDisplayId();

        old.destroy();
        SeldeDorHelper renewed = new SeldeDorHelper(app, model, cast.getDisplay(), 1000, 500, 160, 160, d -> { });
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(displays.getDisplay(oldId));
        assertSame(renewed, SeldeDorHelper.Companion.getInstance());
        renewed.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextureView.SurfaceTextureListener pictureOf(Application app, VirtualDisplay cast) {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager overlays = app.createWindowContext(cast.getDisplay(),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null).getSystemService(WindowManager.class);
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(overlays)).getViews();
        TextureView picture = windows.get(windows.size() - 1).findViewById(R.id.texture_screen_correction);
        return picture.getSurfaceTextureListener();
    }
}
