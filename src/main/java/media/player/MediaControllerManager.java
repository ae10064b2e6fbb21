/*
 * Keeps a process-wide view of the active media sessions. init fetches the current controllers
 * from MediaSessionManager, then registers a change listener on the main thread. That listener
 * replaces the cached list and forwards each change to the registered SessionsListeners.
 * getInstance runs init lazily on first use, and getActiveController returns the first cached
 * controller.
 */
package media.player;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.FileLogger;

import com.jalririx.common.utils.ThreadUtils;

import media.music.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐MediaController 工具类
 */
public class MediaControllerManager {
    /**
     * Set at the start of init, so later getInstance calls skip initialisation.
     */
    public boolean initialized=false;
    public MediaSessionManager mediaSessionManager;
    public List<MediaController> activeControllers;
    public List<SessionsListener> sessionsListeners;

    public static class InstanceHolder {
        public static final MediaControllerManager instance = new MediaControllerManager();

        public static MediaControllerManager getInstance() {
            return instance;
        }
    }

    /**
     * Null updates are ignored; an empty update clears the cache once every session ends.
     */
    public MediaSessionManager.OnActiveSessionsChangedListener sessionsChangedListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
        @Override
        public void onActiveSessionsChanged(@Nullable List<MediaController> controllers) {
            if(controllers == null){
                return;
            }
            FileLogger.logInfo("MediaControllerManager", "onActiveSessionsChanged, controller size is [" + controllers.size() + "]");
            activeControllers = controllers;
            if(sessionsListeners == null){
                return ;
            }
            // Notifies while holding the manager's monitor, so changes to sessionsListeners made
            // under the same lock cannot interleave with this loop.
            synchronized (MediaControllerManager.this) {
                for(SessionsListener listener : sessionsListeners){
                    listener.onSessionsChanged(controllers);
                }
            }
        }
    };

    public static MediaControllerManager getInstance() {
        if (!InstanceHolder.getInstance().initialized) {
            InstanceHolder.getInstance().init();
        }
        return InstanceHolder.getInstance();
    }

    public MediaControllerManager() {
    }

    /**
     * 注册监听
     */
    private void registerSessionsListener() {
        // A null handler delivers callbacks on the registering thread's looper, which is the main
        // thread here because init posts this call there.
        mediaSessionManager.addOnActiveSessionsChangedListener(sessionsChangedListener, null);
    }

    /**
     * 获取当前的MediaController
     */
    public MediaController getActiveController(){
        // Returns null while the cached list is null or empty. Index 0 is taken as the current
        // controller, in the order the session service supplies.
        if(activeControllers == null || activeControllers.isEmpty()){
            return null;
        }
        return activeControllers.get(0);
    }

    public void init() {
        initialized = true;
        sessionsListeners = new ArrayList<>();
        mediaSessionManager = (MediaSessionManager) AppContext.getContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Seeds the cache synchronously, so getActiveController can answer before the first change
        // callback arrives.
        activeControllers = mediaSessionManager.getActiveSessions(null);
        ThreadUtils.getMainHandler().post(() -> {
            registerSessionsListener();
        });
    }

    public interface SessionsListener{
        void onSessionsChanged(List<MediaController> controllerList);
    }
}
