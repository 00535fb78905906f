/*
 * Declares the callbacks a row uses to report a note edit or a deletion, each with the row's
 * adapter position.
 */
package velvitro.reader.reader.annotations.presenter.adapter.model;

import velvitro.reader.reader.annotations.model.note.Annotation2;

public interface AnnotationActions {

    interface AnnotationActionListener {
        void editAnnotation(int position, Annotation2 annotation, String note);
        void deleteAnnotation(int position, Annotation2 annotation);
    }
}
