/*
 * Tracks which app package is on top and reports each change to a TopAppListener. Foreground
 * callbacks from ForegroundWatcher post message 0 to a ChangeHandler that runs on the looper of
 * the handler passed in, with the pid in arg1 and the uid in arg2. The handler resolves the
 * package name from the pid and falls back to the current top component. Exempt packages are
 * dropped. Any other new non-empty name is reported and stored in topPackage. start must run
 * before callbacks arrive, because it resets topPackage and registers this watcher.
 */
package app.state;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

import util.CarStateManager;

public class AppStateWatcher extends ForegroundWatcher {
    public static final String[] EXEMPT_PACKAGES = {
            "com.xiaomi.gamecenter.sdk.service",
            "com.qiyi.video.sdkplayer",
            "com.miui.securitycenter"
    };
    /**
     * Matches exact package names only; a message that resolves to one of these is ignored and
     * leaves topPackage untouched.
     */
    public static final List<String> EXEMPT_PACKAGE_LIST = Arrays.asList(EXEMPT_PACKAGES);
    public boolean started;
    public Handler handler;
    public ActivityManager activityManager;
    public String topPackage;
    public TopAppListener listener;

    public AppStateWatcher(Context context, Handler handler, TopAppListener listener) {
        // Only the looper of the given handler is used; messages go to a new ChangeHandler, so the
        // caller's handler never sees them.
        this.handler = new ChangeHandler(handler.getLooper());
        this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        this.listener = listener;
    }

    public void forceUpdate() {
        // Passing -1 as the pid makes handleMessage skip the pid lookup and read the top component
        // directly.
        Message msg = Message.obtain(handler, 0, -1, 0);
        msg.sendToTarget();
    }

    @Override
    public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
        if (foregroundActivities) {
            // Drops any change still queued so that only the newest foreground pid is resolved.
            handler.removeMessages(0);
            Message msg = Message.obtain(handler, 0, pid, uid);
            msg.sendToTarget();
        } else {
            forceUpdate();
        }
    }

    public void start() {
        try {
            // keeps the checked RemoteException catch valid
            if (false) {
                throw (RemoteException) null;
            }
            // Clearing the last known package makes the first resolved package after start count
            // as a change.
            this.topPackage = null;
            register(this);
            this.started = true;
        } catch (RemoteException e) {
            LogUtils.error("AppStateWatcher", "start fail: " + e.getLocalizedMessage());
        }
    }

    public void stop() {
        if (this.started) {
            try {
                // keeps the checked RemoteException catch valid
                if (false) {
                    throw (RemoteException) null;
                }
                unregister(this);
                handler.removeMessages(0);
            } catch (RemoteException e) {
                LogUtils.error("AppStateWatcher", "stop fail: " + e.getLocalizedMessage());
            }
        }
    }

    public interface TopAppListener {
        void onTopAppChanged(String current, String previous);
    }

    public class ChangeHandler extends Handler {
        public ChangeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                String packageName = null;
                final int pid = message.arg1;
                try {
                    // Pids of zero or below, such as the -1 from forceUpdate, go straight to the
                    // top-component fallback.
                    if (pid > 0) {
                        packageName = CarStateManager.getPackageNameByPid(activityManager, pid);
                        LogUtils.debug("AppChangedListener", "get package name by pid:" + packageName);
                    }
                } catch (Exception ignored) {
                }
                if (TextUtils.isEmpty(packageName)) {
                    final ComponentName topComponent = CarStateManager.getTopComponent();
                    if (topComponent != null) {
                        packageName = topComponent.getPackageName();
                        LogUtils.debug("AppChangedListener", "get package name by top component:" + packageName);
                    }
                }
                // A null name is not in the list, so it passes on to the empty check below.
                if (AppStateWatcher.EXEMPT_PACKAGE_LIST.contains(packageName)) {
                    return;
                }
                LogUtils.debug("AppChangedListener", "packageName:" + packageName + ",current:" + topPackage);
                // For example, with topPackage "a", a message resolving to "b" reports ("b", null)
                // and stores "b"; a second "b" reports nothing. The previous package is always
                // passed as null.
                if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(topPackage, packageName)) {
                    if (listener != null) {
                        listener.onTopAppChanged(packageName, null);
                    }
                    topPackage = packageName;
                }
            }
        }
    }
}
