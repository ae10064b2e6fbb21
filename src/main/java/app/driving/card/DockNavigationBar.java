/*
 * Drives the dock bar of the driving card. It looks up icon views in the given container and
 * routes their clicks to DorreMexModel actions or to the StatusCallback. It also keeps the map and
 * music shortcuts in step with the apps the model reports. init must run after construction to
 * load the phone, map and music state. musicPackage and mapPackage remember what is bound, so
 * onPackageRemoved and clicks can use them. App icons are looked up on the calling thread, while
 * the view changes that use them are posted to the main thread, and the bar's colors follow the
 * night-mode flag of the current configuration.
 */
package app.driving.card;

import animation.AppListUtil;
import animation.ClickThrottleUtil;
import animation.IconLoader;
import app.callbacks.DorreMexModel;
import app.callbacks.StatusCallback;
import app.music.IconHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.window.layout.WindowLayoutInfo;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;

public class DockNavigationBar implements View.OnClickListener {

    private final View container;
    private final DorreMexModel dockActions;
    private final Context context;
    private final ImageView changeNavIcon;
    private final ImageView startNavIcon;
    private final ImageView callPhoneIcon;
    private final ImageView callExitIcon;
    private final ImageView startMusicIcon;
    private final View dividerLine1;
    private final View dividerLine2;
    private final TextView mediaTitleView;
    private final ImageView playPauseIcon;
    private final ImageView nextIcon;
    private final IconLoader contextHelper;
    /**
     * Receives onCleared when the change-nav icon is tapped; it may be null, in which case that
     * tap does nothing.
     */
    private StatusCallback navChangeListener;
    /**
     * Package whose icon the music button shows; set by bindMusic and passed to startMediaApp on
     * click, so it is null until some package is bound.
     */
    private String musicPackage;
    /**
     * Package of the last non-null nav intent given to updateMapIcon, or null after a null intent;
     * onPackageRemoved compares removed packages against it.
     */
    private String mapPackage;
    /**
     * Both music listeners drop media changes reported for this package, so the call service never
     * takes over the music shortcut.
     */
    private final String telecomPackage = "com.android.server.telecom";

    /**
     * Every view is resolved from container once and click listeners are attached here, but no
     * icon is loaded until init is called.
     */
    public DockNavigationBar(View container, DorreMexModel model, StatusCallback listener) {
        this.navChangeListener = listener;
        this.container = container;
        this.dockActions = model;
        this.context = container.getContext();
        this.changeNavIcon = container.findViewById(R.id.iv_change_nav);
        this.startNavIcon = container.findViewById(R.id.iv_start_nav);
        this.callPhoneIcon = container.findViewById(R.id.iv_call_phone);
        this.callExitIcon = container.findViewById(R.id.iv_call_exit);
        this.startMusicIcon = container.findViewById(R.id.iv_start_music);
        this.dividerLine1 = container.findViewById(R.id.v_line_1);
        this.dividerLine2 = container.findViewById(R.id.v_line_2);
        this.contextHelper = new IconLoader(context);
        mediaTitleView = container.findViewById(R.id.tv_docker_media_title);
        playPauseIcon = container.findViewById(R.id.aci_docker_play_pause);
        nextIcon = container.findViewById(R.id.aci_docker_next);
        bindClickListeners();
        postAccessibilityEvent();
    }

    /**
     * Loads the package's icon on the calling thread and posts the view update to the main thread;
     * musicPackage is updated right away, before the posted update runs. Example: a package with
     * no icon found shows the default music drawable and the generic music description, while one
     * with an icon gets its app label as description.
     */
    private void bindMusic(String pkg) {
        if (pkg == null || pkg.isEmpty()) {
            // An empty or null package only restores the default drawable; the content description
            // is left as it was.
            ThreadUtils.runOnMainThread(() -> resetMusicIcon());
        } else {
            var icon = AppListUtil.getAppIcon(context, pkg);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (icon == null) {
                        startMusicIcon.setImageResource(R.drawable.app_icon_default_music);
                        startMusicIcon.setContentDescription(context.getString(R.string.music));
                    } else {
                        startMusicIcon.setImageDrawable(icon);
                        var label = TaskUtils.getAppLabel(BaseApplication.getAppContext(), pkg);
                        startMusicIcon.setContentDescription(label);
                    }
                }
            });
        }
        musicPackage = pkg;
    }

    private void resetMusicIcon() {
        startMusicIcon.setImageResource(R.drawable.app_icon_default_music);
    }

    /**
     * Returns the launch intent for one of the two known map packages, or null when the package
     * manager has none, so callers must null-check it before resolving.
     */
    private Intent getBaiduMapIntent() {
        PackageManager packageManager = context.getPackageManager();
        String baiduMapPackage = "com.baidu.BaiduMap";

        return packageManager.getLaunchIntentForPackage(baiduMapPackage);
    }

    /**
     * Builds an explicit VIEW intent for the other known map package; nothing is started here, and
     * updateMapIcon only uses it to test resolveActivity.
     */
    private Intent getGaodeMapIntent() {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("amapuri://amap?sourceApplication=mfr_tri_free_feature_car_xiaomi&clearStack=0&keepStack=1"));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.autonavi.minimap");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Only the five shortcut icons get this class as click listener; play/pause and next are only
     * restyled in onWindowLayoutChanged.
     */
    private void bindClickListeners() {
        changeNavIcon.setOnClickListener(this);
        startNavIcon.setOnClickListener(this);
        callPhoneIcon.setOnClickListener(this);
        callExitIcon.setOnClickListener(this);
        startMusicIcon.setOnClickListener(this);
    }

    /**
     * Refreshes whichever shortcut pointed at the removed package: the music button waits for a
     * new media package, and the map button is rebuilt from the model's current nav intent. A
     * package matching neither leaves the bar unchanged.
     */
    public void onPackageRemoved(String pkg) {
        if (pkg.equals(musicPackage)) {
            resetMusic();
        } else if (pkg.equals(mapPackage)) {
            updateMapIcon(dockActions.getNavIntent());
        }
    }

    /**
     * A null configuration counts as day mode, and only UI_MODE_NIGHT_YES picks the dark dock
     * color, so an undefined night mode also gets the light one.
     */
    public void applyUiMode(Configuration configuration) {
        int nightMode = configuration != null
                ? (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                : Configuration.UI_MODE_NIGHT_NO;
        boolean nightMode1 = nightMode == Configuration.UI_MODE_NIGHT_YES;
        container.setBackgroundResource(nightMode1 ? R.color.bg_dock :
                R.color.color_F7F7F7);
    }


    @Override
    public void onClick(View v) {
        // Taps that ClickThrottleUtil flags as duplicates are dropped before any action runs.
        if (ClickThrottleUtil.isDuplicateClick(v)) {
            return;
        }
        // Views are matched by identity, so only the fields bound in the constructor trigger an
        // action.
        if (v == callExitIcon) {
            dockActions.close();
        } else if (v == startNavIcon) {
            dockActions.startNavApp();
        } else if (v == startMusicIcon) {
            dockActions.startMediaApp(musicPackage);
        } else if (v == callPhoneIcon) {
            // NEW_TASK lets the dialer start from the view's context even when that context is not
            // an Activity.
            context.startActivity(new Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            dockActions.setActivityVisible(true);
        } else if (v == changeNavIcon) {
            if (navChangeListener != null) {
                navChangeListener.onCleared();
            }
        }
    }

    /**
     * States 0 and 1 hide both nav icons, 2 rebinds the map icon from intent, and any other value
     * leaves the bar untouched.
     */
    public void onNavStateChanged(int state, Intent intent) {
        switch (state) {
            case 1:
            case 0:
                changeNavIcon.setVisibility(View.GONE);
                startNavIcon.setVisibility(View.GONE);
                break;
            case 2:
                updateMapIcon(intent);
                break;
        }
    }

    /**
     * Recomputes every theme-dependent color from the resources' current configuration rather than
     * from an argument, so it also repaints the background set by applyUiMode.
     */
    public void onWindowLayoutChanged(WindowLayoutInfo info, boolean isFold) {
        int nightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        boolean nightMode1 = nightMode == Configuration.UI_MODE_NIGHT_YES;
        container.setBackgroundResource(nightMode1 ? R.color.bg_dock :
                R.color.color_F7F7F7);
        // The foldable line color needs both a reported display feature and isFold; for example,
        // isFold true with an empty feature list still uses the normal line color.
        var lineColorRes = !info.getDisplayFeatures().isEmpty() && isFold
                ? R.color.phone_car_docker_foldable_line_color
                : R.color.phone_car_docker_line_color;
        mediaTitleView.setTextColor(nightMode1 ? context.getColor(R.color.apps_list_name_color)
                : context.getColor(R.color.setting_text_color));
        dividerLine1.setBackgroundResource(lineColorRes);
        dividerLine2.setBackgroundResource(lineColorRes);
        // The play/pause and next drawables are picked by the same night flag as the background.
        IconHelper.setIcon(playPauseIcon, true, nightMode1 ? R.drawable.ic_media_fragment_play :
                R.drawable.ic_media_fragment_play1);
        IconHelper.setIcon(nextIcon, true, nightMode1 ? R.drawable.ic_media_play_next :
                R.drawable.ic_media_play_next1);
    }

    /**
     * Waits 200 ms after construction, then sends a hover-enter accessibility event from the exit
     * icon; nothing is scheduled if the layout has no such view.
     */
    private void postAccessibilityEvent() {
        if (callExitIcon != null) {
            callExitIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callExitIcon.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }, 200);
        }
    }

    /**
     * Call once after construction: it loads the phone icon, binds the map from the model's
     * current nav intent, and registers music listeners.
     */
    public void init() {
        contextHelper.loadIcon(callPhoneIcon, "com.android.phone");
        updateMapIcon(dockActions.getNavIntent());
        // resetMusic hands the model a listener first; the one below is set after it, so it is the
        // last listener registered here.
        resetMusic();
        dockActions.setMusicListener(new DockCallbacks.MediaChangeListener() {
            @Override
            public void onMediaPackageChanged(String packageName) {
                // Media updates coming from the telecom service are ignored
                if (packageName == null || packageName.equals(telecomPackage)) {
                    return;
                }
                updateMusicPackage(packageName);
            }
        });
    }

    private void resetMusic() {
        updateMusicPackage(null);
    }

    /**
     * A non-null package is bound at once. Null binds nothing now and instead registers a listener
     * that binds the next reported package other than null or the telecom service; the current
     * icon and musicPackage are kept meanwhile.
     */
    private void updateMusicPackage(String Pkg) {
        if (Pkg != null) {
            bindMusic(Pkg);
        } else {
            dockActions.setMusicListener(pkg -> {
                if (pkg != null && !pkg.equals(telecomPackage)) {
                    bindMusic(pkg);
                }
            });
        }
    }

    /**
     * With an intent, the nav icon is made visible at once while its drawable is posted to the
     * main thread; mapPackage is then recorded and decides whether the change icon appears.
     */
    public void updateMapIcon(Intent mapIntent) {
        if (mapIntent != null) {
            var icon = AppListUtil.getAppIcon(context, mapIntent.getPackage());
            startNavIcon.setVisibility(View.VISIBLE);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (icon != null) {
                        startNavIcon.setImageDrawable(icon);
                        var label = TaskUtils.getAppLabel(BaseApplication.getAppContext(), mapIntent.getPackage());
                        // An empty label keeps the previous content description rather than
                        // clearing it.
                        if (!StringUtils.isEmpty(label)) {
                            startNavIcon.setContentDescription(label);
                        }
                    } else {
                        startNavIcon.setImageResource(R.drawable.app_icon_default_map);
                        startNavIcon.setContentDescription(context.getString(R.string.market_column_map));
                    }
                }
            });
            mapPackage = mapIntent.getPackage();
            // Offer switching to the other map app when it can be launched
            if ("com.baidu.BaiduMap".equals(mapPackage) && getGaodeMapIntent().resolveActivity(context.getPackageManager()) != null) {
                changeNavIcon.setVisibility(View.VISIBLE);
                changeNavIcon.setImageResource(R.drawable.app_icon_driving_model_map_gaode_change);
                changeNavIcon.setContentDescription(context.getString(R.string.gaode_map_name));
            } else if ("com.autonavi.minimap".equals(mapPackage) && getBaiduMapIntent() != null && getBaiduMapIntent().resolveActivity(context.getPackageManager()) != null) {
                changeNavIcon.setVisibility(View.VISIBLE);
                changeNavIcon.setImageResource(R.drawable.app_icon_driving_model_map_baidu_change);
                changeNavIcon.setContentDescription(context.getString(R.string.baidu_map_name));
            } else {
                changeNavIcon.setVisibility(View.GONE);
            }
        } else {
            // A null intent hides both nav icons and puts the default map drawable back, so a
            // later intent starts from a neutral state.
            changeNavIcon.setVisibility(View.GONE);
            startNavIcon.setVisibility(View.GONE);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    startNavIcon.setImageResource(R.drawable.app_icon_default_map);
                }
            });

            mapPackage = null;
        }
    }


}
