/*
 * Builds the floating min-window button from a layout inflated with the helper's window context,
 * and turns touches on its icon into window drags or a tap. Each move event passes the
 * raw-coordinate change since the previous event to helper.moveWindow. A short release that stayed
 * still calls helper.switchActivityToMinWindows. The views are lazy, and construction forces the
 * icon to be created so that its listener is attached. The down and last positions shared between
 * calls carry one gesture from ACTION_DOWN to ACTION_UP.
 */
package com.jalririx.launcher.minwindows

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.jalririx.common.utils.DayNightHelper
import com.jalririx.launcher.R
import com.jalririx.common.utils.ScreenUtil
import kotlin.math.abs

@RequiresApi(Build.VERSION_CODES.S)
class MinWindowsFloatView(private val helper: MinWindowsControl) {

  private val mFloatView by lazy {
    val inflate = LayoutInflater.from(helper.getWindowContext())
      .inflate(R.layout.layout_min_windows_float, null)
    inflate
  }

  private val mIconView by lazy {
    getFloatView().findViewById<ImageView>(R.id.cv_float)!!.apply {
      setOnTouchListener(this@MinWindowsFloatView::onTouch)
      val layoutParams = layoutParams
      val dpi = 0.78f
      // The size is the docker thickness scaled by 0.78 squared, about 0.6084 (as in
      // MinWindowsFloatController). For example, 200 gives 121.
      val size = (ScreenUtil.getScreenOffset() * dpi * dpi).toInt()
      layoutParams.height = size
      layoutParams.width = size
      setLayoutParams(layoutParams)
    }
  }

  private val mRefreshView by lazy {
    getFloatView().findViewById<TextView>(R.id.tv_refresh)!!
  }

  init {
    // Forcing mIconView here inflates the layout and attaches the touch listener at construction.
    getIconView()
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun onTouch(v: View?, event: MotionEvent): Boolean {
    return handleTouch(event)
  }

  fun getIconView(): ImageView {
    return mIconView
  }

  fun getFloatView(): View {
    return mFloatView
  }

  fun getRefreshView(): TextView {
    return mRefreshView
  }

  fun getRootView(): View {
    return getFloatView()
  }

  fun updateIcon() {
    if (DayNightHelper.getInstance().userMode == 3) {
      getIconView().setImageResource(R.drawable.ic_min_windows_min_status)
    } else {
      getIconView().setImageResource(R.drawable.ic_min_windows_min_status)
    }
  }

  /**
   * The last position gives per-move deltas, and the down position and time are used only for the
   * tap check.
   */
  private var lastRawX = 0f
  private var lastRawY = 0f
  private var downRawX = 0f
  private var downRawY = 0f
  private var downTime = 0L

  fun handleClickUp(event: MotionEvent) {
    val gapTime = System.currentTimeMillis() - downTime
    // A tap must end before the tap timeout plus 70 ms and before the long-press timeout. For
    // example, with a 100 ms tap timeout, a release at 150 ms passes and one at 180 ms returns.
    if (gapTime >= ViewConfiguration.getTapTimeout() + 70) {
      return
    }
    if (gapTime >= ViewConfiguration.getLongPressTimeout()) {
      return
    }
    // Moving past the touch slop on either axis makes the gesture a drag, not a tap.
    val hasMoved = abs(event.rawX - downRawX) > ViewConfiguration.getTouchSlop() || abs(event.rawY - downRawY) > ViewConfiguration.getTouchSlop()
    if (hasMoved) {
      return
    }
    helper.switchActivityToMinWindows()
  }

  fun handleTouch(event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        downRawX = event.rawX
        downRawY = event.rawY
        lastRawX = downRawX
        lastRawY = downRawY
        downTime = System.currentTimeMillis()
      }
      MotionEvent.ACTION_MOVE -> {
        // The delta is since the previous event, not since down. For example, from x 100 to 104
        // and then to 110, moveWindow gets 4 and then 6.
        val moveX = event.rawX - lastRawX
        val moveY = event.rawY - lastRawY
        helper.moveWindow(moveX, moveY)
        // Concatenates the two floats as text, so moves of 4 and 6 show "4.06.0".
        getRefreshView().setText("" + moveX + moveY)
        lastRawX = event.rawX
        lastRawY = event.rawY
      }
      MotionEvent.ACTION_UP -> {
        handleClickUp(event)
      }
    }
    // Returning true for every action, ACTION_DOWN included, keeps the later move and up events
    // coming to this view.
    return true
  }

  fun setRefreshText(text: String) {
    getRefreshView().setText(text)
  }

  companion object
}
