/*
 * Room-backed implementation of the history DAO over the History table. Writes go through adapters
 * and a shared statement that are built once in the constructor and reused. insert, delete and
 * deleteAll each run in their own transaction, while the two queries read rows through a cursor
 * into HistoryEntry objects. The column order in the SQL and the 1-based bind indices must stay in
 * step with each other and with the HistoryEntry fields.
 */
package velvitro.reader.history.model.db;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDaoImpl implements HistoryDao {
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<HistoryEntry> __insertionAdapterOfHistoryEntry;

  private final androidx.room.EntityDeletionOrUpdateAdapter<HistoryEntry> __deletionAdapterOfHistoryEntry;

  private final androidx.room.EntityDeletionOrUpdateAdapter<HistoryEntry> __updateAdapterOfHistoryEntry;

  /**
   * Shared statement for clearing the table, acquired and released around each use so it can be
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntry = new androidx.room.EntityInsertionAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing one on a unique or primary key
        // replaces it instead of failing, so reinserting an entry overwrites it.
        return "INSERT OR REPLACE INTO `History` (`checkout_id`,`record_id`,`title`,`author`,`cover`,`format`,`start_time`,`end_time`,`special_format`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        // Each nullable string column binds SQL NULL rather than a Java null. Indices are 1-based
        // and follow the column list, so checkout_id is 1 and special_format is 9.
        if (value.checkout_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.checkout_id);
        }
        if (value.record_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.record_id);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        if (value.cover == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cover);
        }
        if (value.format == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.format);
        }
        // The times are primitives and cannot be null, so they bind directly.
        stmt.bindLong(7, value.start_time);
        stmt.bindLong(8, value.end_time);
        if (value.special_format == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.special_format);
        }
      }
    };
    this.__deletionAdapterOfHistoryEntry = new androidx.room.EntityDeletionOrUpdateAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on checkout_id only; the other fields of the passed entry are ignored.
        return "DELETE FROM `History` WHERE `checkout_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        if (value.checkout_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.checkout_id);
        }
      }
    };
    this.__updateAdapterOfHistoryEntry = new androidx.room.EntityDeletionOrUpdateAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // The first nine parameters set the new values and the tenth selects the row by
        // checkout_id. OR ABORT makes a constraint clash fail the statement.
        return "UPDATE OR ABORT `History` SET `checkout_id` = ?,`record_id` = ?,`title` = ?,`author` = ?,`cover` = ?,`format` = ?,`start_time` = ?,`end_time` = ?,`special_format` = ? WHERE `checkout_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        if (value.checkout_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.checkout_id);
        }
        if (value.record_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.record_id);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        if (value.cover == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cover);
        }
        if (value.format == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.format);
        }
        stmt.bindLong(7, value.start_time);
        stmt.bindLong(8, value.end_time);
        if (value.special_format == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.special_format);
        }
        // Parameter 10 repeats checkout_id for the WHERE clause. The old and new id are therefore
        // the same value, so this adapter cannot change a row's key.
        if (value.checkout_id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.checkout_id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of History is removed.
        final String _query = "DELETE FROM History";
        return _query;
      }
    };
  }

  @Override
  public void insert(HistoryEntry book) {
    // Room guard run before each blocking database call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back.
      __insertionAdapterOfHistoryEntry.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(HistoryEntry book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this entry's checkout_id. An id with no matching row deletes
      // nothing and raises no error.
      __deletionAdapterOfHistoryEntry.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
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
  public List<HistoryEntry> getAll() {
    final String _sql = "SELECT * FROM History";
    // Pooled query with zero bind arguments, released in the finally block once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, with no cancellation signal.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of returning -1.
      final int _cursorIndexOfCheckoutId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_id");
      final int _cursorIndexOfRecordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSpecialFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<HistoryEntry> _result = new ArrayList<HistoryEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryEntry _item;
        _item = new HistoryEntry();
        _item.checkout_id = _cursor.getString(_cursorIndexOfCheckoutId);
        _item.record_id = _cursor.getString(_cursorIndexOfRecordId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        _item.cover = _cursor.getString(_cursorIndexOfCover);
        _item.format = _cursor.getString(_cursorIndexOfFormat);
        // Every default set by the HistoryEntry constructor is overwritten from the row, including
        // the times read here as longs.
        _item.start_time = _cursor.getLong(_cursorIndexOfStartTime);
        _item.end_time = _cursor.getLong(_cursorIndexOfEndTime);
        _item.special_format = _cursor.getString(_cursorIndexOfSpecialFormat);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryEntry findByRecordId(String recordId) {
    // LIKE treats % and _ in recordId as wildcards and, in SQLite, ignores ASCII case. LIMIT 1
    // with no ORDER BY returns one match, in no set order.
    final String _sql = "SELECT * FROM History WHERE record_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, and LIKE NULL matches no row, so the method returns null.
    if (recordId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCheckoutId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_id");
      final int _cursorIndexOfRecordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSpecialFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
      final HistoryEntry _result;
      // Only the first row is read. With no match the result is null, so callers must handle a
      // missing entry.
      if(_cursor.moveToFirst()) {
        _result = new HistoryEntry();
        _result.checkout_id = _cursor.getString(_cursorIndexOfCheckoutId);
        _result.record_id = _cursor.getString(_cursorIndexOfRecordId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        _result.cover = _cursor.getString(_cursorIndexOfCover);
        _result.format = _cursor.getString(_cursorIndexOfFormat);
        _result.start_time = _cursor.getLong(_cursorIndexOfStartTime);
        _result.end_time = _cursor.getLong(_cursorIndexOfEndTime);
        _result.special_format = _cursor.getString(_cursorIndexOfSpecialFormat);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
