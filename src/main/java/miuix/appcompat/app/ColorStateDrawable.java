/*
 * Builds a stateful rounded-rectangle drawable whose fill color follows the view's state through a
 * ColorStateEffect. inflate reads the size, radius and one color per state into a
 * ColorStateParams, then syncColors copies those colors into the effect. Framework state changes
 * go to the effect, which reports each new color back through onColorChanged. That callback stores
 * the color in the paint with the current alpha applied, and draw then fills the inset bounds with
 * it. ColorStateParams also serves as the ConstantState, so new drawables start from a copy of
 * these values.
 */
package miuix.appcompat.app;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import miuix.animation.styles.ColorStateEffect;
import miuix.appcompat.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import device.DeviceUtils;

public class ColorStateDrawable extends Drawable implements ColorStateEffect.ColorObserver {
    /**
     * Read once when the class loads, so every instance shares the same animation setting.
     */
    public final static boolean enableAnim = !DeviceUtils.isAnimationDisabled();
    public final RectF bounds = new RectF();
    public float[] radii = new float[8];
    public int alpha = 255;
    public final Paint paint = new Paint();
    public final ColorStateEffect effect = new ColorStateEffect(this);
    /**
     * Holds the inflated values; syncColors must run after they change, or the effect keeps its
     * old colors.
     */
    public final ColorStateParams state;

    public ColorStateDrawable() {
        effect.setEnableAnim(enableAnim);
        state = new ColorStateParams();
    }

    /**
     * Unlike the no-argument constructor, this one calls syncColors straight away, because the
     * copied state already holds colors and no inflate will follow.
     */
    public ColorStateDrawable(ColorStateParams state, Resources res) {
        effect.setEnableAnim(enableAnim);
        this.state = new ColorStateParams(state);
        syncColors();
    }

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs,
                        @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, theme);

        TypedArray a;
        if (theme != null) {
            a = theme.obtainStyledAttributes(attrs, R.styleable.StateTransitionDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, R.styleable.StateTransitionDrawable);
        }

        state.tintRadius = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_miuixDrawableTintRadius, 0);
        state.width = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_android_width, -1);
        state.height = a.getDimensionPixelSize(R.styleable.StateTransitionDrawable_android_height, -1);
        state.normalColor = a.getColor(R.styleable.StateTransitionDrawable_normalColor, 0);
        // Unset colors fall back in a chain: focused uses hovered, and hovered uses normal. So if
        // only normal and hovered are given, focused uses the hovered color.
        state.pressedColor = a.getColor(R.styleable.StateTransitionDrawable_pressedColor, state.normalColor);
        state.hoveredColor = a.getColor(R.styleable.StateTransitionDrawable_hoveredColor, state.normalColor);
        state.focusedColor = a.getColor(R.styleable.StateTransitionDrawable_focusedColor, state.hoveredColor);
        state.activatedColor = a.getColor(R.styleable.StateTransitionDrawable_activatedColor, state.normalColor);
        state.checkedColor = a.getColor(R.styleable.StateTransitionDrawable_checkedColor, state.normalColor);
        state.hoveredCheckedColor = a.getColor(R.styleable.StateTransitionDrawable_hoveredCheckedColor, state.normalColor);
        state.disabledColor = a.getColor(R.styleable.StateTransitionDrawable_disabledColor, state.normalColor);

        a.recycle();

        radii = new float[]{
                state.tintRadius, state.tintRadius,
                state.tintRadius, state.tintRadius,
                state.tintRadius, state.tintRadius,
                state.tintRadius, state.tintRadius
        };
        // Runs after recycle, once every field is read, so the effect and paint receive the
        // inflated colors together.
        syncColors();
    }

    public final void syncColors() {
        paint.setColor(state.normalColor);
        effect.normalColor = state.normalColor;
        effect.pressedColor = state.pressedColor;
        effect.hoveredColor = state.hoveredColor;
        effect.focusedColor = state.focusedColor;
        effect.checkedColor = state.checkedColor;
        effect.activatedColor = state.activatedColor;
        effect.hoveredCheckedColor = state.hoveredCheckedColor;
        effect.disabledColor = state.disabledColor;
        effect.initStates();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The effect draws first on every call, and the fill below is skipped while the drawable
        // is hidden.
        effect.draw(canvas);
        if (isVisible()) {
            canvas.drawRoundRect(bounds, state.tintRadius, state.tintRadius, paint);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
        // Out-of-range input is clamped to 0–255 before the comparison. The paint is recolored at
        // once from the effect's current state color rather than waiting for the next state
        // change.
        alpha = Math.max(0, Math.min(alpha, 255));
        if (this.alpha != alpha) {
            this.alpha = alpha;
            paint.setColor(blendAlpha(effect.getStateColor(), this.alpha));
        }
    }

    // Scales the color's alpha channel by alpha / 255, keeping its RGB part.
    public final int blendAlpha(int color, int alpha) {
        // Example: color 0x80FF0000 with alpha 128 gives 128*128/255 = 64, so the result is
        // 0x40FF0000. The unsigned shift keeps the top byte from turning negative.
        return ((color >>> 24) * alpha / 255) << 24 | (color & 0xFFFFFF);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        //NOP
    }
    @Override
    public int getIntrinsicWidth() {
        // The -1 default from inflate reports no intrinsic size, in line with the Drawable
        // convention.
        return state.width;
    }
    @Override
    public int getIntrinsicHeight() {
        return state.height;
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        // Returns the live state object; the ConstantState's newDrawable methods copy it, so
        // drawables made from it do not share fields.
        return state;
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        // The insets narrow the drawn rectangle. If the paddings add up to more than the width or
        // height, the rect ends up inverted.
        this.bounds.set(bounds);
        this.bounds.left += state.paddingLeft;
        this.bounds.top += state.paddingTop;
        this.bounds.right -= state.paddingRight;
        this.bounds.bottom -= state.paddingBottom;
    }

    @Override
    public boolean onStateChange(@NonNull int[] state) {
        return effect.onStateChange(state);
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so the framework sends every state change to onStateChange even when
        // all the state colors are equal.
        return true;
    }

    @Override
    public void onColorChanged(int color) {
        // Combines the effect's color with the alpha last set in setAlpha, so a running color
        // animation keeps the drawable's transparency.
        paint.setColor(blendAlpha(color, alpha));
        invalidateSelf();
    }

    @Override
    public void jumpToCurrentState() {
        effect.jumpToCurrentState();
    }

    /**
     * Plain value holder for what inflate reads. The padding fields are copied along with the rest
     * and are used as insets in onBoundsChange.
     */
    public static final class ColorStateParams extends Drawable.ConstantState {
        public int tintRadius;
        public int width;
        public int height;
        public int paddingLeft, paddingTop;
        public int paddingRight, paddingBottom;
        public int normalColor;
        public int pressedColor;
        public int hoveredColor;
        public int focusedColor;
        public int activatedColor;
        public int checkedColor;
        public int hoveredCheckedColor;
        public int disabledColor;

        public ColorStateParams() {
        }

        /**
         * Field-by-field copy; every value is an int, so the copy shares nothing with its source.
         */
        public ColorStateParams(@NonNull ColorStateDrawable.ColorStateParams state) {
            tintRadius = state.tintRadius;
            width = state.width;
            height = state.height;
            paddingLeft = state.paddingLeft;
            paddingTop = state.paddingTop;
            paddingRight = state.paddingRight;
            paddingBottom = state.paddingBottom;
            normalColor = state.normalColor;
            pressedColor = state.pressedColor;
            hoveredColor = state.hoveredColor;
            focusedColor = state.focusedColor;
            activatedColor = state.activatedColor;
            checkedColor = state.checkedColor;
            hoveredCheckedColor = state.hoveredCheckedColor;
            disabledColor = state.disabledColor;
        }
        @Override
        @NonNull
        public android.graphics.drawable.Drawable newDrawable() {
            // The drawable's own constructor copies the params again, so the new instance never
            // writes back into this object.
            return new ColorStateDrawable(new ColorStateParams(this), null);
        }
        @Override
        @NonNull
        public android.graphics.drawable.Drawable newDrawable(@Nullable Resources res) {
            return new ColorStateDrawable(new ColorStateParams(this), res);
        }
        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
