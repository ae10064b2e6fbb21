/*
 * Stores carlink device records and driving-model Bluetooth records in two SQLite tables through
 * one process-wide instance. The constructor opens a writable database, and every write then goes
 * through the generic deleteRows, insertRow or updateRows helpers, keyed on device_id or
 * bt_mac_address. A lazily loaded in-memory list of device ids mirrors table_carlink_device_info
 * for containsDevice. The insert and delete methods keep that list in step only once it has been
 * loaded. Query methods copy cursor rows into entity objects, log any exception instead of
 * throwing, and close the cursor in a finally block.
 */
package carlink.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.galdera.GalderaProxy;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;

import device.DrivingModelBluetooth;
import device.CarLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public, so callers can replace the database, helper or id cache directly,
 * bypassing the methods that keep them consistent.
 */
public class DatabaseManager {
    private static final String TAG = "DBManager";
    public static volatile DatabaseManager instance;
    /**
     * Opened once by the constructor and shared by every read and write below.
     */
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;
    // Ids of the stored carlink devices, loaded lazily by containsDevice
    public List<String> deviceIdCache;

    /**
     * Opens the database eagerly, so creating the manager does disk work on the calling thread,
     * usually the first caller of getInstance.
     */
    public DatabaseManager(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked lazy creation, built on the application context so it does not hold on to a
     * caller's context. The instance field is volatile and public, so it can also be assigned
     * from outside this method.
     */
    public static DatabaseManager getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two racing threads from each building a manager.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    Context context = BaseApplication.getAppContext();
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Keys the lookup by the current device id and falls back to the display name when the id is
     * empty. For example, with an empty id and display name "X", it queries device_id "X" and
     * returns false if no such row exists.
     */
    public boolean isPortraitScreenShowForCurrentDevice() {
        String session = GalderaProxy.getInstance().getCurrentDeviceId();
        if (TextUtils.isEmpty(session)) {
            session = GalderaProxy.getInstance().getDisplayName();
        }
        if (TextUtils.isEmpty(session)) {
            return false;
        }
        LogUtils.debug(TAG, "getCurrentConnectedGaldeRaIsPortraitScreenShow " + session);
        CarLinkDeviceEntity entity = queryCarlinkDevice(session);
        if (entity == null) {
            return false;
        }
        return entity.isPortraitScreenShow();
    }

    /**
     * whereArgs are bound to the ? placeholders, and the deleted-row count is discarded.
     */
    public void deleteRows(String tableName, String whereClause, String[] whereArgs) {
        database.delete(tableName, whereClause, whereArgs);
    }

    public void deleteCarlinkDevice(String deviceId) {
        LogUtils.debug(TAG, "deleteCarlinkDevice deviceId = " + deviceId);
        // The cache is touched only after the delete call. List.remove(Object) drops just the
        // first matching entry, so an id that was appended twice stays in the cache once.
        this.deleteRows("table_carlink_device_info", "device_id=?", new String[]{deviceId});
        if (deviceIdCache != null) {
            deviceIdCache.remove(deviceId);
        }
    }

    public void deleteDrivingModelBluetooth(String btMacAddress) {
        LogUtils.debug(TAG, "deleteDrivingModelBlueToothEntity");
        // A null or empty address only logs a warning, so the table is left unchanged.
        if (btMacAddress == null || btMacAddress.isEmpty()) {
            LogUtils.warn(TAG, "deleteDrivingModelBlueToothEntity macAddress == null || macAddress.isEmpty()");
        } else {
            this.deleteRows("table_driving_model_bluetooth",
                    "bt_mac_address=?", new String[]{btMacAddress});
        }
    }

    /**
     * Rebuilds the cache from scratch on each call. Because the list is assigned before querying,
     * a failed query still leaves a non-null list, possibly partial, and containsDevice will not
     * retry the load.
     */
    public final void loadDeviceIdCache() {
        deviceIdCache = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select device_id from table_carlink_device_info", null);
            // A null cursor returns early with the cache left as an empty list.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
                deviceIdCache.add(deviceId);
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "[getExitDevices] failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.error(TAG, "CursorClose [getExitDevices] Error closing cursor", e);
                }
            }
        }
    }

    /**
     * The null second argument means a row with no values cannot be inserted.
     * SQLiteDatabase.insert reports failure through its return value, which is ignored here.
     */
    public void insertRow(String tableName, ContentValues values) {
        database.insert(tableName, null, values);
    }

    /**
     * Writes the identity and state columns but not bt_name, connect_model or wifi_ssid. The id is
     * appended to the cache right after the insert call, whatever its outcome.
     */
    public void insertCarlinkDevice(CarLinkDeviceEntity entity) {
        LogUtils.debug(TAG, "insertCarlinkDevice" + entity.getDeviceId() +
                "entity.getCastingState()" + entity.getCastingState());
        ContentValues values = new ContentValues();
        values.put("device_id", entity.getDeviceId());
        values.put("device_name", entity.getDeviceName());
        // Stored as 1 or 0; the query methods read the column back as true for any value greater
        // than 0.
        values.put("is_auto_connect", entity.isAutoConnect() ? 1 : 0);
        values.put("casting_state", entity.getCastingState());
        values.put("connect_type", entity.getConnectType());
        values.put("device_version", entity.getDeviceVersion());
        values.put("device_vid", entity.getDeviceVid());
        values.put("device_pid", entity.getDevicePid());
        // Put as a Boolean, which SQLite binds as 1 or 0, matching the == 1 check in
        // queryCarlinkDevice.
        values.put("mobile_data_select", entity.isMobileDataSelect());
        this.insertRow("table_carlink_device_info", values);
        if (deviceIdCache != null) {
            deviceIdCache.add(entity.getDeviceId());
        }
    }

    /**
     * Writes only the connection columns, so the other columns take their table defaults.
     * updateCarlinkDeviceConnectInfo calls this when no row exists for the id yet.
     */
    public void insertCarlinkDeviceConnectInfo(CarLinkDeviceEntity entity) {
        LogUtils.warn(TAG, "insertCarlinkDeviceConnectInfo");
        ContentValues values = new ContentValues();
        values.put("device_id", entity.getDeviceId());
        values.put("bt_name", entity.getBtName());
        values.put("connect_model", entity.getConnectModel());
        values.put("wifi_ssid", entity.getWifiSsid());
        values.put("is_auto_connect", entity.isAutoConnect() ? 1 : 0);
        values.put("connect_type", entity.getConnectType());
        this.insertRow("table_carlink_device_info", values);
        if (deviceIdCache != null) {
            deviceIdCache.add(entity.getDeviceId());
        }
    }

    public void insertDrivingModelBluetooth(DrivingModelBluetooth entity) {
        LogUtils.warn(TAG, "insertDrivingModelBlueToothEntity");
        // A null entity or a missing MAC address skips the insert. A null bt_name is still
        // written.
        if (entity == null || entity.getBtMacAddress() == null) {
            LogUtils.warn(TAG, "insertDrivingModelBlueToothEntity entity is null or getBtMacAddress is null");
        } else {
            ContentValues values = new ContentValues();
            values.put("bt_mac_address", entity.getBtMacAddress());
            values.put("bt_name", entity.getBtName());
            values.put("is_need_auto_driving_model", entity.isNeedAutoDrivingModel() ? 1 : 0);
            this.insertRow("table_driving_model_bluetooth", values);
        }
    }

    /**
     * The first call loads the cache from the table, and later calls rely on the insert and delete
     * methods to keep it current. For example, after a load of ["a"], insertCarlinkDevice for "b"
     * appends it, so containsDevice("b") is true without another query.
     */
    public boolean containsDevice(String deviceId) {
        if (deviceIdCache == null) {
            loadDeviceIdCache();
        }
        return deviceIdCache.contains(deviceId);
    }

    /**
     * Returns null only when rawQuery yields no cursor. If an exception occurs, it returns the
     * entities read before the failure. It does not read mobile_data_select, bt_name,
     * connect_model or wifi_ssid, so those fields keep their entity defaults.
     */
    public List<CarLinkDeviceEntity> queryAllCarlinkDevices() {
        LogUtils.debug(TAG, "queryAllCarlinkDevice");
        List<CarLinkDeviceEntity> devicesList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from table_carlink_device_info", null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                CarLinkDeviceEntity entity = new CarLinkDeviceEntity();
                String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
                String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
                // Auto-connect accepts any positive value, while portrait accepts only 1. A stored
                // 2 therefore reads as true for auto-connect and false for portrait.
                boolean isAutoConnect = cursor.getInt(cursor.getColumnIndex("is_auto_connect")) > 0;
                int castingState = cursor.getInt(cursor.getColumnIndex("casting_state"));
                int connectType = cursor.getInt(cursor.getColumnIndex("connect_type"));
                String version = cursor.getString(cursor.getColumnIndex("device_version"));
                String vid = cursor.getString(cursor.getColumnIndex("device_vid"));
                String pid = cursor.getString(cursor.getColumnIndex("device_pid"));
                // If a column is absent, getColumnIndex gives -1, the read throws, and the catch
                // ends the loop with only the rows collected so far.
                boolean isPortraitScreenShow = cursor.getInt(cursor.getColumnIndex("is_portrait_screen_show")) == 1;
                entity.setDeviceId(deviceId);
                entity.setDeviceName(deviceName);
                entity.setAutoConnect(isAutoConnect);
                entity.setCastingState(castingState);
                entity.setConnectType(connectType);
                entity.setDeviceVersion(version);
                entity.setDeviceVid(vid);
                entity.setDevicePid(pid);
                entity.setPortraitScreenShow(isPortraitScreenShow);
                devicesList.add(entity);
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "[queryAllCarlinkDevice] failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.error(TAG, "CursorClose [queryAllCarlinkDevice] Error closing cursor", e);
                }
            }
        }
        return devicesList;
    }

    /**
     * Follows the same pattern as queryAllCarlinkDevices: null only for a null cursor, a partial
     * list when an exception occurs, and an empty list for an empty table.
     */
    public List<DrivingModelBluetooth> queryAllDrivingModelBluetooth() {
        LogUtils.debug(TAG, "queryAllDrivingModelBlueTooth");
        List<DrivingModelBluetooth> btList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from table_driving_model_bluetooth", null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                DrivingModelBluetooth entity = new DrivingModelBluetooth();
                String btMacAddress = cursor.getString(cursor.getColumnIndex("bt_mac_address"));
                String btName = cursor.getString(cursor.getColumnIndex("bt_name"));
                // Any positive value counts as enabled, matching the 1 or 0 written by the insert
                // and update methods.
                boolean isNeedAutoDrivingModel = cursor.getInt(cursor.getColumnIndex("is_need_auto_driving_model")) > 0;
                entity.setBtMacAddress(btMacAddress);
                entity.setBtName(btName);
                entity.setNeedAutoDrivingModel(isNeedAutoDrivingModel);
                btList.add(entity);
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "[queryAllDrivingModelBlueTooth] failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.error(TAG, "CursorClose [queryAllDrivingModelBlueTooth] Error closing cursor", e);
                }
            }
        }
        return btList;
    }

    /**
     * Reads every column, including the connection fields, but only the first row if several share
     * the id. Any exception falls through to the final return null, so callers cannot tell an
     * error from a missing row.
     */
    public CarLinkDeviceEntity queryCarlinkDevice(String deviceId) {
        LogUtils.debug(TAG, "[queryCarlinkDevice] deviceId=" + deviceId);
        if (deviceId == null || deviceId.isEmpty()) {
            LogUtils.warn(TAG, "[queryCarlinkDevice] failed: deviceId is null or empty");
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from table_carlink_device_info where device_id=?",
                    new String[]{deviceId});
            // moveToFirst returns false for an empty result, which is reported as null just like a
            // missing cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            CarLinkDeviceEntity entity = new CarLinkDeviceEntity();
            String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
            boolean isAutoConnect = cursor.getInt(cursor.getColumnIndex("is_auto_connect")) > 0;
            int castingState = cursor.getInt(cursor.getColumnIndex("casting_state"));
            int connectType = cursor.getInt(cursor.getColumnIndex("connect_type"));
            String version = cursor.getString(cursor.getColumnIndex("device_version"));
            String vid = cursor.getString(cursor.getColumnIndex("device_vid"));
            String pid = cursor.getString(cursor.getColumnIndex("device_pid"));
            boolean isPortraitScreenShow = cursor.getInt(cursor.getColumnIndex("is_portrait_screen_show")) == 1;
            boolean mobileDataSelect = cursor.getInt(cursor.getColumnIndex("mobile_data_select")) == 1;
            String btName = cursor.getString(cursor.getColumnIndex("bt_name"));
            int connectModel = cursor.getInt(cursor.getColumnIndex("connect_model"));
            String wifiSsid = cursor.getString(cursor.getColumnIndex("wifi_ssid"));
            entity.setBtName(btName);
            entity.setConnectModel(connectModel);
            entity.setWifiSsid(wifiSsid);
            // The id comes from the argument rather than the cursor. It equals the stored value
            // because the query matched on it.
            entity.setDeviceId(deviceId);
            entity.setDeviceName(deviceName);
            entity.setAutoConnect(isAutoConnect);
            entity.setCastingState(castingState);
            entity.setConnectType(connectType);
            entity.setDeviceVersion(version);
            entity.setDeviceVid(vid);
            entity.setDevicePid(pid);
            entity.setPortraitScreenShow(isPortraitScreenShow);
            entity.setMobileDataSelect(mobileDataSelect);
            return entity;
        } catch (Exception e) {
            LogUtils.warn(TAG, "[queryCarlinkDevice] failed: " + e.getMessage());
        } finally {
            // The finally block also runs after return entity, so the cursor is closed on every
            // path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The changed-row count is discarded, so an update that matches no row is a silent no-op.
     */
    public void updateRows(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        database.update(tableName, values, whereClause, whereArgs);
    }

    /**
     * Only updates an existing row. An unknown deviceId leaves the table unchanged and inserts
     * nothing.
     */
    public void updateCarlinkDeviceCastState(String deviceId, int castingState) {
        LogUtils.debug(TAG, "updateCarlinkDeviceCastState \uff1a" + castingState + " + deviceId= " + deviceId);
        ContentValues values = new ContentValues();
        values.put("casting_state", castingState);
        this.updateRows("table_carlink_device_info", values,
                "device_id=?", new String[]{deviceId});

    }

    /**
     * Acts as an upsert. A missing row is inserted with auto-connect set to true and the given
     * connect type. An existing row has only bt_name, connect_model and wifi_ssid updated, so
     * connect_type and is_auto_connect are left unchanged.
     */
    public void updateCarlinkDeviceConnectInfo(String deviceId, String btName, int mConnectModel, String carApName, int mConnectType) {
        LogUtils.debug(TAG, "updateCarlinkDeviceConnectInfo connectModel = " + mConnectModel +
                ",deviceId = " + deviceId +
                ",btName = " + btName +
                ",carApName = " + carApName);
        // Only null is rejected here. An empty id makes queryCarlinkDevice return null, so this
        // path goes on to insert a row whose device_id is empty.
        if (deviceId == null) {
            return;
        }
        CarLinkDeviceEntity deviceEntity = this.queryCarlinkDevice(deviceId);
        // A null result also comes from a failed query, in which case a second row may be inserted
        // for an id that already exists.
        if (deviceEntity == null) {
            CarLinkDeviceEntity entity = new CarLinkDeviceEntity();
            entity.setBtName(btName);
            entity.setDeviceId(deviceId);
            entity.setConnectModel(mConnectModel);
            entity.setWifiSsid(carApName);
            entity.setAutoConnect(true);
            entity.setConnectType(mConnectType);
            insertCarlinkDeviceConnectInfo(entity);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bt_name", btName);
        values.put("connect_model", mConnectModel);
        values.put("wifi_ssid", carApName);
        this.updateRows("table_carlink_device_info", values, "device_id=?",
                new String[]{deviceId});
    }

    /**
     * This and the single-column setters below update one column of the matching row, and do
     * nothing when the id has no row.
     */
    public void updateCarlinkDevicePid(String deviceId, String devicePid) {
        LogUtils.debug(TAG, "updateCarlinkDeviceDevicePid");
        ContentValues values = new ContentValues();
        values.put("device_pid", devicePid);
        this.updateRows("table_carlink_device_info", values,
                "device_id=?", new String[]{deviceId});
    }

    public void updateCarlinkDeviceVersion(String deviceId, String deviceVersion) {
        LogUtils.debug(TAG, "updateCarlinkDeviceDeviceVersion");
        ContentValues values = new ContentValues();
        values.put("device_version", deviceVersion);
        this.updateRows("table_carlink_device_info", values,
                "device_id=?", new String[]{deviceId});
    }

    public void updateCarlinkDeviceVid(String deviceId, String deviceVid) {
        LogUtils.debug(TAG, "updateCarlinkDeviceDeviceVid");
        ContentValues values = new ContentValues();
        values.put("device_vid", deviceVid);
        this.updateRows("table_carlink_device_info", values,
                "device_id=?", new String[]{deviceId});
    }

    public void updateCarlinkDeviceAutoConnect(String deviceId, boolean isAutoConnect) {
        LogUtils.debug(TAG, "updateCarlinkDeviceIsAutoConnect");
        ContentValues values = new ContentValues();
        // Written as 1 or 0 to match the greater-than-0 check used when reading.
        values.put("is_auto_connect", isAutoConnect ? 1 : 0);
        this.updateRows("table_carlink_device_info", values,
                "device_id=?", new String[]{deviceId});
    }

    public void updateCarlinkDeviceMobileDataSelect(String deviceId, boolean mobileDataSelect) {
        LogUtils.debug(TAG, "updateCarlinkDeviceMobileDataSelect");
        ContentValues values = new ContentValues();
        // The boolean is converted to 1 or 0 here, while insertCarlinkDevice stores the Boolean
        // directly; both match the == 1 read.
        values.put("mobile_data_select", mobileDataSelect ? 1 : 0);
        this.updateRows("table_carlink_device_info", values,
                "device_id=?", new String[]{deviceId});
    }

    public void updateCarlinkDeviceName(String deviceId, String deviceName) {
        LogUtils.debug(TAG, "updateCarlinkDeviceName");
        ContentValues values = new ContentValues();
        values.put("device_name", deviceName);
        this.updateRows("table_carlink_device_info", values,
                "device_id=?", new String[]{deviceId});
    }

    public void updateCarlinkDevicePortraitScreenShow(String deviceId, boolean isPortraitScreenShow) {
        LogUtils.debug(TAG, "updateCarlinkDevicePortraitScreenShow");
        ContentValues values = new ContentValues();
        // Must be exactly 1 to read back as portrait, since queryCarlinkDevice tests == 1.
        values.put("is_portrait_screen_show", isPortraitScreenShow ? 1 : 0);
        this.updateRows("table_carlink_device_info", values,
                "device_id=?", new String[]{deviceId});
    }

    /**
     * The MAC address is the row key and is never rewritten; only the name and the auto-driving
     * flag change. There is no insert when no row matches.
     */
    public void updateDrivingModelBluetooth(DrivingModelBluetooth entity) {
        LogUtils.debug(TAG, "updateDrivingModelBlueToothEntity");
        if (entity == null || entity.getBtMacAddress() == null) {
            LogUtils.warn(TAG, "updateDrivingModelBlueToothEntity entity is null or getBtMacAddress is null");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bt_name", entity.getBtName());
        values.put("is_need_auto_driving_model", entity.isNeedAutoDrivingModel() ? 1 : 0);
        this.updateRows("table_driving_model_bluetooth", values,
                "bt_mac_address=?", new String[]{entity.getBtMacAddress()});
    }

}
