/*
 * Starts and stops Wi-Fi tethering by calling hidden platform methods through reflection, and
 * reports success as a boolean instead of throwing. startTethering picks a path by SDK level: on
 * Android 11 and later startTetheringApi30 drives TetheringManager with a dynamic-proxy callback.
 * Before that, startTetheringApi26 pulls the service object out of ConnectivityManager and hands
 * it to startTetheringReflective, which tries two method signatures. stopTethering is a single
 * reflective call, and every reflective failure is logged and turned into false.
 */
package com.jalririx.common.utils;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.RequiresApi;

import com.jalririx.common.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

public class ConnectivityManagerReflector {
    private static final String TAG = "ConMgrReflector";

    public ConnectivityManagerReflector() {
    }

    /**
     * Ignores its argument, even null, and reports support unconditionally.
     */
    public static boolean isTetheringSupported(WifiManager wifiManager) {
        return true;
    }

    /**
     * Tries startTethering(int, ResultReceiver, boolean) on the given service object first. The
     * four-argument form with a package name is tried only when that lookup failed, so if the
     * three-argument method exists but its invocation throws, the result is false with no second
     * attempt. Returns true when either invocation returns normally.
     */
    public static boolean startTetheringReflective(Object mService,
                                                   int type, ResultReceiver receiver,
                                                   boolean showProvisioningUi,
                                                   String packageName) {
        boolean ret1 = true;
        Method startTethering = null;
        try {
            Class[] params = {int.class, ResultReceiver.class, boolean.class};
            startTethering = mService.getClass().getMethod("startTethering", params);
            startTethering.setAccessible(true);
            startTethering.invoke(mService, type, receiver, showProvisioningUi);
        } catch (NoSuchMethodException e) {
            LogUtils.warn(TAG, "NoSuchMethodException:startTethering params 3");
            ret1 = false;
        } catch (IllegalAccessException e) {
            LogUtils.error(TAG, "IllegalAccessException", e);
            ret1 = false;
        } catch (InvocationTargetException e) {
            LogUtils.error(TAG, "InvocationTargetException", e);
            ret1 = false;
        }

        // the three-argument variant is missing, try the variant that also takes a package name
        if (startTethering == null) {
            try {
                Class[] params = {int.class, ResultReceiver.class, boolean.class, String.class};
                startTethering = mService.getClass().getMethod("startTethering", params);
                startTethering.setAccessible(true);
                startTethering.invoke(mService, type, receiver,
                        showProvisioningUi, packageName);
                return true;
            } catch (NoSuchMethodException e) {
                LogUtils.warn(TAG, "NoSuchMethodException:startTethering params 4");
            } catch (IllegalAccessException e) {
                LogUtils.error(TAG, "IllegalAccessException", e);
            } catch (InvocationTargetException e) {
                LogUtils.error(TAG, "InvocationTargetException", e);
            }
        }

        return ret1;
    }

    /**
     * On Android 11 and later the type, showProvisioningUi and caller arguments are not used,
     * because the Api30 path always requests the Wi-Fi tethering type.
     */
    public static boolean startTethering(ConnectivityManager connectivityManager,
                                         int type, boolean showProvisioningUi,
                                         String caller) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return startTetheringApi30();
        }

        // before android 11, start tethering through the service held by ConnectivityManager
        return startTetheringApi26(connectivityManager, type,
                showProvisioningUi, caller);
    }

    /**
     * Reads the private mService field of this ConnectivityManager and forwards it to
     * startTetheringReflective with a receiver that only logs, so the asynchronous result code
     * appears nowhere but the log. A missing or inaccessible field gives false before any call is
     * attempted.
     */
    public static boolean startTetheringApi26(ConnectivityManager connectivityManager,
                                              int type, boolean showProvisioningUi,
                                              String caller) {
        boolean ret = true;
        try {
            Field fieldSet = connectivityManager.getClass().getDeclaredField("mService");
            fieldSet.setAccessible(true);
            Object mService = fieldSet.get(connectivityManager);
            // With a null handler, onReceiveResult runs on whichever thread sends the result.
            ResultReceiver receiver = new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    LogUtils.d(TAG, "startTetheringApi26: resultCode = " + resultCode);
                }
            };
            ret = startTetheringReflective(mService, type,
                    receiver, showProvisioningUi, caller);
        } catch (NoSuchFieldException e) {
            LogUtils.error(TAG, "NoSuchFieldException", e);
            ret = false;
        } catch (IllegalAccessException e) {
            LogUtils.error(TAG, "IllegalAccessException", e);
            ret = false;
        }
        LogUtils.d(TAG, "startTetheringApi30");
        return ret;
    }

    /**
     * Reads the Wi-Fi type value from ConnectivityManager.TETHERING_WIFI, takes the internal
     * direct executor, and invokes TetheringManager.startTethering(int, Executor,
     * StartTetheringCallback) on the TetheringManager system service. True means only that the
     * call returned without throwing. Whether tethering actually started arrives later through the
     * proxy callback, which only logs it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean startTetheringApi30() {
        boolean ret = true;
        try {
            Field fieldTetheringWifi = ConnectivityManager.class.getDeclaredField("TETHERING_WIFI");
            fieldTetheringWifi.setAccessible(true);
            int TETHERING_WIFI = fieldTetheringWifi.getInt(null);

            // Get executor from internal ConcurrentUtils
            Class<?> ConcurrentUtils = Class.forName("com.android.internal.util.ConcurrentUtils");
            Field fieldDIRECT_EXECUTOR = ConcurrentUtils.getDeclaredField("DIRECT_EXECUTOR");
            fieldDIRECT_EXECUTOR.setAccessible(true);
            Executor DIRECT_EXECUTOR = (Executor) fieldDIRECT_EXECUTOR.get(null);

            Class<?> TetheringManager = Class.forName("android.net.TetheringManager");
            Class<?> StartTethering = Class.forName("android.net.TetheringManager$StartTetheringCallback");

            Method mStartTethering = TetheringManager.getDeclaredMethod("startTethering",
                    int.class, Executor.class, StartTethering);
            mStartTethering.setAccessible(true);

            // InvocationHandler Proxy
            Object tetheringCallbackProxy = null;
            // A failure here is only logged, and the invocation below still runs with a null
            // callback.
            try {
                tetheringCallbackProxy = Proxy.newProxyInstance(
                        BaseApplication.getAppContext().getClassLoader(),
                        new Class[]{StartTethering}, new TetheringCallbackHandler());
            } catch (Exception e) {
                LogUtils.error(TAG, "get tetheringCallbackProxy Exception", e);
            }

            // start Tethering
            Object tetheringManager = BaseApplication.getAppContext().getSystemService(TetheringManager);
            mStartTethering.invoke(tetheringManager, TETHERING_WIFI, DIRECT_EXECUTOR, tetheringCallbackProxy);

            LogUtils.d(TAG, "startTetheringApi30");
        } catch (NoSuchMethodException e) {
            ret = false;
            LogUtils.error(TAG, "NoSuchMethodException", e);
        } catch (ClassNotFoundException e) {
            ret = false;
            LogUtils.error(TAG, "ClassNotFoundException", e);
        } catch (NoSuchFieldException e) {
            ret = false;
            LogUtils.error(TAG, "NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            ret = false;
            LogUtils.error(TAG, "IllegalAccessException", e);
        } catch (InvocationTargetException e) {
            ret = false;
            LogUtils.error(TAG, "InvocationTargetException", e);
        } catch (Exception e) {
            ret = false;
            LogUtils.error(TAG, "Exception", e);
        }

        return ret;
    }

    /**
     * Answers every method called on the StartTetheringCallback proxy. The started and failed
     * callbacks are matched by method name and logged, every other call passes silently, and each
     * call returns Boolean true.
     */
    public static class TetheringCallbackHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method != null && method.getName().equals("onTetheringFailed")) {
                LogUtils.warn(TAG, "startTetheringApi30 onTetheringFailed");
            }

            if (method != null && method.getName().equals("onTetheringStarted")) {
                LogUtils.warn(TAG, "startTetheringApi30 onTetheringStarted");
            }
            return true;
        }

        /**
         * Private, but the enclosing class can still construct it, as startTetheringApi30 does.
         */
        private TetheringCallbackHandler() {
        }
    }

    /**
     * Looks up stopTethering(int) among ConnectivityManager's public methods and invokes it on the
     * given instance. The result starts false and becomes true only once the invocation returns
     * normally, so a missing method or a thrown exception gives false.
     */
    public static boolean stopTethering(ConnectivityManager connectivityManager, int type) {
        boolean rutVal = false;
        try {
            Method stopTethering = ConnectivityManager.class.getMethod("stopTethering", int.class);
            stopTethering.setAccessible(true);
            stopTethering.invoke(connectivityManager, type);
            rutVal = true;
        } catch (NoSuchMethodException e) {
            LogUtils.error(TAG, "NoSuchMethodException", e);
        } catch (IllegalAccessException e) {
            LogUtils.error(TAG, "IllegalAccessException", e);
        } catch (InvocationTargetException e) {
            LogUtils.error(TAG, "InvocationTargetException", e);
        }

        return rutVal;
    }
}
