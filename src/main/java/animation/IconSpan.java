/*
 * Draws a drawable as a fixed square in place of a text range and reports that square's side as
 * the span's width. Its vertical position follows the line's baseline, its bottom or its middle,
 * depending on align.
 */
package animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IconSpan extends ReplacementSpan {

    public Drawable icon;
    public int size;
    public int align;

    public IconSpan(Drawable image, int size, int align) {
        icon = image;
        this.size = size;
        this.align = align;
        // Bounds are fixed here once, so draw only has to translate the canvas.
        icon.setBounds(0, 0, size, size);
    }

    @Override
    public void draw(
            @NonNull Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            @NonNull Paint paint) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        paint.getFontMetricsInt();
        int transY = 0;
        // 1: 底部对齐基线, 2: 底部对齐行底, 其他: 垂直居中
        switch (align) {
            case 1:
                transY = y - size;
                break;

            case 2:
                transY = bottom - size;
                break;
            case 0:
            default:
                // Centers within top..bottom; e.g. top 0, bottom 40, size 24 gives (40 - 24) / 2 +
                // 0 = 8.
                transY = ((bottom - top) - size) / 2 + top;
                break;
        }
        canvas.translate(x, transY);
        icon.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(
            @NonNull Paint paint,
            CharSequence text,
            int start,
            int end,
            @Nullable Paint.FontMetricsInt fm) {
        // Only the width is reported; fm is left untouched, so the span does not change the line's
        // height.
        return size;
    }
}
