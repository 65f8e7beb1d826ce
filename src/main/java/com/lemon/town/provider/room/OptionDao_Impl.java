/*
 * Reads and writes rows of the sys_option table, turning each row into a VineOption built from id,
 * value, caption, nature and optional. One RoomDatabase is shared by two insert adapters, one that
 * aborts on a conflict and one that replaces, and by a reusable DELETE statement. Each write runs
 * in its own transaction. Each read binds the nature filter, walks a cursor and closes the cursor
 * and releases its pooled query in a finally block, so both are given back even when mapping
 * throws.
 */
package com.lemon.town.provider.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lemon.vine.datas.VineOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OptionDao_Impl implements OptionDao {
  /**
   * Every statement and query in this class runs against this database, and its
   * beginTransaction/endTransaction pair brackets each write.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert. Its statement is INSERT OR ABORT, so a row whose key conflicts with a stored
   * row makes the insert throw, and the transaction then ends without being marked successful.
   */
  private final EntityInsertionAdapter<VineOption> __insertionAdapterOfVineOption;

  /**
   * Used by insertAll. Its statement is INSERT OR REPLACE, so a conflicting row overwrites the
   * stored one instead of failing.
   */
  private final EntityInsertionAdapter<VineOption> __insertionAdapterOfVineOption_1;

  /**
   * A single DELETE statement that clean borrows with acquire and hands back with release on each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClean;

  public OptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVineOption = new EntityInsertionAdapter<VineOption>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `sys_option` (`id`,`value`,`caption`,`nature`,`optional`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VineOption value) {
        // Values bind by position in the column order of the INSERT above: id, value, caption,
        // nature, optional. Caption and nature take an explicit bindNull when they are null, so
        // they are stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getValue());
        if (value.getCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCaption());
        }
        if (value.getNature() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNature());
        }
        stmt.bindLong(5, value.getOptional());
      }
    };
    this.__insertionAdapterOfVineOption_1 = new EntityInsertionAdapter<VineOption>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sys_option` (`id`,`value`,`caption`,`nature`,`optional`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VineOption value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getValue());
        if (value.getCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCaption());
        }
        if (value.getNature() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNature());
        }
        stmt.bindLong(5, value.getOptional());
      }
    };
    this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sys_option";
        return _query;
      }
    };
  }

  @Override
  public void insert(final VineOption... option) {
    // Room's check that this blocking call is not made from inside a suspending transaction; the
    // delete and all other methods here run it before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole varargs array goes in within one transaction, so a conflict on any element rolls
      // back the elements inserted before it.
      __insertionAdapterOfVineOption.insert(option);
      // Only this call makes endTransaction commit; if the insert throws, this line is skipped and
      // the finally block rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<VineOption> option) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Conflicting rows are replaced, not rejected, and an empty list just commits an empty
      // transaction.
      __insertionAdapterOfVineOption_1.insert(option);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clean() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // no other caller can reuse it while the delete is running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so this empties sys_option completely.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClean.release(_stmt);
    }
  }

  @Override
  public List<VineOption> getOption(final String nature) {
    // Only rows with optional=1 come back. A null nature binds NULL, and in SQL nature=NULL is
    // never true, so a null argument yields an empty list.
    final String _sql = "SELECT * FROM sys_option WHERE nature=? AND optional=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nature == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nature);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read as returned, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A column missing from the
      // result makes getColumnIndexOrThrow throw instead of returning -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfOptional = CursorUtil.getColumnIndexOrThrow(_cursor, "optional");
      // The list is presized to the row count. No match gives an empty list, not null.
      final List<VineOption> _result = new ArrayList<VineOption>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VineOption _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpValue;
        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmpNature;
        if (_cursor.isNull(_cursorIndexOfNature)) {
          _tmpNature = null;
        } else {
          _tmpNature = _cursor.getString(_cursorIndexOfNature);
        }
        final int _tmpOptional;
        _tmpOptional = _cursor.getInt(_cursorIndexOfOptional);
        // The arguments follow the constructor order id, value, caption, nature, optional, which
        // is the same order the insert adapters bind.
        _item = new VineOption(_tmpId,_tmpValue,_tmpCaption,_tmpNature,_tmpOptional);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Map<Integer, String> getMap(final String nature) {
    // Unlike getOption, this query does not test optional, so every row of the given nature
    // contributes an entry.
    final String _sql = "SELECT value, caption FROM sys_option WHERE nature=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nature == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nature);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only caption is looked up by name. The key is read from column 0, which holds value
      // because the SELECT lists value first.
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      // LinkedHashMap keeps entries in cursor order. The query has no ORDER BY, so that order is
      // whatever SQLite returns.
      final Map<Integer, String> _result = new LinkedHashMap<Integer, String>();
      while (_cursor.moveToNext()) {
        final Integer _tmpKey;
        _tmpKey = _cursor.getInt(0);

        // A NULL caption is put even when the key is already present, while a non-null caption
        // below only fills a key not seen yet. Rows (1,'A'),(1,'B') give {1='A'}, but rows
        // (1,'A'),(1,NULL) give {1=null}.
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _result.put(_tmpKey, null);
          continue;
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfCaption);
        }

        // Among non-null captions the first row for a key wins; later rows with the same value
        // leave it unchanged.
        if (!_result.containsKey(_tmpKey)) {
          _result.put(_tmpKey, _tmpValue);
        }
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VineOption getEntity(final String nature, final int value) {
    // Several rows may match the same nature and value; only the first one the cursor returns is
    // mapped.
    final String _sql = "SELECT * FROM sys_option WHERE nature=? AND value=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (nature == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nature);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, value);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfOptional = CursorUtil.getColumnIndexOrThrow(_cursor, "optional");
      final VineOption _result;
      // moveToFirst is false when nothing matches, and the method then returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpValue;
        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmpNature;
        if (_cursor.isNull(_cursorIndexOfNature)) {
          _tmpNature = null;
        } else {
          _tmpNature = _cursor.getString(_cursorIndexOfNature);
        }
        final int _tmpOptional;
        _tmpOptional = _cursor.getInt(_cursorIndexOfOptional);
        _result = new VineOption(_tmpId,_tmpValue,_tmpCaption,_tmpNature,_tmpOptional);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VineOption getFirst(final String nature) {
    // LIMIT 1 has no ORDER BY, so which of several rows with this nature comes back depends on
    // SQLite's scan order. No match gives null.
    final String _sql = "SELECT * FROM sys_option WHERE nature=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nature == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nature);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfOptional = CursorUtil.getColumnIndexOrThrow(_cursor, "optional");
      final VineOption _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpValue;
        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmpNature;
        if (_cursor.isNull(_cursorIndexOfNature)) {
          _tmpNature = null;
        } else {
          _tmpNature = _cursor.getString(_cursorIndexOfNature);
        }
        final int _tmpOptional;
        _tmpOptional = _cursor.getInt(_cursorIndexOfOptional);
        _result = new VineOption(_tmpId,_tmpValue,_tmpCaption,_tmpNature,_tmpOptional);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getCaption(final String nature, final int value) {
    // Only the caption is selected, so it is read by position 0.
    final String _sql = "SELECT caption FROM sys_option WHERE nature=? AND value=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (nature == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nature);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, value);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // A stored NULL caption and a missing row both give null, so a caller cannot tell the two
        // apart from the result.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every VineOption column maps directly to an int or a String, so no type
   * converter is required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
