/*
 * Connects to a system window service by reflection and forwards connect and disconnect
 * notifications to it. initService looks up a binder by name through the hidden ServiceManager
 * class and wraps it with the stub's asInterface, storing the proxy in service. Both notification
 * methods then call methods on that proxy by name. onProjectionConnected runs initService lazily,
 * but onProjectionDisconnected does not. release sends a disconnect, clears the shared fields and
 * drops the singleton, so the next getInstance builds a new object.
 */
package com.jalririx.common.utils;

import android.os.Binder;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final public class AppSwitchManager {

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    public static volatile AppSwitchManager instance;

    public static AppSwitchManager getInstance() {
        if (instance == null) {
            synchronized (AppSwitchManager.class) {
                if (instance == null) {
                    instance = new AppSwitchManager();
                }
            }
        }
        return instance;
    }

    public Object service;
    public IBinder token;

    public void release() {
        // This runs before service is cleared, because onProjectionDisconnected returns false once
        // service is null.
        if (!onProjectionDisconnected("com.miui.carlink")) {
            Logger.logError("MiuiEmbeddingWindow", "onProjectionDisconnected failed");
        }
        if (service != null) {
            service = null;
        }
        if (token != null) {
            token = null;
        }
        // After this, getInstance creates a fresh manager that has no service and no token.
        instance = null;
    }

    public boolean isServiceConnected() {
        return service != null;
    }

    /**
     * init the IBinder for embedding function, When you call onProjectionConnected
     * or onProjectionDisconnected, you need to initial the IBinder first
     */
    public void initService() {
        Logger.logDebug("MiuiEmbeddingWindow", "init enter");
        // The early return keeps repeated calls from resolving and wrapping the binder again.
        if (service != null) {
            Logger.logDebug("MiuiEmbeddingWindow", "service has been initiated");
            return;
        }

        try {
            // 反射获取服务管理类
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getDeclaredMethod("getService", String.class);

            // 获取嵌入式服务
            Class<?> embeddingWindowStubClass = Class.forName("com.miui.window.IMiuiEmbeddingWindow$Stub");
            Method asInterfaceMethod = embeddingWindowStubClass.getDeclaredMethod("asInterface", IBinder.class);
            // If nothing is registered under that name, getService yields null, and the generated
            // asInterface passes null through, so the check below logs the failure.
            service = asInterfaceMethod.invoke(null, (IBinder) getServiceMethod.invoke(null, "miui_embedding_window_projection"));

            if (service == null) {
                Logger.logError("MiuiEmbeddingWindow", "init failed");
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException |
                 IllegalAccessException e) {
            // Only reflective failures are caught here, and they leave service null. A later
            // onProjectionConnected retries the lookup, while isServiceConnected keeps reporting
            // false.
            Logger.logError("MiuiEmbeddingWindow", e.toString());
        }
    }

    /**
     * On System UI on car receive when miui carlink open
     *
     * @param packageName the package name to register the projection for
     */
    public boolean onProjectionConnected(String packageName) {
        if (service == null) {
            initService();
        }

        if (service != null) {
            try {
                // create ibinder
                token = new Binder();
                // The token is replaced before the call, so it holds the newest Binder even when
                // the invoke below throws.
                Method method = service.getClass().getDeclaredMethod("onProjectionConnected", String.class, IBinder.class);
                Boolean result = (Boolean) method.invoke(service, packageName, token);
                // A null Boolean counts as false. Exceptions fall through to the final return
                // false.
                return result != null ? result : false;
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                Logger.logError("MiuiEmbeddingWindow", e.toString());
            }
        } else {
            Logger.logError("MiuiEmbeddingWindow", "onProjectionConnected failed due to null mService");
        }

        return false;
    }

    /**
     * On System UI on car receive when carlink disconnected
     *
     * @param packageName chose the string which you use to onProjectionConnected
     */
    public boolean onProjectionDisconnected(String packageName) {
        // No lazy init happens here, so a disconnect before any successful init or connect just
        // logs and returns false.
        if (service != null) {
            try {
                Method method = service.getClass().getDeclaredMethod("onProjectionDisconnected", String.class);
                Boolean result = (Boolean) method.invoke(service, packageName);
                return result != null ? result : false;
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                Logger.logError("MiuiEmbeddingWindow", e.toString());
            }
        } else {
            Logger.logError("MiuiEmbeddingWindow", "onProjectionConnected failed due to null mService");
        }

        return false;
    }

}
