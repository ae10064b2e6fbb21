/*
 * Tracks the system's active media sessions and keeps the shared MediaControllerMgr pointed at one
 * app to control. init registers a session listener and starts a first scan. Each scan runs on
 * MediaTaskExecutor: it converts the framework controllers to compat controllers, drops filtered
 * packages, groups the rest by package and posts each group to the main thread. A refresh posted
 * after those groups picks the current package, or may ask MediaServiceManager to connect to the
 * target package. release unregisters the listener and clears the state that later scans depend
 * on.
 */
package ra;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtil;

import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import media.MediaServiceManager;
import app.media7.MediaTaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SysMediaController {
    /**
     * Created lazily by getInstance; volatile so that the double-checked locking there only ever
     * publishes a fully constructed object.
     */
    public static volatile SysMediaController instance;
    /**
     * Main-looper handler created in init. Every group update and refresh is posted through it, so
     * they run on the main thread in the order they were posted.
     */
    public Handler handler;
    public Context context;
    /**
     * Fallback package set by init. selectController prefers it when CarThirdAppsManager reports
     * it available, and updateController may connect to it.
     */
    public String targetPackage;
    public MediaSessionManager sessionManager;

    /**
     * Packages whose sessions notifyMapChange drops, whatever CarThirdAppsManager reports for
     * them.
     */
    public static final List<String> excludedPackages = new ArrayList<>(Arrays.asList(
        "tv.danmaku.bili", "tv.danmaku.bilibilihd", "com.duowan.kiwi",
        "com.miui.carlink"));

    /**
     * Receives the new list of active controllers and hands the processing to MediaTaskExecutor
     * instead of doing it inside the callback.
     */
    public final MediaSessionManager.OnActiveSessionsChangedListener sessionsListener =
        controllers -> MediaTaskExecutor.execute(() -> dispatchSessions(this, controllers));

    public static SysMediaController getInstance() {
        if (instance == null) {
            synchronized (SysMediaController.class) {
                if (instance == null) {
                    instance = new SysMediaController();
                }
            }
        }
        return instance;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    /**
     * Preference order: first a controller that MediaControllerMgr reports as playing. Next, if
     * the target package is available, that package's controller, or null with no further
     * fallback. Last, the only supported controller when exactly one exists. For example, two
     * supported controllers, none playing and an unavailable target give null.
     */
    public final MediaController2 selectController() {
        if (context == null) {
            LogUtils.d("SysMediaSessionMgr", "context is empty");
            return null;
        }

        List<MediaController2> supportControllerList =
            MediaControllerMgr.getInstance().getControllers();

        // An empty list is only logged. The playing and target checks below still run, and the
        // single-controller branch then cannot match.
        if (supportControllerList.isEmpty()) {
            LogUtils.d("SysMediaSessionMgr", "supportControllerList is empty");
        }

        MediaController2 playingController =
            MediaControllerMgr.getInstance().findPlayingController();
        if (playingController != null) {
            LogUtils.d("SysMediaSessionMgr", "return MediaControllerCompat playing "
                + playingController.getPackageName());
            return playingController;
        }

        if (CarThirdAppsManager.getNormalInstance().isAvailable(targetPackage)) {
            MediaController2 usedController =
                MediaControllerMgr.getInstance().getController(targetPackage);
            if (usedController != null) {
                LogUtils.d("SysMediaSessionMgr", "return Used MediaControllerCompat " + targetPackage);
                return usedController;
            }
            LogUtils.d("SysMediaSessionMgr", "change the dock icon " + targetPackage);
            // A null here lets updateController decide whether to connect to the target package.
            return null;
        }
        if (supportControllerList.size() == 1) {
            MediaController2 onlyOneController = supportControllerList.get(0);
            if (onlyOneController == null) {
                return null;
            }

            LogUtils.d("SysMediaSessionMgr", "return "
                + "The only MediaControllerCompat " + onlyOneController.getPackageName());
            return onlyOneController;
        }

        return null;
    }

    public void init(@NonNull Context context, String defaultPackage) {
        // A non-null session manager marks an earlier init that has not been released. Repeated
        // calls therefore keep the first context and package, and register the listener only once.
        if (sessionManager != null) {
            return;
        }
        targetPackage = defaultPackage;
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        LogUtils.d("SysMediaSessionMgr", "initSysMediaController: mHandler=" + handler);
        sessionManager = ((MediaSessionManager) context.getSystemService(
            Context.MEDIA_SESSION_SERVICE));
        sessionManager.addOnActiveSessionsChangedListener(sessionsListener, null);
        // First scan of the sessions that are already active. After they are dispatched, a
        // main-thread step passes the playing controller's package, if there is one, to
        // pauseOtherApps.
        MediaTaskExecutor.execute(() -> {
            List<MediaController> sessions = sessionManager.getActiveSessions(null);
            dispatchSessions(this, sessions);
            ThreadUtil.postToMainThread(() -> {
                MediaController2 playingController = MediaControllerMgr.getInstance().findPlayingController();
                if (playingController != null) {
                    MediaControllerMgr.getInstance().pauseOtherApps(playingController.getPackageName());
                }
            });
        });
    }

    /**
     * After release, handleSessions and toCompatControllers see a null context and do nothing, and
     * dispatchToApp posts nothing if reached, since handler is null.
     */
    public void release() {
        context = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (sessionManager != null) {
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            sessionManager = null;
        }
    }

    @WorkerThread
    public final void handleSessions(List<MediaController> sessions) {
        notifyMapChange(toCompatControllers(context, sessions));
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // This is posted on the same main-looper handler after the per-package groups from
            // notifyMapChange, so updateController runs only after MediaControllerMgr has received
            // them.
            currentHandler.post(this::refreshDeferred);
        }
    }

    @WorkerThread
    public final void notifyMapChange(List<MediaControllerCompat> allMediaControllers) {
        if (allMediaControllers == null) {
            return;
        }

        // Maps each package name to its controllers in input order. A package with several
        // sessions gets one list that holds all of them.
        Map<String, List<MediaControllerCompat>> infoMap = new HashMap<>();
        // 遍历传入的 MediaController 列表，根据条件将其放入到对应的组中
        for (int i = 0; i < allMediaControllers.size(); i++) {
            MediaControllerCompat controller = allMediaControllers.get(i);
            if (controller == null) {
                continue;
            }

            String pkg = controller.getPackageName();
            boolean isAvailable = CarThirdAppsManager.getNormalInstance().isAvailable(pkg);
            boolean hasAppType = CarThirdAppsManager.getNormalInstance().hasAppType(pkg, "media_app");
            // Skips packages that CarThirdAppsManager reports available but not of type media_app,
            // and the excluded packages. For example, an available package without media_app is
            // skipped, while a package that is not available at all is kept.
            if ((isAvailable && !hasAppType) || excludedPackages.contains(pkg)) {
                continue;
            }

            List<MediaControllerCompat> controllers = infoMap.get(pkg);
            if (controllers == null) {
                controllers = new ArrayList<>();
            }

            controllers.add(controller);
            infoMap.put(pkg, controllers);
        }

        // 遍历每个分组，通知对应的组
        for (String pack : infoMap.keySet()) {
            List<MediaControllerCompat> mediaControllers = infoMap.get(pack);
            if (mediaControllers == null) {
                continue;
            }

            // Each package gets its own main-thread post. Packages missing from this scan get no
            // post at all.
            dispatchToApp(pack, mediaControllers);
        }
    }

    public final void dispatchToApp(String pack, List<MediaControllerCompat> mediaControllers) {
        // Requires init to have run; with a null handler nothing is posted.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.post(() -> notifyControllers(pack, mediaControllers));
        }
    }

    /**
     * Runs on the main thread through dispatchToApp and gives MediaControllerMgr the complete list
     * for one package.
     */
    public static void notifyControllers(
        String packName,
        List<MediaControllerCompat> mediaControllers
    ) {
        MediaControllerMgr.getInstance().addControllerList(packName, mediaControllers);
    }

    private void refreshDeferred() {
        updateController();
    }

    /**
     * Static bridge that the session listener and init's first scan use to call handleSessions on
     * the given instance.
     */
    public static void dispatchSessions(
        SysMediaController manager,
        List<MediaController> sessions
    ) {
        manager.handleSessions(sessions);
    }

    @UiThread
    public final void updateController() {
        // 如果已有控制器且有元数据，则不需要重新选择
        MediaController2 currentController = MediaControllerMgr.getInstance().getCurrentController();

        if (currentController != null && currentController.getMetadata() != null) {
            return;
        }

        // Reached only when there is no current controller or it has no metadata.
        MediaController2 mediaController = selectController();
        if (mediaController == null) {
            LogUtils.d("SysMediaSessionMgr", "updateMediaController: " + targetPackage);
            // 指定应用已安装且受支持时，尝试连接此应用
            if (CarThirdAppsManager.getNormalInstance().isSupportedInstalledApp(targetPackage)) {
                MediaControllerMgr.getInstance().setCurrentPackage(targetPackage);
                LogUtils.d("SysMediaSessionMgr", "try connecting to a used app " + targetPackage);
                MediaServiceManager.getInstance().connect(targetPackage);
            }
        } else {
            // A selected controller only changes the current package; no connect call is made for
            // it.
            MediaControllerMgr.getInstance().setCurrentPackage(mediaController.getPackageName());
        }
    }

    /**
     * Returns null for a null context or list. Otherwise it returns a list that may be shorter
     * than sessions, because failed conversions are dropped; an empty input gives an empty list.
     */
    public final List<MediaControllerCompat> toCompatControllers(
        Context context,
        List<MediaController> sessions
    ) {
        if (context == null || sessions == null) {
            return null;
        }

        List<MediaControllerCompat> controllerCompatList = new ArrayList<>();
        for (MediaController controller : sessions) {
            MediaControllerCompat controllerCompat = toCompatController(context, controller);
            if (controllerCompat != null) {
                controllerCompatList.add(controllerCompat);
            }
        }
        return controllerCompatList;
    }

    public final MediaControllerCompat toCompatController(Context context, MediaController controller) {
        if (context == null || controller == null) {
            return null;
        }

        // The compat controller is built from the framework session token. Any exception is logged
        // and becomes null, so one bad session does not abort the whole scan.
        MediaSession.Token token = controller.getSessionToken();
        try {
            return new MediaControllerCompat(context,
                MediaSessionCompat.Token.fromToken(token));
        } catch (Exception e) {
            LogUtils.d("SysMediaSessionMgr", "toMediaControllerCompat failed !  " + e.getMessage());
            return null;
        }
    }
}
