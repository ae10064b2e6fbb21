/*
 * Music card base that follows the active media app. It tracks one MediaController2 at a time,
 * registers controllerCallback under that controller's package, and turns media events into
 * overridable hooks that subclasses draw from. On attach it listens for media apps starting, shows
 * the default layout, builds views, installs the click handler and connects to the current
 * package. On detach it stops listening and drops the controller without pausing. showDefault
 * records whether the default layout is showing and decides what a click does.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.carlink.CarlinkServiceConnector;

import app.media.BitmapTintUtils;
import app.media.MediaOperationHelper;

import app.media3.MediaControllerMgr;

import app.media4.MediaController2;

import app.media5.MediaCallbackHelper;

import error.ConnectionError;

import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

import callback.AlbumArtCallback;
import callback.MediaPackageListener;

import ui.widget.HintDialog;

import animation.AppListUtil;
import animation.RecentAppHelper;

public class BaseMusicView extends BaseCardView implements View.OnClickListener {
    private static final String TAG = "BaseMusicView";
    public final int defaultIcon = R.drawable.dock_music_default;
    /**
     * Assigned after the super constructor returns, so it is still null while BaseCardView's
     * constructor runs init and getLayoutResource.
     */
    public Context context;
    public volatile boolean enabled = true;
    /**
     * True while the default layout is shown; every attach sets it back to true through
     * initMediaView.
     */
    public boolean showDefault;

    public BaseMusicView(Context context) {
        super(context);
        this.context = context;
    }   

    public BaseMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * With a controller present and the media layout shown, a click opens that app or shows a
     * hint. In every other case, including an empty package name, it falls through to launching
     * the default media app.
     */
    public void handleCardClick() {
        // Read into a local so the checks and calls below all use one controller even if the field
        // is replaced meanwhile.
        MediaController2 mMediaController = this.mediaController;
        LogUtils.d(TAG, " cardMusicViewClick mMediaController=" + mMediaController + ",mShowDefault=" + showDefault);
        if (mMediaController != null && !showDefault) {
            String packageName = mMediaController.getPackageName();
            // When isVersionTooLow reports true, only the hint dialog is shown and nothing is
            // launched.
            if (TaskUtils.isVersionTooLow(context, packageName)) {
                HintDialog.createAndShow(context, context.getResources().getString(
                                R.string.open_app_version_too_low_hint), 2039,
                        null);
                return;
            } else {
                if (!TextUtils.isEmpty(packageName)) {
                    int carType = CarThirdAppsManager.getNormalInstance().getCastTypeInMode(packageName);
                    // Cast types 1 and 2 first call goBack on the navigation routing, then start
                    // the app tagged as coming from home.
                    if (carType == 1 || carType == 2) {
                        NavigationRouting.getInstance().goBack();
                        BitmapTintUtils.startApp(context, packageName, "source_from_home",
                                INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
                    } else {
                        // 其他类型不支持
                        Display display = CarlinkServiceConnector.getInstance().getDisplay();
                        // Without a display from the carlink connector the hint has nowhere to
                        // show, so the click only logs.
                        if (display == null) {
                            LogUtils.d(TAG, " showTextHintDialog : display is empty");
                            return;
                        }
                        HintDialog.showOnDisplay(context, display, context.getString(R.string.media_unsupported_audio_sources_hint), null);
                    }
                    return;
                }
            }
        }
        RecentAppHelper.launchDefaultMediaAppAsync(context);
    }

    public void onSubscribed() {}
    
    public MediaController2 mediaController;
    /**
     * Switches the card to the controller of a media app that has just started, ignoring empty
     * names.
     */
    public final MediaPackageListener packageListener = new MediaPackageListener() {

        @Override
        public void onMediaStarted(String packageName) {
            if (TextUtils.isEmpty(packageName)) return;
            refreshMediaController(packageName);
        }
    };
    
    /**
     * Registered with MediaCallbackHelper under the current controller's package; most methods
     * just forward to the hooks below.
     */
    public final AlbumArtCallback controllerCallback = new AlbumArtCallback() {

        @Override
        public void onPlaybackStateChanged(@NonNull String packageName, @Nullable PlaybackStateCompat state) {
            BaseMusicView.this.onPlaybackStateChanged(state);
        }

        @Override
        public void onMetadataChanged(@NonNull String packageName, @Nullable MediaMetadataCompat metaData) {
            // Null metadata is dropped here, even though onMetadataRefreshed accepts null.
            if (metaData == null) {
                return;
            }
            onMetadataRefreshed(metaData);
        }

        @Override
        public void onSessionDestroyed(@NonNull String packageName) {
            MediaController2 mc = mediaController;
            if (mc == null) return;
            String current = mc.getPackageName();
            // Only the session of the current controller's package resets the card; other packages
            // are ignored.
            if (TextUtils.isEmpty(current) || !current.equals(packageName)) return;
            LogUtils.d(TAG, "onSessionDestroyed");
            setLayoutDefault(true);
            
            int castType = CarThirdAppsManager.getNormalInstance().getCastType(current);
            // For cast type 1 the controller is kept and playback is not paused; other types
            // pause, drop the controller and show the default layout.
            if (castType == 1) {
                return;
            }
            disconnectController(true);
            setLayoutDefault(true);
        }

        @Override
        public void onMediaUpdated(@Nullable String packageName) {
            BaseMusicView.this.onPackageChanged(packageName);
        }

        @Override
        public void onMetadataUpdated(@Nullable MediaMetadataCompat metaData) {
            MediaController2 mc = mediaController;
            if (mc == null) {
                return;
            }
            // The controller's position at the moment of the update is passed as the hook's second
            // argument.
            long position = mc.getCurrentPositionWithTrial();
            BaseMusicView.this.onMetadataChanged(metaData, position);
        }

        @Override
        public void onAlbumArtChanged(Uri uri, Bitmap albumArt, Bitmap originArt) {
            BaseMusicView.this.onAlbumArtChanged(uri, albumArt, originArt);
        }

        @Override
        public void onConnected() {
            BaseMusicView.this.onSubscribed();
        }

        @Override
        public void onPositionChanged(long duration) {
            BaseMusicView.this.setCurrentProgress(duration);
        }

        @Override
        public void onSubscribeNoPermission() {
            LogUtils.d(TAG, "onSubscribeNoPermission");
            setLayoutDefault(true);
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionError error) {
            // Only errors whose isFailed is true switch to the default layout; others leave the
            // card as it is.
            if (error.isFailed()) {
                LogUtils.d(TAG, "onConnectionFailed");
                setLayoutDefault(true);
            }
        }

    };


    public void onPackageChanged(String packageName) {
    }

    public void onPlaybackStateChanged(@Nullable PlaybackStateCompat controllerPlayState) {}
    
    public void onMetadataChanged(MediaMetadataCompat metaData, long duration) {}

    public void onMetadataRefreshed(@Nullable MediaMetadataCompat metaData) {
    }
    
    public void onAlbumArtChanged(Uri uri, Bitmap albumArt, Bitmap originArt) {
    }

    public void setCurrentProgress(long duration) {
    }

    /**
     * Overrides that swap layouts should call through, so showDefault stays in step with what
     * handleCardClick reads.
     */
    public void setLayoutDefault(boolean showDefault) {
        this.showDefault = showDefault;
    }

    public void onPackageChangedIcon(String packageName) {
        // The icon is updated only for a non-empty name and when MediaOperationHelper allows dock
        // logo updates.
        if (!TextUtils.isEmpty(packageName) && MediaOperationHelper.getInstance().canUpdateDockLogo(context)) {
            AppListUtil.updateAppIcon(getContext(), packageName);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initMediaView();
    }

    /**
     * The default flag is set and views are built before the controller is looked up, so any hook
     * fired while connecting finds the views ready.
     */
    public void initMediaView() {
        MediaCallbackHelper.getInstance().addMediaNotifyCallback(packageListener);
        setLayoutDefault(true);
        initViews();
        setCardClickListener();
        // An empty current package makes refreshMediaController return at once, leaving the
        // default layout.
        refreshMediaController(MediaControllerMgr.getInstance().getCurrentPackage());
    }

    /**
     * 初始化歌曲播放显示的View
     */
    public void initViews() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe();
    }

    public void unsubscribe() {
        MediaCallbackHelper.getInstance().removeMediaNotifyCallback(packageListener);
        // false: leaving the window drops the controller without pausing playback.
        disconnectController(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutResource() {
        return 0;
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return null;
    }

    public void setCardClickListener() {
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleCardClick();
            }
        });
    }

    /**
     * 变更媒体的controller，刷新界面
     * @param packageName 包名
     */
    public void refreshMediaController(String packageName) {
        // Empty or uninstalled packages leave the current controller and its callback as they are.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (!AppUtils.isPackageInstalled(context, packageName)) {
            LogUtils.d(TAG, "refreshMediaController: " + packageName + " is not installed");
            return;
        }

        onPackageChangedIcon(packageName);
        MediaController2 appMediaController = MediaControllerMgr.getInstance().
                getController(packageName);

        if (appMediaController == null) {
            LogUtils.d(TAG, "refreshMediaController: appMediaController = null");
            // When the package has no controller, the old callback is removed before the
            // reference is cleared.
            setLayoutDefault(true);
            disconnectController(false);
            return;
        }

        // The callback is removed from the old package before it is added for the new one, so the
        // card is never registered for two packages; for the same package it is removed and then
        // re-added.
        MediaCallbackHelper mediaCallbackHelper = MediaCallbackHelper.getInstance();
        if (mediaController != null) {
            mediaCallbackHelper.removeMediaSdkCallback(mediaController.getPackageName(),
                    controllerCallback);
        }

        mediaController = appMediaController;
        mediaCallbackHelper.addMediaSdkCallback(mediaController.getPackageName(),
                controllerCallback);
    }

    /**
     * Pauses only when asked, removes the callback under the controller's package, then clears the
     * field; with no controller it does nothing.
     */
    public void disconnectController(boolean playPause) {
        if (mediaController != null) {
            if (playPause) {
                mediaController.pausePlayback();
            }
            MediaCallbackHelper.getInstance().removeMediaSdkCallback(mediaController.getPackageName(),
                    controllerCallback);
            mediaController = null;
        }
    }

}
