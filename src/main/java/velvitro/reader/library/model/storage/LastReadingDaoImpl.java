/*
 * Implements LastReadingDao against a RoomDatabase. The constructor prepares the statement
 * adapters and a reusable delete-all statement once. Each write then runs inside its own
 * transaction, and the lookup maps cursor columns by name onto a new LastReading. String fields
 * that read as null are bound as SQL NULL, and the other fields are bound by their Java type.
 */
package velvitro.reader.library.model.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LastReadingDaoImpl implements LastReadingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LastReading> __insertionAdapterOfLastReading;

  private final EntityDeletionOrUpdateAdapter<LastReading> __deletionAdapterOfLastReading;

  private final EntityDeletionOrUpdateAdapter<LastReading> __updateAdapterOfLastReading;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LastReadingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row with an existing book_id get replaced instead of failing. The
    // six placeholders are bound in the order of the column list.
    this.__insertionAdapterOfLastReading = new EntityInsertionAdapter<LastReading>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LastReading` (`book_id`,`id`,`date_last_read`,`content_cfi`,`hRef`,`progress`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastReading value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
        if (value.getReadingId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReadingId());
        }
        stmt.bindLong(3, value.getDateLastRead());
        // getContentCfi maps null to an empty string, so a null position is written as an empty
        // string, not NULL.
        if (value.getContentCfi() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContentCfi());
        }
        if (value.getHref() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHref());
        }
        stmt.bindDouble(6, value.getProgress());
      }
    };
    this.__deletionAdapterOfLastReading = new EntityDeletionOrUpdateAdapter<LastReading>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LastReading` WHERE `book_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastReading value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
      }
    };
    // The seventh placeholder is the WHERE key and gets the same book id as the first, so a row is
    // matched and rewritten under its own key. OR ABORT makes a constraint clash fail the
    // statement.
    this.__updateAdapterOfLastReading = new EntityDeletionOrUpdateAdapter<LastReading>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `LastReading` SET `book_id` = ?,`id` = ?,`date_last_read` = ?,`content_cfi` = ?,`hRef` = ?,`progress` = ? WHERE `book_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastReading value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
        if (value.getReadingId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReadingId());
        }
        stmt.bindLong(3, value.getDateLastRead());
        if (value.getContentCfi() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContentCfi());
        }
        if (value.getHref() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHref());
        }
        stmt.bindDouble(6, value.getProgress());
        if (value.getBookId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBookId());
        }
      }
    };
    // One compiled statement is shared across deleteAll calls; acquire hands it out and release
    // takes it back.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LastReading";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LastReading lastReading) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLastReading.insert(lastReading);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LastReading findByBookId(final String query) {
    final String _sql = "SELECT * FROM LastReading WHERE book_id = ? LIMIT 1";
    // Pooled query object sized for one argument. It is released in finally once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and book_id = NULL matches no row in SQL, so the result is null.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so the column order of SELECT * does not matter; a
      // missing column throws.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfReadingId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateLastRead = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_read");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "hRef");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final LastReading _result;
      // No row yields null, which callers such as LibraryRepository check before use.
      if(_cursor.moveToFirst()) {
        _result = new LastReading();
        _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
        _result.setReadingId(_cursor.getString(_cursorIndexOfReadingId));
        _result.setDateLastRead(_cursor.getLong(_cursorIndexOfDateLastRead));
        // A NULL column lands in the field as null, and getContentCfi later reports it as an empty
        // string.
        _result.setContentCfi(_cursor.getString(_cursorIndexOfContentCfi));
        _result.setHref(_cursor.getString(_cursorIndexOfHref));
        _result.setProgress(_cursor.getDouble(_cursorIndexOfProgress));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
