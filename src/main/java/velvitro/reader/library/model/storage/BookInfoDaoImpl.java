/*
 * Maps BookInfo objects to the BookInfo table, mirroring BookDaoImpl: a replacing insert, a delete
 * and an update keyed on record_id, a shared table-wide DELETE, and findByRecordId returning the
 * first match or null. Binding reads values through BookInfo's getters rather than its fields, so
 * writing a row can check the file system and query the database. The image column receives
 * getImage() and media_id receives getMediaId(). Reading goes through setters, with format
 * restored via addFormat.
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
public final class BookInfoDaoImpl implements BookInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookInfo> __insertionAdapterOfBookInfo;

  private final EntityDeletionOrUpdateAdapter<BookInfo> __deletionAdapterOfBookInfo;

  private final EntityDeletionOrUpdateAdapter<BookInfo> __updateAdapterOfBookInfo;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BookInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insert. Its query replaces any row that violates a uniqueness constraint instead of
    // failing.
    this.__insertionAdapterOfBookInfo = new EntityInsertionAdapter<BookInfo>(__db) {
      @Override
      public String createQuery() {
        // Column names are spelled as the table declares them, including Author with a capital A
        // and publiser. The cursor lookups in findByRecordId use the same spellings.
        return "INSERT OR REPLACE INTO `BookInfo` (`record_id`,`Author`,`title`,`publiser`,`resume`,`materials`,`image`,`isbn`,`file_format`,`format`,`file_size`,`response_size`,`media_id`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookInfo value) {
        // The author, title, file format, format and media id getters never return null, so their
        // bindNull branches are reached only by the other string columns.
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
        if (value.getPublisher() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublisher());
        }
        if (value.getResume() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResume());
        }
        if (value.getMaterials() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMaterials());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getIsbn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIsbn());
        }
        if (value.getFileFormat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileFormat());
        }
        // format holds the underscore-joined key built by addFormat, while file_format holds
        // fileFormat.
        if (value.getFileFormatValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileFormatValue());
        }
        stmt.bindLong(11, value.getFileSize());
        stmt.bindLong(12, value.getResponseSize());
        // getMediaId queries the media DAO during this bind, while the insert's transaction is
        // open, and may store the first track's id on the object.
        if (value.getMediaId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMediaId());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLanguage());
        }
      }
    };
    this.__deletionAdapterOfBookInfo = new EntityDeletionOrUpdateAdapter<BookInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BookInfo` WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookInfo value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
      }
    };
    this.__updateAdapterOfBookInfo = new EntityDeletionOrUpdateAdapter<BookInfo>(__db) {
      @Override
      public String createQuery() {
        // Same column order as the insert, with record_id repeated as placeholder 15 for the WHERE
        // clause. OR ABORT fails and rolls back this statement on a constraint violation.
        return "UPDATE OR ABORT `BookInfo` SET `record_id` = ?,`Author` = ?,`title` = ?,`publiser` = ?,`resume` = ?,`materials` = ?,`image` = ?,`isbn` = ?,`file_format` = ?,`format` = ?,`file_size` = ?,`response_size` = ?,`media_id` = ?,`language` = ? WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookInfo value) {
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
        if (value.getPublisher() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublisher());
        }
        if (value.getResume() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResume());
        }
        if (value.getMaterials() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMaterials());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getIsbn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIsbn());
        }
        if (value.getFileFormat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileFormat());
        }
        if (value.getFileFormatValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileFormatValue());
        }
        stmt.bindLong(11, value.getFileSize());
        stmt.bindLong(12, value.getResponseSize());
        if (value.getMediaId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMediaId());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLanguage());
        }
        // Placeholder 15 uses the same getRecordId value as placeholder 1. The key column is
        // rewritten with its own value, so the update reaches only an existing row.
        if (value.getRecordId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRecordId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookInfo";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BookInfo info) {
    // Each write opens its own transaction. An exception from the adapter skips
    // setTransactionSuccessful, so endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BookInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBookInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BookInfo bookInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBookInfo.handle(bookInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it in finally, so
    // it returns to the pool on failure too.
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
  public BookInfo findByRecordId(final String recordId) {
    // LIKE means '%' and '_' in recordId act as wildcards, and by default ASCII case is ignored,
    // so 'abc' also finds a row stored as 'ABC'. LIMIT 1 returns only the first match.
    final String _sql = "SELECT * FROM BookInfo WHERE record_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name up front, and a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "Author");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publiser");
      final int _cursorIndexOfResume = CursorUtil.getColumnIndexOrThrow(_cursor, "resume");
      final int _cursorIndexOfMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "materials");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfResponseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "response_size");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final BookInfo _result;
      if (_cursor.moveToFirst()) {
        // The no-argument constructor is used, so no Book2 lookup or cover preload happens while
        // reading.
        _result = new BookInfo();
        _result.setRecordId(_cursor.getString(_cursorIndexOfRecordId));
        _result.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setPublisher(_cursor.getString(_cursorIndexOfPublisher));
        _result.setResume(_cursor.getString(_cursorIndexOfResume));
        _result.setMaterials(_cursor.getString(_cursorIndexOfMaterials));
        // setImageUrl turns a null column into an empty string.
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _result.setIsbn(_cursor.getString(_cursorIndexOfIsbn));
        _result.setFileFormat(_cursor.getString(_cursorIndexOfFileFormat));
        // The new object's format is empty, so addFormat just sets it to the stored key, for
        // example 'epub_pdf' stays 'epub_pdf'. A null column leaves format null, which
        // getFileFormatValue reports as empty.
        _result.addFormat(_cursor.getString(_cursorIndexOfFormat));
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setResponseSize(_cursor.getLong(_cursorIndexOfResponseSize));
        // Restored as stored, so getMediaId keeps a non-empty stored value instead of replacing it
        // with the first track's id.
        _result.setMediaId(_cursor.getString(_cursorIndexOfMediaId));
        _result.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
