/*
 * Runs a driving-mode overlay that the app draws over other apps with WindowManager, switching
 * between a full-screen main view and a small floating toggle. show2 inflates the layout, binds
 * the docker, map and music cards, and either attaches the main window or goes straight to the
 * toggle; it then registers the fold-layout listener and the package receiver. setActivityVisible
 * moves between the two windows, using the static smallScreen flag as the current mode, and close
 * tears everything down. The destroyed flag guards most entry points, and updateScreenSize caches
 * the real display size for toggle placement. bindViews must run before anything that touches
 * navDockerBar, navDocker or musicCard.
 */
package app.callbacks;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.jalririx.common.activity.BaseActionBarSettingsActivity;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.phone.driving.DrivingModeMainActivity;

import app.fold.CutoutUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.driving.card.DorreMexMapCard;
import app.driving.card.DockCallbacks;
import app.driving.card.DockNavigationBar;

import pad.PadDeviceUtils;

import floatview.DorreMexMinViewHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tracking.api.TrackManager;

/**
 * Acts as the controller for the overlay, and also as a lifecycle observer that tracks settings
 * activities and as a StatusCallback that receives map state from the cards.
 */
public class DorreMexModel
        implements Application.ActivityLifecycleCallbacks,
        StatusCallback {
    private static final String TAG = "DorreMexModel";
    /**
     * Static, so it can be read without an instance; show2 sets it to its animation argument and
     * close clears it.
     */
    public static volatile boolean driving_showing = false;
    /**
     * True while the floating toggle stands in for the main view; setActivityVisible returns early
     * when asked for the mode already in force, and the constructor resets it to false.
     */
    public static boolean smallScreen = false;

    /**
     * Holds live BaseActionBarSettingsActivity instances; onActivityCreated adds them,
     * onActivityDestroyed and finishDriveActivities remove them, and close clears the list.
     */
    public final ArrayList<Activity> driveActivities = new ArrayList<>(1);

    public final Context appContext;
    public View mainView = null;
    public View navDockerBar = null;
    public DockNavigationBar navDocker = null;
    public DockCallbacks musicCard = null;
    public DorreMexMapCard mapCard = null;
    public boolean destroyed = false;
    public int screenWidth;
    public int screenHeight;
    public Point screenSize;
    public WindowManager windowManager;
    public DorreMexMinViewHelper floatingToggle;
    public Configuration lastConfiguration = null;
    public BroadcastReceiver packageReceiver = null;
    public Context windowContext;
    public boolean mNavAppStarted = false;
    public WindowInfoTrackerCallbackAdapter layoutInfoAdapter = null;
    public Consumer layoutInfoConsumer = null;
    /**
     * Stays null until the first isPostureSupported call, which caches the flip-device check so it
     * runs once.
     */
    public Boolean mPostureSupported = null;
    public Drawable wallpaper = null;

    /**
     * On Android S and later, builds a window context on the default display; older versions use
     * the given context. getAvailableHeight reads the window size from this context.
     */
    public DorreMexModel(Context context) {
        this.appContext = context;
        DisplayManager displayManager = context.getSystemService(DisplayManager.class);
        Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.windowContext = context.createWindowContext(display,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, null /* options */);
        } else {
            this.windowContext = context;
        }
        smallScreen = false;
    }

    /**
     * Reached through the consumer registered in initLayoutListener. musicCard and navDocker are
     * dereferenced without null checks, so bindViews must already have run. Only on fold devices
     * that report at least one display feature are the screen size refreshed and both layouts
     * rebuilt.
     */
    private void onWindowLayoutChanged(Context context, WindowLayoutInfo windowLayoutInfo) {
        boolean isSplitTablet = CutoutUtils.isFoldTabletUi(context);
        LogUtils.d(TAG, "windowLayoutInfo " + windowLayoutInfo + " isSplitTablet:" + isSplitTablet);
        musicCard.onWindowLayoutChanged(windowLayoutInfo, isSplitTablet);
        navDocker.onWindowLayoutChanged(windowLayoutInfo, isSplitTablet);
        if (CutoutUtils.checkFoldDevice()) {
            if (windowLayoutInfo.getDisplayFeatures().size() > 0) {
                LogUtils.d(TAG, "IsFoldDevice");
                updateScreenSize();
                // Both rebuilds run 1300 ms later on the main handler, and each re-checks
                // destroyed (and, for the toggle, smallScreen) when it runs.
                ThreadUtils.getMainHandler().postDelayed(() -> updateToggleLayout(),
                        1300);
                ThreadUtils.getMainHandler().postDelayed(() -> updateMainLayout(), 1300);
            }
        }
    }

    public final Boolean isPostureSupported() {
        if (mPostureSupported == null) {
            mPostureSupported = CutoutUtils.checkFlipDevice();
        }
        return mPostureSupported;
    }

    /**
     * Computes the main window height from the rotation-aware window size. The nav bar height is
     * subtracted only when the device is not in posture mode 1 and is not in full model. For
     * example, a window y of 2400 with a nav bar of 130 and no full model gives 2270. navDockerBar
     * must be bound, because its padding is reset here.
     */
    public final int getAvailableHeight() {
        boolean isEnableLine = PadDeviceUtils.isEnableLine(appContext);
        boolean isFullModel = PadDeviceUtils.isFullModel(appContext);
        int navBarHeight = PadDeviceUtils.getNavBarHeight(appContext);
        Point windowSizeForRotation = MinWindowsUtils.getWindowSizeForRotation(windowContext);
        LogUtils.d(TAG, "isEnableLine:" + isEnableLine + " isFullModel:" + isFullModel +
                " navBarHeight:" + navBarHeight + " windowSize:" + windowSizeForRotation);
        navDockerBar.setPadding(0, 0, 0, 0);
        // Short-circuits, so the device_posture setting is read only on devices that support
        // posture; a missing setting counts as 0.
        if (!isPostureSupported() || Settings.Global.getInt(appContext.getContentResolver(),
                "device_posture", 0) != 1) {
            if (isFullModel && isEnableLine) {
                navDockerBar.setPadding(0, 0, 0, 0);
            } else if (!isFullModel) {
                windowSizeForRotation.y -= navBarHeight;
            }
        }
        return windowSizeForRotation.y;
    }

    /**
     * Returns the real window width only when posture is supported and device_posture is 1;
     * otherwise it returns MATCH_PARENT (-1), which createLayoutParams passes straight through as
     * the window width.
     */
    public final int getPostureScreenWidth() {
        if (isPostureSupported()) {
            int deviceState = Settings.Global.getInt(appContext.getContentResolver(),
                    "device_posture", 0);
            if (deviceState == 1) {
                Point size = MinWindowsUtils.getWindowSizeForRotation(appContext);
                return size.x;
            }
        }
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Created lazily; the first call also fills screenWidth, screenHeight and screenSize, so the
     * cached size is valid after any call here.
     */
    public final WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager =
                    (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            updateScreenSize();
        }
        return windowManager;
    }

    /**
     * Created lazily; updateToggleLayout drops the reference when not in toggle mode, so the next
     * call builds a fresh helper.
     */
    public final DorreMexMinViewHelper getFloatingToggle() {
        if (floatingToggle == null) {
            floatingToggle = new DorreMexMinViewHelper(appContext, this);
        }
        return floatingToggle;
    }

    /**
     * Wraps the WindowInfoTracker in a callback adapter. Runnable::run delivers updates on
     * whatever thread the tracker uses. The consumer is kept in a field so close can unregister
     * the same instance. show2 calls this only on S and later, so on older versions
     * layoutInfoAdapter stays null.
     */
    public final void initLayoutListener(Context context) {
        WindowInfoTracker wit = WindowInfoTracker.getOrCreate(context);
        layoutInfoAdapter =
                new WindowInfoTrackerCallbackAdapter(wit);
        layoutInfoConsumer = (Consumer<WindowLayoutInfo>) windowLayoutInfo -> {
            onWindowLayoutChanged(context, windowLayoutInfo);
        };
        layoutInfoAdapter.addWindowLayoutInfoListener(context, Runnable::run,
                layoutInfoConsumer);
    }

    /**
     * Creates the three card objects from the inflated content view, refreshes the active media,
     * and then initialises the docker. loadWallpaper returns early when mainView is null, which is
     * why show2 assigns mainView before calling this.
     */
    public final void bindViews(View contentView) {
        navDockerBar = contentView.findViewById(R.id.cl_nav_docker_bar);
        navDocker = new DockNavigationBar(navDockerBar, this, this);
        mapCard =
                new DorreMexMapCard(contentView.findViewById(R.id.cv_nav), appContext, this,
                        this);
        musicCard = new DockCallbacks(contentView.findViewById(R.id.cl_music_card), this,
                contentView.findViewById(R.id.cl_docker_music_card));
        musicCard.refreshActiveMedia();
        navDocker.init();
        loadWallpaper();
    }

    /**
     * Whether the driving service was started by the Bluetooth auto-start rather than from the
     * settings screen.
     */
    public boolean from = false;

    public void setFrom(boolean from) {
        this.from = from;
    }

    /**
     * Goes through getFloatingToggle, so a helper is created if none exists yet; it returns true
     * only when the toggle view exists and is attached.
     */
    public Boolean isToggleAttached() {
        return getFloatingToggle().getView() != null
                && getFloatingToggle().getView().isAttachedToWindow();
    }

    /**
     * Ignored after close. It resizes the main window first, then applies the UI mode, and re-lays
     * the toggle only if the real display size changed. On flip devices, a small screen layout
     * hides the toggle view and enters toggle mode if needed; any other size shows the toggle
     * view.
     */
    public void onConfigChanged(Configuration newConfig) {
        if (destroyed) {
            return;
        }

        updateMainLayout();

        if (navDocker != null) {
            navDocker.applyUiMode(newConfig);
        }

        // Returns true when either dimension differs from the cache; rotating from 1080x2400 to
        // 2400x1080 gives true.
        boolean isChanged = updateScreenSize();
        if (isChanged) {
            updateToggleLayout();
        }

        if (CutoutUtils.checkFlipDevice()) {
            final View floatView = getFloatingToggle().obtainView();
            if ((newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                LogUtils.d(TAG, "onConfigurationChanged size small = " + smallScreen);
                floatView.setVisibility(View.GONE);
                if (!smallScreen) {
                    setActivityVisible(true);
                }
            } else {
                LogUtils.d(TAG, "onConfigurationChanged open");
                floatView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (navDocker != null) {
            navDocker.updateMapIcon(intent);
        }
    }

    /**
     * Registers only once, guarded by the null check; close unregisters and clears the field. The
     * "package" data scheme is required because package broadcasts carry a package: URI, and a
     * filter without it would not match them.
     */
    public final void registerPackageReceiver() {
        if (packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addDataScheme("package");
            appContext.registerReceiver(packageReceiver, intentFilter);
        }
    }

    public void setMusicListener(DockCallbacks.MediaChangeListener listener) {
        if (musicCard != null) {
            musicCard.setMediaChangeListener(listener);
        }
    }

    /**
     * Removes each window only if it is attached, and drops the mainView reference. The toggle
     * helper itself is kept.
     */
    public final void removeViews() {
        if (mainView != null) {
            if (mainView.isAttachedToWindow()) {
                getWindowManager().removeView(mainView);
            }
            mainView = null;
        }

        View floatToggle = getFloatingToggle().getView();
        if (floatToggle != null && floatToggle.isAttachedToWindow()) {
            getWindowManager().removeView(floatToggle);
        }
    }

    /**
     * In toggle mode, places the toggle at screenWidth minus 74dp and 120dp from the top. For
     * example, a width of 1080 at density 2.75 gives x = (int)(1080 - 203.5) = 876 and y = 330. If
     * the toggle is not in a window yet, the main view is removed and the toggle added; otherwise
     * its layout is updated. Outside toggle mode, the helper reference is dropped.
     */
    public void updateToggleLayout() {
        final View floatView = getFloatingToggle().obtainView();
        if (!destroyed && smallScreen) {
            int width = 74;
            int height = 120;

            // toggle sits 74dp left of the right screen edge and 120dp below the top
            int x = (int) (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    width, appContext.getResources().getDisplayMetrics()));
            int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height,
                    appContext.getResources().getDisplayMetrics());

            LogUtils.d(TAG, "reviewToggle x:" + x + " y:" + y);

            WindowManager.LayoutParams layoutParams =
                    createLayoutParams(x, y, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
            if (floatView.getParent() == null) {
                if (mainView != null && (mainView.isAttachedToWindow()
                        || mainView.getParent() != null)) {
                    getWindowManager().removeView(mainView);
                }
                getWindowManager().addView(floatView, layoutParams);
                musicCard.cancelProgress();
            } else if (floatView.getParent() != null || floatView.isAttachedToWindow()) {
                getWindowManager().updateViewLayout(floatView, layoutParams);
            }
        } else {
            floatingToggle = null;
        }
    }

    /**
     * Reads the wallpaper drawable in a background task and applies it to mainView on the main
     * thread. destroyed is checked on both threads, because close may run in between. Any
     * exception is logged and the view keeps its background.
     */
    public final void loadWallpaper() {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                if (mainView == null) {
                    return;
                }

                try {
                    if (!destroyed) {
                        WallpaperManager wallpaperManager =
                                WallpaperManager.getInstance(appContext);
                        wallpaper = wallpaperManager.getDrawable();
                        if (wallpaper != null) {
                            ThreadUtils.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!destroyed) {
                                        mainView.setBackground(wallpaper);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "setWallpaper Error", e);
                }
            }
        });
    }

    /**
     * After the toast, switches to toggle mode so the user can see the screen behind.
     */
    public void showMapAppMissing() {
        Toast.makeText(appContext,
                appContext.getString(R.string.to_install_map_app), Toast.LENGTH_SHORT).show();
        setActivityVisible(true);
    }

    public final void showMediaAppMissing(Context context) {
        Toast.makeText(context,
                context.getString(R.string.to_install_meida_app), Toast.LENGTH_SHORT).show();
        setActivityVisible(true);
    }

    /**
     * With a package name, selects that package directly. With null, asks the music card for a
     * package choice and starts whatever the listener later receives.
     */
    public void startMediaApp(String app) {
        if (app != null) {
            startMediaActivity(app);
        } else {
            setMediaListener(packageName -> {
                startMediaActivity(packageName);
            });
        }
    }

    /**
     * NEW_TASK is required because the activity is started from a non-activity context. The
     * options use zero animation resources and target the default display.
     */
    public final void startNavActivity(Intent navIntent) {
        navIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityOptions options = ActivityOptions.makeCustomAnimation(appContext, 0,
                0).setLaunchDisplayId(Display.DEFAULT_DISPLAY);
        final Bundle bundle = options.toBundle();
        appContext.startActivity(navIntent, bundle);
    }

    /**
     * Enters toggle mode first, then force-stops the navigation package and relaunches it 200 ms
     * later on the main handler. mNavAppStarted lets stopNavApp force-stop it again when the main
     * view returns.
     */
    public void startNavApp() {
        setActivityVisible(true);

        if (mapCard == null) {
            LogUtils.d(TAG, "startNavApp mMap is null");
            return;
        }

        Intent navIntent = mapCard.getPendingIntent();
        if (navIntent == null) {
            showMapAppMissing();
            return;
        }
        mNavAppStarted = true;
        AppUtils.forceStopApp(appContext, navIntent.getPackage());
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startNavActivity(navIntent);
            }
        }, 200);
    }

    /**
     * Started from the application context, so NEW_TASK is needed.
     */
    public final void startMainActivity() {
        Intent intent = new Intent(appContext,
                DrivingModeMainActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Does nothing if a view is already showing or the model is closed. With animation true, the
     * main view only gets its layout params and toggle mode starts; setActivityVisible(false)
     * later adds it with those stored params. With animation false, the window is added right
     * away. On S and later, fold-layout tracking uses an overlay window context, and the package
     * receiver is registered in every case.
     */
    public void show2(boolean animation) {
        if (mainView != null || destroyed) {
            return;
        }

        driving_showing = animation;

        checkKeepScreenSettings();

        LayoutInflater layoutInflater = LayoutInflater.from(appContext);
        View contentView =
                layoutInflater.inflate(R.layout.layout_driving_mode_main, null);
        if (contentView != null && mainView == null) {
            mainView = contentView;
            bindViews(contentView);
            lastConfiguration = appContext.getResources().getConfiguration();
            WindowManager.LayoutParams layoutParams = createMainLayoutParams();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            if (animation) {
                mainView.setLayoutParams(layoutParams);
                setActivityVisible(true);
            } else {
                getWindowManager().addView(mainView, layoutParams);
            }

            LogUtils.d(TAG, "startShow success");
        }

        DisplayManager mDisplayManager = appContext.getSystemService(DisplayManager.class);
        Display display = mDisplayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            Context windowContext = appContext.createWindowContext(
                    display, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    null);
            initLayoutListener(windowContext);
        }

        registerPackageReceiver();
    }

    /**
     * Adds the drag delta to the toggle's window position and applies it only if the result stays
     * strictly between 0 and the screen size minus the view size on both axes. For example, with a
     * screen 1080 wide and a view 200 wide, x 800 + 100 = 900 exceeds 880, so the move is refused
     * and the method returns false. It reads floatingToggle, windowManager and screenSize
     * directly, so all three must already be set.
     */
    public boolean moveToggle(float distanceX,
                              float distanceY) {
        final View floatView = floatingToggle.obtainView();

        WindowManager.LayoutParams windowParams =
                (WindowManager.LayoutParams) floatView.getLayoutParams();
        final int tempNewX = (int) (windowParams.x + distanceX);
        final int tempNewY = (int) (windowParams.y + distanceY);

        // move only while the toggle stays fully inside the screen
        if (tempNewX < (screenSize.x - floatView.getWidth()) && tempNewX > 0
                && tempNewY < (screenSize.y - floatView.getHeight()) && tempNewY > 0) {
            windowParams.x = tempNewX;
            windowParams.y = tempNewY;
            windowManager.updateViewLayout(floatView, windowParams);
            return true;
        }
        return false;
    }

    /**
     * Uses the real metrics, which cover the full display including system decorations, then
     * rebuilds screenSize and reports whether anything changed.
     */
    public final boolean updateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        boolean isChanged =
                screenWidth != realMetrics.widthPixels || screenHeight != realMetrics.heightPixels;
        screenWidth = realMetrics.widthPixels;
        screenHeight = realMetrics.heightPixels;
        LogUtils.d(TAG, "mScreenWidth " + screenWidth + " mScreenHeight:" + screenHeight);
        screenSize = new Point(screenWidth, screenHeight);
        return isChanged;
    }

    @Override
    public void onCleared() {
        if (mapCard != null) {
            mapCard.switchMap();
        }
    }

    /**
     * Forwards each map state value, together with the map card's current intent, to the docker.
     */
    @Override
    public void onValue(int value) {
        LogUtils.d(TAG, "onMapChanged = " + value);
        if (navDocker != null && mapCard != null) {
            navDocker.onNavStateChanged(value, mapCard.getPendingIntent());
        }
    }

    /**
     * A null package shows the missing-media-app toast, which also switches to toggle mode.
     */
    public final void startMediaActivity(String mediaPackage) {
        if (mediaPackage == null) {
            LogUtils.w(TAG, "startDefaultMediaActivity mediaPkg is null");
            showMediaAppMissing(appContext);
            return;
        }
        if (musicCard != null) {
            musicCard.selectPackage(mediaPackage, true);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // 如果activity是BaseActionBarSettingsActivity，则记录activity
        if (activity instanceof BaseActionBarSettingsActivity) {
            driveActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // 如果activity是BaseActionBarSettingsActivity，则从列表中移除
        if (activity instanceof BaseActionBarSettingsActivity) {
            driveActivities.remove(activity);
        }
    }

    /**
     * Only logs three Secure settings, each read with a default of 0; no state is changed.
     */
    public final void checkKeepScreenSettings() {
        LogUtils.d(TAG, "checkKeepScreenOnSettings synergy_mode:" + Settings.Secure.getInt(
                appContext.getContentResolver(), "synergy_mode", 0) +
                " ,screen_hang_up_on:"
                + Settings.Secure.getInt(appContext.getContentResolver(),
                "screen_project_hang_up_on", 0) +
                " ,screen_in_screening:"
                + Settings.Secure.getInt(appContext.getContentResolver(),
                "screen_project_in_screening", 0)
        );

    }

    /**
     * Runs only once, because destroyed is set before any teardown. mainView must be non-null
     * here. The wallpaper reference is dropped only after it has been removed from the view.
     */
    public void close() {
        if (destroyed) {
            return;
        }

        driving_showing = false;
        destroyed = true;

        driveActivities.clear();

        if (layoutInfoAdapter != null) {
            if (layoutInfoConsumer != null) {
                layoutInfoAdapter.removeWindowLayoutInfoListener(layoutInfoConsumer);
            }
            layoutInfoAdapter = null;
        }

        LiveEventBus.get("action_driving_mode_closed").post("action_driving_mode_closed");

        mainView.setBackground(null);

        if (wallpaper != null) {
            wallpaper = null;
        }

        if (musicCard != null) {
            musicCard.onDetach();
        }

        if (mapCard != null) {
            mapCard.close();
        }

        removeViews();
        if (packageReceiver != null) {
            // Clearing the field ensures the receiver is unregistered at most once; unregistering
            // it a second time would throw.
            appContext.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }

        TrackManager.getInstance().getTrack().onEventValue("driving_mode", "feature_stop");
    }

    public void notifyActivityClosed() {
        LiveEventBus.get("action_driving_mode_closed_activity").post("action_driving_mode_closed_activity");
    }

    /**
     * Places the main window at the origin with the posture width and the available height, so
     * navDockerBar must already be bound.
     */
    public final WindowManager.LayoutParams createMainLayoutParams() {
        return createLayoutParams(0, 0, getPostureScreenWidth(),
                getAvailableHeight());
    }

    /**
     * NOT_TOUCH_MODAL passes touches outside the window to the windows behind it. LAYOUT_IN_SCREEN
     * with NO_LIMITS lets the window extend over system areas. START|TOP gravity makes x and y
     * offsets from the top-left corner.
     */
    public final WindowManager.LayoutParams createLayoutParams(int x, int y, int width, int height) {
        WindowManager.LayoutParams layoutParams = new
                WindowManager.LayoutParams(
                width,
                height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                // 不能抢占聚焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = x;
        layoutParams.y = y;
        return layoutParams;
    }

    /**
     * The iterator removes entries that are already finishing or destroyed. Live activities get
     * finish() and leave the list later, through onActivityDestroyed.
     */
    public final void finishDriveActivities() {
        if (driveActivities.isEmpty()) {
            return;
        }

        Iterator<Activity> iterator = driveActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Force-stops the navigation package only if startNavApp launched it, then clears the flag so
     * a second call does nothing.
     */
    public final void stopNavApp() {
        if (!mNavAppStarted) {
            return;
        }

        if (mapCard == null) {
            return;
        }

        Intent navIntent = mapCard.getPendingIntent();
        if (navIntent == null) {
            return;
        }

        LogUtils.d(TAG, "foreStopNavApp " + navIntent.getPackage());

        AppUtils.forceStopApp(appContext, navIntent.getPackage());
        mNavAppStarted = false;
    }

    public void setMediaListener(DockCallbacks.PackageSelectListener listener) {
        if (musicCard != null) {
            musicCard.requestPackageSelection(listener);
        }
    }

    /**
     * true switches to the toggle and false returns to the main view. The call is ignored after
     * close or when the mode already matches. smallScreen is updated before any window changes.
     */
    public void setActivityVisible(boolean visible) {
        if (destroyed) {
            return;
        }

        if (visible == smallScreen) {
            return;
        }

        smallScreen = visible;
        if (visible) {
            final View floatView = getFloatingToggle().obtainView();
            getFloatingToggle().initView();

            // A width of 0 means the display has never been measured, which would put the toggle
            // at a negative x.
            if (screenWidth == 0) {
                updateScreenSize();
            }

            int tempNewX = (int) (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    74, appContext.getResources().getDisplayMetrics()));
            int tempNewY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    120, appContext.getResources().getDisplayMetrics());

            ViewGroup.LayoutParams layoutParams;
            // Reuses the toggle's existing params, so a position the user dragged it to survives
            // later switches.
            if (floatView.getLayoutParams() != null) {
                layoutParams = floatView.getLayoutParams();
            } else {
                layoutParams = createLayoutParams(tempNewX, tempNewY,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }

            // The toggle is added only if it is not already in a window, and the main view is
            // taken out first so only one overlay shows.
            if (floatView.getParent() == null) {
                if (mainView != null && (mainView.isAttachedToWindow()
                        || mainView.getParent() != null)) {
                    getWindowManager().removeView(mainView);
                }
                getWindowManager().addView(floatView, layoutParams);
                musicCard.cancelProgress();
            }
            notifyActivityClosed();
            LogUtils.d(TAG, "closeDorreMexActivity");
        } else {
            // Leaving toggle mode also force-stops a navigation app that startNavApp launched.
            stopNavApp();

            // Restores the main view only if it is detached. Its layout params come from show2,
            // either through setLayoutParams or through the earlier addView.
            if (mainView != null && !mainView.isAttachedToWindow() &&
                    mainView.getParent() == null) {
                final View floatView = getFloatingToggle().obtainView();
                if (floatView.getParent() != null || floatView.isAttachedToWindow()) {
                    getWindowManager().removeView(floatView);
                }
                getWindowManager().addView(mainView, mainView.getLayoutParams());
                finishDriveActivities();

                musicCard.onShow();
                LogUtils.d(TAG, "startDorreMexActivity");

                startMainActivity();

                checkKeepScreenSettings();

                if (isPostureSupported() || CutoutUtils.checkFoldDevice()) {
                    // On posture or fold devices, the main size is re-checked 500 ms later, after
                    // the activity start.
                    ThreadUtils.getMainHandler().postDelayed(() -> updateMainLayout(), 500);
                }
            }
        }
    }

    /**
     * Recomputes the main window params and applies them only when width or height differs from
     * the current ones. It updates the live window if attached, or otherwise stores the params for
     * the next addView. It does nothing until the view has params.
     */
    public final void updateMainLayout() {
        if (destroyed) {
            return;
        }

        if (mainView != null && mainView.getLayoutParams() != null) {
            WindowManager.LayoutParams layoutParams = createMainLayoutParams();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            if (mainView.getLayoutParams().height != layoutParams.height
                    || mainView.getLayoutParams().width != layoutParams.width) {
                if (mainView.isAttachedToWindow() || mainView.getParent() != null) {
                    getWindowManager().updateViewLayout(mainView, layoutParams);
                } else {
                    mainView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public Intent getNavIntent() {
        if (mapCard != null) {
            return mapCard.getPendingIntent();
        }
        return null;
    }

    /**
     * Removals that carry EXTRA_REPLACING, such as updates, are ignored, so cards keep apps that
     * are only being updated. Additions go to the map card only. The package name is the URI's
     * scheme-specific part, so package:com.example.maps yields com.example.maps.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (destroyed) {
                return;
            }

            final String action = intent.getAction();
            String packageName = null;
            if (intent.getData() != null) {
                packageName = intent.getData().getSchemeSpecificPart();
            }

            LogUtils.d(TAG, "AppRemovedBroadcastReceiver: action = " + action
                    + " packageName = " + packageName);

            if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && packageName != null
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                if (musicCard != null) {
                    musicCard.onPackageRemoved(packageName);
                }

                if (mapCard != null) {
                    mapCard.onPackageChanged(packageName);
                }

                if (navDocker != null) {
                    navDocker.onPackageRemoved(packageName);
                }

            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && packageName != null) {
                if (mapCard != null) {
                    mapCard.onPackageAdded(packageName);
                }
            }
        }
    }
}
