/*
 * Concrete AdsDatabase that tells Room how to open, create, validate and clear the SQLite file
 * holding the AdLog table. createOpenHelper wires a RoomOpenHelper delegate. The delegate creates
 * the tables on first open, drops them on destructive migration, and checks the live table against
 * the expected column layout. The helper itself comes from the configured factory. The DAO is
 * built once on first request and then shared, and the invalidation tracker watches the AdLog
 * table.
 */
package com.ads.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsDatabase_Impl extends AdsDatabase {
  // volatile so the unlocked first check in adLogDao sees a fully constructed DAO published by
  // another thread.
  private volatile AdLogDao _adLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches version = 1 on AdsDatabase; the first hash string is the same one
    // createAllTables writes into room_master_table, so the two must stay in step.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // log_time is NOT NULL because the entity field is a primitive long, while the String
        // columns allow NULL; uid uses AUTOINCREMENT, so deleted ids are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdLog` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log_tag` TEXT, `log_str` TEXT, `log_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e543f200b3553b6a42c65fb454eb865')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AdLog`");
        // Registered database callbacks are told after the table is dropped, so they can react to
        // the data loss.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker initialised before user
        // callbacks run, so callbacks can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS sync triggers are removed before any migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAdLog = new HashMap<String, TableInfo.Column>(4);
        // Arguments are name, SQL type, not-null flag and primary-key position: uid is key column
        // 1 and not null, the others have position 0, and only log_time is also not null.
        _columnsAdLog.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdLog.put("log_tag", new TableInfo.Column("log_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdLog.put("log_str", new TableInfo.Column("log_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdLog.put("log_time", new TableInfo.Column("log_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdLog = new TableInfo("AdLog", _columnsAdLog, _foreignKeysAdLog, _indicesAdLog);
        final TableInfo _existingAdLog = TableInfo.read(_db, "AdLog");
        // Any difference between the expected and the actual table returns an invalid result whose
        // message prints both layouts side by side.
        if (! _infoAdLog.equals(_existingAdLog)) {
          return new RoomOpenHelper.ValidationResult(false, "AdLog(com.ads.model.AdLog).\n"
                  + " Expected:\n" + _infoAdLog + "\n"
                  + " Found:\n" + _existingAdLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e543f200b3553b6a42c65fb454eb865", "f1d242290bd550ba38eefa0b83932f42");
    // The helper configuration carries only the context, the database name and the open callback
    // built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the AdLog table is observed, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdLog");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk work, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AdLog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs; VACUUM then runs only when no
      // outer transaction is still open, since SQLite does not allow VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to its empty converter list so Room can check that nothing is missing.
    _typeConvertersMap.put(AdLogDao.class, AdLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AdLogDao adLogDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads from each creating one.
    if (_adLogDao != null) {
      return _adLogDao;
    } else {
      synchronized(this) {
        if(_adLogDao == null) {
          _adLogDao = new AdLogDao_Impl(this);
        }
        return _adLogDao;
      }
    }
  }
}
