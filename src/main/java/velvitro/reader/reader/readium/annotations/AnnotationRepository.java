/*
 * Thin facade over AnnotationsRepository that the reader presenter uses for highlights, notes and
 * bookmarks, keyed by a book id and a chapter key. Most methods delegate directly. The ones that
 * look an annotation up by id fall back to a default (yellow, an empty note) or do nothing when
 * the annotation is missing. Bookmarks created here carry the book's stored progress and the
 * current time.
 */
package velvitro.reader.reader.readium.annotations;

import java.util.List;

import velvitro.reader.reader.annotations.model.AnnotationsRepository;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;

public class AnnotationRepository {
    /**
     * Created in the constructor, so each instance has its own underlying repository.
     */
    private final AnnotationsRepository annotationsRepository;

    public AnnotationRepository() {
        annotationsRepository = new AnnotationsRepository();
    }

    /**
     * Returns the annotations of one chapter of one book; the presenter uses them to redraw the
     * page's highlights.
     */
    public List<Annotation2> getAnnotations(String bookId, String chapterKey) {
        return annotationsRepository.getAnnotationsForChapter(bookId, chapterKey);
    }

    /**
     * The remove flag picks the branch: the annotation is built from the same JSON either way,
     * then deleted when remove is true and inserted or replaced otherwise.
     */
    public void saveAnnotation(String bookId, String chapterKey, String json, boolean bookmark, boolean remove, String note) {

        Annotation2 annotation = annotationsRepository.createAnnotation(bookId, chapterKey, json, bookmark, remove, note);
        if (remove) {
            annotationsRepository.removeAnnotation(annotation);
            this.getAnnotations(bookId, annotation.getChapterKey());
        } else {
            annotationsRepository.upsertAnnotation(annotation);
        }

    }

    /**
     * Matches on the selector pair, which the presenter fills with the page's start and end CFIs
     * to decide whether the bookmark icon shows.
     */
    public boolean hasAnnotation(String bookId, String chapterKey, String startSelector, String endSelector) {
        return annotationsRepository.hasAnnotation(bookId, chapterKey, startSelector, endSelector);
    }

    /**
     * Stores a new bookmark annotation, stamped with the current time and the book's current
     * progress.
     */
    public void createAnnotation(String bookId, String locationCfi, String chapterKey) {
        Annotation2 annotation = new Annotation2();
        annotation.setLocationCfi(locationCfi);
        annotation.setChapterKey(chapterKey);
        annotation.setBookId(bookId);
        annotation.setBookmark(true);
        annotation.setTimestamp(System.currentTimeMillis());
        // The stored book progress is converted to double for the annotation record.
        annotation.setProgress((double) annotationsRepository.getProgress(bookId));
        annotationsRepository.saveAnnotation(annotation);
    }

    /**
     * Deletes whatever matches the four keys; the presenter passes the page's CFIs to drop a
     * bookmark.
     */
    public void removeAnnotation(String bookId, String chapterKey, String startSelector, String endSelector) {
        annotationsRepository.removeAnnotationFor(bookId, chapterKey, startSelector, endSelector);
    }

    /**
     * Does nothing when no annotation has that id.
     */
    public void updateNote(String bookId, String annotationId, String note) {
        Annotation2 annotation = annotationsRepository.findAnnotation(bookId, annotationId);
        if (annotation != null) {
            annotation.setNote(note);
            annotationsRepository.upsertAnnotation(annotation);
        }

    }

    /**
     * Falls back to yellow when no annotation has that id.
     */
    public HighlightColor getHighlightColor(String bookId, String annotationId) {
        Annotation2 annotation = annotationsRepository.findAnnotation(bookId, annotationId);
        return annotation != null ? HighlightColor.fromCssClass(annotation.getCssClass()) : HighlightColor.HIGHLIGHT_YELLOW;
    }

    public String getNote(String bookId, String annotationId) {
        Annotation2 annotation = annotationsRepository.findAnnotation(bookId, annotationId);
        // Returns an empty string rather than null for an unknown id, so the note editor opens
        // blank.
        return annotation == null ? "" : annotation.getNote();
    }

}
