package velvitro.reader.library.model.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface AudioTrackDao {

    /**
     * A track whose id is already stored replaces the stored row.
     */
    @Insert(onConflict = REPLACE)
    void insert(List<AudioTrack> tracks);

    /**
     * The tracks stored under a record, in id order. LIKE treats '%' and '_' as
     * wildcards.
     */
    @Query("SELECT * FROM MediaInfo WHERE resource_id LIKE :bookId ORDER BY id")
    List<AudioTrack> findByBookId(String bookId);

    /**
     * Total size in bytes of the tracks stored under a record, 0 when there are none. The download
     * progress of a whole audiobook or video is measured against it.
     */
    @Query("SELECT IFNULL(SUM(size), 0) FROM MediaInfo WHERE resource_id LIKE :bookId")
    long getTotalSize(String bookId);

    @Query("DELETE FROM MediaInfo")
    void clear();
}
