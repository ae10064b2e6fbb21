/*
 * Shows the floating min-window icon and turns touches on it into drag moves or taps for
 * MinWindowsControl. The views are inflated lazily from the helper's context, which first happens
 * in init, and the icon is sized from the docker height. handleTouch records the press position
 * and time on down, passes raw-coordinate deltas to moveWindow on move, and on up lets
 * handleClick decide whether the gesture was a tap.
 */
package com.jalririx.launcher.minwindows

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
class MinWindowsFloatController(private val helper: MinWindowsControl) {

    private val mView: View by lazy {
        LayoutInflater.from(helper.getContext()).inflate(R.layout.layout_min_windows_float, null)
    }

    private val iconView: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.cv_float)!!
    }
    private val refreshText: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_refresh)!!
    }

    val view: View
        get() {
            return mView
        }

    init {
        iconView.setOnTouchListener { _, event ->
            handleTouch(event)
        }
        val params = iconView.layoutParams
        val dk = ScreenUtil.getScreenOffset()
        // Example: a docker height of 100 gives 0.78 × 100 × 0.78 = 60.84, which is truncated to a
        // 60-pixel square.
        val value = (0.78f * dk * 0.78f).toInt()
        params.width = value
        params.height = value
        iconView.layoutParams = params
    }

    fun updateIcon() {
        if (DayNightHelper.getInstance().currentMode == 2) {
            iconView.setImageResource(R.drawable.ic_min_windows_min_status)
        } else {
            iconView.setImageResource(R.drawable.ic_min_windows_min_status)
        }
    }

    /**
     * Gesture state shared by handleTouch and handleClick. The lastRaw values move forward on
     * every move event; the downRaw values stay at the press point.
     */
    private var downTime: Long = 0L
    private var downRawX: Float = 0f
    private var downRawY: Float = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f

    /**
     * Calls switchActivityToMinWindows only if the up event comes within the tap timeout and the finger ends
     * within touch slop of the down point on both axes. Only the endpoints are compared, so a
     * quick drag that returns to its start still counts as a tap.
     */
    private fun handleClick(event: MotionEvent) {
        val curTime = System.currentTimeMillis() - downTime
        if (curTime >= ViewConfiguration.getTapTimeout()) {
            return
        }
        if (curTime >= ViewConfiguration.getLongPressTimeout()) {
            return
        }
        val xDiff = abs(event.rawX - downRawX)
        val yDiff = abs(event.rawY - downRawY)
        val touchSlop = ViewConfiguration.getTouchSlop()
        if (xDiff > touchSlop || yDiff > touchSlop) {
            return
        }
        helper.switchActivityToMinWindows()
    }

    private fun handleTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                lastRawX = downRawX
                lastRawY = downRawY
                downTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_UP -> {
                handleClick(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // Deltas are measured from the previous move event, not from the press, so
                // moveWindow receives incremental offsets.
                val xOffset = event.rawX - lastRawX
                val yOffset = event.rawY - lastRawY

                helper.moveWindow(xOffset, yOffset)
                //方便调试使用
                refreshText.text = "${xOffset}${yOffset}"
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
        }
        // Consuming every event keeps move and up events coming to the icon after down.
        return true
    }

    fun setRefreshText(text: String) {
        refreshText.text = text
    }
}
