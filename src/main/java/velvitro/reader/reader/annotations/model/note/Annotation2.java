package velvitro.reader.reader.annotations.model.note;

import java.util.UUID;

import velvitro.reader.reader.annotations.model.selection.AnnotationSelection;
import velvitro.reader.reader.annotations.model.network.dto.AnnotationDto;

/**
 * Annotation on a book position: selectors, cfi, highlight and note state, timestamp and progress.
 * The id is a random UUID unless it is copied from a DTO.
 */
public class Annotation2 {

    private String id;

    private int color;

    private String text;

    private String location;

    private boolean highlighted;

    private String note;

    private String startSelector;

    private String endSelector;

    private String cfi;

    private boolean modified;

    private long timestamp;

    private double progress;

    private boolean active;

    /**
     * Starts active with a fresh UUID id. The timestamp stays 0 and the string fields stay null.
     */
    public Annotation2() {
        progress = 0;
        active = true;
        this.setId(UUID.randomUUID().toString());
    }

    /**
     * A new selection starts inactive and stamped with the current time. A null selection or a
     * null cfi gives "", so cfi is never null here. The selectors may still be null if the
     * selection's are.
     */
    public Annotation2(AnnotationSelection annotationSelection) {
        progress = 0;
        this.setId(UUID.randomUUID().toString());
        this.setTimestamp(System.currentTimeMillis());
        this.setActive(false);
        if (annotationSelection != null) {
            // The cfi field holds the highlight's css class (the colour the DTO and getHighlightColor read).
            this.setCfi(annotationSelection.getType() != null ? annotationSelection.getType() : "");
            this.setStartSelector(annotationSelection.getSelectedText());
            this.setEndSelector(annotationSelection.getCfi());
        } else {
            this.setCfi("");
            this.setStartSelector("");
            this.setEndSelector("");
        }
    }

    /**
     * Always active. Color and modified keep their defaults of 0 and false. annotationEntity must
     * be non-null.
     */
    public Annotation2(AnnotationDto annotationEntity) {
        this.setId(annotationEntity.getAnnotationId());
        this.setNote(annotationEntity.getNotes());
        this.setStartSelector(annotationEntity.getSelectedText());
        this.setLocation(annotationEntity.getBookId());
        this.setHighlighted(Boolean.TRUE.equals(annotationEntity.getBookmark()));
        this.setCfi(annotationEntity.getColor());
        this.setTimestamp(annotationEntity.getCreateDate());
        this.setEndSelector(annotationEntity.getLocationCfi());
        this.setText(annotationEntity.getIdRef());
        this.setProgress(annotationEntity.getProgress());
        this.setActive(true);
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Gives "" for a null note so callers need no null check. The field itself may still hold
     * null.
     */
    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStartSelector() {
        return startSelector;
    }

    public void setStartSelector(String startSelector) {
        this.startSelector = startSelector;
    }

    public String getEndSelector() {
        return endSelector;
    }

    public void setEndSelector(String endSelector) {
        this.endSelector = endSelector;
    }

    public String getCfi() {
        return cfi;
    }

    public void setCfi(String cfi) {
        this.cfi = cfi;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
