package velvitro.reader.recommended.model.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface RecommendedDao {

    /**
     * The titles still on offer: rows flagged as deleted are left out.
     */
    @Query("SELECT * FROM Recommended WHERE is_deleted = 0")
    List<RecommendedRecord> getAll();

    /**
     * Any stored row with this record id, flagged or not; null when there is none.
     */
    @Query("SELECT * FROM Recommended WHERE record_id = :recordId LIMIT 1")
    RecommendedRecord getById(String recordId);

    @Insert(onConflict = REPLACE)
    void insert(RecommendedRecord recommendedRecord);

    /**
     * The row is matched by its record id.
     */
    @Update
    void update(RecommendedRecord recommendedRecord);

    @Query("DELETE FROM Recommended")
    void deleteAll();
}
