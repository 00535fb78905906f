/*
 * Holds one book's stored reading state (record and loan ids, download progress, page position,
 * page count and audio flag) and lazily attaches its descriptive BookInfo. BookDaoImpl reads and
 * writes every field except info, which getInfo fetches through the database's BookInfo DAO by the
 * same record id.
 */
package velvitro.reader.library.model.storage;

import velvitro.reader.base.view.App;

public class Book {

    private String recordId;

    private String loanId;

    private int downloadProgress;

    /**
     * Kept as a double and written with bindDouble, so fractional positions survive a round trip
     * through the table.
     */
    private double pageNumber;

    private int totalPage;

    private boolean audioBook;

    private BookInfo info;

    public Book() {
        downloadProgress = 0;
        pageNumber = 0;
        totalPage = 0;
        audioBook = false;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public double getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(double pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isAudioBook() {
        return audioBook;
    }

    public void setAudioBook(boolean audioBook) {
        this.audioBook = audioBook;
    }

    /**
     * The title and author getters turn null into an empty string, so a null title also counts as
     * missing. If no row matches, a fresh empty BookInfo is returned, but the field stays null, so
     * the next call queries again.
     */
    public BookInfo getInfo() {
        // Reload the info from the database while it is missing or incomplete
        if (info == null || info.getTitle().isEmpty() || info.getAuthor().isEmpty()) {
            info = App.getDatabase().getBookInfoDao().findByRecordId(recordId);
        }
        return (info == null) ? new BookInfo() : info;
    }
}
