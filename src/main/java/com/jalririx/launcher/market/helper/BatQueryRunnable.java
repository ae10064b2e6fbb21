/*
 * Sends one batch query to the market's app-info service for every package in
 * AppMarketColumns.allApps. Each app in the reply is cached as Gson JSON in the private
 * "app_market" preferences, keyed by package name. Afterwards the weakly held callback is notified
 * on the main thread. A reply, a service error and an exception thrown by the call all end in the
 * same onResult call, so the callback cannot tell success from failure. It can only re-read the
 * cache. clearCallback lets an owner detach, so that later results reach no one.
 */
package com.jalririx.launcher.market.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.market.bean.AppSimpleData;
import com.jalririx.launcher.market.bean.IntroduceBean;
import com.google.gson.Gson;
import com.xiaomi.market.IQueryAppInfoService;
import com.xiaomi.market.IQueryAppInfoServiceCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.market2.AppMarketColumns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量查询
 */
public class BatQueryRunnable implements Runnable {
    /**
     * One Gson instance, shared by every runnable, serialises the cached entries.
     */
    public static final Gson gson = new Gson();
    public final Bundle queryBundle;
    public final IQueryAppInfoService service;
    /**
     * This list is reused on each run, so run clears it before refilling it. Without the clear,
     * repeated runs would send duplicate package names.
     */
    public final ArrayList<String> packageNames = new ArrayList<>();
    public final SharedPreferences prefs;
    /**
     * Held weakly so that a pending query does not keep its caller alive. A cleared reference
     * makes every notification skip silently.
     */
    public final WeakReference<AppQueryTask.QueryCallback> callbackRef;

    public BatQueryRunnable(Bundle queryBundle, IQueryAppInfoService service, WeakReference<AppQueryTask.QueryCallback> callbackRef) {
        Context context = BaseApplication.getAppContext();
        this.queryBundle = queryBundle;
        this.service = service;
        prefs = context.getSharedPreferences("app_market", Context.MODE_PRIVATE);
        this.callbackRef = callbackRef;
    }

    @Override
    public void run() {
        // Rebuilt from the current AppMarketColumns.allApps on every run, so columns loaded later
        // are included.
        packageNames.clear();
        packageNames.addAll(AppMarketColumns.allApps);
        IQueryAppInfoServiceCallback.Stub callback = new IQueryAppInfoServiceCallback.Stub() {
            @Override
            public void onCall(Bundle result) {
                // "data" holds a JSON array of app records. It is cached before the callback is
                // posted, and apply updates the in-memory preferences at once, so onResult can
                // already read the new entries.
                String data = result.getString("data");
                cacheAppInfos(data);
                // 切回主线程处理回调
                ThreadUtils.postToMainThread(() -> {
                    AppQueryTask.QueryCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onResult();
                    }
                });
            }

            @Override
            public void onError(Bundle errorInfo) {
                // A service error is logged and still reported through onResult, so a waiting
                // caller is never left without a notification.
                int errorCode = errorInfo.getInt("errorCode");
                String errorMsg = errorInfo.getString("message");
                LogUtils.e("MarketRunnable", "onError in get deeplink" + errorCode + " " + errorMsg);
                if (callbackRef != null) {
                    ThreadUtils.postToMainThread(() -> {
                        AppQueryTask.QueryCallback callback = callbackRef.get();
                        if (callback != null) {
                            callback.onResult();
                        }
                    });
                }
            }
        };
        try {
            // The reply arrives later through the callback. An exception thrown by the call,
            // including one caused by a null service, is turned into the same onResult
            // notification.
            service.queryAppInfo(queryBundle, packageNames, callback);
        } catch (Exception e) {
            LogUtils.e("MarketRunnable", "error in queryAppInfo");
            ThreadUtils.postToMainThread(this::notifyCallback);
        }
    }

    // 释放回调
    public void clearCallback() {
        // After clear, get() returns null, so any notification already posted to the main thread
        // is dropped.
        if (callbackRef != null) {
            callbackRef.clear();
        }
    }

    /**
     * Null or empty input writes nothing. Each array element becomes an AppSimpleData stored under
     * its packageName, and a later element with the same name overwrites an earlier one. A missing
     * field becomes "" or 0. A missing detailBrief gives a null object, from which every brief
     * field reads as "" or 0. Malformed JSON stops the loop before apply, so nothing from that
     * response is saved.
     */
    public final void cacheAppInfos(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = prefs.edit();
            JSONArray jsonArray = new JSONArray(responseStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject info = jsonArray.getJSONObject(i);
                String id = optString(info, "packageName");
                String icon = optString(info, "appIcon");
                String name = optString(info, "displayName");
                String version = optString(info, "appVersion");
                String author = optString(info, "appAuthor");
                String permission = optString(info, "appPermissionUrl");
                String privacy = optString(info, "appPrivacyUrl");
                String deepLink = optString(info, "deepLink");
                JSONObject briefInfo = optJsonObject(info, "detailBrief");
                IntroduceBean introduceBean = new IntroduceBean();
                introduceBean.setBriefShow(optString(briefInfo, "briefShow"));
                introduceBean.setPublisherName(optString(briefInfo, "publisherName"));
                introduceBean.setChangeLog(optString(briefInfo, "changeLog"));
                introduceBean.setUpdateTime(optLong(briefInfo, "updateTime"));
                introduceBean.setVersionName(optString(briefInfo, "versionName"));
                introduceBean.setIntroduction(optString(briefInfo, "introduction"));
                AppSimpleData appSimpleData = new AppSimpleData();
                appSimpleData.setId(id);
                appSimpleData.setIcon(icon);
                appSimpleData.setName(name);
                appSimpleData.setVersion(version);
                appSimpleData.setAuthor(author);
                appSimpleData.setPermissionUrl(permission);
                appSimpleData.setPrivacyUrl(privacy);
                appSimpleData.setDeepLink(deepLink);
                appSimpleData.setIntroduce(introduceBean);
                editor.putString(id, gson.toJson(appSimpleData));
            }
            editor.apply();
        } catch (JSONException e) {
            LogUtils.w("MarketRunnable", "error in convert" + e);
        }
    }

    private void notifyCallback() {
        AppQueryTask.QueryCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onResult();
        }
    }

    /**
     * Returns 0 when the object is null, when the key is absent, or when the value cannot be read
     * as a long. A failed read logs both the error and "not has".
     */
    public static long optLong(JSONObject json, String key) {
        long defValue = 0L;
        if (json == null) {
            LogUtils.e("MarketRunnable", "trg get from null");
            return defValue;
        }
        if (json.has(key)) {
            try {
                return json.getLong(key);
            } catch (JSONException e) {
                LogUtils.e("MarketRunnable", "error in get " + key);
            }
        }
        LogUtils.e("MarketRunnable", "not has " + key);
        return defValue;
    }

    /**
     * Same fallback rules as optLong, with "" as the default value.
     */
    public static String optString(JSONObject json, String key) {
        String defValue = "";
        if (json == null) {
            LogUtils.e("MarketRunnable", "trg get from null");
            return defValue;
        }
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                LogUtils.e("MarketRunnable", "error in get " + key);
            }
        }
        LogUtils.e("MarketRunnable", "not has " + key);
        return defValue;
    }

    /**
     * Returns null instead of a default. The optString and optLong calls that follow accept a null
     * object and fall back to their defaults.
     */
    public static JSONObject optJsonObject(JSONObject json, String key) {
        if (json == null) {
            LogUtils.e("MarketRunnable", "trg get from null");
            return null;
        }
        if (json.has(key)) {
            try {
                return json.getJSONObject(key);
            } catch (JSONException e) {
                LogUtils.e("MarketRunnable", "error in get " + key);
            }
        }
        LogUtils.e("MarketRunnable", "not has " + key);
        return null;
    }
}
