/*
 * Custom view that strokes two horizontal wave lines near its bottom edge, each made of quadratic
 * Bézier crests and troughs. The two-argument constructor reads length, height, speed, vertical
 * distance and both colors from XML attributes, then initPaints builds one paint and one path per
 * wave. Each onDraw rebuilds both paths from the current fields. The second wave is four fifths as
 * tall and starts 400 px further left, so the two lines stay out of step.
 */
package com.xiaomi.voiceassistant.definevendor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.xiaomi.voiceassistant.definevendor.R;

public class WaveView extends View {
    public float waveLength;
    public float waveHeight;
    public float waveSpeed;
    public float lineWidthDp = (int) dpToPx(getContext(), 1.2f);
    public float distanceY;
    public Paint wavePaint;
    public Path wavePath;
    public volatile boolean running = false;
    public int offsetX;
    public float targetWaveHeight;
    /**
     * Field initializers run after the super constructor and before the constructor body, so
     * getContext is available here and initPaints sees 1 dp rounded down to whole pixels.
     */
    public int strokeWidth = (int) dpToPx(getContext(), 1);
    public int waveColor;
    public int waveColor2;
    public Paint wavePaint2;
    public Path wavePath2;


    public WaveView(Context context) {
        this(context, null);
    }

    public static float dpToPx(Context context, float dp) {   // dp->px
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes missing from the XML fall back to the defaults passed below, and getDimension
        // treats those defaults as pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.waveStyleable);
        waveLength = typedArray.getDimension(R.styleable.waveStyleable_waveLength, 300);
        waveColor = typedArray.getColor(R.styleable.waveStyleable_waveColor, 65280);
        waveColor2 = typedArray.getColor(R.styleable.waveStyleable_waveColor2, 56576);
        waveHeight = typedArray.getDimension(R.styleable.waveStyleable_waveHeight, 100);
        targetWaveHeight = waveHeight;
        waveSpeed = typedArray.getDimension(R.styleable.waveStyleable_waveSpeed, 5);
        distanceY = typedArray.getDimension(R.styleable.waveStyleable_distanceY, 100);
        // The TypedArray is recycled only after every attribute has been read, because it cannot
        // be used once recycled.
        typedArray.recycle();
        // This must come after the attribute reads, because the paints take waveColor and
        // waveColor2.
        initPaints();
    }

    public final void drawWave(Canvas canvas, Path path, Paint paint) {
        path.reset();
        // The path starts two wavelengths left of the view, shifted by offsetX, and distanceY
        // above the bottom edge.
        path.moveTo((-2) * waveLength + offsetX, getHeight() - distanceY);
        int x = 0;

        // Each pass draws two segments spanning 2 × waveLength, but x grows by only one
        // waveLength. For example, with width 1000 and waveLength 300 the loop runs for x = 0,
        // 300, 600, 900 and 1200, drawing 3000 px from -600 + offsetX.
        while (x < getWidth() + waveLength) {
            // With the control point waveHeight above the baseline, the curve's peak reaches
            // waveHeight / 2. The next segment mirrors it below to form the trough.
            path.rQuadTo(waveLength / 2.0f, -waveHeight, waveLength, 0.0f);
            path.rQuadTo(waveLength / 2.0f, waveHeight, waveLength, 0.0f);
            x = (int) (x + waveLength);
        }
        canvas.drawPath(path, paint);
    }

    public final void drawScaledWave(Canvas canvas, Path path, Paint paint) {
        // For example, a waveHeight of 100 gives a crest control height of 80 for the second line.
        float scaledWaveHeight = waveHeight * 20.0f / 25.0f;
        path.reset();
        path.moveTo(((-2) * waveLength) + offsetX - 400.0f, getHeight() - distanceY);
        int x = 0;
        while (x < getWidth() + waveLength) {
            path.rQuadTo(waveLength / 2.0f, -scaledWaveHeight, waveLength, 0.0f);
            path.rQuadTo(waveLength / 2.0f, scaledWaveHeight, waveLength, 0.0f);
            x = (int) (x + waveLength);
        }
        canvas.drawPath(path, paint);
    }

    public final void initPaints() {
        wavePaint = new Paint();
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(waveColor);
        wavePaint.setStrokeWidth(strokeWidth);
        wavePaint2 = new Paint();
        wavePaint2.setStyle(Paint.Style.STROKE);
        wavePaint2.setColor(waveColor2);
        wavePaint2.setStrokeWidth(strokeWidth);
        wavePath = new Path();
        wavePath2 = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas, wavePath, wavePaint);
        drawScaledWave(canvas, wavePath2, wavePaint2);
    }

    public void setTargetWaveHeight(float height) {
        targetWaveHeight = height;
    }

}
