/*
 * Describes a book for display: author, title, series as publisher, description, subjects, cover,
 * ISBN, formats, sizes, media id and language. It is filled either from a Record, which also
 * resolves a Book2 composite id and preloads the cover, or field by field by BookInfoDaoImpl. Some
 * getters read beyond the fields: getImage prefers a thumbnail file named after the record id, and
 * getMediaId consults the media DAO.
 */
package velvitro.reader.library.model.storage;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.ImageUtils;
import velvitro.reader.utils.glide.GlideHelper;

public class BookInfo {

    /**
     * Defaults are empty strings, but setters and the Record constructor can store null. The
     * author, title, file format, format and media id getters map null to an empty string, and
     * setImageUrl does so on write; the other string getters return null as stored.
     */
    String recordId = "";

    String author = "";

    String title = "";

    String publisher = "";

    String resume = "";

    String materials = "";

    String imageUrl = "";

    String isbn = "";

    String fileFormat = "";

    String format = "";

    long fileSize = 0;

    long responseSize = 0;

    String mediaId = "";

    String language = "";

    public BookInfo() {
    }

    public BookInfo(Record record) {
        this.recordId = record.getRecordId();
        this.author = record.getAuthor();
        this.title = record.getTitle();
        this.publisher = record.getSeries();
        this.resume = record.getDescription();
        this.materials = record.getSubject();
        // Prefer the cover URL when it is a valid web address
        String coverUrl = (AppUtils.isWebUrl(record.getOriginalImageUrl()) ? record.getOriginalImageUrl() : record.getCoverImageUrl());
        this.imageUrl = coverUrl == null ? "" : coverUrl;
        this.isbn = record.getIsbn();
        this.language = record.getLanguage();
        // format starts from record.buildKey(), so later addFormat calls append to that key.
        this.format = record.buildKey();
        // The lookup must use the record's own id, so it runs before recordId may be replaced by
        // the Book2 composite id. From then on, the thumbnail file name and every DAO key use the
        // composite id.
        Book2 book = App.getDatabase().getLoanDao().findById(this.recordId);
        if (book != null)
            this.setRecordId(book.getCompositeId());
        cacheCover();
    }

    public long getResponseSize() {
        return responseSize;
    }

    public void setResponseSize(long responseSize) {
        this.responseSize = responseSize;
    }

    /**
     * Hands only a non-empty URL to GlideHelper; nothing here waits for the preload.
     */
    private void cacheCover() {
        if (imageUrl != null && !imageUrl.isEmpty())
            GlideHelper.getInstance().preloadImage(imageUrl);
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAuthor() {
        return this.author == null ? "" : this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getMaterials() {
        return materials;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl == null ? "" : imageUrl;
    }

    // The locally saved cover wins over the remote URL
    public String getImage() {
        // Spaces are stripped from the remote URL, for example 'cover a.jpg' becomes 'covera.jpg'.
        // This result is also what BookInfoDaoImpl stores in the image column.
        String localUri = getLocalCoverUri();
        return localUri.isEmpty() ? imageUrl.replace(" ", "") : localUri;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getFileFormat() {
        return fileFormat == null ? "" : fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getFileFormatValue() {
        return format == null ? "" : format;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    // Appends to any format already set, separated by '_'
    public void addFormat(String format) {
        // For example, format '' then addFormat("epub") gives 'epub', and a further
        // addFormat("pdf") gives 'epub_pdf'. A null argument on an empty format sets format to
        // null.
        if (this.format != null && !this.format.isEmpty()) {
            this.format = this.format.concat("_").concat(format);
            return;
        }
        this.format = format;
    }

    public BookFormat getFormatInfo() {
        return new BookFormat(format);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    private String getLocalCoverUri() {
        // The file name derives from the current record id, so saveCover and getImage agree only
        // while that id is unchanged.
        File cover = new File(AppDirectories.getThumbnailDir(), getRecordId() + ".jpg");
        return cover.exists() ? "file://" + cover.getAbsolutePath() : "";
    }

    public void saveCover(Bitmap bitmap) {
        File cover = new File(AppDirectories.getThumbnailDir(), getRecordId() + ".jpg");
        // An existing thumbnail is never overwritten.
        if (!cover.exists()) {
            new ImageUtils().saveBitmap(AppDirectories.getThumbnailDir().getAbsolutePath(),
                    getRecordId(), bitmap);
        }
    }

    public String getMediaId() {
        // The media DAO is queried on every call. Only when it returns a list and mediaId is empty
        // or null is the first track's id cached; an empty list leaves mediaId empty.
        if (App.getDatabase().getMediaInfoDao().findByBookId(recordId) != null &&
                (mediaId == null || mediaId.isEmpty())) {
            List<AudioTrack> tracks = App.getDatabase().getMediaInfoDao()
                    .findByBookId(this.recordId);
            this.mediaId = tracks.size() > 0 ?
                    tracks.get(0).getMediaId() : "";
        }
        return mediaId == null ? "" : mediaId;
    }
}
