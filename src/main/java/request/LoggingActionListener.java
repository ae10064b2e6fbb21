package request;

import android.net.wifi.p2p.WifiP2pManager;

import com.jalririx.common.utils.LogUtils;

/**
 * A Wi-Fi P2P request callback that logs the outcome of the named request; subclasses add their
 * own handling and call super.
 */
public class LoggingActionListener implements WifiP2pManager.ActionListener {
    private final String tag;
    private final String request;

    public LoggingActionListener(String tag, String request) {
        this.tag = tag;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        LogUtils.d(tag, request + " succeeded");
    }

    @Override
    public void onFailure(int reason) {
        LogUtils.w(tag, request + " failed, reason=" + reason);
    }
}
