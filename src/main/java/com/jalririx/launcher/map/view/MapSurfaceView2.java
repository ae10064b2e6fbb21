/*
 * SurfaceView implementation of PreLoadingSurface. An optional fixed size overrides both
 * measurement and incoming layout params, and every size it applies is copied to the pre-loading
 * view's layout params. Surface lifecycle events are forwarded from SurfaceHolder.Callback to a
 * MapSurfaceHost.SurfaceListener through SurfaceHolderCallback.
 */
package com.jalririx.launcher.map.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class MapSurfaceView2 extends SurfaceView implements PreLoadingSurface {
    /**
     * Set through setPreLoadingView. This view only resizes it, through updatePreLoadingSize.
     */
    public MapPreLoadingView preLoadingView;
    /**
     * The callback currently registered on the holder, kept so it can be removed when the listener
     * is replaced.
     */
    public SurfaceHolderCallback surfaceCallback;
    public MapSurfaceHost.VisibleChangedListener visibleChangedListener;
    /**
     * Null until setFixedSize is called, and while null, measurement and layout params pass
     * through unchanged.
     */
    public Point fixedSize = null;
    public MapSurfaceHost.SizeControl sizeControl;

    public class SurfaceHolderCallback implements SurfaceHolder.Callback {
        public MapSurfaceHost.SurfaceListener listener;

        public SurfaceHolderCallback(MapSurfaceHost.SurfaceListener surfaceListener) {
            this.listener = surfaceListener;
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
            // The created size is taken from the holder's surface frame, because surfaceCreated
            // carries no size arguments.
            Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
            this.listener.onSurfaceCreated(surfaceHolder.getSurface(), surfaceFrame.width(), surfaceFrame.height());
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
            // The pixel format is dropped, and only the surface and its new size are passed on.
            this.listener.onSurfaceChanged(surfaceHolder.getSurface(), width, height);
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            // The listener's boolean result is ignored here.
            this.listener.onSurfaceDestroyed();
        }
    }

    public MapSurfaceView2(Context context) {
        super(context);
    }

    public MapSurfaceView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MapSurfaceView2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Creates params when the pre-loading view has none, then writes both dimensions. For example,
     * (1280, 720) leaves the pre-loading view with width 1280 and height 720. setLayoutParams then
     * asks that view to lay out again.
     */
    public final void updatePreLoadingSize(int width, int height) {
        MapPreLoadingView mapPreLoadingView = this.preLoadingView;
        if (mapPreLoadingView != null) {
            ViewGroup.LayoutParams layoutParams = mapPreLoadingView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(width, height);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            this.preLoadingView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View getAnimatorView() {
        // Returns the parent, which is null while this view is detached.
        return (View) getParent();
    }

    @Override
    public Point getFixedSize() {
        return this.fixedSize;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    @Override
    public MapPreLoadingView getMapPreLoadingView() {
        return this.preLoadingView;
    }

    @Override
    public MapSurfaceHost.SizeControl getSizeControl() {
        return this.sizeControl;
    }

    @Override
    public View getSufraceView() {
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point point = this.fixedSize;
        if (point != null) {
            // With MeasureSpec.EXACTLY the fixed size wins over whatever the parent offers.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.fixedSize.y, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setFixedSize(Point point) {
        this.fixedSize = point;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The current params are changed in place rather than through setLayoutParams.
        // requestLayout below then applies the new size.
        if (layoutParams != null) {
            layoutParams.width = this.fixedSize.x;
            layoutParams.height = this.fixedSize.y;
        }
        updatePreLoadingSize(point.x, point.y);
        requestLayout();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        Point point = this.fixedSize;
        // A fixed size overrides the width and height of the params object passed in. For example,
        // with a fixed size of 800x480, params of 1920x1080 are changed to 800x480.
        if (!(point == null || layoutParams == null)) {
            layoutParams.width = point.x;
            layoutParams.height = this.fixedSize.y;
        }
        super.setLayoutParams(layoutParams);
        // The pre-loading view is resized after the super call and receives the same final
        // dimensions.
        if (layoutParams != null) {
            updatePreLoadingSize(layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public void setMySurfaceViewListener(MapSurfaceHost.SurfaceListener surfaceListener) {
        SurfaceHolderCallback surfaceHolderCallback = this.surfaceCallback;
        // Removes the old callback first, so this method leaves at most one of its callbacks on
        // the holder. Passing null only removes the old callback.
        if (surfaceHolderCallback != null) {
            getHolder().removeCallback(surfaceHolderCallback);
        }
        if (surfaceListener != null) {
            SurfaceHolderCallback surfaceHolderCallback2 = new SurfaceHolderCallback(surfaceListener);
            this.surfaceCallback = surfaceHolderCallback2;
            getHolder().addCallback(this.surfaceCallback);
        }
    }

    @Override
    public void setOnViewVisibleChangedListener(MapSurfaceHost.VisibleChangedListener visibleChangedListener) {
        this.visibleChangedListener = visibleChangedListener;
    }

    @Override
    public void setPreLoadingView(MapPreLoadingView mapPreLoadingView) {
        this.preLoadingView = mapPreLoadingView;
    }

    @Override
    public void setSizeControl(MapSurfaceHost.SizeControl sizeControl) {
        this.sizeControl = sizeControl;
    }
}
