package velvitro.reader.notification.model.database;

import android.database.Cursor;

import androidx.j.a.f;
import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Notification2 to the Notification table. The deleted field has no column and is never
 * written or read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDaoImpl implements NotificationDao {
  private final j database;

  private final c_2<Notification2> insertionAdapter;

  private final b_2<Notification2> deletionAdapter;

  private final b_2<Notification2> updateAdapter;

  private final p deleteAllStatement;

  public NotificationDaoImpl(j database) {
    this.database = database;
    this.insertionAdapter = new c_2<Notification2>(database) {
      @Override
      public String a() {
        // OR REPLACE: inserting an id that already exists replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `Notification` (`id`,`subject`,`content`,`dateCreated`,`unread`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void a(f stmt, Notification2 value) {
        // Bind indices 1 to 5 follow the column list in the SQL above. Reordering one means
        // reordering the other.
        if (value.id == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.id);
        }

        if (value.subject == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.subject);
        }

        if (value.content == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.content);
        }

        stmt.a(4, value.dateCreated);
        final int _tmp;
        // unread is stored as 1 or 0. count2 matches on the 1.
        _tmp = value.unread ? 1 : 0;
        stmt.a(5, _tmp);
      }
    };
    this.deletionAdapter = new b_2<Notification2>(database) {
      @Override
      public String a() {
        // Only the id is used to choose the row to delete.
        return "DELETE FROM `Notification` WHERE `id` = ?";
      }

      @Override
      public void a(f stmt, Notification2 value) {
        if (value.id == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.id);
        }
      }
    };
    this.updateAdapter = new b_2<Notification2>(database) {
      @Override
      public String a() {
        // The sixth parameter is the WHERE id, bound with the same value as the SET id, so an
        // update never changes a row's id.
        return "UPDATE OR ABORT `Notification` SET `id` = ?,`subject` = ?,`content` = ?,`dateCreated` = ?,`unread` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f stmt, Notification2 value) {
        if (value.id == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.id);
        }

        if (value.subject == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.subject);
        }

        if (value.content == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.content);
        }

        stmt.a(4, value.dateCreated);
        final int _tmp;
        _tmp = value.unread ? 1 : 0;
        stmt.a(5, _tmp);
        if (value.id == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.id);
        }
      }
    };
    this.deleteAllStatement = new p(database) {
      @Override
      public String a() {
        final String _query = "DELETE FROM Notification";
        return _query;
      }
    };
  }

  @Override
  public void insert(Notification2 notification) {
    this.database.f();
    this.database.g();
    // j() runs only when the write returns normally, while h() runs in finally either way.
    try {
      insertionAdapter.a(notification);
      this.database.j();
    } finally {
      this.database.h();
    }
  }

  @Override
  public void delete(Notification2 notification) {
    this.database.f();
    this.database.g();
    try {
      deletionAdapter.a(notification);
      this.database.j();
    } finally {
      this.database.h();
    }
  }

  @Override
  public void update(Notification2 notification) {
    this.database.f();
    this.database.g();
    try {
      updateAdapter.a(notification);
      this.database.j();
    } finally {
      this.database.h();
    }
  }

  @Override
  public void deleteAll() {
    this.database.f();
    final f stmt = deleteAllStatement.c();
    this.database.g();
    try {
      stmt.a();
      this.database.j();
    } finally {
      this.database.h();
      // Passes the statement back in finally, so this happens even when the delete throws.
      deleteAllStatement.a(stmt);
    }
  }

  @Override
  public List<Notification2> getAll() {
    final String _sql = "SELECT * FROM Notification";
    final m _statement = m.a(_sql, 0);
    this.database.f();
    final Cursor _cursor = androidx.room.b.c_2.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.b.b_2.a(_cursor, "id");
      final int _cursorIndexOfSubject = androidx.room.b.b_2.a(_cursor, "subject");
      final int _cursorIndexOfContent = androidx.room.b.b_2.a(_cursor, "content");
      final int _cursorIndexOfDateCreated = androidx.room.b.b_2.a(_cursor, "dateCreated");
      final int _cursorIndexOfUnread = androidx.room.b.b_2.a(_cursor, "unread");
      // The list is presized to the cursor's row count.
      final List<Notification2> _result = new ArrayList<Notification2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification2 _item;
        _item = new Notification2();
        final String _tmpId;
        // getString on a NULL column returns null, so fields can be null even though Notification2
        // defaults them to "".
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.subject = _tmpSubject;
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.content = _tmpContent;
        final long _tmpDateCreated;
        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateCreated = _tmpDateCreated;
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        // Any nonzero stored value reads as unread.
        _tmpUnread = _tmp != 0;
        _item.unread = _tmpUnread;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.a();
    }
  }

  @Override
  public int count2() {
    // LIKE 1 matches the 1 written for unread rows. count(*) always returns one row, so the 0
    // branch is only a fallback.
    final String _sql = "SELECT count(*) FROM Notification WHERE unread LIKE 1";
    final m _statement = m.a(_sql, 0);
    this.database.f();
    final Cursor _cursor = androidx.room.b.c_2.a(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.a();
    }
  }
}
