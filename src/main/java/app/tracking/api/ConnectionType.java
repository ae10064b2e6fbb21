package app.tracking.api;

import app.galdera.GalderaProxy;

import app.carlink3.AlraRenProxy;

import com.jalririx.common.utils.ConnectInfoUtils;
import com.jalririx.common.utils.ConnectTypeUtil;

public class ConnectionType {
    /**
     * Galdera is checked first, so when both Galdera and AlraRen report active, the Galdera
     * display name is returned.
     */
    public static String getConnectionType() {
        if (GalderaProxy.getInstance().isGalderaEnabled()) {
            return GalderaProxy.getInstance().getDisplayName();
        }
        if (ConnectTypeUtil.isAlraRen()) {
            return AlraRenProxy.getInstance().getCurrentDeviceName();
        }

        // With neither mode active, the connect session id stands in as the identifier.
        return ConnectInfoUtils.getConnectSessionId();
    }

    /**
     * Combines transport with mode, for example USB plus Galdera gives "USB_GALDERA" and a plain
     * wireless link gives "WIRELESS".
     */
    public static String getConnectionCategory() {
        if (ConnectTypeUtil.isUsb()) {
            return getUsbConnectionType();
        }
        return getWirelessConnectionType();
    }

    /**
     * Same precedence as getConnectionType: Galdera before AlraRen, then the plain transport
     * name.
     */
    public static String getUsbConnectionType() {
        if (GalderaProxy.getInstance().isGalderaEnabled()) {
            return "USB_GALDERA";
        }
        if (ConnectTypeUtil.isAlraRen()) {
            return "USB_ALRAREN";
        }
        return "USB";
    }

    public static String getWirelessConnectionType() {
        if (GalderaProxy.getInstance().isGalderaEnabled()) {
            return "WIRELESS_GALDERA";
        }
        if (ConnectTypeUtil.isAlraRen()) {
            return "WIRELESS_ALRAREN";
        }
        return "WIRELESS";
    }
}
