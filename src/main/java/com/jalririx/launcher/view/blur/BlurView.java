package com.jalririx.launcher.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a blurred copy of a root view behind its own children: {@link #refreshBlur()} draws the
 * root (without this view) at a quarter of its size and blurs it.
 */
public class BlurView extends FrameLayout {
    private static final int SCALE = 4;
    private ViewGroup blurRoot;
    private boolean blurEnabled;
    private float blurRadius = 25f;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurRoot(ViewGroup root) {
        blurRoot = root;
    }

    /** Colour laid over the blurred picture. */
    public void setOverlayColor(int color) {
        setForeground(new ColorDrawable(color));
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        if (!enabled) {
            setBackground(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setRenderEffect(null);
            }
        }
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    /** Blurs {@code root} behind this view from now on. */
    public BlurView setupWith(ViewGroup root) {
        setBlurRoot(root);
        refreshBlur();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        refreshBlur();
        return this;
    }

    /** Night mode shows the blurred picture fainter. */
    public void setNightMode(boolean night) {
        setAlpha(night ? 0.8f : 1f);
    }

    /** Drops the blurred picture; the next refresh makes a new one. */
    public void resetBlur() {
        setBackground(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setRenderEffect(null);
        }
    }

    public void refreshBlur() {
        ViewGroup root = blurRoot;
        if (!blurEnabled || root == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth() / SCALE),
                Math.max(1, root.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        int visibility = getVisibility();
        setVisibility(View.INVISIBLE);
        root.draw(canvas);
        setVisibility(visibility);
        setBackground(new BitmapDrawable(getResources(), bitmap));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setRenderEffect(RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP));
        }
    }
}
