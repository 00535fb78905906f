/*
 * Carries one annotation in the JSON shape the annotation service exchanges, with Gson mapping
 * each field to the key in its SerializedName. The constructor copies an Annotation2 into that
 * shape and adds the library and user ids held in AppPreferences. The getters and setters then
 * read or adjust single fields before the object is sent.
 */
package velvitro.reader.reader.annotations.model.network.dto;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.utils.AppPreferences;

/**
 * Instances are built from an Annotation2 or filled by Gson; the user and library ids have setters
 * but no getters, so they are only written.
 */
@SuppressWarnings({"MagicNumber"})
public class AnnotationDto {

    // Notes and selected text are never null: null is stored as an empty string

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "userId")
    private String userId;

    @SerializedName(value = "libraryId")
    private String libraryId;

    @SerializedName(value = "bookId")
    private String bookId;

    // Boxed, so it serializes under the key isBookmark and stays null when nothing sets it.
    @SerializedName(value = "isBookmark")
    private Boolean bookmark;

    @SerializedName(value = "createDate")
    private long createDate;

    @SerializedName(value = "notes")
    private String notes = "";

    @SerializedName(value = "selectedText")
    private String selectedText = "";

    @SerializedName(value = "idRef")
    private String idRef;

    @SerializedName(value = "locationCfi")
    private String locationCfi;

    @SerializedName(value = "color")
    private String color;

    @SerializedName(value = "progress")
    private double progress;

    // The library and user ids come from the AppPreferences singleton, not from the annotation, so
    // they reflect the preferences at construction time. Several properties are renamed: the CSS
    // class becomes color, the timestamp becomes createDate and the chapter key becomes idRef.
    public AnnotationDto(Annotation2 annotation) {
        setLibraryId(AppPreferences.getInstance().getLibraryId());
        setUserId(AppPreferences.getInstance().getUserId());
        setBookId(annotation.getBookId());
        setAnnotationId(annotation.getId());
        setBookmark(annotation.isBookmark());
        setColor(annotation.getCssClass());
        setCreateDate(annotation.getTimestamp());
        setIdRef(annotation.getChapterKey());
        setLocationCfi(annotation.getLocationCfi());
        setNotes(annotation.getNote());
        setSelectedText(annotation.getSelectedText());
        setProgress(annotation.getProgress());
    }

    public String getAnnotationId() {
        return id;
    }

    public void setAnnotationId(String annotationId) {
        this.id = annotationId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setLibraryId(final String libraryId) {
        this.libraryId = libraryId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public Boolean getBookmark() {
        return bookmark;
    }

    public void setBookmark(Boolean bookmark) {
        this.bookmark = bookmark;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getNotes() {
        return notes;
    }

    // A null argument is stored as an empty string, so getNotes returns non-null after this setter
    // runs.
    public void setNotes(String notes) {
        this.notes = notes == null ? "" : notes;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText == null ? "" : selectedText;
    }

    public String getLocationCfi() {
        return locationCfi;
    }

    public void setLocationCfi(String locationCfi) {
        this.locationCfi = locationCfi;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIdRef(String idRef) {
        this.idRef = idRef;
    }

    public String getIdRef() {
        return idRef;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
