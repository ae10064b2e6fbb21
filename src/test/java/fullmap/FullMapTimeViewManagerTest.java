package fullmap;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Display;

import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class FullMapTimeViewManagerTest {
    @Test
    public void aReleaseBeforeTheDelayedAddLeavesNoClock() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        FullMapTimeViewManager manager = new FullMapTimeViewManager();

        manager.scheduleAddTimeView(Display.DEFAULT_DISPLAY);
        manager.scheduleRelease();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertNull(manager.timeView);
    }
}
