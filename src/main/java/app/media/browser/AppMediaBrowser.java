/*
 * Connects to a media app's browser service and relays its connection state and browse results to
 * shared helpers, with createBrowser choosing a subclass per package. initMediaBrowser resolves
 * the app's browser service, builds a MediaBrowserCompat with root hints and connects. The
 * connection callback then registers a session controller and dispatches a play request, while
 * suspension and failure lead to reconnect scheduling or handleDisconnect. Subscriptions run as
 * SubscribeThread tasks on subscribeExecutor, and their results come back through
 * notifyChildrenLoaded and are posted to the main thread. Most methods return early while
 * mediaBrowser is null, which it is before initMediaBrowser and after disconnect.
 */
package app.media.browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaDescription;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;

import callback.MediaLoadCallback;
import app.media5.MediaCallbackHelper;
import error.ConnectionError;
import media.MediaServiceManager;
import media.MediaItem;
import reconnect.PlaybackController2;
import service.BaseQPlayService;
import app.media3.MediaControllerMgr;
import app.media7.MediaGeneralUtils;
import app.media7.MediaTimeoutThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppMediaBrowser extends BaseQPlayService {
    /**
     * Null until initMediaBrowser builds it and again after disconnect; tasks on the executor copy
     * it into a local before use because disconnect can clear it from the main thread in the
     * meantime.
     */
    public MediaBrowserCompat mediaBrowser;
    /**
     * Runs subscribe and unsubscribe tasks; release shuts it down and sets it to null, after which
     * subscribeInternal and unsubscribe return without doing anything.
     */
    public MediaTimeoutThreadExecutor subscribeExecutor = new MediaTimeoutThreadExecutor(10L, TimeUnit.SECONDS);
    /**
     * One callback instance is passed to the browser built in initMediaBrowser; its three methods
     * set the status code, register the controller and start or stop reconnect handling.
     */
    public final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {

        @Override
        public void onConnected() {
            LogUtils.d("AppMediaBrowser", "onConnected");
            // Subscribes to the root with no result callback, so the loaded children reach
            // notifyChildrenLoaded but no listener, and only when the controller is set to
            // subscribe on connect.
            if (playbackController.isSubscribeOnConnect()) {
                subscribeRoot(null);
            }
            // Status 0 marks a live connection; the disconnect paths set negative codes such as
            // -1000 or -1002 instead.
            setStatusCode(0);
            // Must follow the connection, since updateMediaController returns early unless
            // isConnected is already true.
            updateMediaController();
            MediaCallbackHelper.getInstance().dispatchPlayRequest(packageName);
            playbackController.setSuspended(false);
            playbackController.stop();
        }

        @Override
        public void onConnectionFailed() {
            LogUtils.error("AppMediaBrowser", "onConnectionFailed");
            // Reported as a disconnect not caused by a package change, so subclasses that rewrite
            // package-change disconnects keep code -1000 here.
            handleDisconnect(false);
        }

        @Override
        public void onConnectionSuspended() {
            LogUtils.d("AppMediaBrowser", "onConnectionSuspended");
            // A browser that is already gone, or that has reconnected by the time this runs, is
            // left alone.
            if (mediaBrowser == null) {
                return;
            }
            if (mediaBrowser.isConnected()) {
                return;
            }
            // Disconnects the browser but keeps the field set, so reconnectBrowser can later call
            // connect on the same instance.
            operateBrowser(false);
            playbackController.setSuspended(true);
            playbackController.scheduleReconnect(true);
            MediaCallbackHelper.getInstance().dispatchMediaReset(packageName);
        }
    };

    public AppMediaBrowser(@NonNull Context context, @NonNull String pkgName) {
        super(context, pkgName);
    }

    public static AppMediaBrowser createBrowser(@NonNull Context context, @NonNull String pkgName) {
        // Matches the exact package name; any other package gets the base browser with default
        // behaviour.
        switch (pkgName) {
            case "com.shinyv.cnr":
                return new CnrBrowser(context, pkgName);
            case "cmccwm.mobilemusic":
                return new MobileMusicBrowser(context, pkgName);
            case "com.kugou.android":
                return new KugouBrowser(context, pkgName);
            case "com.baidu.netdisk":
                return new BaiduBrowser(context, pkgName);
            case "com.netease.cloudmusic":
                return new NeteaseBrowser(context, pkgName);
            case "com.ifeng.fhdt":
                return new IfengBrowser(context, pkgName);
            default:
                return new AppMediaBrowser(context, pkgName);
        }
    }

    /**
     * Builds and connects the browser once per instance; if one already exists it only
     * re-announces a live connection, so repeated calls never create a second connection. It
     * returns without effect when context or package is empty, when the cast type is anything but
     * 1, or when the package exposes no browser service.
     */
    @UiThread
    public void initMediaBrowser() {
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtils.d("AppMediaBrowser", "initMediaBrowser: context or pkgName is empty");
            return;
        }

        int type = CarThirdAppsManager.getNormalInstance().getCastType(packageName);
        if (1 != type) {
            return;
        }

        if (mediaBrowser != null) {
            if (isConnected()) {
                setStatusCode(0);
                MediaCallbackHelper.getInstance().dispatchPlayRequest(packageName);
            }
            return;
        }

        // Dispatched only on the path that creates a new browser and before the service lookup, so
        // listeners see the app as stopped even when no service is then found.
        MediaCallbackHelper.getInstance().dispatchMediaStopped(packageName);

        // Resolves only services inside this package that declare the standard MediaBrowserService
        // action.
        Intent intent = new Intent("android.media.browse.MediaBrowserService");
        intent.setPackage(packageName);

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentServices(intent, 0);
        if (list.isEmpty()) {
            LogUtils.d("AppMediaBrowser", "initMediaBrowser: Services is empty");
            return;
        }

        String serviceName = pickServiceName(list);
        LogUtils.d("AppMediaBrowser", "list is " + serviceName);

        ComponentName comp = new ComponentName(packageName, serviceName);

        // The shared connectionCallback and the hints from the overridable createRootHints stay
        // fixed for this browser's lifetime.
        mediaBrowser = new MediaBrowserCompat(context, comp, connectionCallback, createRootHints(packageName));
        operateBrowser(true);
        // Started after connect is requested; onConnected stops it once the connection succeeds.
        playbackController.start();
    }

    public final void handleDisconnect(boolean disconnectByPackageChange) {
        // Uses code -1000 and the default disconnect error; subclasses may replace both in
        // notifyDisconnected when the flag is true.
        notifyDisconnected(-1000, disconnectByPackageChange, getDisconnectError());
        MediaServiceManager.getInstance().disconnect(packageName);

        // Drops this app's controller before updateCurrentFromPlaying runs, so the removed
        // controller is not among the candidates.
        MediaControllerMgr.getInstance().pauseAndRemove(packageName);
        MediaControllerMgr.getInstance().updateCurrentFromPlaying();
    }

    /**
     * Returns the first service whose class name contains "ucar" (case-sensitive), else the first
     * entry; for example services "x.MusicService" and "x.ucar.CarService" yield the second. The
     * caller must pass a non-empty list, as list.get(0) would throw otherwise.
     */
    public String pickServiceName(@NonNull List<ResolveInfo> list) {
        String ret = list.get(0).serviceInfo.name;
        if (list.size() > 1) {
            for (int j = 0; j < list.size(); j++) {
                String tmpName = list.get(j).serviceInfo.name;
                if (tmpName.contains("ucar")) {
                    return list.get(j).serviceInfo.name;
                }
            }
            return ret;
        } else {
            return ret;
        }
    }

    @NonNull
    public Bundle createRootHints(String pkgName) {
        Bundle ext = new Bundle();
        ext.putBoolean("android.service.media.extra.OFFLINE", true);
        ext.putBoolean("android.service.media.extra.RECENT", true);
        ext.putBoolean("android.service.media.extra.SUGGESTED", true);
        ext.putBoolean("UCAR", true);
        return ext;
    }

    /**
     * Hands the callback the extras of the page's final entry, or null for an empty list.
     */
    public final Bundle buildLastItemBundle(@NonNull List<MediaBrowserCompat.MediaItem> list) {
        if (!list.isEmpty()) {
            MediaBrowserCompat.MediaItem item = list.get(list.size() - 1);
            return MediaItem.from(item).getExtras();
        } else {
            return null;
        }
    }

    public final void initMediaBrowserAsync() {
        // Posted because initMediaBrowser is marked @UiThread; connect relies on this so callers
        // on any thread can start a connection.
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                initMediaBrowser();
            }
        });
    }

    @Override
    public void connect() {
        initMediaBrowserAsync();
    }

    public final void updateMediaController() {
        if (!isConnected()) {
            return;
        }
        // May be null if controller creation fails, and is passed to registerController as is.
        final MediaControllerCompat controller = getMediaController();
        MediaControllerMgr.getInstance().registerController(controller);
    }


    @Nullable
    @Override
    public MediaControllerCompat getMediaController() {
        if (!isConnected()) {
            return null;
        }

        // Builds a new controller from the session token on every call instead of caching one; any
        // exception during creation is logged and yields null.
        try {
            return new MediaControllerCompat(context, mediaBrowser.getSessionToken());
        } catch (Exception e) {
            LogUtils.error("AppMediaBrowser", "createMediaController error: " + e.getMessage());
            return null;
        }
    }

    public final void notifyChildrenLoaded(String parentId, int pageIndex, List<MediaBrowserCompat.MediaItem> list, Bundle options, @Nullable MediaLoadCallback callback) {
        // Results that arrive after the browser has disconnected are dropped without reaching the
        // callback.
        if (!isConnected()) {
            return;
        }
        int errorCode = 0;
        String errorMsg = "";
        // Error code and message come from the options bundle when present, else 0 and an empty
        // string; with options but no message key the message is null.
        if (options != null) {
            errorCode = options.getInt("ucar.media.bundle.ERROR_CODE", 0);
            errorMsg = options.getString("ucar.media.bundle.ERROR_MESSAGE");
        }
        // A parent id of "noPermissions" forces -1001 whatever the options said.
        if ("noPermissions".equals(parentId)) {
            errorCode = -1001;
        }
        // Copies the children, a null list becoming empty, so later changes to the service's list
        // do not reach the posted callback.
        final List<MediaBrowserCompat.MediaItem> itemList = list != null ? new ArrayList<>(list) : new ArrayList<>();
        // Root status is decided by comparing with the browser's current root id, so the same
        // callback can serve root and child pages.
        if (parentId.equals(mediaBrowser.getRoot())) {
            LogUtils.d("AppMediaBrowser", "is root: " + parentId + " errCode: " + errorCode);
            notifyChildrenResult(callback, true, pageIndex, itemList, errorCode, errorMsg);
        } else {
            LogUtils.d("AppMediaBrowser", "is not root: " + parentId + " errCode: " + errorCode);
            notifyChildrenResult(callback, false, pageIndex, itemList, errorCode, errorMsg);
        }
    }

    /**
     * Stops the controller, records errCode as the status and dispatches the error; several
     * subclasses override this to replace the code and error when disconnectByPackageChange is
     * true.
     */
    public void notifyDisconnected(int errCode, boolean disconnectByPackageChange, ConnectionError error) {
        playbackController.stop();
        setStatusCode(errCode);
        MediaCallbackHelper.getInstance().dispatchError(packageName, error);
    }

    @Override
    public int getBrowserType() {
        // Base type is 0; some subclasses report 1.
        return 0;
    }

    public final void notifyChildrenResult(@Nullable MediaLoadCallback callback, boolean isRoot, int pageIndex, @NonNull List<MediaBrowserCompat.MediaItem> itemList, int errorCode, String errorMsg) {
        // Without a callback nothing is posted; otherwise item conversion and the last-item extras
        // are computed on the main thread, where the callback then runs.
        if (callback == null) {
            return;
        }
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(isRoot, pageIndex, MediaItem.fromList(itemList), errorCode, errorMsg, buildLastItemBundle(itemList));
            }
        });
    }

    /**
     * Every connect and disconnect of the browser goes through here; connect is skipped while
     * connected, and exceptions, such as the IllegalStateException MediaBrowserCompat throws when
     * connect is called outside the disconnected state, are logged and swallowed.
     */
    public final void operateBrowser(boolean connect) {
        try {
            if (mediaBrowser == null) {
                return;
            }
            if (connect) {
                if (!isConnected()) {
                    mediaBrowser.connect();
                }
            } else {
                mediaBrowser.disconnect();
            }
        } catch (Exception e) {
            LogUtils.error("AppMediaBrowser", "operationMediaBrowser error " + e.getMessage());
        }
    }

    @UiThread
    public void reconnectBrowser() {
        // Does nothing once disconnect has cleared the browser; otherwise it retries connect on
        // the same instance and asks for another reconnect attempt.
        if (mediaBrowser != null) {
            operateBrowser(true);
            playbackController.scheduleReconnect(false);
        }
    }

    @Override
    public int getNextPageIndex(int pageIndex, @Nullable Bundle itemExt) {
        // Returns 0 when there are no extras or HAS_MORE is false, otherwise NEXT_PAGE_INDEX,
        // which also reads as 0 if missing. Example: HAS_MORE true and NEXT_PAGE_INDEX 3 gives 3;
        // pageIndex is never used.
        int index = 0;
        if (itemExt == null || !itemExt.getBoolean("ucar.media.bundle.HAS_MORE")) {
            return index;
        }

        index = itemExt.getInt("ucar.media.bundle.NEXT_PAGE_INDEX");
        return index;
    }

    @UiThread
    public final void disconnect() {
        if (mediaBrowser != null) {
            operateBrowser(false);
            // Clearing the field makes the next initMediaBrowser build a fresh browser instead of
            // reusing this one.
            mediaBrowser = null;
        }
    }

    @Override
    public PlaybackController2.PlaybackCallback getReconnectCallback() {
        // Returns a new callback object on every call.
        return new PlaybackController2.PlaybackCallback() {
            @Override
            public void onReconnect() {
                reconnectBrowser();
            }

            @Override
            public void onReconnectionFailed() {
                LogUtils.d("AppMediaBrowser", "onReconnectionFailed：connection failed");
                // Disconnects but keeps the browser, then reports a package-change disconnect,
                // which is what makes the overriding subclasses substitute status -1002 and the
                // no-permission error.
                if (mediaBrowser != null) {
                    operateBrowser(false);
                }
                handleDisconnect(true);
            }

            @Override
            public void onTimeout() {
                operateBrowser(false);
                // Drops the connection and launches the app only when isPackageAvailable is false
                // and the app is not playing; otherwise it only logs.
                final boolean isAppForeground = MediaGeneralUtils.isPackageAvailable(context, packageName);
                boolean isAppPlayingState = MediaControllerMgr.getInstance().isAppPlaying(packageName);
                if (!isAppForeground && !isAppPlayingState) {
                    TaskUtils.startApp(context, packageName);
                }
                LogUtils.d("AppMediaBrowser", "timeout reconnect... " + packageName + ", isAppForeground:" + isAppForeground);
            }
        };
    }

    @Override
    public boolean hasPermission() {
        // A browser that is not connected counts as lacking permission; a connected one lacks it
        // only when the service's root id is "noPermissions".
        if (!isConnected()) {
            return false;
        }
        return !("noPermissions".equals(mediaBrowser.getRoot()));
    }

    @Override
    public boolean isConnected() {
        return mediaBrowser != null && mediaBrowser.isConnected();
    }

    @Override
    @UiThread
    public void reconnect() {
        // Disconnects first because operateBrowser(true) skips connect while still connected, so
        // this forces a full cycle on the same browser.
        if (mediaBrowser != null) {
            operateBrowser(false);
            operateBrowser(true);
            playbackController.start();
        }
    }

    @Override
    public void release() {
        // The base release runs at once, while executor shutdown and the @UiThread disconnect are
        // posted to the main thread; nulling the executor turns later subscribe and unsubscribe
        // calls into no-ops.
        super.release();
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (subscribeExecutor != null) {
                    subscribeExecutor.shutdown();
                    subscribeExecutor = null;
                }
                disconnect();
            }
        });
    }

    public final void subscribeInternal(String parentId, int pageIndex, MediaDescription description, @Nullable MediaLoadCallback callback) {
        // Calls without a browser, with an empty parent id, or after release are ignored.
        if (mediaBrowser == null || TextUtils.isEmpty(parentId)) {
            return;
        }
        if (subscribeExecutor == null) {
            return;
        }
        String name = packageName + "-subscribe-" + parentId;
        subscribeExecutor.execute(new SubscribeThread(name, parentId, pageIndex, description, callback));
    }

    @Override
    public void subscribe(MediaItem item, int pageIndex, @Nullable MediaLoadCallback callback) {
        if (mediaBrowser == null || item == null) {
            return;
        }

        // The item's media id becomes the parent id and its description is passed along for the
        // service.
        subscribeInternal(item.getMediaId(), pageIndex, (MediaDescription) item.getDescription(), callback);
    }

    @Override
    public void subscribeRoot(@Nullable MediaLoadCallback callback) {
        if (isConnected()) {
            // Root subscriptions always start at page 0 with no description.
            subscribeInternal(mediaBrowser.getRoot(), 0, null, callback);
        }
    }

    @Override
    public void unsubscribe(final String parentId) {
        if (mediaBrowser == null) {
            return;
        }
        if (subscribeExecutor == null) {
            return;
        }
        String name = packageName + "-unsubscribe-" + parentId;
        // Runs on the subscribe executor and reads mediaBrowser only when the task runs, so a
        // browser cleared in the meantime is skipped.
        subscribeExecutor.execute(new Thread(name) {
            @Override
            public void run() {
                MediaBrowserCompat browser = mediaBrowser;
                if (browser != null && !TextUtils.isEmpty(parentId)) {
                    browser.unsubscribe(parentId);
                }
            }
        });
    }

    @Override
    public void unsubscribeRoot() {
        if (isConnected()) {
            unsubscribe(mediaBrowser.getRoot());
        }
    }

    /**
     * Subscribes one parent id with its page index and optional description; it is handed to the
     * executor as a task and runs on the executor's thread.
     */
    class SubscribeThread extends Thread {
        private final String id;
        private final int pageIndex;
        private final MediaDescription description;
        private final MediaLoadCallback callback;

        public SubscribeThread(String name, String id, int pageIndex, MediaDescription description, MediaLoadCallback callback) {
            super(name);
            this.id = id;
            this.pageIndex = pageIndex;
            this.description = description;
            this.callback = callback;
        }

        /**
         * Posted to the main thread for the "noPermissions" id, announcing the app as destroyed
         * instead of subscribing.
         */
        private class NoPermissionTask implements Runnable {
            @Override
            public void run() {
                MediaCallbackHelper.getInstance().dispatchMediaDestroyed(packageName);
            }
        }

        /**
         * Success and error variants alike go through notifyChildrenLoaded with this task's page
         * index and callback; errors pass null children, which become an empty list.
         */
        private class SubscribeCallback extends MediaBrowserCompat.SubscriptionCallback {

            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
                notifyChildrenLoaded(parentId, pageIndex, children, null, callback);
            }

            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children, @NonNull Bundle options) {
                notifyChildrenLoaded(parentId, pageIndex, children, options, callback);
            }

            @Override
            public void onError(@NonNull String parentId) {
                notifyChildrenLoaded(parentId, pageIndex, null, null, callback);
            }

            @Override
            public void onError(@NonNull String parentId, @NonNull Bundle options) {
                notifyChildrenLoaded(parentId, pageIndex, null, options, callback);
            }
        }

        @Override
        public void run() {
            LogUtils.d("AppMediaBrowser", packageName + " subscribe id  = " + id);
            if ("noPermissions".equals(id)) {
                ThreadUtils.postToMainThread(new NoPermissionTask());
                return;
            }
            // The page index is always sent; the description only when given, so root
            // subscriptions carry just the page index.
            Bundle data = new Bundle();
            data.putInt("ucar.media.bundle.PAGE_INDEX", pageIndex);
            if (description != null) {
                data.putParcelable("ucar.media.bundle.MEDIA_DESCRIPTION", description);
            }
            MediaBrowserCompat browser = mediaBrowser;
            if (browser == null) {
                return;
            }
            // Drop any earlier subscription so the new paging options are applied
            browser.unsubscribe(id);
            browser.subscribe(id, data, new SubscribeCallback());
        }
    }
}
