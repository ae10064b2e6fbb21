package storage;

import com.xiaomi.ai.db.OfflineDataDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * greenDAO session over the offline-data database: holds the OfflineDataDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig offlineDataDaoConfig;
    private final OfflineDataDao offlineDataDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        offlineDataDaoConfig = daoConfigMap.get(OfflineDataDao.class).clone();
        offlineDataDaoConfig.initIdentityScope(type);
        offlineDataDao = new OfflineDataDao(offlineDataDaoConfig, this);
        registerDao(OfflineDataEntry.class, offlineDataDao);
    }

    public OfflineDataDao getOfflineDataDao() {
        return offlineDataDao;
    }

    public QueryBuilder<OfflineDataEntry> queryOfflineData() {
        return offlineDataDao.queryBuilder();
    }
}
