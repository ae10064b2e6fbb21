package ruler;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import appstate.CarDisplayManager;

import com.jalririx.common.display.BaseFloatWindowDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.utils.DisplayContextHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

/**
 * Full-screen frame on the car display shown while the user corrects the screen edges on the
 * phone, so the car's visible edges can be matched. It takes no touches.
 */
public class ScreenCorrectionRuler extends BaseFloatWindowDisplayStack {
    private static final String TAG = "ScreenCorrectionRuler";
    private static final int WINDOW_TYPE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

    public final Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View rulerView;
    public final BaseFloatWindowDisplayStack.FloatWindowTouchFilter touchFilter = new BaseFloatWindowDisplayStack.FloatWindowTouchFilter(
            CarDisplayManager.getInstance().getDefaultWrapper(), WINDOW_TYPE, this);

    public ScreenCorrectionRuler(Context context) {
        this.context = context;
    }

    @Override
    public void pushToStack() {
        super.pushToStack();
        if (rulerView != null) {
            return;
        }
        CarDisplayManager.DefaultDisplayWrapper wrapper = CarDisplayManager.getInstance().getDefaultWrapper();
        int displayId = wrapper == null ? Display.DEFAULT_DISPLAY : wrapper.getStackId();
        Context windowContext = DisplayContextHelper.createDisplayContext(displayId, WINDOW_TYPE);
        windowManager = windowContext.getSystemService(WindowManager.class);
        rulerView = LayoutInflater.from(windowContext).inflate(R.layout.layout_screen_correction_ruler, null);
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WINDOW_TYPE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(rulerView, layoutParams);
        LogUtils.d(TAG, "show on display " + displayId);
    }

    /**
     * Removes the frame and takes it off the display stack.
     */
    public void dismiss() {
        if (windowManager != null && rulerView != null && rulerView.getParent() != null) {
            windowManager.removeView(rulerView);
        }
        rulerView = null;
        windowManager = null;
        popFromStack();
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    public View getContentView() {
        return rulerView;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public boolean isOnlyFloatWindow() {
        return true;
    }

    @Override
    public int getStackId() {
        return CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
    }

    @NonNull
    @Override
    public String getStackName() {
        return TAG;
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    @Override
    public DisplayStack.StackType getStackType() {
        return DisplayStack.StackType.FLOAT_WINDOW;
    }

    @Override
    public CarDisplayManager.DisplayWrapper getTransition() {
        return touchFilter;
    }
}
