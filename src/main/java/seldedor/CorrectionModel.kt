/*
 * Turns a percentage-based SeldeDorConfig into pixel margins for the TextureView, and maps touch
 * points into the inset area, returning null outside it.
 */
package seldedor

import android.view.MotionEvent

class CorrectionModel(config: SeldeDorConfig, private val width: Int, private val height: Int) {

    var marginStart: Int = 0
        private set
    var marginEnd: Int = 0
        private set
    var marginTop: Int = 0
        private set
    var marginBottom: Int = 0
        private set

    // Where the inset picture starts on the car screen: touch hit tests add these to window positions
    val offsetX: Int get() = marginStart
    val offsetY: Int get() = marginTop

    init {
        // In mode 1 the configured edges are percentages of the screen size
        if (1 == config.mode) {
            // Integer division runs first, so precision is lost: width 1920 with left 10 gives
            // 1920/100*10 = 190, not 192. right and bottom give the far edge's position, so right
            // 90 also yields a marginEnd of 190. Any mode other than 1 leaves all margins at 0.
            marginStart = width / 100 * config.left
            marginEnd = width / 100 * (100 - config.right)
            marginTop = height / 100 * config.top
            marginBottom = height / 100 * (100 - config.bottom)
        }
    }
    /**
     * Example with width 1920 and both horizontal margins 190: x 100 maps to -90 and returns null,
     * x 1800 exceeds 1730 and returns null, and x 500 maps to 310. Points exactly on the far edges
     * are kept, and pressure is always 1.0.
     */
    fun mapToPointerCoords(x: Float, y: Float): MotionEvent.PointerCoords? {
        val mappedX = x - marginStart
        val mappedY = y - marginTop
        if (y > height - marginBottom) {
            return null
        }
        if (x > width - marginEnd) {
            return null
        }
        if (mappedX < 0 || mappedY < 0) {
            return null
        }
        val pointerCoords = MotionEvent.PointerCoords()
        pointerCoords.x = mappedX
        pointerCoords.y = mappedY
        pointerCoords.pressure = 1.0f
        return pointerCoords
    }
}
