/*
 * Declares lookup by record id, insert, update, delete and clear for BookInfo rows.
 */
package velvitro.reader.library.model.storage;

public interface BookInfoDao {

    BookInfo findByRecordId(String recordId);

    void clear();

    void insert(BookInfo info);

    void update(BookInfo info);

    void delete(BookInfo bookInfo);
}
