/*
 * Persists Book objects in the Book table through Room's SupportSQLite layer. The constructor
 * builds one statement helper per write: a replacing insert, a delete and an update keyed on
 * record_id, and a shared DELETE of the whole table. Each write method runs its helper in its own
 * transaction, and findByRecordId maps at most one row back into a new Book. BookInfo is not
 * stored here; Book.getInfo loads it separately.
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

@SuppressWarnings("unchecked")
public final class BookDaoImpl implements BookDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

  private final EntityDeletionOrUpdateAdapter<Book> __deletionAdapterOfBook;

  private final EntityDeletionOrUpdateAdapter<Book> __updateAdapterOfBook;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // A row that violates a uniqueness constraint is removed and the new one written in its
        // place, so insert also acts as an overwrite on the table's keys.
        return "INSERT OR REPLACE INTO `Book` (`record_id`,`loan_id`,`download_progress`,`page_number`,`total_page`,`is_audio_book`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // Placeholders are 1-based and follow the column list above. Null strings go through
        // bindNull because Android's bindString does not accept null.
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
        if (value.getLoanId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLoanId());
        }
        stmt.bindLong(3, value.getDownloadProgress());
        stmt.bindDouble(4, value.getPageNumber());
        stmt.bindLong(5, value.getTotalPage());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and findByRecordId reads
        // any non-zero value back as true.
        _tmp = value.isAudioBook() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // Only the record id selects the row, so the other fields of the passed Book do not affect
        // what is deleted.
        return "DELETE FROM `Book` WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
      }
    };
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Book` SET `record_id` = ?,`loan_id` = ?,`download_progress` = ?,`page_number` = ?,`total_page` = ?,`is_audio_book` = ? WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
        if (value.getLoanId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLoanId());
        }
        stmt.bindLong(3, value.getDownloadProgress());
        stmt.bindDouble(4, value.getPageNumber());
        stmt.bindLong(5, value.getTotalPage());
        final int _tmp;
        _tmp = value.isAudioBook() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Placeholder 7 feeds the WHERE clause with the same id bound to placeholder 1. An update
        // can therefore change every other column but never move a row to another id, and a Book
        // with no stored row updates nothing.
        if (value.getRecordId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRecordId());
        }
      }
    };
    // Compiled once and reused by clear through acquire and release, since it takes no arguments.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Book";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Book book) {
    // This is Room's guard against blocking calls inside a suspending transaction. If the adapter
    // throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Book book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBook.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Book book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBook.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released only after endTransaction, in
    // finally, so it returns to the shared pool on success or failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Book findByRecordId(final String recordId) {
    // LIKE rather than =, so '%' or '_' in the id act as wildcards, and by default ASCII letters
    // match case-insensitively. For example, 'abc' also finds 'ABC'. LIMIT 1 keeps only the first
    // match.
    final String _sql = "SELECT * FROM Book WHERE record_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs with no cancellation signal and no cursor copy. Both the cursor and the pooled query
    // are released in finally even if mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so a missing column throws IllegalArgumentException before
      // any row is read.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "page_number");
      final int _cursorIndexOfTotalPage = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page");
      final int _cursorIndexOfAudioBook = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio_book");
      final Book _result;
      if (_cursor.moveToFirst()) {
        _result = new Book();
        _result.setRecordId(_cursor.getString(_cursorIndexOfRecordId));
        _result.setLoanId(_cursor.getString(_cursorIndexOfLoanId));
        _result.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        _result.setPageNumber(_cursor.getDouble(_cursorIndexOfPageNumber));
        _result.setTotalPage(_cursor.getInt(_cursorIndexOfTotalPage));
        final boolean _tmpAudioBook;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAudioBook);
        _tmpAudioBook = _tmp != 0;
        _result.setAudioBook(_tmpAudioBook);
      } else {
        // No matching row gives null, which callers must handle.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
