/*
 * Room access to the Holds table. Inserts overwrite a row with the same id, and deletes match on
 * id. deleteAll clears the table, getAll returns every row, and getByRecordId finds a hold by its
 * own record id or by the parent record id stored for physical formats.
 */
package velvitro.reader.holds.model.db;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HoldDao {
    @Insert(onConflict = REPLACE)
    void insert(Hold hold);

    @Delete
    void delete(Hold hold);

    @Query("DELETE FROM Holds")
    void deleteAll();

    @Query("SELECT * FROM Holds")
    List<Hold> getAll();

    /**
     * Binds the same value to both placeholders. LIMIT 1 returns at most one row, or null when
     * nothing matches. LIKE treats % and _ in the argument as wildcards.
     */
    @Query("SELECT * FROM Holds WHERE record_id LIKE :recordId or  parent_record_id LIKE :recordId LIMIT 1")
    Hold getByRecordId(String recordId);

}
