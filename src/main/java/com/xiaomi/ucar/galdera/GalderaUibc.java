package com.xiaomi.ucar.galdera;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import seldedor.SeldeDorHelper;

import appstate.CarDisplayManager;

import com.baidu.carlife.mixing.aidl.IRemoteTouchListener;
import com.jalririx.common.utils.GlobalActionListenerManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;

/**
 * Receives remote touch events, maps each pointer to a display, and injects the rebuilt event on
 * that display.
 */
public class GalderaUibc extends IRemoteTouchListener.Stub {
    private static final String TAG = "GalderaUibc";

    private Context mContext;
    private int mDisplayId;

    public GalderaUibc(Context context, int displayId) {
        mContext = context;
        mDisplayId = displayId;
    }

    private PointerCoords coordinateMapping(float x, float y) {
        SeldeDorHelper helper = SeldeDorHelper.Companion.getInstance();
        if (helper == null || helper.getVirtualDisplay() == null) {
            PointerCoords coords = new PointerCoords();
            coords.x = x;
            coords.y = y;
            coords.pressure = 1.0f;
            return coords;
        }
        return helper.toPointerCoords(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        long now = SystemClock.uptimeMillis();
        int pointerCount = e.getPointerCount();
        PointerCoords[] pc = new PointerCoords[pointerCount];
        PointerProperties[] pp = new PointerProperties[pointerCount];
        Pair<Integer, PointerCoords> mapEvent = null;
        for (int i = 0; i < pointerCount; ++i) {
            // The first pointer that maps decides the target display for the whole event.
            Pair<Integer, PointerCoords> mapped = CarDisplayManager.getInstance().mapPointerCoords(-1, -1,
                    e.getAction(), e.getX(i), e.getY(i));
            if (mapped == null) {
                continue;
            }
            if (mapEvent == null) {
                mapEvent = mapped;
            }
            PointerProperties p = new PointerProperties();
            p.id = e.getPointerId(i);
            p.toolType = MotionEvent.TOOL_TYPE_FINGER;
            pp[i] = p;
            pc[i] = mapped.second;
        }

        // The rebuilt event gets fresh down and event times of now, so the original times are not
        // kept.
        MotionEvent event = MotionEvent.obtain(now, now, e.getAction(),
                pointerCount, pp, pc,
                0, 0, (float) 1.0, (float) 1.0, 0, 0,
                0, 0);
        if (event == null) {
            return false;
        }
        // Listeners see the event even when it is not injected afterwards.
        GlobalActionListenerManager.getInstance().notifyTouchEvent(event);
        // 没有映射到可用的屏幕时放弃注入
        if (mapEvent == null || mapEvent.first == -1) {
            LogUtils.logError(TAG, "injectInputEvent failed display is null");
            return false;
        }
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return MiuiCarReflector.getInstance(mContext).dispatchInputEvent(event, 0, mapEvent.first);
    }
}
