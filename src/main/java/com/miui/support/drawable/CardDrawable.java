/*
 * Provides a card background drawable that fills a rounded shape with a solid background colour
 * and then draws the inherited state tint on top of it. Values come from XML through inflate or
 * from a CardDrawableState through the copying constructor. Both routes end in setRadiusAndMode,
 * which builds the corner radii. updateState then mirrors the fields into constantState2, so
 * drawables created from getConstantState start with the same values. Padding and outline are
 * answered from the same fields, and the outline reuses the path that draw builds.
 */
package com.miui.support.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.support.cardview.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardDrawable extends CardStateDrawable {
    public int backgroundColor;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    /**
     * Card corner radius in pixels; setRadiusAndMode also copies it into the inherited tintRadius,
     * so the background and the tint overlay share one set of corners.
     */
    public int cardRadius;
    public final Paint paint2 = new Paint();// 背景
    /**
     * Kept apart from the inherited constantState and returned by getConstantState, so clones are
     * built as CardDrawable with the card fields included.
     */
    public CardDrawableState constantState2;
    /**
     * Used as four per-side paddings rather than as a rectangle: left, top, right and bottom hold
     * the matching padding values.
     */
    public final Rect paddingRect = new Rect();// drawable裹住的view布局中内部的padding
    /**
     * When false, getOutline falls back to the default Drawable outline instead of the card shape.
     */
    public boolean supportOutline = true;

    public CardDrawable() {
        constantState2 = new CardDrawableState();
    }

    /**
     * Copies every card field from a saved state, then rebuilds the paint colour, the padding
     * sides and the corner radii from those fields.
     */
    public final void restoreFromState(CardDrawableState state) {
        paint2.setStyle(Paint.Style.FILL);
        backgroundColor = state.backgroundColor;
        paddingLeft = state.paddingLeft;
        paddingRight = state.paddingRight;
        paddingTop = state.paddingTop;
        paddingBottom = state.paddingBottom;
        cardRadius = state.cardRadius;
        radiusMode = state.radiusMode;
        supportOutline = state.supportOutline;
        paddingRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        paint2.setColor(backgroundColor);
        // Must run after radiusMode is assigned above, because the corner array is built from the
        // mode.
        setRadiusAndMode(cardRadius, radiusMode);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (isVisible()) {
            // The path is rebuilt on each draw from the current bounds and corners, so changes to
            // bounds or radius appear at the next frame.
            path.reset();
            path.addRoundRect(boundsF, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, paint2);
        }
        // The tint overlay is drawn after the background so that it sits on top of it.
        super.draw(canvas);
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        return constantState2;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        if (!supportOutline) {
            super.getOutline(outline);
            return;
        }
        // From API 30 the outline follows the exact path, including one-sided corners and insets.
        // That path is only filled in by draw, so the outline matches the last drawn frame.
        if (Build.VERSION.SDK_INT >= 30) {
            outline.setPath(path);
        } else {
            // Older levels use a uniform round rect over the full bounds, which ignores radiusMode
            // and insets.
            outline.setRoundRect(getBounds(), cardRadius);
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(paddingRect);
        // Returning true tells the framework that this drawable supplies padding, even when all
        // four sides are 0.
        return true;
    }

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        // Reads the base tint and alpha attributes first; the card radius below then overrides the
        // tint radius read there.
        super.inflate(r, parser, attrs, theme);
        TypedArray ta;
        if (theme != null) {
            ta = theme.obtainStyledAttributes(attrs, R.styleable.CardDrawable, 0, 0);
        } else {
            ta = r.obtainAttributes(attrs, R.styleable.CardDrawable);
        }
        // 背景色
        paint2.setStyle(Paint.Style.FILL);
        // Black is used as the background colour when no colour attribute is given.
        backgroundColor = ta.getColor(R.styleable.CardDrawable_backgroundColor, Color.BLACK);
        // 边距
        paddingLeft = ta.getDimensionPixelSize(R.styleable.CardDrawable_paddingLeft, 0);
        paddingRight = ta.getDimensionPixelSize(R.styleable.CardDrawable_paddingRight, 0);
        paddingTop = ta.getDimensionPixelSize(R.styleable.CardDrawable_paddingTop, 0);
        paddingBottom = ta.getDimensionPixelSize(R.styleable.CardDrawable_paddingBottom, 0);
        cardRadius = ta.getDimensionPixelSize(R.styleable.CardDrawable_cardRadius, 0);
        radiusMode = ta.getInteger(R.styleable.CardDrawable_radiusMode, 0);
        supportOutline = ta.getBoolean(R.styleable.CardDrawable_supportOutline, true);// 是否显示阴影
        paddingRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        paint2.setColor(backgroundColor);// 背景色
        // For example, with cardRadius 16 and radiusMode 2 the corners become
        // {16,16,16,16,0,0,0,0}, which rounds only the top edge.
        setRadiusAndMode(cardRadius, radiusMode);
        // Snapshot into constantState2 after all fields are set, so getConstantState reflects the
        // inflated values.
        updateState();
        ta.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        paint2.setColor(backgroundColor);
        invalidateSelf();
    }

    // 描述圆角区域
    public void setCardRadius(int radius, int radiusMode) {
        // Updates the live corners only; constantState2 keeps its earlier values until updateState
        // runs.
        cardRadius = radius;
        this.radiusMode = radiusMode;
        setRadiusAndMode(radius, radiusMode);
        invalidateSelf();
    }

    /**
     * Writes the card fields into constantState2 and then the inherited tint and alpha fields
     * through updateBaseState.
     */
    public final void updateState() {
        CardDrawableState cardDrawableState = constantState2;
        cardDrawableState.backgroundColor = backgroundColor;
        cardDrawableState.cardRadius = cardRadius;
        cardDrawableState.paddingLeft = paddingLeft;
        cardDrawableState.paddingTop = paddingTop;
        cardDrawableState.paddingRight = paddingRight;
        cardDrawableState.paddingBottom = paddingBottom;
        cardDrawableState.radiusMode = radiusMode;
        cardDrawableState.supportOutline = supportOutline;
        updateBaseState();
    }

    public final void updateBaseState() {
        CardStateDrawableState cardStateDrawableState = constantState2;
        cardStateDrawableState.tintColor = tintColor;
        cardStateDrawableState.tintRadius = tintRadius;
        cardStateDrawableState.normalAlpha = normalAlpha;
        cardStateDrawableState.pressedAlpha = pressedAlpha;
        cardStateDrawableState.hoveredAlpha = hoveredAlpha;
        cardStateDrawableState.focusedAlpha = focusedAlpha;
        cardStateDrawableState.activatedAlpha = activatedAlpha;
        cardStateDrawableState.checkedAlpha = checkedAlpha;
        cardStateDrawableState.hoveredCheckedAlpha = hoveredCheckedAlpha;
    }

    /**
     * The super constructor first builds corners with the default mode -1, meaning all four
     * corners; restoreFromState then rebuilds them with the saved mode.
     */
    public CardDrawable(CardDrawableState constantState, Resources res) {
        super(constantState, res);
        // A private copy, so that later updateState calls on this drawable do not change the state
        // it was created from.
        constantState2 = new CardDrawableState(constantState);
        restoreFromState(constantState);
        updateState();
    }

    public static final class CardDrawableState extends CardStateDrawable.CardStateDrawableState {
        public int backgroundColor;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int paddingBottom;
        public int cardRadius;
        public int radiusMode;
        public boolean supportOutline = true;

        public CardDrawableState() {

        }

        /**
         * Copies the base fields through super and then the card fields, so both levels are
         * duplicated.
         */
        public CardDrawableState(@NonNull CardDrawableState state) {
            super(state);
            backgroundColor = state.backgroundColor;
            paddingLeft = state.paddingLeft;
            paddingRight = state.paddingRight;
            paddingTop = state.paddingTop;
            paddingBottom = state.paddingBottom;
            cardRadius = state.cardRadius;
            radiusMode = state.radiusMode;
            supportOutline = state.supportOutline;
        }

        @NonNull
        @Override
        public Drawable newDrawable(@Nullable Resources theme) {
            // Passes a fresh copy so that the new drawable and this state never share one object.
            return new CardDrawable(new CardDrawableState(this), theme);
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            // Builds from a copy of this state, like the overload that takes resources.
            return new CardDrawable(new CardDrawableState(this), null);
        }

        /**
         * Reports that no configuration change makes this state invalid.
         */
        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

}
