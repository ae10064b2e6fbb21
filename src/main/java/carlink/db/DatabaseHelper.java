package carlink.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the car-link device database with the two tables DatabaseManager and
 * CarlinkInfoDBProvider read and write: the connected car devices and the Bluetooth devices that
 * start driving mode.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "carlink_device.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS table_carlink_device_info ("
                + "device_id TEXT PRIMARY KEY, device_name TEXT, is_auto_connect INTEGER DEFAULT 0, "
                + "casting_state INTEGER DEFAULT 0, connect_type INTEGER DEFAULT 0, device_version TEXT, "
                + "device_vid TEXT, device_pid TEXT, is_portrait_screen_show INTEGER DEFAULT 0, "
                + "mobile_data_select INTEGER DEFAULT 0, bt_name TEXT, connect_model INTEGER DEFAULT 0, "
                + "wifi_ssid TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_driving_model_bluetooth ("
                + "bt_mac_address TEXT PRIMARY KEY, bt_name TEXT, is_need_auto_driving_model INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
