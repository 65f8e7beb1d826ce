/*
 * Stores and reads VineMenu rows in the sys_menu table of a Room database, with every call going
 * through the one RoomDatabase handed to the constructor. Writes use two prepared insert adapters
 * (abort-on-conflict and replace-on-conflict) and one shared delete statement, each run inside a
 * begin/mark-successful/end transaction so a failed batch leaves no partial rows. Reads acquire a
 * pooled RoomSQLiteQuery, bind arguments by 1-based index, map each cursor row back into a
 * VineMenu by column name, and release the cursor and statement in finally blocks. The painter
 * column is carried by the VineMenu source accessors and constructor argument.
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

import com.lemon.vine.datas.VineMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuDao_Impl implements MenuDao {
  // Single database handle shared by all adapters, statements and queries below; every method
  // asserts on it before touching SQL.
  private final RoomDatabase __db;

  // Abort-on-conflict adapter, used only by insert(VineMenu...).
  private final EntityInsertionAdapter<VineMenu> __insertionAdapterOfVineMenu;

  // Replace-on-conflict adapter, used only by insertAll(List), so re-saving a conflicting row
  // overwrites it instead of failing.
  private final EntityInsertionAdapter<VineMenu> __insertionAdapterOfVineMenu_1;

  // Reusable DELETE statement, acquired and released by clean() so the compiled statement can be
  // shared across calls.
  private final SharedSQLiteStatement __preparedStmtOfClean;

  public MenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind indexes below must follow the column order of createQuery: 1 id, 2 nature, 3 title,
    // 4 caption, 5 painter, 6 icon, 7 ground, 8 parent, 9 level.
    this.__insertionAdapterOfVineMenu = new EntityInsertionAdapter<VineMenu>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a row that breaks a uniqueness constraint fails the statement and the
        // exception leaves insert before setTransactionSuccessful, so the whole batch is rolled
        // back.
        return "INSERT OR ABORT INTO `sys_menu` (`id`,`nature`,`title`,`caption`,`painter`,`icon`,`ground`,`parent`,`level`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VineMenu value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNature());
        // Title and caption are nullable Strings; bindNull stores SQL NULL rather than passing
        // null to bindString, and the read paths turn NULL back into null.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCaption());
        }
        // getSource returns a boxed value that may be null; it is written to the fifth column,
        // painter, and read back from painter into the same constructor slot.
        if (value.getSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSource());
        }
        // The remaining four fields are bound unconditionally as numbers; ground is read back with
        // getLong, the others with getInt.
        stmt.bindLong(6, value.getIcon());
        stmt.bindLong(7, value.getGround());
        stmt.bindLong(8, value.getParent());
        stmt.bindLong(9, value.getLevel());
      }
    };
    this.__insertionAdapterOfVineMenu_1 = new EntityInsertionAdapter<VineMenu>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflicting existing row give way to the new one, so insertAll
        // behaves as an upsert for rows whose constraint values already exist.
        return "INSERT OR REPLACE INTO `sys_menu` (`id`,`nature`,`title`,`caption`,`painter`,`icon`,`ground`,`parent`,`level`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VineMenu value) {
        // Same binding as the abort adapter; any change to the column list or order has to be made
        // identically in both adapters and in the read methods.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNature());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCaption());
        }
        if (value.getSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSource());
        }
        stmt.bindLong(6, value.getIcon());
        stmt.bindLong(7, value.getGround());
        stmt.bindLong(8, value.getParent());
        stmt.bindLong(9, value.getLevel());
      }
    };
    this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so clean() removes every row in sys_menu regardless of nature or
        // parent.
        final String _query = "DELETE FROM sys_menu";
        return _query;
      }
    };
  }

  @Override
  public void insert(final VineMenu... tabs) {
    // Room forbids this blocking call inside a coroutine-suspending transaction; the check throws
    // instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // All varargs rows share one transaction, so either every row is written or none is; an empty
    // array simply commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVineMenu.insert(tabs);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached; if the insert
      // threw, it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<VineMenu> tabs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the replace adapter, so unlike insert() a conflicting row in the list overwrites the
      // stored one instead of aborting the batch.
      __insertionAdapterOfVineMenu_1.insert(tabs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clean() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and handed back in finally after
    // endTransaction, so it returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClean.release(_stmt);
    }
  }

  @Override
  public List<VineMenu> getTabs(final int nature) {
    // Returns every row of the given nature as a list in cursor order; no match yields an empty
    // list, never null.
    final String _sql = "SELECT * FROM sys_menu WHERE nature=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nature);
    __db.assertNotSuspendingTransaction();
    // Runs the bound query on the database with the copy flag off and no cancellation signal; the
    // cursor must be closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; getColumnIndexOrThrow fails
      // immediately if a column such as painter is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "painter");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfGround = CursorUtil.getColumnIndexOrThrow(_cursor, "ground");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      // Presized with the row count so the list does not grow while rows are added.
      final List<VineMenu> _result = new ArrayList<VineMenu>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VineMenu _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNature;
        _tmpNature = _cursor.getInt(_cursorIndexOfNature);
        final String _tmpTitle;
        // Nullable text columns are checked with isNull first, so NULL becomes null rather than
        // whatever getString would return.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final Integer _tmpSource;
        // The painter value is kept boxed so a NULL stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        final int _tmpIcon;
        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        final long _tmpGround;
        // ground is read as a long, matching the bindLong used on write and the VineMenu
        // constructor's slot for it.
        _tmpGround = _cursor.getLong(_cursorIndexOfGround);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        // Constructor argument order matches the column order used in the insert statements.
        _item = new VineMenu(_tmpId,_tmpNature,_tmpTitle,_tmpCaption,_tmpSource,_tmpIcon,_tmpGround,_tmpParent,_tmpLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Map<Integer, VineMenu> getMapTabs(final int nature, final int parent) {
    final String _sql = "SELECT * FROM sys_menu WHERE nature=? AND parent=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nature);
    _argIndex = 2;
    _statement.bindLong(_argIndex, parent);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The id column is looked up twice, once for the map key and once for the entity field; both
      // resolve to the same position.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "painter");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfGround = CursorUtil.getColumnIndexOrThrow(_cursor, "ground");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final Map<Integer, VineMenu> _result = new LinkedHashMap<Integer, VineMenu>();
      while (_cursor.moveToNext()) {
        final Integer _tmpKey;
        // A NULL id yields a null key, which LinkedHashMap accepts.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getInt(_cursorIndexOfId);
        }
        final VineMenu _value;
        // A row becomes a null value only when all nine columns are NULL; any non-null column
        // builds a full VineMenu, with NULL numeric columns read by getInt or getLong.
        if (_cursor.isNull(_cursorIndexOfId_1)&&_cursor.isNull(_cursorIndexOfNature)&&_cursor.isNull(_cursorIndexOfTitle)&&_cursor.isNull(_cursorIndexOfCaption)&&_cursor.isNull(_cursorIndexOfSource)&&_cursor.isNull(_cursorIndexOfIcon)&&_cursor.isNull(_cursorIndexOfGround)&&_cursor.isNull(_cursorIndexOfParent)&&_cursor.isNull(_cursorIndexOfLevel)) {
          _value = null;
        } else {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          final int _tmpNature;
          _tmpNature = _cursor.getInt(_cursorIndexOfNature);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          final Integer _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getInt(_cursorIndexOfSource);
          }
          final int _tmpIcon;
          _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
          final long _tmpGround;
          _tmpGround = _cursor.getLong(_cursorIndexOfGround);
          final int _tmpParent;
          _tmpParent = _cursor.getInt(_cursorIndexOfParent);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _value = new VineMenu(_tmpId,_tmpNature,_tmpTitle,_tmpCaption,_tmpSource,_tmpIcon,_tmpGround,_tmpParent,_tmpLevel);
        }
        // An all-null row always overwrites; other rows keep the first entry per key
        if (_value == null || !_result.containsKey(_tmpKey)) {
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
  public Map<Integer, VineMenu> getMapTabs(final int[] nature) {
    // Builds the IN list at run time with one placeholder per array element; a null array throws
    // NullPointerException at nature.length before any statement is acquired.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM sys_menu WHERE nature IN (");
    final int _inputSize = nature.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the array length, e.g. nature {1, 3} gives "IN (?,?)" and two bound
    // arguments.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each element in array order starting at index 1, so {1, 3} binds 1 at position 1 and 3
    // at position 2.
    for (int _item : nature) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Same double lookup of id as the two-argument overload: one index for the key, one for the
      // entity field.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "painter");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfGround = CursorUtil.getColumnIndexOrThrow(_cursor, "ground");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final Map<Integer, VineMenu> _result = new LinkedHashMap<Integer, VineMenu>();
      while (_cursor.moveToNext()) {
        final Integer _tmpKey;
        // A NULL id produces a null map key.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getInt(_cursorIndexOfId);
        }
        final VineMenu _value;
        // Only a row with every column NULL maps to a null value; otherwise the row is fully
        // materialized.
        if (_cursor.isNull(_cursorIndexOfId_1)&&_cursor.isNull(_cursorIndexOfNature)&&_cursor.isNull(_cursorIndexOfTitle)&&_cursor.isNull(_cursorIndexOfCaption)&&_cursor.isNull(_cursorIndexOfSource)&&_cursor.isNull(_cursorIndexOfIcon)&&_cursor.isNull(_cursorIndexOfGround)&&_cursor.isNull(_cursorIndexOfParent)&&_cursor.isNull(_cursorIndexOfLevel)) {
          _value = null;
        } else {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          final int _tmpNature;
          _tmpNature = _cursor.getInt(_cursorIndexOfNature);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          final Integer _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getInt(_cursorIndexOfSource);
          }
          final int _tmpIcon;
          _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
          final long _tmpGround;
          _tmpGround = _cursor.getLong(_cursorIndexOfGround);
          final int _tmpParent;
          _tmpParent = _cursor.getInt(_cursorIndexOfParent);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _value = new VineMenu(_tmpId,_tmpNature,_tmpTitle,_tmpCaption,_tmpSource,_tmpIcon,_tmpGround,_tmpParent,_tmpLevel);
        }
        // An all-null row always overwrites; other rows keep the first entry per key
        if (_value == null || !_result.containsKey(_tmpKey)) {
          _result.put(_tmpKey, _value);
        }
      }
      // Rows of all requested natures end up in one map keyed by id, in cursor order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VineMenu getEntity(final int key) {
    // Looks up a single row by id; the extra space in the SQL has no effect on the query.
    final String _sql = "SELECT * FROM sys_menu WHERE  id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "painter");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfGround = CursorUtil.getColumnIndexOrThrow(_cursor, "ground");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final VineMenu _result;
      // Only the first row is read; if the cursor is empty the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNature;
        _tmpNature = _cursor.getInt(_cursorIndexOfNature);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        final int _tmpIcon;
        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        final long _tmpGround;
        _tmpGround = _cursor.getLong(_cursorIndexOfGround);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        // Built the same way as in getTabs, with nullable title, caption and painter kept as null.
        _result = new VineMenu(_tmpId,_tmpNature,_tmpTitle,_tmpCaption,_tmpSource,_tmpIcon,_tmpGround,_tmpParent,_tmpLevel);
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
  public VineMenu getFirst(final int nature) {
    // LIMIT 1 caps the result at one row; with no ORDER BY, which matching row comes first is not
    // fixed by the query.
    final String _sql = "SELECT * FROM sys_menu WHERE nature=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nature);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "painter");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfGround = CursorUtil.getColumnIndexOrThrow(_cursor, "ground");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final VineMenu _result;
      // Returns null when no row has the requested nature.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNature;
        _tmpNature = _cursor.getInt(_cursorIndexOfNature);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        final int _tmpIcon;
        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        final long _tmpGround;
        _tmpGround = _cursor.getLong(_cursorIndexOfGround);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result = new VineMenu(_tmpId,_tmpNature,_tmpTitle,_tmpCaption,_tmpSource,_tmpIcon,_tmpGround,_tmpParent,_tmpLevel);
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
  public List<Integer> getIcons(final int nature) {
    // Returns each distinct icon value for the nature once; the result has a single column, so it
    // is read by position 0 rather than by name.
    final String _sql = "SELECT DISTINCT icon FROM sys_menu WHERE nature=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nature);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL icon is kept as a null list element instead of being converted to 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      // An empty list is returned when no row matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The DAO uses no type converters, so this reports an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
