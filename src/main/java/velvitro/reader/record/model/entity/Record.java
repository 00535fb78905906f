/*
 * Gathers a catalogue record's metadata, paging state and label, and passes it between Android
 * components as a Parcelable. It is built either from just an id and title, taken from a
 * visualization, favorite or history entry, or from a full RecordDetail. Format questions go
 * through BookFormat: getLibraryIdFromLabel derives one from the label code on every call, while
 * getCachedLibraryId derives one once from buildKey, which joins formats, resource types and the
 * icon id. The parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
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

public class Record implements Parcelable {

    private String recordId;
    private String title;
    private String subtitle;
    private String author;
    private String coverImageUrl;
    private String originalImageUrl;
    private String description;
    /**
     * formats, subjects, resourceTypes and availableIssueDates start null, and their getters
     * return a new empty list in place of null.
     */
    private List<String> formats = null;
    private String gradeLevel;
    private String isbn;
    private String language;
    private String publicationDate;
    private String publisher;
    private String releaseDate;
    private String modificationDate;
    private String subject;
    private List<String> subjects = null;
    private List<Object> subjectsBisacCodes = null;
    private String type;
    private String fileFormat;
    private List<String> resourceTypes = null;
    /**
     * physicalFormat feeds isPhysical together with resourceTypes.
     */
    private String externalLink, physicalFormat, series, seriesPosition;
    private List<String> availableIssueDates = null;
    /**
     * Only freeDownload starts as false. payPerCheckout, hasPreview and active stay null until set.
     */
    private Boolean freeDownload = false, payPerCheckout, hasPreview;
    private Boolean active;
    /**
     * totalCheckouts and totalViews default to null. The paging and rating fields default to 0.
     */
    private Integer totalCheckouts, totalViews, position = 0, currentPage = 0, totalPages = 0, lastPage = 0, rating = 0;
    /**
     * Null after the id-only constructors. The RecordDetail constructor always sets a Label, even
     * when the detail has no attached resource.
     */
    private Label label;
    private boolean ppuLicenseComplete;
    /**
     * Cache for getCachedLibraryId. It is not written to the parcel, so an unparcelled record
     * rebuilds it on first use.
     */
    private BookFormat libraryId;
    private float averageRating;
    private String specialFormat, fileSize, fileType;
    private String learningExperienceId;
    private String iconId;
    /**
     * Its getter returns this list as it is, with no empty-list fallback, so it can be null after
     * the id-only or detail constructors.
     */
    private List<RecordSummary> associatedExperiences = null;


    /**
     * The id-only constructors set just recordId and maybe title. label stays null, and the paging
     * and rating fields keep their default of 0.
     */
    public Record(String recordId, String title) {
        this.recordId = recordId;
        this.title = title;
    }

    public Record(String recordId) {
        this.recordId = recordId;
    }

    /**
     * The visualization must be non-null, since its getters are called directly. The same holds
     * for the favorite and the history entry below.
     */
    public Record(Visualization visualization) {
        this.recordId = visualization.getRecordId();
        this.title = visualization.getTitle();
    }

    public Record(Favorite favorite) {
        this.recordId = favorite.getRecordId();
        this.title = favorite.getTitle();
    }

    public Record(HistoryEntry entry) {
        this.recordId = entry.getRecordId();
        this.title = entry.getTitle();
    }

    /**
     * Copies the detail's fields one by one, so the detail must be non-null. The paging, rating
     * and averageRating fields are not taken from the detail and keep their defaults, and
     * libraryId stays unset until first asked for.
     */
    public Record(RecordDetail detail) {
        author = detail.getAuthor();
        recordId = detail.getId();
        active = detail.getActive();
        title = detail.getTitle();
        subtitle = detail.getSubtitle();
        author = detail.getAuthor();
        coverImageUrl = detail.getCoverImageUrl();
        originalImageUrl = detail.getOriginalImageUrl();
        description = detail.getDescription();
        formats = detail.getFormats();
        gradeLevel = detail.getGradeLevel();
        isbn = detail.getIsbn();
        language = detail.getLanguage();
        publicationDate = detail.getPublicationDate();
        publisher = detail.getPublisher();
        releaseDate = detail.getReleaseDate();
        modificationDate = detail.getModificationDate();
        subject = detail.getSubject();
        subjects = detail.getSubjects();
        subjectsBisacCodes = detail.getSubjectsBisacCodes();
        type = detail.getType();
        fileFormat = detail.getFileFormat();
        resourceTypes = detail.getResourceTypes();
        series = detail.getSeries();
        seriesPosition = detail.getSeriesPosition();
        availableIssueDates = detail.getAvailableIssueDates();
        freeDownload = detail.getFreeDownload();
        payPerCheckout = detail.getPayPerCheckout();
        totalCheckouts = detail.getTotalCheckouts();
        totalViews = detail.getTotalViews();
        hasPreview = detail.getHasPreview();
        ppuLicenseComplete = detail.isPpuLicenseComplete();
        // The attached resource may be null. Label then falls back to an empty name and code, so
        // hasValidLabel is false.
        label = new Label(detail.getAttachedResource());
        externalLink = detail.getExternalLink();
        physicalFormat = detail.getPhysicalFormat();
        specialFormat = detail.getSpecialFormat();
        fileSize = detail.getFileSize();
        fileType = detail.getFileType();
        learningExperienceId = detail.getLearningExperienceId();
        iconId = detail.getIconId();
        associatedExperiences = detail.getAssociatedExperiences();
    }

    /**
     * Every read here mirrors a write in writeToParcel at the same position. Adding, removing or
     * reordering a field on one side only shifts every later read onto the wrong bytes.
     */
    protected Record(Parcel in) {
        recordId = in.readString();
        active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        title = in.readString();
        subtitle = in.readString();
        author = in.readString();
        coverImageUrl = in.readString();
        originalImageUrl = in.readString();
        description = in.readString();
        // createStringArrayList returns null when a null list was written. The same holds for
        // subjects and resourceTypes.
        formats = in.createStringArrayList();
        gradeLevel = in.readString();
        isbn = in.readString();
        language = in.readString();
        publicationDate = in.readString();
        publisher = in.readString();
        releaseDate = in.readString();
        modificationDate = in.readString();
        subject = in.readString();
        subjects = in.createStringArrayList();
        // readList fills a new list, so subjectsBisacCodes, availableIssueDates and
        // associatedExperiences come back empty, never null, even when null was written.
        subjectsBisacCodes = new ArrayList<>();
        in.readList(subjectsBisacCodes, Object.class.getClassLoader());
        type = in.readString();
        fileFormat = in.readString();
        resourceTypes = in.createStringArrayList();
        series = in.readString();
        seriesPosition = in.readString();
        externalLink = in.readString();
        physicalFormat = in.readString();
        availableIssueDates = new ArrayList<>();
        in.readList(availableIssueDates, Object.class.getClassLoader());
        // readValue gives back null when null was written, so freeDownload and the other boxed
        // flags and counts can be null here.
        freeDownload = (Boolean) in.readValue(Boolean.class.getClassLoader());
        payPerCheckout = (Boolean) in.readValue(Boolean.class.getClassLoader());
        totalCheckouts = (Integer) in.readValue(Integer.class.getClassLoader());
        totalViews = (Integer) in.readValue(Integer.class.getClassLoader());
        hasPreview = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // ppuLicenseComplete was written as a boxed Boolean by writeValue. It is unboxed here.
        ppuLicenseComplete = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // writeParcelable stored the Label class name, so the Label CREATOR rebuilds it. A label
        // written as null comes back null.
        label = in.readParcelable(RecordDetail.AttachedResource.class.getClassLoader());
        position = (Integer) in.readValue(Integer.class.getClassLoader());
        currentPage = (Integer) in.readValue(Integer.class.getClassLoader());
        totalPages = (Integer) in.readValue(Integer.class.getClassLoader());
        lastPage = (Integer) in.readValue(Integer.class.getClassLoader());
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
        averageRating = in.readFloat();
        specialFormat = in.readString();
        fileSize = in.readString();
        fileType = in.readString();
        learningExperienceId = in.readString();
        iconId = in.readString();
        associatedExperiences = new ArrayList<>();
        in.readList(associatedExperiences, RecordSummary.class.getClassLoader());
    }

    public String getLearningExperienceId() {
        return learningExperienceId;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public void setLastPage(Integer lastPage) {
        this.lastPage = lastPage;
    }

    public String getExternalLink() {
        return externalLink;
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

    public boolean hasValidLabel() {
        // getCode never returns null, so the code check effectively tests for emptiness. getName
        // can return null, so both name checks matter.
        return getLabel() != null
                && getLabel().getCode() != null
                && !getLabel().getCode().isEmpty()
                && getLabel().getName() != null
                && !getLabel().getName().isEmpty();
    }

    // Builds the format from the label code, keeping the part from the first dot on.
    public BookFormat getLibraryIdFromLabel() {
        String resourceModel = getLabel() != null && getLabel().getCode() != null ? getLabel().getCode() : "";
        // A label code of "book.epub" gives ".epub", with the dot kept. "epub" has no dot and is
        // kept whole, and a missing label gives "".
        String resourceModelCode = resourceModel.contains(".") ? resourceModel.substring(resourceModel.indexOf(".")) : resourceModel;
        return new BookFormat(resourceModelCode);
    }

    /**
     * Physical when physicalFormat is a known format, or when any entry in resourceTypes is
     * "TIPO_FISICO".
     */
    public boolean isPhysical() {
        return (physicalFormat != null && PhysicalFormat.containsKnownFormat(physicalFormat))
                || hasPhysicalFormat();
    }

    private boolean hasPhysicalFormat() {
        // A null resourceTypes reads as an empty list, so only physicalFormat can then make the
        // record physical.
        for (String format : getResourceTypes()) {
            if (format.equals("TIPO_FISICO")) {
                return true;
            }
        }
        return false;
    }

    public String getIconId() {
        // A null icon id reads as empty, so buildKey appends nothing for it.
        return iconId != null ? iconId : "";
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

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getFormats() {
        // Each call on a null list returns a new empty list, so adding to that result does not
        // change the record.
        return formats != null ? formats : new ArrayList<>();
    }

    public void setFormats(List<String> formats) {
        this.formats = formats;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getLanguage() {
        return language;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getSubjects() {
        return subjects != null ? subjects : new ArrayList<>();
    }

    // Joins formats and resource types with "_" and appends the icon id.
    public String buildKey() {
        // Example: formats ["EBOOK", "PDF"], resourceTypes ["DIGITAL"] and icon id "7" give
        // "EBOOK_PDF_DIGITAL7". The icon id is appended with no separator, and with no formats,
        // types or icon id the key is "".
        String key = "";
        for (String format : getFormats()) {
            key = key.concat(key.isEmpty() ? "" : "_").concat(format);
        }
        for (String resourceType : getResourceTypes()) {
            key = key.concat(key.isEmpty() ? "" : "_").concat(resourceType);
        }
        key = key.concat(getIconId());

        return key;
    }

    public List<String> getResourceTypes() {
        return resourceTypes != null ? resourceTypes : new ArrayList<>();
    }

    public String getSeries() {
        return series;
    }

    public List<String> getAvailableIssueDates() {
        return availableIssueDates != null ? availableIssueDates : new ArrayList<>();
    }

    public void setAvailableIssueDates(List<String> availableIssueDates) {
        this.availableIssueDates = availableIssueDates;
    }

    /**
     * A null free download flag reads as false.
     */
    public Boolean isFreeDownload() {
        return freeDownload != null ? freeDownload : false;
    }

    public Integer getTotalCheckouts() {
        return totalCheckouts;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public Boolean hasPreview() {
        // A null preview flag reads as false.
        return hasPreview != null ? hasPreview : false;
    }

    /**
     * Built once from buildKey. Later changes to formats, resource types or icon id do not update the
     * cached value.
     */
    public BookFormat getCachedLibraryId() {
        if (libraryId == null) {
            libraryId = new BookFormat(buildKey());
        }
        return libraryId;
    }

    /**
     * An empty format list counts as unknown, as does a first format of "UNKNOWN" in any letter
     * case.
     */
    public boolean hasKnownFormats() {
        return !getFormats().isEmpty() && !getFormats().get(0).equalsIgnoreCase("UNKNOWN");
    }

    /**
     * Borrowable means the chosen BookFormat reports itself digital. With no label,
     * getLibraryIdFromLabel builds its format from an empty code.
     */
    public boolean isBorrowable() {
        BookFormat bookFormat = getLibraryIdFromLabel() != null ? getLibraryIdFromLabel() : getCachedLibraryId();
        return bookFormat.isDigital();
    }

    public String getSpecialFormat() {
        // A null special format reads as empty.
        return specialFormat != null ? specialFormat : "";
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public List<RecordSummary> getAssociatedExperiences() {
        return associatedExperiences;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recordId);
        dest.writeValue(active);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(author);
        dest.writeString(coverImageUrl);
        dest.writeString(originalImageUrl);
        dest.writeString(description);
        // writeStringList writes a null list as a null marker, which createStringArrayList turns
        // back into null.
        dest.writeStringList(formats);
        dest.writeString(gradeLevel);
        dest.writeString(isbn);
        dest.writeString(language);
        dest.writeString(publicationDate);
        dest.writeString(publisher);
        dest.writeString(releaseDate);
        dest.writeString(modificationDate);
        dest.writeString(subject);
        dest.writeStringList(subjects);
        dest.writeList(subjectsBisacCodes);
        dest.writeString(type);
        dest.writeString(fileFormat);
        dest.writeStringList(resourceTypes);
        dest.writeString(series);
        dest.writeString(seriesPosition);
        dest.writeString(externalLink);
        dest.writeString(physicalFormat);
        dest.writeList(availableIssueDates);
        dest.writeValue(freeDownload);
        dest.writeValue(payPerCheckout);
        dest.writeValue(totalCheckouts);
        dest.writeValue(totalViews);
        dest.writeValue(hasPreview);
        dest.writeValue(ppuLicenseComplete);
        dest.writeParcelable(label, flags);
        dest.writeValue(position);
        dest.writeValue(currentPage);
        dest.writeValue(totalPages);
        dest.writeValue(lastPage);
        dest.writeValue(rating);
        dest.writeFloat(averageRating);
        dest.writeString(specialFormat);
        dest.writeString(fileSize);
        dest.writeString(fileType);
        dest.writeString(learningExperienceId);
        dest.writeString(iconId);
        dest.writeList(associatedExperiences);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }
}
