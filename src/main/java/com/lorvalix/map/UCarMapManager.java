/*
 * Single process-wide entry point that answers map-app queries by package name. It routes one
 * package to baiduReader and the other to gaodeReader, and gives a negative or null answer for any
 * app that is not running. Slow reads run on TaskExecutor: checkNavOn posts its result through the
 * caller's Handler, while commuter-address requests pass the callback on to gaodeReader. onBrideRa
 * and onCarDisconnect turn the map client service and baiduReader's nav receiver on and off as a
 * pair, and release drops the listener and gaodeReader's callback.
 */
package com.lorvalix.map;

import android.content.Context;
import android.os.Handler;

import com.jalririx.common.utils.LogUtils;
import com.lorvalix.map.reader.BaiduMapReader;

import appstate.AppRunningChecker;
import executor.TaskExecutor;
import com.jalririx.common.utils.LogUtils;
import mapclient.MapClientManager;
import app.rendavik.MapAppConnector;
import app.rendavik.MapReader;

/**
 * 地图数据读取分发类
 * <p>
 * 对外提供回调接口 {@link #setListener(UCarMapListener)},
 * 用于地图导航数据传递
 */
public final class UCarMapManager {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built manager; only the
     * first context passed to getInstance is ever used.
     */
    public static volatile UCarMapManager mapManager;
    private static final String TAG = "UCarMapManager";

    public Context mContext;

    public BaiduMapReader baiduReader;
    public MapReader gaodeReader;
    public UCarMapListener listener;

    public static UCarMapManager getInstance(Context context) {
        // 双重检查锁定的单例
        if (mapManager == null) {
            synchronized (UCarMapManager.class) {
                if (mapManager == null) {
                    mapManager = new UCarMapManager(context);
                }
            }
        }
        return mapManager;
    }

    public UCarMapManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold a shorter-lived
        // one, falling back to the given context when that returns null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        baiduReader = new BaiduMapReader(mContext);
        gaodeReader = new MapReader(mContext, "com.autonavi.minimap");
        LogUtils.info(TAG, "UCarMapManager init");
    }

    /**
     * 释放监听及地图回调
     */
    public void release() {
        listener = null;
        if (gaodeReader != null) {
            gaodeReader.releaseCallback();
        }
    }

    /**
     * 请求地图常用地址
     *
     * @param pkg      包名
     * @param callback 地址信息结果回调，应用未运行时回调null
     */
    public void requestCommuterAddress(String pkg, MapAppConnector.ResultCallback callback) {
        // When the app is not running the call ends at once, and the callback, if given, receives
        // null on the calling thread.
        if (!AppRunningChecker.isAppRunning(mContext, pkg)) {
            LogUtils.warn(TAG, "gaodeMapisNavOn() --> false, app is not running " + pkg);
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        // Only the gaodeReader package is served; any other running package returns without ever
        // invoking callback.
        switch (pkg) {
            case "com.autonavi.minimap":
                TaskExecutor.getInstance().execute(() -> deliverCommuterResult(callback));
                break;
            default:
                break;
        }
    }

    private void deliverCommuterResult(MapAppConnector.ResultCallback callback) {
        // Passes callback to gaodeReader to deliver the result; release calls releaseCallback on
        // the same reader.
        gaodeReader.registerCallback(callback);
    }

    /**
     * 获取常用地址实时数据
     *
     * @return 是否存在家、公司
     */
    public boolean[] hasCommuterAddress2(String pkg) {
        if (!AppRunningChecker.isAppRunning(mContext, pkg)) {
            LogUtils.warn(TAG, "hasCommuterAddress() --> false, app is not running " + pkg);
            // The pair {false, false} means neither address exists, the same answer given for
            // unsupported packages.
            return new boolean[]{false, false};
        }

        switch (pkg) {
            case "com.baidu.BaiduMap":
                return baiduReader.getStatusArray();
            case "com.autonavi.minimap":
                return gaodeReader.hasAddresses();
            default:
                return new boolean[]{false, false};
        }
    }

    /**
     * 判断目标应用是否正处于导航状态
     *
     * @param pkg      目标应用的包名
     * @param callback 结果回调
     * @param handler 结果回调所在线程的handler
     */
    public void checkNavOn(String pkg, NavStateCallback callback, Handler handler) {
        // callback must be non-null. For a package that is not running or not supported it is
        // called synchronously on the caller's thread; only the baiduReader path goes through
        // handler.
        if (!AppRunningChecker.isAppRunning(mContext, pkg)) {
            LogUtils.warn(TAG, "isNavOn() --> false, app is not running " + pkg);
            callback.onResult(false);
            return;
        }

        switch (pkg) {
            case "com.baidu.BaiduMap":
                TaskExecutor.getInstance().execute(() -> postNavState(handler, callback));
                break;
            default:
                callback.onResult(false);
                break;
        }
    }

    private void postNavState(Handler handler, NavStateCallback callback) {
        // Runs on the executor thread, and the value is captured before posting, so the callback
        // sees the state as it was when read.
        boolean isNavOn = baiduReader.isNavOn2();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(isNavOn);
            }
        });
    }

    public interface NavStateCallback {
        void onResult(boolean isNavOn);
    }

    public void onBrideRa(Context context) {
        // Pairs with onCarDisconnect, which disables the same service and unregisters the same
        // receiver.
        MapClientManager.getInstance().setServiceEnabled(context, true);
        baiduReader.registerNavReceiver();
        LogUtils.info(TAG, "onBrideRa");
    }

    public void onCarDisconnect(Context context) {
        MapClientManager.getInstance().setServiceEnabled(context, false);
        baiduReader.unregisterNavReceiver();
    }

    public UCarMapListener getListener() {
        return listener;
    }

    public void setListener(UCarMapListener listener) {
        LogUtils.d(TAG, "setUCarMapListener uCarMapListener=" + listener);
        // Stored as given; passing null clears it, just as release does.
        this.listener = listener;
    }


}
