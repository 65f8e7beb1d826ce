/*
 * Stores and reads VineAuth records in the sys_auth table through Room. setAuth writes any number
 * of records inside one transaction and replaces rows that conflict. getAuth reads back only the
 * row whose id is 8 and returns null if it is absent. Both methods go through the same
 * RoomDatabase, and the read releases its cursor and statement before returning.
 */
package com.lemon.town.provider.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lemon.vine.datas.VineAuth;

import java.util.Collections;
import java.util.List;

public final class AuthDao_Impl implements AuthDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<VineAuth> __insertionAdapterOfVineAuth;

    public AuthDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Binds each VineAuth into the four placeholders in column order: id, status, token,
        // expiration.
        this.__insertionAdapterOfVineAuth = new EntityInsertionAdapter<VineAuth>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sys_auth` (`id`,`status`,`token`,`expiration`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final VineAuth value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getStatus());
                // token is the only nullable column, so a null is bound as SQL NULL instead of
                // being passed to bindString.
                if (value.getToken() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getToken());
                }
                stmt.bindLong(4, value.getExpiration());
            }
        };
    }

    @Override
    public void setAuth(final VineAuth ... auth) {
        // Room's check that fails if this blocking call runs inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
            // every record of this call.
            __insertionAdapterOfVineAuth.insert(auth);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public VineAuth getAuth() {
        // The id is fixed in the SQL, so no arguments are bound and the statement is acquired with
        // a count of 0.
        final String _sql = "SELECT * FROM sys_auth WHERE id=8";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks for the cursor not to be copied, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Looks up each column by name and throws if the table lacks it.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
            final VineAuth _result;
            // Only the first row is read; with no row the method returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpToken;
                if (_cursor.isNull(_cursorIndexOfToken)) {
                    _tmpToken = null;
                } else {
                    _tmpToken = _cursor.getString(_cursorIndexOfToken);
                }
                final long _tmpExpiration;
                _tmpExpiration = _cursor.getLong(_cursorIndexOfExpiration);
                _result = new VineAuth(_tmpId,_tmpStatus,_tmpToken,_tmpExpiration);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement is released even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
