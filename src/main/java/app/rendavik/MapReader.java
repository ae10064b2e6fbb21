/*
 * Reads navigation state from a map app in one package through two channels. A MapAppConnector
 * delivers query results to a callback. A callback object looked up from MapClientManager supplies
 * the home and company address flags.
 */
package app.rendavik;

import android.content.Context;
import android.os.BaseBundle;
import android.os.RemoteException;

import com.lorvalix.map.IUCarMapCallback;

import com.jalririx.common.utils.LogUtils;
import mapclient.MapClientManager;

public class MapReader {

    private static final String TAG = "UCarMapReader";
    public String packageName;
    public MapAppConnector connector;

    public MapReader(Context context, String packageName) {
        this.packageName = packageName;
        connector = new MapAppConnector(context, packageName);
    }

    //注册回调
    public void registerCallback(MapAppConnector.ResultCallback callback) {
        // The callback is set before querying because a connected service answers synchronously
        // inside queryValue, and a pending bind answers on connection.
        connector.setCallback(callback);
        connector.queryValue(1, null);
    }

    //释放回调
    public void releaseCallback() {
        connector.setCallback(null);
    }

    // returns {hasHome, hasCompany}
    public boolean[] hasAddresses() {
        IUCarMapCallback callback = MapClientManager.getInstance().getCallbackByPackage(packageName);
        if (callback == null) {
            LogUtils.debug(TAG, "hasNavAddress ==> callback is null");
            return new boolean[]{false, false};
        }
        // Both flags stay false when the remote call fails or returns no bundle; keys missing from
        // the bundle also read as false.
        boolean hasHome = false;
        boolean hasCompany = false;
        try {
            BaseBundle bundle = callback.getCommuterAddress();
            if (bundle != null) {
                hasHome = bundle.getBoolean("ucar.map.bundle.HAS_HAS_SET_HOME");
                hasCompany = bundle.getBoolean("ucar.map.bundle.HAS_HAS_SET_COMPANY");
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getCommuterAddress", e);
        }
        LogUtils.debug(TAG, "hasHomeAddress ==> " + hasHome + ", hasCompanyAddress => " + hasCompany);
        return new boolean[]{hasHome, hasCompany};
    }
}
