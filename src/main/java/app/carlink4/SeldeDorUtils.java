/*
 * Loads the screen settings stored for the car that is currently connected. getCurrentConnectedKey
 * asks ConnectTypeUtil which of three connection kinds is active, takes a device id and name from
 * that kind's source, and builds a preferences key that includes a numeric type tag.
 * getCurrentConnectedSp opens the preferences file for that key. getSeldeDorSettings reads four
 * screen-edge values and an enable flag from it. Any missing piece along this chain gives null.
 */
package app.carlink4;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import app.galdera.GalderaProxy;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.miui.carlink.castfwk.wireless.bt.BleBeaconInfo;

import app.carlink3.AlraRenProxy;

import seldedor.SeldeDorConfig;

public class SeldeDorUtils {
    @Nullable
    public static SeldeDorConfig getSeldeDorSettings(Context context) {
        SharedPreferences sp = getCurrentConnectedSp(context);
        if (sp == null){
            return null;
        }
        // Missing values default to 0 and the flag to false, so a car with nothing stored yields
        // all zeros and false.
        int screenStart = sp.getInt("screen_start", 0);
        int screenTop = sp.getInt("screen_top", 0);
        int screenEnd =  sp.getInt("screen_end", 0);
        int screenBottom = sp.getInt("screen_bottom", 0);
        boolean seldeDorEnable = sp.getBoolean("screen_correction_enable", false);
        // The constructor takes start, end, top, bottom, which is not the order the values are
        // read in above.
        return new SeldeDorConfig(screenStart, screenEnd, screenTop, screenBottom,
                1, seldeDorEnable);
    }

    @Nullable
    public static String getCurrentConnectedKey() {
        String currentDeviceName = "";
        String currentDeviceId = "";
        // -1 means no recognized connection; 0, 1 and 2 tag Carlink, Galdera and AlraRen and go
        // into the key.
        int currentConnectType = -1;
        if ("none".equals(ConnectTypeUtil.getCurrentType())){
            return null;
        } else if (ConnectTypeUtil.isCarlink()){
            currentDeviceId = BleBeaconInfo.currentDeviceIdAgain();
            currentDeviceName = BleBeaconInfo.currentLocalName();
            currentConnectType = 0;
        } else if (ConnectTypeUtil.isGaldera()){
            currentDeviceId = GalderaProxy.getInstance().getCurrentDeviceId();
            currentDeviceName = GalderaProxy.getInstance().getDisplayName();
            // When Galdera reports no id, the display name takes its place so that a key can still
            // be built.
            if (currentDeviceId == null){
                currentDeviceId = currentDeviceName;
            }
            currentConnectType = 1;
        } else if (ConnectTypeUtil.isAlraRen()){
            // For AlraRen, the id slot takes getDeviceName and the name slot takes
            // getCurrentDeviceName.
            currentDeviceId = AlraRenProxy.getInstance().getDeviceName();
            currentDeviceName = AlraRenProxy.getInstance().getCurrentDeviceName();
            currentConnectType = 2;
        }
        if (currentConnectType == -1){
            return null;
        }
        // A null id or name from any source gives null instead of a key built from nulls.
        if (currentDeviceName == null || currentDeviceId == null){
            return null;
        }
        Logger.logDebug("SeldeDorUtils", "currentDeviceName: " + currentDeviceName + " currentDeviceId:" + currentDeviceId + " currentConnectType:" + currentConnectType);
        return SharedPreferenceUtils.getSeldeDorConfigKey(currentConnectType,currentDeviceId, currentDeviceName);
    }

    @Nullable
    public static SharedPreferences getCurrentConnectedSp(Context context) {
        // Exceptions from the connection sources or the preferences lookup are logged and turned
        // into null, so callers only need to check for null.
        try {
            String connectCarKey = getCurrentConnectedKey();
            if (connectCarKey == null){
                return null;
            }
            Logger.logDebug("SeldeDorUtils", "connectCarKey: " + connectCarKey);
            return SharedPreferenceUtils.getPreferences(context, connectCarKey);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("SeldeDorUtils", "getCurrentConnectedSp ", e);
        }
        return null;

    }
}
