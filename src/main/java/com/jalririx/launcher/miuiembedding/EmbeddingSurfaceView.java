/*
 * Supplies a TextureView as a MapSurfaceHost, adapting its SurfaceTexture callbacks to the host's
 * SurfaceListener and letting a caller pin the view to a fixed pixel size. setFixedSize stores the
 * size, writes it into the current layout params and requests a layout. onMeasure then forces
 * EXACTLY specs from it, and setLayoutParams rewrites any later params to match. This keeps the
 * fixed size through parent measure passes and params swaps.
 */
package com.jalririx.launcher.miuiembedding;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.view.MapPreLoadingView;
import com.jalririx.launcher.map.view.MapSurfaceHost;

public class EmbeddingSurfaceView extends TextureView implements MapSurfaceHost {

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    public SizeControl sizeControl;
    public Point fixedSize;

    public EmbeddingSurfaceView(Context context) {
        super(context);
    }

    public EmbeddingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbeddingSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed size, when set, overrides the parent's measure specs
        if (fixedSize != null) {
            // For example, a fixedSize of (800, 480) yields exact 800x480 specs whatever the
            // parent offers.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedSize.x, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedSize.y, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public MapPreLoadingView getMapPreLoadingView() {
        return null;
    }

    @Override
    public View getAnimatorView() {
        // Casts the parent to View: this gives null when detached and throws ClassCastException if
        // the parent is not a View.
        return (View)getParent();
    }


    @Override
    public View getSufraceView() {
        return this;
    }

    @Override
    public void setFixedSize(Point size) {
        // size must not be null once layout params are attached, since its x and y are read below.
        this.fixedSize = size;
        LogUtils.logDebug("EmbeddingSurfaceView", "setFixedSize setFixedSize="+fixedSize);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = size.x;
            params.height = size.y;
        }
        // Makes onMeasure run again so the new fixedSize takes effect.
        requestLayout();
    }

    @Override
    public Point getFixedSize() {
        return fixedSize;
    }

    @Override
    public void setOnViewVisibleChangedListener(VisibleChangedListener listener) {

    }

    @Override
    public void setSizeControl(SizeControl sizeControl) {
        this.sizeControl = sizeControl;
    }

    @Override
    public SizeControl getSizeControl() {
        return sizeControl;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The caller's params object is changed in place to the fixed size before it is applied.
        if (fixedSize != null && params != null) {
            params.width = fixedSize.x;
            params.height = fixedSize.y;
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setMySurfaceViewListener(SurfaceListener surfaceViewListener) {
        // Replaces any texture listener set earlier, so only the latest SurfaceListener receives
        // callbacks.
        this.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // A new Surface is wrapped around the texture each time it becomes available.
                surfaceViewListener.onSurfaceCreated(new Surface(surface), width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                // Size changes pass a null Surface, so the listener must keep the one it got from
                // onSurfaceCreated.
                surfaceViewListener.onSurfaceChanged(null, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // The listener's return value decides whether TextureView releases the
                // SurfaceTexture after this callback.
                return surfaceViewListener.onSurfaceDestroyed();
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }
}
