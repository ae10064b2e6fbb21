package com.jalririx.launcher.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Quick apps on the dock: an app moves from the app list to the dock and back; the dock takes at
 * most four.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class AppViewModelTest {

    private static ApplicationInfo app(String pkg) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        return info;
    }

    private static List<String> names(List<ApplicationInfo> apps) {
        List<String> out = new ArrayList<>();
        for (ApplicationInfo a : apps) {
            out.add(a.packageName);
        }
        return out;
    }

    @Test
    public void appsMoveBetweenListAndDockAndTheDockHoldsFour() {
        List<ApplicationInfo> all = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            all.add(app("app" + i));
        }
        AppViewModel.setDockApps(new ArrayList<>());
        AppViewModel.setAppList(new ArrayList<>(all));
        AppViewModel model = new AppViewModel();

        for (int i = 0; i < 5; i++) {
            model.addToDock(all.get(i));
        }
        assertEquals(Arrays.asList("app0", "app1", "app2", "app3"), names(AppViewModel.getDockApps().getValue()));
        assertEquals(Arrays.asList("app4", "app5"), names(AppViewModel.getAppList().getValue()));

        model.removeFromDock(all.get(1));
        assertEquals(Arrays.asList("app0", "app2", "app3"), names(AppViewModel.getDockApps().getValue()));
        assertEquals(Arrays.asList("app1", "app4", "app5"), names(AppViewModel.getAppList().getValue()));
    }
}
