package service;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.carlink.media.service.sdk.dorvivo.DorviVoIPCService;

import app.media.browser.AppMediaBrowser;
import callback.MediaLoadCallback;
import com.jalririx.common.utils.CarThirdAppsManager;
import error.ConnectionError;
import media.MediaItem;
import reconnect.PlaybackController2;

/**
 * One media app as a source of browse pages and of a session controller: either its
 * MediaBrowserService (AppMediaBrowser) or the QQ Music API service (DorviVoIPCService). Keeps the
 * status code (0 = connected, negative = ConnectionError code) and the reconnect watchdog.
 */
public abstract class BaseQPlayService {
    public final Context context;
    public final String packageName;
    public final PlaybackController2 playbackController;
    private int statusCode = ConnectionError.CODE_DISCONNECTED;

    public BaseQPlayService(@NonNull Context context, @NonNull String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.playbackController = PlaybackController2.builder().setCallback(getReconnectCallback()).build();
        createServiceConnection();
    }

    /**
     * Apps that cast through MediaBrowserService (cast type 1) get a browser; QQ Music otherwise
     * goes through its music API.
     */
    @NonNull
    public static BaseQPlayService create(@NonNull Context context, @NonNull String packageName) {
        if (CarThirdAppsManager.getInstance().getCastType(packageName) != 1
                && ("com.tencent.qqmusic".equals(packageName) || "com.tencent.qqmusiccar".equals(packageName))) {
            return new DorviVoIPCService(context, packageName);
        }
        return AppMediaBrowser.createBrowser(context, packageName);
    }

    public abstract void connect();

    public abstract boolean isConnected();

    /** 0: media browser, 2: music API. */
    public abstract int getBrowserType();

    public abstract PlaybackController2.PlaybackCallback getReconnectCallback();

    public abstract void subscribe(MediaItem item, int pageIndex, @Nullable MediaLoadCallback callback);

    public abstract void subscribeRoot(@Nullable MediaLoadCallback callback);

    /** Page index to ask for after the given one, from the last item's extras; 0 when none. */
    public abstract int getNextPageIndex(int pageIndex, @Nullable Bundle itemExt);

    public void createServiceConnection() {
    }

    @Nullable
    public MediaControllerCompat getMediaController() {
        return null;
    }

    public boolean hasPermission() {
        return isConnected();
    }

    public boolean isPlaybackReady() {
        return isConnected();
    }

    public void unsubscribe(String parentId) {
    }

    public void unsubscribeRoot() {
    }

    public void reconnect() {
        connect();
    }

    public void pause() {
        playbackController.stop();
    }

    public void release() {
        playbackController.stop();
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @NonNull
    public ConnectionError getCurrentErrorInfo() {
        return new ConnectionError.Builder().setCode(statusCode).build();
    }

    @NonNull
    public ConnectionError getNoPermissionError() {
        return new ConnectionError.Builder().setCode(ConnectionError.CODE_NO_PERMISSION).build();
    }

    @NonNull
    public ConnectionError getDisconnectError() {
        return new ConnectionError.Builder().setCode(ConnectionError.CODE_DISCONNECTED)
                .setShowFailedHint(true).setClearMediaApp(true).setResetMediaIcon(true).build();
    }
}
