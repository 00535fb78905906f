/*
 * Declares storage for Annotation2 records: bulk clear, insert, update and delete, plus lookups by
 * book, id, chapter key, location cfi and selector pair. Single-record lookups return one
 * Annotation2; the others return lists.
 */
package velvitro.reader.reader.annotations.model.note;

import java.util.List;

public interface AnnotationDao {

    void clearAll();

    void insert(Annotation2 annotation2);

    void update(Annotation2 annotation2);

    void delete(Annotation2 annotation2);

    List<Annotation2> findAll();

    List<Annotation2> findByBook(String bookId);

    Annotation2 findByKey(String bookId, String id);

    List<Annotation2> findAllByKey(String bookId, String chapterKey);

    Annotation2 findByRange(String bookId, String locationCfi);

    Annotation2 findByLocation(String bookId, String locationCfi, String chapterKey);

    Annotation2 findExact(String bookId, String chapterKey, String startSelector, String endSelector);

    /**
     * AnnotationManager passes a numeric position, turned into a string, as this note argument.
     */
    Annotation2 findByPosition(String bookId, String note);

}
