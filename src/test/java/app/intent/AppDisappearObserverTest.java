package app.intent;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.common.ShadowMMKV;
import app.foreground.TopAppChangedObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class AppDisappearObserverTest {

    @Test
    public void switchingBetweenTwoActivitiesOfTheAppKeepsItInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        List<String> states = new ArrayList<>();
        AppDisappearObserver.AppStateListener listener = new AppDisappearObserver.AppStateListener() {
            @Override
            public void onAppForeground() {
                states.add("foreground");
            }

            @Override
            public void onAppBackground() {
                states.add("background");
            }
        };
        AppDisappearObserver observer = new AppDisappearObserver();
        observer.init(app);
        AppDisappearObserver.observers.add(listener);
        try {
            observer.packageListener.onAppChanged(pkg, pkg + ".HomeActivity", "com.example.other");
            observer.packageListener.onAppChanged(pkg, pkg + ".SettingsActivity", pkg);
            assertEquals(List.of("foreground"), states);
            observer.packageListener.onAppChanged("com.example.other", "com.example.other.Main", pkg);
        } finally {
            AppDisappearObserver.observers.remove(listener);
            TopAppChangedObserver.getInstance().removeListener(observer.packageListener);
        }

        assertEquals(List.of("foreground", "background"), states);
    }
}
