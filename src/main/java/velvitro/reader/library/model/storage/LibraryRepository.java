/*
 * Single entry point over the app database's loan, book, detail, chapter, last-reading and
 * audio-track DAOs, plus a Findaway LoanService. Saving a Book2 also creates any missing Book,
 * BookInfo and LastReading rows under its composite id, which is how Book2's lazy lookups find
 * them later, and deleteBook removes them again. The DAOs are taken from App.getDatabase() once,
 * in the constructor, so the database must be available before a repository is built.
 */
package velvitro.reader.library.model.storage;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.database.LoanService;
import velvitro.reader.reader.pdfViewer.pages.PageTracker;
import velvitro.reader.utils.AppUtils;

public class LibraryRepository {

    private final BookDao2 bookDao;
    private final BookDao bookInfoDao;
    private final BookStreamDao chapterDao;
    private final BookInfoDao bookDetailDao;
    private final LastReadingDao lastReadingDao;
    private final AudioTrackDao audioTrackDao;
    private LoanService findawayStore;

    public LibraryRepository() {
        bookDao = App.getDatabase().getLoanDao();
        bookInfoDao = App.getDatabase().getBookDao();
        chapterDao = App.getDatabase().getBookStreamDao();
        bookDetailDao = App.getDatabase().getBookInfoDao();
        lastReadingDao = App.getDatabase().getLastReadingDao();
        findawayStore = new LoanService();
        audioTrackDao = App.getDatabase().getMediaInfoDao();
    }

    public List<Book2> getBooks() {
        return bookDao.getAll();
    }

    /**
     * An existing row keeps its stored pending flag over whatever pending value the incoming Book2
     * was built with. Related rows are then ensured in both cases.
     */
    public void saveBook(Book2 book) {
        if(findBookById(book.getRecordId()) == null){
            bookDao.insert(book);
        } else {
            //Keep stored values
            book.setPending(findBookById(book.getRecordId()).isPending());
            bookDao.update(book);
        }
        saveRelatedRecords(book);
    }

    /**
     * Each related row is inserted only when it is missing under the composite id, so existing
     * rows and whatever they hold are left untouched.
     */
    private void saveRelatedRecords(Book2 book) {
        if (bookInfoDao.findByRecordId(book.getCompositeId()) == null) {
            Book info = new Book();
            info.setAudioBook(false);
            info.setLoanId(book.getRecordId());
            info.setRecordId(book.getCompositeId());
            bookInfoDao.insert(info);
        }
        if (bookDetailDao.findByRecordId(book.getCompositeId()) == null) {
            BookInfo info = new BookInfo();
            info.setRecordId(book.getCompositeId());
            // Book2(Loan) stores the loan title in the author column and the cover in the
            // language column.
            info.setTitle(book.getTitle());
            info.setAuthor(book.getTitle());
            info.setImageUrl(book.getCover());
            if (book.getFullId() != null) {
                info.addFormat(book.getFullId());
            }
            bookDetailDao.insert(info);
        }
        if (lastReadingDao.findByBookId(book.getCompositeId()) == null) {
            LastReading lastReading = new LastReading();
            lastReading.setBookId(book.getCompositeId());
            lastReadingDao.insert(lastReading);
        }
    }

    /**
     * Removes the book and its detail, info and chapter rows. For Findaway it also removes the
     * loan record. The detail is deleted first because it is reached through the info row.
     */
    public void deleteBook(Book2 book) {
        bookDetailDao.delete(book.getBookInfo().getInfo());
        bookInfoDao.delete(book.getBookInfo());
        bookDao.delete(book);
        // Chapters are stored with the composite id as their resource id.
        chapterDao.delete(getChapters(book.getCompositeId()));
        if (book.getFormatInfo().isFindaway()) {
            findawayStore.deleteLoan(book);
        }
    }

    /**
     * This only updates the row. Nothing is removed.
     */
    public void updateBook(Book2 book) {
        bookDao.update(book);
    }

    public void saveBookInfo(Book bookInfo) {
        if (bookInfoDao.findByRecordId(bookInfo.getRecordId()) == null) {
            bookInfoDao.insert(bookInfo);
        } else {
            bookInfoDao.update(bookInfo);
        }
    }

    public void updateBookInfo(Book info) {
        bookInfoDao.update(info);
    }


    public void saveBookDetail(BookInfo bookDetail) {
        // Update only: a detail with no stored row is not added.
        bookDetailDao.update(bookDetail);
    }

    /**
     * Keeps the stored responseSize over the incoming one. Returns the row found before the merge,
     * so null means the detail was newly inserted. synchronized stops two callers on the same
     * repository from both seeing no row and inserting twice.
     */
    public synchronized BookInfo mergeBookDetail(BookInfo bookDetail) {
        BookInfo detail = bookDetailDao.findByRecordId(bookDetail.recordId);
        if(detail==null){
            bookDetailDao.insert(bookDetail);
        }else{
            bookDetail.setResponseSize(detail.getResponseSize());
            bookDetailDao.update(bookDetail);
        }
        return detail;
    }

    public Book getBookInfo(String bookId) {
        return bookInfoDao.findByRecordId(bookId);
    }

    public BookStream getChapter(String bookId, String resourceId) {
        return chapterDao.findByResourceIdAndHref(bookId, resourceId);
    }

    // For PDFs the stored content CFI holds the page number
    private BookStream buildPdfChapter(String bookId, String pageAsCfi){
        // Empty text means page 1; otherwise the number is read from the text, so a CFI of 12 asks
        // for page 12.
        int page = pageAsCfi.isEmpty() ? 1 : AppUtils.parseIntSafe(pageAsCfi);
        return new PageTracker().getPageAt(bookId, page);
    }

    public void saveChapters(List<BookStream> chapters) {
        // Deletes every stored chapter with the first chapter's resource id before inserting, so
        // the list is expected to belong to one book. An empty list deletes nothing.
        if(chapters.size()>0 && chapterDao.findByResourceId(chapters.get(0).getResourceId()).size() >0){
            chapterDao.delete(chapterDao.findByResourceId(chapters.get(0).getResourceId()));
        }
        chapterDao.insert(chapters);
    }

    public List<BookStream> getChapters(String bookId) {
        return chapterDao.findByResourceId(bookId);
    }

    public void saveAudioTracks(List<AudioTrack> tracks) {
        audioTrackDao.insert(tracks);
    }

    public synchronized BookInfo getBookDetail(String bookId) {
        return bookDetailDao.findByRecordId(bookId);
    }

    public void removeBookById(String bookId) {
        // Detail and info rows are removed only when an info row exists. The loan row is found by
        // matching fullId against the id.
        if (bookInfoDao.findByRecordId(bookId) != null) {
            bookDetailDao.delete(bookDetailDao.findByRecordId(bookId));
            bookInfoDao.delete(bookInfoDao.findByRecordId(bookId));
        }
        bookDao.delete(bookDao.findByFullId(bookId));
    }

    public void saveLastReading(LastReading lastReading) {
        lastReadingDao.insert(lastReading);
    }

    public LastReading getLastReading(String bookId) {
        LastReading lastReading = lastReadingDao.findByBookId(bookId);
        BookInfo detail = getBookDetail(bookId);
        // For PDFs the href is recomputed from the page number held in the CFI. The changed href
        // is returned but not saved.
        if(lastReading!=null && detail!=null && detail.getFormatInfo().isPdf()){
            lastReading.setHref(buildPdfChapter(bookId, lastReading.getContentCfi()).getHref());
        }
        return lastReading;
    }

    public Book2 findBookByName(String compositeId) {
        List<Book2> books = bookDao.getAll();
        for (Book2 book2 : books) {
            if(book2!=null){
                String bookCompositeId = book2.getCompositeId()!=null? book2.getCompositeId() : "";
                // && binds tighter than ||. Magazines and newspapers match when their composite id
                // contains the argument, so B matches B_D, and every book also matches on a
                // case-insensitive equal id. The method scans all rows and returns the first
                // match.
                if((book2.getFormatInfo().isMagazine() || book2.getFormatInfo().isNewspaper()) && bookCompositeId.contains(compositeId) || compositeId.equalsIgnoreCase(bookCompositeId) ){
                    return book2;
                }
            }
        }
        return null;
    }

    public Book2 findBookById(String bookId) {
        return bookDao.findById(bookId);
    }

    public List<AudioTrack> getAudioTracks(String bookId) {
        return audioTrackDao.findByBookId(bookId);
    }

    public long getTotalTrackSize(String bookId) {
        return audioTrackDao.getTotalSize(bookId);
    }

}
