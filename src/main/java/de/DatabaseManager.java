package de;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.voice.assistant.AppContextHolder;
import com.xiaomi.ai.db.OfflineDataDao;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import storage.DaoSession;

/**
 * Opens the offline-data database ("offline_data.db") once and hands out its greenDAO session.
 */
public class DatabaseManager {
    private static final String DB_NAME = "offline_data.db";
    private static final int DB_VERSION = 1;
    private static volatile DatabaseManager instance;
    private final DaoSession daoSession;

    private DatabaseManager(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                OfflineDataDao.createTable(new StandardDatabase(db), true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                OfflineDataDao.dropTable(new StandardDatabase(db), true);
                onCreate(db);
            }
        };
        Database db = new StandardDatabase(helper.getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(OfflineDataDao.class, new DaoConfig(db, OfflineDataDao.class));
        daoSession = new DaoSession(db, IdentityScopeType.Session, configs);
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
