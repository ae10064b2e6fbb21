/*
 * Root FrameLayout of the map. Each of its three constructors creates a TextureMapSurfaceView
 * child and keeps it as a PreLoadingSurface. setFixedSize records a requested size and forwards it
 * to that child.
 */
package com.jalririx.launcher.map.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * map 根View
 */
public class BigMapView extends FrameLayout {

    public PreLoadingSurface surfaceView;

    public BigMapView(@NonNull Context context) {
        super(context);

        initSurfaceView();
    }

    public BigMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initSurfaceView();
    }

    public BigMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSurfaceView();
    }

    /**
     * Each call adds another child and replaces the field reference. The cast is needed because
     * the field's declared type is PreLoadingSurface, not View.
     */
    public final void initSurfaceView() {
        surfaceView = new TextureMapSurfaceView(getContext());
        addView((View) surfaceView);
    }

    /**
     * Null until setFixedSize runs. A new Point is built on each call, so a Point already handed
     * to the surface is not changed later.
     */
    public Point fixedSize;

    /**
     * 更新Surface View的固定大小
     *
     * @param width  宽
     * @param height 高
     */
    public void setFixedSize(int width, int height) {
        fixedSize = new Point(width, height);
        // The field is public and can be reassigned, so the size is still recorded even when no
        // surface is present.
        if (surfaceView != null) {
            surfaceView.setFixedSize(fixedSize);
        }
    }

    public PreLoadingSurface getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
