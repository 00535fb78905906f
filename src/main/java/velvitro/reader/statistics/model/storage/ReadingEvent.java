/*
 * Holds one row of StatisticsEventReader, written and read by ReadingDaoImpl through these getters
 * and setters. Numbers start at zero, flags at false and stId at the empty string so a new event
 * binds defined values, while id, checkoutId, recordId and chapter start null. setCheckoutId ties
 * two fields together by also setting recordId from a library lookup, so the order of setter calls
 * decides which recordId is kept.
 */
package velvitro.reader.statistics.model.storage;

import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LibraryRepository;

public class ReadingEvent {

    /**
     * Null until assigned; the DAO binds a null id as SQL NULL and reads NULL back as null rather
     * than 0.
     */
    private Long id;
    private String stId = "";
    private long dateOpen = 0;
    private long dateClose = 0;
    private String checkoutId;
    private String recordId;
    private double pages = 0;
    private double readingPercentage = 0;
    private boolean closed = false;
    private boolean audio = false;
    private boolean video = false;
    private String chapter;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStId() {
        return this.stId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    public long getDateOpen() {
        return this.dateOpen;
    }

    public void setDateOpen(long dateOpen) {
        this.dateOpen = dateOpen;
    }

    public long getDateClose() {
        return this.dateClose;
    }

    public void setDateClose(long dateClose) {
        this.dateClose = dateClose;
    }

    public String getCheckoutId() {
        return this.checkoutId;
    }

    /**
     * Each call creates a new LibraryRepository and queries it for this checkout id, and the
     * result replaces any recordId set earlier; set the checkout first when a specific recordId
     * must be kept.
     */
    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
        // Resolve the record id from the book stored for this checkout
        Book2 book = new LibraryRepository().findBookById(checkoutId);
        // When no book is found, recordId becomes the empty string, not null.
        recordId = book != null ? book.getCompositeId() : "";
    }

    public String getRecordId() {
        return this.recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public double getPages() {
        return this.pages;
    }

    public void setPages(double pages) {
        this.pages = pages;
    }

    public double getReadingPercentage() {
        return this.readingPercentage;
    }

    public void setReadingPercentage(double readingPercentage) {
        this.readingPercentage = readingPercentage;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getChapter() {
        return this.chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public boolean isAudio() {
        return this.audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isVideo() {
        return this.video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
