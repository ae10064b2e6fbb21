/*
 * Draws a ruler with maxNumber + 1 evenly spaced ticks across the view's width or height. Every
 * tenth tick is longer, drawn in a highlight color and labeled. The constructor reads attributes
 * once into the fields and paints. onDraw then picks the horizontal or vertical routine. Each
 * routine advances the canvas by one spacing per tick, and onDraw undoes that translation
 * afterwards.
 */
package com.jalririx.launcher.settings.car.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.jalririx.common.utils.ScreenUtil
import com.jalririx.launcher.R

class RulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private var orientation: Int
    /**
     * The number of intervals. The view length is divided by it, so it must be positive for a
     * finite tick spacing.
     */
    private var maxNumber: Int
    /**
     * The length in pixels of a minor tick across the ruler. Major ticks add half of it.
     */
    private var lineWidth: Int
    private var numberLightColor: Int
    private var numberColor: Int
    private var textSize: Int
    private var textColor: Int

    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RulerView,
            defStyleAttr,
            0
        )
        orientation = typedArray.getInteger(R.styleable.RulerView_orientation, ORIENTATION_VERTICAL)
        maxNumber = typedArray.getInteger(R.styleable.RulerView_maxNumber, 100)
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.RulerView_lineWidth, dpToPx(20f))
        numberLightColor =
            typedArray.getColor(R.styleable.RulerView_numberLightColor, Color.RED)
        numberColor =
            typedArray.getColor(R.styleable.RulerView_numberColor, Color.BLACK)
        // The default 30 and the override 18 are raw pixels, not dp. The override replaces any
        // value set in XML.
        textSize = typedArray.getDimensionPixelSize(R.styleable.RulerView_rulerViewTextSize, 30)
        if (ScreenUtil.getScreenCode(context) == 2) {
            textSize = 18
        }
        textColor = typedArray.getColor(R.styleable.RulerView_rulerViewTextColor, Color.RED)
        typedArray.recycle()

        linePaint.setColor(numberColor)
        linePaint.setStrokeWidth(dpToPx(1f).toFloat())
        textPaint.isAntiAlias = true
        textPaint.setColor(textColor)
        textPaint.isFakeBoldText = true
        textPaint.setStrokeWidth(2.0f)
        textPaint.setTextSize(textSize.toFloat())
    }

    /**
     * Converts dp to pixels for the current display and drops the fraction. For example, at
     * density 1.5, 1.5 dp becomes 2.25 and then 2.
     */
    fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    private fun drawHorizontalRuler(canvas: Canvas) {
        // The tick spacing. For example, width 500 with maxNumber 100 gives 5 px.
        val secondOffset: Float = getWidth().toFloat() / maxNumber
        val lineHeight: Int = lineWidth
        // The top of every tick, centered on the view's vertical middle using integer halves.
        val startY: Int = getHeight() / 2 - lineHeight / 2
        // The first tick sits at x = 1, later ticks are offset on top of the canvas translation
        var startX = 1f
        for (i in 0..maxNumber) {
            // 绘制长度刻度线
            var yOffset: Int

            // Major ticks switch the shared paint's color, so the else branch must set it back for
            // minor ticks.
            if (i % 10 == 0) {
                linePaint.setColor(numberLightColor)
                yOffset = lineHeight / 2
            } else {
                linePaint.setColor(numberColor)
                yOffset = 0
            }

            canvas.drawLine(
                startX,
                startY.toFloat(),
                startX,
                (startY + lineHeight + yOffset).toFloat(),
                linePaint
            )

            if (i % 10 == 0 || i == 97) {
                val text = {
                    if (i == 97) {
                        "100"
                    } else {
                        i.toString()
                    }
                }.invoke()
                val textWidth: Float = textPaint.measureText(text)
                // The label's left edge is at the tick. Its baseline sits one font height, top to
                // bottom of the metrics, below the middle of a minor tick.
                val textHeight: Float = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top
                canvas.drawText(
                    text,
                    0,
                    text.length,
                    startX,
                    startY + lineHeight / 2 + textHeight,
                    textPaint
                )
            }

            // Tick 0 is drawn at x 1 with no translation. After that, startX stays at one spacing
            // and the canvas advances one spacing from tick 1 on, so tick i lands at i times the
            // spacing. For example, with 5 px spacing, tick 3 is drawn at translation 10 plus 5,
            // which is 15.
            if (i != 0) {
                canvas.translate(secondOffset, 0f)
            }
            startX = secondOffset
        }
    }

    private fun drawVerticalRuler(canvas: Canvas) {
        // The vertical spacing, which uses the same translation scheme as the horizontal ruler, so
        // tick i sits at y equal to i times this value.
        val topOffset: Float = getHeight().toFloat() / maxNumber
        val centerX: Float = getWidth().toFloat() / 2

        // The first tick sits at y = 0, later ticks are offset on top of the canvas translation
        var startY = 0f
        var endY = startY
        for (i in 0..maxNumber) {
            // 绘制长度刻度线
            var xOffset: Int
            if (i % 10 == 0) {
                linePaint.setColor(numberLightColor)
                xOffset = lineWidth / 2
            } else {
                linePaint.setColor(numberColor)
                xOffset = 0
            }

            // Minor ticks run from centerX - lineWidth/2 to centerX + (lineWidth - lineWidth/2),
            // so odd widths still span the full lineWidth. For example, width 21 around centerX 50
            // covers 40 to 61. Major ticks reach lineWidth/2 further left, to 30.
            canvas.drawLine(
                (centerX - lineWidth / 2 - xOffset),
                startY,
                (centerX + lineWidth - lineWidth / 2),
                endY,
                linePaint
            )

            if (i % 10 == 0) {
                val text: String = i.toString()
                val textWidth: Float = textPaint.measureText(text)
                val textHeight: Float

                // A baseline just above y 0 would put label 0 outside the view, so it is pushed
                // below by one spacing plus font descent. Other labels sit 3 px above their tick.
                if (i == 0) {
                    textHeight = textPaint.getFontMetrics().bottom + textPaint.getFontMetrics().bottom / 2 + 3 + topOffset
                } else {
                    textHeight = topOffset - 3
                }

                canvas.drawText(
                    text,
                    0,
                    text.length,
                    (centerX - textWidth - lineWidth / 2),
                    textHeight,
                    textPaint
                )
            }

            if (i != 0) {
                canvas.translate(0f, topOffset)
            }
            startY = topOffset
            endY = startY
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The save/restore pair undoes the translations that pile up across ticks, so they do not
        // carry into later drawing.
        canvas.save()

        // Any value other than ORIENTATION_HORIZONTAL, including unknown ones, draws the vertical
        // ruler.
        when (orientation) {
            ORIENTATION_HORIZONTAL -> drawHorizontalRuler(canvas)
            else -> drawVerticalRuler(canvas)
        }

        canvas.restore()
    }

    companion object {
        const val ORIENTATION_HORIZONTAL: Int = 0
        const val ORIENTATION_VERTICAL: Int = 1
    }
}
