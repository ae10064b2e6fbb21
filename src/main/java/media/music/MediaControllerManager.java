/*
 * Tracks the media sessions active on the device through MediaSessionManager and exposes the first
 * one as the active controller. getInstance lazily runs init on the shared instance. init loads
 * the current session list and, via the main handler, registers a listener that replaces the list
 * and forwards non-empty updates to every registered ActiveSessionsCallback.
 */
package media.music;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import androidx.annotation.Nullable;

import app.voice.assistant.AppContextHolder;
import app.common.ThreadUtil;

import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaControllerManager {
    public MediaSessionManager sessionManager;
    public List<MediaController> controllers;
    public boolean initialized = false;
    public List<ActiveSessionsCallback> listeners;

    public MediaControllerManager() {
    }

    public static MediaControllerManager getInstance() {
        if (InstanceHolder.getInstance().initialized == false) {
            InstanceHolder.getInstance().init();
        }
        return InstanceHolder.getInstance();
    }

    public MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
        @Override
        public void onActiveSessionsChanged(@Nullable List<MediaController> list) {
            // Null or empty updates are ignored, so controllers keeps the previous list when the
            // last session goes away.
            if (list != null && !list.isEmpty()) {
                LogUtils.logDebug("MediaControllerManager", "onActiveSessionsChanged, controller size is [" + list.size() + "]");
                controllers = list;
                if (listeners == null) return;

                synchronized (MediaControllerManager.this) {
                    for (ActiveSessionsCallback listener : listeners) {
                        listener.onSessionsChanged(list);
                    }
                }
            }
        }
    };

    private void registerSessionsListener() {
        sessionManager.addOnActiveSessionsChangedListener(sessionsListener, null);
    }

    public MediaController getActiveController() {
        if (this.controllers == null || this.controllers.isEmpty()) {
            return null;
        }

        // Returns the first element of the latest list, or null when no session is known.
        return this.controllers.get(0);
    }

    public void init() {
        initialized = true;
        listeners = new ArrayList<>();
        sessionManager = (MediaSessionManager) AppContextHolder.getContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
        controllers = sessionManager.getActiveSessions(null);

        // Registration is posted to the main thread, so with a null handler the updates arrive on
        // the main looper. Changes that happen before the post runs are not delivered.
        ThreadUtil.getMainHandler().post(() ->{
            this.registerSessionsListener();
        });
    }

    /**
     * Holds the single instance, which is created when the holder class is first loaded.
     */
    public static class InstanceHolder {
        public static final MediaControllerManager instance = new MediaControllerManager();

        public static MediaControllerManager getInstance() {
            return instance;
        }
    }

    /**
     * Receives each non-empty session list. Implementations go into listeners, which exists only
     * after init.
     */
    public interface ActiveSessionsCallback {
        void onSessionsChanged(List<MediaController> controllers);
    }
}
