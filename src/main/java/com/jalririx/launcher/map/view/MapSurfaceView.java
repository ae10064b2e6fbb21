/*
 * A TextureView acting as a MapViewHost. It can be pinned to a fixed pixel size that overrides
 * both the parent's measure specs and any layout params set later. It also adapts TextureView's
 * surface-texture callbacks to the host's SurfaceStateListener. The size controller is only stored
 * and returned; this view never calls it.
 */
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

public class MapSurfaceView extends TextureView implements MapViewHost {
    public MapViewHost.SizeController sizeControl;
    public Point fixedSize;
    @Override
    public View getAnimatorView() {
        return (View) this.getParent();
    }

    @Override
    public SizeController getSizeControl() {
        return this.sizeControl;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a fixed size, both dimensions become EXACTLY specs, so a fixed 640x400 measures as
        // exactly 640x400 whatever the parent offers. Without one, the parent's specs pass through
        // unchanged.
        if (fixedSize != null) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedSize.x, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedSize.y, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setFixedSize(Point fixedSize) {
        this.fixedSize = fixedSize;
        final ViewGroup.LayoutParams param = getLayoutParams();
        // Existing params are patched in place so the next layout matches. If there are none yet,
        // the setLayoutParams override applies the size once params arrive.
        if (param != null) {
            param.width = fixedSize.x;
            param.height = fixedSize.y;
        }
        requestLayout();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (fixedSize != null && params != null) {
            params.width = fixedSize.x;
            params.height = fixedSize.y;
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setMySurfaceViewListener(SurfaceStateListener listener) {
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // A new Surface wraps the texture each time it becomes available and is handed
                // over together with the initial size.
                listener.onSurfaceAvailable(new Surface(surface), width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                listener.onSizeChanged(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // The listener's isReady answer tells TextureView whether it may release the
                // SurfaceTexture itself; returning false leaves the texture alive.
                return listener.isReady();
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }

    public MapSurfaceView(Context context) {
        super(context);
    }

    public Point getFixedSize() {
        return fixedSize;
    }

    public MapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeControl(SizeController sizeControl) {
        this.sizeControl = sizeControl;
    }
}
