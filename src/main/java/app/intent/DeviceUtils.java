/*
 * Reads the device's Android ID and the last known location. The location is chosen across all
 * enabled providers and requires either fine or coarse location permission.
 */
package app.intent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.jalririx.common.utils.LogUtils;
import app.voice.assistant.ContextRegistry;

import java.util.List;

public class DeviceUtils {
    private static String TAG = "DeviceHelper";
    public static String getAndroidId(Context context) {
        // On any exception, the empty string is returned.
        String android_id = "";
        try {
            android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("TAG", "error", e);
        }
        return android_id;
    }


    /**
     * 获取各定位源中时间最早的已知位置
     *
     * @return 已知位置，无权限或无结果时为 null
     */
    public static Location getLastKnownLocation() {
        Context context = ContextRegistry.getInstance().getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtils.logError(TAG, "getLastKnowLocation PackageManager null");
            return null;
        }
        // Either fine or coarse permission is enough; with neither, the method returns null before
        // touching providers.
        if (!((pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                context.getPackageName())) == PackageManager.PERMISSION_GRANTED
                || (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED))) {
            LogUtils.logError(TAG, "getLastKnowLocation PackageManager no permission");
            return null;
        }
        // Only enabled providers are queried; providers with no cached fix are skipped.
        List<String> providers = locationManager.getProviders(true);
        Location l = null;
        for (String provider : providers) {
            l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Keeps the fix with the smallest time, so the oldest cached location wins; null if no
            // provider has one.
            if (bestLocation == null || l.getTime() < bestLocation.getTime()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

}
