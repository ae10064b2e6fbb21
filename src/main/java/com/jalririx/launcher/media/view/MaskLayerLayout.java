package com.jalririx.launcher.media.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.jalririx.launcher.R;

/**
 * Fades chosen edges of its children by drawing black gradients with DST_IN over them in an
 * offscreen layer. Edge bits are top 1, bottom 2, left 4, right 8, both in the fel_edge attribute
 * and in dirtyFlags.
 */
public class MaskLayerLayout extends FrameLayout {
    /**
     * At the top or left edge, transparent sits at the border and opaque inward, so content
     * vanishes toward the edge; FADE_OUT_COLORS mirrors this for bottom and right.
     */
    public static final int[] FADE_IN_COLORS = new int[]{0x00000000, 0xFF000000};
    public static final int[] FADE_OUT_COLORS = new int[]{0xFF000000, 0x00000000};

    public int sizeTop;
    public boolean fadeTop;
    public Paint paintTop;
    public Rect rectTop;

    public int sizeBottom;
    public boolean fadeBottom;
    public Paint paintBottom;
    public Rect rectBottom;

    public int sizeLeft;
    public boolean fadeLeft;
    public Paint paintLeft;
    public Rect rectLeft;

    public int sizeRight;
    public boolean fadeRight;
    public Paint paintRight;
    public Rect rectRight;

    /**
     * Edges whose rect and shader must be rebuilt before the next draw; each bit is cleared in
     * dispatchDraw when that edge is rebuilt.
     */
    public int dirtyFlags;


    public MaskLayerLayout(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    /**
     * Without attrs, all four sizes default to 80dp but no edge fades until setFadeEdges is
     * called. Example: at density 3, 80dp is 240px.
     */
    public final void initAttributes(AttributeSet attrs, int defStyle) {
        int defaultPaddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray a =
                    getContext().obtainStyledAttributes(attrs, R.styleable.FadingEdgeLayout, defStyle, 0);
            int edges = a.getInt(R.styleable.FadingEdgeLayout_fel_edge, 0);

            this.fadeTop = (edges & 1) == 1;
            this.fadeBottom = (edges & 0x2) == 0x2;
            this.fadeLeft = (edges & 0x4) == 0x4;
            this.fadeRight = (edges & 0x8) == 0x8;

            this.sizeTop = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_top, defaultPaddingSize);
            this.sizeBottom = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_bottom, defaultPaddingSize);
            this.sizeLeft = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_left, defaultPaddingSize);
            this.sizeRight = a.getDimensionPixelSize(R.styleable.FadingEdgeLayout_fel_size_right, defaultPaddingSize);

            // Only edges that fade with a positive size start dirty; the rest stay unbuilt until a
            // setter or size change flags them.
            if (this.fadeTop && this.sizeTop > 0) {
                this.dirtyFlags |= 1;
            }
            if (this.fadeLeft && this.sizeLeft > 0) {
                this.dirtyFlags |= 0x4;
            }
            if (this.fadeBottom && this.sizeBottom > 0) {
                this.dirtyFlags |= 0x2;
            }
            if (this.fadeRight && this.sizeRight > 0) {
                this.dirtyFlags |= 0x8;
            }
            a.recycle();
        } else {
            sizeTop = sizeBottom = sizeLeft = sizeRight = defaultPaddingSize;
        }

        // DST_IN keeps the children's pixels scaled by the gradient's alpha, so alpha 0 hides them
        // and alpha 255 leaves them unchanged.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        paintTop = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTop.setXfermode(xfermode);
        paintBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBottom.setXfermode(xfermode);
        paintLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLeft.setXfermode(xfermode);
        paintRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRight.setXfermode(xfermode);

        rectTop = new Rect();
        rectLeft = new Rect();
        rectBottom = new Rect();
        rectRight = new Rect();
    }

    public MaskLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public MaskLayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    public final void updateTopGradient() {
        int paddingLeft, paddingTop, paddingRight, paddingBottom;
        int height;
        int fadeHeight;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        height = getHeight() - paddingTop - paddingBottom;

        // Clamps the fade to the content height: with sizeTop 240 and a 200px tall area, the
        // gradient spans 200px.
        fadeHeight = Math.min(sizeTop, height);
        rectTop.set(paddingLeft, paddingTop, getWidth() - paddingRight, paddingTop + fadeHeight);
        paintTop.setShader(new LinearGradient(paddingLeft, paddingTop, paddingLeft, paddingTop + fadeHeight, FADE_IN_COLORS, null, Shader.TileMode.CLAMP));
    }

    public final void updateBottomGradient() {
        int paddingLeft, paddingTop, paddingRight, paddingBottom;
        int height;
        int fadeHeight;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        height = getHeight() - paddingTop - paddingBottom;

        fadeHeight = Math.min(sizeBottom, height);
        // The -fadeHeight + fadeHeight cancels, so the rect ends at paddingTop + height, the inner
        // side of the bottom padding.
        rectBottom.set(paddingLeft, paddingTop + height - fadeHeight, getWidth() - paddingRight, paddingTop + height - fadeHeight + fadeHeight);
        paintBottom.setShader(new LinearGradient(paddingLeft, paddingTop + height - fadeHeight, paddingLeft, paddingTop + height - fadeHeight + fadeHeight, FADE_OUT_COLORS, null, Shader.TileMode.CLAMP));
    }

    public final void updateLeftGradient() {
        int paddingLeft, paddingTop, paddingRight;
        int width;
        int fadeWidth;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        width = getWidth() - paddingLeft - paddingRight;

        fadeWidth = Math.min(sizeLeft, width);
        rectLeft.set(paddingLeft, paddingTop, paddingLeft + fadeWidth, getHeight() - getPaddingBottom());
        paintLeft.setShader(new LinearGradient(paddingLeft, paddingTop, paddingLeft + fadeWidth, paddingTop, FADE_IN_COLORS, null, Shader.TileMode.CLAMP));
    }

    public final void updateRightGradient() {
        int paddingLeft, paddingTop, paddingRight;
        int width;
        int fadeWidth;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        width = getWidth() - paddingLeft - paddingRight;

        fadeWidth = Math.min(sizeRight, width);
        // The right side lands at paddingLeft + width, the inner side of the right padding.
        rectRight.set(paddingLeft + width - fadeWidth, paddingTop, paddingLeft + width - fadeWidth + fadeWidth, getHeight() - getPaddingBottom());
        paintRight.setShader(new LinearGradient(paddingLeft + width - fadeWidth, paddingTop, paddingLeft + width - fadeWidth + fadeWidth, paddingTop, FADE_OUT_COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        // With no fading edge, a GONE view or a zero size, children draw directly and pending
        // dirty bits are kept for a later draw.
        if ((!this.fadeTop && !this.fadeBottom && !this.fadeLeft && !this.fadeRight)
                || getVisibility() == View.GONE || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        // Each bit is cleared before rebuilding, so a gradient is rebuilt once per change, not on
        // every frame.
        if ((this.dirtyFlags & 1) == 1) {
            this.dirtyFlags &= ~1;
            updateTopGradient();
        }
        if ((this.dirtyFlags & 0x4) == 0x4) {
            this.dirtyFlags &= ~0x4;
            updateLeftGradient();
        }
        if ((this.dirtyFlags & 0x2) == 0x2) {
            this.dirtyFlags &= ~0x2;
            updateBottomGradient();
        }
        if ((this.dirtyFlags & 0x8) == 0x8) {
            this.dirtyFlags &= ~0x8;
            updateRightGradient();
        }

        // The layer confines DST_IN to what the children draw here; without it the masks would
        // also cut into what is already on the canvas below this view.
        int layerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);
        // The size > 0 check means a zero or negative size from setEdgeSizes draws no mask for
        // that edge.
        if (this.fadeTop && this.sizeTop > 0) {
            canvas.drawRect(this.rectTop, this.paintTop);
        }

        if (this.fadeBottom && this.sizeBottom > 0) {
            canvas.drawRect(this.rectBottom, this.paintBottom);
        }

        if (this.fadeLeft && this.sizeLeft > 0) {
            canvas.drawRect(this.rectLeft, this.paintLeft);
        }

        if (this.fadeRight && this.sizeRight > 0) {
            canvas.drawRect(this.rectRight, this.paintRight);
        }
        canvas.restoreToCount(layerCount);
    }

    /**
     * Only edges whose flag actually changes are marked; invalidate runs if any bit is pending,
     * including bits left from earlier.
     */
    public void setFadeEdges(boolean fadeTop, boolean fadeLeft, boolean fadeBottom, boolean fadeRight) {
        if (this.fadeTop != fadeTop) {
            this.fadeTop = fadeTop;
            dirtyFlags |= 1;
        }

        if (this.fadeLeft != fadeLeft) {
            this.fadeLeft = fadeLeft;
            dirtyFlags |= 0x4;
        }

        if (this.fadeBottom != fadeBottom) {
            this.fadeBottom = fadeBottom;
            dirtyFlags |= 0x2;
        }

        if (this.fadeRight != fadeRight) {
            this.fadeRight = fadeRight;
            dirtyFlags |= 0x8;
        }

        if (dirtyFlags != 0) {
            invalidate();
        }
    }

    public void setEdgeSizes(int top, int left, int bottom, int right) {
        if (this.sizeTop != top) {
            this.sizeTop = top;
            dirtyFlags |= 1;
        }

        if (this.sizeLeft != left) {
            this.sizeLeft = left;
            dirtyFlags |= 0x4;
        }

        if (this.sizeBottom != bottom) {
            this.sizeBottom = bottom;
            dirtyFlags |= 0x2;
        }

        if (this.sizeRight != right) {
            this.sizeRight = right;
            dirtyFlags |= 0x8;
        }

        if (dirtyFlags != 0) {
            invalidate();
        }
    }

    /**
     * A width change marks left and right, a height change top and bottom, since those gradients
     * are laid out along that dimension.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw) {
            dirtyFlags |= DirtyFlags.HORIZONTAL;
        }

        if (h != oldh) {
            dirtyFlags |= DirtyFlags.VERTICAL;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (getPaddingLeft() != left) {
            dirtyFlags |= DirtyFlags.LEFT_PADDING;
        }

        if (getPaddingTop() != top) {
            dirtyFlags |= DirtyFlags.TOP_PADDING;
        }

        if (getPaddingRight() != right) {
            dirtyFlags |= DirtyFlags.RIGHT_PADDING;
        }

        if (getPaddingBottom() != bottom) {
            dirtyFlags |= DirtyFlags.BOTTOM_PADDING;
        }

        super.setPadding(left, top, right, bottom);
    }

    // Bits marking which edge gradients must be rebuilt before the next draw
    private final class DirtyFlags {
        static final int TOP_PADDING = 1;
        static final int BOTTOM_PADDING = 0x1 << 1;
        static final int LEFT_PADDING = 0x1 << 2;
        static final int RIGHT_PADDING = 0x1 << 3;
        static final int HORIZONTAL = LEFT_PADDING | RIGHT_PADDING;
        static final int VERTICAL = TOP_PADDING | BOTTOM_PADDING;
    }
}
