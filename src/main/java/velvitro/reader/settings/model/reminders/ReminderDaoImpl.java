package velvitro.reader.settings.model.reminders;

import android.database.Cursor;

import androidx.j.a.f;
import androidx.room.j;
import androidx.room.m;
import androidx.room.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Reminder table; the column names here must match the entity's mapping.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReminderDaoImpl implements ReminderDao {
  private final j __db;

  private final androidx.room.c_2<Reminder> __insertionAdapterOfReminder;

  private final androidx.room.b_2<Reminder> __deletionAdapterOfReminder;

  private final androidx.room.b_2<Reminder> __updateAdapterOfReminder;

  private final p __preparedStmtOfDeleteAll;

  public ReminderDaoImpl(j __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminder = new androidx.room.c_2<Reminder>(__db) {
      @Override
      public String a() {
        // nullif turns id 0 into NULL so the database assigns a fresh key. OR REPLACE overwrites
        // any row with the same id.
        return "INSERT OR REPLACE INTO `Reminder` (`reminder_id`,`title`,`is_active`,`time`,`repeat`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void a(f stmt, Reminder value) {
        stmt.a(1, value.getId());
        // Null title and repeat are bound as SQL NULL.
        if (value.getTitle() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getTitle());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; reads treat any non-zero value as true.
        _tmp = value.isActive() ? 1 : 0;
        stmt.a(3, _tmp);
        stmt.a(4, value.getTime());
        if (value.getRepeat() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getRepeat());
        }
      }
    };
    this.__deletionAdapterOfReminder = new androidx.room.b_2<Reminder>(__db) {
      @Override
      public String a() {
        return "DELETE FROM `Reminder` WHERE `reminder_id` = ?";
      }

      @Override
      public void a(f stmt, Reminder value) {
        stmt.a(1, value.getId());
      }
    };
    this.__updateAdapterOfReminder = new androidx.room.b_2<Reminder>(__db) {
      @Override
      public String a() {
        // OR ABORT makes a conflicting reminder_id fail the statement. The id is also rewritten to
        // itself.
        return "UPDATE OR ABORT `Reminder` SET `reminder_id` = ?,`title` = ?,`is_active` = ?,`time` = ?,`repeat` = ? WHERE `reminder_id` = ?";
      }

      @Override
      public void a(f stmt, Reminder value) {
        stmt.a(1, value.getId());
        if (value.getTitle() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getTitle());
        }
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.a(3, _tmp);
        stmt.a(4, value.getTime());
        if (value.getRepeat() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getRepeat());
        }
        // The id is bound twice, once as the new value and once to select the row.
        stmt.a(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new p(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM Reminder";
        return _query;
      }
    };
  }

  @Override
  public long insert(Reminder reminder) {
    // Every write follows this shape: the call before return runs only when the statement
    // succeeds, and the call in finally always runs.
    __db.f();
    __db.g();
    try {
      long _result = __insertionAdapterOfReminder.b(reminder);
      __db.j();
      return _result;
    } finally {
      __db.h();
    }
  }

  @Override
  public void delete(Reminder reminder) {
    __db.f();
    __db.g();
    try {
      __deletionAdapterOfReminder.a(reminder);
      __db.j();
    } finally {
      __db.h();
    }
  }

  @Override
  public void update(Reminder reminder) {
    __db.f();
    __db.g();
    try {
      __updateAdapterOfReminder.a(reminder);
      __db.j();
    } finally {
      __db.h();
    }
  }

  @Override
  public void deleteAll() {
    __db.f();
    // The statement taken here is handed back in finally, even when execution fails.
    final f _stmt = __preparedStmtOfDeleteAll.c();
    __db.g();
    try {
      _stmt.a();
      __db.j();
    } finally {
      __db.h();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  @Override
  public List<Reminder> getAll() {
    final String _sql = "SELECT * FROM Reminder";
    final m _statement = m.a(_sql, 0);
    __db.f();
    // The cursor and query are released in finally on every path.
    final Cursor _cursor = androidx.room.b.c_2.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.b.b_2.a(_cursor, "reminder_id");
      final int _cursorIndexOfTitle = androidx.room.b.b_2.a(_cursor, "title");
      final int _cursorIndexOfActive = androidx.room.b.b_2.a(_cursor, "is_active");
      final int _cursorIndexOfTime = androidx.room.b.b_2.a(_cursor, "time");
      final int _cursorIndexOfRepeat = androidx.room.b.b_2.a(_cursor, "repeat");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Reminder _item;
        _item = new Reminder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpRepeat;
        _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        _item.setRepeat(_tmpRepeat);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.a();
    }
  }

  @Override
  public Reminder getById(int id) {
    // LIKE on an integer id with no wildcard behaves as equality.
    final String _sql = "SELECT * FROM Reminder WHERE reminder_id LIKE ? LIMIT 1";
    final m _statement = m.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, id);
    __db.f();
    final Cursor _cursor = androidx.room.b.c_2.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.b.b_2.a(_cursor, "reminder_id");
      final int _cursorIndexOfTitle = androidx.room.b.b_2.a(_cursor, "title");
      final int _cursorIndexOfActive = androidx.room.b.b_2.a(_cursor, "is_active");
      final int _cursorIndexOfTime = androidx.room.b.b_2.a(_cursor, "time");
      final int _cursorIndexOfRepeat = androidx.room.b.b_2.a(_cursor, "repeat");
      final Reminder _result;
      // Only the first row is read; no matching row gives null.
      if(_cursor.moveToFirst()) {
        _result = new Reminder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result.setActive(_tmpActive);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpRepeat;
        _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        _result.setRepeat(_tmpRepeat);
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
