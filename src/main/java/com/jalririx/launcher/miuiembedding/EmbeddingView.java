/*
 * Wraps an EmbeddingSurfaceView in a CardView. Every constructor calls initSurfaceView, which
 * creates the surface view with this view's context and adds it centered and filling the card. As
 * a result getSurfaceView returns a child view from construction onward.
 */
package com.jalririx.launcher.miuiembedding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class EmbeddingView extends CardView {
    public EmbeddingSurfaceView surfaceView;

    public EmbeddingView(@NonNull Context context) {
        super(context);
        initSurfaceView();
    }

    public EmbeddingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSurfaceView();
    }

    public EmbeddingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurfaceView();
    }
    /**
     * Final, so a subclass cannot override it while it runs from the constructors; each extra call
     * adds another child and replaces the field.
     */
    public final void initSurfaceView(){
        surfaceView = new EmbeddingSurfaceView(getContext());
        // -1 is MATCH_PARENT for both width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(surfaceView, layoutParams);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Only delegates to CardView; the inner surface view's size is governed by its own fixed
        // size.
        super.setLayoutParams(params);
    }

    public EmbeddingSurfaceView getSurfaceView() {
        return surfaceView;
    }
}
