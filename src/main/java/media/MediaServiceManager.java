package media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.media5.MediaCallbackHelper;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import service.BaseQPlayService;

import java.util.HashMap;

/**
 * Keeps one media session per third-party package name; all access goes through the singleton
 * returned by getInstance.
 */
public final class MediaServiceManager {
    private static final String TAG = "MediaServiceMgr";
    public final HashMap<String, BaseQPlayService> sessions = new HashMap<>();
    public static volatile MediaServiceManager instance;
    public Context appContext;

    /**
     * Double-checked locking on the volatile field; release() nulls it, so the next call builds a
     * fresh manager with no context.
     */
    public static MediaServiceManager getInstance() {
        if (instance == null) {
            synchronized (MediaServiceManager.class) {
                if (instance == null) {
                    instance = new MediaServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 连接 Session 会话
     *
     * @param pkgName 第三方包名
     */
    public void connect(String pkgName) {
        if (appContext == null || TextUtils.isEmpty(pkgName)) {
            LogUtils.debug(TAG, "appContext or pkgName is empty");
            return;
        }
        // Packages that fail isSessionAllowed never get a session, even if one could be created.
        if (!isSessionAllowed(pkgName)) {
            LogUtils.debug(TAG, pkgName + " is not MediaSession");
            return;
        }
        BaseQPlayService mediaSession = sessions.get(pkgName);
        // An already connected session is not reconnected; the play request is dispatched to it
        // directly.
        if (mediaSession != null && mediaSession.isConnected()) {
            LogUtils.debug(TAG, pkgName + " is connected");
            MediaCallbackHelper.getInstance().dispatchPlayRequest(pkgName);
            return;
        }
        // A stored but disconnected session is reused and reconnected rather than recreated.
        if (mediaSession == null) {
            mediaSession = BaseQPlayService.create(appContext, pkgName);
        }
        mediaSession.connect();
        // Stored after connect(), so a session is only kept once a connect attempt has been made.
        sessions.put(pkgName, mediaSession);
    }

    public int getSessionStatus(String pkgName) {
        BaseQPlayService pkgSession = getSession(pkgName);
        if (pkgSession != null) {
            return pkgSession.getStatus();
        }
        // Zero is returned both for an unknown package and for an empty name.
        return 0;
    }

    /**
     * 获取session
     *
     * @param pkgName 第三方包名
     * @return session
     */
    public BaseQPlayService getSession(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            return sessions.get(pkgName);
        }
        return null;
    }

    public void setContext(@NonNull Context context) {
        // Only the application context is kept, so no activity is retained by the singleton.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 暂停 session 会话
     *
     * @param pkgName 第三方包名
     */
    public void pauseSession(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        BaseQPlayService mediaServiceInfo = sessions.get(pkgName);
        if (mediaServiceInfo != null) {
            mediaServiceInfo.pause();
        }
    }

    /**
     * Releases every session, drops the context and clears the singleton; later calls to connect
     * on this object log and return until setContext is called again.
     */
    public void release() {
        // release all sessions
        for (BaseQPlayService sessionInfo : sessions.values()) {
            if (sessionInfo != null) {
                sessionInfo.release();
            }
        }
        // release all resource
        appContext = null;
        sessions.clear();
        instance = null;
    }

    public void disconnect(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        BaseQPlayService mediaServiceInfo = sessions.get(pkgName);
        if (mediaServiceInfo != null) {
            mediaServiceInfo.release();
            // Removed after release so a later connect creates a new session instead of reusing a
            // released one.
            sessions.remove(pkgName);
        }
    }

    public boolean isSessionAllowed(String pkgName) {
        // Cast type 1 always allows a session; otherwise only the one music package qualifies, and
        // only when the preference flag is unset.
        int type = CarThirdAppsManager.getInstance().getCastType(pkgName);
        if (1 == type) {
            return true;
        }
        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
            boolean isPreferQQMusic = sp.getBoolean("prefer_qq_music_individuation", false);
            //未设置QQ音乐个性化偏好时，QQ音乐走MediaSession
            return !isPreferQQMusic && "com.tencent.qqmusic".equals(pkgName);
        }
        // Without a context the preference cannot be read, so the answer is false.
        return false;
    }
}
