/*
 * Room entity for the reading position of one book, keyed by book_id; LibraryRepository stores a
 * Book2's composite id there. Every field starts empty or zero, so a new row needs only its book
 * id set.
 */
package velvitro.reader.library.model.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "LastReading")
public class LastReading {

    /**
     * Primary key: LastReadingDao.insert replaces any earlier row with the same book id.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "book_id")
    private String bookId = "";

    @ColumnInfo(name = "id")
    private String readingId = "";

    @ColumnInfo(name = "date_last_read")
    private long dateLastRead = 0;

    @ColumnInfo(name = "content_cfi")
    private String contentCfi = "";

    @ColumnInfo(name = "hRef")
    private String href = "";

    @ColumnInfo(name = "progress")
    private double progress = 0;


    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public long getDateLastRead() {
        return dateLastRead;
    }

    public void setDateLastRead(long dateLastRead) {
        this.dateLastRead = dateLastRead;
    }

    /**
     * A NULL content_cfi column reads as an empty string here, while the other string getters
     * return null as stored.
     */
    public String getContentCfi() {
        if (contentCfi == null) {
            return "";
        }
        return contentCfi;
    }

    public void setContentCfi(String contentCfi) {
        this.contentCfi = contentCfi;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
