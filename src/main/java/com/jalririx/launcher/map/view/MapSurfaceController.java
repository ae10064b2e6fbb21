/*
 * Implements MapLauncherCallback to decide when the display is switched to this view's surface and
 * when the pre-loading view is painted onto that surface. The triggers are the launcher activity
 * being created, resumed or stopped, a map starting, and requests for a delayed switch. The
 * surface, the host's measured size and the laid-out pre-loading view are all captured at
 * construction. Delayed work is posted to the display's event-control handler:
 * SetToDisplayRunnable performs a pending switch, and a 1500 ms check, used only for the
 * "com.tencent.map" package, shows a toast and switches surfaces. The launcherResumed flag is set
 * on create and resume and cleared on stop, and it gates several branches.
 */
package com.jalririx.launcher.map.view;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.home.HomeActivity;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.wms.MapLauncherCallback;

public class MapSurfaceController implements MapLauncherCallback {
    public final SurfaceViewMapDisplay display;
    /**
     * Target of every switchSurface call and the canvas source for drawPreLoading.
     */
    public Surface surface;
    /**
     * Pending Tencent check, or null when none is pending. It is cancelled on resume, on stop, and
     * before an immediate switch.
     */
    public Runnable tencentRunnable;
    /**
     * Host size read once in the constructor. hasSizeChanged compares against this value and the
     * height below.
     */
    public int measuredWidth;
    public int measuredHeight;
    public ViewGroup preLoadingContainer;
    /**
     * True after onLauncherCreate or onLauncherResume, and false after onLauncherStop.
     */
    public boolean launcherResumed;
    /**
     * The isMapDied value recorded on the previous onPipStateChanged call.
     */
    public boolean lastPipState = false;
    /**
     * Pending delayed switch, or null when none is pending. While it is set,
     * onSetSurfaceToDisplayDelay with a delay of 0 or less only logs.
     */
    public SetToDisplayRunnable setToDisplayRunnable;

    public class SetToDisplayRunnable implements Runnable {
        public SetToDisplayRunnable() {
        }

        @Override
        public void run() {
            LogUtils.d("MapSurface", "SetToDisplayRunnable run isDisplayIsOn =" + MapSurfaceController.this.display.isDisplayEnabled());
            // The reference is cleared first, so later calls see that nothing is pending even when
            // the display is off and no switch happens.
            MapSurfaceController.this.setToDisplayRunnable = null;
            if (MapSurfaceController.this.display.isDisplayEnabled()) {
                MapSurfaceController.this.display.switchSurface(MapSurfaceController.this.surface);
            }
        }
    }

    /**
     * measurePreLoading runs here, so the pre-loading view is already measured and laid out before
     * anything is drawn from it.
     */
    public MapSurfaceController(@NonNull SurfaceViewMapDisplay surfaceViewMapDisplay, @NonNull Surface surface, MapSurfaceHost mapSurfaceHost) {
        this.surface = surface;
        this.display = surfaceViewMapDisplay;
        this.measuredWidth = mapSurfaceHost.getMeasuredWidth();
        this.measuredHeight = mapSurfaceHost.getMeasuredHeight();
        measurePreLoading(mapSurfaceHost);
    }

    public final void cancelTencentRunnable() {
        if (this.tencentRunnable != null) {
            this.display.getEventControl().getHandler().removeCallbacks(this.tencentRunnable);
            this.tencentRunnable = null;
        }
    }

    /**
     * Acts only while the display is enabled and reports isOnOffSurface. The toast is skipped when
     * no HomeActivity instance exists, but the switch still happens.
     */
    public final void checkPipPicture() {
        if (this.display.isDisplayEnabled() && this.display.isOnOffSurface()) {
            LogUtils.d("MapSurface", "checkTencentMapPip Picture within a picture");
            HomeActivity homeActivity = HomeActivity.instance;
            if (homeActivity != null) {
                ToastUtils.showToastRes(homeActivity, R.string.tencent_map_inpicture_toast, 1);
            }
            setViewSurfaceToDisplay();
        }
    }

    // Renders the pre-loading view directly onto the map surface.
    public final void drawPreLoading() {
        try {
            ViewGroup viewGroup = this.preLoadingContainer;
            // Null when the host returned no pre-loading view in measurePreLoading.
            if (viewGroup == null) {
                return;
            }
            int width = viewGroup.getWidth();
            int height = this.preLoadingContainer.getHeight();
            LogUtils.d("MapSurface", "drawablePreLoading: width = " + width + ", height = " + height);
            // The locked area equals the container's laid-out size. For example, a 1280x720
            // container locks Rect(0, 0, 1280, 720).
            Canvas canvas = this.surface.lockCanvas(new Rect(0, 0, width, height));
            // Clears to transparent first, so an earlier frame does not show through transparent
            // parts of the pre-loading view.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.preLoadingContainer.draw(canvas);
            this.surface.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            // Failures from locking or drawing are logged and not rethrown to the callback that
            // triggered the draw.
            LogUtils.error("MapSurface", "drawablePreLoading error ", e);
        }
    }

    public final void measurePreLoading(MapSurfaceHost mapSurfaceHost) {
        MapPreLoadingView mapPreLoadingView = mapSurfaceHost.getMapPreLoadingView();
        this.preLoadingContainer = mapPreLoadingView;
        if (mapPreLoadingView != null) {
            ViewGroup.LayoutParams mapPreLoadingLayoutParams = mapPreLoadingView.getLayoutParams();
            if (mapPreLoadingLayoutParams == null) {
                // Falls back to the surface view's params when the pre-loading view has none of
                // its own.
                mapPreLoadingLayoutParams = mapSurfaceHost.getSufraceView().getLayoutParams();
            }
            // Both dimensions are measured EXACTLY.
            this.preLoadingContainer.measure(View.MeasureSpec.makeMeasureSpec(mapPreLoadingLayoutParams.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(mapPreLoadingLayoutParams.height, View.MeasureSpec.EXACTLY));
            // Laid out at the origin, so drawing into the canvas at (0,0) matches the rectangle
            // locked in drawPreLoading.
            this.preLoadingContainer.layout(0, 0, mapPreLoadingLayoutParams.width, mapPreLoadingLayoutParams.height);
        }
    }

    // Only draws the pre-loading content while the display shows another surface.
    public final void refreshSurfaceIfNeeded() {
        // Compares object references. When the virtual display is null, nothing is drawn.
        if (this.display.getVirtualDisplay() != null && this.display.getVirtualDisplay().getSurface() != this.surface) {
            drawPreLoading();
        }
    }

    public final void scheduleTencentRefresh() {
        // Every other map package skips the delayed check.
        if ("com.tencent.map".equals(MapConfigManager.getInstance().getCurrentMapPkg())) {
            Handler handler = this.display.getEventControl().getHandler();
            Runnable runnable = this.tencentRunnable;
            if (runnable != null) {
                // Any earlier pending check is dropped, so at most one check is queued at a time.
                handler.removeCallbacks(runnable);
            }
            this.tencentRunnable = new Runnable() {
                @Override
                public void run() {
                    checkPipPicture();
                }
            };
            handler.postDelayed(this.tencentRunnable, 1500L);
        }
    }

    public final void setViewSurfaceToDisplay() {
        Surface surface = this.surface;
        // A null surface or an invalid one, such as one already released, is skipped without
        // switching.
        if (surface != null && surface.isValid()) {
            LogUtils.d("MapSurface", "setViewSurfaceToDisplay");
            this.display.switchSurface(this.surface);
        }
    }

    public boolean hasSizeChanged(int width, int height) {
        // For example, with a stored size of 1920x720, the call (1920, 720) returns false and
        // (1920, 700) returns true.
        return width != this.measuredWidth || height != this.measuredHeight;
    }

    @Override
    public void onLauncherCreate() {
        LogUtils.d("MapSurface", "onLauncherActivityCreated");
        this.launcherResumed = true;
        refreshSurfaceIfNeeded();
    }

    public void onMapReady() {
    }

    public void onMapStop() {
    }

    /**
     * Always stores the current isMapDied value. When i is 0 and the previously stored value was
     * true, it also redraws the pre-loading content. For example, if the previous value is true
     * and i is 0, the pre-loading view is redrawn even though the new value may be false.
     */
    public void onPipStateChanged(int i) {
        boolean isMapDied = MapConfigManager.getInstance().isMapDied();
        if (i == 0) {
            boolean z = this.lastPipState;
            this.lastPipState = isMapDied;
            if (z) {
                refreshSurfaceIfNeeded();
                return;
            }
            return;
        }
        this.lastPipState = isMapDied;
    }

    @Override
    public void onLauncherResume() {
        // Both pending delayed tasks are dropped before the switch below, so neither can run after
        // resume and override it.
        cancelTencentRunnable();
        this.launcherResumed = true;
        LogUtils.d("MapSurface", "onLauncherActivityResume isDisplayIsOn=" + this.display.isDisplayEnabled());
        SetToDisplayRunnable setToDisplayRunnable = this.setToDisplayRunnable;
        if (setToDisplayRunnable != null) {
            this.display.getEventControl().getHandler().removeCallbacks(setToDisplayRunnable);
            this.setToDisplayRunnable = null;
        }
        if (this.display.isDisplayEnabled()) {
            this.display.switchSurfaceWithOffFrom(false, "onLauncherActivityResume");
            refreshSurfaceIfNeeded();
        }
    }

    /**
     * A positive delay draws the pre-loading content now and replaces any pending switch with one
     * posted after that many milliseconds; for example, 300 posts it 300 ms later. A delay of 0 or
     * less changes nothing while a switch is pending. Otherwise, it schedules the Tencent check if
     * the launcher is resumed, or switches immediately if it is not.
     */
    public void onSetSurfaceToDisplayDelay(int delay) {
        LogUtils.d("MapSurface", "setSurfaceToDisplayDelay delay=" + delay);
        if (delay > 0) {
            refreshSurfaceIfNeeded();
            Handler handler = this.display.getEventControl().getHandler();
            SetToDisplayRunnable setToDisplayRunnable = this.setToDisplayRunnable;
            if (setToDisplayRunnable != null) {
                handler.removeCallbacks(setToDisplayRunnable);
                this.setToDisplayRunnable = null;
            }
            this.setToDisplayRunnable = new SetToDisplayRunnable();
            handler.postDelayed(this.setToDisplayRunnable, delay);
        } else if (this.setToDisplayRunnable != null) {
            LogUtils.d("MapSurface", "setSurfaceToDisplayDelay mSetToDisplayRunnable != null");
        } else if (this.launcherResumed) {
            LogUtils.d("MapSurface", "setSurfaceToDisplayDelay mLauncherResumed is true");
            scheduleTencentRefresh();
        } else {
            cancelTencentRunnable();
            this.display.switchSurface(this.surface);
        }
    }

    /**
     * Does nothing while the display is disabled. In the branch that calls
     * switchSurfaceWithOffFrom, the redraw is posted to the handler so it runs after the switch.
     * The display-enabled state is checked again inside that posted task, because it may have
     * changed in the meantime.
     */
    public void onStartMap(String str, boolean z) {
        boolean mapIsOpenInPhone = MapConfigManager.getInstance().mapIsOpenInPhone(str);
        LogUtils.d("MapSurface", "onStartMap pkg = " + str + " isLauncherResumed = " + this.launcherResumed + " isDisplayIsOn=" + this.display.isDisplayEnabled() + " isSelectNewPkg = " + z + " mapIsOpenInPhone=" + mapIsOpenInPhone);
        if (this.display.isDisplayEnabled()) {
            boolean isOnOffSurface = this.display.isOnOffSurface();
            if (isOnOffSurface && this.launcherResumed) {
                refreshSurfaceIfNeeded();
            } else if (this.launcherResumed || z || mapIsOpenInPhone) {
                // isOnOffSurface can only be true here when the launcher is not resumed, because
                // the resumed case was handled above.
                if (isOnOffSurface) {
                    refreshSurfaceIfNeeded();
                    return;
                }
                this.display.switchSurfaceWithOffFrom(false, "MapSurface-onStartMap");
                this.display.getEventControl().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (MapSurfaceController.this.display.isDisplayEnabled()) {
                            MapSurfaceController.this.refreshSurfaceIfNeeded();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLauncherStop() {
        // Cleared first, so a delay request arriving after stop takes the immediate-switch path.
        this.launcherResumed = false;
        LogUtils.d("MapSurface", "onLauncherActivityStop");
        cancelTencentRunnable();
        if (this.display.isDisplayEnabled()) {
            this.display.switchToViewSurface("onLauncherActivityStop");
        }
    }

    public void onSurfaceSwitched(Surface surface, Surface surface2) {
    }

    @Override
    public void updateDisplaySize(int width, int height, int densityDpi) {
    }
}
