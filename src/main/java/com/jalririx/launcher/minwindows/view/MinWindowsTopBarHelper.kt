/*
 * Turns touches on a window's top bar into window moves. dispatchTouchEvent records where and when
 * each gesture starts. onInterceptTouchEvent takes the gesture from child views once the finger
 * passes the touch slop or is held long enough. handleTouch then sends each step's offset to
 * MinWindowsControl, and the last step's offset when the finger lifts. All three methods share the
 * down point, last point and drag flags.
 */
package com.jalririx.launcher.minwindows.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalririx.launcher.minwindows.MinWindowsControl
import kotlin.math.abs

class MinWindowsTopBarHelper : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * Receives move steps and the release; while it is null, drags only update local state.
     */
    private var windowsControl: MinWindowsControl? = null

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * deltaX and deltaY hold the offset of the most recent MOVE step only, not the total drag, and
     * are handed to onMoveActionUp on release.
     */
    private var deltaX = 0f
    private var deltaY = 0f
    private var downTime: Long = 0L
    /**
     * Set by onInterceptTouchEvent once a threshold is crossed, and cleared on every ACTION_DOWN
     * in dispatchTouchEvent.
     */
    private var isDragging = false
    private var hasMoved = false
    fun setWindowsControl(windowsControl: MinWindowsControl) {
        this.windowsControl = windowsControl
    }

    /**
     * Records the down point before any child sees ACTION_DOWN, so onInterceptTouchEvent always
     * measures from fresh values even when a child consumes the down. Returning true whatever
     * super reports keeps the rest of the gesture coming to this view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.rawX
            downY = ev.rawY
            lastX = downX
            lastY = downY
            downTime = System.currentTimeMillis()
            isDragging = false
        }
        super.dispatchTouchEvent(ev)
        return true
    }

    @RequiresApi(Build.VERSION_CODES.S)
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleTouch(event)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun handleTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY
                downTime = System.currentTimeMillis()
                hasMoved = false
                deltaX = 0f
                deltaY = 0f
            }

            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used so the values do not shift as the window under
                // the finger moves.
                val currentX = event.rawX
                val currentY = event.rawY
                // Steps are measured from the previous event. For example, lastX 100 and rawX 112
                // move the window by 12, and lastX becomes 112.
                val dx = currentX - lastX
                val dy = currentY - lastY

                windowsControl?.dragWindow(dx, dy)

                lastX = currentX
                lastY = currentY
                deltaX = dx
                deltaY = dy
                hasMoved = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a gesture that produced at least one MOVE reports a release, so a plain tap
                // ends without calling the control.
                if (hasMoved) {
                    windowsControl?.onDragEnd(deltaX, deltaY)
                }

                hasMoved = false
                deltaX = 0f
                deltaY = 0f
            }
        }
        // Returns the intercept flag, not whether the event was handled, and dispatchTouchEvent
        // returns true anyway.
        return isDragging
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Before a drag starts, lastX and lastY still hold the down point, so dx and dy are the
        // offset since touch-down. For example, with a slop of 8, dx 10 starts a drag. Holding
        // past the long-press timeout also starts one.
        if (ev.action == MotionEvent.ACTION_MOVE && !isDragging) {
            val touchSlop = ViewConfiguration.getTouchSlop()
            val dx = ev.rawX - lastX
            val dy = ev.rawY - lastY

            if (abs(dx) >= touchSlop ||
                abs(dy) >= touchSlop ||
                System.currentTimeMillis() - downTime >= ViewConfiguration.getLongPressTimeout()
            ) {
                isDragging = true
                return isDragging
            }
            return false
        } else if (ev.action == MotionEvent.ACTION_UP) {
            return isDragging
        }
        return super.onInterceptTouchEvent(ev)
    }
}
