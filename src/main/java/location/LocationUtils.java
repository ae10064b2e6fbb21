/*
 * Wraps the AMap location client for one-shot location requests and computes and formats
 * straight-line distances. requestLocation creates one client per call; that client's listener
 * hands the result to handleLocationResult, which passes it to the callback and then stops and
 * destroys the client. calculateDistance returns 0 for rejected or failing input, and
 * formatDistance turns that 0 into null.
 */
package location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.AMapException;
import com.jalririx.common.utils.LogUtils;

import java.util.Locale;

/**
 * 封装定位相关功能。
 */
public final class LocationUtils {

    private static final String TAG = "LocationUtil";

    /**
     * 回调接口，用于通知定位结果。
     */
    public interface LocationCallback {
        /**
         * 当定位完成时回调。
         *
         * @param location 定位成功返回 AMapLocation；若失败则返回 null。
         */
        void onLocation(AMapLocation location);
    }

    /**
     * 请求一次单点定位。
     *
     * @param context  应用上下文
     * @param callback 定位结果回调，为空时直接返回
     */
    public static void requestLocation(Context context, LocationCallback callback) {
        // With a null callback, the method returns before any client is created, so no location is
        // requested.
        if (callback == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        try {
            AMapLocationClient locationClient = new AMapLocationClient(appContext);
            AMapLocationClientOption option = new AMapLocationClientOption()
                    .setOnceLocation(true)
                    .setNeedAddress(true)
                    .setHttpTimeOut(30000L);
            locationClient.setLocationOption(option);
            // 定位监听
            locationClient.setLocationListener(location -> handleLocationResult(callback, locationClient, location));
            locationClient.startLocation();
        } catch (Exception e) {
            LogUtils.log(TAG, "e:" + e);
            // A failure while creating or starting the client reaches the callback as null, so
            // callers must handle a null location.
            callback.onLocation(null);
        }
    }

    /**
     * Delivers first, then stops and destroys the client, so each client from requestLocation is
     * torn down after its first result.
     */
    public static void handleLocationResult(LocationCallback callback, AMapLocationClient locationClient, AMapLocation location) {
        // 直接回调结果
        callback.onLocation(location);
        // 停止并销毁定位客户端
        locationClient.stopLocation();
        locationClient.onDestroy();
    }


    /**
     * 计算两个点的直线距离
     *
     * @param startLat 开始点的纬度
     * @param startLon 开始点的经度
     * @param endLat   结束点的纬度
     * @param endLon   结束点的经度
     */
    public static float calculateDistance(double startLat, double startLon,
                                          double endLat, double endLon) {
        // A zero latitude at either end counts as invalid and goes to the zero return below;
        // longitudes are not checked.
        if ((startLat != 0 && endLat != 0)) {
            try {
                double fStartLati = startLat * 0.01745329251994329;
                double fStartLongi = startLon * 0.01745329251994329;
                double fEndLati = endLat * 0.01745329251994329;
                double fEndLongi = endLon * 0.01745329251994329;
                // Each point becomes a unit vector (cos lon·cos lat, cos lat·sin lon, sin lat), so
                // the length of their difference is the chord between them on a unit sphere.
                double[] pos1 = new double[]{
                        Math.cos(fStartLongi) * Math.cos(fStartLati), Math.cos(fStartLati)
                        * Math.sin(fStartLongi), Math.sin(fStartLati)};
                double[] pos2 = new double[]{
                        Math.cos(fEndLongi) * Math.cos(fEndLati), Math.cos(fEndLati) *
                        Math.sin(fEndLongi), Math.sin(fEndLati)};
                // asin(chord / 2) is half the central angle between the points, which is then
                // scaled by the constant; identical points give chord 0 and so 0.
                return (float) (Math.asin(Math.sqrt((pos1[0] - pos2[0]) * (pos1[0] -
                        pos2[0])
                        + (pos1[1] - pos2[1]) * (pos1[1] - pos2[1]) + (pos1[2] - pos2[2]) *
                        (pos1[2] - pos2[2])) / 2) * 12742001.5798544);
            } catch (Throwable e) {
                LogUtils.log(TAG, "calculateLineDistance: " + e);
                return 0;
            }
        }
        try {
            throw new AMapException("非法坐标值");
        } catch (AMapException e) {
            LogUtils.log(TAG, "calculateLineDistance: " + e);
            return 0;
        }
    }

    public static String formatDistance(double startLat, double startLon, double endLat, double endLon) {
        float distance = calculateDistance(startLat, startLon, endLat, endLon);
        // Zero covers invalid input, a caught failure and identical points; all of them yield null
        // rather than "0 m".
        if (distance <= 0) {
            return null;
        }
        return formatMeters(distance);
    }

    public static String formatMeters(double meters) {
        // Below 1000 the value is truncated to whole meters, e.g. 999.9 gives "999 m"; otherwise
        // it shows kilometers to two decimals, e.g. 1234 gives "1.23 km", with the default
        // locale's decimal separator.
        if (meters < 1000) {
            return String.format(Locale.getDefault(), "%d m", (int) meters);
        } else {
            double kilometers = meters / 1000.0;
            return String.format(Locale.getDefault(), "%.2f km", kilometers);
        }
    }
}
