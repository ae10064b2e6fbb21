/*
 * Draws a numbered badge for an interaction item, as a rounded background with the holder's
 * position centered on it in white text. The constructor sets up the text paint and measures badge
 * widths for two- and three-character labels. draw then picks a width by label length, or uses a
 * fixed width for the digits 1 to 9. Nothing is drawn until setVisible(true), and the badge center
 * is the frame's top-left corner shifted by offsetX and offsetY.
 */
package app.interaction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.xiaomi.voiceassist.business.R;

import java.util.HashMap;

public class BadgeDecorator implements Decorator {
  public Paint bgPaint;
  public TextPaint textPaint;
  /**
   * Maps label length to background width in pixels, which is the measured text width plus 20 of
   * padding; only lengths 2 and 3 are stored.
   */
  public HashMap<Integer, Integer> badgeWidths = new HashMap<>();

  public BadgeDecorator(Context context) {
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    applyTextSize(context.getResources().getDimensionPixelSize(R.dimen.interaction_default_overlay));

    textPaint.setAntiAlias(true);
    textPaint.setTextSize(40f);
    textPaint.setTextAlign(Paint.Align.CENTER);
    Typeface typeface = Typeface.create("mitype-semibold", Typeface.NORMAL);
    textPaint.setTypeface(typeface);
    textPaint.setColor(Color.WHITE);


    // Both measurements share this Rect, and getTextBounds overwrites it, so each width is read
    // before the next call.
    Rect dimensions = new Rect();
    String testWidth = "99";
    textPaint.getTextBounds(testWidth, 0, testWidth.length(), dimensions);
    int width = dimensions.right - dimensions.left;
    width += 20;
    badgeWidths.put(testWidth.length(), width);

    testWidth = "999";
    textPaint.getTextBounds(testWidth, 0, testWidth.length(), dimensions);
    width = dimensions.right - dimensions.left;
    width += 20;
    badgeWidths.put(testWidth.length(), width);

    bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bgPaint.setTextSize(40);
  }

  public final void applyTextSize(int size) {
    textPaint.setTextSize(size * 0.5f);
    textPaint.setFakeBoldText(true);
  }

  public boolean visible = false;

  @Override
  public void draw(Rect frame, Canvas canvas, InteractionHolder holder) {

    int position = holder.getPosition();
    String text = String.valueOf(position);
    if (visible) {
      float top = frame.top + offsetY;
      float left = frame.left + offsetX;

      // Positions 1 to 9 take the fixed-width branch. Any other position, including -1, is sized
      // by its label length. A length with no entry, such as "0" or a four-digit number, draws no
      // background, but the text is still drawn.
      if (position <= 0 || position >= 10) {
        Integer v = text.length();
        Integer hint = badgeWidths.get(v);
        if (hint != null) {
          int width = hint;
          RectF rect = new RectF();
          // The background is 50 pixels tall and centered on top.
          rect.top = top - 25;
          rect.bottom = top + 25;
          rect.left = left - width / 2f;
          rect.right = left + width / 2f;

          canvas.drawRoundRect(rect, 15, 15, bgPaint);

          //右下角改为小圆角
          rect.top = top;
          rect.bottom = top + 25;
          rect.left = left;
          rect.right = left + width / 2f;

          canvas.drawRoundRect(rect, 4, 4, bgPaint);
        }
      } else {
        RectF rect = new RectF();
        rect.top = top - 25;
        rect.bottom = top + 25;
        rect.left = left - 29;
        rect.right = left + 29;

        canvas.drawRoundRect(rect, 15, 15, bgPaint);
        // Same two-pass shape as above, with a fixed half-width of 29.
        rect.top = top;
        rect.bottom = top + 25;
        rect.left = left;
        rect.right = left + 29;
        canvas.drawRoundRect(rect, 4, 4, bgPaint);
      }

      Paint.FontMetrics metrics = textPaint.getFontMetrics();
      // Baseline shift that puts the middle of the text on top. With metrics top -38 and bottom
      // 10, (10 + 38) / 2 - 10 = 14, so the baseline sits 14 pixels below the badge center.
      float centerY = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
      canvas.drawText(text, left, top + centerY, this.textPaint);
    }
  }


  /**
   * Offsets from the frame's top-left corner to the badge center; both default to 0.
   */
  public int offsetX;
  public int offsetY;

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

}
