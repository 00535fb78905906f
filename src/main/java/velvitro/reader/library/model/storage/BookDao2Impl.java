/*
 * Maps loan objects (Book2) to and from rows of the Loan table through Room. The constructor
 * builds four statements once, and the writes reuse them. The insert and update adapters share
 * bindLoan for their fourteen columns. readLoan turns a cursor row back into an object for getAll
 * and for the two single-row lookups that go through findOne. Getters and columns are paired by
 * position, not by name, so bindLoan, the statements' column lists and readLoan must change
 * together.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Loan rows (Book2) in the Loan table. Every write runs in its own transaction; the queries close
 * their cursor and release their statement on every path.
 */
@SuppressWarnings("unchecked")
public final class BookDao2Impl implements BookDao2 {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE, so a row clashing on a unique or primary key is replaced instead of failing
   * the insert.
   */
  private final EntityInsertionAdapter<Book2> __insertionAdapterOfBook2;

  private final EntityDeletionOrUpdateAdapter<Book2> __deletionAdapterOfBook2;

  private final EntityDeletionOrUpdateAdapter<Book2> __updateAdapterOfBook2;

  /**
   * Compiled once and lent out by acquire; deleteAll hands it back with release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BookDao2Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook2 = new EntityInsertionAdapter<Book2>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Loan` (`recordId`,`baseId`,`timestamp`,`sortIndex`,`fullId`,`url`,`available`,`sample`,`bookmarked`,`date`,`author`,`publisher`,`language`,`pending`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book2 value) {
        bindLoan(stmt, value);
      }
    };
    this.__deletionAdapterOfBook2 = new EntityDeletionOrUpdateAdapter<Book2>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Loan` WHERE `recordId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book2 value) {
        // Deletion matches on recordId alone. A null id binds NULL, and "= NULL" matches no row in
        // SQL, so nothing is deleted.
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
      }
    };
    this.__updateAdapterOfBook2 = new EntityDeletionOrUpdateAdapter<Book2>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE, as the DAO asks: a constraint clash replaces the other row instead of
        // aborting.
        return "UPDATE OR REPLACE `Loan` SET `recordId` = ?,`baseId` = ?,`timestamp` = ?,`sortIndex` = ?,`fullId` = ?,`url` = ?,`available` = ?,`sample` = ?,`bookmarked` = ?,`date` = ?,`author` = ?,`publisher` = ?,`language` = ?,`pending` = ? WHERE `recordId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book2 value) {
        bindLoan(stmt, value);
        // Position 15 is the WHERE key. It and position 1 both take the object's current recordId,
        // so an update finds its row by that id and never changes the id. A loan with a new id
        // needs a delete and an insert.
        if (value.getRecordId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRecordId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Loan";
        return _query;
      }
    };
  }

  /**
   * Binds the fourteen columns in the order of the insert and update statements. Booleans are
   * stored as 1 or 0.
   */
  private static void bindLoan(SupportSQLiteStatement stmt, Book2 value) {
    if (value.getRecordId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getRecordId());
    }
    if (value.getBaseId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getBaseId());
    }
    // Pairing is by position: startTime goes to timestamp and endTime to sortIndex. Likewise
    // renewable, renewed and returnable go to available, sample and bookmarked, and title, author
    // and cover go to author, publisher and language. readLoan reads them back in the same
    // pairing.
    stmt.bindLong(3, value.getStartTime());
    stmt.bindLong(4, value.getEndTime());
    if (value.getFullId() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getFullId());
    }
    if (value.getUrl() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getUrl());
    }
    stmt.bindLong(7, value.isRenewable() ? 1 : 0);
    stmt.bindLong(8, value.isRenewed() ? 1 : 0);
    stmt.bindLong(9, value.isReturnable() ? 1 : 0);
    if (value.getDate() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getDate());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getTitle());
    }
    if (value.getAuthor() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getAuthor());
    }
    if (value.getCover() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.getCover());
    }
    stmt.bindLong(14, value.isPending() ? 1 : 0);
  }

  @Override
  public void insert(final Book2 book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back. The same pattern holds for delete, update and deleteAll.
      __insertionAdapterOfBook2.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Book2 book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A recordId with no row is not an error: the DELETE changes nothing, and the affected-row
      // count that handle returns is dropped.
      __deletionAdapterOfBook2.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Book2 book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBook2.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens. It is released in the finally block
    // after endTransaction, whether the delete succeeded or not.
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
  public List<Book2> getAll() {
    final String _sql = "SELECT * FROM Loan";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<Book2> _result = new ArrayList<Book2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readLoan(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Book2 findById(final String query) {
    // LIKE, not "=": % and _ in the argument act as wildcards, and SQLite compares ASCII letters
    // without case, so "ab%" matches a recordId "ABC1". With no ORDER BY, LIMIT 1 keeps whichever
    // match SQLite returns first.
    return findOne("SELECT * FROM Loan WHERE recordID LIKE ? LIMIT 1", query);
  }

  @Override
  public Book2 findByFullId(final String query) {
    return findOne("SELECT * FROM Loan WHERE fullId LIKE ? LIMIT 1", query);
  }

  /**
   * Runs a one-argument query and maps its first row; null when no row matches.
   */
  private Book2 findOne(final String _sql, final String query) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and "x LIKE NULL" is never true, so a null id yields no row and
    // a null result.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Book2 _result;
      // moveToFirst is false on an empty cursor, which gives the null result.
      if (_cursor.moveToFirst()) {
        _result = readLoan(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static Book2 readLoan(Cursor _cursor) {
    final Book2 _item = new Book2();
    // Each column is looked up by name, so the column order of SELECT * does not matter. A renamed
    // or missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
    _item.setRecordId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "recordId")));
    _item.setBaseId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "baseId")));
    _item.setStartTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")));
    _item.setEndTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex")));
    _item.setFullId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fullId")));
    _item.setUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url")));
    // Any nonzero integer reads as true, for example 1 or 2; only 0 is false, which matches the 1
    // or 0 that bindLoan writes.
    _item.setRenewable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "available")) != 0);
    _item.setRenewed(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sample")) != 0);
    _item.setReturnable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarked")) != 0);
    _item.setDate(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "date")));
    _item.setTitle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "author")));
    _item.setAuthor(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "publisher")));
    _item.setCover(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "language")));
    _item.setPending(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pending")) != 0);
    return _item;
  }
}
