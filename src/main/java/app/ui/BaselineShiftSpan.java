/*
 * Shifts the baseline of spanned text by ratio times the font ascent, in both measuring and
 * drawing so that layout matches rendering. Ascent is negative, so an ascent of -20 with ratio 0.5
 * adds -10 and raises the text.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BaselineShiftSpan extends MetricAffectingSpan {
    public final float ratio;
    public BaselineShiftSpan(float baselineRatio) {
        this.ratio = baselineRatio;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.baselineShift += (int) (ds.ascent() * ratio);
    }
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() * ratio);
    }
}
