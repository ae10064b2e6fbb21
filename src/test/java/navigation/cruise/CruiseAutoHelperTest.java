package navigation.cruise;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class CruiseAutoHelperTest {
    @Test
    public void aCancelOnTheMainThreadDropsTheQueuedStart() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        WorkModeHelper.getInstance().workMode = 1;
        try {
            CruiseAutoHelper helper = new CruiseAutoHelper(new Handler(Looper.getMainLooper()));
            helper.startCruise(12_000, 100);
            CruiseAutoController controller = helper.mCruiseAuto;

            helper.cancelCruiseOnMainThread();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            assertNull(controller.speedMonitor.listener);
        } finally {
            WorkModeHelper.getInstance().workMode = 0;
        }
    }
}
