/*
 * Moves a virtual map display between the surface held here and other targets as the launcher
 * activity and the phone map change state. When the virtual display renders to a different
 * surface, the pre-loading view is drawn straight onto this one so it still has content.
 * launcherResumed, set by the lifecycle callbacks, decides in onStartMap and setSurfaceDelayed
 * whether to switch. A delayed SetToDisplayTask hands the surface to the display later, unless
 * onResume or a newer delay cancels it.
 */
package com.jalririx.launcher.map.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.wms.MapLifecycleCallback;

public class MapSurfaceDisplay implements MapLifecycleCallback {

    public Surface surface;
    public final SurfaceViewMapDisplay display;
    /**
     * At most one task is queued; it is cleared when it runs and when it is cancelled.
     */
    public MapSurfaceDisplay.SetToDisplayTask pendingTask;
    public boolean launcherResumed;
    public ViewGroup preLoadingView;
    public int measuredWidth;
    public int measuredHeight;

    /**
     * Set from isMapDied on each phone map state change and read on the next one.
     */
    public boolean wasOpenInPhone = false;

    @Override
    public void onSizeChanged(int orientation, int width, int height) {
    }

    public void onSurfaceSwapped(Surface oldSurface, Surface newSurface) {

    }

    @Override
    public void resume() {
        launcherResumed = true;
        LogUtils.logDebug("MapSurface", "onLauncherActivityResume isDisplayIsOn=" + display.isDisplayEnabled());
        if (pendingTask != null) {
            // Cancelling here stops a queued task from switching the surface after the launcher
            // returns to the front.
            display.getEventControl().getHandler().removeCallbacks(pendingTask);
            pendingTask = null;
        }
        if (display.isDisplayEnabled()) {
            display.switchSurfaceWithOffFrom(false, "onLauncherActivityResume");
            redrawIfSurfaceChanged();
        }
    }

    @Override
    public void create() {
        LogUtils.logDebug("MapSurface", "onLauncherActivityCreated");
        launcherResumed = true;
        redrawIfSurfaceChanged();
    }

    @Override
    public void stop() {
        launcherResumed = false;
        LogUtils.logDebug("MapSurface", "onLauncherActivityStop");
        if (display.isDisplayEnabled()) {
            display.switchToViewSurface("onLauncherActivityStop");
        }
    }

    public final void drawPreLoadingToSurface() {
        try {
            if (preLoadingView == null) {
                return;
            }
            int width = preLoadingView.getWidth();
            int height = preLoadingView.getHeight();
            LogUtils.logDebug("MapSurface", "drawablePreLoading: width = " + width + ", height = " + height);
            // The dirty rect is the pre-loading view's laid-out size; for example, 1280x720 gives
            // Rect(0,0,1280,720).
            Canvas canvas = surface.lockCanvas(new Rect(0, 0, width, height));
            // CLEAR wipes the previous frame so transparent parts of the view show no old pixels.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            preLoadingView.draw(canvas);
            surface.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("MapSurface", "drawablePreLoading error ", e);
        }
    }

    public MapSurfaceDisplay(SurfaceViewMapDisplay display, Surface surface, MapSurfaceHost viewport) {
        this.surface = surface;
        this.display = display;
        // Captured once here as the baseline that isSizeChanged compares against.
        measuredWidth = viewport.getMeasuredWidth();
        measuredHeight = viewport.getMeasuredHeight();
        initPreLoadingView(viewport);

    }

    public final void initPreLoadingView(MapSurfaceHost viewport) {
        preLoadingView = viewport.getMapPreLoadingView();
        if (preLoadingView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = preLoadingView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = viewport.getSufraceView().getLayoutParams();
        }
        // Measuring and laying out by hand gives the view a real width and height, so it can be
        // drawn onto a canvas without being attached. Its own params win over the surface view's.
        preLoadingView.measure(View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY));
        preLoadingView.layout(0, 0, layoutParams.width, layoutParams.height);
    }

    public boolean isSizeChanged(int width, int height) {
        // Built at 1280x720, for example, isSizeChanged(1280, 720) is false and
        // isSizeChanged(1920, 720) is true.
        return width != measuredWidth || height != measuredHeight;
    }

    public void onStartMap(String pkg, boolean isSelectNewPkg) {
        boolean mapIsOpenInPhone = MapConfigManager.getInstance().mapIsOpenInPhone(pkg);
        LogUtils.logDebug("MapSurface", "onStartMap pkg = " + pkg +
                " isLauncherResumed = " + launcherResumed + " isDisplayIsOn=" + display.isDisplayEnabled()
                + " isSelectNewPkg = " + isSelectNewPkg + " mapIsOpenInPhone=" + mapIsOpenInPhone);
        if (!display.isDisplayEnabled()) {
            return;
        }
        boolean isShowingOffSurface = display.isShowingOffSurface();
        if (isShowingOffSurface) {
            if (launcherResumed) {
                redrawIfSurfaceChanged();
                return;
            }
        }
        // At this point the launcher is paused or the off surface is not showing. A paused
        // launcher still continues if the package is newly selected or the map is open on the
        // phone.
        if (!launcherResumed && !isSelectNewPkg && !mapIsOpenInPhone) {
            return;
        }
        if (isShowingOffSurface) {
            redrawIfSurfaceChanged();
        } else {
            this.display.switchSurfaceWithOffFrom(false, "MapSurface-onStartMap");
            // Posted so the redraw runs after the switch above. It re-checks isDisplayEnabled because the
            // display may be turned off in between.
            display.getEventControl().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (display.isDisplayEnabled()) {
                        redrawIfSurfaceChanged();
                    }
                }
            });
        }
    }

    public void onMapResumed() {
    }

    public void onPhoneMapStateChanged(int state) {
        boolean curMapDied = MapConfigManager.getInstance().isMapDied();
        // Redraws only when state is 0 and the previous call found the current map died.
        if (state == 0 && wasOpenInPhone) {
            redrawIfSurfaceChanged();
        }
        wasOpenInPhone = curMapDied;
    }

    public void onMapClosed() {
    }

    public void setSurfaceDelayed(int surfaceDelayTime) {
        // Zero or less switches at once, but only when no task is queued and the launcher is not
        // resumed.
        if (surfaceDelayTime <= 0) {
            if (this.pendingTask != null) return;
            if (launcherResumed) {
                LogUtils.logDebug("MapSurface", "setSurfaceToDisplayDelay mLauncherResumed is true");
                return;
            }
            this.display.switchSurface(surface);
        } else {
            // With 500, for example, the pre-loading view is drawn now, any older task is dropped,
            // and the display takes this surface 500 ms later if it is still enabled.
            redrawIfSurfaceChanged();
            Handler handler = this.display.getEventControl().getHandler();
            if (this.pendingTask != null) {
                handler.removeCallbacks(this.pendingTask);
                this.pendingTask = null;
            }
            this.pendingTask = new SetToDisplayTask();
            handler.postDelayed(this.pendingTask, surfaceDelayTime);
        }
    }

    // Draws the pre-loading view only when the virtual display renders to another surface
    public final void redrawIfSurfaceChanged() {
        boolean needdraw = false;
        if (display.getVirtualDisplay() != null) {
            Surface surface = display.getVirtualDisplay().getSurface();
            if (surface != this.surface) {
                needdraw = true;
            }
        }
        if (needdraw) {
            drawPreLoadingToSurface();
        }
    }

    public class SetToDisplayTask implements Runnable {
        public SetToDisplayTask() {
        }

        @Override
        public void run() {
            LogUtils.logDebug("MapSurface", "SetToDisplayRunnable run isDisplayIsOn =" + display.isDisplayEnabled());
            // Cleared before switching so a later setSurfaceDelayed(0) is no longer blocked by
            // this finished task.
            pendingTask = null;
            if (display.isDisplayEnabled()) {
                display.switchSurface(surface);
            }
        }
    }

}
