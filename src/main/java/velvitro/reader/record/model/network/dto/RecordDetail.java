/*
 * The full record detail as Gson parses it from getRecord, read mostly through plain getters. A
 * few getters derive values. isPhysical checks physicalFormat against PhysicalFormat and looks for
 * a TIPO_FISICO entry in resourceTypes. getResourceTypes appends the physical format to a copy of
 * the list. getPhysicalFormat and getIconId return an empty string in place of null. The nested
 * AttachedResource carries a mode and a file name.
 */
package velvitro.reader.record.model.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.model.enums.PhysicalFormat;

public class RecordDetail {

    @SerializedName("id")
    private String id;
    @SerializedName("active")
    private Boolean active;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("author")
    private String author;
    /**
     * The "" default holds only when the key is absent; an explicit JSON null sets the field to
     * null.
     */
    @SerializedName("coverImageUrl")
    private String coverImageUrl = "";
    @SerializedName("originalImageUrl")
    private String originalImageUrl = "";
    @SerializedName("description")
    private String description;
    /**
     * The default is null, so getFormats returns null whenever the JSON omits formats.
     */
    @SerializedName("formats")
    private List<String> formats = null;
    @SerializedName("gradeLevel")
    private String gradeLevel;
    @SerializedName("isbn")
    private String isbn;
    @SerializedName("language")
    private String language;
    @SerializedName("publicationDate")
    private String publicationDate;
    @SerializedName("publisher")
    private String publisher;
    @SerializedName("releaseDate")
    private String releaseDate;
    @SerializedName("modificationDate")
    private String modificationDate;
    @SerializedName("subject")
    private String subject;
    @SerializedName("subjects")
    private List<String> subjects = null;
    /**
     * Declared as List<Object>, so Gson fills it with whatever JSON values the array holds.
     */
    @SerializedName("subjectsBisacCodes")
    private List<Object> subjectsBisacCodes = null;
    @SerializedName("type")
    private String type;
    @SerializedName("fileFormat")
    private String fileFormat = "";
    @SerializedName("resourceTypes")
    private List<String> resourceTypes = null;
    @SerializedName("series")
    private String series;
    @SerializedName("seriesPosition")
    private String seriesPosition;
    /**
     * These Boolean wrappers are null when their keys are missing, and unboxing them then throws
     * NullPointerException.
     */
    @SerializedName("freeDownload")
    private Boolean freeDownload;
    @SerializedName("payPerCheckout")
    private Boolean payPerCheckout;
    @SerializedName("availableIssueDates")
    private List<String> availableIssueDates = null;
    /**
     * Integer wrappers likewise stay null when absent.
     */
    @SerializedName("totalCheckouts")
    private Integer totalCheckouts;
    @SerializedName("totalViews")
    private Integer totalViews;
    @SerializedName("hasPreview")
    private Boolean hasPreview;
    @SerializedName("externalLink")
    private String externalLink;
    @SerializedName("physicalFormat")
    private String physicalFormat;
    @SerializedName("attachedResource")
    private AttachedResource attachedResource;
    @SerializedName("specialFormat")
    private String specialFormat;
    @SerializedName("fileSize")
    private String fileSize;
    @SerializedName("fileType")
    private String fileType;
    @SerializedName("learningExperienceId")
    private String learningExperienceId;
    /**
     * The JSON key must be spelled exactly "ppulicenseComplete" to bind. As a primitive, the field
     * reads false when the key is missing.
     */
    @SerializedName("ppulicenseComplete")
    private boolean ppuLicenseComplete;
    @SerializedName("iconId")
    private String iconId;
    @SerializedName("associatedExperiences")
    private List<RecordSummary> associatedExperiences;

    public List<RecordSummary> getAssociatedExperiences() { return associatedExperiences; }

    /**
     * && binds tighter than ||. The result is true when physicalFormat is non-null and known, or
     * when resourceTypes has TIPO_FISICO whatever physicalFormat is. For example, a null
     * physicalFormat with ["TIPO_FISICO"] gives true.
     */
    public boolean isPhysical() {
        return physicalFormat != null
                && PhysicalFormat.containsKnownFormat(physicalFormat)
                || hasPhysicalResourceType();
    }

    private boolean hasPhysicalResourceType() {
        if (resourceTypes == null) {
            return false;
        }
        for (String resourceType : resourceTypes) {
            // The match is exact and case-sensitive, and equals is called on each element, so a
            // null element raises NullPointerException.
            if (resourceType.equals("TIPO_FISICO")) {
                return true;
            }
        }
        return false;
    }

    public class AttachedResource {
        @SerializedName("mode")
        private String mode;
        @SerializedName("fileName")
        private String fileName;

        public String getMode() {
            return mode;
        }

        public String getFileName() {
            return fileName;
        }

    }

    /**
     * This never returns null, so callers may call isEmpty on the result directly.
     */
    public String getPhysicalFormat() {
        return physicalFormat == null? "" : physicalFormat;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The externalLink
     */
    public String getExternalLink() {
        return externalLink;
    }

    /**
     * @return The active
     */
    public Boolean getActive() {
        return active;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return The author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @return The coverImageUrl
     */
    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    /**
     * @return The originalImageUrl
     */
    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The formats
     */
    public List<String> getFormats() {
        return formats;
    }

    /**
     * @return The gradeLevel
     */
    public String getGradeLevel() {
        return gradeLevel;
    }

    /**
     * @return The isbn
     */
    public String getIsbn() {
        return isbn;
    }

    /**
     * @return The language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @return The publicationDate
     */
    public String getPublicationDate() {
        return publicationDate;
    }

    /**
     * @return The publisher
     */
    public String getPublisher() {
        return publisher;
    }

    /**
     * @return The releaseDate
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * @return The modificationDate
     */
    public String getModificationDate() {
        return modificationDate;
    }

    /**
     * @return The subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @return The subject list
     */
    public List<String> getSubjects() {
        return subjects;
    }

    /**
     * @return The bisac subject codes list
     */
    public List<Object> getSubjectsBisacCodes() {
        return subjectsBisacCodes;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    public String getFileFormat() {
        return this.fileFormat;
    }

    /**
     * @return The resourceTypes, with the physical format added when present
     */
    public List<String> getResourceTypes() {
        // getPhysicalFormat never returns null, so only emptiness decides this branch.
        if (this.getPhysicalFormat() != null && !this.getPhysicalFormat().isEmpty()) {
            // The copy keeps the parsed list unchanged, so repeated calls never stack the format.
            // For example, ["EBOOK"] with physicalFormat "DVD" returns a new ["EBOOK", "DVD"] each
            // time.
            List<String> types = this.resourceTypes == null
                    ? new ArrayList<String>() : new ArrayList<String>(this.resourceTypes);
            types.add(this.getPhysicalFormat());
            return types;
        }
        // Without a physical format, the parsed list itself comes back, which may be null.
        return this.resourceTypes;
    }

    public String getSeries() {
        return series;
    }

    public String getSeriesPosition() {
        return seriesPosition;
    }

    /**
     * @return The availableIssueDates
     */
    public List<String> getAvailableIssueDates() {
        return availableIssueDates;
    }

    public Boolean getFreeDownload() {
        return freeDownload;
    }


    public Boolean getPayPerCheckout() {
        return payPerCheckout;
    }

    public Integer getTotalCheckouts() {
        return totalCheckouts;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public Boolean getHasPreview() {
        return hasPreview;
    }

    public AttachedResource getAttachedResource() {
        return attachedResource;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public boolean isPpuLicenseComplete() {
        return ppuLicenseComplete;
    }

    public String getLearningExperienceId() {
        return learningExperienceId;
    }

    /**
     * A missing iconId becomes "".
     */
    public String getIconId() {
        return iconId == null ? "" : iconId;
    }
}
