package ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.ShadowMMKV;

/** The update dialog follows the day/night switch each time it is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class UpdateAppDialogTest {
    @After
    public void tearDown() {
        DayNightHelper.instance = null;
    }

    @Test
    public void dialogShownAgainTurnsToNight() {
        Application app = RuntimeEnvironment.getApplication();
        DayNightHelper.getInstance().userMode = 2;
        UpdateAppDialog dialog = new UpdateAppDialog(app, R.style.UpdateAppDialog);
        dialog.show();
        dialog.dismiss();
        dialog.show();

        DayNightHelper.getInstance().userMode = 3;
        LiveEventBus.get("action_day_night_switch").post("action_day_night_switch");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getColor(R.color.view_text_night), dialog.titleView.getCurrentTextColor());
    }
}
