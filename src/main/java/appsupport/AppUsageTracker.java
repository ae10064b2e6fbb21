package appsupport;

import android.app.NotificationManager;
import android.content.Context;

import com.jalririx.common.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps launched on the car during the current session; the session's usage notification is
 * dropped when the session ends.
 */
public final class AppUsageTracker {
    public static final int NOTIFICATION_ID = 0x5A7;
    private static final AppUsageTracker INSTANCE = new AppUsageTracker();

    private final List<String> launches = new ArrayList<>();

    private AppUsageTracker() {
    }

    public static AppUsageTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void recordLaunch(String packageName) {
        launches.remove(packageName);
        launches.add(0, packageName);
    }

    public synchronized void cancelNotification() {
        launches.clear();
        NotificationManager manager = (NotificationManager) BaseApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
