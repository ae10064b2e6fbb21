/*
 * Draws a rounded scroll bar filled with a color read from XML, shifted left from its bounds by 4
 * dp. Its alpha is the caller's alpha scaled by the color's own alpha and by an animation
 * fraction. A rise in alpha starts a 250 ms linear fade-in. A drop to fully transparent cancels it
 * and resets the fraction, so the next rise fades in again.
 */
package miuix.appcompat.app;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import miuix.appcompat.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Rounded scroll bar drawable that fades in with an animation when its alpha rises.
 */
public class ScrollBarAnimationDrawable extends Drawable {
    public final RectF bounds = new RectF();
    public float animatedFraction;
    public ValueAnimator animator;
    public int alphaValue;
    public final Paint paint = new Paint();
    public int width;
    public float radius;
    public int lastAlpha;
    public float insetLeft;
    public float insetRight;
    public Runnable updateListener;

    public ScrollBarAnimationDrawable() {
        super();
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.animator.setDuration(250L);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(animation -> this.onAnimationUpdate(animation));
    }

    /**
     * Only stores the fraction, runs updateListener and invalidates. The paint alpha itself
     * changes only on the next setAlpha call.
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        this.animatedFraction = animation.getAnimatedFraction();
        if (this.updateListener != null) {
            this.updateListener.run();
        }

        this.invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme t) throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, t);
        TypedArray a;
        if (t != null) {
            a = t.obtainStyledAttributes(attrs, R.styleable.ScrollBarAnimationDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, R.styleable.ScrollBarAnimationDrawable);
        }

        this.radius = a.getDimensionPixelSize(R.styleable.ScrollBarAnimationDrawable_android_radius, 0);
        int color = a.getColor(R.styleable.ScrollBarAnimationDrawable_solidColor, 0);
        this.alphaValue = Color.alpha(color);
        this.width = a.getDimensionPixelSize(R.styleable.ScrollBarAnimationDrawable_android_width, 0);
        // Both edges get the same negative inset, so the bar moves left without changing width. At
        // density 2, bounds 100..110 become 92..102.
        this.insetLeft = this.insetRight = -r.getDisplayMetrics().density * 4.0F;
        a.recycle();
        this.paint.setColor(color);
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        this.bounds.set(bounds);
        this.bounds.left += this.insetLeft;
        this.bounds.right += this.insetRight;
    }

    @Override
    public void setAlpha(int alpha) {
        // The fade-in starts only on a rise while the fraction is below 1. Once it finishes, later
        // rises keep full strength until a fade to zero resets it.
        if (alpha > this.lastAlpha && this.animatedFraction < 1.0F) {
            this.animator.start();
        }

        // Example: alpha 255, color alpha 128 and fraction 0.5 give 255/255 × 128 × 0.5 = 64,
        // clamped to 0..255.
        int a = Math.max((int) Math.min((float) alpha * 1.0F / 255.0F * (float) this.alphaValue * this.animatedFraction, 255.0F), 0);
        this.paint.setAlpha(a);
        if (this.lastAlpha > alpha && a == 0) {
            this.animator.cancel();
            this.animatedFraction = 0.0F;
        }

        this.lastAlpha = alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }
}
