/*
 * Stores key/value/type/config rows in the offline-data table through the shared DAO session and
 * mirrors them in a static in-memory list. saveOrUpdateEntry writes to the database first, and
 * saveOrUpdatePlatData does the same but refuses type 2. After that, upsertCache updates a
 * matching cached row or appends one for types 1 and 2. reloadCache rebuilds the type-2 part of
 * the list from the database and deletes rows whose expiry has passed. While cachedEntries is
 * null, every cache method leaves it untouched.
 */
package com.xiaomi.ai;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.db.OfflineDataDao;

import de.DatabaseManager;

import storage.DaoSession;
import storage.OfflineDataEntry;

import java.util.List;

public class OfflineDataManager {
    /**
     * The volatile field with a second check inside the lock means only one instance is built, and
     * other threads see it fully constructed.
     */
    public static volatile OfflineDataManager instance = null;
    /**
     * This list is static and shared by all callers; no code in this class assigns it.
     */
    public static List<OfflineDataEntry> cachedEntries = null;
    public static OfflineDataManager getInstance() {
        if (instance == null) {
            synchronized (OfflineDataManager.class) {
                if (instance == null) {
                    instance = new OfflineDataManager();
                }
            }
        }
        return instance;
    }

    public List<OfflineDataEntry> queryByKey(String key) {
        // Both an empty key and a failed query return null, so callers cannot tell those cases
        // apart.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<OfflineDataEntry> result = null;
        try {
            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
            result = daoSession.queryOfflineData().where(OfflineDataDao.Properties.MKey.eq(key)).list();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This appends without checking for duplicates and returns false when the cache list is null.
     */
    public final boolean addToCache(String key, String value, int type, String config){
        if(cachedEntries != null){
            OfflineDataEntry newEntry = new OfflineDataEntry();
            newEntry.setKey(key);
            newEntry.setValue(value);
            newEntry.setType(type);
            newEntry.setConfig(config);
            cachedEntries.add(newEntry);
            return true;
        }
        return false;
    }

    public void reloadCache(){
        if(cachedEntries != null){
            // The loop walks backwards so that removing an element does not shift indices that are
            // still to be visited.
            for(int i=cachedEntries.size()-1; i>=0; i--){
                if(cachedEntries.get(i).getType() == 2){
                    cachedEntries.remove(i);
                }
            }
        }
        // One timestamp is taken so that every row is compared against the same moment.
        Long  currentTime = System.currentTimeMillis();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        // This query runs outside the try block, so database errors here reach the caller.
        List<OfflineDataEntry> list = daoSession.queryOfflineData().where(OfflineDataDao.Properties.MType.eq(2)).list();
        try {
            if(list != null && list.size() > 0 ){
                // entries of type 2 keep their expiry time in the config field
                for (int i = list.size() -1  ; i >= 0 ; i--) {
                    // The config is parsed as epoch milliseconds: with a config of "1000" and a
                    // current time of 2000 the row is deleted from the database and the list. A
                    // non-numeric config throws, and the catch then skips adding any rows to the
                    // cache.
                    Long expireTime  = Long.parseLong(list.get(i).getConfig());
                    if (currentTime > expireTime){
                        daoSession.delete(list.get(i));
                        list.remove(i);
                    }
                }
            }
            // Only rows that have not expired are appended back into the cache.
            if(list != null && list.size() > 0 ) {
                if(cachedEntries != null){
                    cachedEntries.addAll(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on type and on the stored key; returns true after the first
     * hit.
     */
    public final boolean updateCached(String key, String value, int type, String config){
        if(cachedEntries != null){
            int cnt = cachedEntries.size();
            // Only the first matching row is changed; any later duplicates keep their old value
            // and config.
            for(int i=0; i < cnt; i++){
                if(cachedEntries.get(i).getType() == type
                        && TextUtils.equals(cachedEntries.get(i).getKey(), key)){
                    cachedEntries.get(i).setValue(value);
                    cachedEntries.get(i).setConfig(config);
                    return true;
                }
            }
        }
        return false;
    }

    public final void upsertCache(String key, String value, int type, String config){
        if(updateCached(key, value, type, config)) return;
        if(updateCached(key, value, type, config)) return;
        // Types other than 1 and 2 are never cached. A type-3 entry is written to the database but
        // not added here.
        switch (type){
            case 1:
                addToCache(key, value, type, config);
                break;
            case 2:
                addToCache(key, value, type, config);
                break;
        }

    }

    public boolean saveOrUpdateEntry(String key, String value, int type, String config) {
        // An empty or null key returns false without touching the database.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean result = false;
        try {
            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
            // Rows are matched on both key and type, and only the first match is updated.
            List<OfflineDataEntry> entrys = daoSession.queryOfflineData().where(OfflineDataDao.Properties.MKey.eq(key),
                    OfflineDataDao.Properties.MType.eq(type)).list();
            if (entrys == null || entrys.isEmpty()) {
                OfflineDataEntry entry = new OfflineDataEntry();
                entry.setKey(key);
                entry.setValue(value);
                entry.setType(type);
                entry.setConfig(config);
                daoSession.insert(entry);
            } else {
                OfflineDataEntry entry = entrys.get(0);
                // The row is rewritten only when the value differs. A changed config alone leaves
                // the database row as it is, while upsertCache below still receives the new
                // config. A null value throws here, which ends in false.
                if (!value.equals(entry.getValue())) {
                    entry.setKey(key);
                    entry.setValue(value);
                    entry.setType(type);
                    entry.setConfig(config);
                    daoSession.update(entry);
                }
            }
            // The cache is touched only after the database insert or update has gone through
            // without an exception.
            upsertCache(key, value, type, config);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean saveOrUpdatePlatData(String key, String value, int type, String config) {
        boolean result;
        // Type 2 entries hold an expiry time in their config. This method refuses them, logs the
        // refusal and returns false without writing anything.
        if (type == 2) {
            LogUtils.d("OfflineDataManager",
                    "updateOrInsertPlatData---type---error-----");
            result = false;
        } else {
            result = saveOrUpdateEntry(key, value, type, config);
        }
        return result;
    }
}
