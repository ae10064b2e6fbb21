/*
 * Turns a percentage into a target screen brightness and writes brightness values into the system
 * settings, first switching automatic brightness off. The constructor converts the percent into a
 * level on the gamma scale of BrightnessUtils.BrightnessGamma, either as an absolute level or as a
 * step from the current level, and clamps it to zero through the maximum. adjust writes manual
 * mode at once and then, one second later on the main thread, converts the given gamma value back
 * to a raw screen_brightness value and stores it. The ContentObserver runs on the work handler,
 * re-reads the current gamma on each setting change and passes it to every entry in observers,
 * while registered records whether that observer is subscribed.
 */
package state.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import androidx.lifecycle.Observer;

import com.jalririx.common.utils.LogUtils;

import app.common.BrightnessUtils;
import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BrightnessStateController extends ProgressOperation {
    private static final String TAG = "BrightnessStateController";
    public int brightness;
    public CopyOnWriteArrayList<Observer<Integer>> observers;
    public AtomicBoolean registered = new AtomicBoolean(false);
    public ContentObserver observer = new ContentObserver(ThreadUtil.getWorkHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int gamma = getCurrentGamma();
            for (Observer<Integer> o : observers) {
                o.onChanged(gamma);
            }
        }
    };

    public BrightnessStateController(int percent, boolean percentChange, String name) {
        super(name);
        // Converts the percent to a fraction, so 30 becomes 0.3 and -50 becomes -0.5.
        float x = (float) (percent / 100.0);
        // Upper bound on the gamma scale, found by converting the maximum raw brightness.
        int max = BrightnessUtils.BrightnessGamma.toGammaBrightness(BrightnessUtils.BrightnessGamma.getMaxGammaBrightness());
        // Relative mode adds the step to the current level: if max were 1000 and the current gamma
        // 400, percent 20 gives 400 + 200 = 600, and percent -50 gives 400 - 500 = -100, clamped
        // to 0. The int cast truncates toward zero.
        if (percentChange) {
            this.brightness = clamp(getCurrentGamma() + (int) (max * x), max);
        } else {
            this.brightness = clamp((int) (max * x), max);
        }
    }

    @Override
    public void adjust(final int progress) {
        // Only a progress of 0 or more changes anything; -1 or lower leaves both the mode and the
        // brightness alone. Mode 0 is the manual brightness mode, so the level written next is not
        // overridden by automatic adjustment.
        if (progress > -1) {
            //先关闭自动调节
            setBrightnessMode(0);
        }
        // The level is written one second after the mode change, on the main thread; the check on
        // progress is repeated inside so that negative values still write nothing.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress > -1) {
                    //设置屏幕亮度
                    BrightnessStateController.this.setGamma(progress);
                }
            }
        }, 1000);
    }

    /**
     * Bounds x to the range zero through max, so clamp(1200, 1000) gives 1000 and clamp(-5, 1000)
     * gives 0.
     */
    public final int clamp(int x, int max) {

        if (x > max) {
            return max;
        }
        if (x < 0) {
            return 0;
        }
        return x;
    }

    /**
     * Reads the raw screen_brightness setting; if the setting does not exist, the error is logged
     * and -1 is returned.
     */
    public final int getSystemBrightness() {
        int ret;
        Context context = AppRegistry.getAppContext();
        try {
            ret = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            ret = -1;
            LogUtils.error(TAG, "getCurrentBrightness error! ", e);
        }
        return ret;
    }

    /**
     * Brightness on the gamma scale; a -1 from getSystemBrightness is passed into the conversion
     * as it is.
     */
    public final int getCurrentGamma() {
        return BrightnessUtils.BrightnessGamma.toGammaBrightness(getSystemBrightness());
    }

    /**
     * Returns the result of Settings.System.putInt, which is true when the value was stored.
     */
    public final boolean setSystemBrightness(int value) {
        ContentResolver resolver = AppRegistry.getAppContext().getContentResolver();
        return Settings.System.putInt(resolver, "screen_brightness", value);
    }

    /**
     * The inverse of getCurrentGamma: converts a gamma level back to the raw scale before writing
     * it.
     */
    public boolean setGamma(int gammaValue) {
        int sbValue = BrightnessUtils.BrightnessGamma.toScreenBrightness(gammaValue);
        LogUtils.debug(TAG, "setGammaBrightness brightness =" + sbValue + " gammaValue= " + gammaValue);
        return setSystemBrightness(sbValue);
    }

    /**
     * Mode 0 is manual and 1 is automatic; the result of the write is ignored.
     */
    public final void setBrightnessMode(int mode) {
        Context context = AppRegistry.getAppContext();
        String key = "screen_brightness_mode";
        Settings.System.putInt(context.getContentResolver(), key, mode);
    }

    /**
     * Creates the list if it is missing so that remove has something to work on; once no listeners
     * remain, the content observer is unsubscribed.
     */
    public void removeObserver(Observer<Integer> observer) {
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
        }
        observers.remove(observer);
        if (observers.size() <= 0) {
            unregisterObserver();
        }
    }

    public final void unregisterObserver() {
        // compareAndSet lets only one caller move registered from true to false, so the observer
        // is unsubscribed at most once per subscription. A failure is logged and swallowed, and
        // registered stays false.
        if (registered.compareAndSet(true, false)) {
            try {
                Context context = AppRegistry.getAppContext();
                registerBrightnessObserver(context, observer, false);
            } catch (Exception e) {
                LogUtils.error(TAG, "unregister observer error", e);
            }
        }
    }

    /**
     * With register true, subscribes observer to the screen_brightness URI, without notifications
     * for child URIs; with false, unsubscribes observer from every URI it watches, whatever that
     * URI is.
     */
    public static void registerBrightnessObserver(Context context, ContentObserver observer, boolean register) {
        String brightnessKey = "screen_brightness";
        ContentResolver contentResolver = context.getContentResolver();
        Uri url = Settings.System.getUriFor(brightnessKey);
        if (register) {
            contentResolver.registerContentObserver(url, false, observer);
        } else {
            contentResolver.unregisterContentObserver(observer);
        }
    }

}
