/*
 * Implements AdLogDao against a RoomDatabase by binding AdLog fields into prepared SQLite
 * statements and mapping cursor rows back into AdLog objects. The constructor builds one insertion
 * adapter and one deletion adapter, each holding its SQL and column binding. insertAll and delete
 * wrap their adapter call in a transaction, while getAllLogs runs a plain query and copies every
 * row. Each method first asserts that it is not running inside a suspending transaction.
 */
package com.ads.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdLogDao_Impl implements AdLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdLog> __insertionAdapterOfAdLog;

  private final EntityDeletionOrUpdateAdapter<AdLog> __deletionAdapterOfAdLog;

  public AdLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdLog = new EntityInsertionAdapter<AdLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0, the int default for a new AdLog, into NULL, so SQLite
        // assigns the next autoincrement id; a uid of, say, 7 is inserted as 7, and a clash with
        // an existing row aborts the statement.
        return "INSERT OR ABORT INTO `AdLog` (`uid`,`log_tag`,`log_str`,`log_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdLog value) {
        stmt.bindLong(1, value.uid);
        // Tag and text columns allow NULL, so a null field is bound as SQL NULL instead of being
        // passed to bindString.
        if (value.logTag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logTag);
        }
        if (value.logStr == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.logStr);
        }
        stmt.bindLong(4, value.logTime);
      }
    };
    // Deletion matches on uid alone, so the other fields of the passed object have no effect on
    // which row is removed.
    this.__deletionAdapterOfAdLog = new EntityDeletionOrUpdateAdapter<AdLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AdLog` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdLog value) {
        stmt.bindLong(1, value.uid);
      }
    };
  }

  @Override
  public void insertAll(final AdLog... logs) {
    __db.assertNotSuspendingTransaction();
    // If inserting any element of the varargs array throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole batch, so either every row is stored or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdLog.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AdLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AdLog> getAllLogs() {
    final String _sql = "SELECT * FROM adlog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLogTag = CursorUtil.getColumnIndexOrThrow(_cursor, "log_tag");
      final int _cursorIndexOfLogStr = CursorUtil.getColumnIndexOrThrow(_cursor, "log_str");
      final int _cursorIndexOfLogTime = CursorUtil.getColumnIndexOrThrow(_cursor, "log_time");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<AdLog> _result = new ArrayList<AdLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdLog _item;
        _item = new AdLog();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        if (_cursor.isNull(_cursorIndexOfLogTag)) {
          _item.logTag = null;
        } else {
          _item.logTag = _cursor.getString(_cursorIndexOfLogTag);
        }
        if (_cursor.isNull(_cursorIndexOfLogStr)) {
          _item.logStr = null;
        } else {
          _item.logStr = _cursor.getString(_cursorIndexOfLogStr);
        }
        _item.logTime = _cursor.getLong(_cursorIndexOfLogTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every AdLog field is a String or a primitive.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
