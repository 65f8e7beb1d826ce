/*
 * Stores and reads rows of the yard_read table through Room, mapping the route, id and read_time
 * columns to Read objects. Inserts go through the insertion adapter built in the constructor and
 * run inside a transaction, so a batch is written all-or-nothing. Both queries acquire a pooled
 * statement, walk a cursor, and close the cursor and release the statement in finally. Each method
 * first asserts that no suspending transaction is active.
 */
package com.lemon.town.provider.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReadDao_Impl implements ReadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Read> __insertionAdapterOfRead;

  public ReadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRead = new EntityInsertionAdapter<Read>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that conflicts on a unique or primary key, so
        // inserting the same key again updates read_time instead of failing.
        return "INSERT OR REPLACE INTO `yard_read` (`route`,`id`,`read_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Read value) {
        // Placeholders are 1-based and must follow the column order in createQuery: route, id,
        // read_time.
        stmt.bindLong(1, value.getRoute());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getTime());
      }
    };
  }

  @Override
  public void insert(final Read... bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRead.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back unless setTransactionSuccessful was reached, so an exception on
      // any element leaves none of the batch written.
      __db.endTransaction();
    }
  }

  @Override
  public List<Read> getAll() {
    final String _sql = "SELECT * FROM yard_read";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
      // An empty table yields an empty list, never null.
      final List<Read> _result = new ArrayList<Read>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Read _item;
        final int _tmpRoute;
        // Route is read as an int, id and time as longs, in the argument order of the Read
        // constructor.
        _tmpRoute = _cursor.getInt(_cursorIndexOfRoute);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item = new Read(_tmpRoute,_tmpId,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Hands the statement back to the shared pool, so it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public Read getOne(final int route, final long id) {
    final String _sql = "SELECT * FROM yard_read WHERE route=? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, route);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "read_time");
      final Read _result;
      // Only the first matching row is used; with no match the method returns null, which callers
      // must handle.
      if (_cursor.moveToFirst()) {
        final int _tmpRoute;
        _tmpRoute = _cursor.getInt(_cursorIndexOfRoute);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new Read(_tmpRoute,_tmpId,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a primitive integer field.
    return Collections.emptyList();
  }
}
