/*
 * Room access to the Loan table that holds Book2 rows: read all rows, find one row by record id or
 * full id, insert or update with replace, and delete one row or all.
 */
package velvitro.reader.library.model.storage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface BookDao2 {

    @Query("SELECT * FROM Loan")
    List<Book2> getAll();

    /**
     * LIKE treats % and _ in the argument as wildcards, so ids that contain underscores can match
     * other rows.
     */
    @Query("SELECT * FROM Loan WHERE recordID LIKE :query LIMIT 1")
    Book2 findById(String query);

    @Insert(onConflict = REPLACE)
    void insert(Book2 book);

    @Query("DELETE FROM Loan")
    void deleteAll();


    @Query("SELECT * FROM Loan WHERE fullId LIKE :query LIMIT 1")
    Book2 findByFullId(String query);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(Book2 book);

    @Delete
    void delete(Book2 book);
}
