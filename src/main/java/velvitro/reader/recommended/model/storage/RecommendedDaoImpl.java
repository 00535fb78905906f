/*
 * Room DAO implementation over the Recommended table: each write binds a RecommendedRecord's eight
 * columns into a prepared statement, and each query reads them back from a cursor through
 * readRecord. Insert and update go through Room adapters built once in the constructor, deleteAll
 * reuses one shared compiled statement, and the two queries acquire a pooled RoomSQLiteQuery per
 * call. The column order in every SQL string must match bind indexes 1 to 8, so adding a column
 * means changing the query text, both bind methods and readRecord together.
 */
package velvitro.reader.recommended.model.storage;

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
 * Every write runs in one transaction per call; every query closes its cursor and releases its
 * statement on every path.
 */
@SuppressWarnings("unchecked")
public final class RecommendedDaoImpl implements RecommendedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecommendedRecord> __insertionAdapterOfRecommendedRecord;

  private final EntityDeletionOrUpdateAdapter<RecommendedRecord> __updateAdapterOfRecommendedRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecommendedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendedRecord = new EntityInsertionAdapter<RecommendedRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE drops any existing row with the same record_id first, so inserting a title
        // again overwrites every column, including is_deleted.
        return "INSERT OR REPLACE INTO `Recommended` (`record_id`,`author`,`title`,`resume`,`image`,`year`,`is_deleted`,`publisher`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommendedRecord value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getResume() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResume());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getYear() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getYear());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the is_deleted = 0 filter
        // in getAll and the != 0 test in readRecord rely on this encoding.
        stmt.bindLong(7, value.isDeleted() ? 1 : 0);
        if (value.getPublisher() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPublisher());
        }
      }
    };
    this.__updateAdapterOfRecommendedRecord = new EntityDeletionOrUpdateAdapter<RecommendedRecord>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice from the same getter: index 1 rewrites record_id and index 9
        // picks the row, so the key itself never changes; when no row has that id nothing is
        // written and no error is raised.
        return "UPDATE OR ABORT `Recommended` SET `record_id` = ?,`author` = ?,`title` = ?,`resume` = ?,`image` = ?,`year` = ?,`is_deleted` = ?,`publisher` = ? WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommendedRecord value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getResume() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResume());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getYear() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getYear());
        }
        stmt.bindLong(7, value.isDeleted() ? 1 : 0);
        if (value.getPublisher() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPublisher());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecordId());
        }
      }
    };
    // A SharedSQLiteStatement compiles the DELETE once and hands the same statement out again
    // after each release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Recommended";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RecommendedRecord recommendedRecord) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommendedRecord.insert(recommendedRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RecommendedRecord recommendedRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is not passed on to the caller.
      __updateAdapterOfRecommendedRecord.handle(recommendedRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it goes back to the shared slot even when the delete fails.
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
  public List<RecommendedRecord> getAll() {
    final String _sql = "SELECT * FROM Recommended WHERE is_deleted = 0";
    // The 0 is the number of bind arguments; the query object comes from Room's pool, and release
    // in the finally block returns it there.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the cursor's row count; an empty table gives an empty list, never
      // null.
      final List<RecommendedRecord> _result = new ArrayList<RecommendedRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readRecord(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecommendedRecord getById(final String recordId) {
    final String _sql = "SELECT * FROM Recommended WHERE record_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and record_id = NULL is never true in SQL, so the method then
    // returns null.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecommendedRecord _result;
      // LIMIT 1 and the primary key allow at most one row; with no row the result is null.
      if (_cursor.moveToFirst()) {
        _result = readRecord(_cursor);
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
   * Each column index is looked up by name for every row, so the order of columns in the table
   * does not matter, but a missing column throws IllegalArgumentException.
   */
  private static RecommendedRecord readRecord(Cursor _cursor) {
    final RecommendedRecord _item = new RecommendedRecord();
    _item.setRecordId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "record_id")));
    _item.setAuthor(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "author")));
    _item.setTitle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")));
    _item.setResume(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "resume")));
    _item.setImage(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "image")));
    _item.setYear(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "year")));
    _item.setDeleted(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted")) != 0);
    _item.setPublisher(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "publisher")));
    return _item;
  }
}
