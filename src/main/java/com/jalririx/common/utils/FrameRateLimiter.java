/*
 * Limits the frame rate of up to five virtual displays in three ways: by calling VirtualDisplay's
 * setLimitedFrameRate through reflection, by writing the persist.sys.carlink.fps property through
 * MiuiCarReflector, or by putting options into a Bundle. The constructor looks up the reflected
 * methods once, using the float signature from Android 14 (UPSIDE_DOWN_CAKE) and the int signature
 * before that. Callers register displays through the setters, and setMainDisplay also subscribes
 * to the fps settings event, so onFpsChanged reapplies the stored user rate while frameLimitGuard
 * is 0. setFrameRateInternal is the shared dispatcher behind the setLimitedFrame variants and
 * cancelFrameRateLimit. The context, helper and guard are static, while the display references and
 * reflected methods belong to the instance returned by getInstance.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.carlink2.CarLinkProxy;
import com.blankj.utilcode.util.SPUtils;
import device.PerformanceLevelHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Frame rate limiter for lowering the frame rate of Virtual Display. */
public final class FrameRateLimiter {
    private static final String TAG = "CastFrameRateLimiter";
    /**
     * Static, so every constructor call replaces it; it is the object that writes the
     * persist.sys.carlink.fps property in setFrameRateInternal.
     */
    public static MiuiCarReflector propertyHelper;
    public static FrameRateLimiter instance;
    /**
     * While non-zero, onFpsChanged ignores fps settings events. setMainDisplay sets it from its
     * screenFlag, and the secondary, tertiary and quaternary setters reset it to 0.
     */
    public static int frameLimitGuard = 0;
    public static Context appContext;
    public static SharedPreferences prefs;
    /**
     * Reflected VirtualDisplay.setLimitedFrameRate. It stays null when the lookup fails, and then
     * every reflective limiting path only logs or returns a failure value.
     */
    public Method setLimitedFrameRateMethod = null;
    /**
     * mainDisplay serves the normal work mode. primaryDisplay with secondaryDisplay serves split
     * screen, and primaryDisplay with tertiaryDisplay and quaternaryDisplay serves the other cast
     * modes.
     */
    public VirtualDisplay mainDisplay = null;
    public VirtualDisplay secondaryDisplay = null;
    public VirtualDisplay primaryDisplay = null;
    public VirtualDisplay tertiaryDisplay = null;
    public VirtualDisplay quaternaryDisplay = null;
    /**
     * Reflected setDisplayState(boolean), or null when absent; setDisplayState and
     * isSetDisplayStateSupported check it.
     */
    public Method setDisplayStateMethod = null;
    /**
     * Product device names for which shouldUseEncoderLimit returns true on Android 14 and later,
     * once the dynamic method is unavailable.
     */
    public static final String[] supportedDevices = {
        "munch", "star", "venus", "haydn", "vili", "odin", "dijun", "redwood"
    };
    /**
     * Held in a final field so that unregisterFpsObserver removes the same instance
     * registerFpsObserver added. The event's string value is never read.
     */
    public final Observer<String> fpsSettingsObserver = value -> onFpsChanged(value);

    private void onFpsChanged(String newValue) {
        LogUtils.d(TAG, "onReceive");
        // A non-zero guard set through setMainDisplay suppresses the whole reapply.
        if (frameLimitGuard == 0) {
            // Re-reads the rate from stored settings instead of using the event value.
            final int targetFrameRate = parseTargetFrameRateFromUser();
            LogUtils.d(TAG, "user set frame rate: " + targetFrameRate);
            // The ready app fullscreen cast is tested first, so it wins over the other cast modes
            // and only primaryDisplay changes. Outside any cast mode only mainDisplay is limited.
            if (WorkModeHelper.isAppFullscreenCastReady()) {
                applyFrameRate(primaryDisplay, targetFrameRate);
            } else if (WorkModeHelper.isAnyCastMode()) {
                if (WorkModeHelper.isSplitScreenMode()) {
                    applyFrameRate(primaryDisplay, targetFrameRate);
                    applyFrameRate(secondaryDisplay, targetFrameRate);
                } else {
                    applyFrameRate(primaryDisplay, targetFrameRate);
                    applyFrameRate(tertiaryDisplay, targetFrameRate);
                    applyFrameRate(quaternaryDisplay, targetFrameRate);
                }
            } else {
                applyFrameRate(mainDisplay, targetFrameRate);
            }
        }
    }

    /**
     * Dynamic limiting depends only on whether the constructor found setLimitedFrameRate.
     */
    public boolean canUseDynamicFrameLimit() {
        if (setLimitedFrameRateMethod != null) {
            LogUtils.d(TAG, "can use the dynamic frame rate limiting method.");
            return true;
        }
        LogUtils.d(TAG, "can not use the dynamic frame rate limiting method.");
        return false;
    }

    public FrameRateLimiter(Context context) {
        appContext = context;
        propertyHelper = MiuiCarReflector.getInstance(context);
        try {
            prefs = appContext.getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);
            // Android 14 and later expose the float variant and earlier versions the int one.
            // applyFrameRate, applyFrameLimitBySf and setVirtualDisplayFrameLimit choose the
            // argument type with the same version check, because invoke rejects an argument of the
            // wrong type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                setLimitedFrameRateMethod = VirtualDisplay.class.getMethod("setLimitedFrameRate", float.class);
            } else {
                setLimitedFrameRateMethod = VirtualDisplay.class.getMethod("setLimitedFrameRate", int.class);
            }
            if (setLimitedFrameRateMethod == null) {
                LogUtils.e(TAG, "can't get the dynamic frame rate limiting method.");
            } else {
                LogUtils.d(TAG, "get the dynamic frame rate limiting method");
            }
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "NoSuchMethodException:" + e.getLocalizedMessage());
        }

        // Looked up in its own try block so that a missing setDisplayState does not affect the
        // frame rate method, and the reverse.
        try {
            setDisplayStateMethod = VirtualDisplay.class.getMethod("setDisplayState", boolean.class);
            if (setDisplayStateMethod == null) {
                LogUtils.e(TAG, "can't get setDisplayState method.");
            } else {
                LogUtils.d(TAG, "get setDisplayState method");
            }
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "NoSuchMethodException:" + e.getLocalizedMessage());
        }
    }

    public static MiuiCarReflector getPropertyHelper() {
        return propertyHelper;
    }

    /**
     * Get the frame rate limit value set by the encoder.
     *
     * @return frame rate limit value, 30 if the user value is negative
     */
    public long getFrameRateLimit() {
        LogUtils.d(TAG, "Get the frame rate limit value set by the encoder. enter");
        int frameRate = readUserFrameRate();
        LogUtils.d(TAG, "frameRate：" + frameRate);
        // Only the value -1 from readUserFrameRate falls back to 30. For example, a converted
        // value of 60 returns 60L, and 0 is returned as 0.
        return frameRate > -1 ? frameRate : 30;
    }

    /**
     * Read the user-set frame rate from the settings store.
     *
     * @return user-set frame rate
     */
    public int readUserFrameRate() {
        String frameRateKey = "user_setting_framerate";
        // When the key is absent, the device level is used as the default and then converted by
        // getRefreshInterval.
        int frameRateSetting =
            SPUtils.getInstance().getInt(frameRateKey, AnimatorHelper.getDeviceLevel());
        // The result is whatever getRefreshInterval maps the stored setting to.
        // parseTargetFrameRateFromUser and setLimitedFrameWithUserValue repeat this same lookup.
        return SharedPreferenceUtils.getRefreshInterval(frameRateSetting);
    }

    /**
     * Determine whether to use encoder-limited frame rate.
     *
     * @return true if use encoder-limit, false otherwise.
     */
    public boolean shouldUseEncoderLimit() {
        LogUtils.d(TAG, "Whether to use the encoder to limit the frame rate.");
        // The checks run in order. Above VANILLA_ICE_CREAM (Android 15) the answer is always
        // false, and it is also false whenever the dynamic method exists. Then, on Android 14 and
        // later, only the listed devices qualify. Finally, the CarLinkProxy fps limit error flag
        // decides.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LogUtils.d(TAG, "Don't use codec limited fps on Android W.");
            return false;
        }
        if (canUseDynamicFrameLimit()) {
            LogUtils.d(TAG, "Don't use, current use the dynamic frame rate limit.");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            String productDevice = PerformanceLevelHelper.getProductDevice();
            LogUtils.d(TAG, "ProductDevice:" + productDevice);
            // Exact, case-sensitive match of the product device against supportedDevices.
            for (String device : supportedDevices) {
                if (device.equals(productDevice)) {
                    LogUtils.d(TAG, "current device: " + device + ", Using.");
                    return true;
                }
            }
        }
        // Reached on any version when no listed device matched.
        if (CarLinkProxy.getInstance().isFpsLimitError()) {
            LogUtils.d(TAG, "GraphicBufferSource limit fps error.");
            return true;
        }
        LogUtils.d(TAG, "Don't use.");
        return false;
    }

    // limits the frame rate of the virtual displays through SurfaceFlinger
    public int applyFrameLimitBySf(int limitFrame) {
        LogUtils.d(TAG, "limitFrameBySF=" + limitFrame);
        // Stays -1 only when one of the caught exceptions is thrown. When the main display or the
        // method is missing, the branch below only logs, and 0 is still returned.
        int returnCode = -1;
        try {
            if (mainDisplay != null && setLimitedFrameRateMethod != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    LogUtils.d(TAG, "U upper setLimitedFrameRate set: " + limitFrame);
                    // On Android 14 and later, normal work mode or an active app fullscreen cast
                    // targets mainDisplay, and a ready fullscreen cast targets primaryDisplay.
                    // Other cast modes target the split or multi-display set. If no mode matches,
                    // nothing is invoked.
                    if (WorkModeHelper.getInstance().isNormalWorkMode()
                            || WorkModeHelper.isAppFullscreenCastActive()) {
                        // The float cast matches the signature looked up on Android 14 and later.
                        setLimitedFrameRateMethod.invoke(mainDisplay, (float) limitFrame);
                    } else if (WorkModeHelper.isAppFullscreenCastReady()) {
                        setLimitedFrameRateMethod.invoke(primaryDisplay, (float) limitFrame);
                    } else if (WorkModeHelper.isAnyCastMode()) {
                        if (WorkModeHelper.isSplitScreenMode()) {
                            setLimitedFrameRateMethod.invoke(primaryDisplay, (float) limitFrame);
                            setLimitedFrameRateMethod.invoke(secondaryDisplay, (float) limitFrame);
                        } else {
                            setLimitedFrameRateMethod.invoke(primaryDisplay, (float) limitFrame);
                            setLimitedFrameRateMethod.invoke(tertiaryDisplay, (float) limitFrame);
                            setLimitedFrameRateMethod.invoke(quaternaryDisplay, (float) limitFrame);
                        }
                    }
                } else {
                    LogUtils.d(TAG, "T setLimitedFrameRate set: " + limitFrame);
                    // Before Android 14 only mainDisplay is limited, and limitFrame is boxed as an
                    // Integer for the int signature.
                    setLimitedFrameRateMethod.invoke(mainDisplay, limitFrame);
                }
            } else {
                if (mainDisplay == null) {
                    LogUtils.e(TAG, "virDisp is null");
                }
                if (setLimitedFrameRateMethod == null) {
                    LogUtils.e(TAG, "limitedFrameMethod is null");
                }
                LogUtils.e(TAG, "setLimitedFrameRate is not supported");
            }
            returnCode = 0;
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "IllegalAccessException: " + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "InvocationTargetException: " + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            LogUtils.e(TAG, "NullPointerException: " + e.getLocalizedMessage());
        }
        return returnCode;
    }

    /**
     * Parse target frame rate from user settings.
     *
     * @return target frame rate
     */
    public final int parseTargetFrameRateFromUser() {
        String frameRateKey = "user_setting_framerate";
        // Same lookup as readUserFrameRate: the stored user_setting_framerate int, defaulting to
        // the device level and converted by getRefreshInterval.
        int frameRateSetting =
            SPUtils.getInstance().getInt(frameRateKey, AnimatorHelper.getDeviceLevel());
        int targetFrameRateSetting = SharedPreferenceUtils.getRefreshInterval(frameRateSetting);
        LogUtils.d(TAG, "in parseTargetFrameRateFromUser setLimitedFrame:" + targetFrameRateSetting);
        return targetFrameRateSetting;
    }

    public void registerFpsObserver() {
        // observeForever is not tied to a lifecycle, so the observer stays active until
        // unregisterFpsObserver. setMainDisplay calls this on each display change.
        LiveEventBus.get("action_fps_settings_changed", String.class)
                .observeForever(fpsSettingsObserver);
    }

    public static FrameRateLimiter getInstance(Context context) {
        // Lazily creates the instance; the Context passed on later calls is ignored.
        if (instance == null) {
            instance = new FrameRateLimiter(context);
        }
        return instance;
    }

    /**
     * Returns nothing, unlike applyFrameLimitBySf: a null display, a missing method or a failed
     * invoke is only logged. Below Android 14 the rate is truncated, so 59.9 becomes 59.
     */
    public final void applyFrameRate(VirtualDisplay display, float frameRate) {
        if (setLimitedFrameRateMethod != null && display != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    setLimitedFrameRateMethod.invoke(display, frameRate);
                    LogUtils.d(TAG, "Successfully set frame rate to "
                                        + frameRate + " for " + display.getClass().getSimpleName());
                } else {
                    setLimitedFrameRateMethod.invoke(display, (int) frameRate);
                    LogUtils.d(TAG, "Successfully set frame rate to "
                                        + frameRate + " for " + display.getClass().getSimpleName());
                }
            } catch (IllegalAccessException e) {
                LogUtils.e(TAG, "IllegalAccessException: " + e.getLocalizedMessage());
            } catch (InvocationTargetException e) {
                LogUtils.e(TAG, "InvocationTargetException: " + e.getLocalizedMessage());
                // InvocationTargetException wraps what setLimitedFrameRate itself threw, so its
                // cause carries the real message.
                Throwable cause = e.getCause();
                if (cause != null) {
                    LogUtils.e(TAG, "Underlying cause: " + cause.getMessage());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Unexpected exception: " + e.getLocalizedMessage());
            }
        } else {
            LogUtils.e(TAG, "Limited frame method or virtual display is null");
        }
    }

    public void setSecondaryDisplay(VirtualDisplay virDisp) {
        // Resetting the guard lets later fps settings events apply again.
        frameLimitGuard = 0;
        secondaryDisplay = virDisp;
    }

    /**
     * Switches a virtual display on or off through the reflected setDisplayState. A missing method
     * or a null display is only logged.
     */
    public void setDisplayState(VirtualDisplay virDisp, boolean onOff) {
        LogUtils.d(TAG, "setDisplayState enter");
        try {
            if (setDisplayStateMethod != null) {
                if (virDisp != null) {
                    LogUtils.d(TAG, "setDisplayState: " + onOff);
                    setDisplayStateMethod.invoke(virDisp, onOff);
                } else {
                    LogUtils.e(TAG, "virDisp is null ");
                }
            } else {
                LogUtils.e(TAG, "setDisplayState is not supported");
            }
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "IllegalAccessException: " + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "InvocationTargetException: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns 0 or the property helper's result on success, and -1 otherwise. limitType 0 limits
     * through SurfaceFlinger or the property, depending on hisiOpenGLType. Type 1 writes options
     * into limitSet, type 2 does nothing, and any other type uses SurfaceFlinger when the
     * reflected method exists.
     */
    public final int setFrameRateInternal(
            int limitType, int hisiOpenGLType, Bundle limitSet, int setLimitedFrame) {
        LogUtils.d(TAG, "setFrameRate. setLimitedFrame:" + setLimitedFrame);
        int returnCode = -1;
        switch (limitType) {
            case 0:
                // A negative value means no frame value, as setLimitedFrame passes -1, so type 0
                // gives up at once.
                if (setLimitedFrame < 0) {
                    return -1;
                }

                // Sub type 3 first sets the property to 120 through a task submitted to
                // ThreadUtil, then applies the real limit per display. Without the reflected
                // method it returns -1.
                if (3 == hisiOpenGLType) { // limit framerate by SurfaceFlinger
                    if (canUseDynamicFrameLimit()) {
                        LogUtils.d(TAG, "Use SurfaceFlinger dynamic limited FPS method");
                        String fps = String.valueOf(120);
                        ThreadUtil.submitTask(() -> getPropertyHelper().setSystemProperty(
                                "persist.sys.carlink.fps", fps));
                        returnCode = applyFrameLimitBySf(setLimitedFrame);
                    }
                } else if (4 == hisiOpenGLType) { // use graphicbuffersource limit fps
                    // Sub type 4 writes the limit itself as the property, for example 30 becomes
                    // "30", and returns the helper's result.
                    String fpsProp = String.valueOf(setLimitedFrame);
                    returnCode = propertyHelper.setSystemProperty(
                            "persist.sys.carlink.fps", fpsProp);
                } else if (5 == hisiOpenGLType) {
                    // Sub type 5 works like 3 but sets the 120 property synchronously. Without the
                    // reflected method it falls back to writing the limit into the property, as
                    // sub type 4 does.
                    if (canUseDynamicFrameLimit()) {
                        LogUtils.d(TAG, "Use SurfaceFlinger dynamic limited FPS method");
                        String fps = String.valueOf(120);
                        propertyHelper.setSystemProperty("persist.sys.carlink.fps", fps);
                        returnCode = applyFrameLimitBySf(setLimitedFrame);
                    } else {
                        LogUtils.d(TAG,
                                "can not get dynamic limited frame method, use "
                                        + "graphicbuffersource to limit FPS.");
                        String fpsProp = String.valueOf(setLimitedFrame);
                        returnCode = propertyHelper.setSystemProperty(
                                "persist.sys.carlink.fps", fpsProp);
                    }
                }
                // Any other hisiOpenGLType under limitType 0 leaves returnCode at -1.
                break;

            case 1:
                // Type 1 needs a Bundle. setLimitedFrameDirect passes null, so through that entry
                // point this type always yields -1.
                if (null != limitSet) {
                    // Sub types 0 to 2 store the type and a use_opengl flag, which is false only
                    // for 0, and ignore the frame value.
                    if (0 == hisiOpenGLType
                            || 1 == hisiOpenGLType
                            || 2 == hisiOpenGLType) {
                        LogUtils.d(TAG, "opengl limit type is " + hisiOpenGLType);
                        limitSet.putInt("use_opengl_type", hisiOpenGLType);
                        if (0 == hisiOpenGLType) {
                            limitSet.putBoolean("use_opengl", false);
                        } else {
                            limitSet.putBoolean("use_opengl", true);
                        }
                    } else if (3 == hisiOpenGLType) {
                        // Sub type 3 stores max-fps-to-encoder as a float, so 30 becomes 30.0f. A
                        // negative value or any other sub type breaks out with -1.
                        if (setLimitedFrame < 0) {
                            break;
                        }
                        limitSet.putFloat("max-fps-to-encoder", setLimitedFrame);
                    } else {
                        break;
                    }
                    returnCode = 0;
                } else {
                    LogUtils.e(TAG, "bundle is null, can not set galdera limited fps.");
                }
                break;
            // Type 2 is a no-op that returns -1.
            case 2:
                break;
            default:
                // Any other limitType goes straight to per-display limiting, but only with the
                // method present and a value of 0 or more.
                if (canUseDynamicFrameLimit()) {
                    if (setLimitedFrame >= 0) {
                        returnCode = applyFrameLimitBySf(setLimitedFrame);
                    }
                }
                break;
        }
        return returnCode;
    }

    public void setPrimaryDisplay(VirtualDisplay virDisp) {
        primaryDisplay = virDisp;
    }

    /**
     * setLimitFrame setFrameRate.
     *
     * @param limitType frame rate limit type
     * @param hisiOpenGLType limit sub type
     * @param limitSet bundle to set frame rate
     * @return 0 on success, -1 otherwise
     */
    public int setLimitedFrame(int limitType, int hisiOpenGLType, Bundle limitSet) {
        LogUtils.d(TAG, "setLimitedFrame.");
        int setLimitedFrame = -1; // no user value
        // With -1, limitType 0 and type 1 sub type 3 return -1, and the default type skips
        // SurfaceFlinger, so only type 1 sub types 0 to 2 succeed.
        return setFrameRateInternal(limitType, hisiOpenGLType, limitSet, setLimitedFrame);
    }

    /**
     * setLimitedFrameWithUserValue setFrameRateWithUserData.
     *
     * @param limitType frame rate limit type
     * @param hisiOpenGLType limit sub type
     * @param limitSet bundle to set frame rate
     * @param defaultLimitedFrameRateValue limited frame rate, only logged
     * @return 0 on success, -1 otherwise
     */
    public int setLimitedFrameWithUserValue(
            int limitType, int hisiOpenGLType, Bundle limitSet, int defaultLimitedFrameRateValue) {
        LogUtils.d(TAG,
                "Set the frame rate limit value set by the user. "
                        + ", defaultLimitedValue:"
                        + defaultLimitedFrameRateValue
                        + ", limitType: "
                        + hisiOpenGLType);
        // defaultLimitedFrameRateValue is only logged; the frame value always comes from stored
        // settings, as in readUserFrameRate.
        String frameRateKey = "user_setting_framerate";
        int frameRateSetting =
            SPUtils.getInstance().getInt(frameRateKey, AnimatorHelper.getDeviceLevel());
        int setLimitedFrame = SharedPreferenceUtils.getRefreshInterval(frameRateSetting);
        LogUtils.d(TAG, "setLimitedFrame:" + setLimitedFrame);
        return setFrameRateInternal(limitType, hisiOpenGLType, limitSet, setLimitedFrame);
    }

    /**
     * setLimitedFrame setFrameRate.
     *
     * @param limitType frame rate limit type
     * @param hisiOpenGLType limit sub type
     * @param directFixedValue directly set fps
     * @return 0 on success, -1 otherwise
     */
    public int setLimitedFrameDirect(int limitType, int hisiOpenGLType, int directFixedValue) {
        LogUtils.d(TAG,
                "Set the frame rate limit value directly. directSetValue: "
                        + directFixedValue
                        + ", limitType: "
                        + hisiOpenGLType);
        // The null Bundle means limitType 1 only logs an error and returns -1.
        return setFrameRateInternal(limitType, hisiOpenGLType, null, directFixedValue);
    }

    public void setTertiaryDisplay(VirtualDisplay virDisp) {
        // Resetting the guard lets later fps settings events apply again.
        frameLimitGuard = 0;
        tertiaryDisplay = virDisp;
    }

    /**
     * Cancel frame rate limit.
     *
     * @param limitType frame rate limit type
     * @param hisiOpenGLType limit sub type
     * @param limitSet bundle to set frame rate
     * @return 0 on success, -1 otherwise
     */
    public int cancelFrameRateLimit(int limitType, int hisiOpenGLType, Bundle limitSet) {
        LogUtils.d(TAG, "cancel frame rate limiting. limitType: " + hisiOpenGLType);
        // 0 passes every negative check, so type 0 sub type 4 writes "0" to the property, and the
        // SurfaceFlinger paths apply 0.
        return setFrameRateInternal(limitType, hisiOpenGLType, limitSet, 0);
    }

    public void setQuaternaryDisplay(VirtualDisplay virDisp) {
        // Resetting the guard lets later fps settings events apply again.
        frameLimitGuard = 0;
        quaternaryDisplay = virDisp;
    }

    /**
     * Drops the cast display references but keeps mainDisplay, so normal-mode limiting still works
     * afterwards.
     */
    public void clearDisplays() {
        if (secondaryDisplay != null) {
            secondaryDisplay = null;
        }
        if (tertiaryDisplay != null) {
            tertiaryDisplay = null;
        }
        if (primaryDisplay != null) {
            primaryDisplay = null;
        }
        if (quaternaryDisplay != null) {
            quaternaryDisplay = null;
        }
    }

    /**
     * setMainDisplay.
     *
     * @param virDisp VirtualDisplay
     * @param screenFlag user frame rate changes are applied only while this is 0
     */
    public void setMainDisplay(VirtualDisplay virDisp, int screenFlag) {
        mainDisplay = virDisp;
        // A non-zero screenFlag stops onFpsChanged from reapplying user rates until a secondary,
        // tertiary or quaternary display is set. The observer is registered again on each call.
        frameLimitGuard = screenFlag;
        registerFpsObserver();
    }

    /**
     * Set virtual display frame rate limit.
     *
     * @param frameLimit target frame rate
     * @param virtualDisplay virtual display
     * @return true if set frame rate success, false otherwise.
     */
    public boolean setVirtualDisplayFrameLimit(int frameLimit, VirtualDisplay virtualDisplay) {
        if (setLimitedFrameRateMethod == null) {
            LogUtils.e(TAG, "The dynamic frame rate limiting method is not supported.");
            return false;
        }
        // Values of 10 or less are rejected, so 11 is the smallest accepted limit.
        if (frameLimit <= 10) {
            LogUtils.e(TAG, "setVirtualDisplayFrameLimit limit must be greater than 10");
            return false;
        }
        // A VirtualDisplay whose getDisplay() returns null is handled like a missing display.
        if (virtualDisplay != null && virtualDisplay.getDisplay() != null) {
            LogUtils.d(TAG,
                    "setVirtualDisplayFrameLimit limit=" + frameLimit
                            + " displayId=" + virtualDisplay.getDisplay().getDisplayId());
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    setLimitedFrameRateMethod.invoke(virtualDisplay, (float) frameLimit);
                } else {
                    setLimitedFrameRateMethod.invoke(virtualDisplay, frameLimit);
                }
                // True only when invoke completes; any exception, including a wrong argument type,
                // is logged and yields false.
                return true;
            } catch (Exception e) {
                LogUtils.e(TAG, "setVirtualDisplayFrameLimit: " + e.getLocalizedMessage());
            }
        } else {
            LogUtils.e(TAG, "setVirtualDisplayFrameLimit display is null");
        }
        return false;
    }

    public void unregisterFpsObserver() {
        LiveEventBus.get("action_fps_settings_changed", String.class)
                .removeObserver(fpsSettingsObserver);
    }

    public boolean isSetDisplayStateSupported() {
        return setDisplayStateMethod != null;
    }
}
