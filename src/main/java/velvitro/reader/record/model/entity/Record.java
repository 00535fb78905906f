package velvitro.reader.record.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.record.model.enums.PhysicalFormat;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.record.model.network.dto.RecordSummary;
import velvitro.reader.visualization.model.local.Visualization;

/**
 * Parcelable book record. Most fields come from a RecordDetail; the other constructors fill only
 * the id and title.
 */
public class Record implements Parcelable {

    private String recordId;
    private String isbn;
    private String caption;
    private String author;
    private String publisher;
    private String coverUrl;
    private String summary;
    private List<String> subjects = null;
    private String edition;
    private String series;
    private String collection;
    private String language;
    private String genre;
    private String subtitle;
    private String coverImage;
    private String description;
    private List<String> keywords = null;
    private List<Object> extras = null;
    private String cover;
    private String thumbnail;
    private List<String> formats = null;
    private String key, lookupKey, recordType, recordFormat;
    private List<String> categories = null;
    /**
     * Only available starts as false. loanable, reserved and offline stay null until set.
     */
    private Boolean available = false, loanable, reserved;
    private Boolean offline;
    /**
     * copies and reservations default to null. The paging and rating fields default to 0.
     */
    private Integer copies, reservations, position = 0, currentPage = 0, totalPages = 0, lastPage = 0, rating = 0;
    private Label label;
    private boolean pending;
    private BookFormat libraryId;
    private float averageRating;
    private String title, shortTitle, sortTitle;
    private String searchText;
    private String status;
    private List<RecordSummary> links = null;


    public Record(String recordId, String recordIsbn) {
        this.recordId = recordId;
        this.isbn = recordIsbn;
    }

    public Record(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Only the id and title are copied here. Every other field keeps its default.
     */
    public Record(Visualization visualization) {
        this.recordId = visualization.getRecordId();
        this.isbn = visualization.getTitle();
    }

    public Record(Favorite favorite) {
        this.recordId = favorite.getRecordId();
        this.isbn = favorite.getTitle();
    }

    public Record(HistoryEntry entry) {
        this.recordId = entry.getRecordId();
        this.isbn = entry.getTitle();
    }

    /**
     * Label accepts a null attached resource, so a label is always built on this path.
     */
    public Record(RecordDetail detail) {
        author = detail.getAuthor();
        recordId = detail.getId();
        offline = detail.getActive();
        isbn = detail.getTitle();
        caption = detail.getSubtitle();
        author = detail.getAuthor();
        publisher = detail.getCoverImageUrl();
        coverUrl = detail.getOriginalImageUrl();
        summary = detail.getDescription();
        subjects = detail.getFormats();
        edition = detail.getGradeLevel();
        series = detail.getIsbn();
        collection = detail.getLanguage();
        language = detail.getPublicationDate();
        genre = detail.getPublisher();
        subtitle = detail.getReleaseDate();
        coverImage = detail.getModificationDate();
        description = detail.getSubject();
        keywords = detail.getSubjects();
        extras = detail.getSubjectsBisacCodes();
        cover = detail.getType();
        thumbnail = detail.getFileFormat();
        formats = detail.getResourceTypes();
        recordType = detail.getSeries();
        recordFormat = detail.getSeriesPosition();
        categories = detail.getAvailableIssueDates();
        available = detail.getFreeDownload();
        loanable = detail.getPayPerCheckout();
        copies = detail.getTotalCheckouts();
        reservations = detail.getTotalViews();
        reserved = detail.getHasPreview();
        pending = detail.isPpuLicenseComplete();
        label = new Label(detail.getAttachedResource());
        key = detail.getExternalLink();
        lookupKey = detail.getPhysicalFormat();
        title = detail.getSpecialFormat();
        shortTitle = detail.getFileSize();
        sortTitle = detail.getFileType();
        searchText = detail.getLearningExperienceId();
        status = detail.getIconId();
        links = detail.getAssociatedExperiences();
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding a field means adding it at the
     * same place in both methods.
     */
    protected Record(Parcel in) {
        recordId = in.readString();
        offline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isbn = in.readString();
        caption = in.readString();
        author = in.readString();
        publisher = in.readString();
        coverUrl = in.readString();
        summary = in.readString();
        // createStringArrayList returns null when a null list was written. The same holds for
        // keywords and formats.
        subjects = in.createStringArrayList();
        edition = in.readString();
        series = in.readString();
        collection = in.readString();
        language = in.readString();
        genre = in.readString();
        subtitle = in.readString();
        coverImage = in.readString();
        description = in.readString();
        keywords = in.createStringArrayList();
        // readList fills a new list, so extras, categories and links come back empty, never null,
        // even when null was written.
        extras = new ArrayList<>();
        in.readList(extras, Object.class.getClassLoader());
        cover = in.readString();
        thumbnail = in.readString();
        formats = in.createStringArrayList();
        recordType = in.readString();
        recordFormat = in.readString();
        key = in.readString();
        lookupKey = in.readString();
        categories = new ArrayList<>();
        in.readList(categories, Object.class.getClassLoader());
        available = (Boolean) in.readValue(Boolean.class.getClassLoader());
        loanable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        copies = (Integer) in.readValue(Integer.class.getClassLoader());
        reservations = (Integer) in.readValue(Integer.class.getClassLoader());
        reserved = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // pending was written as a boxed Boolean by writeValue. It is unboxed here.
        pending = (Boolean) in.readValue(Boolean.class.getClassLoader());
        label = in.readParcelable(RecordDetail.AttachedResource.class.getClassLoader());
        position = (Integer) in.readValue(Integer.class.getClassLoader());
        currentPage = (Integer) in.readValue(Integer.class.getClassLoader());
        totalPages = (Integer) in.readValue(Integer.class.getClassLoader());
        lastPage = (Integer) in.readValue(Integer.class.getClassLoader());
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
        averageRating = in.readFloat();
        title = in.readString();
        shortTitle = in.readString();
        sortTitle = in.readString();
        searchText = in.readString();
        status = in.readString();
        links = new ArrayList<>();
        in.readList(links, RecordSummary.class.getClassLoader());
    }

    public String getSearchText() {
        return searchText;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public void setLastPage(Integer lastPage) {
        this.lastPage = lastPage;
    }

    public String getKey() {
        return key;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Label getLabel() {
        return label;
    }

    /**
     * True only when a label exists and both its code and name are non-empty.
     */
    public boolean hasValidLabel() {
        return getLabel() != null
                && getLabel().getCode() != null
                && !getLabel().getCode().isEmpty()
                && getLabel().getName() != null
                && !getLabel().getName().isEmpty();
    }

    // Builds the format from the label code, keeping the part from the first dot on.
    public BookFormat getLibraryIdFromLabel() {
        // "book.epub" gives ".epub", which keeps the dot. A code without a dot is used whole, and
        // a missing label gives "".
        String resourceModel = getLabel() != null && getLabel().getCode() != null ? getLabel().getCode() : "";
        String resourceModelCode = resourceModel.contains(".") ? resourceModel.substring(resourceModel.indexOf(".")) : resourceModel;
        return new BookFormat(resourceModelCode);
    }

    /**
     * Physical when lookupKey is a known physical format, or when any entry in formats is
     * "TIPO_FISICO".
     */
    public boolean isPhysical() {
        return (lookupKey != null && PhysicalFormat.containsKnownFormat(lookupKey))
                || hasPhysicalFormat();
    }

    private boolean hasPhysicalFormat() {
        for (String format : getFormats()) {
            if (format.equals("TIPO_FISICO")) {
                return true;
            }
        }
        return false;
    }

    public String getStatus() {
        return status != null ? status : "";
    }

    public Integer getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPagesValue(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRatingValue(Integer rating) {
        this.rating = rating;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The empty list returned for null is not stored. Items added to it are lost.
     */
    public List<String> getSubjects() {
        return subjects != null ? subjects : new ArrayList<>();
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }

    public String getEdition() {
        return edition;
    }

    public String getSeries() {
        return series;
    }

    public String getCollection() {
        return collection;
    }

    public String getLanguage() {
        return language;
    }

    public String getGenre() {
        return genre;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getKeywords() {
        return keywords != null ? keywords : new ArrayList<>();
    }

    // Joins subjects and formats with "_" and appends the status.
    public String buildKey() {
        String key = "";
        for (String subject : getSubjects()) {
            key = key.concat(key.isEmpty() ? "" : "_").concat(subject);
        }
        for (String format : getFormats()) {
            key = key.concat(key.isEmpty() ? "" : "_").concat(format);
        }
        key = key.concat(getStatus());

        return key;
    }

    public List<String> getFormats() {
        return formats != null ? formats : new ArrayList<>();
    }

    public String getRecordType() {
        return recordType;
    }

    public List<String> getCategories() {
        return categories != null ? categories : new ArrayList<>();
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    /**
     * A null availability reads as false.
     */
    public Boolean isAvailable() {
        return available != null ? available : false;
    }

    public Integer getCopies() {
        return copies;
    }

    public Integer getReservations() {
        return reservations;
    }

    public Boolean isReserved() {
        return reserved != null ? reserved : false;
    }

    /**
     * Built once from buildKey. Later changes to subjects, formats or status do not update the
     * cached value.
     */
    public BookFormat getCachedLibraryId() {
        if (libraryId == null) {
            libraryId = new BookFormat(buildKey());
        }
        return libraryId;
    }

    /**
     * An empty subject list counts as unknown, as does a first subject of "UNKNOWN" in any letter
     * case.
     */
    public boolean hasKnownSubjects() {
        return !getSubjects().isEmpty() && !getSubjects().get(0).equalsIgnoreCase("UNKNOWN");
    }

    public boolean isBorrowable() {
        // The digital check uses the format derived from the label code.
        BookFormat bookFormat = getLibraryIdFromLabel() != null ? getLibraryIdFromLabel() : getCachedLibraryId();
        return bookFormat.isDigital();
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public List<RecordSummary> getLinks() {
        return links;
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    /**
     * Write order must match Record(Parcel) field for field. Boxed fields go through writeValue so
     * that nulls survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recordId);
        dest.writeValue(offline);
        dest.writeString(isbn);
        dest.writeString(caption);
        dest.writeString(author);
        dest.writeString(publisher);
        dest.writeString(coverUrl);
        dest.writeString(summary);
        dest.writeStringList(subjects);
        dest.writeString(edition);
        dest.writeString(series);
        dest.writeString(collection);
        dest.writeString(language);
        dest.writeString(genre);
        dest.writeString(subtitle);
        dest.writeString(coverImage);
        dest.writeString(description);
        dest.writeStringList(keywords);
        dest.writeList(extras);
        dest.writeString(cover);
        dest.writeString(thumbnail);
        dest.writeStringList(formats);
        dest.writeString(recordType);
        dest.writeString(recordFormat);
        dest.writeString(key);
        dest.writeString(lookupKey);
        dest.writeList(categories);
        dest.writeValue(available);
        dest.writeValue(loanable);
        dest.writeValue(copies);
        dest.writeValue(reservations);
        dest.writeValue(reserved);
        dest.writeValue(pending);
        dest.writeParcelable(label, flags);
        dest.writeValue(position);
        dest.writeValue(currentPage);
        dest.writeValue(totalPages);
        dest.writeValue(lastPage);
        dest.writeValue(rating);
        dest.writeFloat(averageRating);
        dest.writeString(title);
        dest.writeString(shortTitle);
        dest.writeString(sortTitle);
        dest.writeString(searchText);
        dest.writeString(status);
        dest.writeList(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
