/*
 * Stores and reads SVG strings keyed by integer id in the yard_vector table of a Room database.
 * Every write goes through one insertion adapter whose INSERT OR REPLACE overwrites a row with a
 * conflicting key. Each write or delete runs in its own transaction, which commits only if no
 * exception escapes. Reads run their query on the calling thread and close the cursor and release
 * the query in a finally block. Every public DAO method first asserts it is not inside a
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VectorDao_Impl implements VectorDao {
    private final RoomDatabase __db;

    /**
     * Binds id to parameter 1 and svg to parameter 2. A null svg is bound as SQL NULL instead of
     * being passed to bindString.
     */
    private final EntityInsertionAdapter<Vector> __insertionAdapterOfVector;

    /**
     * One shared statement is reused across calls to clean, so each acquire must be paired with a
     * release before it can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfClean;

    public VectorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVector = new EntityInsertionAdapter<Vector>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `yard_vector` (`id`,`svg`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Vector value) {
                stmt.bindLong(1, value.getId());
                if (value.getSvg() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSvg());
                }
            }
        };
        this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM yard_vector";
                return _query;
            }
        };
    }

    /**
     * All rows in the array are written in one transaction, so if one insert throws, none of the
     * rows are committed.
     */
    @Override
    public void insert(final Vector... vectors) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVector.insert(vectors);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the list the same way as insert, committing all of its rows or none of them.
     */
    @Override
    public void insertAll(final List<Vector> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVector.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The statement is released after endTransaction inside the finally block, so it goes back to
     * the pool even when the delete throws.
     */
    @Override
    public void clean() {
        __db.assertNotSuspendingTransaction();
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

    /**
     * Fills a LinkedHashMap in cursor order, so iteration follows the row order SQLite returned.
     * For a repeated key the first value kept wins, except that a null overwrites it. For example,
     * (1,"a"),(1,"b") gives {1="a"}, and (1,"a"),(1,null) gives {1=null}.
     */
    @Override
    public Map<Integer, String> getMap() {
        final String _sql = "SELECT id, svg FROM yard_vector";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "svg");
            final Map<Integer, String> _result = new LinkedHashMap<Integer, String>();
            while (_cursor.moveToNext()) {
                final Integer _key;
                // A NULL id becomes a null map key, which LinkedHashMap accepts.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _key = null;
                } else {
                    _key = _cursor.getInt(_cursorIndexOfId);
                }
                // A null svg always overwrites the entry for its key
                if (_cursor.isNull(_cursorIndexOfSvg)) {
                    _result.put(_key, null);
                    continue;
                }
                final String _value = _cursor.getString(_cursorIndexOfSvg);
                // After a null has been stored, containsKey is true, so a later non-null value for
                // that key is dropped. For example, (1,null),(1,"b") stays {1=null}.
                if (!_result.containsKey(_key)) {
                    _result.put(_key, _value);
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads only the first matching row. It returns null both when no row matches and when that
     * row's svg is NULL, so callers cannot tell the two cases apart.
     */
    @Override
    public String getVector(final int id) {
        final String _sql = "SELECT svg FROM yard_vector WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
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
     * This DAO needs no type converters, so the list is always empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
