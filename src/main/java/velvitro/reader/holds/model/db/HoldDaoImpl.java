package velvitro.reader.holds.model.db;

import android.database.Cursor;

import androidx.j.a.f;
import androidx.room.b.b_2;
import androidx.room.b.c_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.p;

import java.util.ArrayList;
import java.util.List;

public final class HoldDaoImpl implements HoldDao {
  private final j __database;
  private final androidx.room.c_2<Hold> __insertionAdapterOfHold;

  private final androidx.room.b_2<Hold> __deletionAdapterOfHold;

  private final androidx.room.b_2<Hold> __updateAdapterOfHold;

  private final p __preparedStmtOfDeleteAll;

  public HoldDaoImpl(final j __db) {
    this.__database = __db;
    this.__insertionAdapterOfHold = new androidx.room.c_2<Hold>(__db) {
      @Override
      public String a() {
        // Parameters 1 to 14 follow this column order. The binder below must use exactly these
        // indexes.
        return "INSERT OR REPLACE INTO `Holds` (`id`,`record_id`,`available`,`start_time`,`notified_time`,`available_until_time`,`status`,`issue_date`,`title`,`author`,`cover_url`,`format`,`special_format`,`parent_record_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(final f stmt,
          final Hold value) {
        // Every String column binds SQL NULL when its getter returns null, and the value
        // otherwise.
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
        if (value.getRecordId() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getRecordId());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers map any non-zero value back to true.
        _tmp = value.isAvailable() ? 1 : 0;
        stmt.a(3, _tmp);
        // Times are bound as longs with no null case. Times that were never set are stored as 0.
        stmt.a(4, value.getStartTime());
        stmt.a(5, value.getNotifiedTime());
        stmt.a(6, value.getAvailableUntilTime());
        if (value.getStatus() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getStatus());
        }
        if (value.getIssueDate() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getIssueDate());
        }
        if (value.getTitle() == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.getAuthor());
        }
        // getCoverUrl never returns null, so this branch always binds a string, "" when there is
        // no URL.
        if (value.getCoverUrl() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getCoverUrl());
        }
        if (value.getFormat() == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.getFormat());
        }
        if (value.getSpecialFormat() == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.getSpecialFormat());
        }
        if (value.getParentRecordId() == null) {
          stmt.a(14);
        } else {
          stmt.a(14, value.getParentRecordId());
        }
      }
    };
    this.__deletionAdapterOfHold = new androidx.room.b_2<Hold>(__db) {
      @Override
      public String a() {
        // Matches on the primary key only, so the other fields of the passed Hold are ignored. If
        // the id matches no row, nothing is deleted.
        return "DELETE FROM `Holds` WHERE `id` = ?";
      }

      @Override
      public void a(final f stmt,
          final Hold value) {
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfHold = new androidx.room.b_2<Hold>(__db) {
      @Override
      public String a() {
        // id appears both in SET and in WHERE, which makes 15 parameters. ABORT stops the
        // statement if the new values break a constraint.
        return "UPDATE OR ABORT `Holds` SET `id` = ?,`record_id` = ?,`available` = ?,`start_time` = ?,`notified_time` = ?,`available_until_time` = ?,`status` = ?,`issue_date` = ?,`title` = ?,`author` = ?,`cover_url` = ?,`format` = ?,`special_format` = ?,`parent_record_id` = ? WHERE `id` = ?";
      }

      @Override
      public void a(final f stmt,
          final Hold value) {
        if (value.getId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getId());
        }
        if (value.getRecordId() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getRecordId());
        }
        final int _tmp;
        _tmp = value.isAvailable() ? 1 : 0;
        stmt.a(3, _tmp);
        stmt.a(4, value.getStartTime());
        stmt.a(5, value.getNotifiedTime());
        stmt.a(6, value.getAvailableUntilTime());
        if (value.getStatus() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getStatus());
        }
        if (value.getIssueDate() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getIssueDate());
        }
        if (value.getTitle() == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.getAuthor());
        }
        if (value.getCoverUrl() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getCoverUrl());
        }
        if (value.getFormat() == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.getFormat());
        }
        if (value.getSpecialFormat() == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.getSpecialFormat());
        }
        if (value.getParentRecordId() == null) {
          stmt.a(14);
        } else {
          stmt.a(14, value.getParentRecordId());
        }
        // Parameter 15 is the id in the WHERE clause. Because it is the same as parameter 1, the
        // row keeps its key.
        if (value.getId() == null) {
          stmt.a(15);
        } else {
          stmt.a(15, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new p(__db) {
      @Override
      public String a() {
        // The same statement as the @Query on HoldDao.deleteAll.
        final String query = "DELETE FROM Holds";
        return query;
      }
    };
  }

  @Override
  public void insert(final Hold hold) {
    this.__database.f();
    this.__database.g();
    // The call after the write runs only if the write did not throw. The call in finally runs in
    // both cases.
    try {
      this.__insertionAdapterOfHold.a(hold);
      this.__database.j();
    } finally {
      this.__database.h();
    }
  }

  @Override
  public void delete(final Hold hold) {
    this.__database.f();
    this.__database.g();
    try {
      this.__deletionAdapterOfHold.a(hold);
      this.__database.j();
    } finally {
      this.__database.h();
    }
  }

  @Override
  public void deleteAll() {
    this.__database.f();
    // The statement is obtained before the try and handed back in finally, so it is returned even
    // when the delete throws.
    final f _stmt = this.__preparedStmtOfDeleteAll.c();
    this.__database.g();
    try {
      _stmt.a();
      this.__database.j();
    } finally {
      this.__database.h();
      this.__preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  @Override
  public List<Hold> getAll() {
    final String _sql = "SELECT * FROM Holds";
    // Has no bind arguments.
    final m _statement = m.a(_sql, 0);
    this.__database.f();
    final Cursor _cursor = c_2.a(__database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the column order of SELECT
      // * does not matter.
      final int _cursorIndexOfId = b_2.a(_cursor, "id");
      final int _cursorIndexOfRecordId = b_2.a(_cursor, "record_id");
      final int _cursorIndexOfAvailable = b_2.a(_cursor, "available");
      final int _cursorIndexOfStartTime = b_2.a(_cursor, "start_time");
      final int _cursorIndexOfNotifiedTime = b_2.a(_cursor, "notified_time");
      final int _cursorIndexOfAvailableUntilTime = b_2.a(_cursor, "available_until_time");
      final int _cursorIndexOfStatus = b_2.a(_cursor, "status");
      final int _cursorIndexOfIssueDate = b_2.a(_cursor, "issue_date");
      final int _cursorIndexOfTitle = b_2.a(_cursor, "title");
      final int _cursorIndexOfAuthor = b_2.a(_cursor, "author");
      final int _cursorIndexOfCoverUrl = b_2.a(_cursor, "cover_url");
      final int _cursorIndexOfFormat = b_2.a(_cursor, "format");
      final int _cursorIndexOfSpecialFormat = b_2.a(_cursor, "special_format");
      final int _cursorIndexOfParentRecordId = b_2.a(_cursor, "parent_record_id");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<Hold> _result = new ArrayList<Hold>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Hold _item;
        _item = new Hold();
        final String _tmpId;
        // A NULL column can leave a field null, which replaces the "" default from the
        // constructor.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final boolean _tmpAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _tmpAvailable = _tmp != 0;
        _item.setAvailable(_tmpAvailable);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpNotifiedTime;
        _tmpNotifiedTime = _cursor.getLong(_cursorIndexOfNotifiedTime);
        _item.setNotifiedTime(_tmpNotifiedTime);
        final long _tmpAvailableUntilTime;
        _tmpAvailableUntilTime = _cursor.getLong(_cursorIndexOfAvailableUntilTime);
        _item.setAvailableUntilTime(_tmpAvailableUntilTime);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpIssueDate;
        _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        _item.setIssueDate(_tmpIssueDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item.setCoverUrl(_tmpCoverUrl);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        final String _tmpSpecialFormat;
        _tmpSpecialFormat = _cursor.getString(_cursorIndexOfSpecialFormat);
        _item.setSpecialFormat(_tmpSpecialFormat);
        final String _tmpParentRecordId;
        _tmpParentRecordId = _cursor.getString(_cursorIndexOfParentRecordId);
        _item.setParentRecordId(_tmpParentRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the statement are released here even when mapping a row throws.
      _cursor.close();
      _statement.a();
    }
  }

  @Override
  public Hold getByRecordId(final String recordId) {
    final String _sql = "SELECT * FROM Holds WHERE record_id LIKE ? or  parent_record_id LIKE ? LIMIT 1";
    // There are two placeholders because recordId is compared against both record_id and
    // parent_record_id.
    final m _statement = m.a(_sql, 2);
    int _argIndex = 1;
    // A null recordId binds NULL. LIKE NULL matches no row, so the method then returns null.
    if (recordId == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, recordId);
    }
    _argIndex = 2;
    if (recordId == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, recordId);
    }
    this.__database.f();
    final Cursor _cursor = c_2.a(__database, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.a(_cursor, "id");
      final int _cursorIndexOfRecordId = b_2.a(_cursor, "record_id");
      final int _cursorIndexOfAvailable = b_2.a(_cursor, "available");
      final int _cursorIndexOfStartTime = b_2.a(_cursor, "start_time");
      final int _cursorIndexOfNotifiedTime = b_2.a(_cursor, "notified_time");
      final int _cursorIndexOfAvailableUntilTime = b_2.a(_cursor, "available_until_time");
      final int _cursorIndexOfStatus = b_2.a(_cursor, "status");
      final int _cursorIndexOfIssueDate = b_2.a(_cursor, "issue_date");
      final int _cursorIndexOfTitle = b_2.a(_cursor, "title");
      final int _cursorIndexOfAuthor = b_2.a(_cursor, "author");
      final int _cursorIndexOfCoverUrl = b_2.a(_cursor, "cover_url");
      final int _cursorIndexOfFormat = b_2.a(_cursor, "format");
      final int _cursorIndexOfSpecialFormat = b_2.a(_cursor, "special_format");
      final int _cursorIndexOfParentRecordId = b_2.a(_cursor, "parent_record_id");
      final Hold _result;
      // Only the first row is mapped. When there is no row, the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new Hold();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _result.setRecordId(_tmpRecordId);
        final boolean _tmpAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _tmpAvailable = _tmp != 0;
        _result.setAvailable(_tmpAvailable);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final long _tmpNotifiedTime;
        _tmpNotifiedTime = _cursor.getLong(_cursorIndexOfNotifiedTime);
        _result.setNotifiedTime(_tmpNotifiedTime);
        final long _tmpAvailableUntilTime;
        _tmpAvailableUntilTime = _cursor.getLong(_cursorIndexOfAvailableUntilTime);
        _result.setAvailableUntilTime(_tmpAvailableUntilTime);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpIssueDate;
        _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        _result.setIssueDate(_tmpIssueDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _result.setCoverUrl(_tmpCoverUrl);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _result.setFormat(_tmpFormat);
        final String _tmpSpecialFormat;
        _tmpSpecialFormat = _cursor.getString(_cursorIndexOfSpecialFormat);
        _result.setSpecialFormat(_tmpSpecialFormat);
        final String _tmpParentRecordId;
        _tmpParentRecordId = _cursor.getString(_cursorIndexOfParentRecordId);
        _result.setParentRecordId(_tmpParentRecordId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.a();
    }
  }
}
