/*
 * Room query interface for the Favorites table, implemented by FavoriteDaoImpl.
 */
package velvitro.reader.favorites.model.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao {

  @Query("SELECT * FROM Favorites")
  List<Favorite> getAll();

  /**
   * Under LIKE, % and _ in recordId act as wildcards; LIMIT 1 gives one match, or null if none.
   */
  @Query("SELECT * FROM Favorites WHERE record_id LIKE :recordId LIMIT 1")
  Favorite findByRecordId(String recordId);

  /**
   * REPLACE overwrites any existing row that has the same id.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(Favorite favorite);

  @Query("DELETE FROM Favorites")
  void deleteAll();

  @Delete
  void delete(Favorite favorite);

}
