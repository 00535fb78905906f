/*
 * Room contract for LastReading rows: insert, replacing any row with the same book_id; clear the
 * table; find one row by exact book_id, or null when there is none.
 */
package velvitro.reader.library.model.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface LastReadingDao {
    @Insert(onConflict = REPLACE)
    void insert(LastReading lastReading);

    @Query("DELETE FROM LastReading")
    void deleteAll();

    @Query("SELECT * FROM LastReading WHERE book_id = :query LIMIT 1")
    LastReading findByBookId(String query);

}
