/*
 * Chooses which packages from NeedQueryPackageH get their app data loaded, keeping only those
 * named in a whitelist. The whitelist comes from the cached cloud-control config filtered by the
 * car's drive mode. When that yields nothing, it comes from a fresh cloud-control request instead,
 * and it falls back to Constants.DEFAULT_APP_WHITE_ITEMS. Every path ends in deliverShrinkResult
 * calling helper.loadAppData; after a network request that happens on the main thread, otherwise
 * on the caller's thread.
 */
package com.jalririx.launcher.market.helper;

import android.content.Context;

import galdera.GaldeRaManager;

import pelvibex.PelviBexManager;
import syvetro.PelviBexCallback;
import syvetro.PelviBexRequester;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ConnectionTypeUtil;
import com.jalririx.common.utils.ListUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.wireless.bt.BtDeviceInfo;

import alraren.ClientInfoHub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import marketapps.NeedQueryPackageH;

public class MarketCloudUtil {
    public static void fetchShrinkList(MarketDataHelper helper) {
        String deviceType;
        String packageName;
        // The device type and package name come from whichever connection is active; they select
        // the drive mode and the default-config shortcut below.
        if (ConnectionTypeUtil.isCarlink()) {
            deviceType = BtDeviceInfo.getDeviceType();
            packageName = BtDeviceInfo.getPackageName();
        } else if (ConnectionTypeUtil.isGaldera()) {
            deviceType = GaldeRaManager.getInstance().getDeviceType();
            packageName = GaldeRaManager.getInstance().getPackageName();
            // On the isGaldera connection, a missing device type is replaced by the package name.
            deviceType = deviceType != null ? deviceType : packageName;
        } else if (ConnectionTypeUtil.isAlraRen()) {
            deviceType = ClientInfoHub.getInstance().getDeviceType();
            packageName = ClientInfoHub.getInstance().getPackageName();
        } else {
            packageName = deviceType = "";
        }
        // Packages listed in the default config skip cloud control; a null config sends
        // filterShrinkList straight to the default whitelist.
        if (BaseApplication.getDefaultConfigPackages().contains(packageName)) {
            filterShrinkList(null, deviceType, helper);
            return;
        }
        Context context = BaseApplication.getAppContext();
        PelviBexBean pelviBexBean =
            PelviBexManager.getInstance().getPelviBexBean();
        List<AppWhiteItem> filteredAppWhiteList = null;
        // The cached config is used only if it has a non-empty whitelist, filtered for the drive
        // mode of this device type.
        if (pelviBexBean != null && !ListUtils.isEmpty(pelviBexBean.getAppWhiteList())) {
            String deviceType2 = deviceType;
            int driveMode = WorkModeHelper.getInstance().getCarWorkMode(context, deviceType2);
            filteredAppWhiteList = CarThirdAppsManager.getDefaultInstance().filterAppWhiteList(
                pelviBexBean.getAppWhiteList(), driveMode);
        }
        // A cached whitelist that filters down to nothing triggers a network request rather than
        // the defaults.
        if (!ListUtils.isEmpty(filteredAppWhiteList)) {
            deliverShrinkResult(filteredAppWhiteList, helper);
        } else {
            Map<String, String> headerMap = new HashMap<>();
            // The version header carries the app's version on Android V or later and a fixed value
            // otherwise.
            if (CastController.isAndroidVOrAbove()) {
                headerMap.put("uCarAppVersion", AppUtils.getAppVersion(context));
            } else {
                headerMap.put("uCarAppVersion", "999999999");
            }
            String carDeviceType = deviceType;
            // Both outcomes hop to the main thread and go through filterShrinkList, so a failed
            // request ends with the default whitelist.
            PelviBexRequester.getInstance().request(headerMap,
                "https://cloud.example/api/getConfig", new PelviBexCallback<PelviBexBean>() {
                    @Override
                    public void onError() {
                        LogUtils.warning("MarketCloudUtil", "requestPelviBex onFailed");
                        ThreadUtils.postToMainThread(() -> {
                            applyPelviBex(null, carDeviceType, helper);
                        });
                    }

                    @Override
                    public void onSuccess(PelviBexBean data) {
                        LogUtils.debug("MarketCloudUtil", "requestPelviBex onSuccess");
                        ThreadUtils.postToMainThread(() -> {
                            applyPelviBex(data, carDeviceType, helper);
                        });
                    }
                });
        }
    }

    public static void applyPelviBex(PelviBexBean data, String carDeviceType, MarketDataHelper helper) {
        filterShrinkList(data, carDeviceType, helper);
    }

    public static void filterShrinkList(PelviBexBean data, String carDeviceType, MarketDataHelper helper) {
        Context context = BaseApplication.getAppContext();
        List<AppWhiteItem> appWhiteItems = null;
        if (data != null && data.getAppWhiteList() != null) {
            int driveMode = WorkModeHelper.getInstance().getCarWorkMode(context, carDeviceType);
            appWhiteItems = CarThirdAppsManager.getDefaultInstance().filterAppWhiteList(
                data.getAppWhiteList(), driveMode);
            if (!ListUtils.isEmpty(appWhiteItems)) {
                deliverShrinkResult(appWhiteItems, helper);
                return;
            }
        }
        // Reached when there is no config, no whitelist, or nothing survives the drive-mode
        // filter.
        deliverShrinkResult(Arrays.asList(Constants.DEFAULT_APP_WHITE_ITEMS), helper);
    }

    public static void deliverShrinkResult(List<AppWhiteItem> appWhiteItems, MarketDataHelper helper) {
        LogUtils.info("MarketCloudUtil", "shrinkOver");
        ArrayList<String> whiteList = new ArrayList<>();
        for (AppWhiteItem item : appWhiteItems) {
            whiteList.add(item.getPackageName());
        }
        // The query list is the package list minus everything not whitelisted, keeping the list's
        // order: with packages a, b, c and whitelist b, x, shrinkList is a, c and queryList is b.
        // Packages found only in the whitelist are never added.
        ArrayList<String> shrinkList = new ArrayList<>(NeedQueryPackageH.packageNames);
        ArrayList<String> queryList = new ArrayList<>(NeedQueryPackageH.packageNames);
        shrinkList.removeAll(whiteList);
        queryList.removeAll(shrinkList);
        helper.loadAppData(queryList);
    }
}
