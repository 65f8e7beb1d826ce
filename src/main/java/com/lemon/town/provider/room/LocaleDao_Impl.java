/*
 * Manages Locale entries in the yard_locale table through Room; here Locale is the package's own
 * entity with nature, content and stamp, not java.util.Locale. nature serves as the lookup key:
 * update matches on it, and delete and getEntity filter by it. clean empties the table and allData
 * lists every row. Each write runs in its own transaction. The two deletes reuse
 * SharedSQLiteStatements acquired and released per call, and the reads close their cursor and
 * release their query before returning.
 */
package com.lemon.town.provider.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

public final class LocaleDao_Impl implements LocaleDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Locale> __insertionAdapterOfLocale;

    /**
     * Holds a compiled UPDATE that handleMultiple runs once for each entity.
     */
    private final EntityDeletionOrUpdateAdapter<Locale> __updateAdapterOfLocale;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfClean;

    public LocaleDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocale = new EntityInsertionAdapter<Locale>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, inserting a Locale whose key conflicts overwrites the stored
                // row, so insert also works as an upsert.
                return "INSERT OR REPLACE INTO `yard_locale` (`nature`,`content`,`stamp`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Locale value) {
                if (value.getNature() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNature());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContent());
                }
                stmt.bindLong(3, value.getStamp());
            }
        };
        this.__updateAdapterOfLocale = new EntityDeletionOrUpdateAdapter<Locale>(__db) {
            @Override
            public String createQuery() {
                // nature is both set and matched, with both values taken from the same entity, so
                // an update can never rename an entry. OR ABORT makes a constraint violation end
                // the statement with an exception.
                return "UPDATE OR ABORT `yard_locale` SET `nature` = ?,`content` = ?,`stamp` = ? WHERE `nature` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Locale value) {
                if (value.getNature() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNature());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContent());
                }
                stmt.bindLong(3, value.getStamp());
                // The fourth placeholder repeats getNature for the WHERE clause; a null binds
                // NULL, and nature = NULL matches no row.
                if (value.getNature() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNature());
                }
            }
        };
        // Compiled once; each delete call rebinds nature before executing.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM yard_locale WHERE nature=?";
                return _query;
            }
        };
        this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM yard_locale";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Locale... locale) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocale.insert(locale);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final Locale... locale) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple returns the summed count of changed rows. For example, three Locales
            // of which two natures exist in the table give 2; entries with no matching nature
            // change nothing.
            _total +=__updateAdapterOfLocale.handleMultiple(locale);
            __db.setTransactionSuccessful();
            // Returning inside try still runs finally, and since success was already marked,
            // endTransaction commits.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String nature) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null nature binds SQL NULL; nature = NULL matches nothing, so deleting with null
        // removes no rows.
        if (nature == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nature);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the compiled statement is returned even when the
            // delete throws.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void clean() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
        __db.beginTransaction();
        try {
            // The query has no WHERE, so the whole table is emptied.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClean.release(_stmt);
        }
    }

    @Override
    public List<Locale> allData() {
        final String _sql = "SELECT * FROM yard_locale";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp");
            // An empty table yields an empty list, not null.
            final List<Locale> _result = new ArrayList<Locale>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Locale _item;
                final String _tmpNature;
                if (_cursor.isNull(_cursorIndexOfNature)) {
                    _tmpNature = null;
                } else {
                    _tmpNature = _cursor.getString(_cursorIndexOfNature);
                }
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final long _tmpStamp;
                _tmpStamp = _cursor.getLong(_cursorIndexOfStamp);
                // The constructor takes the values in the order nature, content, stamp.
                _item = new Locale(_tmpNature,_tmpContent,_tmpStamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Locale getEntity(final String nature) {
        final String _sql = "SELECT * FROM yard_locale WHERE nature=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The same null rule applies: a null nature finds no row, so the method returns null.
        if (nature == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nature);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfNature = CursorUtil.getColumnIndexOrThrow(_cursor, "nature");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp");
            final Locale _result;
            // If several rows shared a nature, only the first would be returned; with no row the
            // result is null.
            if(_cursor.moveToFirst()) {
                final String _tmpNature;
                if (_cursor.isNull(_cursorIndexOfNature)) {
                    _tmpNature = null;
                } else {
                    _tmpNature = _cursor.getString(_cursorIndexOfNature);
                }
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final long _tmpStamp;
                _tmpStamp = _cursor.getLong(_cursorIndexOfStamp);
                _result = new Locale(_tmpNature,_tmpContent,_tmpStamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query is released even when reading fails.
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
