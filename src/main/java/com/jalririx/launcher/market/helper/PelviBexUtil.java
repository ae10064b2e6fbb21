/*
 * Chooses which market packages to show and hands them to MarketDataManager.load. requestPelviBex
 * gets a device id and name for the current connection type. Listed car models go straight to the
 * built-in music list; otherwise the cached config's white list for the car's work mode is used,
 * and if that yields nothing the config is fetched remotely and applied on the main thread, with
 * failure falling back to the music list. dispatchApps keeps only AppMarketColumns.allApps entries
 * that are on the chosen list, in allApps order.
 */
package com.jalririx.launcher.market.helper;

import android.content.Context;

import app.galdera.GalderaProxy;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.market.sdk.utils.CollectionUtils;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;

import app.carlink3.AlraRenProxy;

import app.pelvibex.PelviBexRepository;
import app.pelvibex.ResultCallback;

import app.market2.AppMarketColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelvibex.ConnectionManager;

public class PelviBexUtil {

    /**
     * 应用缓存云控配置
     * @param pelviBexBean
     * @param deviceId
     * @param marketDataManager
     */
    public static void applyCloudConfig(PelviBexBean pelviBexBean, String deviceId, MarketDataManager marketDataManager) {
        // A null bean falls back to the built-in music app list inside applyWhiteList.
        applyWhiteList(pelviBexBean, deviceId, marketDataManager);
    }

    /**
     * 根据云控白名单加载应用市场数据
     * @param marketDataManager MarketDataManager实例
     */
    public static void requestPelviBex(MarketDataManager marketDataManager) {
        String deviceId, deviceName;
        // Each connection type reads id and name from its own proxy; with no known connection both
        // are "", which then matches a car model only if that list contains "".
        if (ConnectTypeUtil.isCarlink()) {
            deviceId = BleBeaconInfo.currentDeviceIdAgain();
            deviceName = BleBeaconInfo.currentLocalName();
        } else if (ConnectTypeUtil.isGaldera()) {
            String id = GalderaProxy.getInstance().getCurrentDeviceId();
            String name = GalderaProxy.getInstance().getDisplayName();
            deviceName = name;
            // If the Galdera proxy gives no device id, the display name stands in as the id used
            // for the work mode lookup.
            deviceId = (id == null ? name : id);
        } else if (ConnectTypeUtil.isAlraRen()) {
            deviceId = AlraRenProxy.getInstance().getDeviceName();
            deviceName = AlraRenProxy.getInstance().getCurrentDeviceName();
        } else {
            deviceId = "";
            deviceName = "";
        }
        // Device names in the car model list skip both cached and remote config.
        if (BaseApplication.getCarModels().contains(deviceName)) {
            applyWhiteList(null, deviceId, marketDataManager);
            return;
        }
        Context context = BaseApplication.getAppContext();
        PelviBexBean configFile = ConnectionManager.getInstance().getPelviBexBean();
        List<AppWhiteItem> data = null;
        // The cached config is used only when its white list is non-empty; initWhiteList replaces
        // the manager's list before it is filtered by work mode.
        if (configFile != null && !CollectionUtils.isEmpty(configFile.getAppWhiteList())) {
            int mode = WorkModeHelper.getInstance().getWorkModeOfCar(context, deviceId);
            CarThirdAppsManager.getNormalInstance().initWhiteList(configFile.getAppWhiteList());
            data = CarThirdAppsManager.getNormalInstance().getAppListByMode(mode);
        }
        // Remote fetch happens when there is no cached white list or it has no apps for this mode.
        if (!CollectionUtils.isEmpty(data)) {
            dispatchApps(data, marketDataManager);
        } else {
            Map<String, String> param = new HashMap<>();
            String uCarAppVersion;
            // Sends the app's real version on Android V or above, and the fixed string otherwise.
            if (CastController.isAndroidVOrAbove()) {
                uCarAppVersion = TaskUtils.getAppVersion(context);
            } else {
                uCarAppVersion = "999999999";
            }
            param.put("uCarAppVersion", uCarAppVersion);

            // deviceId is assigned in several branches and so is not effectively final; this copy
            // lets the callbacks capture it.
            final String callbackDeviceId = deviceId;
            PelviBexRepository.getInstance().fetchPelviBex(param, "https://cloud-config.example/api/getConfig", new ResultCallback<PelviBexBean>() {
                @Override
                public void onSuccess(PelviBexBean controlBean) {
                    LogUtils.logDebug("MarketCloudUtil", "requestPelviBex onSuccess");
                    // Posting to the main thread makes load and its listener callback run there,
                    // whichever thread the repository calls back on.
                    ThreadUtils.postToMainThread(() -> applyConfig(controlBean, callbackDeviceId, marketDataManager));
                }

                @Override
                public void onFailure() {
                    LogUtils.logError("MarketCloudUtil", "requestPelviBex onFailed");
                    ThreadUtils.postToMainThread(() -> applyNullConfig(callbackDeviceId, marketDataManager));
                }

                private void applyConfig(PelviBexBean controlBean, String theDeviceId, MarketDataManager instance) {
                    applyCloudConfig(controlBean, theDeviceId, instance);
                }

                private void applyNullConfig(String theDeviceId, MarketDataManager instance) {
                    applyCloudConfig(null, theDeviceId, instance);
                }
            });
        }
    }

    /**
     * Falls back to Constants.musicAppItems when the bean or its white list is null or when the
     * current mode gives no apps.
     */
    public static void applyWhiteList(PelviBexBean pelviBexBean, String deviceId, MarketDataManager marketDataManager) {
        Context context = BaseApplication.getAppContext();
        // use the cloud control white list for the current work mode
        if (pelviBexBean != null && pelviBexBean.getAppWhiteList() != null) {
            int mode = WorkModeHelper.getInstance().getWorkModeOfCar(context, deviceId);
            CarThirdAppsManager.getNormalInstance().initWhiteList(pelviBexBean.getAppWhiteList());
            List<AppWhiteItem> data = CarThirdAppsManager.getNormalInstance().getAppListByMode(mode);
            if (!CollectionUtils.isEmpty(data)) {
                dispatchApps(data, marketDataManager);
                return;
            }
        }
        dispatchApps(Arrays.asList(Constants.musicAppItems), marketDataManager);
    }

    /**
     * Filters allApps, not the white list. With allApps [a, b, c, d] and white list [c, a, x],
     * needRemoveList becomes [b, d] and allList [a, c]; x is dropped as unknown and order follows
     * allApps.
     */
    public static void dispatchApps(List<AppWhiteItem> data, MarketDataManager marketDataManager) {
        LogUtils.logWarn("MarketCloudUtil", "shrinkOver");
        List<String> packageNames = new ArrayList<>();
        for (AppWhiteItem appWhiteItem : data) {
            packageNames.add(appWhiteItem.getPackageName());
        }
        ArrayList<String> needRemoveList = new ArrayList<>(AppMarketColumns.allApps);
        ArrayList<String> allList = new ArrayList<>(AppMarketColumns.allApps);
        needRemoveList.removeAll(packageNames);
        allList.removeAll(needRemoveList);
        marketDataManager.load(allList);
    }

}
