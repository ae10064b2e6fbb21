/*
 * Shows an overlay window on a parent display whose TextureView, inset by the TouchRegion margins,
 * becomes the surface of a new virtual display. The constructor adds the window, and once the
 * texture is available the virtual display is created on it and handed to the DisplayListener.
 * Size and density changes resize that display, and touches on the view are copied and injected on
 * the view's display. destroy() removes the window, and the last constructed object is reachable
 * through currentInstance.
 */
package seldedor

import android.content.Context
import android.graphics.PixelFormat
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
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalririx.common.R
import com.jalririx.common.utils.LogUtils
import com.jalririx.common.utils.MiuiCarServiceReflector
import app.display.CarDisplayManager

/** 屏幕画面校正
 */
class SeldeDor(
  mContext: Context,
  mModel: TouchRegion,
  mParentDisplay: Display,
  private val parentWidth: Int,
  private val parentHeight: Int,
  private var densityDpi: Int,
  private val initialDensity: Int,
  mListener: DisplayListener
) {
  private val context: Context = mContext
  private val model: TouchRegion = mModel
  private val parentDisplay: Display = mParentDisplay
  /**
   * Null until the texture is available, and null again after the texture is destroyed or
   * destroy() runs; isDisplayActive and resize depend on it.
   */
  private var virtualDisplay: VirtualDisplay? = null
  /**
   * Last size reported by the texture; resize() reuses it because it changes only the density.
   */
  private var displayWidth = 0
  private var displayHeight = 0
  /**
   * resize() and destroy() post their work here, so it runs on the main thread whichever thread
   * calls them.
   */
  private var handler: Handler = Handler(Looper.getMainLooper())
  private val listener: DisplayListener = mListener

  /**
   * Built for the parent display with the same window type that buildLayoutParams uses; the window
   * manager and the inflated view both come from it, so the window is placed on the parent
   * display.
   */
  private val windowContext: Context by lazy {
    context.createWindowContext(parentDisplay, chooseWindowType(), null)
  }

  private val correctionView: View by lazy {
    LayoutInflater.from(windowContext)
      .inflate(R.layout.layout_screen_correction, null)
  }

  private val windowManager: WindowManager by lazy {
    windowContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
  }

  private val surfaceListener = object : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(
      surface: SurfaceTexture,
      width: Int,
      height: Int
    ) {
      LogUtils.logDebug(
        TAG,
        "onSurfaceTextureAvailable create Display width:${width}height:$height"
      )
      displayWidth = width
      displayHeight = height
      // The field is set before the listener is told, so code run from the listener already sees
      // the display.
      val display = createDisplay(surface, width, height)
      virtualDisplay = display
      listener.onDisplayCreated(display)
    }

    override fun onSurfaceTextureSizeChanged(
      surface: SurfaceTexture,
      width: Int,
      height: Int
    ) {
      LogUtils.logDebug(
        TAG,
        "onSurfaceTextureSizeChanged width:${width}height:$height"
      )
      // Keeps the current density; only the pixel size follows the texture.
      displayWidth = width
      displayHeight = height
      virtualDisplay?.resize(width, height, densityDpi)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
      LogUtils.logDebug(TAG, "onSurfaceTextureDestroyed")
      virtualDisplay?.release()
      virtualDisplay = null
      CarDisplayManager.getInstance().attachSeldeDorDisplay(null)
      return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
  }

  /**
   * 画面校正是否被唤起
   */
  fun isDisplayActive(): Boolean {
    val display = virtualDisplay ?: return false
    val topVisibleDisplay = CarDisplayManager.getInstance().topVisibleDisplay
    return display.display == topVisibleDisplay
  }

  init {
    LogUtils.logDebug(
      TAG,
      "init parent display width:${parentWidth}height:${parentHeight}densityDpi:$densityDpi"
    )
    instance = this
    val textureView: TextureView =
      correctionView.findViewById(R.id.texture_screen_correction)
    val params = textureView.layoutParams as ConstraintLayout.LayoutParams
    // The margins equal the TouchRegion insets, so the texture, and with it the virtual display,
    // fills only the inner area.
    params.marginStart = model.leftInset
    params.marginEnd = model.rightInset
    params.topMargin = model.topInset
    params.bottomMargin = model.bottomInset
    textureView.setSurfaceTextureListener(surfaceListener)
    textureView.setOnTouchListener { view, event ->
      val newEvent = MotionEvent.obtainNoHistory(event)
      MiuiCarServiceReflector.getInstance(textureView.context.applicationContext)
        .injectInputEventWithFilter(
          newEvent,
          0,
          view.display.displayId
        )
      true
    }

    windowManager.addView(correctionView, buildLayoutParams())
  }

  /**
   * 重置显示信息
   */
  fun resize(width: Int, height: Int, density: Int) {
    LogUtils.logDebug(
      TAG,
      "resize width:${width}height:${height}densityDpi:$density"
    )
    // Only a changed density is applied, to the virtual display at its last texture size; an equal
    // density leaves the display untouched.
    handler.post {
      if (densityDpi != density) {
        densityDpi = density
        virtualDisplay?.resize(displayWidth, displayHeight, density)
      }
    }
  }

  private fun createDisplay(
    texture: SurfaceTexture,
    width: Int,
    height: Int
  ): VirtualDisplay {
    // 虚拟显示器标志位，包含系统隐藏标志
    val flags = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      72971
    } else {
      1291
    }
    val displayManager: DisplayManager =
      context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    val display = displayManager.createVirtualDisplay(
      "com.miui.carlink",
      width,
      height,
      densityDpi,
      Surface(texture),
      flags,
      createCallback(),
      null
    )
    LogUtils.logDebug(TAG, "create Display result ${display != null}")
    MiuiCarServiceReflector.getInstance(context.applicationContext)
      .enableImsForDisplayId(display.display.displayId, true)
    return display
  }

  fun createCallback(): VirtualDisplay.Callback = DisplayCallback()

  fun buildLayoutParams(
    x: Int = 0,
    y: Int = 0,
    width: Int = parentWidth,
    height: Int = parentHeight
  ): WindowManager.LayoutParams {
    val windowType: Int = chooseWindowType()
    // Not focusable and not touch modal, so the window takes no key focus and touches outside it
    // go to the windows behind; the layout flags let it span the whole screen and past its edges.
    val flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    val layoutParams = WindowManager.LayoutParams(width, height, windowType, flags, PixelFormat.TRANSLUCENT)
    layoutParams.gravity = Gravity.START or Gravity.TOP
    layoutParams.x = x
    layoutParams.y = y
    return layoutParams
  }

  fun destroy() {
    handler.post {
      LogUtils.logDebug(TAG, "destroy...")
      // The view is removed only while attached, because removing a view the window manager does
      // not hold throws.
      if (correctionView.isAttachedToWindow) {
        windowManager.removeView(correctionView)
      };
      CarDisplayManager.getInstance().attachSeldeDorDisplay(null)
      virtualDisplay?.release()
      virtualDisplay = null
      if (instance === this) instance = null
    }
  }

  fun toPointerCoords(x: Float, y: Float): MotionEvent.PointerCoords? {
    return model.mapTouch(x, y)
  }

  interface DisplayListener {
    fun onDisplayCreated(display: VirtualDisplay)
  }

  fun chooseWindowType(): Int {
    // The device-name check picks TYPE_SYSTEM_ERROR on one device and TYPE_APPLICATION_OVERLAY
    // elsewhere. windowContext and buildLayoutParams both call this, so the window type always
    // matches its context.
    return if ("ruyi".equals(Build.DEVICE)) {
      WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
    } else {
      WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    }
  }

  class DisplayCallback : VirtualDisplay.Callback() {
    override fun onPaused() {
      super.onPaused()
      LogUtils.logDebug(TAG, "onPaused")
    }

    override fun onResumed() {
      super.onResumed()
      LogUtils.logDebug(TAG, "onResumed")
    }

    override fun onStopped() {
      super.onStopped()
      LogUtils.logDebug(TAG, "onStopped")
    }
  }

  companion object {
    private const val TAG = "SeldeDorHelper"

    /**
     * Set in the constructor and cleared by destroy().
     */
    private var instance: SeldeDor? = null

    val currentInstance: SeldeDor?
      get() = instance
  }
}
