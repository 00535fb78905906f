/*
 * Room entity for one stored recommendation, built from a RecommendedItem when the network list
 * arrives, and filled column by column by RecommendedDaoImpl through the no-argument constructor
 * and the setters. Field names differ from the network ones: description is kept as resume and
 * coverImageUrl as image.
 */
package velvitro.reader.recommended.model.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.recommended.model.network.response.RecommendedItem;

/**
 * A recommended title kept in the Recommended table, keyed by its record id. The deleted flag
 * marks a title the patron already acted on; such rows are not listed until it is cleared again.
 */
@Entity(tableName = "Recommended")
public class RecommendedRecord {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "record_id")
    private String recordId = "";

    @ColumnInfo(name = "author")
    private String author;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "resume")
    private String resume;

    @ColumnInfo(name = "image")
    private String image;

    @ColumnInfo(name = "year")
    private String year;

    /**
     * Written as 1 or 0 by the DAO; getAll returns only the rows holding 0.
     */
    @ColumnInfo(name = "is_deleted")
    private boolean deleted = false;

    @ColumnInfo(name = "publisher")
    private String publisher;

    public RecommendedRecord() {
    }

    /**
     * Copies every field except the flag, which keeps its false default, so a row inserted from
     * this with replace is listed again even if the old row was flagged.
     */
    public RecommendedRecord(RecommendedItem item) {
        this.recordId = item.getId();
        this.author = item.getAuthor();
        this.title = item.getTitle();
        this.resume = item.getDescription();
        this.image = item.getCoverImageUrl();
        this.year = item.getYear();
        this.publisher = item.getPublisher();
    }

    @NonNull
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(@NonNull String recordId) {
        this.recordId = recordId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }
}
