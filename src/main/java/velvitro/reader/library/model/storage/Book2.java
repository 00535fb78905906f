/*
 * Room entity for one library loan, stored as a row of the Loan table and usually built from a
 * network Loan. Its fullId is parsed into a BookFormat that decides the download URL, whether the
 * loan counts as local, where its file lives and where its size comes from. The composite id,
 * baseId plus the issue date, is the key used to fetch its Book, BookInfo and LastReading rows.
 * Fields marked @Ignore are not stored, and bookInfo and file are filled lazily.
 */
package velvitro.reader.library.model.storage;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.database.LoanRecord;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.AppDirectories;

@Entity(tableName = "Loan")
public class Book2 {

    /**
     * Loan id from the network; since BookDao2.insert uses REPLACE, a second insert with the same
     * id overwrites the row.
     */
    @PrimaryKey
    @NonNull
    private String recordId;

    @ColumnInfo(name = "baseId")
    private String baseId;

    @ColumnInfo(name = "timestamp")
    private long startTime;

    @ColumnInfo(name = "sortIndex")
    private long endTime;

    //The full id, formats joined by underscores.
    @ColumnInfo(name = "fullId")
    private String fullId;

    @ColumnInfo(name = "url")
    private String url;

    @ColumnInfo(name = "available")
    private boolean renewable = false;

    @ColumnInfo(name = "sample")
    private boolean renewed = false;

    @ColumnInfo(name = "bookmarked")
    private boolean returnable = false;

    @ColumnInfo(name = "date")
    private String date = "";

    @ColumnInfo(name = "author")
    private String title = "";

    @ColumnInfo(name = "publisher")
    private String author = "";

    @ColumnInfo(name = "language")
    private String cover = "";

    @ColumnInfo(name = "pending")
    private boolean pending = false;

    /**
     * Cached after the first lookup that finds a row. A missing row is not cached, so each
     * getBookInfo call queries again until one exists.
     */
    @Ignore
    private Book bookInfo;

    /**
     * Read from fullId (the loan's joined formats); addFormatSuffix replaces it with one format.
     */
    @Ignore
    private BookFormat formatInfo = new BookFormat("");

    /**
     * Set on the first getFile call that resolves a path and reused afterwards, even if the format
     * changes later.
     */
    @Ignore
    private File file;

    @Ignore
    private boolean ready;

    /**
     * Not stored, so a Book2 read back from the database has null here until set; getSpecialFormat
     * turns that into an empty string.
     */
    @Ignore
    private String specialFormat;

    public Book2(){
    }

    /**
     * Several columns hold loan fields under other names. The author column holds the title,
     * publisher the author, language the cover, timestamp and sortIndex the start and end times,
     * and available, sample and bookmarked the renewable, renewed and returnable flags.
     */
    public Book2(Loan loan) {
        this.recordId = loan.getId();
        this.baseId = loan.getRecordId();
        this.startTime = loan.getStartTime();
        this.endTime = loan.getEndTime();

        this.fullId = loan.getResourceType();
        // Prefixes the resource type when present: type R and joined formats J give R_J, while a
        // null or empty type leaves just J.
        this.fullId = fullId != null && !fullId.isEmpty() ? fullId + "_" + loan.joinFormats() : loan.joinFormats();
        this.formatInfo = new BookFormat(fullId);

        this.url = loan.getDownloadUrl();
        this.renewable = loan.isRenewable();
        this.renewed = loan.isRenewed();
        this.returnable = loan.isReturnable();
        this.date = loan.getIssueDate();
        this.title = loan.getTitle();
        this.author = loan.getAuthor() ;
        this.cover = loan.getCover();
        this.specialFormat = loan.getSpecialFormat();
    }

    @NonNull
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(@NonNull String recordId) {
        this.recordId = recordId;
    }

    public String getBaseId() {
        // Null becomes an empty string, so getCompositeId never builds the text null into a key.
        return baseId == null ? "" : baseId;
    }

    public String getCompositeId() {
        // Key shared with the Book, BookInfo, LastReading and chapter rows: baseId B with date D
        // gives B_D, and with a null or empty date just B.
        return getBaseId() + (date != null && !date.isEmpty() ? "_" + date : "");
    }

    public void setBaseId(@NonNull String baseId) {
        this.baseId = baseId;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public String getFullId() {
        return fullId == null ? "" : fullId;
    }

    void setFullId(String fullId) {
        this.fullId = fullId;
        this.formatInfo = new BookFormat(fullId);
    }

    public void addFormatSuffix(String format) {
        // Example: fullId A_B with format C becomes A_B_C, and formatInfo comes from C alone; a
        // null fullId becomes C.
        this.fullId = fullId == null ? format : fullId.concat("_" + format);
        this.formatInfo = new BookFormat(format);
    }


    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        // Encrypted is checked first, so a format that is both encrypted and CB gets the OCS
        // parameter.
        if (getFormatInfo().isEncrypted()) {
            return url + "&format=OCS";
        } else if (getFormatInfo().isCbFormat()) {
            return url + "&format=CB_DOWNLOAD";
        } else {
            return url;
        }
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public boolean isRenewable() {
        return renewable;
    }

    public void setRenewable(boolean renewable) {
        this.renewable = renewable;
    }


    public boolean isRenewed() {
        return renewed;
    }

    public void setRenewed(boolean renewed) {
        this.renewed = renewed;
    }


    public boolean isReturnable() {
        return returnable;
    }

    public void setReturnable(boolean returnable) {
        this.returnable = returnable;
    }


    public String getDate() {
        return date == null ? "" : date;
    }

    void setDate(String date) {
        this.date = date;
    }

    /**
     * Null or empty dates come back unchanged. Otherwise the stored yyyyMMdd text is shown in the
     * device's short date pattern, after each run of d, M and y is widened to dd, MM and yyyy and
     * slashes become hyphens, so M/d/yy turns into MM-dd-yyyy. A parse error or a bad pattern is
     * logged and the raw date is returned.
     */
    public String getLocalizedDate() {
        if (date == null || date.isEmpty()) {
            return date;
        }
        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(App.getAppContext());
            String currentPattern = dateFormat.toLocalizedPattern().replaceAll("d+", "dd").replaceAll("M+", "MM").replaceAll("y+", "yyyy").replace("/", "-");
            SimpleDateFormat targetDateFormat = new SimpleDateFormat(currentPattern);
            return targetDateFormat.format(inputDateFormat.parse(date));
        } catch (ParseException | IllegalArgumentException e) {
            timber.log.Timber.e(e);
        }
        return date;
    }

    /**
     * Takes the first source that applies: the Findaway record's audiobook actualSize, then the
     * size LibraryModelImpl reports for the baseId for audio or video, else the detail's file
     * size. The response size is used when the file size is zero or below. getFindawayBook queries
     * the database on each call.
     */
    public long getFileSize(){
        long fileSize;
        if (getFindawayBook() != null) {
            fileSize = getFindawayBook().parseResources().getAudiobook().actualSize;
        }else if (getFormatInfo().isAudioOrVideo()) {
            fileSize = new LibraryModelImpl().getTotalSize(getBaseId());
        } else {
            fileSize= getBookInfo().getInfo().getFileSize() > 0 ? getBookInfo().getInfo().getFileSize() : getBookInfo().getInfo().getResponseSize();
        }
        return fileSize;
    }

    /**
     * Never returns null: with no row stored under the composite id, an unsaved empty Book comes
     * back.
     */
    public Book getBookInfo() {
        if(bookInfo == null){
            this.bookInfo = App.getDatabase().getBookDao().findByRecordId(getCompositeId());
        }
        return bookInfo != null ? bookInfo : new Book();
    }

    public BookFormat getFormatInfo() {
        return formatInfo;
    }

    /**
     * Findaway loans are keyed by the audiobook id from their loan record. Others are keyed by the
     * detail's media id, or by the composite id when that is empty.
     */
    public LastReading getLastReading() {
        if(getFindawayBook()!=null){
            return App.getDatabase().getLastReadingDao().findByBookId(getFindawayBook().parseResources().getAudiobook().id);
        }
        return App.getDatabase().getLastReadingDao().findByBookId(getDetailId().isEmpty()? this.getCompositeId(): this.getDetailId());
    }

    /**
     * Not cached: every call runs a database lookup by record id and can return null.
     */
    public LoanRecord getFindawayBook() {
        return App.getDatabase().getFindawayDao().findByLoanId(getRecordId());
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDetailId() {
        return getBookInfo().getInfo().getMediaId();
    }

    public boolean isLocal() {
        return getFormatInfo().isEncrypted() || getFormatInfo().isFree() || getFormatInfo().isFindaway() || getFormatInfo().isCbFormat() ;
    }

    public boolean hasNoDetailId() {
        return getDetailId().isEmpty();
    }

    /**
     * Ebooks resolve under the full book directory and videos under the video directory, both by
     * composite id. Audio goes under the audio directory, by the Findaway content id when a loan
     * record exists and by composite id otherwise. Any other format yields null, which is not
     * cached.
     */
    public File getFile() {
        if (file == null) {
            if (getFormatInfo().isEbook()) {
                file = new File(AppDirectories.getFullBookDir(), this.getCompositeId());
            } else if (getFormatInfo().isAudio()) {
                if (getFormatInfo().isFindaway() && getFindawayBook()!=null) {
                    file = new File(AppDirectories.getAudioDir(), getFindawayBook().getContentId());
                } else {
                    file = new File(AppDirectories.getAudioDir(), this.getCompositeId());
                }
            } else if (getFormatInfo().isVideo()) {
                file = new File(AppDirectories.getVideoDir(), this.getCompositeId());
            }
        }
        return file;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getSpecialFormat() {
        return specialFormat == null? "" : specialFormat;
    }

    public void setSpecialFormat(String specialFormat) {
        this.specialFormat = specialFormat;
    }
}
