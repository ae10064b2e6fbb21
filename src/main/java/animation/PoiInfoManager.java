/*
 * Receives destination broadcasts and either forwards them over ControlChannel or turns them into
 * a navigation request on the big-map display. The singleton keeps the last valid destination in
 * fields shared between poiReceiver, the delayed findPoiRunnable and navigateToPoi. The receiver
 * is registered with a null scheduler, so it and the main-looper handler both run on the main
 * thread. registerPoiReceiver or registerAutoPoiReceiver must be called for broadcasts to arrive,
 * and setPhoneTipsShowing can hold back the delayed navigation.
 */
package animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.miui.carlink.databus.ControlChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PoiInfoManager: 导航信息处理
 */
public class PoiInfoManager {


    public Context context = null;
    /**
     * Guards against double registration and against unregistering a receiver that is not
     * registered, which Android rejects with IllegalArgumentException.
     */
    public boolean receiverRegistered = false;
    public static volatile PoiInfoManager instance;
    /**
     * While true, new destinations are stored but not scheduled for navigation.
     */
    public boolean phoneTipsShowing = false;
    /**
     * Set when a validated destination is stored; cleared only by poiInfoClear, which
     * navigateToPoi calls after routing.
     */
    public boolean hasPendingPoi = false;
    public Handler handler;
    public String destPackageName;
    public String coordType;
    public double latitude;
    public double longitude;
    public  double altitude;
    /**
     * Only these sender package names are accepted in the destination branch of the receiver.
     */
    public final List<String> navigationPackages = Arrays.asList(
            "com.autonavi.minimap",
            "com.baidu.BaiduMap"
    );

    /**
     * Normalizes coordinate type spellings to one canonical name and folds BD09LL into BD09.
     * Package-name keys give a fallback type when the sent type is unknown.
     */
    public final Map<String, String> coordTypeMap = new HashMap<String, String>() {
        {
            put("WGS84", "WGS84");
            put("wgs84", "WGS84");
            put("GCJ02", "GCJ02");
            put("gcj02", "GCJ02");
            put("BD09", "BD09");
            put("bd09", "BD09");
            put("BD09LL", "BD09");
            put("bd09ll", "BD09");
            put("com.baidu.BaiduMap", "BD09");
            put("com.autonavi.minimap", "GCJ02");
            put("com.tencent.map", "GCJ02");
        }
    };

    public BroadcastReceiver poiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals("com.miui.carlink.map.CarMapReceiver", intent.getAction())) {

                BaseBundle bundle = intent.getExtras();
                if (bundle == null) {
                    LogUtils.error("PoiInfoFlow", "CarMapReceiver invalid data");
                    return;
                }
                // A non-empty plain address short-circuits everything: it is forwarded and no
                // destination fields change.
                String address = bundle.getString("address", null);
                if (!TextUtils.isEmpty(address)) {
                    ControlChannel.getInstance(PoiInfoManager.this.context).sendAddressMessage(address);
                } else {
                    String packageName = bundle.getString("poiaddress_dest_package_name", null);
                    String address1 = bundle.getString("poiaddress_address", null);

                    String coordType = bundle.getString("poiaddress_poidetailInfo_type", null);
                    // A default of -1 marks a missing coordinate, which the negative test below
                    // rejects.
                    double latitude = bundle.getDouble("poiaddress_poidetailInfo_latitude", -1);
                    double longitude = bundle.getDouble("poiaddress_poidetailInfo_longitude", -1);
                    double altitude = bundle.getDouble("poiaddress_poidetailInfo_altitude", -1);

                    LogUtils.debug("PoiInfoFlow", "CarMapReceiver MapPackageName:" + packageName +  ", Address:" + address1 + ", Latitude:" + latitude + ", Longitude:" + longitude + ", coordType:" + coordType);
                    if (packageName == null
                            || !navigationPackages.contains(packageName)
                            || address1 == null
                            || coordType == null
                            || latitude < 0
                            || longitude < 0) {
                        LogUtils.error("PoiInfoFlow", "CarMapReceiver invalid data");
                        return;
                    }

                    // State is stored before the mode check, so it persists even when the branch
                    // below returns early or only forwards.
                    hasPendingPoi = true;

                    destPackageName = packageName;
                    PoiInfoManager.this.coordType = coordType;
                    PoiInfoManager.this.latitude = latitude;
                    PoiInfoManager.this.longitude = longitude;
                    PoiInfoManager.this.altitude = altitude;

                    // Outside both normal work mode and UI mode, the destination goes over
                    // ControlChannel with a canonical type; for example, "bd09ll" maps to "BD09".
                    // An unknown type falls back to the sender package's default, or the method
                    // returns without sending.
                    if (!WorkModeHelper.getInstance().isNormalWorkMode() && !WorkModeHelper.getInstance().isUiModeEnabled()) {
                        String type = coordTypeMap.get(PoiInfoManager.this.coordType);
                        if (type == null) {
                            type = coordTypeMap.get(destPackageName);
                        }
                        if (type == null) {

                            return;
                        }
                        PoiInfoManager.this.coordType = type;
                        ControlChannel.getInstance(PoiInfoManager.this.context).sendPOIAddressMessage(address1, "", PoiInfoManager.this.coordType, PoiInfoManager.this.latitude, PoiInfoManager.this.longitude, PoiInfoManager.this.altitude);
                    } else {

                        if (!phoneTipsShowing) {
                            // Removing before posting debounces: broadcasts within 300 ms collapse
                            // into one navigation that uses the latest stored fields.
                            handler.removeCallbacks(findPoiRunnable);
                            handler.postDelayed(findPoiRunnable, 300);
                        }
                    }
                }
            }
        }
    };
    /**
     * Created once, so removeCallbacks can find the same instance that was posted.
     */
    public Runnable findPoiRunnable = this::runFindPoi;

    public PoiInfoManager() {
        context = BaseApplication.getAppContext();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static PoiInfoManager getInstance() {
        if (instance == null) {
            synchronized (PoiInfoManager.class) {
                if (instance == null) {
                    instance = new PoiInfoManager();
                }
            }
        }
        return instance;
    }
    private void runFindPoi() {
        navigateToPoi();
    }
    /**
     * Resets the destination; -1 matches the missing-value default used by the receiver.
     */
    public void poiInfoClear() {
        LogUtils.info("PoiInfoFlow", "poiInfoClear");
        hasPendingPoi = false;
        destPackageName = null;
        coordType = null;
        latitude = -1;
        longitude = -1;
    }
    public final void registerPoiReceiver() {
        LogUtils.info("PoiInfoFlow", "regBroadCastReceiver currentRegisterState:" + receiverRegistered);
        if (context == null) {
            LogUtils.error("PoiInfoFlow", "mContext is null");
            return;
        }
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("com.miui.carlink.map.CarMapReceiver");
            // Only senders holding the given permission can deliver the broadcast.
            context.registerReceiver(poiReceiver, intentFilter, "miui.car.permission.MI_CARLINK_STATUS", null, Context.RECEIVER_EXPORTED);
            receiverRegistered = true;
        }
    }
    public void unregisterPoiReceiver() {
        LogUtils.info("PoiInfoFlow", "unRegPoiBroadCastReceiver currentRegisterState:" + receiverRegistered);
        if (context == null) {
            LogUtils.error("PoiInfoFlow", "mContext is null");
            return;
        }
        if (receiverRegistered) {
            context.unregisterReceiver(poiReceiver);
            receiverRegistered = false;
        }
    }


    public void configPoiReceiver(boolean isRegister) {
        LogUtils.debug("PoiInfoFlow", "configBroadCastReceiver isRegister:" + isRegister);
        if (isRegister) {
            registerPoiReceiver();
        } else {
            unregisterPoiReceiver();
        }
    }

    /**
     * Cancels any scheduled run first so a direct call and the delayed runnable do not both
     * navigate. Returns false when nothing is pending; otherwise it routes to the stored package,
     * then clears the state so the same destination is not routed twice.
     */
    public boolean navigateToPoi() {
        LogUtils.info("PoiInfoFlow", "poiInfoFlow findPoiInfo:" + hasPendingPoi);
        handler.removeCallbacks(findPoiRunnable);
        if (!hasPendingPoi || destPackageName == null) {
            return false;
        }
        String latitudeStr = String.valueOf(latitude);
        String longitudeStr = String.valueOf(longitude);
        MapNavigationParams mapNavigationParams = new MapNavigationParams(
                destPackageName,
                IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_POI_INFO_FLOW,
                false);
        // The coordinate type "NA" uses the plain latitude/longitude setter; every other type is
        // passed along with the coordinates.
        if("NA".equals(coordType)) {
            mapNavigationParams.setLatitudeLongitude(latitudeStr, longitudeStr);
        } else {
            mapNavigationParams.setLatitudeLongitudeDetail(latitudeStr, longitudeStr, coordType, null);
        }
        NavigationRouting.getInstance().go(mapNavigationParams);
        poiInfoClear();
        return true;
    }

    public void registerAutoPoiReceiver() {
        LogUtils.info("PoiInfoFlow", "regPoiBroadCastReceiver");
        if (context == null) {
            LogUtils.error("PoiInfoFlow", "mContext is null");
            return;
        }

        // Auto registration is skipped on SDK level S and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            LogUtils.info("PoiInfoFlow", "OS Version not support!");
            return;
        }
        // The preference defaults to true, so registration happens unless it was explicitly stored
        // as false.
        boolean isRegister = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
                .getBoolean("prefer_auto_poi", true);
        LogUtils.info("PoiInfoFlow", "isAutoPoiRegister:" + isRegister);
        if (isRegister) {
            this.registerPoiReceiver();
        }
    }

    public void setPhoneTipsShowing(boolean isShow) {
        LogUtils.debug("PoiInfoFlow", "setPhoneTipsActivityFlag:" + isShow + ",findPoiInfo:" + hasPendingPoi);
        phoneTipsShowing = isShow;
        // Only the pending run is cancelled; the stored destination stays, so a later
        // navigateToPoi call can still route it.
        if (isShow && hasPendingPoi) {
            handler.removeCallbacks(findPoiRunnable);
        }
    }
}
