/*
 * Holds one annotation record for a book as a mutable bean that AnnotationManager stores through
 * AnnotationDao. It is built in one of three ways. The no-argument form gets a random id and is
 * marked synced. The selection form gets a random id, the current time and synced false. The
 * network DTO form takes the DTO's own id and is marked synced. Every field is reached through a
 * plain getter and setter, and only getNote replaces null, returning "" instead.
 */
package velvitro.reader.reader.annotations.model.note;

import java.util.UUID;

import velvitro.reader.reader.annotations.model.selection.AnnotationSelection;
import velvitro.reader.reader.annotations.model.network.dto.AnnotationDto;

public class Annotation2 {

    private String id;

    /**
     * No constructor sets this, so it stays 0 until setColor is called; the colour read from a DTO
     * goes into cssClass instead.
     */
    private int color;

    /**
     * Filled from the DTO's idRef; AnnotationManager matches it against chapterKey arguments in
     * lookups and in range checks.
     */
    private String chapterKey;

    private String bookId;

    private boolean bookmark;

    private String note;

    private String selectedText;

    /**
     * AnnotationManager compares this as a slash-separated path in matchesRange, and in save uses
     * it with the book id and chapter key to find an existing record.
     */
    private String locationCfi;

    private String cssClass;

    private boolean deleted;

    /**
     * Milliseconds from System.currentTimeMillis for a selection, or the DTO's create date.
     */
    private long timestamp;

    private double progress;

    /**
     * Among the constructors, only the selection one leaves this false.
     */
    private boolean synced;

    /**
     * Starts synced with a fresh UUID id. The timestamp stays 0 and the string fields stay null.
     */
    public Annotation2() {
        progress = 0;
        synced = true;
        this.setId(UUID.randomUUID().toString());
    }

    /**
     * A new selection starts unsynced and stamped with the current time. A null selection or a
     * null type gives "", so cssClass is never null here. selectedText and locationCfi may still
     * be null if the selection's are.
     */
    public Annotation2(AnnotationSelection annotationSelection) {
        progress = 0;
        // Each construction draws a new id, so two annotations made from the same selection differ
        // in id; AnnotationManager.save looks records up by location, not by id.
        this.setId(UUID.randomUUID().toString());
        this.setTimestamp(System.currentTimeMillis());
        this.setSynced(false);
        if (annotationSelection != null) {
            // The css class is the highlight's colour, which the DTO and getHighlightColor read.
            this.setCssClass(annotationSelection.getType() != null ? annotationSelection.getType() : "");
            this.setSelectedText(annotationSelection.getSelectedText());
            this.setLocationCfi(annotationSelection.getCfi());
        } else {
            this.setCssClass("");
            this.setSelectedText("");
            this.setLocationCfi("");
        }
    }

    /**
     * Always synced. Color and deleted keep their defaults of 0 and false. annotationEntity must
     * be non-null.
     */
    public Annotation2(AnnotationDto annotationEntity) {
        // The id comes from the DTO rather than from a random UUID, so the local copy keeps the
        // DTO's id.
        this.setId(annotationEntity.getAnnotationId());
        this.setNote(annotationEntity.getNotes());
        this.setSelectedText(annotationEntity.getSelectedText());
        this.setBookId(annotationEntity.getBookId());
        // A null bookmark value from the DTO gives false here rather than failing.
        this.setBookmark(Boolean.TRUE.equals(annotationEntity.getBookmark()));
        this.setCssClass(annotationEntity.getColor());
        this.setTimestamp(annotationEntity.getCreateDate());
        this.setLocationCfi(annotationEntity.getLocationCfi());
        this.setChapterKey(annotationEntity.getIdRef());
        this.setProgress(annotationEntity.getProgress());
        this.setSynced(true);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getChapterKey() {
        return chapterKey;
    }

    public void setChapterKey(String chapterKey) {
        this.chapterKey = chapterKey;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * Unlike the other string getters, a null note reads as "", so callers need no null check.
     */
    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getLocationCfi() {
        return locationCfi;
    }

    public void setLocationCfi(String locationCfi) {
        this.locationCfi = locationCfi;
    }

    public String getCssClass() {
        return cssClass;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
