/*
 * Provides a stateful drawable that paints a rounded tint overlay whose alpha follows the view
 * state. An AlphaBlendingStateEffect is registered with this drawable as its observer:
 * onStateChange passes the state set to it, and onAlphaChanged turns the alpha it reports into the
 * paint alpha and asks for a redraw. The per-state alphas, tint colour, radius and size come from
 * XML in inflate or from a CardStateDrawableState in the copying constructor. They are pushed to
 * the effect by applyAlphaStates and saved by saveToState. draw clips nothing; it fills boundsF,
 * which is the bounds reduced by the insets, using cornerRadii chosen by radiusMode.
 */
package com.miui.support.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.support.cardview.R;

import java.io.IOException;

import miuix.animation.styles.AlphaBlendingStateEffect;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import util.ContextHolder;

public class CardStateDrawable extends Drawable implements AlphaBlendingStateEffect.AlphaObserver {
    /**
     * Read once when the class loads, so a later change to the animation setting does not reach
     * drawables built afterwards.
     */
    public static final boolean animEnabled;

    static {
        animEnabled = !ContextHolder.isAnimationDisabled();
    }

    public AlphaBlendingStateEffect stateEffect;
    /**
     * The default -1 falls into the four-corner branch of buildCornerRadii.
     */
    public int radiusMode = -1;// 画圆模式,默认值为-1
    public final RectF boundsF = new RectF();// 用于布局中
    /**
     * Eight values, an x and y radius for each corner, in the order Path.addRoundRect expects:
     * top-left, top-right, bottom-right, bottom-left.
     */
    public float[] cornerRadii = new float[8];// 为内部描点做准备
    public final Path path = new Path();// 为画圆做准备
    public final Paint paint = new Paint();// 对应color

    public int tintColor;
    public int tintRadius;
    public float normalAlpha;
    public float pressedAlpha;
    public float hoveredAlpha;
    public float focusedAlpha;
    public float activatedAlpha;
    public float checkedAlpha;
    public float hoveredCheckedAlpha;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    /**
     * -1 makes getIntrinsicWidth and getIntrinsicHeight report no intrinsic size.
     */
    public int width = -1;
    public int height = -1;
    public CardStateDrawableState constantState;

    public CardStateDrawable() {
        stateEffect = new AlphaBlendingStateEffect(this);
        stateEffect.setEnableAnim(animEnabled);
        constantState = new CardStateDrawableState();
        initialize();
    }

    /**
     * Copies the saved fields, then saves them into a new state of its own and pushes the alphas
     * to the effect, as initialize does.
     */
    public CardStateDrawable(CardStateDrawableState cardStateDrawableState, Resources resources) {
        stateEffect = new AlphaBlendingStateEffect(this);
        stateEffect.setEnableAnim(animEnabled);
        // 为stateEffect属性设置对象
        tintColor = cardStateDrawableState.tintColor;
        tintRadius = cardStateDrawableState.tintRadius;
        normalAlpha = cardStateDrawableState.normalAlpha;
        pressedAlpha = cardStateDrawableState.pressedAlpha;
        hoveredAlpha = cardStateDrawableState.hoveredAlpha;
        focusedAlpha = cardStateDrawableState.focusedAlpha;
        activatedAlpha = cardStateDrawableState.activatedAlpha;
        checkedAlpha = cardStateDrawableState.checkedAlpha;
        hoveredCheckedAlpha = cardStateDrawableState.hoveredCheckedAlpha;
        width = cardStateDrawableState.width;
        height = cardStateDrawableState.height;
        constantState = new CardStateDrawableState();
        saveToState();
        applyAlphaStates();
    }

    public int getRadiusMode() {
        return radiusMode;
    }

    /**
     * Sets the tint colour, which also resets the paint alpha to that colour's alpha, and then
     * hands every per-state alpha to the effect before initStates.
     */
    public final void applyAlphaStates() {
        paint.setColor(tintColor);
        AlphaBlendingStateEffect effect = stateEffect;
        effect.normalAlpha = normalAlpha;
        effect.pressedAlpha = pressedAlpha;
        effect.hoveredAlpha = hoveredAlpha;
        effect.focusedAlpha = focusedAlpha;
        effect.checkedAlpha = checkedAlpha;
        effect.activatedAlpha = activatedAlpha;
        effect.hoveredCheckedAlpha = hoveredCheckedAlpha;
        effect.initStates();
    }

    public void initialize() {
        saveToState();
        applyAlphaStates();
    }

    /**
     * Only stores the insets; boundsF is not recomputed until the next onBoundsChange.
     */
    public void setInsets(int insetLeft, int insetTop, int insetRight, int insetBottom) {
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The effect draws before the overlay is painted; the overlay alpha comes from the last
        // onAlphaChanged.
        stateEffect.draw(canvas);
        if (isVisible()) {
            path.reset();
            path.addRoundRect(boundsF, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }

    // 3: 无圆角, 2: 仅上方圆角, 4: 仅下方圆角, 其他: 四角圆角
    public void buildCornerRadii(int radius, int radiusMode) {
        // Every branch allocates a new array, so a path built earlier keeps the old radii until it
        // is rebuilt.
        if (radiusMode == 3) {
            cornerRadii = new float[8];
        } else if (radiusMode == 2) {
            // The first four values are the x and y radii of the top-left and top-right corners,
            // so mode 2 rounds only the top.
            cornerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        } else if (radiusMode == 4) {
            cornerRadii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        } else {
            cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
    }

    // 设置圆角半径
    public void setTintRadius(int tintRadius) {
        // An unchanged radius returns early and skips the redraw.
        if (this.tintRadius == tintRadius) {
            return;
        }
        this.tintRadius = tintRadius;
        constantState.tintRadius = tintRadius;
        // Ignores radiusMode and rounds all four corners.
        cornerRadii = new float[]{tintRadius, tintRadius, tintRadius, tintRadius, tintRadius, tintRadius, tintRadius, tintRadius};// 四个弧度
        invalidateSelf();
    }

    /**
     * Unlike setTintRadius, this method keeps radiusMode and always rebuilds and redraws, even
     * when the values are unchanged.
     */
    public void setRadiusAndMode(int tintRadius, int radiusMode) {
        this.tintRadius = tintRadius;
        constantState.tintRadius = tintRadius;
        this.radiusMode = radiusMode;
        buildCornerRadii(tintRadius, radiusMode);
        invalidateSelf();
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public final void saveToState() {
        CardStateDrawableState cardStateDrawableState = constantState;
        cardStateDrawableState.tintColor = tintColor;
        cardStateDrawableState.tintRadius = tintRadius;
        cardStateDrawableState.normalAlpha = normalAlpha;
        cardStateDrawableState.pressedAlpha = pressedAlpha;
        cardStateDrawableState.hoveredAlpha = hoveredAlpha;
        cardStateDrawableState.focusedAlpha = focusedAlpha;
        cardStateDrawableState.activatedAlpha = activatedAlpha;
        cardStateDrawableState.checkedAlpha = checkedAlpha;
        cardStateDrawableState.hoveredCheckedAlpha = hoveredCheckedAlpha;
        cardStateDrawableState.width = width;
        cardStateDrawableState.height = height;
        // Corners are rebuilt here from the saved radius, so any caller that saves state also
        // refreshes cornerRadii.
        buildCornerRadii(cardStateDrawableState.tintRadius, radiusMode);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, theme);
        TypedArray ta;
        if (theme != null) {
            ta = theme.obtainStyledAttributes(attrs, R.styleable.CardStateDrawable, 0, 0);
        } else {
            ta = r.obtainAttributes(attrs, R.styleable.CardStateDrawable);
        }
        tintColor = ta.getColor(R.styleable.CardStateDrawable_tintColor, Color.BLACK);
        tintRadius = ta.getDimensionPixelSize(R.styleable.CardStateDrawable_tintRadius, 0);
        normalAlpha = ta.getFloat(R.styleable.CardStateDrawable_normalAlpha, 0f);
        pressedAlpha = ta.getFloat(R.styleable.CardStateDrawable_pressedAlpha, 0f);
        hoveredAlpha = ta.getFloat(R.styleable.CardStateDrawable_hoveredAlpha, 0f);
        // Focused falls back to the hovered alpha when it is not given.
        focusedAlpha = ta.getFloat(R.styleable.CardStateDrawable_focusedAlpha, hoveredAlpha);
        activatedAlpha = ta.getFloat(R.styleable.CardStateDrawable_activatedAlpha, 0f);
        checkedAlpha = ta.getFloat(R.styleable.CardStateDrawable_checkedAlpha, 0f);
        hoveredCheckedAlpha = ta.getFloat(R.styleable.CardStateDrawable_hoveredCheckedAlpha, 0f);
        width = ta.getDimensionPixelSize(R.styleable.CardStateDrawable_width, -1);
        height = ta.getDimensionPixelSize(R.styleable.CardStateDrawable_height, -1);
        ta.recycle();
        // The alphas are pushed to the effect before saving, so the effect and the state agree
        // once inflate returns.
        applyAlphaStates();
        saveToState();
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the view pass its state changes to onStateChange.
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        stateEffect.jumpToCurrentState();
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Returns the same instance, so all holders of it see every change.
        return this;
    }

    @Override
    public void onAlphaChanged(float alpha) {
        // Clamps to 0..1 before scaling. For example, 0.5 gives 127 after truncating 127.5, and
        // 1.2 is clamped to 1 and gives 255.
        alpha = Math.min(Math.max(alpha, 0f), 1f);
        paint.setAlpha((int) (255 * alpha));// 0-255
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        // For example, bounds 0,0,100,50 with every inset at 4 give boundsF 4,4,96,46.
        boundsF.set(bounds);// 设置参数并更新
        boundsF.left += (float) insetLeft;
        boundsF.top += (float) insetTop;
        boundsF.right -= (float) insetRight;
        boundsF.bottom -= (float) insetBottom;
    }

    @Override
    public boolean onStateChange(@NonNull int[] stateSet) {
        // The result of the effect tells the framework whether a redraw is needed.
        return stateEffect.onStateChange(stateSet);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    public static class CardStateDrawableState extends ConstantState {
        public int tintColor;
        public int tintRadius;
        public float normalAlpha;
        public float pressedAlpha;
        public float hoveredAlpha;
        public float focusedAlpha;
        public float activatedAlpha;
        public float checkedAlpha;
        public float hoveredCheckedAlpha;
        public int width;
        public int height;

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            // Copies the state first, so the new drawable and this state stay independent.
            return new CardStateDrawable(new CardStateDrawableState(this), null);
        }

        @NonNull
        @Override
        public Drawable newDrawable(@Nullable Resources theme) {
            return new CardStateDrawable(new CardStateDrawableState(this), theme);
        }

        public CardStateDrawableState() {

        }

        /**
         * Copies every field, width and height included, so a drawable built from the copy keeps
         * its intrinsic size.
         */
        public CardStateDrawableState(@NonNull CardStateDrawableState state) {
            tintColor = state.tintColor;
            tintRadius = state.tintRadius;
            normalAlpha = state.normalAlpha;
            pressedAlpha = state.pressedAlpha;
            hoveredAlpha = state.hoveredAlpha;
            focusedAlpha = state.focusedAlpha;
            activatedAlpha = state.activatedAlpha;
            checkedAlpha = state.checkedAlpha;
            hoveredCheckedAlpha = state.hoveredCheckedAlpha;
            width = state.width;
            height = state.height;
        }

    }

}
