package account.util2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.account.privacy_data.master.PrivacyDataType;

import privacydata.DeviceInfoProvider;

public class BluetoothAddressHelper {
    /**
     * Returns "0" instead of null or empty when no address is available, so callers always get a
     * non-empty string.
     */
    public static String getBluetoothAddress(Context context) {
        String bluetoothAddress = DeviceInfoProvider.getInfo(context, PrivacyDataType.BLUETOOTH_ADDRESS);
        if (!TextUtils.isEmpty(bluetoothAddress)) {
            return bluetoothAddress;
        }
        return "0";
    }
}
