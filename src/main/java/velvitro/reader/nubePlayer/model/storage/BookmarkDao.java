package velvitro.reader.nubePlayer.model.storage;

import java.util.List;

/**
 * Data Access Object for the stored Bookmark entries.
 */
public interface BookmarkDao {
    /**
     * Get all stored Bookmark entries in the database
     */
    List<Bookmark> getAll();

    /**
     * Get the Bookmark entry with the given Bookmark id.
     */
    Bookmark getById(String id);

    /**
     * Get all Bookmark entries of the given media id.
     */
    List<Bookmark> getByMediaId(String mediaId);

    /**
     * Insert the item into the database, replacing an existing one.
     */
    void insert(Bookmark bookmark);

    /**
     * Delete the item from the database.
     */
    void delete(Bookmark bookmark);

    /**
     * Delete all entries from the Bookmark table.
     */
    void deleteAll();
}
