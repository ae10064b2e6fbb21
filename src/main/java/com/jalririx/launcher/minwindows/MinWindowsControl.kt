/*
 * Shows a phone display as a draggable floating window: a virtual display is created on a
 * TextureView's surface, touches on the texture are scaled and injected into the phone display,
 * and title-bar buttons send back or home keys, collapse the window or open the app full screen.
 * Construction inflates and adds the window, then registers rotation, configuration, screen,
 * day/night, display and task listeners; destroy undoes all of them. Rotation and configuration
 * events recompute a MinWindowsSize that is copied into the single shared mSizeHolder, and
 * applyWindowSize pushes it to the window and child views on the main handler. mLastConfigTime,
 * mResizePending and mPostureChanged carry state between those callbacks and the virtual display
 * callbacks.
 */
package com.jalririx.launcher.minwindows

import android.app.Activity
import android.app.ITaskStackListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.hardware.display.VirtualDisplayConfig
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.IDisplayWindowListener
import android.view.IRotationWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jeremyliao.liveeventbus.LiveEventBus
import app.carlink.CarlinkServiceConnector
import com.jalririx.common.BaseApplication
import com.jalririx.common.utils.ActivityTaskHelper
import com.jalririx.common.utils.LogUtils
import com.jalririx.common.utils.MiuiCarReflector
import com.jalririx.launcher.R
import com.jalririx.launcher.minwindows.view.MinWindowsTopBarHelper
import com.miui.carlink.castfwk.CastController
import display.DisplayStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.math.abs

/**
 * Controls the floating min window that shows a virtual display through a TextureView.
 * Handles touch forwarding, rotation and configuration changes, dragging of the window,
 * and switching between the min window and full screen.
 */
@RequiresApi(Build.VERSION_CODES.S)
class MinWindowsControl(
    private val mContext: Context,
    private val res: Resources,
    private val mParentDisplay: Display,
    private val listener: StateListener,
) {
    // ---- identity ----
    private val phoneStateLogTag = "MinWindowsHelper"
    /**
     * Used both as the MessageBus channel name and as the posted value in postRefreshEvent.
     */
    private val refreshBroadcastEvent = "event_bus_action_refresh_window"
    /**
     * Name given to the virtual display on both creation paths in createDisplay and
     * createDisplayLegacy.
     */
    private val minWindowsPackage = "com.miui.carlink.min.windows"

    // ---- window type constants ----
    private val minWindowsType = 2026
    /**
     * Flags shared by the main window and the compact window, since buildLayoutParams creates
     * both.
     */
    private val minWindowsFlags =
        (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    private val minWindowsControlBarType = 2038
    private val phoneWindowType = 2
    /**
     * Used when the SDK is 33 or lower, and virtualDisplayFlags34 above that; createDisplay ORs
     * either one with VIRTUAL_DISPLAY_FLAG_SECURE.
     */
    private val virtualDisplayFlags = 1299
    private val virtualDisplayFlags34 = 105747

    // ---- fields ----
    private var mWindowWidth = 0
    private var mWindowHeight = 0
    /**
     * Set only by createFor, from the launching activity's task.
     */
    private var mTaskId: Int = -1
    private var mVirtualDisplay: VirtualDisplay? = null
    /**
     * Last read value of the global device_posture setting, compared against by
     * checkPostureChanged.
     */
    private var devicePosture = 0
    /**
     * Set by checkPostureChanged and cleared in onSurfaceTextureSizeChanged.
     */
    private var mPostureChanged = false
    /**
     * When true, the next virtual display stop restarts the refresh ticker; cleared whenever a new
     * surface texture becomes available.
     */
    private var mResizePending = false
    /**
     * Set at the start of destroy so later config changes, drags, launches and display stops
     * return early.
     */
    private var mDestroyed = false
    private var mSurfaceRecreating = false
    /**
     * Phone display size that touch coordinates are scaled to. It is seeded once by
     * computeSizeForPhone while still 0,0 and replaced by updateWindowSize on every size
     * recomputation.
     */
    private var mLastPhonePoint: Point = Point(0, 0)
    /**
     * Uptime of the last switch back to the window, or -1 when none applies; the rotation-settle
     * logic only acts while it is recent.
     */
    private var mLastConfigTime = -1L

    /**
     * Looked up again on every access rather than cached.
     */
    private val mCarServiceReflector: MiuiCarReflector
        get() = MiuiCarReflector.getInstance(mContext)

    // ---- lazy views / managers ----
    private val mWContext: Context by lazy {
        // Window context on the phone display, used to inflate the layout and to obtain the
        // WindowManager that adds both windows.
        mContext.createWindowContext(mParentDisplay, minWindowsType, null)
    }
    /**
     * Computed once on first access; later size changes are copied into this same object by
     * updateSizeHolder, so every reader sees the current values.
     */
    private val mSizeHolder: MinWindowsSize by lazy { computeSizeForPhone() }
    /**
     * First access of any view field below inflates this root.
     */
    private val mMinerWindowView: View by lazy { inflateWindowRootView() }
    private val mWindowViewBg: CardView by lazy { mMinerWindowView.findViewById<CardView>(R.id.cv_card_bg)!! }
    private val mSurfaceWidth: TextureView by lazy { mMinerWindowView.findViewById<TextureView>(R.id.texture_screen)!! }
    private val mCvMinWindows: CardView by lazy { mMinerWindowView.findViewById<CardView>(R.id.cv_min_windows)!! }
    private val mCloseView: View by lazy { mMinerWindowView.findViewById<View>(R.id.iv_close)!! }
    private val mMinView: ImageView by lazy { mMinerWindowView.findViewById<ImageView>(R.id.iv_min)!! }
    private val mFullView: ImageView by lazy { mMinerWindowView.findViewById<ImageView>(R.id.iv_full)!! }
    private val mBackView: ImageView by lazy { mMinerWindowView.findViewById<ImageView>(R.id.iv_back)!! }
    private val mHomeView: ImageView by lazy { mMinerWindowView.findViewById<ImageView>(R.id.iv_home)!! }
    private val mMoreView: ImageView by lazy { mMinerWindowView.findViewById<ImageView>(R.id.iv_more)!! }
    private val mToastView: TextView by lazy { mMinerWindowView.findViewById<TextView>(R.id.tv_toast)!! }
    private val mMtbTopBar: MinWindowsTopBarHelper by lazy { mMinerWindowView.findViewById<MinWindowsTopBarHelper>(R.id.mtb_top_bar)!! }
    private val mCvToBar: CardView by lazy { mMinerWindowView.findViewById<CardView>(R.id.cv_top_bar)!! }
    private val mLockScreenView: View by lazy { mMinerWindowView.findViewById<View>(R.id.cl_lock_screen)!! }

    private val mWindowManager: WindowManager by lazy {
        mWContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Owns the compact view that setWindowVisible(true) shows in place of the full window.
     */
    private val mToastHelper: PhoneStateLogger by lazy { PhoneStateLogger(this) }
    /**
     * Main window parameters; applyWindowSize mutates this same object and reapplies it.
     */
    private val mLayoutParams: WindowManager.LayoutParams by lazy { createLayoutParams() }
    /**
     * Parameters for the compact view, placed at the top-left corner with wrap-content size.
     */
    private val mMinWindowParams: WindowManager.LayoutParams by lazy { createMinWindowParams() }
    private val mActivityManagerHelper: MinWindowsActivityManager by lazy {
        MinWindowsActivityManager(parentDisplayContext)
    }
    /**
     * Only used for cancel in destroy.
     */
    private val startActivityManager: CoroutineScope by lazy { MainScope() }
    /**
     * Captured once on first access, so later screen size changes are not reflected in the drag
     * and clamp bounds.
     */
    private val screenSize: Point by lazy {
        DisplayStatus.getScreenSize(mWContext)
    }
    private val parentDisplay: Display by lazy {
        MinWindowsUtils.getPhoneDisplay(parentDisplayContext)
    }
    private val mDisplayWindowListener: IDisplayWindowListener by lazy {
        MinWindowsUtils.createDisplayWindowListener(this)
    }
    private val carServiceStackListener: ITaskStackListener by lazy {
        mActivityManagerHelper.createTaskStackListener()
    }
    /**
     * Window context on display 0, which supplies the density used for the virtual display and the
     * phone size used by computeSizeForPhone.
     */
    private val parentDisplayContext: Context by lazy {
        val displayManager = ContextCompat.getSystemService(mContext, DisplayManager::class.java)!!
        mContext.createWindowContext(
            displayManager.getDisplay(0),
            minWindowsControlBarType, null
        )
    }
    private val mDisplayManager: DisplayManager by lazy {
        mContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    private var mRotationWatcher: IRotationWatcher.Stub? = null

    private var mRefreshTicker: PhoneRefreshTicker? = null

    /**
     * Creates the ticker on first access, bound to the refresh TextView in the inflated layout.
     */
    private val mRefreshView: PhoneRefreshTicker
        get() {
            if (mRefreshTicker == null) {
                mRefreshTicker = PhoneRefreshTicker(
                    mMinerWindowView.findViewById<TextView>(R.id.tv_min_windows_refresh_view)!!, this
                )
            }
            return mRefreshTicker!!
        }

    private var mDayNightReceiver: BroadcastReceiver? = null
    private var mScreenReceiver: ScreenReceiver? = null
    private var mConfigReceiver: ConfigurationReceiver? = null

    private var mFullScreenStatus = false

    /**
     * Only logs state changes of display 0 and ignores every other display id.
     */
    private val mDisplayListener2: DisplayManager.DisplayListener =
    object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayChanged(displayId: Int) {
            if (displayId != 0) return
            val info = mDisplayManager.getDisplay(0)
            info ?: return
            LogUtils.debug(phoneStateLogTag, "phone display onDisplayChanged state=${info.state}")
        }

        override fun onDisplayRemoved(displayId: Int) {}
    }

    private val mSurfaceTextureListener: TextureView.SurfaceTextureListener =
        object : TextureView.SurfaceTextureListener {
            // Creates the virtual display at the texture's pixel size and starts the refresh
            // ticker. Clearing mResizePending first means a stop of the previous display does not
            // restart the ticker again.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                LogUtils.debug(phoneStateLogTag, "onSurfaceTextureAvailable create Display width:${width}height:${height}")
                mResizePending = false
                mWindowWidth = width
                mWindowHeight = height
                mVirtualDisplay = createDisplay(surface, width, height)
                mRefreshView.start(true)
            }

            // Releasing the display and its surface before returning true lets the TextureView
            // release the SurfaceTexture with nothing still rendering into it.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                LogUtils.debug(phoneStateLogTag, "onSurfaceTextureDestroyed")
                mVirtualDisplay?.surface?.release()
                mVirtualDisplay?.release()
                mVirtualDisplay = null
                return true
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                LogUtils.debug(phoneStateLogTag, "onSurfaceTextureSizeChanged $mPostureChanged width:${width}height:${height}")
                // A posture change seen before this resize marks a resize as pending, so the next
                // onStopped of the virtual display restarts the ticker.
                if (mPostureChanged) mResizePending = true
                mPostureChanged = false
                mRefreshView.start(true)
                if (mPostureChanged) {
                    mPostureChanged = false
                    mSurfaceRecreating = true
                    val old = mVirtualDisplay?.surface
                    old?.release()
                    mVirtualDisplay?.release()
                    mVirtualDisplay = null
                } else {
                    // Gives the display a new Surface on the same texture before releasing the old
                    // one, then resizes it to the new texture size at the phone density.
                    val s = mVirtualDisplay?.surface
                    mVirtualDisplay?.surface = Surface(surface)
                    s?.release()
                    mVirtualDisplay?.resize(width, height, parentDisplayContext.resources.displayMetrics.densityDpi)
                }
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }

    private val mButtonOnClickListener = View.OnClickListener { v -> onButtonClick(v) }

    /**
     * Rewrites the compact view's text with the current uptime and invalidates it;
     * setWindowVisible posts it 300 ms after showing that view.
     */
    private val refreshToastRunnable: Runnable by lazy {
        Runnable {
            mToastHelper.updateText(SystemClock.uptimeMillis().toString())
            mToastHelper.view.postInvalidate()
        }
    }

    private val hideToastRunnable: Runnable by lazy {
        Runnable { hideToast() }
    }

    /**
     * True after openFullScreen succeeds, false again after switchActivityToMinWindows.
     */
    val isSwitchedToFullScreen: Boolean
        get() = mFullScreenStatus

    /**
     * Reading mSizeHolder in the log forces the size computation first; the views are added before
     * any listener is registered, so callbacks that touch the window find it in place.
     */
    init {
        LogUtils.debug(phoneStateLogTag, "init parent display width:${mSizeHolder.width}height:${mSizeHolder.height}")
        loadDevicePosture()
        setupWindowViews()
        registerDayNightReceiver()
        registerRotationWatcher()
        registerTaskListeners()
        registerScreenReceiver()
        registerDisplayListener2()
        registerConfigReceiver()
    }

    fun getContext(): Context = mContext

    fun getMinWindowsSize(): MinWindowsSize = mSizeHolder

    fun getPhoneDisplay(): Display = parentDisplay

    fun getWindowContext(): Context = mWContext

    /**
     * Stores the baseline posture that checkPostureChanged later compares against, defaulting to 0
     * when the setting is absent.
     */
    private fun loadDevicePosture() {
        devicePosture = Settings.Global.getInt(mContext.contentResolver, "device_posture", 0)
    }

    /**
     * applyWindowSize runs before addView; since the view is not attached yet, it only stores
     * mLayoutParams on the view, and addView then uses them. Touches on the texture are consumed
     * and forwarded to the phone display after scaling.
     */
    private fun setupWindowViews() {
        applyWindowSize()
        val window = mSurfaceWidth
        window.surfaceTextureListener = mSurfaceTextureListener
        window.setOnTouchListener { _, event -> injectTouchEvent(transformTouchEvent(event)); true }
        mWindowManager.addView(mMinerWindowView, mLayoutParams)
        val top = mCvToBar
        top.layoutParams.width = mSizeHolder.topBarWidth
        // Reassigning the same params object makes the view request a layout with the new width.
        top.layoutParams = top.layoutParams
        mMtbTopBar.setWindowsControl(this)
        mCloseView.setOnClickListener(mButtonOnClickListener)
        mMinView.setOnClickListener(mButtonOnClickListener)
        mFullView.setOnClickListener(mButtonOnClickListener)
        mBackView.setOnClickListener(mButtonOnClickListener)
        mHomeView.setOnClickListener(mButtonOnClickListener)
        mMoreView.setOnClickListener(mButtonOnClickListener)
        applyCardBackground()
    }

    private fun applyCardBackground() {
        mWindowViewBg.setCardBackgroundColor(mContext.getColor(R.color.min_windows_bg_color))
    }

    /**
     * Sizes derive from the top bar width and content height. For example, topBarWidth 100 gives
     * button padding (35)/2 = 17 px. For contentHeight 1200 the toast height is (1200*0.045) = 54
     * px, and its text size is 54*0.38 = 20.52 px because 54 is at most 1000.
     */
    private fun applyViewMetrics() {
        val btnPad = (mSizeHolder.topBarWidth * 0.35f).toInt() / 2
        val mainBtnPad = (mSizeHolder.topBarWidth * 0.6f).toInt() / 2
        val btns = arrayOf(mBackView, mHomeView, mMinView, mFullView, mCloseView, mMoreView)
        for (btn in btns) btn.setPadding(btnPad, 0, btnPad, 0)
        mToastView.layoutParams.apply {
            height = (mSizeHolder.contentHeight * if (mSizeHolder.contentHeight > 1000) 0.045f else 0.048f).toInt()
            mToastView.layoutParams = this
            mToastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height * if (height <= 1000) 0.38f else 0.35f))
        }
        mCvToBar.layoutParams.apply {
            height = computeBarHeight()
            mCvToBar.layoutParams = this
            // The window content card uses the same corner radius as the top bar, one third of the
            // bar width.
            mCvToBar.radius = mSizeHolder.topBarWidth / 3.0f
            mCvMinWindows.radius = mCvToBar.radius
        }
    }

    /**
     * Tears down first, then posts the refresh event so subscribers see the window already
     * removed.
     */
    fun closeAndRefresh() {
        LogUtils.debug(phoneStateLogTag, "close")
        destroy()
        postRefreshEvent()
    }

    /**
     * Divides content height by a ratio picked from rotation and height. For example, rotation 0
     * with contentHeight 900 uses 2.1 and gives 428; rotation 1 with 700 uses 1.4 and gives 500;
     * any height of 1000 or more uses 2.3.
     */
    private fun computeBarHeight(): Int {
        var ratio = 2.3f
        if (mSizeHolder.rotation == 0) {
            if (mSizeHolder.contentHeight < 1000) {
                ratio = if (mSizeHolder.contentHeight > 800) 2.1f else 1.3f
            }
        } else {
            if (mSizeHolder.contentHeight < 1000) {
                ratio = if (mSizeHolder.contentHeight > 800) 2.0f else 1.4f
            }
        }
        return (mSizeHolder.contentHeight / ratio).toInt()
    }

    /**
     * Only acts within 400 ms of the last switch back to the window, and checks again 350 ms
     * later.
     */
    private fun scheduleRotationSettle(rotation: Int) {
        if (SystemClock.uptimeMillis() - mLastConfigTime < 400L) {
            mHandler.postDelayed({ onRotationSettled(rotation) }, 350L)
        }
    }

    /**
     * Does nothing if full screen cleared mLastConfigTime, if 1280 ms or more have passed since
     * the switch, or if the window is not attached. Otherwise it consumes the timestamp so the
     * back key is sent at most once, and only for a nonzero rotation.
     */
    private fun onRotationSettled(rotation: Int) {
        if (mLastConfigTime == -1L || SystemClock.uptimeMillis() - mLastConfigTime >= 1280L ||
            !mMinerWindowView.isAttachedToWindow) return
        mLastConfigTime = -1L
        if (rotation != 0) {
            LogUtils.debug(phoneStateLogTag, "processPhoneConfigChanged performBack")
            performBack()
        }
    }

    /**
     * The rect pairs a rotation with window bounds; a null rect ends processing. The size is only
     * reapplied when the computed holder differs from the current one by MinWindowsSize equality,
     * and the posture check runs first so a resize caused by a fold is flagged.
     */
    private fun onPhoneDisplayConfigChanged(config: Configuration) {
        if (mDestroyed) {
            LogUtils.warning(phoneStateLogTag, "onPhoneDisplayConfigurationChanged minwindows destroyed")
            return
        }
        val rect = MinWindowsUtils.getWindowConfigBounds(config)
        LogUtils.debug(phoneStateLogTag, "onPhoneDisplayConfigurationChanged ${rect}")
        rect ?: return
        val size = Point(rect.second.width(), rect.second.height())
        val rotation = rect.first
        val sizeHolder = computeWindowSize(rotation, size)
        if (sizeHolder != mSizeHolder) {
            checkPostureChanged()
            updateWindowSize(sizeHolder, true)
        }
        scheduleRotationSettle(rect.first)
    }

    /**
     * Posts to the main handler so size changes and view updates run on the main looper regardless
     * of the caller's thread.
     */
    fun onPhoneConfigChanged(config: Configuration) {
        mHandler.post { onPhoneDisplayConfigChanged(config) }
    }

    /**
     * Also seeds mLastPhonePoint on first use so touch scaling has a phone size before any
     * rotation event.
     */
    private fun computeSizeForPhone(): MinWindowsSize {
        val point = MinWindowsUtils.getWindowSizeForRotation(parentDisplayContext)
        if (mLastPhonePoint.x == 0 && mLastPhonePoint.y == 0) mLastPhonePoint = point
        return MinWindowsUtils.computeWindowSizeWithSize(
            mContext, mScreenSizeX(), mScreenSizeY(), point.x, point.y, parentDisplay.rotation, null
        )
    }

    /**
     * Normalises the phone size to match the rotation, mutating the passed Point. For example,
     * rotation 0 with 2400x1080 becomes 1080x2400, and rotation 1 or 3 with 1080x2400 becomes
     * 2400x1080.
     */
    private fun computeWindowSize(rotation: Int, size: Point): MinWindowsSize {
        if (rotation == 0 && size.x > size.y) {
            val w = size.x
            size.x = size.y
            size.y = w
            return MinWindowsUtils.computeWindowSizeWithSize(
                mContext, mScreenSizeX(), mScreenSizeY(), size.x, size.y, rotation, mSizeHolder
            )
        }
        if ((rotation == 3 || rotation == 1) && size.x < size.y) {
            val w = size.x
            size.x = size.y
            size.y = w
        }
        return MinWindowsUtils.computeWindowSizeWithSize(
            mContext, mScreenSizeX(), mScreenSizeY(), size.x, size.y, rotation, mSizeHolder
        )
    }

    /**
     * A rotation of -1 means the rotation is taken from the configuration's rect; with no config,
     * the phone display context's current configuration is used.
     */
    private fun processPhoneConfigChanged(rotation: Int, config: Configuration?) {
        val displayCtx = createPhoneContext()
        val cfg = config ?: displayCtx.resources.configuration
        LogUtils.debug(phoneStateLogTag, "processPhoneConfigChanged  config=${cfg}")
        val rect = MinWindowsUtils.getWindowConfigBounds(cfg)
        rect ?: return
        val size = Point(rect.second.width(), rect.second.height())
        LogUtils.debug(phoneStateLogTag, "maxBounds:$rect ${parentDisplay.rotation} $rotation")
        val rot = if (rotation == -1) rect.first else rotation
        val sizeHolder = computeWindowSize(rot, size)
        if (sizeHolder != mSizeHolder) {
            checkPostureChanged()
            updateWindowSize(sizeHolder, true)
        }
    }

    /**
     * Builds a fresh window context on display 0 on every call.
     */
    private fun createPhoneContext(): Context {
        val dm = ContextCompat.getSystemService(
            mContext,
            DisplayManager::class.java
        )!!
        return mContext.createWindowContext(dm.getDisplay(0), phoneWindowType, null)
    }

    private fun postRefreshEvent() {
        LiveEventBus.get<String>(refreshBroadcastEvent).post(refreshBroadcastEvent)
    }

    /**
     * Top-start gravity makes x and y offsets from the screen's top-left corner.
     */
    private fun buildLayoutParams(
        x: Int, y: Int, w: Int, h: Int, autoClose: Boolean,
    ): WindowManager.LayoutParams {
        return WindowManager.LayoutParams(w, h, minWindowsType, minWindowsFlags, PixelFormat.TRANSLUCENT).apply {
            gravity = Gravity.TOP or Gravity.START
            this.x = x
            this.y = y
        }
    }

    /**
     * Default x starts the window after the navigation offset, and the size comes from the current
     * size holder.
     */
    private fun createLayoutParams(
        x: Int = MinWindowsUtils.getStatusBarHeight(mContext),
        y: Int = 0,
        w: Int = mSizeHolder.width,
        h: Int = mSizeHolder.height,
        autoClose: Boolean = false,
    ): WindowManager.LayoutParams = buildLayoutParams(x, y, w, h, autoClose)

    private fun createMinWindowParams(): WindowManager.LayoutParams =
        buildLayoutParams(0, 0, -2, -2, false)

    private fun registerDayNightReceiver() {
        // Listens on the local broadcast manager only, so only in-process day/night switch
        // broadcasts reach it.
        mDayNightReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (TextUtils.equals(intent.action, "action_day_night_switch")) {
                    onDayNightChanged()
                }
            }
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
            mDayNightReceiver!!,
            IntentFilter("action_day_night_switch")
        )
    }

    fun onDayNightChanged() {
        applyCardBackground()
        mToastHelper.updateTheme()
    }

    /**
     * Each rotation reads the global configuration and reprocesses the size with the reported
     * rotation.
     */
    private fun registerRotationWatcher() {
        mRotationWatcher = object : IRotationWatcher.Stub() {
            override fun onRotationChanged(rotation: Int) {
                val config = ActivityTaskHelper.getMiuiGlobalConfiguration()
                LogUtils.debug(phoneStateLogTag, "onRotationChanged:${rotation}$config")
                mHandler.post { processPhoneConfigChanged(rotation, config) }
            }
        }
        mCarServiceReflector.watchRotation(mRotationWatcher!!, 0)
    }

    private fun unregisterRotationWatcher() {
        mRotationWatcher?.let {
            mCarServiceReflector.removeRotationWatcher(it)
        }
        mRotationWatcher = null
    }

    private fun registerScreenReceiver() {
        val filter = IntentFilter().apply {
            addAction("android.intent.action.SCREEN_ON")
        }
        val receiver = ScreenReceiver(this)
        mScreenReceiver = receiver
        // From SDK 33 on, registration states an export flag explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            mContext.registerReceiver(receiver, filter)
        }
    }

    /**
     * Registered on the application instance and skipped if already registered, so repeated calls
     * never add a second receiver.
     */
    private fun registerConfigReceiver() {
        val filter = IntentFilter("android.intent.action.CONFIGURATION_CHANGED")
        if (mConfigReceiver != null) return
        val r = ConfigurationReceiver()
        BaseApplication.getAppContext().registerReceiver(r, filter)
        mConfigReceiver = r
    }

    /**
     * Failures are logged and ignored, and the field is cleared either way so a later register can
     * run again.
     */
    private fun unregisterConfigReceiver() {
        mConfigReceiver?.let {
            try {
                BaseApplication.getAppContext().unregisterReceiver(it)
            } catch (e: Exception) {
                LogUtils.debug(phoneStateLogTag, "unregisterAndroidConfigChangedListener Exception: " + e.localizedMessage)
            } finally {
                mConfigReceiver = null
            }
        }
    }

    /**
     * Display-window and task-stack listeners are registered only up to SDK 34.
     */
    private fun registerTaskListeners() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mCarServiceReflector.registerDisplayWindowListener(mDisplayWindowListener)
            mCarServiceReflector.registerTaskStackListener(carServiceStackListener)
        }
    }

    private fun registerDisplayListener2() {
        mDisplayManager.registerDisplayListener(mDisplayListener2, null)
    }

    private fun unregisterDisplayListener2() {
        mDisplayManager.unregisterDisplayListener(mDisplayListener2)
    }

    /**
     * Clamps the new position at the right and bottom limits but rejects a move that reaches the
     * left or top edge. For example, with screen 1920x1080, window 800x600 and texture width 600,
     * x is capped at 1920-(800-300) = 1420 and y at 1080-300 = 780, so x 1400 plus dx 50 becomes
     * 1420.
     */
    fun dragWindow(dx: Float, dy: Float): Boolean {
        if (!mMinerWindowView.isAttachedToWindow) return false
        val v = mMinerWindowView.layoutParams as WindowManager.LayoutParams
        var x = v.x + dx.toInt()
        var y = v.y + dy.toInt()
        if (x >= mScreenSizeX() - (mSizeHolder.width - mSurfaceWidth.width / 2)) {
            x = mScreenSizeX() - (mSizeHolder.width - mSurfaceWidth.width / 2)
        }
        if (x <= 0) return false
        if (y >= mScreenSizeY() - mSizeHolder.height / 2) {
            y = mScreenSizeY() - mSizeHolder.height / 2
        }
        if (y < 0) return false
        v.x = x
        v.y = y
        mWindowManager.updateViewLayout(mMinerWindowView, v)
        return true
    }

    /**
     * Measures the drop point against the same right and bottom limits as dragWindow. Within 20 px
     * of either limit, the window collapses into the compact view at the top-left corner;
     * otherwise the position is clamped and applied. For example, a limit of 1420 and a final x of
     * 1410 give delX -10, which collapses.
     */
    fun onDragEnd(dx: Float, dy: Float) {
        if (mDestroyed || !mMinerWindowView.isAttachedToWindow) return
        val v = mMinerWindowView.layoutParams as WindowManager.LayoutParams
        val finalX = v.x + dx.toInt()
        val finalY = v.y + dy.toInt()
        val delX = finalX - (mScreenSizeX() - (mSizeHolder.width - mSurfaceWidth.width / 2))
        val delY = finalY - (mScreenSizeY() - mSizeHolder.height / 2)
        LogUtils.debug(phoneStateLogTag, "onUpdateWindowPositionActionUp $delX $delY")
        if ((abs(delX) >= 0 && abs(delX) < 20) || (abs(delY) >= 0 && abs(delY) < 20)) {
            mMinWindowParams.x = 0
            mMinWindowParams.y = 0
            setWindowVisible(true)
            mHandler.postDelayed({ mToastHelper.updateText("${dx.toString()}${dy.toString()}") }, 360L)
            updateWindowPosition(false)
        } else {
            updateWindowPosition(true)
        }
    }

    /**
     * Clamps the stored main parameters: x is pulled back so the window fits horizontally, and y
     * is set to the distance between screen height and window height when the current bottom would
     * pass the screen.
     */
    private fun updateWindowPosition(update: Boolean) {
        if (update && (mDestroyed || mMinerWindowView.parent == null)) return
        val v = mMinerWindowView.layoutParams as? WindowManager.LayoutParams ?: return
        if (mLayoutParams.x >= mScreenSizeX() - mSizeHolder.width) {
            val w = mLayoutParams.width
            mLayoutParams.x = 0.coerceAtLeast(mScreenSizeX() - w)
        }
        if (v.y + mSizeHolder.height >= mScreenSizeY()) {
            mLayoutParams.y = abs(mScreenSizeY() - mSizeHolder.height)
        }
        if (update) mWindowManager.updateViewLayout(mMinerWindowView, v)
    }

    /**
     * Hides the message after the given delay, 1900 ms by default.
     */
    private fun showToast(msg: String, duration: Long = 1900L) {
        mToastView.text = msg
        mToastView.visibility = View.VISIBLE
        mHandler.postDelayed(hideToastRunnable, duration)
    }

    private fun hideToast() {
        mToastView.text = ""
        mToastView.visibility = View.GONE
    }

    /**
     * true swaps the full window for the compact view; false swaps back. The attachment and parent
     * checks make each direction a no-op when it is already in that state, so no view is added
     * twice.
     */
    private fun setWindowVisible(show: Boolean) {
        if (show) {
            if (mToastHelper.view.isAttachedToWindow) return
            if (mMinerWindowView.parent != null) mWindowManager.removeView(mMinerWindowView)
            if (mToastHelper.view.parent != null) return
            mWindowManager.addView(mToastHelper.view, mMinWindowParams)
            mHandler.postDelayed(refreshToastRunnable, 300L)
        } else {
            if (mMinerWindowView.isAttachedToWindow) return
            if (mToastHelper.view.parent != null) mWindowManager.removeView(mToastHelper.view)
            if (mMinerWindowView.parent != null) return
            mWindowManager.addView(mMinerWindowView, mMinerWindowView.layoutParams)
        }
        postRefreshEvent()
        CastController.flashFrameTemporary()
    }

    /**
     * Refuses and shows a toast for home tasks or tasks the helper rejects. Clearing
     * mLastConfigTime on success cancels any pending rotation-settle back press, and removing the
     * window leaves the app full screen.
     */
    private fun openFullScreen() {
        val task = mActivityManagerHelper.findPhoneTask(mContext) ?: return
        if (task.baseIntent.hasCategory(Intent.CATEGORY_HOME)) {
            LogUtils.debug(phoneStateLogTag, "Cannot open in full screen for home app")
            showToast(mContext.getString(R.string.min_windows_can_not_open_full_activtiy_toast))
            return
        }
        if (!mActivityManagerHelper.canOpenFullActivity(task)) {
            LogUtils.debug(phoneStateLogTag, "Cannot open in full screen")
            showToast(mContext.getString(R.string.min_windows_can_not_open_full_activtiy_toast))
            return
        }
        if (mActivityManagerHelper.startFullActivity(mMinerWindowView, mContext, task)) {
            mLastConfigTime = -1L
            mFullScreenStatus = true
            if (mMinerWindowView.parent != null) {
                CastController.flashFrameTemporary()
                mWindowManager.removeView(mMinerWindowView)
            }
        }
    }

    /**
     * Stamping mLastConfigTime here is what arms scheduleRotationSettle for a rotation that
     * arrives right after the switch.
     */
    fun switchActivityToMinWindows(openFullActivity: Boolean = true) {
        LogUtils.debug(phoneStateLogTag, "switchActivityToMinWindows")
        if (openFullActivity) mActivityManagerHelper.startActivityToMinWindows(mContext)
        setWindowVisible(false)
        mRefreshView.start(true)
        mLastConfigTime = SystemClock.uptimeMillis()
        mFullScreenStatus = false
    }

    /**
     * From SDK 34 the display is built through VirtualDisplayConfig with a requested refresh rate
     * of 0; older versions use the legacy call and set the surface frame rate to 0 instead. Both
     * paths enable the input method on the new display and use the phone display's
     * density.
     */
    private fun createDisplay(
        surfaceTexture: SurfaceTexture, w: Int, h: Int,
    ): VirtualDisplay {
        val surface = Surface(surfaceTexture)
        val flags = (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) virtualDisplayFlags34 else virtualDisplayFlags) or
                DisplayManager.VIRTUAL_DISPLAY_FLAG_SECURE
        val displayManager = mContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val config = VirtualDisplayConfig.Builder(
                minWindowsPackage,
                w,
                h,
                parentDisplayContext.resources.displayMetrics.densityDpi
            ).setSurface(surface).setFlags(flags)
            config.setRequestedRefreshRate(0f)
            val vd = displayManager.createVirtualDisplay(config.build(), null, createDisplayCallback())!!
            MiuiCarReflector.getInstance(mContext).enableImsForDisplayId(vd.display.displayId, true)
            return vd
        }
        val vd = createDisplayLegacy(surface, flags, w, h)
        surface.setFrameRate(0f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT)
        MiuiCarReflector.getInstance(mContext).enableImsForDisplayId(vd.display.displayId, true)
        return vd
    }

    private fun createDisplayLegacy(surface: Surface, flags: Int, w: Int, h: Int): VirtualDisplay {
        val displayManager = mContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val display = displayManager.createVirtualDisplay(
            minWindowsPackage,
            w,
            h,
            parentDisplayContext.resources.displayMetrics.densityDpi,
            surface,
            flags,
            createDisplayCallback(),
            null
        )
        LogUtils.debug(phoneStateLogTag, "create Display result ${display != null}")
        // Enables IMS on the new display through the reflector, identified by its display id.
        MiuiCarReflector.getInstance(mContext.applicationContext)
            .enableImsForDisplayId(display.display.displayId, true)
        return display
    }

    /**
     * Sets the flag only when the value differs, but always stores the new value as the baseline.
     */
    private fun checkPostureChanged() {
        val newPosture = Settings.Global.getInt(mContext.contentResolver, "device_posture", 0)
        if (newPosture != devicePosture) {
            mPostureChanged = true
            LogUtils.debug(phoneStateLogTag, "posture changed:${newPosture}")
        }
        devicePosture = newPosture
    }

    /**
     * Injects into the phone display's id.
     */
    private fun injectTouchEvent(event: MotionEvent) {
        val dId = parentDisplay.displayId
        MiuiCarReflector.getInstance(mContext.applicationContext).injectInputEventDirect(event, 0, dId)
    }

    // Scales the touch coordinates from the texture size to the phone display size.
    private fun transformTouchEvent(fromEvent: MotionEvent): MotionEvent {
        val surfaceWidth = mSurfaceWidth.width
        val surfaceHeight = mSurfaceWidth.height
        val scaleX = phoneSizeX().toFloat() / surfaceWidth
        val scaleY = phoneSizeY().toFloat() / surfaceHeight
        val ptCount = fromEvent.pointerCount
        val pointerIds = Array(ptCount) { MotionEvent.PointerProperties() }
        val coords = Array(ptCount) { MotionEvent.PointerCoords() }
        for (i in 0 until ptCount) {
            val pointerCoords = MotionEvent.PointerCoords()
            val properties = MotionEvent.PointerProperties()
            pointerCoords.x = fromEvent.getX(i) * scaleX
            pointerCoords.y = fromEvent.getY(i) * scaleY
            pointerCoords.setAxisValue(3, fromEvent.getSize(i))
            pointerCoords.setAxisValue(8, fromEvent.getOrientation(i))
            pointerCoords.setAxisValue(2, fromEvent.getPressure(i))
            coords[i] = pointerCoords
            fromEvent.getPointerProperties(i, properties)
            properties.toolType = MotionEvent.TOOL_TYPE_FINGER
            pointerIds[i] = properties
        }
        return MotionEvent.obtain(
            fromEvent.downTime,
            fromEvent.eventTime,
            fromEvent.action,
            fromEvent.pointerCount,
            pointerIds,
            coords,
            fromEvent.metaState,
            fromEvent.buttonState,
            fromEvent.xPrecision,
            fromEvent.yPrecision,
            fromEvent.deviceId,
            fromEvent.edgeFlags,
            fromEvent.source,
            fromEvent.flags
        )
    }

    /**
     * Scaling targets are the stored phone size, not the live display size.
     */
    private fun phoneSizeX() = mLastPhonePoint.x

    private fun phoneSizeY() = mLastPhonePoint.y

    private fun mScreenSizeX() = screenSize.x

    private fun mScreenSizeY() = screenSize.y

    /**
     * Moves the compact view only when the new position stays strictly inside the screen on both
     * axes; otherwise it rejects the whole move without clamping.
     */
    fun moveWindow(dx: Float, dy: Float): Boolean {
        val view = mToastHelper.view
        val lp = view.layoutParams as WindowManager.LayoutParams
        val finalX = lp.x + dx.toInt()
        val finalY = lp.y + dy.toInt()
        if (finalX < mScreenSizeX() - view.width && finalX > 0 &&
            finalY < mScreenSizeY() - view.height && finalY > 0
        ) {
            lp.x = finalX
            lp.y = finalY
            mWindowManager.updateViewLayout(view, lp)
            return true
        }
        return false
    }

    /**
     * Close hides the window at once and defers teardown to the view's message queue, so destroy
     * runs after the current click dispatch finishes.
     */
    private fun onButtonClick(view: View?) {
        if (view == mCloseView) {
            mRefreshView.start(false)
            mMinerWindowView.visibility = View.GONE
            mMinerWindowView.post { closeAndRefresh() }
        } else if (view == mMinView) {
            setWindowVisible(true)
        } else if (view == mFullView) {
            openFullScreen()
            CastController.flashFrameTemporary()
        } else if (view == mBackView) {
            performBack()
        } else if (view == mHomeView) {
            performHome()
        }
    }

    /**
     * Sends a key-down and key-up pair with the same timestamp through the reflector; after
     * destroy it sends nothing.
     */
    private fun performBack() {
        if (mDestroyed) return
        LogUtils.debug(phoneStateLogTag, "performBack")
        val uptime = SystemClock.uptimeMillis()
        mCarServiceReflector.injectInputEventDirect(
            KeyEvent(uptime, uptime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, -1, 0, 0, 0x1002),
            0, 0
        )
        mCarServiceReflector.injectInputEventDirect(
            KeyEvent(uptime, uptime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, -1, 0, 0, 0x1002),
            0, 0
        )
    }

    private fun performHome() {
        val uptime = SystemClock.uptimeMillis()
        mCarServiceReflector.injectInputEventDirect(
            KeyEvent(uptime, uptime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 0, 0, -1, 0, 0, 0x1002),
            0, 0
        )
        mCarServiceReflector.injectInputEventDirect(
            KeyEvent(uptime, uptime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, 0, 0, -1, 0, 0, 0x1002),
            0, 0
        )
    }

    /**
     * Clamps x so the window's right edge fits the screen. For example, screen width 1920, width
     * 800 and x 1300 give 2100, so x becomes max(0, 1120) = 1120. The params are applied live when
     * attached, otherwise stored on the view for a later addView.
     */
    private fun applyWindowSize() {
        mLayoutParams.width = mSizeHolder.width
        mLayoutParams.height = mSizeHolder.height
        LogUtils.debug(phoneStateLogTag, "applyUpdateFloatWindowSize $mSizeHolder")
        if (mLayoutParams.width + mLayoutParams.x > mScreenSizeX()) {
            mLayoutParams.x = 0.coerceAtLeast(mScreenSizeX() - mLayoutParams.width)
        }
        if (mMinerWindowView.isAttachedToWindow) {
            mWindowManager.updateViewLayout(mMinerWindowView, mLayoutParams)
        } else {
            mMinerWindowView.layoutParams = mLayoutParams
        }
        updateWindowsLayout()
        applyViewMetrics()
    }

    /**
     * Applies content size and start margin only when the card sits in a ConstraintLayout.
     */
    private fun updateWindowsLayout() {
        val container = mCvMinWindows
        val lp = container.layoutParams as? ConstraintLayout.LayoutParams
        if (lp != null) {
            lp.width = mSizeHolder.contentWidth
            lp.height = mSizeHolder.contentHeight
            lp.marginStart = mSizeHolder.marginStart
            container.layoutParams = lp
        }
    }

    /**
     * Copies the new values into the shared holder in place, because other fields hold that
     * object. It reports a change only for width or height, so a change of other fields alone does
     * not trigger a relayout.
     */
    private fun updateSizeHolder(size: MinWindowsSize): Boolean {
        val changed = size.width != mSizeHolder.width || size.height != mSizeHolder.height
        mSizeHolder.height = size.height
        mSizeHolder.width = size.width
        mSizeHolder.contentHeight = size.contentHeight
        mSizeHolder.contentWidth = size.contentWidth
        mSizeHolder.topBarWidth = size.topBarWidth
        mSizeHolder.rotation = size.rotation
        mSizeHolder.phoneHeight = size.phoneHeight
        mSizeHolder.phoneWidth = size.phoneWidth
        return changed
    }

    /**
     * mLastPhonePoint is always updated so touch scaling follows the phone. The window is re-laid
     * out on the main handler only when apply is set and the outer size changed.
     */
    private fun updateWindowSize(size: MinWindowsSize, apply: Boolean) {
        LogUtils.debug(phoneStateLogTag, "updateWindowsControlSize windowSize:$size mOldPhoneRotation:$mSizeHolder")
        mLastPhonePoint = Point(size.phoneWidth, size.phoneHeight)
        val changed = updateSizeHolder(size)
        if (apply && changed) {
            CastController.flashFrameTemporary()
            mHandler.post { applyWindowSize() }
        }
    }

    /**
     * mDestroyed is set first so callbacks arriving during teardown return early. The listener is
     * told before unregistering, and both windows are removed before the virtual display is
     * released.
     */
    private fun destroy() {
        mDestroyed = true
        mSurfaceRecreating = false
        LogUtils.debug(phoneStateLogTag, "destroy start")
        listener.onDismissed()
        mCarServiceReflector.unregisterDisplayWindowListener(mDisplayWindowListener)
        mCarServiceReflector.unregisterTaskStackListener(carServiceStackListener)
        unregisterConfigReceiver()
        startActivityManager.cancel()
        if (mMinerWindowView.isAttachedToWindow || mMinerWindowView.parent != null) {
            mWindowManager.removeView(mMinerWindowView)
        }
        if (mToastHelper.view.isAttachedToWindow || mToastHelper.view.parent != null) {
            mWindowManager.removeView(mToastHelper.view)
        }
        mVirtualDisplay?.let {
            it.surface?.release()
            it.release()
            mVirtualDisplay = null
        }
        mDayNightReceiver?.let {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(it)
        }
        mDayNightReceiver = null
        unregisterRotationWatcher()
        unregisterDisplayListener2()
        mScreenReceiver?.let {
            mContext.unregisterReceiver(it)
        }
        mScreenReceiver = null
        LogUtils.debug(phoneStateLogTag, "destroy success")
    }

    /**
     * Ignored after destroy; otherwise asks the helper to move that package's activity into the
     * window.
     */
    fun onLaunch(displayId: Int, pkgName: String) {
        if (mDestroyed) return
        mActivityManagerHelper.moveActivityToMinWindowsForPkg(mContext, pkgName)
    }

    private fun inflateWindowRootView(): View =
        LayoutInflater.from(mWContext).inflate(R.layout.layout_min_windows, null)

    /**
     * Pause shows the lock-screen overlay over the texture and resume hides it; stop is handled on
     * the main handler.
     */
    private fun createDisplayCallback(): VirtualDisplay.Callback = object : VirtualDisplay.Callback() {
        override fun onPaused() {
            super.onPaused()
            LogUtils.debug(phoneStateLogTag, "onPaused")
            CastController.flashFrameTemporary()
            mLockScreenView.visibility = View.VISIBLE
        }

        override fun onResumed() {
            super.onResumed()
            LogUtils.debug(phoneStateLogTag, "onResumed")
            CastController.flashFrameTemporary()
            mLockScreenView.visibility = View.GONE
        }

        override fun onStopped() {
            super.onStopped()
            mHandler.post { onDisplayStopped() }
        }
    }

    /**
     * Restarts the ticker only when a resize was pending and the window is alive, consuming the
     * pending flag.
     */
    private fun onDisplayStopped() {
        LogUtils.debug(phoneStateLogTag, "onStopped" + " " + mResizePending + " " + mDestroyed)
        if (mResizePending && !mDestroyed) {
            mResizePending = false
        } else {
            return
        }
        mRefreshView.start(true)
    }

    interface StateListener {
        fun onDismissed()
    }

    /**
     * Only acts above SDK 34, restarting the refresh ticker when the screen turns on.
     */
    class ScreenReceiver(private val windowsControl: MinWindowsControl) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                LogUtils.debug("MinWindowsHelper", "onReceive action:${intent.action}")
                windowsControl.mRefreshView.start(true)
            }
        }
    }

    /**
     * Passes -1 so the rotation comes from the global configuration's rect.
     */
    inner class ConfigurationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val config = ActivityTaskHelper.getMiuiGlobalConfiguration()
            LogUtils.debug(phoneStateLogTag, "ACTION_CONFIGURATION_CHANGED config=${config}")
            processPhoneConfigChanged(-1, config)
        }
    }

    companion object {
        /**
         * Uses the application context with the activity's resources, shows the connector's
         * display, and records the activity's task id.
         */
        fun createFor(activity: Activity, listener: StateListener): MinWindowsControl {
            val ctx = activity.applicationContext
            val res = activity.resources
            val display = CarlinkServiceConnector.getInstance().display
            return MinWindowsControl(ctx, res, display, listener).apply {
                mTaskId = activity.taskId
            }
        }
    }
}
