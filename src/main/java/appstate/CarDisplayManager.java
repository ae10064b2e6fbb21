/*
 * Tracks the car's projection displays and routes touch points to them. A singleton owns a
 * DefaultDisplayWrapper for the main virtual display, which an override display can shadow. The
 * wrapper also holds the scale and drift that convert car touch coordinates into display
 * coordinates. getVisibleTopDisplayAt converts a point, asks IDisplayStackManager for the focused
 * top stack there, and falls back to the default wrapper when no stack or wrapper is found.
 * mapPointerCoords uses that result to build pointer coordinates, and reset clears the default
 * wrapper and the top display id.
 */
package appstate;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.utils.LogUtils;

import seldedor.SeldeDorHelper;

/**
 * 管理车机的屏幕显示
 *
 */
public class CarDisplayManager {
    private static final String TAG = "CarWithDisplayManager";
    /**
     * Assigned once in the constructor and never replaced, which is why getDefaultWrapper can
     * promise non-null; reset only clears its contents.
     */
    public DefaultDisplayWrapper defaultWrapper;
    public DisplayWrapper wrapper;

    /**
     * -1 marks that no top display is known; reset restores it.
     */
    public int topDisplayId = -1;

    public CarDisplayManager() {
        defaultWrapper = new DefaultDisplayWrapper(null);
    }

    public static CarDisplayManager getInstance() {
        return DisplayManagerHolder.INSTANCE;
    }

    public void attachRemoteCarDisplay(VirtualDisplay virtualDisplay) {
        defaultWrapper.setVirtualDisplay(virtualDisplay);
        LogUtils.d(TAG, "attachRemoteCarDisplay " + virtualDisplay);
    }

    /**
     * Once set, the override takes priority in DefaultDisplayWrapper.getDisplay whenever it yields
     * a display, and the plain virtual display remains the fallback.
     */
    public void attachSeldeDorDisplay(VirtualDisplay virtualDisplay) {
        LogUtils.d(TAG, "attachSeldeDorDisplay " + virtualDisplay);
        defaultWrapper.setVirtualDisplayOverride(virtualDisplay);
    }

    public void reset() {
        defaultWrapper.clean();
        wrapper = null;
        topDisplayId = -1;
    }

    @NonNull
    public DefaultDisplayWrapper getDefaultWrapper() {
        return defaultWrapper;
    }

    public DisplayWrapper getVisibleTopDisplay(boolean checkSeldeDor, float tmpX,
                                               float tmpY) {
        return getVisibleTopDisplayAt(checkSeldeDor, -1, tmpX, tmpY);
    }

    /**
     * 获取到当前显示屏幕
     *
     * @param checkSeldeDor 是否检测平矫屏
     * @param displayId             需要获取页面的displayId  -1 获取当前 触屏的displayId
     * @param tmpX                  坐标x
     * @param tmpY                  坐标y
     * @return DisplayWrapper
     */
    public DisplayWrapper getVisibleTopDisplayAt(boolean checkSeldeDor, int displayId,
                                                 float tmpX, float tmpY) {
        // The raw point is converted before lookup by subtracting the drift and then multiplying
        // by the scale. For example, with widthDrift 100 and scale 1.5, x = 300 becomes (300 -
        // 100) * 1.5 = 300.
        DisplayStack stack = IDisplayStackManager.getInstance3().getTopWindowFocusDisplay(checkSeldeDor, displayId, (float) ((tmpX - defaultWrapper.getWidthDrift()) * defaultWrapper.getScale()), (float) ((tmpY - defaultWrapper.getHeightDrift()) * defaultWrapper.getScale()));
        if (stack == null) {
            LogUtils.e(TAG, "getVisibleTopDisplay stack is null");
            // Returning the default wrapper instead of null lets callers such as mapPointerCoords
            // keep routing touches when no stack matches.
            return defaultWrapper;
        }
        DisplayWrapper displayWrapper = stack.getTransition();
        if (displayWrapper == null) {
            LogUtils.e(TAG, "getVisibleTopDisplay stack.getDisplayWrapper() is null");
            return defaultWrapper;
        }
        LogUtils.d(TAG, "getVisibleTopDisplay =" + stack.getStackName());
        return displayWrapper;
    }

    /**
     * A touch target: getWindowTypeZ gives its layer, getStackId names it, and
     * makeCoordinateMapping turns an already converted point into pointer coordinates.
     */
    public interface DisplayWrapper {
        /**
         * 以安卓定义的windowType为基础,映射到车机层级.
         *
         * @return 映射到车机层级的窗口类型
         */
        default int getWindowTypeZ() {
            // Type 1, which DefaultDisplayWrapper reports, maps to layer 0. A fixed set of other
            // types map to values near 1000000, with 2016 getting exactly 1000000, the highest.
            // Any other type is logged and returned unchanged.
            int windowType = getWindowType();
            switch (windowType) {
                case 2039:
                    return 999999;
                case 2010:
                    return 999990;
                case 2038:
                    return 999980;
                case 2026:
                    return 999998;
                case 1:
                    return 0;
                case 2016:
                    return 1000000;
                default:
                    // 一般往上的进程的window type 都是可以映射到车机层级的.(数值大小与层级相同)
                    LogUtils.e(TAG, "error getWindowTypeZ windowType not typeZ " + windowType+ " " + this);
                    return windowType;
            }
        }

        boolean isTouchable(int displayId, float x, float y);

        boolean isScreenOff();

        int getWindowType();

        MotionEvent.PointerCoords makeCoordinateMapping(int sourceId, int action, int flags, int newId, float x, float y);


        int getStackId();
    }

    @Nullable
    public Pair<Integer, MotionEvent.PointerCoords> mapPointerCoords(int sourceId, int action, int flags, float x, float y) {
        DisplayWrapper wrapper = getVisibleTopDisplay(false, x, y);
        if (wrapper != null) {
            int stackId = wrapper.getStackId();
            // The pair holds the target stack id first, then the coordinates built from the same
            // drift-and-scale converted point used for the lookup.
            return new Pair<>(stackId, wrapper.makeCoordinateMapping(stackId, sourceId, action, flags, (float) ((x - defaultWrapper.getWidthDrift()) * defaultWrapper.getScale()), (float) ((y - defaultWrapper.getHeightDrift()) * defaultWrapper.getScale())));
        }

        return null;
    }

    public static class DefaultDisplayWrapper implements DisplayWrapper {
        /**
         * Scale 1 with zero drift is the identity conversion, and clean restores these values.
         */
        public double scale = 1, widthDrift = 0, heightDrift = 0;
        /**
         * Read by makeCoordinateMapping, where only ROTATION_0 copies the point into the result.
         */
        public int rotation;
        public VirtualDisplay virtualDisplay, virtualDisplayOverride;
        public Context displayContext;

        public DefaultDisplayWrapper(VirtualDisplay virtualDisplay) {
            this.virtualDisplay = virtualDisplay;
        }

        @Override
        public int getWindowType() {
            // Reports type 1, which getWindowTypeZ maps to layer 0, the lowest mapped layer.
            return 1;
        }

        @Override
        public boolean isTouchable(int displayId, float x, float y) {
            // Accepts every point, so the default display counts as touchable whatever the
            // coordinates.
            return true;
        }

        @Override
        public boolean isScreenOff() {
            Display display = getDisplay();
            if (display != null) {
                return display.getState() != Display.STATE_OFF
                        && display.getState() != Display.STATE_UNKNOWN;
            }
            return false;
        }

        @Override
        public MotionEvent.PointerCoords makeCoordinateMapping(int sourceId, int action, int flags, int newId, float x, float y) {
            SeldeDorHelper imp = SeldeDorHelper.Companion.getInstance();
            // When the helper's display id equals sourceId, the helper builds the coordinates
            // itself and the rotation handling below is skipped.
            if (imp != null && imp.getDisplayId() == sourceId) {
                LogUtils.d(TAG, "makeCoordinateMapping  SeldeDorHelper");
                return imp.toPointerCoords(x, y);
            }
            float tmpX = x;
            float tmpY = y;

            LogUtils.d(TAG, "makeCoordinateMapping tmpX=" + x + " tmpY=" + y + " mScale:" + scale + " mRotation=" + rotation);
            MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
            switch (rotation) {
                case Surface.ROTATION_0:
                    pointerCoords.x = tmpX;
                    pointerCoords.y = tmpY;
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    break;
                default:
                    LogUtils.e(TAG, "Unknown rotation status.");
                    break;
            }

            // Every result from this path carries pressure 1, whatever the rotation.
            pointerCoords.pressure = 1;
            return pointerCoords;
        }

        @Override
        public int getStackId() {
            Display display = getDisplay();
            if (display != null) {
                return display.getDisplayId();
            }
            // -1 when neither the override nor the plain virtual display yields a display.
            return -1;
        }

        public void clean() {
            virtualDisplay = null;
            virtualDisplayOverride = null;
            scale = 1;
            widthDrift = 0;
            heightDrift = 0;
            displayContext = null;
            LogUtils.d(TAG, "DefaultDisplayWrapper clean");
        }

        @Nullable
        public Display getDisplay() {
            Display display = null;
            // The override wins only if it yields a Display. A null override, or one without a
            // display, falls through to the plain virtual display.
            if (virtualDisplayOverride != null) {
                display = virtualDisplayOverride.getDisplay();
            }
            if (display != null) {
                return display;
            }
            if (virtualDisplay != null) {
                display = virtualDisplay.getDisplay();
            }
            return display;
        }

        @Nullable
        public Context getDisplayContext() {
            // Locking on the wrapper makes concurrent first callers share one created context. The
            // context stays cached until clean clears it, so attaching a different display does
            // not replace it on its own.
            synchronized (this) {
                if (displayContext == null) {
                    Display display = getDisplay();
                    if (display == null) {
                        // Returns null without caching anything, so a later call can retry once a
                        // display is attached.
                        return null;
                    }
                    displayContext = BaseApplication.getAppContext().createDisplayContext(display);
                }
            }
            return displayContext;
        }

        public double getHeightDrift() {
            return heightDrift;
        }

        public double getScale() {
            return scale;
        }

        public double getWidthDrift() {
            return widthDrift;
        }

        public void setVirtualDisplayOverride(VirtualDisplay virtualDisplayOverride) {
            this.virtualDisplayOverride = virtualDisplayOverride;
        }

        public void setVirtualDisplay(VirtualDisplay virtualDisplay) {
            this.virtualDisplay = virtualDisplay;
        }

        public void setHeightDrift(double heightDrift) {
            this.heightDrift = heightDrift;
            LogUtils.d(TAG, "DefaultDisplayWrapper mHeightDrift=" + heightDrift);
        }

        public void setScale(double scale) {
            this.scale = scale;
            LogUtils.d(TAG, "DefaultDisplayWrapper setScale=" + scale);
        }

        public void setWidthDrift(double widthDrift) {
            this.widthDrift = widthDrift;
            LogUtils.d(TAG, "DefaultDisplayWrapper mWidthDrift=" + widthDrift);
        }
    }

    public static class DisplayManagerHolder {
        /**
         * The holder class is initialized on first access, so the singleton is created when
         * getInstance is first called.
         */
        public static final CarDisplayManager INSTANCE = new CarDisplayManager();
    }
}
