/*
 * Keeps the latest size reported through setSize in static fields and calls the one registered
 * SizeListener only when that size differs from the last one passed on. The check methods decide
 * whether coordinates or frame rate need limiting. They read the connect type, the work mode,
 * CarlinkAudioConfig's default call device, the connect session id and a flag persisted in the
 * audio/video preferences. markFpsLimitError is the only shown writer of that flag, and nothing
 * shown clears it.
 */
package app.carlink2;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.utils.ConnectInfoUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;

import java.util.Set;

public class CarLinkProxy {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile CarLinkProxy instance;
    // Cars whose UIBC coordinates are wrong, so the codec limit is used instead
    private static final Set<String> uibcErrorCars = SetFactory.singletonSet("\u957F\u5B89\u6B27\u5C1A");
    /**
     * Static, so the size belongs to the class rather than to an instance; it stays 0 until
     * setSize runs.
     */
    private static int width;
    private static int height;
    /**
     * Both start at 0, so a first call of setSize(0, 0) notifies nobody.
     */
    private static int lastWidth;
    private static int lastHeight;
    private SizeListener listener;

    public static CarLinkProxy getInstance() {
        if (instance == null) {
            synchronized (CarLinkProxy.class) {
                if (instance == null) {
                    instance = new CarLinkProxy();
                }
            }
        }
        return instance;
    }

    public int[] getSize() {
        return new int[]{width, height};
    }

    public boolean isFpsLimitError() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("monitor_fps_limit_error", false);
    }

    /**
     * True only on a carlink connection, and then either in the supported work mode or in normal
     * mode with default call device 2. Example: normal mode, token "004D" and no stored
     * "default_call_device" make getDefaultCallDevice return 2, so this returns true.
     */
    public boolean isCoordinateLimited() {
        boolean z = false;
        if (!ConnectTypeUtil.isCarlink()) {
            return false;
        }
        if (WorkModeHelper.getInstance().isSupportedWorkMode()) {
            return true;
        }
        if (WorkModeHelper.getInstance().isNormalWorkMode() && CarlinkAudioConfig.getInstance().getDefaultCallDevice() == 2) {
            z = true;
        }
        return z;
    }

    /**
     * The session id must equal the single set entry exactly; Set.contains is case-sensitive,
     * whatever the local variable's name says.
     */
    public boolean hasUibcCoordinateError() {
        boolean containsCanIgnoreCase;
        if (ConnectTypeUtil.isCarlink() && WorkModeHelper.getInstance().isNormalWorkMode()) {
            String currentSessionId = ConnectInfoUtils.getConnectSessionId();
            containsCanIgnoreCase = uibcErrorCars.contains(currentSessionId);
            if (containsCanIgnoreCase) {
                LogUtils.d("CarLinkProxy", "Current car " + currentSessionId + " has UIBC coordinate error, using codec limit");
            }
        } else {
            LogUtils.d("CarLinkProxy", "Current cast mode error");
            containsCanIgnoreCase = false;
        }
        return containsCanIgnoreCase;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void markFpsLimitError() {
        Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).edit().putBoolean("monitor_fps_limit_error", true).apply();
    }

    public void setListener(SizeListener sizeListener) {
        this.listener = sizeListener;
    }

    /**
     * width and height change on every call, but the listener hears only changes: setSize(1920,
     * 720) twice gives one callback. The last size advances even with no listener, so a listener
     * set later isn't told the current size until it changes.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
        if (lastWidth != w || lastHeight != h) {
            SizeListener sizeListener = this.listener;
            if (sizeListener != null) {
                sizeListener.onSizeChanged(w, h);
            }
            lastWidth = width;
            lastHeight = height;
        }
    }
}
