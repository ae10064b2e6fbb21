package com.jalririx.launcher.map.view;

import android.graphics.Point;
import android.view.Surface;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Contract for a view that hosts the map surface. It exposes the underlying view, measured and
 * fixed sizes, and the pre-loading view, and it takes a surface listener, a visibility listener
 * and a SizeControl. MapSurfaceController reads the measured size, the pre-loading view and the
 * view's layout params from it.
 */
public interface MapSurfaceHost {

    interface SizeControl {
        void showOpenInPhoneView();

        void layoutSurface(int width, int height, int rotation);

        void onModeChanged(int mode);

        void onOrientationChanged(boolean z);

        void onStart();

        void reset();
    }

    interface SurfaceListener {
        /**
         * The surface may be null: TextureMapSurfaceView passes null on size changes.
         */
        void onSurfaceChanged(@Nullable Surface surface, int width, int height);

        void onSurfaceCreated(Surface surface, int width, int height);

        /**
         * TextureMapSurfaceView returns this result from onSurfaceTextureDestroyed, where true
         * lets the TextureView release its SurfaceTexture. MapSurfaceView2 ignores it.
         */
        boolean onSurfaceDestroyed();
    }

    interface VisibleChangedListener {
        void onVisibilityChanged(int visibility);
    }

    void addOnAttachStateChangeListener(View.OnAttachStateChangeListener onAttachStateChangeListener);

    void addOnLayoutChangeListener(View.OnLayoutChangeListener onLayoutChangeListener);

    View getAnimatorView();

    /**
     * Null means no fixed size is set, and the view measures normally.
     */
    Point getFixedSize();

    MapPreLoadingView getMapPreLoadingView();

    int getMeasuredHeight();

    int getMeasuredWidth();

    SizeControl getSizeControl();

    /**
     * Both implementations shown return the host view itself.
     */
    View getSufraceView();

    void setFixedSize(Point point);

    void setMySurfaceViewListener(SurfaceListener surfaceListener);

    void setOnViewVisibleChangedListener(VisibleChangedListener visibleChangedListener);

    void setSizeControl(SizeControl sizeControl);

    void setVisibility(int visibility);
}
