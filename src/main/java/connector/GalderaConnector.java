package connector;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;

/**
 * Remembers how the pending GaldeRa connection was asked for (1 phone hotspot, 2 car WLAN, 4 car
 * hotspot) in ucar_settings_data_bg, for the connection started through CarlinkService or the
 * casting screen to read.
 */
public class GalderaConnector {
    private static final String TAG = "GalderaConnector";
    private static volatile GalderaConnector instance;
    public final Context context;
    public int connectMode = -1;

    private GalderaConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GalderaConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (GalderaConnector.class) {
                if (instance == null) {
                    instance = new GalderaConnector(context);
                }
            }
        }
        return instance;
    }

    public void setConnectMode(int mode) {
        connectMode = mode;
    }

    public void connect() {
        LogUtils.d(TAG, "connect mode " + connectMode);
        context.getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE).edit()
                .putInt("galdera_connect_mode", connectMode).apply();
    }
}
