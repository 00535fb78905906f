/*
 * Room entity for one row of the Holds table. It is built either from a network HoldDto or by
 * HoldDaoImpl through the package-private no-arg constructor and the setters. Every field starts
 * as "" or 0, so an entity made here has no null columns until a setter or a cursor puts one in.
 * The DTO constructor copies the fields and keeps a parent record id only for formats containing
 * PHYSICAL. It also starts preloading the cover image.
 */
package velvitro.reader.holds.model.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.holds.model.status.HoldStatus;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.glide.GlideHelper;

@Entity(tableName = "Holds")
public class Hold {

    /**
     * Primary key: inserting a hold whose id already exists replaces the stored row.
     */
    @PrimaryKey
    @NonNull
    private String id = "";
    @ColumnInfo(name = "record_id")
    private String recordId = "";
    /**
     * Fields without ColumnInfo, such as this one, status, title and author, use the field name as
     * the column name.
     */
    private boolean available = false;
    @ColumnInfo(name = "start_time")
    private long startTime = 0;
    @ColumnInfo(name = "notified_time")
    private long notifiedTime = 0;
    @ColumnInfo(name = "available_until_time")
    private long availableUntilTime = 0;
    /**
     * Raw status text as received; getHoldStatus parses it on each call.
     */
    private String status = "";
    /**
     * Checkout sends this only when it is non-empty.
     */
    @ColumnInfo(name = "issue_date")
    private String issueDate = "";
    private String title = "";
    private String author = "";
    @ColumnInfo(name = "cover_url")
    private String coverUrl = "";
    @ColumnInfo(name = "format")
    private String format = "";
    /**
     * When non-empty, takes precedence over format in getLibraryFormat.
     */
    @ColumnInfo(name = "special_format")
    private String specialFormat = "";
    @ColumnInfo(name = "parent_record_id")
    private String parentRecordId = "";

    /**
     * Package-private, so Room's DAO can build rows without triggering the image preload that the
     * DTO constructor does.
     */
    Hold() {
    }

    public Hold(HoldDto holdDto) {
        id = holdDto.getHoldId();
        recordId = holdDto.getRecordId();
        available = holdDto.isAvailable();
        startTime = holdDto.getStartTimeMillis();
        notifiedTime = holdDto.getNotifiedTimeMillis();
        availableUntilTime = holdDto.getAvailableUntilMillis();
        status = holdDto.getStatus();
        issueDate = holdDto.getIssueDate();
        title = holdDto.getTitle();
        author = holdDto.getAuthor();
        coverUrl = holdDto.getCoverUrl();
        format = holdDto.getFormatKey();
        specialFormat = holdDto.getSpecialFormat();

        // contains is a substring test, so any format key with PHYSICAL anywhere in it qualifies.
        // A null parent id from the DTO leaves the field at "".
        if(format.contains("PHYSICAL") && holdDto.getParentRecordId() != null) {
            parentRecordId = holdDto.getParentRecordId();
        }

        // Runs on every DTO conversion and uses the DTO's URL directly, not the null-guarded
        // getter.
        GlideHelper.getInstance().preloadImage(holdDto.getCoverUrl());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Parses the status field.
     */
    public HoldStatus getHoldStatus() {
        return HoldStatus.fromString(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getNotifiedTime() {
        return notifiedTime;
    }

    public void setNotifiedTime(long notifiedTime) {
        this.notifiedTime = notifiedTime;
    }

    public long getAvailableUntilTime() {
        return availableUntilTime;
    }

    public void setAvailableUntilTime(long availableUntilTime) {
        this.availableUntilTime = availableUntilTime;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        // A null cover URL reads as "", so callers and the insert binding always get a string.
        return coverUrl == null ? "" : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public BookFormat getLibraryFormat() {
        // Uses specialFormat unless it is empty: format "EBOOK" with specialFormat "" gives
        // BookFormat("EBOOK"), while a non-empty specialFormat "X" gives BookFormat("X").
        return new BookFormat(specialFormat.isEmpty() ? format : specialFormat);
    }

    public void setSpecialFormat(String specialFormat) {
        this.specialFormat = specialFormat;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }

    public String getParentRecordId() { return parentRecordId; }

    public void setParentRecordId(String parentRecordId) { this.parentRecordId = parentRecordId; }

}
