package com.jalririx.launcher.map.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * TextureView implementation of PreLoadingSurface, with the same fixed-size and pre-loading sizing
 * rules as MapSurfaceView2. Surface events come from a SurfaceTextureListener: on availability, a
 * new Surface wrapping the texture is handed to the MapSurfaceHost.SurfaceListener, and size
 * changes report a null surface. setVisibility tells the visibility listener about real visibility
 * changes before applying them.
 */
public class TextureMapSurfaceView extends TextureView implements PreLoadingSurface {
    /**
     * Set through setPreLoadingView and resized through updatePreLoadingSize.
     */
    public MapPreLoadingView preLoadingView;
    public MapSurfaceHost.VisibleChangedListener visibleChangedListener;
    /**
     * Null until setFixedSize is called, and while null, measurement and layout params pass
     * through unchanged.
     */
    public Point fixedSize = null;
    public MapSurfaceHost.SizeControl sizeControl;

    public TextureMapSurfaceView(Context context) {
        super(context);
    }

    public TextureMapSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextureMapSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Creates params when the pre-loading view has none, then writes both dimensions. For example,
     * (1280, 720) gives it width 1280 and height 720.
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
        // When a fixed size is set, both measure specs are replaced with EXACTLY specs of that
        // size, whatever the parent offered.
        if (point != null) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.fixedSize.y, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setFixedSize(Point point) {
        // The point must not be null, because its x and y are read below.
        this.fixedSize = point;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The current params are changed in place, and requestLayout below applies them.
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
        // A fixed size overrides the width and height of the params object passed in, as in
        // MapSurfaceView2.
        if (!(point == null || layoutParams == null)) {
            layoutParams.width = point.x;
            layoutParams.height = this.fixedSize.y;
        }
        // Unlike MapSurfaceView2, the pre-loading view is resized before the super call. It
        // receives the same final dimensions either way.
        if (layoutParams != null) {
            updatePreLoadingSize(layoutParams.width, layoutParams.height);
        }
        super.setLayoutParams(layoutParams);
    }

    @Override
    public void setMySurfaceViewListener(final MapSurfaceHost.SurfaceListener surfaceListener) {
        if (surfaceListener == null) {
            // Passing null removes the texture listener, so no further surface events are
            // forwarded.
            setSurfaceTextureListener(null);
        } else {
            setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                    // A null surface is passed, because a resize here reports no new Surface
                    // object. Listeners must accept null.
                    surfaceListener.onSurfaceChanged(null, width, height);
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
                }

                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                    // A new Surface is built around the texture on each availability callback and
                    // handed to the listener.
                    surfaceListener.onSurfaceCreated(new Surface(surfaceTexture), width, height);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                    // Returns the listener's result. True lets the TextureView release the
                    // SurfaceTexture after this callback, and false leaves the release to the
                    // listener's side.
                    return surfaceListener.onSurfaceDestroyed();
                }
            });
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

    @Override
    public void setVisibility(int visibility) {
        MapSurfaceHost.VisibleChangedListener visibleChangedListener;
        // Notifies only when a listener is set and the visibility actually changes. For example,
        // VISIBLE to GONE notifies with GONE, while VISIBLE to VISIBLE does not. The call happens
        // before super, so getVisibility still returns the old value inside the listener.
        if (!(this.visibleChangedListener == null || visibility == getVisibility() || (visibleChangedListener = this.visibleChangedListener) == null)) {
            visibleChangedListener.onVisibilityChanged(visibility);
        }
        super.setVisibility(visibility);
    }
}
