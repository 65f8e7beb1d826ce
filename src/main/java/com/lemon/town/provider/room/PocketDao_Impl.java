/*
 * Stores and pages rows of the yard_pocket table as Tally objects with thirteen columns. Writes
 * use two insert adapters that bind identically, one aborting and one replacing on conflict, plus
 * shared UPDATE-key and DELETE statements; each write runs in its own transaction on the held
 * RoomDatabase. Reads return up to 50 rows at a time, either by a 1-based page number ordered by
 * id or by a key bound ordered by key. getMax and getMin report the range of positive values in
 * that same key column. Every read closes its cursor and releases its query in finally.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PocketDao_Impl implements PocketDao {
  private final RoomDatabase __db;

  /**
   * Used by insert. INSERT OR ABORT makes a conflicting row throw, and the batch's transaction
   * then rolls back.
   */
  private final EntityInsertionAdapter<Tally> __insertionAdapterOfTally;

  /**
   * Used by insertAll. INSERT OR REPLACE overwrites a conflicting stored row instead of failing.
   */
  private final EntityInsertionAdapter<Tally> __insertionAdapterOfTally_1;

  /**
   * A reusable UPDATE statement whose placeholders are the new key first and the id second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateKey;

  /**
   * A reusable DELETE statement with no condition, borrowed by clean on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClean;

  public PocketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTally = new EntityInsertionAdapter<Tally>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `yard_pocket` (`id`,`key`,`project`,`happened`,`paid`,`budget`,`money`,`subject`,`remark`,`nature`,`caption`,`painter`,`icon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tally value) {
        // The id is a boxed Long and may be null, in which case it is stored as SQL NULL. Painter,
        // bound as column 12, is the only other boxed field and is handled the same way.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getKey());
        stmt.bindLong(3, value.getProject());
        stmt.bindLong(4, value.getHappened());
        stmt.bindLong(5, value.getPaid());
        // Budget and money are written with bindDouble, but the page readers read them back with
        // getFloat, so a Tally always comes back with float amounts.
        stmt.bindDouble(6, value.getBudget());
        stmt.bindDouble(7, value.getMoney());
        stmt.bindLong(8, value.getSubject());
        if (value.getRemark() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemark());
        }
        stmt.bindLong(10, value.getNature());
        if (value.getCaption() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCaption());
        }
        if (value.getPainter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getPainter());
        }
        // Positions 1 to 13 must stay in step with the column list in createQuery; a column added
        // to one and not the other shifts every value after it.
        stmt.bindLong(13, value.getIcon());
      }
    };
    this.__insertionAdapterOfTally_1 = new EntityInsertionAdapter<Tally>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `yard_pocket` (`id`,`key`,`project`,`happened`,`paid`,`budget`,`money`,`subject`,`remark`,`nature`,`caption`,`painter`,`icon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tally value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getKey());
        stmt.bindLong(3, value.getProject());
        stmt.bindLong(4, value.getHappened());
        stmt.bindLong(5, value.getPaid());
        stmt.bindDouble(6, value.getBudget());
        stmt.bindDouble(7, value.getMoney());
        stmt.bindLong(8, value.getSubject());
        if (value.getRemark() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemark());
        }
        stmt.bindLong(10, value.getNature());
        if (value.getCaption() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCaption());
        }
        if (value.getPainter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getPainter());
        }
        stmt.bindLong(13, value.getIcon());
      }
    };
    this.__preparedStmtOfUpdateKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE yard_pocket SET `key` = ? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM yard_pocket";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Tally... pocket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole varargs array goes in within one transaction, so one conflicting Tally rolls
      // back the others inserted before it.
      __insertionAdapterOfTally.insert(pocket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Tally> pocket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list commits an empty transaction and changes nothing.
      __insertionAdapterOfTally_1.insert(pocket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateKey(final long id, final long key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKey.acquire();
    int _argIndex = 1;
    // The method takes (id, key), but the SQL expects key at placeholder 1 and id at placeholder
    // 2, so the binding order is reversed on purpose.
    _stmt.bindLong(_argIndex, key);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id that matches no row updates nothing, and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it stays owned by this call until
      // the update has finished.
      __preparedStmtOfUpdateKey.release(_stmt);
    }
  }

  @Override
  public void clean() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of yard_pocket.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClean.release(_stmt);
    }
  }

  @Override
  public List<Tally> getPagePockets(final int page) {
    // The page number is 1-based, and the offset is (page-1)*50 with the newest id first. Page 1
    // returns rows 0–49, and page 3 skips 100 rows and returns rows 100–149.
    final String _sql = "SELECT * FROM yard_pocket ORDER BY id DESC limit 50 offset (?-1)*50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, page);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up by name once, before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
      final int _cursorIndexOfHappened = CursorUtil.getColumnIndexOrThrow(_cursor, "happened");
      final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
      final int _cursorIndexOfBudget = CursorUtil.getColumnIndexOrThrow(_cursor, "budget");
      final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfPainter = CursorUtil.getColumnIndexOrThrow(_cursor, "painter");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      // The list is presized to the row count, and a page beyond the end yields an empty list.
      final List<Tally> _result = new ArrayList<Tally>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tally _item;
        final Long _tmpId;
        // A NULL id stays null in the Tally instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfKey);
        final long _tmpProject;
        _tmpProject = _cursor.getLong(_cursorIndexOfProject);
        final long _tmpHappened;
        _tmpHappened = _cursor.getLong(_cursorIndexOfHappened);
        final long _tmpPaid;
        _tmpPaid = _cursor.getLong(_cursorIndexOfPaid);
        final float _tmpBudget;
        _tmpBudget = _cursor.getFloat(_cursorIndexOfBudget);
        final float _tmpMoney;
        _tmpMoney = _cursor.getFloat(_cursorIndexOfMoney);
        final int _tmpSubject;
        _tmpSubject = _cursor.getInt(_cursorIndexOfSubject);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final int _tmpNature;
        _tmpNature = _cursor.getInt(_cursorIndexOfNature);
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final Integer _tmpPainter;
        // A NULL painter stays null, while icon, nature and subject are primitives and are read
        // without a null check.
        if (_cursor.isNull(_cursorIndexOfPainter)) {
          _tmpPainter = null;
        } else {
          _tmpPainter = _cursor.getInt(_cursorIndexOfPainter);
        }
        final int _tmpIcon;
        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        // The constructor order matches the column order used by both insert adapters.
        _item = new Tally(_tmpId,_tmpKey,_tmpProject,_tmpHappened,_tmpPaid,_tmpBudget,_tmpMoney,_tmpSubject,_tmpRemark,_tmpNature,_tmpCaption,_tmpPainter,_tmpIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This overload takes a long. A call with a plain int argument resolves to the page-number
   * version above, so a key bound must be passed as a long.
   */
  @Override
  public List<Tally> getPagePockets(final long key) {
    // Returns up to 50 rows whose key is strictly below the bound, highest key first, and rows
    // equal to the bound are excluded. With keys 10 down to 1, a bound of 11 returns 10 through 1,
    // and a bound of 6 returns 5 through 1.
    final String _sql = "SELECT * FROM yard_pocket WHERE `key`<? ORDER BY `key` DESC limit 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfProject = CursorUtil.getColumnIndexOrThrow(_cursor, "project");
      final int _cursorIndexOfHappened = CursorUtil.getColumnIndexOrThrow(_cursor, "happened");
      final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
      final int _cursorIndexOfBudget = CursorUtil.getColumnIndexOrThrow(_cursor, "budget");
      final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfPainter = CursorUtil.getColumnIndexOrThrow(_cursor, "painter");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final List<Tally> _result = new ArrayList<Tally>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tally _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfKey);
        final long _tmpProject;
        _tmpProject = _cursor.getLong(_cursorIndexOfProject);
        final long _tmpHappened;
        _tmpHappened = _cursor.getLong(_cursorIndexOfHappened);
        final long _tmpPaid;
        _tmpPaid = _cursor.getLong(_cursorIndexOfPaid);
        final float _tmpBudget;
        _tmpBudget = _cursor.getFloat(_cursorIndexOfBudget);
        final float _tmpMoney;
        _tmpMoney = _cursor.getFloat(_cursorIndexOfMoney);
        final int _tmpSubject;
        _tmpSubject = _cursor.getInt(_cursorIndexOfSubject);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        final int _tmpNature;
        _tmpNature = _cursor.getInt(_cursorIndexOfNature);
        final String _tmpCaption;
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _tmpCaption = null;
        } else {
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        }
        final Integer _tmpPainter;
        if (_cursor.isNull(_cursorIndexOfPainter)) {
          _tmpPainter = null;
        } else {
          _tmpPainter = _cursor.getInt(_cursorIndexOfPainter);
        }
        final int _tmpIcon;
        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        _item = new Tally(_tmpId,_tmpKey,_tmpProject,_tmpHappened,_tmpPaid,_tmpBudget,_tmpMoney,_tmpSubject,_tmpRemark,_tmpNature,_tmpCaption,_tmpPainter,_tmpIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getMax() {
    // Rows with a key of 0 or less are ignored. An aggregate without GROUP BY returns one row even
    // when nothing matches, and that row then holds SQL NULL.
    final String _sql = "SELECT MAX(`key`) max FROM yard_pocket WHERE `key` > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // The value is read by position 0, not by the alias max.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getMin() {
    // As in getMax, only keys above 0 count; with keys 0, 4 and 9 the result is 4.
    final String _sql = "SELECT MIN(`key`) min FROM yard_pocket WHERE `key` > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every Tally column maps directly to a primitive, a boxed number or a
   * String, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
