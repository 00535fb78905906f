/*
 * Stores and finds loan records by a book's record id or by content id, through the LoanDao taken
 * from the app database at construction.
 */
package velvitro.reader.findaway.model.database;

import com.google.gson.Gson;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.storage.Book2;

public class LoanService {

    private final LoanDao loanDao;

    public LoanService() {
        loanDao = App.getDatabase().getFindawayDao();
    }

    /**
     * The content id comes from the parsed JSON's audiobook id, and the JSON itself is stored
     * unchanged. Invalid JSON throws before anything is written.
     */
    public void saveLoan(Book2 book, String json) {
        FindawayResources resource = new Gson().fromJson(json, FindawayResources.class);
        LoanRecord model = new LoanRecord();
        model.setLoanId(book.getRecordId());
        model.setContentId(resource.getAudiobook().id);
        model.setResources(json);
        loanDao.insert(model);
    }

    public LoanRecord getLoan(Book2 book) {
        return loanDao.findByLoanId(book.getRecordId());
    }

    public LoanRecord getLoanByContentId(String contentId) {
        return loanDao.findByContentId(contentId);
    }

    public void deleteLoan(Book2 book) {
        loanDao.deleteByLoanId(book.getRecordId());
    }
}
