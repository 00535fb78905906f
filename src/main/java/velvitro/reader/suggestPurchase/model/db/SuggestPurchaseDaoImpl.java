/*
 * Stores SuggestPurchaseUser rows in the SuggestPurchaseUser table through Room, implementing
 * SuggestPurchaseDao. The constructor prepares an insertion adapter, a deletion adapter, an update
 * adapter and a shared delete-all statement against the given database. Each write method runs its
 * statement inside a database transaction. Each read method builds a pooled query, walks the
 * cursor and copies every column by name into a new SuggestPurchaseUser. The nInf column holds the
 * entity's info value, and every statement binds columns in the same fixed order: id, nInf, title,
 * author, creationDate, modificationDate, status.
 */
package velvitro.reader.suggestPurchase.model.db;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for the Local DB Suggest
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SuggestPurchaseDaoImpl implements SuggestPurchaseDao {
    // Database that every adapter and statement in this class is bound to; all transactions begin
    // and end on it.
    private final RoomDatabase __db;


    // Used by insert(); its replace-on-conflict behaviour comes from the query it builds below.
    private final androidx.room.EntityInsertionAdapter<SuggestPurchaseUser> __insertionAdapterOfSuggestPurchaseUser;

    private final androidx.room.EntityDeletionOrUpdateAdapter<SuggestPurchaseUser> __deletionAdapterOfSuggestPurchaseUser;

    private final androidx.room.EntityDeletionOrUpdateAdapter<SuggestPurchaseUser> __updateAdapterOfSuggestPurchaseUser;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SuggestPurchaseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Uses INSERT OR REPLACE, so inserting an entity whose id already exists replaces that row
        // instead of failing. An entity made with the no-argument constructor and never given an
        // id is written with id 0.
        this.__insertionAdapterOfSuggestPurchaseUser = new androidx.room.EntityInsertionAdapter<SuggestPurchaseUser>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SuggestPurchaseUser` (`id`,`nInf`,`title`,`author`,`creationDate`,`modificationDate`,`status`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SuggestPurchaseUser value) {
                // Placeholders are numbered from 1 in column order. The nullable strings must go
                // through bindNull, while the id and both dates are primitives and are always
                // bound as longs.
                stmt.bindLong(1, value.getId());
                if (value.getInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInfo());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthor());
                }
                stmt.bindLong(5, value.getCreationDate());
                stmt.bindLong(6, value.getModificationDate());
                if (value.getStatusValue() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatusValue());
                }
            }
        };
        // Deletes by primary key only, so the other fields of the passed entity play no part in
        // matching the row.
        this.__deletionAdapterOfSuggestPurchaseUser = new androidx.room.EntityDeletionOrUpdateAdapter<SuggestPurchaseUser>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SuggestPurchaseUser` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SuggestPurchaseUser value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Binds eight values: the seven columns to set, then the id again for the WHERE clause, so
        // the row it updates is the one with the entity's current id. OR ABORT makes a constraint
        // conflict abort this statement.
        this.__updateAdapterOfSuggestPurchaseUser = new androidx.room.EntityDeletionOrUpdateAdapter<SuggestPurchaseUser>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `SuggestPurchaseUser` SET `id` = ?,`nInf` = ?,`title` = ?,`author` = ?,`creationDate` = ?,`modificationDate` = ?,`status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SuggestPurchaseUser value) {
                stmt.bindLong(1, value.getId());
                if (value.getInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInfo());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthor());
                }
                stmt.bindLong(5, value.getCreationDate());
                stmt.bindLong(6, value.getModificationDate());
                if (value.getStatusValue() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatusValue());
                }
                stmt.bindLong(8, value.getId());
            }
        };
        // Compiled once and handed out by acquire(); it must be released after each use so the
        // next caller can reuse it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SuggestPurchaseUser";
                return _query;
            }
        };
    }

    @Override
    public void insert(final SuggestPurchaseUser suggestPurchaseUser) {
        // endTransaction() in the finally runs whether or not the insert throws, while setTransactionSuccessful() is reached only when
        // it succeeds.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSuggestPurchaseUser.insert(suggestPurchaseUser);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final SuggestPurchaseUser suggestPurchaseUser) {
        // A row with no matching id is skipped without error, because deleting nothing is not
        // treated as a failure.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfSuggestPurchaseUser.handle(suggestPurchaseUser);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in the finally
        // block after endTransaction, so it is returned even if the DELETE throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // With no WHERE clause every row in the table is removed, and an already empty table
            // is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<SuggestPurchaseUser> getAll() {
        final String _sql = "SELECT * FROM SuggestPurchaseUser";
        // Pooled query with zero bound arguments; release() in the finally block hands it back to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, not by position, and getColumnIndexOrThrow throws if a
            // column such as nInf is absent from the result.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nInf");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfCreationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
            final int _cursorIndexOfModificationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Sized to the cursor's row count, so an empty table yields an empty list, never null.
            final List<SuggestPurchaseUser> _result = new ArrayList<SuggestPurchaseUser>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SuggestPurchaseUser _item;
                _item = new SuggestPurchaseUser();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpInfo;
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                _item.setInfo(_tmpInfo);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                final long _tmpCreationDate;
                _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.setCreationDate(_tmpCreationDate);
                final long _tmpModificationDate;
                _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
                _item.setModificationDate(_tmpModificationDate);
                final String _tmpStatus;
                // The raw status text is kept as read, including null. getStatus() later turns
                // null or unknown text into WAITING, so a stored null reads back as WAITING.
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SuggestPurchaseUser findByInfo(final String info) {
        // Matches with LIKE and stops at the first row. SQLite's LIKE compares ASCII letters
        // case-insensitively and treats % and _ in info as wildcards, so "ab_" would also match a
        // stored "abc".
        final String _sql = "SELECT * FROM SuggestPurchaseUser WHERE nInf LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null info binds NULL, and nInf LIKE NULL is never true, so no row comes back and the
        // method returns null.
        if (info == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, info);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nInf");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfCreationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
            final int _cursorIndexOfModificationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final SuggestPurchaseUser _result;
            // moveToFirst() is false only when nothing matched, which is the one path that yields
            // null.
            if (_cursor.moveToFirst()) {
                _result = new SuggestPurchaseUser();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpInfo;
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                _result.setInfo(_tmpInfo);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _result.setAuthor(_tmpAuthor);
                final long _tmpCreationDate;
                _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _result.setCreationDate(_tmpCreationDate);
                final long _tmpModificationDate;
                _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
                _result.setModificationDate(_tmpModificationDate);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }
}
