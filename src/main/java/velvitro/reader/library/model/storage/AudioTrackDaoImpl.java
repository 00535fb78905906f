/*
 * Implements AudioTrackDao over a RoomDatabase by spelling out the SQL its annotations describe.
 * An insertion adapter binds each AudioTrack's seventeen fields to an INSERT OR REPLACE, a shared
 * statement deletes every MediaInfo row, and two queries bind the record id as a LIKE argument and
 * read the result through a Cursor. The only state is the database and the two reusable statement
 * holders built once in the constructor, so one instance serves every call. Column names and bind
 * positions here must stay in step with the @ColumnInfo names on AudioTrack and the SQL in the
 * interface.
 */
package velvitro.reader.library.model.storage;

import android.database.Cursor;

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
public final class AudioTrackDaoImpl implements AudioTrackDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert call. Because of OR REPLACE, a track whose id is
   * already stored overwrites the whole row, including its resource_id.
   */
  private final EntityInsertionAdapter<AudioTrack> __insertionAdapterOfAudioTrack;

  /**
   * One DELETE statement that clear acquires and releases around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public AudioTrackDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioTrack = new EntityInsertionAdapter<AudioTrack>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the placeholder positions 1 to 17 that bind uses, so adding or
        // moving a column means changing both lists.
        return "INSERT OR REPLACE INTO `MediaInfo` (`id`,`resource_id`,`numero_informatico`,`titulo`,`path`,`in_cloud`,`longitud_segundos_mp3`,`language`,`subtitle`,`id_externo`,`nubeplayer_id`,`ocs_id`,`ocs_resource_id`,`size`,`physical`,`external_type`,`file_format`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioTrack value) {
        stmt.bindLong(1, value.getId());
        // Every nullable string is tested first: bindString is only ever given a non-null value,
        // and a null field is written as SQL NULL.
        if (value.getResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceId());
        }
        if (value.getComputerNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComputerNumber());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPath());
        }
        // Booleans are stored as 1 or 0, and the queries read them back as true for any non-zero
        // value.
        stmt.bindLong(6, value.isInCloud() ? 1 : 0);
        // Seconds, stored unchanged; fileSize at position 14 is bytes, which getTotalSize adds up.
        stmt.bindLong(7, value.getDuration());
        if (value.getLanguage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLanguage());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubtitle());
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExternalId());
        }
        if (value.getNubeplayerId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNubeplayerId());
        }
        if (value.getOcsId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOcsId());
        }
        if (value.getOcsResourceId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOcsResourceId());
        }
        stmt.bindLong(14, value.getFileSize());
        stmt.bindLong(15, value.isPhysical() ? 1 : 0);
        if (value.getExternalType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExternalType());
        }
        if (value.getFileFormat() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFileFormat());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MediaInfo";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<AudioTrack> tracks) {
    // Fails fast when called from inside a suspending Room transaction rather than running a
    // blocking write there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure on any track rolls back the tracks
      // already written in this call. An empty list commits nothing.
      __insertionAdapterOfAudioTrack.insert(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after it ends, so it goes back to the holder even when the delete throws.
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
  public List<AudioTrack> findByBookId(final String bookId) {
    final String _sql = "SELECT * FROM MediaInfo WHERE resource_id LIKE ? ORDER BY id";
    // The 1 is the number of arguments the query binds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and resource_id LIKE NULL is never true, so the query returns no
    // rows: an empty list here and 0 from getTotalSize.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once before the loop and throw if a column is absent, so the
      // code does not depend on the column order that SELECT * returns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfComputerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "numero_informatico");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfInCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "in_cloud");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "longitud_segundos_mp3");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_externo");
      final int _cursorIndexOfNubeplayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "nubeplayer_id");
      final int _cursorIndexOfOcsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ocs_id");
      final int _cursorIndexOfOcsResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "ocs_resource_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPhysical = CursorUtil.getColumnIndexOrThrow(_cursor, "physical");
      final int _cursorIndexOfExternalType = CursorUtil.getColumnIndexOrThrow(_cursor, "external_type");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      // The row count only sizes the list up front; rows are still appended one by one.
      final List<AudioTrack> _result = new ArrayList<AudioTrack>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Rows are filled through the no-argument constructor and setters, not through the
        // CatalogRecord constructor.
        final AudioTrack _item = new AudioTrack();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setResourceId(_cursor.getString(_cursorIndexOfResourceId));
        _item.setComputerNumber(_cursor.getString(_cursorIndexOfComputerNumber));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setPath(_cursor.getString(_cursorIndexOfPath));
        _item.setInCloud(_cursor.getInt(_cursorIndexOfInCloud) != 0);
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
        _item.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
        _item.setExternalId(_cursor.getString(_cursorIndexOfExternalId));
        _item.setNubeplayerId(_cursor.getString(_cursorIndexOfNubeplayerId));
        _item.setOcsId(_cursor.getString(_cursorIndexOfOcsId));
        _item.setOcsResourceId(_cursor.getString(_cursorIndexOfOcsResourceId));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setPhysical(_cursor.getInt(_cursorIndexOfPhysical) != 0);
        _item.setExternalType(_cursor.getString(_cursorIndexOfExternalType));
        _item.setFileFormat(_cursor.getString(_cursorIndexOfFileFormat));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen in this order on every path,
      // including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getTotalSize(final String bookId) {
    final String _sql = "SELECT IFNULL(SUM(size), 0) FROM MediaInfo WHERE resource_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // The aggregate yields exactly one row even with no matches, and IFNULL turns the NULL sum
      // into 0. For example, tracks of 1000 and 2500 bytes give 3500, and no tracks give 0. The
      // else branch only covers a cursor that has no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
