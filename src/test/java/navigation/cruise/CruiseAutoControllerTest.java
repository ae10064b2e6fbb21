package navigation.cruise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;

import location.speed.LocationSpeedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class CruiseAutoControllerTest {
    @Test
    public void fastSamplesPastTheThresholdOpenTheCruiseMapOnce() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        AtomicInteger stops = new AtomicInteger();
        CruiseAutoController controller = new CruiseAutoController(app, 1_000) {
            @Override
            public void stopCruse() {
                stops.incrementAndGet();
                super.stopCruse();
            }
        };
        LocationSpeedHelper.SpeedStats fast = new LocationSpeedHelper.SpeedStats(0, 5f, 5f, 0, 5f);

        controller.onSpeedChanged(fast);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_000));
        controller.onSpeedChanged(fast);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        controller.onSpeedChanged(fast);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, stops.get());
    }
}
