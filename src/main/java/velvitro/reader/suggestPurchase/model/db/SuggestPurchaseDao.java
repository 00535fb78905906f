package velvitro.reader.suggestPurchase.model.db;

import java.util.List;

/**
 * Defines the access interface for the suggest purchase db
 */
public interface SuggestPurchaseDao {
    List<SuggestPurchaseUser> getAll();

    /**
     * Returns null when no row's info matches.
     */
    SuggestPurchaseUser findByInfo(String info);

    void insert(SuggestPurchaseUser suggestPurchaseUser);

    void deleteAll();

    void delete(SuggestPurchaseUser suggestPurchaseUser);
}
