/*
 * Mirrors the active media session onto two music cards, a phone card and a docker card, and shows
 * only one of them depending on the fold state. Session discovery, controller binding and progress
 * polling run on a background looper (progressHandler), while card updates and package callbacks
 * are posted to the main looper (mainHandler). A session listener or refreshActiveMedia picks a
 * controller through findActiveMediaByPackage, bindMediaController registers controllerCallback on
 * it, and that callback feeds state and metadata back through updateMediaState and showMediaData.
 * Both cards read the shared mediaController field, which is swapped on bind and cleared by
 * releaseController or binderDied.
 */
package app.driving.card;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.window.layout.WindowLayoutInfo;

import app.callbacks.DorreMexModel;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class DockCallbacks {
    public final Context context;
    public final DorreMexModel drivingCallback;
    public final View phoneView;
    public final View dockerView;
    /**
     * The single bound session; controllerCallback is registered only on the controller held here,
     * so every replacement must first unregister from the old one.
     */
    public MediaControllerCompat mediaController = null;
    private static final String TAG = "DorreMexCardMusic";
    /**
     * Fallback order used by resolvePackageName: when no controller is bound and no session is
     * active, the first installed package in this array wins.
     */
    public static final String[] musicPackages = {
            "com.netease.cloudmusic",
            "com.tencent.qqmusic",
            "cn.kuwo.player",
            "com.kugou.android",
            "com.miui.player",
            "cmccwm.mobilemusic"
    };
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Background handler on the looper named by TAG; message 1 carries a PendingPackageCallback
     * and message 2 a PlaybackStateCompat.
     */
    public Handler progressHandler;
    /**
     * Created lazily by getPhoneController and getDockerController, and created eagerly once
     * initSessionListener runs.
     */
    public PhoneMediaCardController phoneCardController = null, dockerCardController = null;
    public MediaChangeListener mediaChangeListener = null;
    /**
     * Written only by selectPackage, and only when the cast-package list is not empty.
     */
    public String currentPackage = null;
    /**
     * Held so onDetach can unregister it; volatile because it is set on the background looper and
     * cleared from the caller of onDetach.
     */
    private volatile MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = null;

    /**
     * The constructor returns before the session listener exists, because initSessionListener is
     * queued on the background looper and runs there later.
     */
    public DockCallbacks(View phoneView, DorreMexModel callback, View dockerView) {
        this.phoneView = phoneView;
        this.drivingCallback = callback;
        this.dockerView = dockerView;
        context = phoneView.getContext();
        progressHandler = new Handler(HandlerThreadManager.getLooper2(TAG)) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // A package callback is resolved on the background thread, but the listener is
                // always invoked on the main thread.
                if (msg.what == 1) {
                    PendingPackageCallback pendingCallback = (PendingPackageCallback) msg.obj;
                    if (pendingCallback == null || pendingCallback.callback == null) return;
                    mainHandler.post(() -> dispatch(pendingCallback));
                } else if (msg.what == 2) {
                    PlaybackStateCompat state = (PlaybackStateCompat) msg.obj;
                    progressUpdater.setPlaybackState(state);
                    mainHandler.postDelayed(progressUpdater, 1000);
                }
            }

            public static void dispatch(PendingPackageCallback pendingCallback) {
                pendingCallback.callback.onPackageSelected(pendingCallback.packageName);
            }
        };
        progressHandler.post(() -> initSessionListener());
    }


    private void postPackageCallback(PackageSelectListener callback) {
        String pkgName = resolvePackageName();
        PendingPackageCallback pendingCallback = new PendingPackageCallback(callback, pkgName);
        Message msg = new Message();
        msg.obj = pendingCallback;
        msg.what = 1;
        progressHandler.sendMessage(msg);
    }

    public final ProgressUpdater progressUpdater = new ProgressUpdater();

    /**
     * One step of the progress loop: it updates both cards, then restarts the loop, giving about
     * one tick per second.
     */
    public class ProgressUpdater implements Runnable {
        public PlaybackStateCompat state;

        public void setPlaybackState(PlaybackStateCompat state) {
            this.state = state;
        }

        @Override
        public void run() {
            // A tick that comes after releaseController or binderDied sees mediaController as null
            // and skips the card updates, but still reschedules.
            if (mediaController != null && state != null) {
                getPhoneController().updateProgress(state);
                getDockerController().updateProgress(state);
            }
            // The loop continues only while the phone view is attached; once it detaches, no new
            // tick is queued, even if the docker view is the one on screen.
            if (phoneView.isAttachedToWindow()) {
                startProgressLoop();
            }
        }
    }

    /**
     * Returns true when the controller answered, even if its state was null; the consumer is
     * called only with a non-null state. A null controller or a thrown exception gives false,
     * which bindMediaController treats as an unusable session.
     */
    public final boolean readPlaybackState(MediaControllerCompat controller, PlaybackStateConsumer consumer) {
        if (controller == null) {
            LogUtils.d(TAG, "getPlayBackState control is null");
            return false;
        }
        try {
            PlaybackStateCompat state = controller.getPlaybackState();
            if (state != null && consumer != null) {
                consumer.onStateResult(state);
            }
            return true;
        } catch (Exception e) {
            LogUtils.exception(TAG, "getPlayBackState error", e);
            return false;
        }
    }

    public static boolean isAutoNaviApp(MediaControllerCompat control) {
        return "com.autonavi.minimap".equals(control.getPackageName());
    }

    private void applyMediaControl(MediaControllerCompat control) {
        updateMediaControl(control);
    }

    /**
     * Called by the session manager on the background looper; the chosen controller is applied on
     * the main thread, where updateMediaControl ignores it if its package is already bound.
     */
    private void onActiveSessionsChanged(List<MediaController> tokens) {
        MediaControllerCompat activeMedia = findActiveMedia(tokens);
        if (activeMedia != null) {
            mainHandler.post(() -> applyMediaControl(activeMedia));
        }
    }

    /**
     * When no session is active, this falls back to a package name from resolvePackageName and
     * selects it without launching it; selectPackage then finds no session and only records
     * currentPackage.
     */
    private void selectActiveMedia() {
        MediaControllerCompat targetControl = getActiveMedia();
        if (targetControl == null) {
            String packageName = resolvePackageName();
            if (packageName != null) {
                selectPackage(packageName, false);
            }
        } else {
            setMediaControl(targetControl);
        }
    }

    private void onCardsCleared() {
        clearMediaCards();
    }

    private void onStateUpdated(PlaybackStateCompat state) {
        updateMediaState(state);
    }

    private void postStateUpdate(PlaybackStateCompat state) {
        mainHandler.post(() -> onStateUpdated(state));
    }

    /**
     * The state is read on the background looper, and the card update is posted to the main
     * thread.
     */
    private void checkPlaybackState(MediaControllerCompat controller) {
        readPlaybackState(controller, this::postStateUpdate);
    }

    private void onMetadataUpdated(MediaMetadataCompat metadata) {
        showMediaData(metadata);
    }

    /**
     * Runs on the background looper; it is reached only through setMediaControl.
     */
    private void bindMediaController(MediaControllerCompat controller) {
        // Probing the state first rejects dead or null controllers before the current binding is
        // dropped, so a bad candidate leaves the old controller in place.
        if (!readPlaybackState(controller, null)) {
            return;
        }
        MediaControllerCompat current = mediaController;
        if (current != null) {
            current.unregisterCallback(controllerCallback);
        }
        mediaController = controller;
        controller.registerCallback(controllerCallback);
        // A second read 480 ms after binding refreshes the cards even if the session sends no
        // state change of its own.
        progressHandler.postDelayed(() -> checkPlaybackState(controller), 480);
        MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata != null) {
            mainHandler.post(() -> onMetadataUpdated(metadata));
        }
        // The listener is invoked on the background looper, not the main thread.
        MediaChangeListener listener = mediaChangeListener;
        if (listener != null) {
            listener.onMediaPackageChanged(controller.getPackageName());
        }
    }

    private void showMediaMetadata(MediaMetadataCompat metadata) {
        getPhoneController().bindMetadata(metadata);
        getDockerController().bindMetadata(metadata);
    }

    /**
     * Runs on the background looper; the state is sent as message 2, so the next card update
     * happens about a second later on the main thread.
     */
    private void sendPlaybackProgress() {
        try {
            if (mediaController != null) {
                PlaybackStateCompat state = mediaController.getPlaybackState();
                Message msg = new Message();
                msg.obj = state;
                msg.what = 2;
                progressHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "startProgress error" + e.getMessage());
        }
    }

    /**
     * Used by updateMediaState one second after a non-playing state, to switch to another session
     * that is now active; the same package is ignored by updateMediaControl.
     */
    private void updateFromActiveSession() {
        MediaControllerCompat activeMedia = getActiveMedia();
        if (activeMedia != null) {
            updateMediaControl(activeMedia);
        }
    }

    /**
     * pkgName must not be null; the call is ignored unless the removed package owns the bound
     * controller.
     */
    public void onPackageRemoved(String pkgName) {
        String controllerPkg = mediaController != null ? mediaController.getPackageName() : null;
        if (pkgName.equals(controllerPkg)) {
            releaseController();
        }
    }

    /**
     * Teardown: unregisters the session callback and listener, quits the background looper and
     * drops all pending main-thread work; mediaController itself keeps its value.
     */
    public void onDetach() {
        MediaControllerCompat current = mediaController;
        if (current != null) {
            current.unregisterCallback(controllerCallback);
        }
        MediaSessionManager.OnActiveSessionsChangedListener listener = sessionsListener;
        if (listener != null) {
            MediaSessionManager mgr = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            mgr.removeOnActiveSessionsChangedListener(listener);
            sessionsListener = null;
        }
        HandlerThreadManager.quitThread(TAG);
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void cancelProgress() {
        mainHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Restarts polling only when the bound session is playing; the state check runs on the
     * background looper.
     */
    public void onShow() {
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaController != null && mediaController.getPlaybackState() != null &&
                            mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                        startProgressLoop();
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "onShow error" + e.getMessage());
                }
            }
        });
    }

    /**
     * The docker card is shown only when the layout reports at least one display feature and the
     * caller says the device is folded; any other case, including no features, shows the phone
     * card.
     */
    public void onWindowLayoutChanged(WindowLayoutInfo layoutInfo, boolean isFolded) {
        boolean foldingFeatureFound = !layoutInfo.getDisplayFeatures().isEmpty();
        if (foldingFeatureFound && isFolded) {
            phoneView.setVisibility(View.GONE);
            dockerView.setVisibility(View.VISIBLE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
            dockerView.setVisibility(View.GONE);
        }
    }

    public void refreshActiveMedia() {
        progressHandler.post(() -> selectActiveMedia());
    }

    /**
     * Resolution order: bound controller's package, then the active session chosen by
     * findActiveMedia, then the first installed entry of musicPackages, else null.
     */
    public String resolvePackageName() {
        if (mediaController != null && mediaController.getPackageName() != null) {
            return mediaController.getPackageName();
        }
        String activePackage = getActiveMedia() != null ? getActiveMedia().getPackageName() : null;
        if (activePackage != null) return activePackage;
        for (String pkg : musicPackages) {
            if (TaskUtils.isAppInstalled(context, pkg)) {
                return pkg;
            }
        }
        return null;
    }

    /**
     * A null listener is dropped; otherwise the package is resolved on the background looper and
     * delivered on the main thread through message 1.
     */
    public void requestPackageSelection(PackageSelectListener listener) {
        if (listener == null) return;
        progressHandler.post(() -> postPackageCallback(listener));
    }

    public final void clearMediaCards() {
        getPhoneController().showDefault();
        getDockerController().showDefault();
    }

    /**
     * Unregisters the callback, stops any pending progress tick, clears the bound controller, and
     * resets both cards to their default view on the main thread.
     */
    public final void releaseController() {
        MediaControllerCompat current = mediaController;
        if (current != null) {
            current.unregisterCallback(controllerCallback);
        }
        mainHandler.removeCallbacks(progressUpdater);
        mediaController = null;
        mainHandler.post(() -> onCardsCleared());
    }

    public final PhoneMediaCardController getDockerController() {
        if (dockerCardController == null) {
            dockerCardController = new PhoneMediaCardController(dockerView, new DockerViewFinder());
        }
        return dockerCardController;
    }

    public final PhoneMediaCardController getPhoneController() {
        if (phoneCardController == null) {
            phoneCardController = new PhoneMediaCardController(phoneView, new PhoneViewFinder());
        }
        return phoneCardController;
    }

    public void setMediaChangeListener(MediaChangeListener listener) {
        mediaChangeListener = listener;
    }

    /**
     * A null control only logs; a non-null one is bound asynchronously on the background looper,
     * so mediaController has not changed yet when this returns.
     */
    public final void setMediaControl(MediaControllerCompat control) {
        if (control == null) {
            LogUtils.d(TAG, "setMediaControl control is null");
            return;
        }
        LogUtils.d(TAG, "setMediaControl:" + control.getPackageName());
        progressHandler.post(() -> bindMediaController(control));
    }

    /**
     * Called from controllerCallback on the session's callback thread and from checkPlaybackState
     * on the main thread; state must not be null.
     */
    public final void updateMediaState(PlaybackStateCompat state) {
        LogUtils.d(TAG, "updateMediaState " + state);
        // Any state other than playing or buffering, for example paused, schedules a check one
        // second later for another active session to take over.
        if (state.getState() != PlaybackStateCompat.STATE_PLAYING
                && state.getState() != PlaybackStateCompat.STATE_BUFFERING) {
            mainHandler.postDelayed(() -> updateFromActiveSession(), 1000);
        }
        // The card update is applied on the main thread no matter which thread delivered the
        // state.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getPhoneController().updatePlaybackState(state);
                getDockerController().updatePlaybackState(state);
            }
        });
        // Every state change restarts polling, even a paused one, so the cards keep a current
        // position.
        startProgressLoop();
    }

    /**
     * Switches sessions only across packages: clears both cards and then binds the new controller.
     */
    public final void updateMediaControl(MediaControllerCompat control) {
        if (control == null) {
            LogUtils.d(TAG, "updateMediaControl control is null");
            return;
        }
        String newPackage = control.getPackageName();
        String oldPackage = mediaController != null ? mediaController.getPackageName() : null;
        // A new control from the same package as the bound one is ignored; a control with a null
        // package is always bound.
        if (newPackage != null && newPackage.equals(oldPackage)) return;
        clearMediaCards();
        setMediaControl(control);
    }

    public final void showMediaData(MediaMetadataCompat metadata) {
        LogUtils.d(TAG, "showMediaData: " + metadata);
        mainHandler.post(() -> showMediaMetadata(metadata));
    }

    /**
     * Registered on exactly one controller at a time by bindMediaController and removed by
     * releaseController, onDetach or the next bind.
     */
    public final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void binderDied() {
            // Unlike onSessionDestroyed, this drops the reference without unregistering or
            // resetting the cards.
            mediaController = null;
            LogUtils.d(TAG, "binderDied");
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
        }

        @Override
        public void onSessionReady() {
            LogUtils.d(TAG, "onSessionReady");
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                showMediaData(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (state != null) {
                updateMediaState(state);
            }
        }

        @Override
        public void onSessionDestroyed() {
            releaseController();
            LogUtils.d(TAG, "onSessionDestroyed");
        }
    };

    /**
     * force also launches the app's main activity, even when it is not in the cast list or has no
     * session.
     */
    public void selectPackage(String packageName, boolean force) {
        List<String> castPkgs = CarThirdAppsManager.getNormalInstance().getCastPackages();
        // With an empty cast list nothing happens: no selection, no launch, and currentPackage is
        // not updated.
        if (castPkgs.isEmpty()) {
            return;
        }
        if (castPkgs.contains(packageName)) {
            selectMediaByPackage(packageName);
        }
        if (force) {
            launchApp(packageName);
        }
        currentPackage = packageName;
    }

    /**
     * Packages without a launch intent are skipped silently, and the driving model is then not
     * told an activity became visible.
     */
    public final void launchApp(String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
            drivingCallback.setActivityVisible(true);
        }
    }

    /**
     * Drops any pending tick first, so repeated calls keep a single loop instead of stacking ticks
     * on the main thread.
     */
    public final void startProgressLoop() {
        mainHandler.removeCallbacks(progressUpdater);
        progressHandler.post(() -> sendPlaybackProgress());
    }

    /**
     * Looks up phone-card views inside phoneView; the generic return lets each caller take the
     * view type it needs.
     */
    public class PhoneViewFinder implements DorreMexMusicCard.ViewFinder {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T findTitleView() {
            return (T) phoneView.findViewById(R.id.tv_media_title);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findIconView() {
            return (T) phoneView.findViewById(R.id.iv_media_icon);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findProgressBar() {
            // The phone layout gives the card no progress bar, so the card receives null here.
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findNextButton() {
            return (T) phoneView.findViewById(R.id.aci_next);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findPlayButton() {
            return (T) phoneView.findViewById(R.id.aci_play_pause);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findLoadingView() {
            return (T) phoneView.findViewById(R.id.ilv_media_loading);
        }
    }

    /**
     * Same lookups as PhoneViewFinder but on dockerView, and it also supplies a progress bar.
     */
    public class DockerViewFinder implements DorreMexMusicCard.ViewFinder {
        public DockerViewFinder() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findTitleView() {
            return (T) dockerView.findViewById(R.id.tv_docker_media_title);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findIconView() {
            return (T) dockerView.findViewById(R.id.iv_docker_media_icon);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findNextButton() {
            return (T) dockerView.findViewById(R.id.aci_docker_next);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findPlayButton() {
            return (T) dockerView.findViewById(R.id.aci_docker_play_pause);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findProgressBar() {
            return (T) dockerView.findViewById(R.id.pb_docker_progress_bar);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T findLoadingView() {
            return (T) dockerView.findViewById(R.id.ilv_docker_media_loading);
        }
    }

    /**
     * Payload of message 1: the listener and the package name resolved on the background looper,
     * which may be null.
     */
    public static class PendingPackageCallback {
        public PackageSelectListener callback;
        public String packageName;

        public PendingPackageCallback(PackageSelectListener callback, String packageName) {
            this.callback = callback;
            this.packageName = packageName;
        }
    }

    /**
     * Queries all sessions visible to this app, with no notification-listener component, and
     * applies the selection rules of findActiveMediaByPackage with no preferred package.
     */
    public final MediaControllerCompat getActiveMedia() {
        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        List<MediaController> controllers = manager.getActiveSessions(null);
        return findActiveMedia(controllers);
    }

    public final MediaControllerCompat findActiveMedia(List<MediaController> controllers) {
        return findActiveMediaByPackage(controllers, null);
    }

    /**
     * Wraps every session, dropping ones whose token fails, and skips AutoNavi sessions. It
     * returns the first session with a package whose state is not error, paused, stopped or none,
     * otherwise the first session with a package. Example: with [paused A, playing B], B is
     * returned. A session whose package equals packageName, when given, is returned first.
     */
    public final MediaControllerCompat findActiveMediaByPackage(List<MediaController> controllers, String packageName) {
        if (controllers == null) return null;
        ArrayList<MediaControllerCompat> controllerList = new ArrayList<>();
        for (MediaController controller : controllers) {
            try {
                MediaControllerCompat control = new MediaControllerCompat(context, MediaSessionCompat.Token.fromToken(controller.getSessionToken()));
                controllerList.add(control);
            } catch (Exception e) {
                LogUtils.error(TAG, "findActiveMedia RemoteException");
            }
        }
        // Skip AutoNavi map sessions
        controllerList.removeIf(DockCallbacks::isAutoNaviApp);
        // Only sessions that report a package take part in the first pass; if there are none, the
        // else branch below falls back to the full wrapped list.
        List<MediaControllerCompat> activeControllers = new ArrayList<>();
        for (MediaControllerCompat item : controllerList) {
            if (item.getPackageName() != null) {
                activeControllers.add(item);
            }
        }
        if (!activeControllers.isEmpty()) {
            // The requested package wins over a playing session; for example, with [playing A,
            // paused B] and packageName B, B is returned.
            if (packageName != null) {
                for (MediaControllerCompat item : activeControllers) {
                    if (packageName.equals(item.getPackageName())) {
                        return item;
                    }
                }
            }
            for (MediaControllerCompat item : activeControllers) {
                PlaybackStateCompat state = item.getPlaybackState();
                if (state != null
                        && state.getState() != PlaybackStateCompat.STATE_ERROR
                        && state.getState() != PlaybackStateCompat.STATE_PAUSED
                        && state.getState() != PlaybackStateCompat.STATE_STOPPED
                        && state.getState() != PlaybackStateCompat.STATE_NONE) {
                    return item;
                }
            }
            // Every session is paused, stopped, errored, none or has a null state, so the first
            // one with a package is used.
            return activeControllers.get(0);
        } else if (!controllerList.isEmpty()) {
            if (packageName != null) {
                for (MediaControllerCompat item : controllerList) {
                    if (packageName.equals(item.getPackageName())) {
                        return item;
                    }
                }
                return controllerList.get(0);
            } else {
                return controllerList.get(0);
            }
        }
        return null;
    }

    /**
     * Receives a non-null state from readPlaybackState, on the thread that called it.
     */
    public interface PlaybackStateConsumer {
        void onStateResult(PlaybackStateCompat state);
    }

    /**
     * Must run off the main thread as called from selectPackage; binding then happens
     * asynchronously through setMediaControl.
     */
    public final void selectMediaByPackage(String packageName) {
        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        List<MediaController> controllers = manager.getActiveSessions(null);
        MediaControllerCompat control = findActiveMediaByPackage(controllers, packageName);
        if (control != null) {
            setMediaControl(control);
        }
    }

    /**
     * Runs on the background looper; session changes are delivered on the thread that registered
     * the listener, since no handler is given.
     */
    public final void initSessionListener() {
        MediaSessionManager mgr = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        sessionsListener = (List<MediaController> controllers) -> {
            onActiveSessionsChanged(controllers);
        };
        mgr.addOnActiveSessionsChangedListener(sessionsListener, null);
        // Creates both cards eagerly so their views are bound before the first session arrives.
        getPhoneController();
        getDockerController();
    }

    /**
     * Card tied to this object's shared state: it reads mediaController on each call, so a rebind
     * or release is seen without re-creating the card.
     */
    public class PhoneMediaCardController extends DorreMexMusicCard {
        public PhoneMediaCardController(View view, ViewFinder viewFinder) {
            super(view, DockCallbacks.this.context, DockCallbacks.this.drivingCallback, viewFinder);
        }

        @Override
        public MediaControllerCompat getMediaController() {
            return mediaController;
        }

        @Override
        public Handler getHandler() {
            // progressHandler is assigned in the constructor, so the fallback handler, which lacks
            // the message handling for codes 1 and 2, is created only if the field was later set
            // to null.
            if (progressHandler == null) {
                progressHandler = new Handler(HandlerThreadManager.getLooper2(TAG));
            }
            return progressHandler;
        }
    }

    /**
     * Called on the main thread with the name from resolvePackageName, which may be null.
     */
    public interface PackageSelectListener {
        void onPackageSelected(String pkgName);
    }

    /**
     * Called on the background looper each time a controller is bound, with its package name.
     */
    public interface MediaChangeListener {
        void onMediaPackageChanged(String pkgName);
    }
}
