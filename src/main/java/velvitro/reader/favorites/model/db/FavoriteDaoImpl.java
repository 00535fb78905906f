/*
 * Room implementation of FavoriteDao on top of a RoomDatabase. The constructor builds reusable
 * statement objects for insert, delete by id, update and delete-all. Each write runs inside a
 * transaction that is marked successful only if no exception escapes, and the finally block always
 * ends it. The two reads run a SQL query, look up each column index by name, copy every row into a
 * Favorite through its setters, and always close the cursor and release the query object. Booleans
 * are stored as 1 or 0, and text getters that return null are bound as SQL NULL.
 */
package velvitro.reader.favorites.model.db;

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
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDaoImpl implements FavoriteDao {
    // Database that opens each transaction and compiles every statement in this class.
    private final RoomDatabase __db;

    // Holds the INSERT OR REPLACE statement, compiled when first needed and rebound for each
    // entity inserted.
    private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

    // Deletes one entity, matching it by primary key.
    private final EntityDeletionOrUpdateAdapter<Favorite> __deletionAdapterOfFavorite;

    private final EntityDeletionOrUpdateAdapter<Favorite> __updateAdapterOfFavorite;

    // Shared statement for deleteAll, acquired and released around each call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Each adapter supplies its SQL through createQuery, which Room calls when the statement is
    // first compiled, so building this DAO runs no SQL.
    public FavoriteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
            @Override
            public String createQuery() {
                // Columns appear in the same order bind fills indices 1 to 11, so moving a column
                // means moving its bind step too. OR REPLACE removes any row with the same id
                // before inserting, matching the DAO's REPLACE strategy.
                return "INSERT OR REPLACE INTO `Favorites` (`id`,`record_id`,`available_for_checkout`,`available`,`title`,`author`,`date`,`cover_url`,`format`,`special_format`,`iconId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favorite value) {
                // Index 1 is the primary key; Favorite starts it as an empty string, so null can
                // arrive here only if setId or FavoriteItem supplied null.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
                }
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the reads
                // below turn any nonzero value back into true.
                _tmp = value.isAvailableForCheckout() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isAvailable() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAuthor());
                }
                // The date is a primitive long, so it is always bound as a number, with 0 meaning
                // no date.
                stmt.bindLong(7, value.getDate());
                // getCoverUrl, getFormat and getIconId map null to empty, so their null branches
                // bind empty strings in practice; title, author, record id and special format can
                // still be bound as NULL.
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCoverUrl());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFormat());
                }
                if (value.getSpecialFormat() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSpecialFormat());
                }
                if (value.getIconId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIconId());
                }
            }
        };
        this.__deletionAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
            @Override
            public String createQuery() {
                // Deletes by primary key only; the other fields of the given Favorite are ignored,
                // and an id with no row deletes nothing.
                return "DELETE FROM `Favorites` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favorite value) {
                // The id is the only value bound, at index 1 for the WHERE clause.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Favorites` SET `id` = ?,`record_id` = ?,`available_for_checkout` = ?,`available` = ?,`title` = ?,`author` = ?,`date` = ?,`cover_url` = ?,`format` = ?,`special_format` = ?,`iconId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favorite value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
                }
                final int _tmp;
                _tmp = value.isAvailableForCheckout() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isAvailable() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAuthor());
                }
                stmt.bindLong(7, value.getDate());
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCoverUrl());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFormat());
                }
                if (value.getSpecialFormat() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSpecialFormat());
                }
                if (value.getIconId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIconId());
                }
                if (value.getId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The statement has no placeholders, so the shared statement is reused as is, with
                // nothing to bind.
                final String _query = "DELETE FROM Favorites";
                return _query;
            }
        };
    }

    @Override
    public void insert(Favorite favorite) {
        // Throws if called from within a suspending Room transaction, since this blocking call
        // could not join that transaction.
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavorite.insert(favorite);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Favorite favorite) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the id and runs the DELETE; the row count it returns is dropped here,
            // so a missing row is not reported to the caller.
            __deletionAdapterOfFavorite.handle(favorite);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row in the table; the number of rows deleted is not returned.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Favorite> getAll() {
        final String _sql = "SELECT * FROM Favorites";
        // The second argument is the number of bind arguments, zero for this query; the pooled
        // query object must be released after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs without copying the cursor (false) and without a cancellation signal (null), so the
        // cursor stays open while rows are read and is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are resolved by column name once per query; a missing column throws
            // IllegalArgumentException instead of reading the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfAvailableForCheckout = CursorUtil.getColumnIndexOrThrow(_cursor, "available_for_checkout");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfSpecialFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
            // The row count presizes the list; an empty table gives an empty list, never null.
            final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Favorite _item;
                // Uses the package-private no-argument constructor, so reading a row starts no
                // image preload; the setters below overwrite every default.
                _item = new Favorite();
                final String _tmpId;
                // getString gives null for a NULL column, and the setter stores it as is; only the
                // getters for cover URL, format and icon id later map null to empty.
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpRecordId;
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                _item.setRecordId(_tmpRecordId);
                final boolean _tmpAvailableForCheckout;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAvailableForCheckout);
                // Any nonzero integer reads as true: 1 gives true and 0 gives false.
                _tmpAvailableForCheckout = _tmp != 0;
                _item.setAvailableForCheckout(_tmpAvailableForCheckout);
                final boolean _tmpAvailable;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAvailable);
                _tmpAvailable = _tmp_1 != 0;
                _item.setAvailable(_tmpAvailable);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                _item.setCoverUrl(_tmpCoverUrl);
                final String _tmpFormat;
                _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                _item.setFormat(_tmpFormat);
                final String _tmpSpecialFormat;
                _tmpSpecialFormat = _cursor.getString(_cursorIndexOfSpecialFormat);
                _item.setSpecialFormat(_tmpSpecialFormat);
                final String _tmpIconId;
                _tmpIconId = _cursor.getString(_cursorIndexOfIconId);
                _item.setIconId(_tmpIconId);
                _result.add(_item);
            }
            // Rows come back in the order SQLite returns them, since the query has no ORDER BY.
            return _result;
        } finally {
            _cursor.close();
            // Returns the query object to Room's pool, so it must not be used after this point.
            _statement.release();
        }
    }

    @Override
    public Favorite findByRecordId(String recordId) {
        // SQLite's LIKE ignores case for ASCII letters by default, and % or _ in recordId match
        // any characters, so "ab%" finds the first row whose record id begins with "ab".
        final String _sql = "SELECT * FROM Favorites WHERE record_id LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null recordId is bound as SQL NULL, and NULL LIKE never matches, so the query returns
        // no row and the method returns null.
        if (recordId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, recordId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfAvailableForCheckout = CursorUtil.getColumnIndexOrThrow(_cursor, "available_for_checkout");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfSpecialFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
            final Favorite _result;
            // Only the first row is read, and LIMIT 1 allows at most one.
            if(_cursor.moveToFirst()) {
                _result = new Favorite();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpRecordId;
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                _result.setRecordId(_tmpRecordId);
                final boolean _tmpAvailableForCheckout;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAvailableForCheckout);
                _tmpAvailableForCheckout = _tmp != 0;
                _result.setAvailableForCheckout(_tmpAvailableForCheckout);
                final boolean _tmpAvailable;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAvailable);
                _tmpAvailable = _tmp_1 != 0;
                _result.setAvailable(_tmpAvailable);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _result.setAuthor(_tmpAuthor);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                _result.setCoverUrl(_tmpCoverUrl);
                final String _tmpFormat;
                _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                _result.setFormat(_tmpFormat);
                final String _tmpSpecialFormat;
                _tmpSpecialFormat = _cursor.getString(_cursorIndexOfSpecialFormat);
                _result.setSpecialFormat(_tmpSpecialFormat);
                final String _tmpIconId;
                _tmpIconId = _cursor.getString(_cursorIndexOfIconId);
                _result.setIconId(_tmpIconId);
            } else {
                // No match returns null instead of throwing, so callers must check the result.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and query are freed on every path, including when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
