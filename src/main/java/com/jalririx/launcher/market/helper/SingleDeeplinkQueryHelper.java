/*
 * Asks the market service for the deeplink of a single package. The listener always receives the
 * package name with either the deeplink or "". Parse failures, service errors and exceptions from
 * the call are delivered on the main thread. When no service is available, the listener is called
 * right away on the caller's thread. The remote call itself runs as a task submitted through
 * ThreadUtils.
 */
package com.jalririx.launcher.market.helper;

import android.os.Bundle;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.market.IQueryAppInfoService;
import com.xiaomi.market.IQueryAppInfoServiceCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback4.StringPairListener;

/**
 * 简易的单一查询用于获取单一deeplink
 */
public class SingleDeeplinkQueryHelper {
    public static void queryDeeplink(String packageName, StringPairListener listener) {
        IQueryAppInfoService service = QueryServiceHolder.getService();
        if (service == null) {
            LogUtils.e("SingleDeeplinkQueryHelper", "lost service");
            listener.accept(packageName, "");
            return;
        }
        Bundle queryBundle = new Bundle();
        // The caller's package name and signature go with the query so the service can identify
        // the caller.
        queryBundle.putString("callerPackage", BaseApplication.getAppContext().getPackageName());
        queryBundle.putString("appSignature", MarketDataManager.getAppSignature());
        ArrayList<String> packageNames = new ArrayList<>(1);
        packageNames.add(packageName);
        IQueryAppInfoServiceCallback callback = new IQueryAppInfoServiceCallback.Stub() {
            @Override
            public void onCall(Bundle result) {
                String response = result.getString("data");
                try {
                    JSONArray result2 = new JSONArray(response);
                    // Only the first record is read. An empty array, or a record without
                    // "deepLink", throws and is reported as "".
                    JSONObject info = result2.getJSONObject(0);
                    String deeplink = info.getString("deepLink");
                    ThreadUtils.postToMainThread(() -> listener.accept(packageName, deeplink));
                } catch (JSONException e) {
                    ThreadUtils.postToMainThread(() -> {
                        LogUtils.e("SingleDeeplinkQueryHelper", "error in parse deeplink for " + packageName);
                        listener.accept(packageName, "");
                    });
                }
            }

            @Override
            public void onError(Bundle errorInfo) {
                // The error details are read inside the main-thread task, just before the listener
                // is given "".
                ThreadUtils.postToMainThread(() -> {
                    int errorCode = errorInfo.getInt("errorCode");
                    String errorMsg = errorInfo.getString("message");
                    LogUtils.e("SingleDeeplinkQueryHelper", "onError in get deeplink; " + errorCode + " " + errorMsg);
                    listener.accept(packageName, "");
                });
            }
        };
        // The callback is built on the caller's thread, and the binder call is made from the
        // submitted task.
        ThreadUtils.submitTask(() -> queryService(service, queryBundle, packageNames, callback, listener, packageName));
    }

    /**
     * A reply is reported through the callback. An exception from the call is turned into a
     * failure with "" on the main thread.
     */
    public static void queryService(IQueryAppInfoService service, Bundle queryBundle, ArrayList<String> packageNames,
                                    IQueryAppInfoServiceCallback callback, StringPairListener listener, String packageName) {
        try {
            service.queryAppInfo(queryBundle, packageNames, callback);
        } catch (Exception e) {
            ThreadUtils.postToMainThread(() -> {
                notifyFailure(listener, packageName);
            });
        }
    }

    public static void notifyFailure(StringPairListener listener, String packageName) {
        LogUtils.e("SingleDeeplinkQueryHelper", "error in get deeplink");
        listener.accept(packageName, "");
    }
}
