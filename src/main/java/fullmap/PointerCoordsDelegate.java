/*
 * Wraps another DisplayWrapper and forwards every call to it except getWindowType, which reports
 * the offset value given to the constructor.
 */
package fullmap;

import android.view.MotionEvent;

import appstate.CarDisplayManager;

/**
 * 包含手势信息MotionEvent.PointerCoords的窗口
 * 代理类
 * 委托给另一个 DisplayWrapper 实现
 * 只替换窗口类型
 */
public class PointerCoordsDelegate implements CarDisplayManager.DisplayWrapper {

    public CarDisplayManager.DisplayWrapper delegate;
    public int offset;

    public PointerCoordsDelegate(CarDisplayManager.DisplayWrapper delegate, int offset) {
        this.delegate = delegate;
        this.offset = offset;
    }

    @Override
    public int getStackId() {
        return delegate.getStackId();
    }

    @Override
    public int getWindowType() {
        // The delegate's own window type is never consulted; the stored offset is returned
        // instead.
        return offset;
    }

    @Override
    public boolean isScreenOff() {
        return delegate.isScreenOff();
    }

    @Override
    public boolean isTouchable(int windowType, float x, float y) {
        // Touch checks and coordinate mapping use the delegate, with the caller's windowType
        // passed through unchanged.
        return delegate.isTouchable(windowType, x, y);
    }

    @Override
    public MotionEvent.PointerCoords makeCoordinateMapping(int screenWidth
            , int screenHeight, int rendWidth, int rendHeight, float x, float y) {
        return delegate.makeCoordinateMapping(screenWidth, screenHeight, rendWidth, rendHeight, x, y);
    }
}
