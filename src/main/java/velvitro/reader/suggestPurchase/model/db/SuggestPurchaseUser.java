/*
 * Holds one locally stored suggestion as a mutable bean whose fields map one-to-one onto the
 * columns SuggestPurchaseDaoImpl writes and reads; info is stored in the nInf column that
 * findByInfo searches.
 */
package velvitro.reader.suggestPurchase.model.db;

import com.google.gson.annotations.Expose;

import velvitro.reader.suggestPurchase.model.db.enums.SuggestionStatus;
import velvitro.reader.suggestPurchase.model.network.response.SuggestionEntry;

/**
 * Model the information of the local suggest purchase db
 */
public class SuggestPurchaseUser {
    private int id;
    @Expose
    private String info;

    @Expose
    private String title;

    @Expose
    private String author;

    @Expose
    private long creationDate;

    @Expose
    private long modificationDate;

    @Expose
    private String status;

    public SuggestPurchaseUser() {
    }

    /**
     * Copies a server entry field by field, taking info from the entry's record code; the result
     * is the object that gets inserted or deleted locally.
     */
    public SuggestPurchaseUser(SuggestionEntry suggestionEntry) {
        this.id = suggestionEntry.getId();
        this.info = suggestionEntry.getRecordCode();
        this.title = suggestionEntry.getTitle();
        this.author = suggestionEntry.getAuthor();
        this.creationDate = suggestionEntry.getCreationDate();
        this.modificationDate = suggestionEntry.getModificationDate();
        this.status = suggestionEntry.getStatus();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(long modificationDate) {
        this.modificationDate = modificationDate;
    }

    /**
     * Parsed case-insensitively by SuggestionStatus.fromString, so "bought" gives BOUGHT and null
     * or unknown text gives WAITING; the DAO binds the raw text from getStatusValue instead.
     */
    public SuggestionStatus getStatus() {
        return SuggestionStatus.fromString(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusValue() {
        return status;
    }

}
