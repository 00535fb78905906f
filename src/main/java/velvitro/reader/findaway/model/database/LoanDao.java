/*
 * Persistence operations for loan records, keyed by loan id or content id.
 */
package velvitro.reader.findaway.model.database;

public interface LoanDao {
    void insert(LoanRecord record);

    LoanRecord findByLoanId(String loanId);

    LoanRecord findByContentId(String contentId);

    void deleteByLoanId(String loanId);

    void deleteAll();
}
