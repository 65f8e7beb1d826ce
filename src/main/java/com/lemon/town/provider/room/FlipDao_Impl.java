/*
 * Persists Flip records in the yard_flip table through Room. insert adds or replaces any number of
 * records in one transaction, clean deletes every row, and getAll reads all rows back as a list.
 * Each Flip carries a key stored in column kid, an id and a title, plus id and title pairs stored
 * as lastId/lastTitle and nextId/nextTitle. Writes run in transactions on the shared RoomDatabase.
 * The delete uses a SharedSQLiteStatement compiled once and reused across calls, and the read
 * closes its cursor before returning.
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

public final class FlipDao_Impl implements FlipDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Flip> __insertionAdapterOfFlip;

    /**
     * Reused between clean calls, so each acquire must be matched by a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfClean;

    public FlipDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFlip = new EntityInsertionAdapter<Flip>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts with an existing key overwrites it instead
                // of making the insert fail.
                return "INSERT OR REPLACE INTO `yard_flip` (`kid`,`id`,`title`,`lastId`,`lastTitle`,`nextId`,`nextTitle`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Flip value) {
                // getKey feeds the kid column. Placeholders follow the order of the column list,
                // so reordering one side means reordering the other.
                stmt.bindLong(1, value.getKey());
                stmt.bindLong(2, value.getId());
                // The three titles may be null and are bound as SQL NULL; the ids are always bound
                // as longs.
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                stmt.bindLong(4, value.getLastId());
                if (value.getLastTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLastTitle());
                }
                stmt.bindLong(6, value.getNextId());
                if (value.getNextTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNextTitle());
                }
            }
        };
        this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM yard_flip";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Flip ... articleBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All Flips of one call commit or roll back together; an empty array commits nothing.
            __insertionAdapterOfFlip.insert(articleBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clean() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // statement is returned whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
        __db.beginTransaction();
        try {
            // The query has no WHERE, so every row is removed; the affected-row count is
            // discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClean.release(_stmt);
        }
    }

    @Override
    public List<Flip> getAll() {
        // There is no ORDER BY, so rows come back in whatever order SQLite yields them.
        final String _sql = "SELECT * FROM yard_flip";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "kid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
            final int _cursorIndexOfLastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTitle");
            final int _cursorIndexOfNextId = CursorUtil.getColumnIndexOrThrow(_cursor, "nextId");
            final int _cursorIndexOfNextTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nextTitle");
            // Pre-sized with the row count; an empty table yields an empty list, not null.
            final List<Flip> _result = new ArrayList<Flip>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Flip _item;
                final int _tmpKey;
                // kid is read with getInt, while the id columns are read with getLong.
                _tmpKey = _cursor.getInt(_cursorIndexOfKey);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final long _tmpLastId;
                _tmpLastId = _cursor.getLong(_cursorIndexOfLastId);
                final String _tmpLastTitle;
                if (_cursor.isNull(_cursorIndexOfLastTitle)) {
                    _tmpLastTitle = null;
                } else {
                    _tmpLastTitle = _cursor.getString(_cursorIndexOfLastTitle);
                }
                final long _tmpNextId;
                _tmpNextId = _cursor.getLong(_cursorIndexOfNextId);
                final String _tmpNextTitle;
                if (_cursor.isNull(_cursorIndexOfNextTitle)) {
                    _tmpNextTitle = null;
                } else {
                    _tmpNextTitle = _cursor.getString(_cursorIndexOfNextTitle);
                }
                _item = new Flip(_tmpKey,_tmpId,_tmpTitle,_tmpLastId,_tmpLastTitle,_tmpNextId,_tmpNextTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query is released even if building a Flip
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
