/*
 * Turns a percentage config into pixel insets and maps touch points into the area those insets
 * bound.
 */
package seldedor

import android.view.MotionEvent

class TouchRegion(config: SeldeDorConfig, private val width: Int, private val height: Int) {
  var leftInset: Int = 0
    private set
  var rightInset: Int = 0
    private set
  var topInset: Int = 0
    private set
  var bottomInset: Int = 0
    private set

  init {
    if (1 == config.enable) {
      // Dividing first truncates: width 1920 and left 5 give 19 * 5 = 95. Right and bottom are
      // edge positions, so right 95 also gives 95, and any enable value other than 1 leaves every
      // inset at 0.
      leftInset = width / 100 * config.left
      rightInset = width / 100 * (100 - config.right)
      topInset = height / 100 * config.top
      bottomInset = height / 100 * (100 - config.bottom)
    }
  }

  fun mapTouch(x: Float, y: Float): MotionEvent.PointerCoords? {
    val newX = x - leftInset
    val newY = y - topInset
    // Points past the right or bottom inset, or before the left or top one, return null; the rest
    // are shifted by the left and top insets.
    if (y > height - bottomInset) return null
    if (x > width - rightInset) return null
    if (newX < 0 || newY < 0) return null
    val coords = MotionEvent.PointerCoords()
    coords.x = newX
    coords.y = newY
    coords.pressure = 1.0f
    return coords
  }
}
