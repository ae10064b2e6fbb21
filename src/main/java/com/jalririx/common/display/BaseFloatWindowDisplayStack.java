/*
 * Base for floating-window screens that are not Android dialogs but still join the display stack.
 * A subclass supplies its content view, layout params and a touch switch, and calls pushToStack
 * when it appears; onFinish pops it again. FloatWindowTouchFilter decides whether a touch belongs
 * to the window. The default wrapper must accept the touch, the stack must have touch enabled, and
 * the point must lie inside the window rectangle shifted by the map correction offsets.
 * FloatWindowNavParams carries navigation data plus a reference to its owning stack.
 */
package com.jalririx.common.display;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.CallSuper;

import app.mapproxy.MapConfigProxy;
import appstate.CarDisplayManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.navigationrouting.NavigationParams;
import navigation.NavigationStackListener;
import seldedor.CorrectionModel;

public abstract class BaseFloatWindowDisplayStack implements DisplayStack {

    public FloatWindowNavParams navParams;

    /**
     * Its current width and height size the touch rectangle, whose top-left corner comes from the
     * x and y of getLayoutParams.
     */
    public abstract android.view.View getContentView();


    public abstract WindowManager.LayoutParams getLayoutParams();


    public abstract boolean isTouchEnabled();

    @Override
    public NavigationStackListener getStateController(
            IDisplayStackManager.StateType stateType) {
        return null;
    }

    @Override
    public void onFinish() {
        popFromStack();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }


    /**
     * Subclasses overriding this must call super so the stack manager still receives this display
     * and its navParams.
     */
    @CallSuper
    public void pushToStack() {
        IDisplayStackManager.getInstance3().push(this, this.navParams);
    }

    public void setNavParams(FloatWindowNavParams navParams) {

        this.navParams = navParams;
    }

    /**
     * Subclasses overriding this must call super so the display is still removed from the stack
     * manager.
     */
    @CallSuper
    public void popFromStack() {

        IDisplayStackManager.getInstance3().pop(this);
    }

    @Override
    public NavigationParams getParams() {

        return navParams;
    }


    public static class FloatWindowTouchFilter implements CarDisplayManager.DisplayWrapper {

        public CarDisplayManager.DisplayWrapper delegate;
        public BaseFloatWindowDisplayStack stack;
        /**
         * Fixed at construction and returned unchanged by getWindowType, unlike the dialog
         * wrappers, which read the type from the live window.
         */
        public int windowType;

        public FloatWindowTouchFilter(CarDisplayManager.DisplayWrapper wrapper, int windowType,
                                      BaseFloatWindowDisplayStack stack) {
            this.delegate = wrapper;
            this.windowType = windowType;
            this.stack = stack;
        }

        @Override
        public int getWindowType() {

            return windowType;
        }


        @Override
        public MotionEvent.PointerCoords makeCoordinateMapping(int displayId, int appVersion, int toolType,
                                                   int pointerId, float x, float y) {
            return delegate.makeCoordinateMapping(displayId, appVersion, toolType, pointerId, x,
                    y);
        }

        @Override
        public int getStackId() {
            // The stack id comes from the owning stack, not from the wrapped default wrapper.
            return stack.getStackId();
        }


        /**
         * Edges are inclusive. Example: lp.x 100, lp.y 50, a 200 by 80 view and offsets x 10, y 0
         * accept rawX from 110 to 310 and rawY from 50 to 130. Missing layout params or a missing
         * content view reject every touch, and without a correction model both offsets stay zero.
         */
        public final boolean hitTest(float rawX,
                                float rawY) {
            WindowManager.LayoutParams lp = stack.getLayoutParams();
            if (lp == null) {
                return false;
            }
            android.view.View view = stack.getContentView();
            if (view == null) {
                return false;
            }
            CorrectionModel coHelper = MapConfigProxy.getMapConfig().getCorrectionModelHelper();
            int yScale = 0;
            int xScale = 0;
            if (coHelper != null) {
                yScale = coHelper.getOffsetY();
                xScale = coHelper.getOffsetX();
            }
            if (rawY >= (lp.y + yScale) &&
                    rawY <= (lp.y + view.getHeight() + yScale) &&
                    rawX >= (lp.x + xScale) &&
                    rawX <= (lp.x + view.getWidth() + xScale)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean isScreenOff() {
            return delegate.isScreenOff();
        }

        @Override
        public boolean isTouchable(int appVersion, float x, float y) {

            // The default wrapper is asked first and the hit test runs last, so the bounds check
            // is skipped once an earlier condition fails.
            return delegate.isTouchable(appVersion, x, y) && stack.isTouchEnabled() && hitTest
                    (x, y);
        }
    }

    public static class FloatWindowNavParams extends NavigationParams {

        /**
         * Set separately through setOwner, because the constructor leaves it null.
         */
        public BaseFloatWindowDisplayStack owner;

        public FloatWindowNavParams(String pkgName,
                                    IDisplayStackManager.MyDisplayType myDisplayType,
                                    INavigationRouting.NavigationFrom navigationFrom) {
            super(pkgName, myDisplayType, navigationFrom);
        }


        public BaseFloatWindowDisplayStack getOwner() {
            return owner;
        }

        public void setOwner(
                BaseFloatWindowDisplayStack owner) {
            this.owner = owner;
        }
    }
}
