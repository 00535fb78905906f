/*
 * Plain row holder for one stored loan: the loan id, the content id and the raw resources JSON,
 * which is parsed on demand.
 */
package velvitro.reader.findaway.model.database;

import com.google.gson.Gson;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.storage.Book2;

public class LoanRecord {
    private String loanId;

    private String resources;

    private String contentId;

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Parses the JSON again with Gson on each call; a null resources string gives null.
     */
    public FindawayResources parseResources() {
        return new Gson().fromJson(resources, FindawayResources.class);
    }

    /**
     * Looks up the Book2 by loanId through the app database and returns its composite id, or an
     * empty string when no book is found.
     */
    public String getTitle() {
        Book2 book = App.getDatabase().getLoanDao().findById(loanId);
        if (book == null) {
            return "";
        }
        return book.getCompositeId();
    }
}
