package com.jalririx.common.utils;

import android.app.ITaskStackListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.view.Display;
import android.view.IDisplayFoldListener;
import android.view.IDisplayWindowListener;
import android.view.IRotationWatcher;
import android.view.InputEvent;
import android.view.Surface;

import appstate.AppDisplayInfo;

import com.jalririx.common.BaseApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import miui.car.ISecureChangedCallback;

/**
 * Carlink get MiuiCar method from MiuiCarService
 */
public final class MiuiCarReflector {
    public static volatile MiuiCarReflector instance;
    public final Object lock = new Object();

    public Class<?> miuiCarManagerClass;
    public Object miuiCarService;
    public Method addThirdCastAppSetMethod;
    public Method doIntCommandMethod;
    public Method doBooleanCommandMethod;
    public Object windowManager;
    public Method watchRotationMethod;
    public Method removeRotationWatcherMethod;
    public Method freezeDisplayRotationMethod;
    public Method thawDisplayRotationMethod;
    public boolean useCarlinkPackageArg;
    public Method registerDisplayFoldListenerMethod;
    public Method unregisterDisplayFoldListenerMethod;
    public boolean useMiCarService = false;
    public Method registerDisplayWindowListenerMethod;
    public Method unregisterDisplayWindowListenerMethod;
    public ISecureChangedCallback secureChangedCallback = null;
    public UsbManager usbManager;
    public Method registerSecureChangedListenerMethod;
    public Method getAppWindowCastWhiteListMethod;
    public Method setAppWindowCastWhiteListMethod;
    public boolean appWindowCastModeSupported = false;
    public Class serviceManagerClass;
    public Method getServiceMethod;

    public IBinder displayManagerBinder;
    public Method getSystemPropertyMethod;
    public Method setSystemPropertyMethod;
    public Method registerTaskStackListenerMethod;
    public Method unregisterTaskStackListenerMethod;
    public Object activityTaskManager;
    public Method setMirrorNightModeActivatedMethod;
    public int nightModeState;
    public int displayId;
    public Boolean pendingNightMode;
    public Method injectInputEventMethod;
    // list of inputInterceptor
    public ArrayList<InputInterceptor> inputInterceptors = new ArrayList();

    public Method doCarWithCommandMethod;
    public Method unRegisterSecureChangedListenerMethod;
    public Method cleanThirdCastAppSetMethod;
    public Method addBleCustomConfigMethod;
    public Method clearBleCustomConfigMethod;

    public DisplayManager displayManager;
    public Method createVirtualDisplayMethod;
    public Method enableImsForDisplayIdMethod;
    public Method setRotationMonitorEnabledMethod;
    public Method setCastingStateMethod;
    public Method isWifiApEnabledMethod;
    public Method getCastingStateMethod;

    public Method getCreateRecordVirtualDisplay() {
        LogUtils.d("Reflector", "getCreateRecordVirtualDisplay:" + createVirtualDisplayMethod);
        return createVirtualDisplayMethod;
    }

    /**
     * Implementations that return true consume the event, so it is never injected and later
     * interceptors are skipped.
     */
    public interface InputInterceptor {
        /**
         * @param event the input event
         * @param sync  the last argument that would be passed to injectInputEvent
         * @return True - intercept the event
         * - False continue receive the event
         */
        boolean intercept(InputEvent event, int sync);
    }

    /**
     * Ordinals are the command codes sent in the "command" bundle key: check_impl is 0 and
     * requestDisplayPower is 1.
     */
    public enum CommandType {
        check_impl,      // 0
        requestDisplayPower,      // 1
    }

    /**
     * Ordinals match the "result" codes returned by doCarWithCommand.
     */
    public enum CommandResult {
        not_impl,      // 0
        success,       // 1
        fail,       // 2
    }

    public MiuiCarReflector(Context context) {
        LogUtils.d("Reflector", "===>>>MiuiCarServiceReflector");
        miuiCarService = context.getSystemService("MiuiCarService");

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // The whole lookup sequence shares one try: the first failure skips every later init call,
        // so all later Method fields stay null and their callers quietly do nothing.
        try {
            miuiCarManagerClass = Class.forName("miui.car.MiuiCarManager");
            serviceManagerClass = Class.forName("android.os.ServiceManager");
            // Also resolves the display manager binder, so getDisplayManagerBinder returns null
            // whenever ServiceManager or getService cannot be found.
            initGetServiceMethod();
            // Also looks up setMirrorNightModeActivatedMethod, so that lookup happens only when
            // the activity task manager binder resolves.
            initActivityTaskManager();
            injectInputEventMethod = miuiCarManagerClass.getMethod("injectInputEvent", InputEvent.class, int.class, int.class);
            enableImsForDisplayIdMethod = miuiCarManagerClass.getMethod("enableImsForDisplayId", int.class, boolean.class);
            setRotationMonitorEnabledMethod = miuiCarManagerClass.getMethod("setRotationMonitorEnabled", boolean.class);
            setCastingStateMethod = miuiCarManagerClass.getMethod("setCastingState", int.class);
            isWifiApEnabledMethod = miuiCarManagerClass.getMethod("isWifiApEnabled");
            getCastingStateMethod = miuiCarManagerClass.getMethod("getCastingState");
            // Must run before the window-listener, task-stack and boolean-command lookups, which
            // all choose their target and signature from useMiCarService.
            initIsUseMiCarService();
            // Must run before initWindowManagerMethods and initIDisplayWindowListenerMethod, which
            // return early or pick the wrong target while windowManager is null.
            initWindowManager();
            initDoIntCommandMethod();
            initDoBooleanCommandMethod();
            initCleanThirdCastAppSetMethod();
            initAddThirdCastAppSetMethod();
            initSetSystemPropertyMethod();
            initGetSystemPropertyMethod();
            initWindowManagerMethods();
            initAddBleCustomConfigMethod();
            initClearBleCustomConfigMethod();
            initSetAppWindowCastWhiteListMethod();
            initGetAppWindowCastWhiteListMethod();
            initRegisterSecureChangedListenerMethod();
            initUnRegisterSecureChangedListenerMethod();
            initCreateVirtualDisplayMethod(context);
            initIDisplayWindowListenerMethod();
            initTaskStackListenerMethod();
            initDoSystemCommandMethod();
        } catch (Exception e) {
            LogUtils.e("Reflector", "getSetSystemProperty err=" + e.getMessage());
        }
    }

    /**
     * Double-checked locking on the volatile field; the context passed on the first call is the
     * one used, and later contexts are ignored.
     */
    public static MiuiCarReflector getInstance(Context context) {
        if (instance == null) {
            synchronized (MiuiCarReflector.class) {
                if (instance == null) {
                    instance = new MiuiCarReflector(context);
                }
            }
        }

        return instance;
    }

    public void initUnRegisterSecureChangedListenerMethod() {
        try {
            if (miuiCarManagerClass != null) {
                unRegisterSecureChangedListenerMethod = miuiCarManagerClass.getMethod("unRegisterSecureChangedListener", ISecureChangedCallback.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "get mUnRegisterSecureChangedListenerMethod, err=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "get mUnRegisterSecureChangedListenerMethod =" + unRegisterSecureChangedListenerMethod);
    }

    /**
     * Command 3 reads the USB-enhance state and, when setbit is true, also sets it to value; "0"
     * is returned on missing support or failure.
     */
    public String getUsbEnhanceStateValue(boolean setbit, boolean value) {
        LogUtils.d("Reflector", "getUsbEnhanceStateValue");
        String retValue = "0";

        try {
            if (doCarWithCommandMethod != null && miuiCarService != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("needset", setbit);
                bundle.putBoolean("open", value);
                bundle.putInt("command", 3);
                retValue = ((Bundle) doCarWithCommandMethod.invoke(miuiCarService, bundle)).getString("usb_enhance_state", "0");
                LogUtils.d("Reflector", "getUsbEnhanceStateValue = " + retValue);
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "getUsbEnhanceStateValue error", exception);
        }

        return retValue;
    }

    public final void initActivityTaskManager() {
        try {
            nightModeState = -1;
            Method method = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", String.class);
            Object binder = method.invoke(null, "activity_task");
            Class cls = Class.forName("android.app.IActivityTaskManager$Stub");
            method = cls.getMethod("asInterface", IBinder.class);
            activityTaskManager = method.invoke(null, binder);
            initSetMirrorNightModeActivatedMethod();
            LogUtils.d("Reflector", "initActivityTaskManager onSuccess");
        } catch (Exception e) {
            LogUtils.e("Reflector", "initActivityTaskManager errorMessage: " + e.getMessage());
        }
    }

    public final void initDoSystemCommandMethod() {
        try {
            doCarWithCommandMethod = miuiCarManagerClass.getMethod("doCarWithCommand", Bundle.class);
        } catch (Exception exception) {
            LogUtils.e("Reflector", "initDoSystemCommandMethod error", exception);
        }
    }

    public final void initIDisplayWindowListenerMethod() {
        try {
            Object service = this.useMiCarService ? this.miuiCarService : this.windowManager;
            if (service == null) {
                return;
            }

            if (this.useMiCarService) {
                // On the MiuiCarService path no unregister method is looked up; unregistering
                // calls this same method with flag 0 instead of 1.
                this.registerDisplayWindowListenerMethod = service.getClass().getMethod("registerDisplayWindowListener", IDisplayWindowListener.class, int.class);
            } else {
                this.registerDisplayWindowListenerMethod = service.getClass().getMethod("registerDisplayWindowListener", IDisplayWindowListener.class);
                this.unregisterDisplayWindowListenerMethod = service.getClass().getMethod("unregisterDisplayWindowListener", IDisplayWindowListener.class);
            }
        } catch (Exception exception) {
            // Clears both fields so a partial lookup never leaves a register method without its
            // matching unregister method.
            this.registerDisplayWindowListenerMethod = null;
            this.unregisterDisplayWindowListenerMethod = null;
            LogUtils.e("Reflector", "initIDisplayWindowListenerMethod error" + exception.getLocalizedMessage());
        }
    }

    public final void initIsUseMiCarService() {
        // The MiuiCarService listener path is taken only above SDK 34 and only if it exposes
        // registerDisplayWindowListener(IDisplayWindowListener, int); otherwise the window manager
        // is used.
        if (this.miuiCarService != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                this.miuiCarService.getClass().getMethod("registerDisplayWindowListener", IDisplayWindowListener.class, int.class);
                this.useMiCarService = true;
            } catch (Exception exception) {
                this.useMiCarService = false;
                LogUtils.e("Reflector", "initIsUseMiCarService error" + exception.getLocalizedMessage());
            }
        } else {
            this.useMiCarService = false;
        }

        LogUtils.d("Reflector", "initIsUseMiCarService " + this.useMiCarService);
    }

    public final void initTaskStackListenerMethod() {
        try {
            Object service = this.useMiCarService ? this.miuiCarService : this.activityTaskManager;
            if (service == null) {
                return;
            }

            if (this.useMiCarService) {
                // As with display window listeners, the MiuiCarService variant takes an int flag,
                // 1 to register and 0 to unregister, and has no separate unregister method.
                this.registerTaskStackListenerMethod = service.getClass().getMethod("registerTaskStackListener", ITaskStackListener.class, int.class);
            } else {
                this.registerTaskStackListenerMethod = service.getClass().getMethod("registerTaskStackListener", ITaskStackListener.class);
                this.unregisterTaskStackListenerMethod = service.getClass().getMethod("unregisterTaskStackListener", ITaskStackListener.class);
            }
        } catch (Exception exception) {
            // Clears both fields so callers never see only one half of the pair.
            this.registerTaskStackListenerMethod = null;
            this.unregisterTaskStackListenerMethod = null;
            LogUtils.e("Reflector", "initTaskStackListenerMethod error" + exception.getLocalizedMessage());
        }
    }

    public final void initWindowManager() {
        try {
            Class<?> classServiceManager = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = classServiceManager.getDeclaredMethod("getService", String.class);
            Object winBinder = getServiceMethod.invoke(null, "window");
            Class<?> stubIWindowManager = Class.forName("android.view.IWindowManager$Stub");
            Method asInterfaceMethod = stubIWindowManager.getMethod("asInterface", IBinder.class);
            this.windowManager = asInterfaceMethod.invoke(null, winBinder);
        } catch (Exception exception) {
            LogUtils.e("Reflector", "[initWindowManager] errorMessage: " + exception.getMessage());
        }
    }

    /**
     * In cast mode 10 before launch, interceptors are bypassed and every event is injected
     * directly.
     */
    public boolean dispatchInputEvent(InputEvent ev, int displayId, int sync) {
        if (AppDisplayInfo.getInstance().getWindCastModeId() == 10 && !AppDisplayInfo.getInstance().isLaunchFlag()) {
            return this.injectInputEventSynergy(ev, displayId, sync, true);
        }

        // Interceptors run in the order they were added; the first that returns true consumes the
        // event and later ones never see it.
        for (int i = 0; i < this.inputInterceptors.size(); i++) {
            InputInterceptor interceptor = this.inputInterceptors.get(i);
            if (interceptor != null && interceptor.intercept(ev, sync)) {
                return true;
            }
        }

        return this.injectInputEventSynergy(ev, displayId, sync, true);
    }

    /**
     * Despite their names, cmd and type are passed straight through as the second and third int
     * arguments of injectInputEvent; dispatchInputEvent passes the display id and the sync value.
     */
    public boolean injectInputEventSynergy(InputEvent event, int cmd, int type, boolean isMulti) {
        // For multi-source injection, synergy_mode is forced to 1 in secure settings before
        // injecting; it is never reset here.
        if (isMulti) {
            int enable = Settings.Secure.getInt(BaseApplication.getAppContext().getContentResolver(),
                    "synergy_mode", 0);
            if (enable == 0) {
                LogUtils.d("Reflector", "synergy_mode is 0");
                Settings.Secure.putInt(BaseApplication.getAppContext().getContentResolver(),
                        "synergy_mode", 1);
            }
        }

        try {
            if (this.injectInputEventMethod != null && miuiCarService != null) {
                return (Boolean) this.injectInputEventMethod.invoke(this.miuiCarService, event, cmd, type);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "injectInputEvent fail: " + e.getLocalizedMessage());
        }

        // Returns false when the method or service is missing and also when the call throws.
        return false;
    }

    /**
     * Same injection, but synergy_mode is left untouched.
     */
    public boolean injectInputEventDirect(InputEvent event, int cmd, int type) {
        return this.injectInputEventSynergy(event, cmd, type, false);
    }

    public final void initDoBooleanCommandMethod() {
        try {
            // Looked up only on the MiuiCarService path, so doBooleanCommandMethod stays null on
            // other devices.
            if (miuiCarManagerClass != null && useMiCarService) {
                this.doBooleanCommandMethod = miuiCarManagerClass.getMethod("doBooleanCommand", int.class, int.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "intDoBooleanCommandMethod fail: " + e.getLocalizedMessage());
        }
    }

    public boolean isSysSupportAppWinCastMode() {
        LogUtils.d("Reflector", "mIsSysSupportAppWinCastMode=" + appWindowCastModeSupported);
        return appWindowCastModeSupported;
    }

    public boolean isWifiApEnabled() {
        try {
            if (isWifiApEnabledMethod != null && miuiCarService != null) {
                return (boolean) isWifiApEnabledMethod.invoke(miuiCarService);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "isWifiApEnabled fail: " + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Stores the binder in displayManagerBinder; on failure the field keeps its previous value,
     * which is null at construction.
     */
    public final void prepareBinderOfDisplayManager() {
        try {
            if (serviceManagerClass != null && getServiceMethod != null) {
                displayManagerBinder = (IBinder) getServiceMethod.invoke(serviceManagerClass, "display");
            } else {
                LogUtils.e("Reflector", "mGetService = " + getServiceMethod + ",mServiceManager = " + serviceManagerClass);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "prepareBinderOfDisplayManager:" + e.getMessage());
        }

        LogUtils.d("Reflector", "mDisplayMgrBinder = " + displayManagerBinder);
    }

    public void registerDisplayFoldListener(IDisplayFoldListener listener) {
        try {
            LogUtils.d("Reflector", "===listener=" + listener);
            if (this.registerDisplayFoldListenerMethod != null && this.windowManager != null) {
                this.registerDisplayFoldListenerMethod.invoke(this.windowManager, listener);
            } else {
                LogUtils.e("Reflector", "===mRegisterDisplayFoldListener=" + this.registerDisplayFoldListenerMethod + ",mIWindowManager=" + this.windowManager);
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "registerDisplayFoldListener " + exception.getMessage());
        }
    }

    public boolean registerDisplayWindowListener(IDisplayWindowListener listener) {
        // Starts as true, so the call reports success even when no method or service is available
        // and nothing is registered; only an exception yields false.
        boolean result = true;

        try {
            LogUtils.d("Reflector", "registerDisplayWindowReflect " + listener + "mIsUseMiCarService:" + this.useMiCarService);
            Object service = this.useMiCarService ? this.miuiCarService : this.windowManager;
            if (this.registerDisplayWindowListenerMethod != null && service != null) {
                if (this.useMiCarService) {
                    this.registerDisplayWindowListenerMethod.invoke(service, listener, 1);
                } else {
                    this.registerDisplayWindowListenerMethod.invoke(service, listener);
                }

                LogUtils.d("Reflector", "registerDisplayWindowListener success");
            }
        } catch (Exception e) {
            result = false;
            LogUtils.e("Reflector", "registerDisplayWindowListener error" + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Duplicates are ignored, so each interceptor runs at most once per event.
     */
    public void addInputInterceptor(InputInterceptor interceptor) {
        if (!this.inputInterceptors.contains(interceptor)) {
            this.inputInterceptors.add(interceptor);
        }
    }

    public boolean registerTaskStackListener(ITaskStackListener listener) {
        // Also reports true when nothing is registered. The guard checks the display window
        // register method, not the task stack one.
        boolean result = true;

        try {
            LogUtils.d("Reflector", "registerTaskStackListener " + listener + "mIsUseMiCarService:" + this.useMiCarService);
            Object service = this.useMiCarService ? this.miuiCarService : this.activityTaskManager;
            if (this.registerDisplayWindowListenerMethod != null && service != null) {
                if (this.useMiCarService) {
                    this.registerTaskStackListenerMethod.invoke(service, listener, 1);
                } else {
                    this.registerTaskStackListenerMethod.invoke(service, listener);
                }

                LogUtils.d("Reflector", "registerTaskStackListener success");
            }
        } catch (Exception e) {
            result = false;
            LogUtils.e("Reflector", "registerTaskStackListener error" + e.getLocalizedMessage());
        }

        return result;
    }

    public void removeRotationWatcher(IRotationWatcher watcher) {
        try {
            LogUtils.d("Reflector", "===watcher=" + watcher);
            if (this.removeRotationWatcherMethod != null && this.windowManager != null) {
                this.removeRotationWatcherMethod.invoke(this.windowManager, watcher);
            } else {
                LogUtils.e("Reflector", "===mRemoveWatchRotation=" + this.removeRotationWatcherMethod + ",mIWindowManager=" + this.windowManager);
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "removeRotationWatcherReflect " + exception.getMessage());
        }
    }

    /**
     * The returned boolean only means the command was sent without an exception; the service's
     * result code is logged but not returned.
     */
    public boolean requestDisplayPower(int displayId, int state) {
        try {
            if (this.doCarWithCommandMethod == null) {
                return false;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("displayId", displayId);
            bundle.putInt("state", state);
            bundle.putInt("command", CommandType.requestDisplayPower.ordinal());
            Bundle bundleret = (Bundle) this.doCarWithCommandMethod.invoke(this.miuiCarService, bundle);
            // A missing result key is read as not_impl (0).
            int ret = bundleret.getInt("result", CommandResult.not_impl.ordinal());
            LogUtils.d("Reflector", "requestDisplayPower result=" + ret + ",state=" + state + ",displayId=" + displayId);
        } catch (Exception exception) {
            LogUtils.e("Reflector", "requestDisplayPower error", exception);
            return false;
        }
        return true;
    }

    /**
     * Uses the hidden ScreenCapture API through reflection; on any failure, or when the capture
     * yields no buffer, this returns null.
     */
    public Bitmap screenshot(int width, int height, Display display) {
        if (this.windowManager == null) {
            return null;
        }
        Bitmap bitmap = null;
        // Crop rectangle anchored at the top-left: a width of 1080 and a height of 1920 capture
        // (0,0)-(1080,1920) of the display.
        Rect bounds = new Rect(0, 0, width, height);
        try {
            LogUtils.d("Reflector", "[screenshotU] mIWindowManager:" + this.windowManager);
            Class<?> cScreenCaptureClass = Class.forName("android.window.ScreenCapture");
            Class<?> cCaptureArgsClass = Class.forName("android.window.ScreenCapture$CaptureArgs");
            Class<?> cCaptureArgsBuilderClass = Class.forName("android.window.ScreenCapture$CaptureArgs$Builder");
            Class<?> cScreenCaptureListenerClass = Class.forName("android.window.ScreenCapture$ScreenCaptureListener");
            Class<?> cSynchronousScreenCaptureListenerClass = Class.forName("android.window.ScreenCapture$SynchronousScreenCaptureListener");
            Class<?> cScreenshotHardwareBufferClass = Class.forName("android.window.ScreenCapture$ScreenshotHardwareBuffer");
            //setSourceCrop
            Method setSourceCropMethod = cCaptureArgsBuilderClass
                    .getDeclaredMethod("setSourceCrop", Rect.class);
            Object captureArgsBuilderObj = cCaptureArgsBuilderClass.newInstance();
            //call method
            setSourceCropMethod.invoke(captureArgsBuilderObj, bounds);
            //build CaptureArgs
            Method buildMethod = cCaptureArgsBuilderClass.getDeclaredMethod("build");
            Object captureArgs = buildMethod.invoke(captureArgsBuilderObj);

            //create synchronous ScreenCaptureListener
            Method createSyncCaptureListenerMethod = cScreenCaptureClass.getMethod("createSyncCaptureListener");
            // The synchronous listener makes getBuffer below wait for the capture started by
            // captureDisplay.
            Object surfaceCaptureListener = createSyncCaptureListenerMethod.invoke(null);

            Method captureDisplayMethod = this.windowManager.getClass()
                    .getMethod("captureDisplay", int.class, cCaptureArgsClass, cScreenCaptureListenerClass);
            captureDisplayMethod.invoke(this.windowManager, display.getDisplayId(), captureArgs, surfaceCaptureListener);

            Method getBufferMethod = cSynchronousScreenCaptureListenerClass.getMethod("getBuffer");
            Object sb = getBufferMethod.invoke(surfaceCaptureListener);
            if (sb != null) {
                Method asBitmapMethod = cScreenshotHardwareBufferClass.getMethod("asBitmap");
                bitmap = (Bitmap) asBitmapMethod.invoke(sb);
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "[screenshotU] err:" + exception.getLocalizedMessage());
        }
        return bitmap;
    }

    public void setAppWindowCastWhiteList(Bundle setAppWindowCastWhite) {
        try {
            LogUtils.d("Reflector", "mSetAppWindowCastWhiteList=" + this.setAppWindowCastWhiteListMethod);
            if (this.setAppWindowCastWhiteListMethod != null && this.miuiCarService != null) {
                this.setAppWindowCastWhiteListMethod.invoke(this.miuiCarService, setAppWindowCastWhite);
            }
        } catch (IllegalAccessException e) {
            LogUtils.e("Reflector", "setAppWindowCastWhiteList failed=" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            LogUtils.e("Reflector", "setAppWindowCastWhiteList failed=" + e.getLocalizedMessage());
        } catch (Exception e) {
            LogUtils.e("Reflector", "setAppWindowCastWhiteList failed=" + e.getLocalizedMessage());
        }
    }

    public void setCastingState(int state) {
        try {
            if (setCastingStateMethod != null && miuiCarService != null) {
                setCastingStateMethod.invoke(miuiCarService, state);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "setCastingState fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Overwrites the cache that setMirrorNightModeActivated uses to skip repeated requests; pass
     * -1 to force the next call through.
     */
    public void setNightModeState(int state) {
        nightModeState = state;
    }

    /**
     * Setting a positive id replays a night-mode request that was saved while no display id had
     * been set yet.
     */
    public void setDisplayId(int displayId) {
        LogUtils.d("Reflector", "setDisplayId: " + displayId + ", previous mDisplayId = " + this.displayId);
        this.displayId = displayId;

        // 如果 displayId > 0 且 pendingNightMode 不为 null，说明有被缓存的设置需要重试
        if (displayId > 0 && pendingNightMode != null) {
            LogUtils.d("Reflector", "setDisplayId: retrying pending night mode setting, active = " + pendingNightMode);
            boolean active = pendingNightMode;
            // Cleared before the retry, so the retry can store it again if it is still deferred.
            pendingNightMode = null; // 清除缓存
            setMirrorNightModeActivated(active); // 使用缓存的值重新调用
        }
    }

    public void addThirdCastAppSet(List<String> userWhiteList) {
        try {
            if (addThirdCastAppSetMethod != null && miuiCarService != null) {
                addThirdCastAppSetMethod.invoke(miuiCarService, userWhiteList);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "addThirdCastAppSet fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * nightModeState uses 1 for active and 2 for inactive, with -1 meaning unknown after init. A
     * request that matches the cached state is skipped.
     */
    public void setMirrorNightModeActivated(boolean active) {
        int targetState = active ? 1 : 2;
        try {
            if (nightModeState == targetState) {
                return;
            }

            LogUtils.d("Reflector", "setMirrorNightModeActivated: displayId = " + this.displayId + ", active = " + active);

            // Without a positive display id, the request is held in pendingNightMode until
            // setDisplayId supplies one; only the latest request is kept.
            if (this.displayId <= 0) {
                LogUtils.w("Reflector", "setMirrorNightModeActivated: displayId is 0, saving pending value, active = " + active);
                pendingNightMode = active;
                return;
            }

            if (setMirrorNightModeActivatedMethod != null && activityTaskManager != null) {
                boolean ret = (Boolean) setMirrorNightModeActivatedMethod.invoke(activityTaskManager, this.displayId, active);
                LogUtils.d("Reflector", "day or night invoke: " + ret);
                // The cache is updated whatever the boolean returned by the service, so a failed
                // switch is not retried with the same value.
                nightModeState = targetState;

                pendingNightMode = null;
            } else {
                LogUtils.e("Reflector", "setMirrorNightModeActivated failed: " + "mSetMirrorNightModeActivated = " +
                        setMirrorNightModeActivatedMethod + ", mActivityTaskManager = " + activityTaskManager);
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "setMirrorNightModeActivated:" + exception.getMessage());
        }
    }


    public void cleanThirdCastAppSet() {
        try {
            if (cleanThirdCastAppSetMethod != null && miuiCarService != null) {
                cleanThirdCastAppSetMethod.invoke(miuiCarService);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "cleanThirdCastAppSet fail: " + e.getLocalizedMessage());
        }
    }

    public void setRotationMonitorEnabled(boolean enabled) {
        try {
            if (setRotationMonitorEnabledMethod != null && miuiCarService != null) {
                setRotationMonitorEnabledMethod.invoke(miuiCarService, enabled);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "setRotationMonitorEnabled fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Calls the DisplayManager createVirtualDisplay(String, int, int, int, Surface) overload,
     * where the fourth int is the display to mirror; returns null when that overload is missing or
     * the call fails.
     */
    public VirtualDisplay createRecordVirtualDisplay(String name, int width, int iHeight, int iMirrorDisplayId, Surface surface) {
        LogUtils.d("Reflector", "name=" + name + ",width=" + width + ",iHeight=" + iHeight + ",iMirrorDisplayId=" + iMirrorDisplayId + ",surface=" + surface);
        LogUtils.d("Reflector", "mDisplayManager=" + this.displayManager + ",mCreateRecordVirtualDisplay=" + this.createVirtualDisplayMethod);
        VirtualDisplay virtualDisplay = null;
        if (this.displayManager != null && this.createVirtualDisplayMethod != null) {
            try {
                virtualDisplay = (VirtualDisplay) this.createVirtualDisplayMethod.invoke(this.displayManager, name, width, iHeight, iMirrorDisplayId, surface);
            } catch (Exception e) {
                LogUtils.e("Reflector", "createRecordVirtualDisplay failed=" + e.getLocalizedMessage());
            }
        } else {
            LogUtils.d("Reflector", "mCreateRecordVirtualDisplay is null");
        }

        LogUtils.d("Reflector", "virRet=" + virtualDisplay);
        return virtualDisplay;
    }

    public int setSystemProperty(String key, String value) {
        try {
            LogUtils.d("Reflector", "mSetSystemProperty=" + this.setSystemPropertyMethod);
            if (this.setSystemPropertyMethod != null && this.miuiCarService != null) {
                return (Integer) this.setSystemPropertyMethod.invoke(this.miuiCarService, key, value);
            }
        } catch (IllegalAccessException e) {
            LogUtils.e("Reflector", "setSystemProperty failed=" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            LogUtils.e("Reflector", "setSystemProperty failed=" + e.getLocalizedMessage());
        } catch (Exception e) {
            LogUtils.e("Reflector", "setSystemProperty failed=" + e.getLocalizedMessage());
        }
        // -1 means the method was missing or the call failed; otherwise the service's own integer
        // is returned.
        return -1;
    }

    public int doIntCommand(int number, int displayID) {
        // -1 is returned when the method or service is missing or the call throws.
        int ret = -1;

        try {
            if (this.doIntCommandMethod != null && miuiCarService != null) {
                ret = (Integer) this.doIntCommandMethod.invoke(this.miuiCarService, number, displayID);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "doIntCommandMethod fail: " + e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Calls UsbManager.setCurrentFunctions(long) with 0, which clears the requested USB functions.
     * The context argument is unused.
     */
    public final void setUsbFunction(Context context) {
        try {
            Class<?> cls = Class.forName(usbManager.getClass().getName());
            Class[] paramClasses = new Class[]{Long.TYPE};
            Method mCurrentFunctions = cls.getMethod("setCurrentFunctions", paramClasses);
            mCurrentFunctions.setAccessible(true);
            mCurrentFunctions.invoke(usbManager, 0);
        } catch (Exception e) {
            LogUtils.e("Reflector", "setUsbFunction err=" + e.getLocalizedMessage());
        }

    }

    public void enableImsForDisplayId(int displayId, boolean enable) {
        try {
            if (enableImsForDisplayIdMethod != null && miuiCarService != null) {
                enableImsForDisplayIdMethod.invoke(miuiCarService, displayId, enable);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "enableImsForDisplayId fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * The property is written first, then USB functions are reset; the same sequence is used with
     * "2" to disable.
     */
    public void enableOpenEasy(Context context) {
        setSystemProperty("persist.sys.carlink.openeasy", "1");
        setUsbFunction(context);
    }

    public boolean freezeDisplayRotation(int iDisplayId, int iRotation) {
        LogUtils.d("Reflector", "iDisplayId=" + iDisplayId + ",iRotation=" + iRotation);
        boolean bRet = false;

        try {
            LogUtils.d("Reflector", "mFreezeDisplayRotation=" + this.freezeDisplayRotationMethod);
            if (this.freezeDisplayRotationMethod != null && this.windowManager != null) {
                // Chooses the overload found by initWindowManagerMethods; the three-argument form
                // also takes the caller package name.
                if (this.useCarlinkPackageArg) {
                    this.freezeDisplayRotationMethod.invoke(this.windowManager, iDisplayId, iRotation, "com.miui.carlink");
                } else {
                    this.freezeDisplayRotationMethod.invoke(this.windowManager, iDisplayId, iRotation);
                }

                // True means the call went through, not that the rotation actually changed.
                bRet = true;
            }
        } catch (IllegalAccessException e) {
            LogUtils.e("Reflector", "mFreezeDisplayRotation failed=" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            LogUtils.e("Reflector", "mFreezeDisplayRotation failed=" + e.getLocalizedMessage());
        } catch (Exception e) {
            LogUtils.e("Reflector", "mFreezeDisplayRotation failed=" + e.getLocalizedMessage());
        }

        return bRet;
    }

    public void disableOpenEasy(Context context) {
        setSystemProperty("persist.sys.carlink.openeasy", "2");
        setUsbFunction(context);
    }

    public Object getActivityTaskManager() {
        return this.activityTaskManager;
    }

    public void removeInputInterceptor(InputInterceptor interceptor) {
        this.inputInterceptors.remove(interceptor);
    }

    public void initAddBleCustomConfigMethod() {
        try {
            if (this.miuiCarManagerClass != null) {
                this.addBleCustomConfigMethod = this.miuiCarManagerClass.getMethod("addBleCustomConfig", String.class, ParcelUuid.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getAddBleCustomConfig err=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "===mAddBleCustomConfig=" + this.addBleCustomConfigMethod);
    }

    public void unregisterDisplayFoldListener(IDisplayFoldListener listener) {
        try {
            LogUtils.d("Reflector", "unregisterDisplayFoldListener " + listener);
            if (this.unregisterDisplayFoldListenerMethod != null && this.windowManager != null) {
                this.unregisterDisplayFoldListenerMethod.invoke(this.windowManager, listener);
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "unregisterDisplayFoldListener error" + exception.getLocalizedMessage());
        }
    }

    public final void initAddThirdCastAppSetMethod() {
        try {
            if (this.miuiCarManagerClass != null) {
                this.addThirdCastAppSetMethod = this.miuiCarManagerClass.getMethod("addThirdCastAppSet", List.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getAddThirdCastAppSet fail: " + e.getLocalizedMessage());
        }
    }

    public void unregisterDisplayWindowListener(IDisplayWindowListener listener) {
        try {
            LogUtils.d("Reflector", "unregisterDisplayWindowReflect " + listener + " mIsUseMiCarService:" + this.useMiCarService);
            Object service = this.useMiCarService ? this.miuiCarService : this.windowManager;
            if (this.unregisterDisplayWindowListenerMethod != null && service != null) {
                if (this.useMiCarService) {
                    // On the MiuiCarService path unregistering goes through the register method
                    // with flag 0; the guard still requires unregisterDisplayWindowListenerMethod,
                    // which is only looked up on the window manager path.
                    this.registerDisplayWindowListenerMethod.invoke(service, listener, 0);
                } else {
                    this.unregisterDisplayWindowListenerMethod.invoke(service, listener);
                }

                LogUtils.d("Reflector", "unRegisterDisplayWindowMethod success");
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "unregisterDisplayWindowReflect error " + exception.getLocalizedMessage());
        }
    }

    /**
     * -1 is returned when the method or service is missing or the call fails.
     */
    public int getCastingState() {
        int retState = -1;

        try {
            try {
                if (getCastingStateMethod != null && miuiCarService != null) {
                    retState = (Integer) getCastingStateMethod.invoke(miuiCarService);
                }
            } catch (Exception e) {
                LogUtils.e("Reflector", "getCastingState fail: " + e.getLocalizedMessage());
            }
        } catch (Throwable ignored) {
        }

        return retState;
    }

    public boolean unregisterTaskStackListener(ITaskStackListener listener) {
        // Set to true after the try body even when nothing was called. The guard tests the display
        // window register method.
        boolean result = false;

        try {
            LogUtils.d("Reflector", "unregisterTaskStackListener " + listener + "mIsUseMiCarService:" + this.useMiCarService);
            Object service = this.useMiCarService ? this.miuiCarService : this.activityTaskManager;
            if (this.registerDisplayWindowListenerMethod != null && service != null) {
                if (this.useMiCarService) {
                    // Unregisters by calling the register method with flag 0, as the
                    // MiuiCarService task stack interface has no separate unregister call.
                    this.registerTaskStackListenerMethod.invoke(service, listener, 0);
                } else {
                    this.unregisterTaskStackListenerMethod.invoke(service, listener);
                }

                LogUtils.d("Reflector", "unregisterTaskStackListener success");
            }

            result = true;
        } catch (Exception e) {
            LogUtils.e("Reflector", "unregisterTaskStackListener error" + e.getLocalizedMessage());
        }

        return result;
    }

    public final void initCleanThirdCastAppSetMethod() {
        try {
            if (this.miuiCarManagerClass != null) {
                this.cleanThirdCastAppSetMethod = this.miuiCarManagerClass.getMethod("cleanThirdCastAppSet");
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getCleanThirdCastAppSet fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Command 2 asks for the supported USB-enhance mode; "0" is returned when the method or
     * service is missing or the call fails.
     */
    public String getUsbEnhanceSupportMode() {
        LogUtils.d("Reflector", "usbEnhanceSupportMode");
        String retValue = "0";

        try {
            if (doCarWithCommandMethod != null && miuiCarService != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("command", 2);
                retValue = ((Bundle) doCarWithCommandMethod.invoke(miuiCarService, bundle)).getString("usb_enhance_support_mode", "0");
                LogUtils.d("Reflector", "usbEnhanceSupportMode = " + retValue);
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "mUsbEnhanceSupportMode failed=" + exception);
        }
        return retValue;
    }

    public void initClearBleCustomConfigMethod() {
        try {
            if (this.miuiCarManagerClass != null) {
                this.clearBleCustomConfigMethod = this.miuiCarManagerClass.getMethod("clearBleCustomConfig");
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getClearBleCustomConfig err=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "===mClearBleCustomConfig=" + this.clearBleCustomConfigMethod);
    }

    public void watchRotation(IRotationWatcher watcher, int displayId) {
        try {
            LogUtils.d("Reflector", "===watcher=" + watcher + ",displayId=" + displayId);
            if (this.watchRotationMethod != null && this.windowManager != null) {
                this.watchRotationMethod.invoke(this.windowManager, watcher, displayId);
            } else {
                LogUtils.e("Reflector", "===mWatchRotation=" + this.watchRotationMethod + ",mIWindowManager=" + this.windowManager);
            }
        } catch (Exception exception) {
            LogUtils.e("Reflector", "watchRotationReflect " + exception.getMessage());
        }
    }

    public void initCreateVirtualDisplayMethod(Context context) {
        LogUtils.d("Reflector", "ctx=" + context);
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

        try {
            Class<?> cDisplayClass = DisplayManager.class;
            Class[] paramClasses = new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Surface.class};
            this.createVirtualDisplayMethod = cDisplayClass.getMethod("createVirtualDisplay", paramClasses);
        } catch (Exception e) {
            LogUtils.e("Reflector", "getCreateVirtualDisplayMethod failed=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "mCreateRecordVirtualDisplay=" + this.createVirtualDisplayMethod);
    }

    public IBinder getDisplayManagerBinder() {
        LogUtils.d("Reflector", "mDisplayMgrBinder = " + displayManagerBinder);
        return displayManagerBinder;
    }

    public final void initDoIntCommandMethod() {
        try {
            if (miuiCarManagerClass != null) {
                this.doIntCommandMethod = miuiCarManagerClass.getMethod("doIntCommand", int.class, int.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getDoIntCommandMethod fail: " + e.getLocalizedMessage());
        }
    }

    public void initWindowManagerMethods() {
        try {
            if (this.windowManager == null) {
                return;
            }

            // First tries the signatures without a package name. Any failure, including
            // watchRotation or removeRotationWatcher being absent, falls through to the
            // package-name variants.
            this.useCarlinkPackageArg = false;
            this.watchRotationMethod = this.windowManager.getClass()
                    .getMethod("watchRotation", IRotationWatcher.class, int.class);
            this.removeRotationWatcherMethod = this.windowManager.getClass()
                    .getMethod("removeRotationWatcher", IRotationWatcher.class);
            this.registerDisplayFoldListenerMethod = this.windowManager.getClass()
                    .getMethod("registerDisplayFoldListener", IDisplayFoldListener.class);
            this.unregisterDisplayFoldListenerMethod = this.windowManager.getClass()
                    .getMethod("unregisterDisplayFoldListener", IDisplayFoldListener.class);
            this.freezeDisplayRotationMethod = this.windowManager.getClass()
                    .getMethod("freezeDisplayRotation", int.class, int.class);
            this.thawDisplayRotationMethod = this.windowManager.getClass()
                    .getMethod("thawDisplayRotation", int.class);
        } catch (Exception exception) {
            LogUtils.e("Reflector", "getFreezeDisplayRotation err=" + exception.getLocalizedMessage());

            // fall back to the variants that take the caller package name
            try {
                this.freezeDisplayRotationMethod = this.windowManager.getClass()
                        .getMethod("freezeDisplayRotation", int.class, int.class, String.class);
                this.thawDisplayRotationMethod = this.windowManager.getClass()
                        .getMethod("thawDisplayRotation", int.class, String.class);
                this.registerDisplayFoldListenerMethod = this.windowManager.getClass()
                        .getMethod("registerDisplayFoldListener", IDisplayFoldListener.class);
                this.unregisterDisplayFoldListenerMethod = this.windowManager.getClass()
                        .getMethod("unregisterDisplayFoldListener", IDisplayFoldListener.class);
                // Set only after all four fallback lookups succeed; freezeDisplayRotation reads it
                // to choose between the two-argument and three-argument call.
                this.useCarlinkPackageArg = true;
            } catch (Exception e) {
                LogUtils.e("Reflector", "===getFreezeDisplayRotation err=" + e.getLocalizedMessage());
                this.useCarlinkPackageArg = false;
            }
        }

        LogUtils.d("Reflector", "===mFreezeDisplayRotation=" + this.freezeDisplayRotationMethod);
        LogUtils.d("Reflector", "===mThawDisplayRotation=" + this.thawDisplayRotationMethod);
        LogUtils.d("Reflector", "===mWatchRotation=" + this.watchRotationMethod + ",mRemoveWatchRotation=" + this.removeRotationWatcherMethod);
        LogUtils.d("Reflector", "===mRegisterDisplayFoldListener=" + this.registerDisplayFoldListenerMethod + ",mUnregisterDisplayFoldListener=" + this.unregisterDisplayFoldListenerMethod);
    }

    public final void initGetAppWindowCastWhiteListMethod() {
        try {
            if (this.miuiCarManagerClass != null) {
                this.getAppWindowCastWhiteListMethod = this.miuiCarManagerClass.getMethod("getAppWindowCastWhiteList");
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getGetAppWindowCastWhiteList err=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "===mGetAppWindowCastWhiteList=" + this.getAppWindowCastWhiteListMethod);
    }

    public void initGetServiceMethod() {
        try {
            if (this.serviceManagerClass != null) {
                this.getServiceMethod = this.serviceManagerClass.getMethod("getService", String.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "mGetService err=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "mGetService=" + this.getServiceMethod);
        this.prepareBinderOfDisplayManager();
    }

    public final void initGetSystemPropertyMethod() {
        try {
            if (this.miuiCarManagerClass != null) {
                this.getSystemPropertyMethod = this.miuiCarManagerClass.getMethod("getSystemProperty", String.class, String.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getGetSystemProperty err=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "mGetSystemProperty = " + this.getSystemPropertyMethod);
    }

    public void initRegisterSecureChangedListenerMethod() {
        try {
            if (miuiCarManagerClass != null) {
                registerSecureChangedListenerMethod = miuiCarManagerClass.getMethod("registerSecureChangedListener", ISecureChangedCallback.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "get registerSecureChangedListener method err=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "get registerSecureChangedListener method =" + registerSecureChangedListenerMethod);
    }

    /**
     * Finding setAppWindowCastWhiteList is what marks app-window cast mode as supported;
     * isSysSupportAppWinCastMode just reports this flag.
     */
    public final void initSetAppWindowCastWhiteListMethod() {
        try {
            if (miuiCarManagerClass != null) {
                setAppWindowCastWhiteListMethod = miuiCarManagerClass.getMethod("setAppWindowCastWhiteList", Bundle.class);
                appWindowCastModeSupported = true;
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getSetAppWindowCastWhiteList err=" + e.getLocalizedMessage());
            appWindowCastModeSupported = false;
        }

        LogUtils.d("Reflector", "===mSetAppWindowCastWhiteList=" + this.setAppWindowCastWhiteListMethod + ",mIsSysSupportAppWinCastMode=" + appWindowCastModeSupported);
    }

    public void initSetMirrorNightModeActivatedMethod() {
        try {
            LogUtils.d("Reflector", "mActivityTaskManager:" + this.activityTaskManager);
            if (this.activityTaskManager == null) {
                return;
            }

            this.setMirrorNightModeActivatedMethod = this.activityTaskManager.getClass()
                    .getMethod("setMirrorNightModeActivated", int.class, boolean.class);
            LogUtils.d("Reflector", "mSetMirrorNightModeActivated:" + this.setMirrorNightModeActivatedMethod);
        } catch (Exception exception) {
            LogUtils.e("Reflector", "getSetMirrorNightModeActivated:" + exception.getMessage());
        }
    }

    public final void initSetSystemPropertyMethod() {
        try {
            if (this.miuiCarManagerClass != null) {
                this.setSystemPropertyMethod = this.miuiCarManagerClass.getMethod("setSystemProperty", String.class, String.class);
            }
        } catch (Exception e) {
            LogUtils.e("Reflector", "getSetSystemProperty err=" + e.getLocalizedMessage());
        }

        LogUtils.d("Reflector", "===mSetSystemProperty=" + this.setSystemPropertyMethod);
    }

    public String getSystemProperty(String key, String defValue) {
        try {
            LogUtils.e("Reflector", "mGetSystemProperty=" + this.getSystemPropertyMethod);
            if (this.getSystemPropertyMethod != null && this.miuiCarService != null) {
                return (String) this.getSystemPropertyMethod.invoke(this.miuiCarService, key, defValue);
            }
        } catch (IllegalAccessException e) {
            LogUtils.e("Reflector", "getSystemProperty failed=" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            LogUtils.e("Reflector", "getSystemProperty failed=" + e.getLocalizedMessage());
        } catch (Exception e) {
            LogUtils.e("Reflector", "getSystemProperty failed=" + e.getLocalizedMessage());
        }

        // An empty string is returned on failure rather than defValue, so callers cannot tell a
        // failure from a stored empty value.
        return "";
    }
}
