package velvitro.reader.library.model.storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.library.model.network.dto.CatalogRecord;

/**
 * One audio or video file of a loan, stored in the MediaInfo table under the id of the record it
 * belongs to (resource_id). The columns follow the CatalogRecord the server sends for the record's
 * AUDIO_OCS or VIDEO_OCS info.
 */
@Entity(tableName = "MediaInfo")
public class AudioTrack {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "resource_id")
    private String resourceId;

    @ColumnInfo(name = "numero_informatico")
    private String computerNumber;

    @ColumnInfo(name = "titulo")
    private String title;

    @ColumnInfo(name = "path")
    private String path;

    @ColumnInfo(name = "in_cloud")
    private boolean inCloud;

    /**
     * Length in seconds.
     */
    @ColumnInfo(name = "longitud_segundos_mp3")
    private long duration;

    @ColumnInfo(name = "language")
    private String language;

    @ColumnInfo(name = "subtitle")
    private String subtitle;

    @ColumnInfo(name = "id_externo")
    private String externalId;

    @ColumnInfo(name = "nubeplayer_id")
    private String nubeplayerId;

    @ColumnInfo(name = "ocs_id")
    private String ocsId;

    @ColumnInfo(name = "ocs_resource_id")
    private String ocsResourceId;

    /**
     * Size of the file in bytes; a downloaded track is complete when its file has this length.
     */
    @ColumnInfo(name = "size")
    private long fileSize;

    @ColumnInfo(name = "physical")
    private boolean physical;

    @ColumnInfo(name = "external_type")
    private String externalType;

    @ColumnInfo(name = "file_format")
    private String fileFormat;

    public AudioTrack() {
    }

    /**
     * Copies every field of the server record and files it under bookId.
     */
    public AudioTrack(String bookId, CatalogRecord record) {
        this.resourceId = bookId;
        this.id = record.getId();
        this.computerNumber = record.getComputerNumber();
        this.title = record.getTitle();
        this.path = record.getPath();
        this.inCloud = record.isInCloud();
        this.duration = record.getDurationSeconds();
        this.language = record.getLanguage();
        this.subtitle = record.getSubtitle();
        this.externalId = record.getExternalId();
        this.nubeplayerId = record.getNubeplayerId();
        this.ocsId = record.getOcsId();
        this.ocsResourceId = record.getOcsResourceId();
        this.fileSize = record.getSize();
        this.physical = record.isPhysical();
        this.externalType = record.getExternalType();
        this.fileFormat = record.getFileFormat();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getComputerNumber() {
        return computerNumber;
    }

    public void setComputerNumber(String computerNumber) {
        this.computerNumber = computerNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isInCloud() {
        return inCloud;
    }

    public void setInCloud(boolean inCloud) {
        this.inCloud = inCloud;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getNubeplayerId() {
        return nubeplayerId;
    }

    public void setNubeplayerId(String nubeplayerId) {
        this.nubeplayerId = nubeplayerId;
    }

    public String getOcsId() {
        return ocsId;
    }

    public void setOcsId(String ocsId) {
        this.ocsId = ocsId;
    }

    public String getOcsResourceId() {
        return ocsResourceId;
    }

    public void setOcsResourceId(String ocsResourceId) {
        this.ocsResourceId = ocsResourceId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isPhysical() {
        return physical;
    }

    public void setPhysical(boolean physical) {
        this.physical = physical;
    }

    public String getExternalType() {
        return externalType;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * The record the track is stored under; LastReading rows of the track use the same id.
     */
    public String getRecordId() {
        return resourceId;
    }

    /**
     * Downloaded tracks live in a folder named after the record they are stored under.
     */
    public String getFolderName() {
        return resourceId;
    }

    /**
     * The name the server knows the file by (sent as ocsResourceId) and the name of the
     * downloaded file. Falls back to the path when the record has no OCS resource id.
     */
    public String getFileName() {
        return ocsResourceId != null && !ocsResourceId.isEmpty() ? ocsResourceId : path;
    }

    /**
     * The id the media API keeps positions and bookmarks under.
     */
    public String getMediaId() {
        return nubeplayerId;
    }
}
