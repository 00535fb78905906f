/*
 * Room queries for the Visualization table: all rows newest date first, an insert that replaces
 * any row with the same visualization_id, and a delete of every row.
 */
package velvitro.reader.visualization.model.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VisualizationDao {

    @Query("SELECT * FROM Visualization ORDER BY date DESC")
    List<Visualization> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Visualization visualization);

    @Query("DELETE FROM Visualization")
    void deleteAll();
}
