/*
 * Shows the big map as a system overlay window on the car display. The window mirrors a virtual
 * display through a BigMapView and forwards touch and key input to that display. show() builds a
 * window context, wires the views through initViews and adds mView to the WindowManager. Later
 * lifecycle transitions (start, resume, stop, exit) remove or re-add that same view using the
 * saved layoutParams. returnToMinMap routes back to the card mini map, and a DPI change runs as
 * two chained routed navigations with a snapshot cover shown in between.
 */
package com.jalririx.launcher.map.full

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.hardware.display.VirtualDisplay
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import app.animator.StartBigMapAnimator
import app.carlink.CarlinkServiceConnector
import appstate.CarDisplayManager
import com.jalririx.common.BaseApplication
import com.jalririx.common.accessibility.AccessibilityHelper
import com.jalririx.common.display.IDisplayStackManager
import com.jalririx.common.navigationrouting.DisplayStack
import com.jalririx.common.navigationrouting.INavigationRouting
import com.jalririx.common.utils.DayNightHelper
import com.jalririx.common.utils.LogUtils
import com.jalririx.common.utils.MiuiCarReflector
import com.jalririx.common.utils.ThreadUtils
import com.jalririx.common.view.RoundCornerFrameLayout
import com.jalririx.launcher.R
import com.jalririx.launcher.ams.UCarFragmentManager
import com.jalririx.launcher.map.MapConfigManager
import com.jalririx.launcher.map.view.BaseDisplayWrapper
import com.jalririx.launcher.map.view.BigMapDisplay
import com.jalririx.launcher.map.view.BigMapView
import com.jalririx.launcher.map.view.SurfaceViewMapDisplay
import com.jalririx.launcher.map.wms.MapActivityManager
import com.jalririx.launcher.map.wms.MapDisplayStackManager
import com.jalririx.launcher.map.wms.MapNavigationParams
import com.jalririx.launcher.map.wms.MapStarterHelper
import com.jalririx.launcher.map.wms.MinMapLauncherActivity
import com.jalririx.launcher.navigationrouting.NavigationRouting
import com.jalririx.launcher.widget.MapFloatView
import com.miui.carlink.castfwk.CastController
import fullmap.FullMapTimeViewManager
import fullmap.PointerCoordsDelegate
import theme.ThemeUtils
import theme.ViewHelper
import map.task.MapDisplayChangedTask
import navigation.NavigationStackListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements the big-map display hooks and also listens to surface lifecycle and map configuration
 * changes; only the three-argument constructor registers the config listener, and release removes
 * it.
 */
class FullScreenMapWindows : BigMapDisplay,
    SurfaceViewMapDisplay.SurfaceLifecycleListener,
    MapConfigManager.MapConfigListener {
    /**
     * Root of the overlay window, inflated from layout_big_map_windows; performDisplayChanged
     * replaces it with a fresh inflation when the target display changes.
     */
    private lateinit var mView: View
    // system window type used for the map overlay
    private var windowType: Int = 2026
    private var mDisplay: Display? = null
    private var windowManager: WindowManager? = null
    private var defaultBgView: ImageView? = null
    private var virtualDisplay2: VirtualDisplay? = null
    private var isShowPending = false
    /**
     * Cover image shown during a DPI reset; its background holds a snapshot bitmap that
     * hideLoading later recycles.
     */
    var loadingView: ImageView? = null
    /**
     * Window parameters saved by the last show(). Null means the window has never been added, and
     * the start and resume transitions use that to choose between show() and a plain re-add.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Set by show() and by a finished map start, cleared on the way back to the mini map;
     * isViewInWindow combines it with the view having a parent.
     */
    private var isViewReady = false
    private var isBigMapFinished = false
    /**
     * True for the whole DPI reset flow. It is set in snapshotAndResetDpi and cleared 600 ms after
     * the restart task ends. While it is set, a map activity stop does not return to the mini map
     * and no stack animator is supplied.
     */
    private var isResettingDpi = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private var displayStatus = -1
    /**
     * Set while performDisplayChanged swaps in a view for a display that had no attached window,
     * so that the next onStartTransition calls show() afresh instead of re-adding with old
     * parameters.
     */
    private val isAttachPending = AtomicBoolean(false)
    /**
     * Built once from the default display wrapper and this window type; getTransition returns this
     * same instance.
     */
    private val controllerLazy = lazy {
        PointerCoordsDelegate(
            CarDisplayManager.getInstance().getDefaultWrapper(),
            windowType
        )
    }
    /**
     * Window context bound to the target display and windowType; performDisplayChanged rebuilds it
     * from the application context.
     */
    private lateinit var mContext: Context

    /**
     * Takes its display from the carlink service connector; unlike the other constructor, it
     * does not register as a config listener.
     */
    constructor(context: Context) : super(IDisplayStackManager.MyDisplayType.BIG_MAP){
        val display = CarlinkServiceConnector.getInstance().display
        mContext = context.createWindowContext(display, windowType, null)
        mDisplay = display
        mView = inflateView(createWindowContext())
    }
    /**
     * Inflates the window view at once from a second window context on the given display, then
     * subscribes to MapConfigManager callbacks.
     */
    constructor(context: Context, displayType: IDisplayStackManager.MyDisplayType, display: Display) : super(displayType) {
        LogUtils.logDebug(TAG, "Constructor Create")
        mContext = context.createWindowContext(display, windowType, null)
        mDisplay = display
        mView = inflateView(createWindowContext())
        MapConfigManager.getInstance().addListener(this)
    }

    override fun getDisplayName(): String {
        return "com.miui.carlink"
    }

    override fun getTransition(): CarDisplayManager.DisplayWrapper {
        return getBigMapController()
    }

    fun updateMapState(isFullScreen: Boolean) {

    }

    fun updateWindowState(enabled: Boolean) {

    }

    /**
     * Consumes every key. If this display's stack has no tasks (checking at most 100), the key is
     * dropped. Otherwise the key is injected into the stack, and 500 ms later the stack is checked
     * again so that the window falls back to the mini map if the injected key closed the last
     * task.
     */
    override fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        val activityManager = MapStarterHelper.getInstance().getMapActivityManager()
        val runningTasks = activityManager?.getRunningTasks(BaseApplication.getAppContext(), 100, false, false, getStackId())
        LogUtils.logDebug(TAG, "onBackPressed tasks:${runningTasks?.size}")
        if(runningTasks?.size == 0){
            return true
        }
        LogUtils.logDebug(TAG, "onBackPressed to injectInputEvent Back event")
        MiuiCarReflector.getInstance(mContext).injectInputEventSynergy(keyEvent, 0, getStackId(), true)
        // The check uses isEmpty() == true, so a missing activity manager (null list) never
        // triggers the return.
        getEventControl().handler.postDelayed({
            val activityManager = MapStarterHelper.getInstance().getMapActivityManager()
            val runningTasks = activityManager?.getRunningTasks(BaseApplication.getAppContext(), 100, false, false, getStackId())
            LogUtils.logDebug(TAG, "injectInputEvent onBackPressed delay tasks:${runningTasks?.size}")
            if (runningTasks?.isEmpty() == true) {
                returnToMinMap()
            }
        }, 500L)
        return true
    }

    fun getBigMapController(): PointerCoordsDelegate = controllerLazy.value

    /**
     * Inflates without a parent so the view can be added straight to WindowManager; when the root
     * is a RoundCornerFrameLayout, its corners are set from the current config.
     */
    private fun inflateView(context: Context): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(R.layout.layout_big_map_windows, null).apply {
            (this as? RoundCornerFrameLayout)?.let { applyMapRadius(it) }
        }
    }

    fun getMapFloatView(): MapFloatView = mView.findViewById<MapFloatView>(R.id.map_float_view)!!

    /**
     * Builds a fresh window context on mDisplay from mContext; it throws if mDisplay is null.
     */
    fun createWindowContext() = mContext.createWindowContext(mDisplay!!, windowType, null)

    /**
     * Describes a non-focusable overlay that lets touches outside it pass through, placed at the
     * configured full-map offset from the top-left. The size comes from getDisplaySize rather than
     * getFullMapSize; updateLayoutParams or onStartTransition later narrows it to the map area.
     */
    fun createLayoutParams() = WindowManager.LayoutParams().apply {
        flags = (
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
        format = PixelFormat.RGBA_8888
        val offset = MapConfigManager.getInstance().getFullMapOffset()
        width = getDisplaySize().x
        height = getDisplaySize().y
        x = offset.x
        y = offset.y
        gravity = Gravity.TOP or Gravity.START
        type = windowType
    }

    /**
     * Returns the BigMapView with id cv_nav; the cast requires the inflated root to be a
     * ViewGroup.
     */
    override fun getContentView(): View {
        return (mView as ViewGroup).findViewById<BigMapView>(R.id.cv_nav)!!
    }

    /**
     * A first resume with no saved parameters creates the window. Otherwise the view is removed
     * and re-added with the saved parameters before the display resumes, so the view must be
     * attached at this point because WindowManager.removeView rejects a view it does not hold.
     */
    override fun onResumeTransition(
        oldState: BaseDisplayWrapper.DisplayVisibleState,
        newState: BaseDisplayWrapper.DisplayVisibleState
    ) {
        super.onResume()
        if (layoutParams == null) {
            show()
        } else {
            LogUtils.logDebug(TAG, "onResume add to window")
            windowManager!!.removeView(mView)
            windowManager!!.addView(mView, layoutParams)
            resumeDisplay()
        }
    }

    /**
     * Four cases decide how the window comes back: attached, so size and offset are refreshed and
     * the view is re-added; a display swap is pending, so it is shown afresh; never shown, so
     * show() runs; detached with saved params, so it is added back. super.onStart runs last, after
     * the window is in place.
     */
    override fun onStartTransition(
        oldState: BaseDisplayWrapper.DisplayVisibleState,
        newState: BaseDisplayWrapper.DisplayVisibleState
    ) {
        if (mView.isAttachedToWindow) {
            // Reuses the view's current params object, so the new size and offset are written in
            // place before the re-add.
            val layoutParams = mView.layoutParams as WindowManager.LayoutParams
            val size = MapConfigManager.getInstance().getFullMapSize()
            val offset = MapConfigManager.getInstance().getFullMapOffset()
            layoutParams.width = size.x
            layoutParams.height = size.y
            layoutParams.x = offset.x
            layoutParams.y = offset.y
            if (getVisibleState() == BaseDisplayWrapper.DisplayVisibleState.DISPLAY_STOP) {
                LogUtils.logDebug(TAG, "onStart TYPE_SYSTEM_ERROR22")
            }
            LogUtils.logDebug(TAG, "onStart removeView reAdd")
            windowManager!!.removeView(mView)
            windowManager!!.addView(mView, layoutParams)
            resumeDisplay()
        } else if (isAttachPending.get()) {
            // Drops params built for the old display; show() creates and stores new ones.
            layoutParams = null
            isAttachPending.set(false)
            show()
            mView.visibility = View.VISIBLE
            resumeDisplay()
        } else if (layoutParams == null) {
            show()
            mView.visibility = View.VISIBLE
        } else {
            LogUtils.logDebug(TAG, "onStart add to window")
            mView.visibility = View.VISIBLE
            windowManager!!.addView(mView, layoutParams)
            resumeDisplay()
        }
        super.onStart()
    }

    /**
     * Turns the surface off and pauses the display, detaches from the card display callbacks, then
     * routes to CARD_MIN_MAP as a back navigation. isMapKill marks that the map activity stopped
     * on its own (see onMapActivityStop). isViewReady is cleared on a later main-loop pass rather
     * than immediately.
     */
    fun returnToMinMap(isMapKill: Boolean = false) {
        switchSurfaceWithOff(false)
        pauseDisplay()
        MapDisplayStackManager.getInstance().geCardDisplay().removeCallback(this)
        isBigMapFinished = false
        CastController.flashFrameTemporary()
        mainHandler.post {
            markViewHidden()
        }
        val params = MapNavigationParams(
            null,
            IDisplayStackManager.MyDisplayType.CARD_MIN_MAP,
            INavigationRouting.NavigationFrom.FROM_BIG_MAP,
            false
        )
        params.setBackFlag(true)
        params.setMapKilledBack(isMapKill)
        NavigationRouting.getInstance().go(params)
    }
    fun markViewHidden() {
        isViewReady = false
    }

    // Steps the older map helper (MapControllerHelper) asks of its window, answered with this window's own.
    fun handleActivityChanged(intent: android.content.Intent?, destroyed: Boolean) {
        if (destroyed && isViewInWindow()) returnToMinMap(true)
    }

    fun setFloatingMode(floating: Boolean) = updateWindowState(floating)

    fun shouldSuppressFocus(): Boolean = isViewInWindow()

    fun prepareDpiChange() = CastController.flashFrameTemporary()

    fun setDensityDpi(dpi: Int) {
        if (isViewInWindow()) startResetDpi(dpi.toString())
    }

    fun updateMapPackage(pkg: String) = refreshDisplay()

    /**
     * Stops the display, destroys the float view and schedules release of the time view. The
     * window is removed only if still attached, because prepareHideView may already have removed
     * it.
     */
    override fun onExitTransition(
        oldState: BaseDisplayWrapper.DisplayVisibleState,
        newState: BaseDisplayWrapper.DisplayVisibleState
    ) {
        super.onFinish()
        LogUtils.logDebug(TAG, "onFinish pauseDisplay")
        stopDisplay()
        getMapFloatView().destroy()
        FullMapTimeViewManager.getInstance().scheduleRelease()
        if (mView.isAttachedToWindow) {
            windowManager?.removeView(mView)
        }
    }

    override fun onSurfaceCreated() {

    }

    /**
     * Records that the big-map surface went away; returnToMinMap clears the flag again.
     */
    override fun onSurfaceDestroyed2() {
        isBigMapFinished = true
    }

    fun onSurfaceDestroyed1() {

    }

    override fun getStackType(): DisplayStack.StackType {
        return DisplayStack.StackType.FLOAT_WINDOW
    }

    /**
     * Frame 0 makes the window visible through the view's own queue. During a DPI reset, the first
     * frame seen while loadingView is still hidden copies the last bitmap into the cover. The
     * source bitmap is recycled right after copying, so the drawable owns a separate mutable copy
     * that hideLoading frees later.
     */
    override fun onFrameCaptured(index: Int) {
        super.onFrameCaptured(index)
        LogUtils.logDebug(TAG, "onFrameAvailable")
        if (index == 0) {
            mView.post { mView.visibility = View.VISIBLE }
        }
        if (isResettingDpi && loadingView?.visibility == View.GONE) {
            loadingView?.visibility = View.VISIBLE
            val usedLastBitmap: Bitmap? = takeLastBitmap()?.bitmap
            if (usedLastBitmap == null) {
                LogUtils.logError(
                    TAG,
                    "onFrameAvailable resetDpi usedLastBitmap is null "
                )
                // With no snapshot, the cover stays visible but has no image, and showLoading is
                // not applied.
                return
            }
            val drawable = BitmapDrawable(
                mContext.getResources(),
                usedLastBitmap.copy(Bitmap.Config.ARGB_8888, true)
            )
            loadingView?.background = drawable
            usedLastBitmap.recycle()
            showLoading()
        }
        LogUtils.logDebug(TAG, "onFrameAvailable index=${index}")
    }

    /**
     * First stage of a DPI reset: when the routed BIG_MAP task that carries the new dpi ends, it
     * routes again with restart set and hands the final stage to RestoreCallback.
     */
    class DpiResetCallback constructor(private val dpi: String,private val windows: FullScreenMapWindows) : BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener {
        override fun onTaskStart(task: BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask?) {
            LogUtils.logDebug(TAG, "resetDpi onStart")
        }

        override fun onTaskComplete(task: BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask?) {
            LogUtils.logDebug(TAG, "resetDpi end")
            val params = MapNavigationParams(
                null,
                IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_BIG_MAP,
                false
            )
            params.setRestDpiStr(dpi)
            params.setRestartMap(true)
            params.setTaskResultObserver(RestoreCallback(windows))
            NavigationRouting.getInstance().go(params)
        }

        /**
         * Final stage: 600 ms after the restart task ends, it clears isResettingDpi and hides the
         * cover, so the snapshot stays up for that long after the restarted map's task ends.
         */
        private class RestoreCallback constructor(private val windows: FullScreenMapWindows) : BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener {
            override fun onTaskStart(task: BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask?) {
            }

            override fun onTaskComplete(task: BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask?) {
                windows.getEventControl().handler.postDelayed({
                    windows.isResettingDpi = false
                    windows.hideLoading()
                }, 600L)
            }


        }
    }

    /**
     * At night the whole window gets an overlay alpha of 30 through ViewHelper. By day the cover
     * gets a colour foreground instead, chosen by whether DayNightHelper's user mode equals 3.
     */
    fun showLoading() {
        LogUtils.logDebug(TAG, "showLoading")
        loadingView?.visibility = View.VISIBLE
        val isNightTheme: Boolean = ThemeUtils.isNightTheme()
        if (isNightTheme) {
            ViewHelper.setOverlayAlpha(mView, 30, null)
        } else {
            val colorRes: Int =
                if (DayNightHelper.getInstance().getUserMode() == 3) R.color.bg_dock_no_mask else R.color.bg_dock_light_e6
            loadingView?.setForeground(
                ColorDrawable(
                    mContext.getColor(
                        colorRes
                    )
                )
            )
        }
    }

    /**
     * Undoes showLoading and frees the snapshot. The background is detached before its bitmap is
     * recycled so the view never draws a recycled bitmap. Only a BitmapDrawable background is
     * recycled, and a bitmap already recycled is skipped.
     */
    private fun hideLoading() {
        LogUtils.logDebug(TAG, "hideLoading")
        loadingView?.visibility = View.GONE
        ViewHelper.setOverlayAlpha(mView, 0, null)
        val background = loadingView?.getBackground()
        if (background is BitmapDrawable) {
            loadingView?.background = null
            val bitmap = background.getBitmap()
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle()
            }
        }
    }

    /**
     * Turns the surface off, then after 250 ms routes a BIG_MAP navigation carrying the dpi
     * string, with DpiResetCallback observing the result.
     */
    private fun startResetDpi(dpiStr: String) {
        CastController.flashFrameTemporary()
        switchSurfaceWithOff(false)
        LogUtils.logDebug(TAG, "start resetDpi")
        getEventControl().handler.postDelayed({
            val params = MapNavigationParams(
                null,
                IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_BIG_MAP,
                false
            )
            params.setRestDpiStr(dpiStr)
            params.setTaskResultObserver(DpiResetCallback(dpiStr, this))
            NavigationRouting.getInstance().go(params)
        }, 250L)
    }

    override fun onResetDpiChanged() {
        getMapFloatView().refreshDpiTools()
    }

    /**
     * Registers for card display callbacks, which returnToMinMap removes again. Only when the
     * window is attached does it resume the display and switch rendering back to the view surface.
     */
    override fun onMapActivityStart(mapStartParams: MapActivityManager.MapStartParams?) {
        super.onMapActivityStart(mapStartParams)
        MapDisplayStackManager.getInstance().geCardDisplay().addCallback(this)
        if (mView.isAttachedToWindow) {
            resumeDisplay()
            val reason = "onMapActivityStart"
            switchToViewSurface(reason)
        }
    }

    /**
     * A map activity that stops while the window is attached sends the user back to the mini map,
     * marked as killed. Stops during a DPI reset are ignored because isResettingDpi stays set for
     * the whole flow. The return is posted to the event-control handler.
     */
    override fun onMapActivityStop() {
        LogUtils.logDebug(TAG, "onMapActivityStop isDisplayIsOn= ${isDisplayEnabled()}  isAttachedToWindow=${mView.isAttachedToWindow} mIsResetDpIng=${isResettingDpi}")
        if (mView.isAttachedToWindow && !isResettingDpi) {
            getEventControl().handler.post { returnToMinMap(true) }
        }
    }

    override fun onMapActivityStarted(starter: MapActivityManager.MapStartParams) {
        super.onMapActivityStarted(starter)
        if (starter.displayType == 1001) return
        LogUtils.logDebug(TAG, "surface bitmap=" + getLastBitmap())
    }

    /**
     * Points accessibility at the virtual display's id, marks the view ready and then shows the
     * float controls.
     */
    override fun onMapStaredComplete(starter: MapActivityManager.MapStartParams) {
        super.onMapStaredComplete(starter)
        LogUtils.logDebug(TAG, "onMapStaredComplete")
        AccessibilityHelper.getInstance().setMode(getVirtualDisplay().display.displayId)
        isViewReady = true
        showHomeIcon()
    }

    /**
     * Home first returns to the mini map and, 100 ms later, jumps to the home card fragment, so
     * the back navigation is issued before the fragment switch. A null dpi selection is ignored.
     * The time view is scheduled only in full-map mode, and only when the top package is one of
     * the two listed map packages.
     */
    private fun showHomeIcon() {
        LogUtils.logDebug(TAG, "showHomeIcon")
        getMapFloatView().onShow()
        getMapFloatView().setOnActionListener(object : MapFloatView.FloatActionListener {
            override fun onHomeClicked() {
                returnToMinMap()
                getEventControl().handler.postDelayed({
                    UCarFragmentManager.jumpTo("home_card_v2_fragment")
                }, 100L)
            }

            override fun onDpiSelected(dpi: String?) {
                if (dpi == null) return
                snapshotAndResetDpi(dpi)
            }
        })
        if (MapConfigManager.getInstance().isFullMapEnabled()) {
            val topPkg = INavigationRouting.ImplHolder.getImpl().getTopPackageName()
            if ("com.autonavi.minimap" == topPkg || "com.baidu.BaiduMap" == topPkg)
                FullMapTimeViewManager.getInstance().scheduleAddTimeView(getVirtualDisplay().display.displayId)
        }
    }

    /**
     * Runs one reset at a time: a request made while isResettingDpi is set is logged and dropped.
     * When the surface host is a TextureView, its current frame becomes the cover and loadingView
     * turns visible, so onFrameCaptured will not overwrite it. For any other host, loadingView
     * stays hidden and onFrameCaptured supplies the snapshot later. The reset itself is posted so
     * the cover is set first.
     */
    private fun snapshotAndResetDpi(dpiStr: String) {
        if (isResettingDpi) {
            LogUtils.logError(TAG, "error Resetting dpi")
            return
        }
        isResettingDpi = true
        val surfaceHost = getSurfaceView2()
        val textureView = surfaceHost as? TextureView
        textureView?.let {
            loadingView?.visibility = View.VISIBLE
            val bitmap = it.bitmap
            if (bitmap != null) {
                val drawable = BitmapDrawable(mContext.resources, bitmap)
                loadingView?.background = drawable
                showLoading()
            } else {
                LogUtils.logError(TAG, "startResetDpi resetDpi bitmap is null ")
            }
        }
        mainHandler.post { startResetDpi(dpiStr) }
    }

    override fun onStopTransition(
        oldState: BaseDisplayWrapper.DisplayVisibleState,
        newState: BaseDisplayWrapper.DisplayVisibleState
    ) {
        super.onStop()
        LogUtils.logDebug(TAG, "onStop pauseDisplay")
        stopDisplay()
    }

    /**
     * No animator is supplied during a DPI reset. Otherwise it returns a StartBigMapAnimator on
     * this window manager whose top-change callback shows the float view again, after
     * prepareHideView has hidden it.
     */
    override fun getStateController(state: IDisplayStackManager.StateType): NavigationStackListener? {
        if (isResettingDpi) {
            LogUtils.logDebug(
                TAG,
                "mIsResetDpIng getDisplayAnimator return null"
            )
            return null
        }
        return StartBigMapAnimator(state, windowManager).apply {
            setStackChangeListener(object :
                NavigationStackListener.StackChangeListener {
                override fun onStackSwitched(
                    fromStack: DisplayStack?,
                    toStack: DisplayStack?
                ) {
                }

                override fun onTopChanged(
                    previousStack: DisplayStack?,
                    currentStack: DisplayStack?
                ) {
                    getMapFloatView().visibility = View.VISIBLE
                    LogUtils.logDebug(TAG, "onAnimaEnd ${mView.parent}")
                }
            })
        }
    }

    /**
     * When the display reports shown while this window is still attached, the big map gives way to
     * the mini map.
     */
    override fun onDisplayShown() {
        super.onDisplayShown()
        LogUtils.logDebug(TAG, "finishBigMap")
        CastController.flashFrameTemporary()
        if (mView.isAttachedToWindow) {
            returnToMinMap()
        }
    }

    /**
     * Once a push completes while this display is in DISPLAY_EXIT, the float view is hidden and
     * the window is removed.
     */
    override fun onStackPushed(stack: DisplayStack?) {
        super.onStackPushed(stack)
        LogUtils.logDebug(TAG, "onAnimaEnd " + getVisibleState())
        if (getVisibleState() == BaseDisplayWrapper.DisplayVisibleState.DISPLAY_EXIT) {
            prepareHideView()
        }
    }

    /**
     * The float view is hidden at once. Removal is posted to the main thread and skipped if the
     * view has no parent by then, so a view that was already removed is never passed to
     * WindowManager again.
     */
    private fun prepareHideView() {
        val attrs = (mView.layoutParams as WindowManager.LayoutParams)
        val mapLayoutParams = getContentView().layoutParams
        getContentView().layoutParams = mapLayoutParams
        getMapFloatView().visibility = View.GONE
        ThreadUtils.postToMainThread {
            mView.layoutParams = attrs
            LogUtils.logDebug(TAG, "setViewHide removeView")
            if (mView.parent != null)
                windowManager?.removeView(mView)
        }
    }

    override fun onStackPopped(stack: DisplayStack?) {
        super.onStackPopped(stack)
        LogUtils.logDebug(TAG, "onAnimaStared " + getVisibleState())
    }

    /**
     * Relays out for the new mode and force-stops the map. When a map package is current, it marks
     * a map start as pending.
     */
    override fun onFullMapChanged() {
        val instance = MapConfigManager.getInstance()
        val isFullMap = instance.isFullMapEnabled()
        val curPkg = instance.getCurrentMapPkg()
        LogUtils.logDebug(TAG, "onFullMapChanged isFullMap= $isFullMap curPkg= $curPkg")
        applyLayout()
        MapStarterHelper.getInstance().foreStopMap()
        if(curPkg==null) return
        LogUtils.logDebug(TAG, "onFullMapChanged set RestartMap mapLauncherState=${MinMapLauncherActivity.getStateCounter().get()}")
        instance.setMapStartPending(true)
    }

    override fun onDockerGravityChanged() {
        LogUtils.logDebug(TAG, "onDockerGravityChanged")
        applyLayout()
    }

    /**
     * Does nothing until show() or performDisplayChanged has created layoutParams. Otherwise it
     * writes the configured size and offset into the window params, refreshes the corners, and
     * resizes the map view and the virtual display to the same size. The resize is animated only
     * when performDisplayChanged calls it.
     */
    private fun applyLayout(animate: Boolean = false) {
        layoutParams ?: return
        MapConfigManager.getInstance().getFullMapOffset()
        val size = MapConfigManager.getInstance().getFullMapSize()
        updateLayoutParams()
        (mView as? RoundCornerFrameLayout)?.let { applyMapRadius(it) }
        updateMapSize(size.x, size.y)
        resizeDisplayWithOffSurface(size.x, size.y, animate)
    }

    override fun onPreferCornersChanged() {
        (mView as? RoundCornerFrameLayout)?.let { applyMapRadius(it) }
    }

    /**
     * Sets radius 30 on the sides that are rounded. Full-map mode gets all four values. With a
     * bottom dock, only the first two values are set; otherwise only the second and third. Without
     * the screen-corner preference, all four are 0.
     */
    fun applyMapRadius(layout: RoundCornerFrameLayout) {
        LogUtils.logDebug(
            TAG,
            "setMapRadius dockerGravity=${MapConfigManager.getInstance().getDockerGravity()}"
        )
        if (MapConfigManager.getInstance().isPreferScreenCorners()) {
            if (MapConfigManager.getInstance().isFullMapEnabled()) {
                layout.setCorners(30f, 30f, 30f, 30f)
            } else if (MapConfigManager.getInstance().getDockerGravity() == Gravity.BOTTOM) {
                layout.setCorners(30f, 30f, 0f, 0f)
            } else {
                layout.setCorners(0F, 30F, 30F, 0F)
            }
        } else {
            layout.setCorners(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Queues a MapDisplayChangedTask on the event control through the main handler, then blocks
     * the calling thread for 200 ms; any exception, interrupts included, is only logged.
     */
    override fun onVirtualDisplayChanged(display: VirtualDisplay) {
        LogUtils.logDebug(
            TAG,
            "onDisplayChanged " + MapConfigManager.getInstance()
                .isFullMapEnabled() + " rotation=" + display.display.rotation
        )
        try {
            mainHandler.post {
                getEventControl().enqueueTask(MapDisplayChangedTask(this, display))
            }
            Thread.sleep(200)
        } catch (e: Exception) {
            LogUtils.logErrorWithThrowable(TAG, "onDisplayChanged", e)
        }
    }

    /**
     * Fixes the map surface at the cast display resolution, attaches it to the display stack
     * manager, caches the virtual display and finds the background and loading views. Every touch
     * on the map is reported as handled, even when no virtual display is cached and nothing is
     * dispatched.
     */
    fun initViews(root: View) {
        val bigMapView = root.findViewById<BigMapView>(R.id.cv_nav)!!
        bigMapView.setFixedSize(
            MapConfigManager.getInstance().getCastDisplayWidth(),
            MapConfigManager.getInstance().getCastDisplayHeight()
        )
        MapDisplayStackManager.getInstance().attachBigMap(bigMapView.getSurfaceView())
        virtualDisplay2 = getVirtualDisplay()
        defaultBgView = root.findViewById(R.id.v_default_bg)
        loadingView = root.findViewById(R.id.iv_loading)
        bigMapView.setOnTouchListener { _, event ->
            val copiedEvent = MotionEvent.obtain(event)
            virtualDisplay2?.display?.let { display ->
                MiuiCarReflector.getInstance(mContext.applicationContext)
                    .dispatchInputEvent(copiedEvent, 0, display.displayId)
            }
            true
        }
    }

    /**
     * Writes the configured offset and size into the saved params, if any, and assigns them to
     * mView.
     */
    fun updateLayoutParams() {
        val off = MapConfigManager.getInstance().getFullMapOffset()
        val size = MapConfigManager.getInstance().getFullMapSize()
        layoutParams?.y = off.y
        layoutParams?.x = off.x
        layoutParams?.width = size.x
        layoutParams?.height = size.y
        mView.layoutParams = layoutParams
    }

    /**
     * Returns silently when there is no display. Otherwise it initialises the views on the current
     * mView, builds params at full display size, gets the WindowManager from a window context on
     * that display and adds the view. layoutParams is stored only after addView returns, so a
     * failing addView leaves it unchanged.
     */
    fun show() {
        val display = mDisplay ?: return
        isViewReady = true
        CastController.flashFrameTemporary()
        isShowPending = false
        val windowContext = mContext.createWindowContext(display, windowType, null)
        initViews(mView)
        val localLayoutParams = createLayoutParams()
        windowManager = windowContext.getSystemService(WindowManager::class.java)
        windowManager?.addView(mView, localLayoutParams)
        if (showDelay > 0) {
            mView.alpha = 0f
            mView.animate().alpha(1f).setStartDelay(showDelay).start()
            showDelay = 0
        }
        layoutParams = localLayoutParams
        LogUtils.logDebug(TAG, "show FullMapWindows success params: $layoutParams")
    }

    /**
     * Only updates mDisplay; contexts and the view keep the old display until show() or
     * performDisplayChanged builds new ones.
     */
    fun refreshDisplay() {
        mDisplay = CarlinkServiceConnector.getInstance().display
    }

    fun isViewInWindow(): Boolean {
        return mView.parent != null && isViewReady
    }

    fun isViewReadyAndResetting(): Boolean {
        return mView.isAttachedToWindow && isResettingDpi
    }

    /**
     * Moves the window to a new virtual display. If the old view was in a window, it is removed,
     * and the new view is inflated, relaid out and shown at once. If not, the new view gets fresh
     * params and isAttachPending stays set. For example, a change while the big map is hidden
     * gives isInitView false, so params are created and applyLayout runs, and the window is added
     * on the next onStartTransition.
     */
    fun performDisplayChanged(display: VirtualDisplay) {
        val view = mView

        val wm = windowManager

        val isInitView = view.parent != null
        LogUtils.logDebug(
            TAG,
            "performDisplayChanged isInitView=$isInitView mStatus=${status}"
        )


        mDisplay = display.display
        // Rebuilt from the application context, so the previous display's window context is not
        // used as the base.
        mContext = BaseApplication.getAppContext()
            .createWindowContext(mDisplay!!, windowType, null)
        isAttachPending.set(true)
        if (isInitView && wm != null) {
            wm.removeView(view)
        }

        // Inflated from yet another window context on the new display, built by
        // createWindowContext.
        mView = inflateView(createWindowContext())

        if (!isInitView) {
            layoutParams = createLayoutParams()
        }

        applyLayout(true)

        if (isInitView) {
            isAttachPending.set(false)
            show()
            mView.visibility = View.VISIBLE
        }
    }

    override fun release() {
        super.release()
        MapConfigManager.getInstance().removeListener(this)
    }

    companion object {
        private const val TAG = "FullMapWindows"
        private var lastTimestamp: Long = 0
        private var showDelay: Long = 0

        /**
         * Makes the next shown window fade in only after the delay, so it appears after a delayed
         * map launch.
         */
        @JvmStatic
        fun setShowDelay(delay: Long) {
            showDelay = delay
        }

        /**
         * A new car display came up: a big map still in its window gives way to the mini map.
         */
        @JvmStatic
        fun dismiss() {
            val windows = MapDisplayStackManager.getInstance().getCurBigDisplay() as? FullScreenMapWindows ?: return
            if (windows.isViewInWindow()) {
                windows.returnToMinMap()
            }
        }

        /**
         * Counterpart to onMapStaredComplete, which passes the virtual display id to the same
         * setMode call.
         */
        fun resetAccessibility() {
            AccessibilityHelper.getInstance().setMode(-1)
        }

        fun updateTimestamp(time: Long) {
            lastTimestamp = time
        }
    }
}
