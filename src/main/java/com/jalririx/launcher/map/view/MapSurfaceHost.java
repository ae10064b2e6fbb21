package com.jalririx.launcher.map.view;

import android.graphics.Point;
import android.view.Surface;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Operations a map surface view offers to the controller, implemented by both SurfaceView and
 * TextureView hosts.
 */
public interface MapSurfaceHost {

    interface SizeControl {
        void showOpenInPhoneView();

        void layoutSurface(int i, int i2, int i3);

        void onModeChanged(int i);

        void onOrientationChanged(boolean z);

        void onStart();

        void reset();
    }

    interface SurfaceListener {
        /**
         * The surface may be null when the host cannot supply one on resize, as with a
         * TextureView.
         */
        void onSurfaceChanged(@Nullable Surface surface, int i, int i2);

        void onSurfaceCreated(Surface surface, int i, int i2);

        /**
         * The return value is passed to the platform as the answer to whether the surface may be
         * released.
         */
        boolean onSurfaceDestroyed();
    }

    interface VisibleChangedListener {
        void onVisibilityChanged(int i);
    }

    void addOnAttachStateChangeListener(View.OnAttachStateChangeListener onAttachStateChangeListener);

    void addOnLayoutChangeListener(View.OnLayoutChangeListener onLayoutChangeListener);

    View getAnimatorView();

    Point getFixedSize();

    MapPreLoadingView getMapPreLoadingView();

    int getMeasuredHeight();

    int getMeasuredWidth();

    SizeControl getSizeControl();

    View getSufraceView();

    void setFixedSize(Point point);

    void setMySurfaceViewListener(SurfaceListener surfaceListener);

    void setOnViewVisibleChangedListener(VisibleChangedListener visibleChangedListener);

    void setSizeControl(SizeControl sizeControl);

    void setVisibility(int i);
}
