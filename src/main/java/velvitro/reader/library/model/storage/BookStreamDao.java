/*
 * Declares a list query by resource, a single lookup by resource and href, and batch insert, batch
 * delete and clear.
 */
package velvitro.reader.library.model.storage;

import java.util.List;

public interface BookStreamDao {

    List<BookStream> findByResourceId(String resourceId);

    BookStream findByResourceIdAndHref(String resourceId, String href);

    void clear();

    void insert(List<BookStream> streams);

    void delete(List<BookStream> streams);
}
