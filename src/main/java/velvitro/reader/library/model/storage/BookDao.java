/*
 * Declares single-row lookup by record id, insert, update and delete, plus a clear of all Book
 * rows.
 */
package velvitro.reader.library.model.storage;

public interface BookDao {

    public Book findByRecordId(String recordId);

    public void clear();

    public void insert(Book book);

    public void update(Book book);

    public void delete(Book book);
}
