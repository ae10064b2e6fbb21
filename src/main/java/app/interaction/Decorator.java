/*
 * Draws extra visuals for a holder inside the given bounds on a canvas.
 */
package app.interaction;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface Decorator {
  void draw(Rect bound, Canvas canvas, InteractionHolder holder);
}
