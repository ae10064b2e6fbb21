/*
 * Chooses which packages from AppMarketColumns.allApps get their app data loaded, keeping only those
 * named in a whitelist. The whitelist comes from the cached cloud-control config filtered by the
 * car's drive mode. When that yields nothing, it comes from a fresh cloud-control request instead,
 * and it falls back to Constants.musicAppItems. Every path ends in deliverShrinkResult
 * calling helper.load; after a network request that happens on the main thread, otherwise
 * on the caller's thread.
 */
package com.jalririx.launcher.market.helper;

import android.content.Context;

import app.galdera.GalderaProxy;

import pelvibex.ConnectionManager;
import app.pelvibex.PelviBexRepository;
import app.pelvibex.ResultCallback;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ConnectionTypeUtil;
import com.market.sdk.utils.CollectionUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;

import app.carlink3.AlraRenProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.market2.AppMarketColumns;

public class MarketCloudUtil {
    public static void requestPelviBex(MarketDataManager helper) {
        String deviceType;
        String packageName;
        // The device type and package name come from whichever connection is active; they select
        // the drive mode and the default-config shortcut below.
        if (ConnectionTypeUtil.isCarlink()) {
            deviceType = BleBeaconInfo.currentDeviceIdAgain();
            packageName = BleBeaconInfo.currentLocalName();
        } else if (ConnectionTypeUtil.isGaldera()) {
            deviceType = GalderaProxy.getInstance().getCurrentDeviceId();
            packageName = GalderaProxy.getInstance().getDisplayName();
            // On the isGaldera connection, a missing device type is replaced by the package name.
            deviceType = deviceType != null ? deviceType : packageName;
        } else if (ConnectionTypeUtil.isAlraRen()) {
            deviceType = AlraRenProxy.getInstance().getDeviceName();
            packageName = AlraRenProxy.getInstance().getCurrentDeviceName();
        } else {
            packageName = deviceType = "";
        }
        // Packages listed in the default config skip cloud control; a null config sends
        // filterShrinkList straight to the default whitelist.
        if (BaseApplication.getCarModels().contains(packageName)) {
            filterShrinkList(null, deviceType, helper);
            return;
        }
        Context context = BaseApplication.getAppContext();
        PelviBexBean pelviBexBean =
            ConnectionManager.getInstance().getPelviBexBean();
        List<AppWhiteItem> filteredAppWhiteList = null;
        // The cached config is used only if it has a non-empty whitelist, filtered for the drive
        // mode of this device type.
        if (pelviBexBean != null && !CollectionUtils.isEmpty(pelviBexBean.getAppWhiteList())) {
            String deviceType2 = deviceType;
            int driveMode = WorkModeHelper.getInstance().getWorkModeOfCar(context, deviceType2);
            CarThirdAppsManager.getNormalInstance().initWhiteList(pelviBexBean.getAppWhiteList());
            filteredAppWhiteList = CarThirdAppsManager.getNormalInstance().getAppListByMode(driveMode);
        }
        // A cached whitelist that filters down to nothing triggers a network request rather than
        // the defaults.
        if (!CollectionUtils.isEmpty(filteredAppWhiteList)) {
            deliverShrinkResult(filteredAppWhiteList, helper);
        } else {
            Map<String, String> headerMap = new HashMap<>();
            // The version header carries the app's version on Android V or later and a fixed value
            // otherwise.
            if (CastController.isAndroidVOrAbove()) {
                headerMap.put("uCarAppVersion", TaskUtils.getAppVersion(context));
            } else {
                headerMap.put("uCarAppVersion", "999999999");
            }
            String carDeviceType = deviceType;
            // Both outcomes hop to the main thread and go through filterShrinkList, so a failed
            // request ends with the default whitelist.
            PelviBexRepository.getInstance().fetchPelviBex(headerMap,
                "https://cloud.example/api/getConfig", new ResultCallback<PelviBexBean>() {
                    @Override
                    public void onFailure() {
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

    public static void applyPelviBex(PelviBexBean data, String carDeviceType, MarketDataManager helper) {
        filterShrinkList(data, carDeviceType, helper);
    }

    public static void filterShrinkList(PelviBexBean data, String carDeviceType, MarketDataManager helper) {
        Context context = BaseApplication.getAppContext();
        List<AppWhiteItem> appWhiteItems = null;
        if (data != null && data.getAppWhiteList() != null) {
            int driveMode = WorkModeHelper.getInstance().getWorkModeOfCar(context, carDeviceType);
            CarThirdAppsManager.getNormalInstance().initWhiteList(data.getAppWhiteList());
            appWhiteItems = CarThirdAppsManager.getNormalInstance().getAppListByMode(driveMode);
            if (!CollectionUtils.isEmpty(appWhiteItems)) {
                deliverShrinkResult(appWhiteItems, helper);
                return;
            }
        }
        // Reached when there is no config, no whitelist, or nothing survives the drive-mode
        // filter.
        deliverShrinkResult(Arrays.asList(Constants.musicAppItems), helper);
    }

    public static void deliverShrinkResult(List<AppWhiteItem> appWhiteItems, MarketDataManager helper) {
        LogUtils.info("MarketCloudUtil", "shrinkOver");
        ArrayList<String> whiteList = new ArrayList<>();
        for (AppWhiteItem item : appWhiteItems) {
            whiteList.add(item.getPackageName());
        }
        // The query list is the package list minus everything not whitelisted, keeping the list's
        // order: with packages a, b, c and whitelist b, x, shrinkList is a, c and queryList is b.
        // Packages found only in the whitelist are never added.
        ArrayList<String> shrinkList = new ArrayList<>(AppMarketColumns.allApps);
        ArrayList<String> queryList = new ArrayList<>(AppMarketColumns.allApps);
        shrinkList.removeAll(whiteList);
        queryList.removeAll(shrinkList);
        helper.load(queryList);
    }
}
