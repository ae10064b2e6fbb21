/*
 * Stateful drawable that fills a rounded rectangle in one tint colour whose opacity follows the
 * view state. Per-state alpha values come from XML inflation and are handed to an
 * AlphaBlendingStateEffect, which calls onAlphaChanged back with the current state alpha. That
 * value is multiplied by the drawable-level alpha into the paint. A DrawableState mirrors the
 * configuration so getConstantState().newDrawable() can build an equivalent instance with its own
 * effect and state objects.
 */
package miuix.appcompat.app;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import miuix.animation.styles.AlphaBlendingStateEffect;
import miuix.appcompat.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import device.DeviceUtils;

public class AlphaBlendingDrawable extends Drawable implements AlphaBlendingStateEffect.AlphaObserver {

    public int width;
    public int height;
    public int radius;

    public float normalAlpha;
    public float pressedAlpha;
    public float hoveredAlpha;
    public float focusedAlpha;
    public float activatedAlpha;
    public float checkedAlpha;
    public float hoveredCheckedAlpha;
    public float disabledAlpha;
    public int tintColor;
    public float[] radii = new float[8];

    /**
     * Drawing rectangle: the bounds passed to onBoundsChange shrunk by the four inset fields.
     */
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    /**
     * Drawable-level alpha from 0 to 255, multiplied with the effect's current alpha whenever the
     * paint alpha is recomputed.
     */
    public int alpha = 255;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    @NonNull
    public final AlphaBlendingStateEffect stateEffect;

    @NonNull
    public final DrawableState state;

    public AlphaBlendingDrawable() {
        stateEffect = new AlphaBlendingStateEffect(this);
        stateEffect.setEnableAnim(animEnabled);
        state = new DrawableState();
    }

    /**
     * Must run after the alpha fields are populated. initStates sets the effect up from the values
     * copied just before it.
     */
    public final void applyStateEffect() {
        paint.setColor(this.tintColor);
        stateEffect.normalAlpha = this.normalAlpha;
        stateEffect.pressedAlpha = this.pressedAlpha;
        stateEffect.hoveredAlpha = this.hoveredAlpha;
        stateEffect.focusedAlpha = this.focusedAlpha;
        stateEffect.checkedAlpha = this.checkedAlpha;
        stateEffect.activatedAlpha = this.activatedAlpha;
        stateEffect.hoveredCheckedAlpha = this.hoveredCheckedAlpha;
        stateEffect.disabledAlpha = this.disabledAlpha;
        stateEffect.initStates();
    }

    /**
     * Returns early on an unchanged radius to avoid a redundant invalidate. It also writes the
     * radius into state so later clones inherit it.
     */
    public void setRadius(int radius) {
        if (this.radius == radius) return;
        this.radius = radius;
        state.radius = radius;
        invalidateSelf();
    }

    /**
     * Copies the current configuration into the ConstantState that newDrawable clones from; call
     * it after any bulk change to the fields.
     */
    public final void syncToState() {
        state.tintColor = tintColor;
        state.alpha = alpha;
        state.width = width;
        state.height = height;
        state.radius = radius;
        state.normalAlpha = normalAlpha;
        state.pressedAlpha = pressedAlpha;
        state.hoveredAlpha = hoveredAlpha;
        state.focusedAlpha = focusedAlpha;
        state.activatedAlpha = activatedAlpha;
        state.checkedAlpha = checkedAlpha;
        state.hoveredCheckedAlpha = hoveredCheckedAlpha;
        state.disabledAlpha = disabledAlpha;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // The effect draws first, and the tinted round rect goes on top only while the drawable is
        // visible.
        stateEffect.draw(canvas);

        if (isVisible()) {
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
    }

    @Override
    @Nullable
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic size comes from the constant state and is -1 when android:height or
        // android:width was not given.
        return state.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return state.width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, theme);

        TypedArray a;
        // With a theme, attributes resolve through theme.obtainStyledAttributes so theme
        // references work. Without one, only the raw resource attributes are read.
        if (theme != null) {
            a = theme.obtainStyledAttributes(attrs, R.styleable.StateTransitionDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, R.styleable.StateTransitionDrawable);
        }

        this.tintColor = a.getColor(R.styleable.StateTransitionDrawable_miuixDrawableTintColor, Color.BLACK);
        this.radius = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_miuixDrawableTintRadius, 0);

        this.normalAlpha = a.getFloat(R.styleable.StateTransitionDrawable_normalAlpha, 0.0f);
        this.pressedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_pressedAlpha, 0.0f);
        this.hoveredAlpha = a.getFloat(R.styleable.StateTransitionDrawable_hoveredAlpha, 0.0f);
        // focusedAlpha falls back to hoveredAlpha, so it must be read after it: hoveredAlpha 0.08
        // with no focusedAlpha gives focusedAlpha 0.08.
        this.focusedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_focusedAlpha, hoveredAlpha);
        this.activatedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_activatedAlpha, 0.0f);
        this.checkedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_checkedAlpha, 0.0f);
        this.hoveredCheckedAlpha = a.getFloat(R.styleable.StateTransitionDrawable_hoveredCheckedAlpha, 0.0f);
        this.disabledAlpha = a.getFloat(R.styleable.StateTransitionDrawable_disabledAlpha, 0.0f);

        this.width = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_android_width, -1);
        this.height = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_android_height, -1);

        a.recycle();

        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // The effect is configured from the just-read values first, and only then is the state
        // snapshot taken for cloning.
        applyStateEffect();
        syncToState();
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so the framework keeps delivering state changes to onStateChange, which
        // forwards them to the effect.
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        stateEffect.jumpToCurrentState();
    }

    @Override
    public void onAlphaChanged(float alpha) {
        // Clamps the effect's value to 0..1 and scales it by the drawable alpha. For example, 0.5
        // with alpha 128 gives a paint alpha of about 64.
        float min = Math.min(Math.max(alpha, 0f), 1f);
        paint.setAlpha((int) ((min * this.alpha / 255f) * 255));
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        // Insets are applied on every bounds change, so changing them takes effect only at the
        // next onBoundsChange.
        this.bounds.set(bounds);
        this.bounds.left += insetLeft;
        this.bounds.top += insetTop;
        this.bounds.right -= insetRight;
        this.bounds.bottom -= insetBottom;
    }

    @Override
    public boolean onStateChange(@NonNull int[] stateSet) {
        // The effect's return value tells the framework whether the drawable changed and needs a
        // redraw.
        return stateEffect.onStateChange(stateSet);
    }

    @Override
    public void setAlpha(int alpha) {
        // Ignores an unchanged value. Otherwise the new alpha is multiplied with the effect's
        // current alpha: effect 0.5 with alpha 200 sets the paint alpha to 100.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            state.alpha = alpha;
            float alphaF = stateEffect.getAlphaF();
            paint.setAlpha((int) (alphaF * alpha));
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    /**
     * Evaluated once when the class loads, so every instance created afterwards shares the same
     * animation setting.
     */
    public static final boolean animEnabled = !DeviceUtils.isAnimationDisabled();

    public static final class DrawableState extends ConstantState {

        /**
         * Plain snapshot of the drawable configuration, filled by syncToState and copied field by
         * field for each clone.
         */
        public int tintColor, alpha, width, height, radius;
        public float normalAlpha, pressedAlpha, hoveredAlpha, focusedAlpha, activatedAlpha, checkedAlpha, hoveredCheckedAlpha, disabledAlpha;

        public DrawableState() {
        }

        @Override
        public int getChangingConfigurations() {
            // Reports no configuration types that would invalidate the cached state.
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return newDrawable(null);
        }

        @NonNull
        @Override
        public Drawable newDrawable(@Nullable Resources res) {
            // Clones from a copy of this state, so the new drawable never writes into the state
            // object of the source.
            return new AlphaBlendingDrawable(new DrawableState(this), res);
        }

        public DrawableState(@NonNull DrawableState original) {
            tintColor = original.tintColor;
            alpha = original.alpha;
            width = original.width;
            height = original.height;
            radius = original.radius;
            normalAlpha = original.normalAlpha;
            pressedAlpha = original.pressedAlpha;
            hoveredAlpha = original.hoveredAlpha;
            focusedAlpha = original.focusedAlpha;
            activatedAlpha = original.activatedAlpha;
            checkedAlpha = original.checkedAlpha;
            hoveredCheckedAlpha = original.hoveredCheckedAlpha;
            disabledAlpha = original.disabledAlpha;
        }
    }

    /**
     * Clone constructor: it builds its own effect, copies the configuration, then creates a fresh
     * DrawableState and syncs into it. After that, setRadius on one instance leaves the others
     * unchanged. The effect is configured last, from the copied alpha values.
     */
    public AlphaBlendingDrawable(DrawableState state, Resources res) {
        stateEffect = new AlphaBlendingStateEffect(this);
        stateEffect.setEnableAnim(animEnabled);
        tintColor = state.tintColor;
        alpha = state.alpha;
        width = state.width;
        height = state.height;
        radius = state.radius;
        normalAlpha = state.normalAlpha;
        pressedAlpha = state.pressedAlpha;
        hoveredAlpha = state.hoveredAlpha;
        focusedAlpha = state.focusedAlpha;
        activatedAlpha = state.activatedAlpha;
        checkedAlpha = state.checkedAlpha;
        hoveredCheckedAlpha = state.hoveredCheckedAlpha;
        disabledAlpha = state.disabledAlpha;
        this.state = new DrawableState();
        this.syncToState();
        this.applyStateEffect();
    }
}
