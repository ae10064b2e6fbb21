/*
 * Requests a remote configuration with a version parameter chosen from a local switch, the
 * platform version and the app's version code. The result is handed to the app manager, and its
 * cache is then prepared in the background. The shared beacon record supplies the device name that
 * decides whether the fetched data is kept or replaced by null. Cache preparation is submitted on
 * both success and failure.
 */
package animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;

import java.util.HashMap;
import java.util.Map;

import app.pelvibex.PelviBexRepository;
import app.pelvibex.ResultCallback;

public class PelviBexUtil {
    /**
     * Shared mutable record; its local name is read inside the success callback, so whatever is
     * stored there when the response arrives is what counts.
     */
    public static BleBeaconInfo bluetoothDevice = new BleBeaconInfo();

    public static BleBeaconInfo getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Returns null on any failure after logging it; that null then goes into the request
     * parameters unchanged.
     */
    public static String getAppVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            LogUtils.error("PelviBexUtil", "Exception: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Only the exact stored string "on" enables the switch; a missing key reads as "off".
     */
    public static boolean isCloudSwitchOn() {
        SharedPreferences sharedPreferences = Utils.getApp().getApplicationContext()
                .getSharedPreferences("ucar_cloud_switch_name", Context.MODE_PRIVATE);
        String defaultValue = "off";
        String cloudSwitchValue = sharedPreferences.getString(
                "ucar_cloud_switch_key", defaultValue);
        return TextUtils.equals("on", cloudSwitchValue);
    }

    public static void requestPelviBex(Context context) {
        LogUtils.d("PelviBexUtil", "window.requestPelviBex");
        Map<String, String> params = new HashMap<>();
        String applicationId;
        // The switch takes priority over the platform check. When it is off, only Android V or
        // above sends the real version code, and older releases send a fixed value.
        if (isCloudSwitchOn()) {
            applicationId = "dev_version";
            params.put("uCarAppVersion", applicationId);
        } else {
            if (CastController.isAndroidVOrAbove()) {
                applicationId = getAppVersionCode(context);
                params.put("uCarAppVersion", applicationId);
            } else {
                applicationId = "999999999";
                params.put("uCarAppVersion", applicationId);
            }
        }

        PelviBexRepository.getInstance().fetchPelviBex(
                params, "https://api.example/api/carLink/getConfig", new ResultCallback<PelviBexBean>() {
            @Override
            public void onSuccess(PelviBexBean data) {
                LogUtils.d("PelviBexUtil", "requestPelviBex.onSuccess");
                String deviceName = getBluetoothDevice().getLocalName();
                LogUtils.d("PelviBexUtil", "deviceName = " + deviceName);
                // A name found in the car models list makes updatePelviBex receive null instead of
                // the fetched data; the local name is read again for the second argument.
                boolean isFirstPartyCarDevice = BaseApplication.getCarModels().contains(deviceName);
                CarThirdAppsManager.getSecondaryInstance().updatePelviBex(
                        isFirstPartyCarDevice ? null : data, getBluetoothDevice().getLocalName());
                // Cache preparation runs off the callback's thread through the task pool.
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        CarThirdAppsManager.getSecondaryInstance().prepareCache();
                    }
                });
            }

            @Override
            public void onFailure() {
                LogUtils.d("PelviBexUtil", "requestPelviBex.onFailed");
                //云控请求失败的时候走本地缓存
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        CarThirdAppsManager.getSecondaryInstance().prepareCache();
                    }
                });
            }
        });
    }
}
