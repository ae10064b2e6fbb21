/*
 * Building the helper adds a full-size overlay window on the parent display, with its TextureView
 * inset by the CorrectionModel margins. Once that texture's surface exists, a virtual display is
 * created on it, registered with DisplayHelper and passed to the DisplayCreatedListener. Texture
 * size changes resize the display, and texture destruction releases it and detaches it from
 * VirtualDisplayManager. resize and destroy post their work to the main looper, where the texture
 * callbacks also run.
 */
package seldedor

import android.content.Context
import android.graphics.PixelFormat.TRANSLUCENT
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import androidx.constraintlayout.widget.ConstraintLayout
import appstate.CarDisplayManager
import com.jalririx.common.R
import com.jalririx.common.utils.MiuiCarReflector
import com.jalririx.common.utils.LogUtils

/*
 * Hosts a virtual display inside an overlay window on the parent display
 * and forwards touches on it.
 */
class SeldeDorHelper(
    private val context: Context,
    private val model: CorrectionModel,
    private val parentDisplay: Display,
    private val parentWidth: Int,
    private val parentHeight: Int,
    private var densityDpi: Int,
    private val initialDensityDpi: Int,
    private val listener: DisplayCreatedListener,
) {

    /**
     * Non-null only from onSurfaceTextureAvailable until the texture is destroyed or destroy runs;
     * resize calls use the safe call, so they are skipped while no display exists.
     */
    var virtualDisplay: VirtualDisplay? = null
        private set

    /** The id of the corrected display, -1 while none exists. */
    val displayId: Int
        get() = virtualDisplay?.display?.displayId ?: -1

    /**
     * The texture size is captured when the display is created and on each size change;
     * updateDensity reuses it, because a density change must resize with explicit dimensions.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    private val handler = Handler(Looper.getMainLooper())

    /**
     * This window context is bound to parentDisplay with the overlay type, so inflation and the
     * WindowManager below target that display rather than the base context's. It is created lazily
     * on first use in init.
     */
    private val windowContext by lazy {
        context.createWindowContext(parentDisplay, TYPE_APPLICATION_OVERLAY, null)
    }

    private val view by lazy {
        LayoutInflater.from(windowContext).inflate(R.layout.layout_screen_correction, null)
    }

    private val windowManager by lazy {
        windowContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Ties the virtual display to the TextureView's surface: the display exists only while the
     * texture does.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            LogUtils.log(TAG, "onSurfaceTextureAvailable create Display width:${width}height:$height")
            surfaceWidth = width
            surfaceHeight = height
            virtualDisplay = createDisplay(surface, width, height)
            listener.onDisplayCreated(virtualDisplay)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            LogUtils.log(TAG,
                "onSurfaceTextureSizeChanged width:${width}height:$height")
            surfaceWidth = width
            surfaceHeight = height
            // Passes the current densityDpi, which updateDensity may have changed since the
            // display was created.
            virtualDisplay?.resize(width, height, densityDpi)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            LogUtils.log(TAG, "onSurfaceTextureDestroyed")
            // The display is released before returning true, which tells the TextureView it may
            // release the SurfaceTexture the display was drawing into.
            virtualDisplay?.release()
            virtualDisplay = null
            CarDisplayManager.getInstance().attachSeldeDorDisplay(null)
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    //CHECKSTYLE:OFF MagicNumber
    init {
        LogUtils.log(TAG,
            "init parent display " +
                    "width:$parentWidth" +
                    "height:$parentHeight" +
                    "densityDpi:$densityDpi")
        // Set before the window is added, so getInstance returns this helper even before its
        // display exists.
        current = this
        val textureView: TextureView = view.findViewById<TextureView>(R.id.texture_screen_correction)!!
        // The model's margins inset the texture inside the full-parent window, so the virtual
        // display fills only the corrected area.
        val params = textureView.layoutParams as ConstraintLayout.LayoutParams
        params.marginStart = model.marginStart
        params.marginEnd = model.marginEnd
        params.topMargin = model.marginTop
        params.bottomMargin = model.marginBottom
        textureView.surfaceTextureListener = surfaceTextureListener

        // Each touch is copied without history and injected with the id of the display the view is
        // on. Returning true consumes the touch, so the overlay itself never handles it further.
        textureView.setOnTouchListener { v, event ->
            val event1 = MotionEvent.obtainNoHistory(event)
            MiuiCarReflector.getInstance(v.context.applicationContext)
                .dispatchInputEvent(event1, v.display.displayId, 0)
            return@setOnTouchListener true
        }

        // Once the view is attached and drawn, its surface texture becomes available, which is
        // what leads to createDisplay.
        windowManager.addView(view, createLayoutParams())
    }
    //CHECKSTYLE:OFF MagicNumber

    private fun createDisplay(texture: SurfaceTexture, width: Int, height: Int): VirtualDisplay {
        // Virtual display flags; above API level 33 further system flags are added
        var flags = 1291
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            flags = 72971
        }
        val display = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
            .createVirtualDisplay(
                "com.miui.carlink", width, height, densityDpi, Surface(texture),
                flags, createCallback(), null)
        LogUtils.log(TAG, "create Display result ${display != null}")
        // The !! throws if DisplayManager returned null, so a failed creation raises inside
        // onSurfaceTextureAvailable instead of producing a null display.
        val displayId = display!!.display.displayId
        // Registers the new display id with DisplayHelper, the same helper the touch listener
        // injects events through.
        MiuiCarReflector.getInstance(context.applicationContext).enableImsForDisplayId(displayId, true)
        return display
    }

    private fun createCallback(): VirtualDisplay.Callback {
        return VirtualDisplayCallback()
    }

    /**
     * Null means the point lies outside the corrected area.
     */
    fun toPointerCoords(x: Float, y: Float): MotionEvent.PointerCoords? {
        return model.mapToPointerCoords(x, y)
    }

    /**
     * The defaults give a window covering the whole parent; START or TOP gravity makes x and y
     * offsets from the top-left corner.
     */
    private fun createLayoutParams(
        x: Int = 0,
        y: Int = 0,
        width: Int = parentWidth,
        height: Int = parentHeight,
    ): WindowManager.LayoutParams {
        // Not focusable and not touch modal, so the overlay never takes key focus and touches
        // outside it go to the windows below; TRANSLUCENT gives the window an alpha-capable pixel
        // format.
        val params = WindowManager.LayoutParams(
            width,
            height,
            TYPE_APPLICATION_OVERLAY,
            FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCH_MODAL or
                    FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_NO_LIMITS or FLAG_TRANSLUCENT_STATUS,
            TRANSLUCENT
        )
        params.gravity = Gravity.START or Gravity.TOP
        params.x = x
        params.y = y
        return params
    }

    private fun updateDensity(densityDpi: Int) {
        // Example: going from 320 to 240 dpi resizes the display at the stored surface size with
        // 240, while passing 320 again does nothing.
        if (this.densityDpi != densityDpi) {
            this.densityDpi = densityDpi
            virtualDisplay?.resize(surfaceWidth, surfaceHeight, densityDpi)
        }
    }

    /**
     * Posts the density update to the main thread, where the texture callbacks and destroy also
     * run.
     */
    fun resize(width: Int, height: Int, densityDpi: Int) {
        LogUtils.log(TAG,
            "resize width:${width}height:${height}densityDpi:$densityDpi")
        handler.post {
            updateDensity(densityDpi)
        }
    }

    //CHECKSTYLE:ON MagicNumber
    fun destroy() {
        // Posted like resize, so a density update queued earlier runs before teardown.
        handler.post {
            destroyInternal()
        }
    }

    private fun destroyInternal() {
        LogUtils.log(TAG, "destroy...")
        // The attachment check makes a repeated destroy skip removeView instead of calling it on a
        // detached view.
        if (view.isAttachedToWindow) {
            windowManager.removeView(view)
        }
        CarDisplayManager.getInstance().attachSeldeDorDisplay(null)
        virtualDisplay?.release()
        virtualDisplay = null
        // Afterwards getInstance returns null until another helper is constructed; a helper
        // constructed before this teardown ran stays current.
        if (current === this) {
            current = null
        }
    }

    /**
     * Called from onSurfaceTextureAvailable with each newly created display, once per texture
     * lifetime.
     */
    interface DisplayCreatedListener {

        fun onDisplayCreated(virtualDisplay: VirtualDisplay?)
    }

    /**
     * Only logs the display's pause, resume and stop transitions and leaves the helper's state
     * unchanged.
     */
    class VirtualDisplayCallback : VirtualDisplay.Callback() {
        override fun onPaused() {
            super.onPaused()
            LogUtils.log(TAG, "onPaused")
        }

        override fun onResumed() {
            super.onResumed()
            LogUtils.log(TAG, "onResumed")
        }

        override fun onStopped() {
            super.onStopped()
            LogUtils.log(TAG, "onStopped")
        }
    }

    companion object {
        private const val TAG = "SeldeDorHelper"

        /**
         * Holds the latest constructed helper; a new construction replaces it without destroying
         * the previous one.
         */
        private var current: SeldeDorHelper? = null

        fun getInstance(): SeldeDorHelper? {
            return current
        }
    }
}
