/*
 * Tracks which app is playing media and sends media keys to it through two system APIs. The legacy
 * RemoteController feeds playState and metadataEditor through updateListener on the main looper,
 * and the client package is read from it by reflection. Active sessions from MediaSessionManager
 * are scanned on the work thread as a second source for playingPkgName. Media keys go through the
 * controller with a single retry after re-registering, or through AudioManager when no controller
 * has been created, so initRemoteController must run first for the controller path.
 */
package app.voice.assistant;

import android.content.Context;
import android.media.AudioManager;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;

import app.common.ThreadUtil;
import base.AppContext;
import app.intent.PollingHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class RemoteControlManager {

    public static String TAG = "RemoteControlManager";

    /**
     * the packageName which playing
     */
    public String playingPkgName;
    /**
     * play state reported through the client update listener
     */
    public int playState;

    public MediaSessionManager sessionManager;

    public RemoteController.MetadataEditor metadataEditor;
    public RemoteController remoteController;

    /**
     * Callbacks arrive on the main looper given to the RemoteController; the two playback state
     * overloads behave the same and notify only when the state value changes.
     */
    public RemoteController.OnClientUpdateListener updateListener = new RemoteController.OnClientUpdateListener() {

        @Override
        public void onClientChange(boolean clearing) {
            LogUtils.debug(TAG, "onClientChange " + clearing);
            if (clearing) {
                LogUtils.debug(TAG, "music has been killed, clear MetadataEditor");
                metadataEditor = null;
                playState = PlaybackState.STATE_NONE;
                notifyPlayingChanged();
            }

        }

        @Override
        public void onClientPlaybackStateUpdate(int state) {
            LogUtils.debug(TAG, "onClientPlaybackStateUpdate " + state);
            boolean playingChanged = state != playState;
            playState = state;
            if (playingChanged) {
                notifyPlayingChanged();
            }
        }

        @Override
        public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
            LogUtils.debug(TAG, "onClientPlaybackStateUpdate " + state);
            boolean playingChanged = state != playState;
            playState = state;
            if (playingChanged) {
                notifyPlayingChanged();
            }
        }

        @Override
        public void onClientTransportControlUpdate(int transportControlFlags) {
            LogUtils.debug(TAG, "onClientTransportControlUpdate " + transportControlFlags);
        }

        @Override
        public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
            LogUtils.debug(TAG, "onClientMetadataUpdate " + metadataEditor);
            RemoteControlManager.this.metadataEditor = metadataEditor;
            notifyPlayingChanged();
        }
    };
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public PollingHandler workHandler = new PollingHandler(ThreadUtil.getWorkHandler().getLooper());

    /**
     * The holder class creates the singleton on the first getInstance call, and JVM class
     * initialization gives a single instance even with concurrent callers.
     */
    public static class InstanceHolder {
        public static RemoteControlManager instance = new RemoteControlManager();
    }

    public RemoteControlManager() {
        initSessionManager();
    }

    public static RemoteControlManager getInstance() {
        return RemoteControlManager.InstanceHolder.instance;
    }

    public HashMap<String, Integer> keyCodes = new HashMap<>();


    /**
     * Re-registers the controller and resends with isRetry true, so a second failure is returned
     * without scheduling another retry.
     */
    private void retryKeyEvent(int keyCode) {
        releaseRemoteController();

        sendMediaKey(keyCode, true);

        // Drops every pending callback on mainHandler, including retries queued for other key
        // codes.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public final void dispatchMediaKey(KeyEvent keyEvent) {
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }

        try {
            am.dispatchMediaKeyEvent(keyEvent);
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception: " + e);
        }
    }

    public int getPlayStateValue() {
        return playState;
    }

    @Nullable
    public String getPlayingPackage() {
        return playingPkgName;
    }

    /**
     * getDeclaredMethod throws rather than returning null when the method is absent; that failure
     * or any invocation failure is logged and yields null, as does a missing controller.
     */
    public String getRemoteClientPackageName() {
        String packageName = null;
        if (remoteController != null) {
            try {
                Method method = remoteController.getClass().getDeclaredMethod("getRemoteControlClientPackageName");
                if (method != null) {
                    packageName = (String) method.invoke(remoteController);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "getRemoteControlClientPackageName Exception: ", e);
            }
        }

        return packageName;
    }

    /**
     * Collapses session states into three values: playing maps to STATE_PLAYING, buffering to 8,
     * and everything else, including a null PlaybackState, to STATE_PAUSED; for example
     * STATE_STOPPED gives STATE_PAUSED.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final int mapPlaybackState(MediaController controller){
        int playState = PlaybackState.STATE_PAUSED;
        PlaybackState playbackState = controller.getPlaybackState();
        if (playbackState != null){
            switch (playbackState.getState()){
                case PlaybackState.STATE_PLAYING:
                    playState = PlaybackState.STATE_PLAYING;
                    break;
                case PlaybackState.STATE_BUFFERING:
                    // buffering in the remote control play state values
                    playState = 8;
                    break;
            }
        }
        return playState;
    }

    public final void initRemoteController(ControlCallback controlCallback) {
        LogUtils.debug(TAG, "init");
        Context appContext = AppContext.getContext();
        // The controller is assigned even if registration below fails, so sendMediaKey then takes
        // the controller path rather than the AudioManager fallback.
        remoteController = new RemoteController(appContext, updateListener, Looper.getMainLooper());
        boolean registerResult = false;
        try {
            Object am = appContext.getSystemService(Context.AUDIO_SERVICE);
            if (am instanceof AudioManager) {
                // Registration can throw SecurityException when the app lacks notification access;
                // that case is logged and registerResult stays false.
                registerResult = ((AudioManager) am).registerRemoteController(remoteController);
            }
        } catch (SecurityException e) {
            LogUtils.error(TAG, "无法获取通知权限，请在更多设置-系统安全-通知使用权中授予权限");
        }

        // Artwork size and position sync mode are set only on a registered controller; invalid
        // arguments are logged.
        if (registerResult) {
            try {
                remoteController.setArtworkConfiguration(100, 100);
                remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException ignored) {
                LogUtils.warn(TAG, "", ignored);
            }
        }
    }

    public final void initSessionManager() {
        sessionManager = (MediaSessionManager) BaseApplication.getAppContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
    }


    /**
     * Ends by creating and registering a fresh controller, so the old one is replaced, not left
     * unset.
     */
    public void releaseRemoteController() {
        try {
            Object am = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am instanceof AudioManager) {
                ((AudioManager) am).unregisterRemoteController(remoteController);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "unregisterRemoteController " + e.getMessage());
        }
        initRemoteController(null);
    }

    public final boolean sendKeyEvent(int keyCode) {
        return sendMediaKey(keyCode, false);
    }

    /**
     * Sends a down/up pair and returns true only if both were accepted. Example: a failed up event
     * with isRetry false posts retryKeyEvent to the main thread and returns false at once; the
     * retry's own result never reaches this caller.
     */
    public final boolean sendMediaKey(int keyCode, boolean isRetry) {
        LogUtils.debug(TAG, "mRemoteController = " + this.remoteController);
        LogUtils.debug(TAG, "keyCode = " + keyCode);
        if (remoteController != null) {
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            boolean keyDownRet = remoteController.sendMediaKeyEvent(downEvent);
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            boolean keyUpRet = remoteController.sendMediaKeyEvent(upEvent);

            boolean ret = (keyDownRet && keyUpRet);
            LogUtils.debug(TAG, "sendMusicKeyEvent ret = " + ret);
            if (!ret && !isRetry) {
                mainHandler.post(() -> retryKeyEvent(keyCode));
            }
            return ret;
        }

        // Fallback with no controller: dispatches through AudioManager with uptime timestamps,
        // copies the up event from the down event, and returns false even if dispatch worked, with
        // no retry.
        long now = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        dispatchMediaKey(downEvent);
        KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);
        dispatchMediaKey(upEvent);
        return false;
    }

    public boolean stop() {
        return sendKeyEvent(KeyEvent.KEYCODE_MEDIA_STOP);
    }

    /**
     * Sets playingPkgName at once from the remote controller; the queued session scan then
     * overwrites it on the work thread, so the session result wins once it runs.
     */
    public void updatePlayingPackageAsync() {
        LogUtils.debug(TAG, "update playingPkgName");
        updatePlayingPackageFromRemote();
        
        ThreadUtil.postToWork(this::findPlayingSession);
    }

    /**
     * The first active session whose mapped state is STATE_PLAYING sets playingPkgName; an empty
     * list or no playing session sets null, while a SecurityException returns early and keeps the
     * previous value.
     */
    public final void findPlayingSession() {
        List<MediaController> mediaControllers;
        try {
            mediaControllers = sessionManager.getActiveSessions(null);
        } catch (SecurityException e) {
            LogUtils.error(TAG, "getActiveSessions " + e.getMessage());
            return;
        }
        String pkgName = null;
        if (mediaControllers.size() > 0) {
            for (MediaController mediaController : mediaControllers) {
                LogUtils.debug(TAG, "mediaController:" + mediaController.getPackageName());
                LogUtils.debug(TAG, "playback state = " + mediaController.getPlaybackState());
                pkgName = mediaController.getPackageName();
                if (mapPlaybackState(mediaController) == PlaybackState.STATE_PLAYING) {
                    playingPkgName = pkgName;
                    return;
                }
            }
        }
        playingPkgName = null;
    }
    /**
     * update playingPkgName use remote controller
     */
    public final void updatePlayingPackageFromRemote() {
        String remoteClientPackageName = getRemoteClientPackageName();
        LogUtils.debug(TAG, "remote control pkgName = " + remoteClientPackageName);
        LogUtils.debug(TAG, "playState = " + getPlayStateValue());
        // Counts as playing only with a non-empty client package and playState equal to
        // STATE_PLAYING; any other combination clears playingPkgName.
        if (TextUtils.isEmpty(remoteClientPackageName) || playState != PlaybackState.STATE_PLAYING) {
            playingPkgName = null;
        } else {
            playingPkgName = remoteClientPackageName;
        }

    }

    /**
     * Returns null without side effects, so the listener callbacks that call it only update
     * fields.
     */
    private RemoteControlManager.ControlCallback notifyPlayingChanged() {
        return null;
    }

    public interface ControlCallback {
    }
}
