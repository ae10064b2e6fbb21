/*
 * Shows a driving-mode screen as an overlay window and switches it with a small floating window.
 * startShow inflates the layout, builds the docker, nav and music controllers over its sub-views
 * and adds it with a size from buildLayoutParams. setMinimized moves between the main view and the
 * floating view, and the isMinimized and navAppLaunched flags decide what a minimize or restore
 * does. Window size, configuration and window-layout changes go to the controllers and resize the
 * main window. destroy sets isDestroyed once; after that, startShow, setMinimized, onConfigChanged
 * and the removal receiver return at once.
 */
package com.jalririx.launcher.phone.driving

import android.app.ActivityOptions
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.provider.Settings
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.window.layout.WindowInfoTracker

import com.jalririx.common.utils.AppUtils
import com.jalririx.common.utils.LogUtils
import com.jalririx.common.utils.ThreadUtils
import com.jalririx.launcher.R

import controller.PhoneDrivingDockerController
import controller.PhoneDrivingMusicController
import controller.PhoneDrivingNavController

import floatwindow.FloatingWindowHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import navbar.NavBarUtils

import screen.ScreenUtils

import stats.StatsManager

/**
 * Owns both overlay windows, the controllers and the package-removed receiver for one driving-mode
 * session.
 */
class DorreMexModelControl(private val appContext: Context) {
    private val windowManager by lazy {
        appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun getContext(): Context = appContext

    /**
     * Set only by destroy and never cleared, so a destroyed instance cannot be shown again.
     */
    private var isDestroyed = false

    /**
     * Set by startShow and cleared by removeViews. While minimized it stays set but is detached,
     * so a restore can add it again with its kept layout params.
     */
    private var mainView: View? = null

    /**
     * peekFloatingView returns a nullable view and is used where the floating view need not exist
     * yet. getFloatingView is used where a view is required.
     */
    private val floatingHolder: FloatingWindowHolder by lazy { FloatingWindowHolder(appContext, this) }

    private var dockerController: PhoneDrivingDockerController? = null

    private var musicController: PhoneDrivingMusicController? = null

    private var navController: PhoneDrivingNavController? = null

    private var lastConfig: Configuration? = null

    /**
     * Records which window is meant to be shown. setMinimized ignores a call that repeats the
     * current value.
     */
    private var isMinimized = false

    /**
     * Set when launchNavApp starts the navigation app. foreStopNavApp reads it on restore to
     * decide whether to force-stop that app.
     */
    private var navAppLaunched = false

    private val coroutineScope: CoroutineScope by lazy { MainScope() }

    /**
     * Cached once and then changed in place by updateWindowSize. moveWindow checks its bounds
     * against it.
     */
    private val windowSize: Point by lazy { ScreenUtils.getWindowSize(appContext) }

    private val isPostureSupported: Boolean by lazy { ScreenUtils.isPostureSupported() }

    /**
     * False when the floating view has not been created or is not in a window.
     */
    fun isFloatingAttached() = floatingHolder.peekFloatingView()?.isAttachedToWindow == true

    private var appRemovedReceiver: BroadcastReceiver? = null

    /**
     * Returns at once when a view is already shown or the instance is destroyed. Each call that
     * gets past these checks starts a new window-layout collector.
     */
    fun startShow() {
        if (mainView != null) {
            return
        }
        if (isDestroyed) {
            return
        }
        // Only logs three secure settings and changes nothing.
        checkKeepScreenOnSettings()
        val contentView = LayoutInflater.from(appContext).inflate(R.layout.layout_driving_mode_main, null)
        contentView?.let {
            if (mainView == null) {
                mainView = it
                bindViews(it)
                lastConfig = it.context.resources.configuration
                // The default params size the window to getPostureWidth by getDockHeight, anchored
                // at the top-left. The screen is kept on while it shows.
                windowManager.addView(mainView, buildLayoutParams().apply {
                    flags = flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                })
                LogUtils.debug(TAG, "startShow success")
            }
        }
        // A window context on the default display, of overlay type, gives WindowInfoTracker layout
        // updates that match the overlay windows. Context.createWindowContext needs API 31, so
        // layout updates are not collected on older releases.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            val windowContext = appContext.run {
                val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                createWindowContext(displayManager.getDisplay(Display.DEFAULT_DISPLAY), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null)
            }
            // MainScope runs the collector on the main thread until destroy cancels the scope.
            coroutineScope.launch {
                collectWindowLayout(windowContext)
            }
        }

        // Guarded by a null check, so repeated calls register only one receiver.
        registerPackageReceiver()

    }

    private fun registerPackageReceiver() {
        if (appRemovedReceiver == null) {
            appRemovedReceiver = AppRemovedBroadcastReceiver()
            // Register a broadcast receiver for package removed action
            val intentFilter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addDataScheme("package")
            }
            appContext.registerReceiver(appRemovedReceiver, intentFilter)
        }
    }

    fun onNewIntent(intent: Intent) {
        dockerController?.onNewIntent(intent)
    }

    /**
     *  应用删除事件
     *
     */
    inner class AppRemovedBroadcastReceiver : BroadcastReceiver() {
        /**
         * Uses the outer instance's controllers, so it checks isDestroyed first.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (isDestroyed) {
                return
            }
            val action = intent.action
            // For a package data URI the scheme-specific part is the bare package name.
            val packageName = intent.data?.schemeSpecificPart
            LogUtils.debug(TAG, "onAppRemoved: $packageName")
            // Only a removal with a package name in its data, and not one of an update, is forwarded
            // to the controllers.
            if (Intent.ACTION_PACKAGE_REMOVED == action && packageName != null
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                musicController?.onAppRemoved(packageName)
                dockerController?.onAppRemoved(packageName)
            }
        }
    }

    /**
     * WindowManager.removeView throws for a view that is not attached, hence the checks. The
     * floating view is detached but kept for reuse.
     */
    fun removeViews() {
        mainView?.let {
            if (it.isAttachedToWindow) {
                windowManager.removeView(it)
            }
            mainView = null
        }
        floatingHolder.peekFloatingView()?.let {
            if (it.isAttachedToWindow) {
                windowManager.removeView(it)
            }
        }
    }

    /**
     * Any exception from reading the wallpaper is logged and dropped. A null drawable leaves the
     * background as it is.
     */
    fun applyWallpaper() {
        mainView?.let { currentView ->
            try {
                val wallpaperManager = WallpaperManager.getInstance(appContext)
                val wallpaperDrawable = wallpaperManager.drawable
                wallpaperDrawable?.let {
                    currentView.background = it
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "setWallpaper Error", e)
            }
        }
    }

    /**
     * Builds the docker and nav controllers first, then creates and initializes the music
     * controller, then initializes the docker controller, and finally sets the wallpaper
     * background.
     */
    private fun bindViews(contentView: View) {
        // 初始化布局
        (contentView.findViewById<View>(R.id.cl_nav_docker_bar)).let {
            dockerController =
                PhoneDrivingDockerController(it, this)
        }

        (contentView.findViewById<View>(R.id.cv_nav)).let {
            navController = PhoneDrivingNavController(it, appContext, this)
        }

        musicController =
            PhoneDrivingMusicController(
                contentView.findViewById<View>(R.id.cl_music_card),
                this,
                contentView.findViewById<View>(R.id.cl_docker_music_card)
            ).apply {
                initialize()
            }

        dockerController?.initialize()

        applyWallpaper()
    }

    /**
     * Minimizes after the toast, so the floating view replaces the main screen.
     */
    fun showInstallMapTip() {
        Toast.makeText(appContext, R.string.to_install_map_app, Toast.LENGTH_SHORT).show()
        setMinimized(true)
    }

    fun showInstallMediaTip(context: Context) {
        Toast.makeText(context, R.string.to_install_meida_app, Toast.LENGTH_SHORT).show()
        setMinimized(true)
    }

    fun getMediaPackage(): String? = musicController?.getMediaPackage()

    fun addObserver(observer: PhoneDrivingMusicController.MediaObserver) {
        musicController?.addObserver(observer)
    }

    /**
     * Uses the given package, or else the one the music controller reports. With neither, it shows
     * the install tip, which also minimizes.
     */
    fun startDefaultMedia(mediaPackage: String?) {
        val mediaPkg = mediaPackage ?: getMediaPackage()
        if (mediaPkg == null) {
            LogUtils.warn(TAG, "startDefaultMediaActivity mediaPkg is null")
            showInstallMediaTip(appContext)
            return
        }
        musicController?.launchMediaApp(mediaPkg, true)
    }

    fun getNavIntent(): Intent? = navController?.getNavIntent()

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context. Plain
     * assignment replaces any flags the caller set. Zero animation resources mean no transition,
     * and the activity opens on the default display.
     */
    fun startIntentActivity(intent: Intent) {
        val context: Context = appContext
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val options = ActivityOptions.makeCustomAnimation(appContext, 0, 0)
        options.launchDisplayId = Display.DEFAULT_DISPLAY
        context.startActivity(intent, options.toBundle())
    }

    /**
     * Minimizes first. With no nav intent, showInstallMapTip calls setMinimized(true) again, which
     * does nothing. Otherwise it marks the app as launched, force-stops its package and starts the
     * intent 200 ms later on the main handler.
     */
    fun launchNavApp() {
        setMinimized(true)
        navController?.getNavIntent().let {
            if (it == null) {
                showInstallMapTip()
            } else {
                navAppLaunched = true
                AppUtils.forceStopPackage(appContext, it.`package`)
                ThreadUtils.getMainHandler().postDelayed(
                    {
                        startIntentActivity(it)
                    },
                    200
                )
            }
        }

    }


    /**
     * Brings the driving-mode activity to the front after a restore.
     */
    fun startDrivingActivity() {
        val context: Context = appContext
        val intent = Intent(appContext, DrivingModeMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Minimizing adds the floating window and removes the main one. Restoring force-stops a
     * launched nav app, puts the main view back, removes the floating view and starts the
     * activity.
     */
    fun setMinimized(minimized: Boolean) {
        if (isDestroyed) {
            return
        }
        if (minimized == isMinimized) {
            return
        }
        isMinimized = minimized
        if (minimized) {
            val floatingView = floatingHolder.getFloatingView()
            val displayMetrics = appContext.resources.displayMetrics
            val width = displayMetrics.widthPixels
            // Places the floating view 74 dp from the right edge and 120 dp from the top. For
            // example, at 1080 px wide with density 3, x = 1080 − 222 = 858 and y = 360.
            val initialX =
                width - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74f, displayMetrics)
                    .toInt()
            val initialY =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, displayMetrics)
                    .toInt()
            // Existing params are reused, so a floating view that was dragged earlier comes back
            // where it was left.
            val layoutParams = floatingView.layoutParams ?: buildLayoutParams(
                initialX,
                initialY,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The swap, broadcast and music callback run only when the floating view has no
            // parent. isMinimized is already set either way.
            if (floatingView.parent == null) {
                mainView?.let {
                    if (it.isAttachedToWindow) {
                        windowManager.removeView(mainView)
                    }
                }
                windowManager.addView(floatingView, layoutParams)
                LocalBroadcastManager.getInstance(appContext)
                    .sendBroadcast(Intent("action_driving_mode_switch_min"))
                musicController?.onMinimized()

            }

        } else {
            foreStopNavApp()
            mainView?.let {
                // A main view that is still attached needs no restore. This skips both the re-add
                // and the activity start.
                if (!it.isAttachedToWindow) {
                    if (floatingHolder.getFloatingView().isAttachedToWindow) {
                        windowManager.removeView(floatingHolder.getFloatingView())
                    }
                    // Uses the params kept on the view, which onConfigChanged may have updated
                    // while it was detached.
                    windowManager.addView(mainView, it.layoutParams)
                    musicController?.onRestored()
                    LogUtils.debug(TAG, "startDorreMexActivity")
                    startDrivingActivity()
                    checkKeepScreenOnSettings()
                }
            }


        }
    }

    /**
     * The flag is cleared only when a nav intent exists. With no intent, a later restore tries
     * again.
     */
    private fun foreStopNavApp() {
        if (navAppLaunched) {
            val intent = navController?.getNavIntent()
            if (intent != null) {
                LogUtils.debug(TAG, "foreStopNavApp ${intent.`package`}")
                AppUtils.forceStopPackage(appContext, intent.`package`)
                navAppLaunched = false
            }
        }
    }

    /**
     * Default width and height are worked out again on each call. Top-start gravity makes x and y
     * offsets from the top-left corner, and moveWindow relies on this. The not-focusable and
     * not-touch-modal flags let input outside the window go to other windows.
     */
    fun buildLayoutParams(
        initialX: Int = 0,
        initialY: Int = 0,
        initialWidth: Int = getPostureWidth(),
        initialHeight: Int = getDockHeight()
    ): LayoutParams =
        LayoutParams(
            initialWidth, initialHeight, LayoutParams.TYPE_APPLICATION_OVERLAY,
            LayoutParams.FLAG_TRANSLUCENT_STATUS or LayoutParams.FLAG_LAYOUT_NO_LIMITS or LayoutParams.FLAG_LAYOUT_IN_SCREEN or LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            x = initialX
            y = initialY
        }


    /**
     * Returns the current window width in pixels only when posture is supported and the global
     * device_posture setting equals 1. Otherwise the window fills its parent.
     */
    private fun getPostureWidth(): Int {
        if (isPostureSupported) {
            val postureState = Settings.Global.getInt(appContext.contentResolver, "device_posture", 0)
            if (postureState == 1) {
                return ScreenUtils.getWindowSize(appContext).x
            }
        }
        return LayoutParams.MATCH_PARENT
    }

    /**
     * Deltas are cut to whole pixels. A move is applied only when the new position lies strictly
     * inside the bounds; otherwise nothing moves and it returns false. For example, with
     * windowSize.x 1080 and a view 200 wide, x 850 plus dx 40 gives 890, which is not below 880,
     * so the move is rejected.
     */
    fun moveWindow(dx: Float, dy: Float): Boolean {
        val floatingView = floatingHolder.getFloatingView()
        val layoutParams = floatingView.layoutParams as LayoutParams
        val newX = layoutParams.x + dx.toInt()
        val newY = layoutParams.y + dy.toInt()

        if (newX < windowSize.x - floatingView.width && newX > 0 && newY < windowSize.y - floatingView.height && newY > 0) {
            layoutParams.x = newX
            layoutParams.y = newY
            windowManager.updateViewLayout(floatingView, layoutParams)
            return true
        }
        return false
    }

    /**
     * Rebuilds the main params and applies them only when the size changed. A detached view just
     * stores them for the next restore.
     */
    fun onConfigChanged(newConfig: Configuration) {
        if (isDestroyed) {
            return
        }
        mainView?.let {
            val currentLayoutParams = it.layoutParams
            if (currentLayoutParams != null) {
                val newLayoutParams = buildLayoutParams().apply {
                    flags = flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                }
                if (currentLayoutParams.height != newLayoutParams.height || currentLayoutParams.width != newLayoutParams.width) {
                    if (mainView?.isAttachedToWindow == true) {
                        windowManager.updateViewLayout(mainView, newLayoutParams)
                    } else {
                        mainView?.layoutParams = newLayoutParams
                    }
                }
            }

        }

        dockerController?.onConfigurationChanged(newConfig)
        updateWindowSize()

    }

    /**
     * The lazy Point cannot be replaced, so its fields are overwritten. The local name shadows the
     * property.
     */
    private fun updateWindowSize() {
        val windowSize = windowSize
        ScreenUtils.getWindowSize(appContext).run {
            windowSize.x = x
            windowSize.y = y
            LogUtils.debug(TAG, "updateWindowSize size:$this")
        }
    }

    /**
     * Subtracts the nav bar height from the window height when the mode is not full, or when it is
     * full and the line setting is on. For example, 2400 − 126 = 2274. Nothing is subtracted in
     * full mode without the line, or when device_posture is 1 on a supported device.
     */
    private fun getDockHeight(): Int {
        val isEnableLine = NavBarUtils.isEnableLine(appContext)
        val isFullModel = NavBarUtils.isFullModel(appContext)
        val navBarHeight = NavBarUtils.getNavBarHeight(appContext)
        val windowSize = ScreenUtils.getWindowSize(appContext)
        LogUtils.debug(
            TAG,
            "isEnableLine:$isEnableLine  isFullModel:$isFullModel navBarHeight:$navBarHeight windowSize:$windowSize"
        )
        if (!isPostureSupported || Settings.Global.getInt(appContext.contentResolver, "device_posture", 0) != 1) {
            if (isFullModel && isEnableLine) {
                windowSize.y -= navBarHeight
            } else if (!isFullModel) {
                windowSize.y -= navBarHeight
            }
        }
        return windowSize.y
    }

    /**
     * Suspends until the scope is cancelled. Each emission goes to the music and docker
     * controllers with the split-tablet flag, and then the cached size is refreshed.
     */
    private suspend fun collectWindowLayout(windowContext: Context) {
        WindowInfoTracker.getOrCreate(windowContext)
            .windowLayoutInfo(windowContext)
            .collect {
                val isSplitTablet = ScreenUtils.isSplitTablet(appContext)
                LogUtils.debug(
                    TAG,
                    "windowLayoutInfo  $it isSplitTablet:${isSplitTablet}"
                )
                musicController?.run {
                    onWindowLayoutChanged(it, isSplitTablet)
                }
                dockerController?.run {
                    onWindowLayoutChanged(it, isSplitTablet)
                }
                updateWindowSize()
            }
    }

    /**
     * Runs only once. It announces the close, releases the music and nav controllers and cancels
     * the collector. Then it removes both windows, unregisters the receiver and reports the stop.
     */
    fun destroy() {
        if (isDestroyed) {
            return
        }
        isDestroyed = true
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("action_driving_mode_closed"))
        musicController?.release()
        navController?.release()
        coroutineScope.cancel()
        removeViews()
        appRemovedReceiver?.run {
            appContext.unregisterReceiver(this)
            appRemovedReceiver = null
        }
        StatsManager.getInstance().getReporter().report("driving_mode", "feature_stop")

    }


    private fun checkKeepScreenOnSettings() {
        LogUtils.debug(TAG, "checkKeepScreenOnSettings" +
                " synergy_mode:" + Settings.Secure.getInt(appContext.contentResolver, "synergy_mode", 0) +
                " ,screen_hang_up_on:" + Settings.Secure.getInt(appContext.contentResolver, "screen_project_hang_up_on", 0) +
                " ,screen_in_screening:" + Settings.Secure.getInt(appContext.contentResolver, "screen_project_in_screening", 0)
        )
    }

    private companion object {
        private const val TAG = "DorreMexModel"
    }


}
