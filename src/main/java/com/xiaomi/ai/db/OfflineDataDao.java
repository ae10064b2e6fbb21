/*
 * Maps OfflineDataEntry objects to rows of the OFFLINE_DATA table for greenDAO. The column order
 * id, M_KEY, M_VALUE, M_TYPE, M_OPT is shared by four places: createTable, the 1-based bind
 * positions in both bindValues methods, the 0-based cursor offsets in readEntity, and the
 * Properties ordinals. All four must change together. The row id is an autoincrement key that
 * SQLite assigns on insert and that updateKeyAfterInsert copies back into the entity.
 */
package com.xiaomi.ai.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import storage.DaoSession;
import storage.OfflineDataEntry;

import org.greenrobot.greendao.internal.DaoConfig;

public class OfflineDataDao extends AbstractDao<OfflineDataEntry, Long> {
   
   public static final String TABLENAME = "OFFLINE_DATA";
   
   public OfflineDataDao(DaoConfig daoConfig,
                         DaoSession daoSession) {
      super(daoConfig, daoSession);
   }
   
   /**
    * With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "OFFLINE_DATA" (...),
    * so a second call is a no-op instead of an SQL error.
    */
   public static void createTable(Database database,
                                  boolean ifNotExists) {
      final String opt;
      if (ifNotExists) {
         opt = "IF NOT EXISTS ";
      }
      else {
         opt = "";
      }
      database.execSQL("CREATE TABLE " + opt + "\"OFFLINE_DATA\" (" +
                 "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +// 0: id
                 "\"M_KEY\" TEXT," + // 1: mKey
                 "\"M_VALUE\" TEXT," + // 2: mValue
                 "\"M_TYPE\" INTEGER," + // 3: mType
                 "\"M_OPT\" TEXT);"); // 4: mOpt
   }
   
   /**
    * With ifExists false, dropping a table that does not exist raises an SQL error from execSQL.
    */
   public static void dropTable(Database database,
                                boolean ifExists) {
      String sql = "DROP TABLE " + (
         ifExists ? "IF EXISTS " : ""
      ) + "\"OFFLINE_DATA\"";
      database.execSQL(sql);
   }
   
   /**
    * The same statement is reused across rows, so clearBindings comes first to reset every
    * parameter to NULL. A null field is then skipped and its column gets NULL, rather than a value
    * left over from the previous entity.
    */
   @Override
   public final void bindValues(SQLiteStatement stmt,
                                OfflineDataEntry entity) {
      stmt.clearBindings();
      
      Long id = entity.getId();
      if (id != null) {
         stmt.bindLong(1, id);
      }
      
      String mKey = entity.getKey();
      if (mKey != null) {
         stmt.bindString(2, mKey);
      }
      
      String mValue = entity.getValue();
      if (mValue != null) {
         stmt.bindString(3, mValue);
      }
      
      Integer mType = entity.getType();
      if (mType != null) {
         stmt.bindLong(4, mType);
      }
      
      // The entity's config value is stored in the M_OPT column, position 5.
      String mOpt = entity.getConfig();
      if (mOpt != null) {
         stmt.bindString(5, mOpt);
      }
   }
   
   /**
    * Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement wrapper; both must bind
    * the same positions in the same order.
    */
   @Override
   public final void bindValues(DatabaseStatement stmt,
                                OfflineDataEntry entity) {
      stmt.clearBindings();
      
      Long id = entity.getId();
      if (id != null) {
         stmt.bindLong(1, id);
      }
      
      String mKey = entity.getKey();
      if (mKey != null) {
         stmt.bindString(2, mKey);
      }
      
      String mValue = entity.getValue();
      if (mValue != null) {
         stmt.bindString(3, mValue);
      }
      
      Integer mType = entity.getType();
      if (mType != null) {
         stmt.bindLong(4, mType);
      }
      
      String mOpt = entity.getConfig();
      if (mOpt != null) {
         stmt.bindString(5, mOpt);
      }
   }
   
   /**
    * Returns the numeric row id, not the entity's own getKey() string, which is the M_KEY column;
    * a null entity gives null.
    */
   @Override
   public Long getKey(OfflineDataEntry entity) {
      if (entity != null) {
         return entity.getId();
      }
      else {
         return null;
      }
   }
   
   /**
    * Columns are read from offset to offset+4, so the entity can sit at any position in a wider
    * cursor. The isNull checks keep SQL NULL as Java null instead of 0 or an empty value.
    */
   @Override
   public OfflineDataEntry readEntity(Cursor cursor,
                                      int offset) {
      OfflineDataEntry entity = new OfflineDataEntry( //
                                                      cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                                                      cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mKey
                                                      cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mValue
                                                      cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mType
                                                      cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // mOpt
      );
      return entity;
   }
   
   /**
    * Fills an existing entity in place, using the same offsets and null handling as the
    * constructor form above.
    */
   @Override
   public void readEntity(Cursor cursor, OfflineDataEntry entity, int offset) {
      entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
      entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
      entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
      entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
      entity.setConfig(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
   }

   /**
    * An entity counts as stored only once it has an id, which is normally set by
    * updateKeyAfterInsert.
    */
   @Override
   public boolean hasKey(OfflineDataEntry entity) {
      return entity.getId() != null;
   }

   @Override
   public final boolean isEntityUpdateable() {
      return true;
   }

   @Override
   public Long readKey(Cursor cursor,
                       int offset) {
      return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
   }
   
   /**
    * Copies the rowid returned by the insert into the entity, so that later updates and deletes by
    * key find this row.
    */
   @Override
   public final Long updateKeyAfterInsert(OfflineDataEntry entity,
                                          long rowId) {
      entity.setId(rowId);
      return rowId;
   }
   
   /**
    * Each Property ordinal matches the cursor offset and bind position minus one. The fourth
    * argument marks Id alone as the primary key, and the last argument is the SQL column name.
    */
   public static class Properties {
      
      public final static Property Id = new Property(0, Long.class, "id", true, "_id");
      public final static Property MKey = new Property(1, String.class, "mKey", false, "M_KEY");
      public final static Property MValue = new Property(2, String.class, "mValue", false, "M_VALUE");
      public final static Property MType = new Property(3, Integer.class, "mType", false, "M_TYPE");
      public final static Property MOpt = new Property(4, String.class, "mOpt", false, "M_OPT");
   }
   
}
