/*
 * Stores and reads tab rows of the sys_tab table for TabDao through Room. The write methods
 * insert, insertAll and clean each run in their own transaction, using two insert adapters and one
 * shared delete statement. The constructor builds these once and keeps them in fields. The read
 * methods bind their arguments into a pooled RoomSQLiteQuery, run it through DBUtil.query and map
 * each row's six columns into a VineTab. They close the cursor and release the query in finally,
 * even when mapping throws. Every public DAO method first asserts that it is not running inside a
 * suspending transaction.
 */
package com.lemon.town.provider.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lemon.vine.datas.VineTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TabDao_Impl implements TabDao {
  // Database that each method asserts against, opens transactions on and queries through; the
  // adapters and the delete statement are bound to it too.
  private final RoomDatabase __db;

  // Adapter behind insert(). With OR ABORT, a constraint conflict makes the statement throw, so
  // the transaction in insert() is never marked successful and the whole batch rolls back.
  private final EntityInsertionAdapter<VineTab> __insertionAdapterOfVineTab;

  // Adapter behind insertAll(). With OR REPLACE, a row that conflicts on a constraint is deleted
  // and the new row written, so inserting the same tabs again overwrites them instead of failing.
  private final EntityInsertionAdapter<VineTab> __insertionAdapterOfVineTab_1;

  // Compiled DELETE reused by clean(); every acquire() must be paired with release() so the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfClean;

  public TabDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVineTab = new EntityInsertionAdapter<VineTab>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 6 in bind(); the caption column is
        // filled from getName().
        return "INSERT OR ABORT INTO `sys_tab` (`id`,`nature`,`parent`,`caption`,`level`,`svg`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VineTab entity) {
        // id, nature, parent and level are bound as plain numbers; only name and svg need a null
        // check.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getNature());
        statement.bindLong(3, entity.getParent());
        // A null name is stored as SQL NULL instead of being passed to bindString.
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        statement.bindLong(5, entity.getLevel());
        // getSvg() yields a boxed Integer; passing null straight to bindLong would throw
        // NullPointerException on unboxing, so NULL is bound instead.
        if (entity.getSvg() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getSvg());
        }
      }
    };
    this.__insertionAdapterOfVineTab_1 = new EntityInsertionAdapter<VineTab>(__db) {
      @Override
      public String createQuery() {
        // The binding is identical to the ABORT adapter; the conflict clause is the only
        // difference between the two.
        return "INSERT OR REPLACE INTO `sys_tab` (`id`,`nature`,`parent`,`caption`,`level`,`svg`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VineTab entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getNature());
        statement.bindLong(3, entity.getParent());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        statement.bindLong(5, entity.getLevel());
        if (entity.getSvg() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getSvg());
        }
      }
    };
    // The statement takes no parameters, so one compiled statement can serve every clean() call.
    this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sys_tab";
        return _query;
      }
    };
  }

  @Override
  public void insert(VineTab... locale) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if every row was written. For insert(a, b) where b
    // fails, endTransaction rolls back a as well, so nothing is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVineTab.insert(locale);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<VineTab> tabs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list writes nothing and commits an empty transaction.
      __insertionAdapterOfVineTab_1.insert(tabs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clean() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after
    // endTransaction, in finally, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClean.release(_stmt);
    }
  }

  @Override
  public List<VineTab> getTabs(int nature) {
    final String _sql = "SELECT * FROM sys_tab WHERE nature=?";
    // Takes a pooled query with room for one argument; _statement.release() in finally hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nature);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so the order of the SELECT * columns does not
      // matter; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "svg");
      // The list is presized from the row count; no match gives an empty list, never null.
      final List<VineTab> _result = new ArrayList<VineTab>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VineTab _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNature;
        _tmpNature = _cursor.getInt(_cursorIndexOfNature);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        final String _tmpName;
        // The caption is checked with isNull so that a NULL column becomes a null name.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        final Integer _tmpSvg;
        // svg is read into a boxed Integer so that NULL stays distinct from 0.
        if (_cursor.isNull(_cursorIndexOfSvg)) {
          _tmpSvg = null;
        } else {
          _tmpSvg = _cursor.getInt(_cursorIndexOfSvg);
        }
        _item = new VineTab(_tmpId,_tmpNature,_tmpParent,_tmpName,_tmpLevel,_tmpSvg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Map<Integer, VineTab> getMapTabs(int nature, int parent) {
    final String _sql = "SELECT * FROM sys_tab WHERE nature=? AND parent=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nature);
    _argIndex = 2;
    _statement.bindLong(_argIndex, parent);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // id is looked up twice, once for the map key and once for the entity field; both lookups
      // resolve to the same column.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "svg");
      // LinkedHashMap keeps the keys in the order the rows arrive.
      final Map<Integer, VineTab> _result = new LinkedHashMap<Integer, VineTab>();
      while(_cursor.moveToNext()) {
        final Integer _tmpKey;
        // The key is boxed, so a NULL id becomes a null key, which LinkedHashMap accepts.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getInt(_cursorIndexOfId);
        }
        final VineTab _value;
        // An entity is built unless all six columns are NULL; a row that is NULL in every column
        // maps its key to null and skips the rest.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNature) && _cursor.isNull(_cursorIndexOfParent) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfSvg))) {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          final int _tmpNature;
          _tmpNature = _cursor.getInt(_cursorIndexOfNature);
          final int _tmpParent;
          _tmpParent = _cursor.getInt(_cursorIndexOfParent);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          final Integer _tmpSvg;
          if (_cursor.isNull(_cursorIndexOfSvg)) {
            _tmpSvg = null;
          } else {
            _tmpSvg = _cursor.getInt(_cursorIndexOfSvg);
          }
          _value = new VineTab(_tmpId,_tmpNature,_tmpParent,_tmpName,_tmpLevel,_tmpSvg);
        } else {
          // This put overwrites whatever was already stored under the key.
          _result.put(_tmpKey, null);
          continue;
        }
        // The first row for a key wins. Rows (id 5, caption "A") then (id 5, caption "B") give {5
        // = tab "A"}.
        if (!_result.containsKey(_tmpKey)) {
          _result.put(_tmpKey, _value);
        }
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Map<Integer, VineTab> getMapTabs(int[] natures) {
    // The IN list is sized to the array. natures {1, 3} builds "... nature IN (?,?)", binding 1 at
    // index 1 and 3 at index 2. A null array throws NullPointerException at natures.length.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM sys_tab WHERE nature IN (");
    final int _inputSize = natures.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The bind slot count equals the number of placeholders appended, so every ? has a slot.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // SQLite bind indexes are 1-based, hence the counter starts at 1.
    for (int _item : natures) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "svg");
      // Rows map exactly as in the two-argument overload: the key comes from id, an all-NULL row
      // maps to null, and the first entity per key is kept.
      final Map<Integer, VineTab> _result = new LinkedHashMap<Integer, VineTab>();
      while(_cursor.moveToNext()) {
        final Integer _tmpKey;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getInt(_cursorIndexOfId);
        }
        final VineTab _value;
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNature) && _cursor.isNull(_cursorIndexOfParent) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfSvg))) {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          final int _tmpNature;
          _tmpNature = _cursor.getInt(_cursorIndexOfNature);
          final int _tmpParent;
          _tmpParent = _cursor.getInt(_cursorIndexOfParent);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          final Integer _tmpSvg;
          if (_cursor.isNull(_cursorIndexOfSvg)) {
            _tmpSvg = null;
          } else {
            _tmpSvg = _cursor.getInt(_cursorIndexOfSvg);
          }
          _value = new VineTab(_tmpId,_tmpNature,_tmpParent,_tmpName,_tmpLevel,_tmpSvg);
        } else {
          _result.put(_tmpKey, null);
          continue;
        }
        if (!_result.containsKey(_tmpKey)) {
          _result.put(_tmpKey, _value);
        }
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VineTab getEntity(int key) {
    // Only the first matching row is read; no match returns null.
    final String _sql = "SELECT * FROM sys_tab WHERE  id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "svg");
      final VineTab _result;
      // moveToFirst is false on an empty cursor, which selects the null result.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNature;
        _tmpNature = _cursor.getInt(_cursorIndexOfNature);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        final Integer _tmpSvg;
        if (_cursor.isNull(_cursorIndexOfSvg)) {
          _tmpSvg = null;
        } else {
          _tmpSvg = _cursor.getInt(_cursorIndexOfSvg);
        }
        _result = new VineTab(_tmpId,_tmpNature,_tmpParent,_tmpName,_tmpLevel,_tmpSvg);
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
  public VineTab getFirst(int nature) {
    // LIMIT 1 returns at most one row. With no ORDER BY, SQL does not fix which matching row that
    // is.
    final String _sql = "SELECT * FROM sys_tab WHERE nature=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nature);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "svg");
      final VineTab _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNature;
        _tmpNature = _cursor.getInt(_cursorIndexOfNature);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        final Integer _tmpSvg;
        if (_cursor.isNull(_cursorIndexOfSvg)) {
          _tmpSvg = null;
        } else {
          _tmpSvg = _cursor.getInt(_cursorIndexOfSvg);
        }
        _result = new VineTab(_tmpId,_tmpNature,_tmpParent,_tmpName,_tmpLevel,_tmpSvg);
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
  public String getCaption(int key) {
    // Only caption is selected, so it is read by position 0 rather than by name.
    final String _sql = "SELECT caption FROM sys_tab WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // null is returned both when no row has this id and when the caption is NULL; callers cannot
      // tell the two cases apart.
      if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list means this DAO declares no type converters for its columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
