/*
 * Drives the annotation list screen. It reads the current book's annotations from
 * AnnotationsRepository, keeps the filtered subset in memory, and binds each entry into a row
 * holder for AnnotationAdapter. Row actions come back through AnnotationActionListener, where
 * deletes and note edits write to the repository and then notify the adapter. loadAnnotations must
 * run before binding so that positions refer to the current list.
 */
package velvitro.reader.reader.annotations.presenter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import velvitro.reader.reader.annotations.model.AnnotationsRepository;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.annotations.presenter.adapter.AnnotationAdapter;
import velvitro.reader.reader.annotations.presenter.adapter.model.AnnotationActions;
import velvitro.reader.reader.annotations.presenter.adapter.model.AnnotationViewHolder;
import velvitro.reader.reader.annotations.view.EmptyStateView;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class AnnotationPresenter implements AnnotationActions.AnnotationActionListener {

    /**
     * Orders annotations by the integer that compareAnnotations derives from each chapter key.
     */
    private static Comparator<Annotation2> dateComparator = (annotation1, annotation2) -> compareAnnotations(annotation1, annotation2);
    private final ReaderView readerView;
    private final EmptyStateView annotationsView;
    private final AnnotationsRepository repository;
    private final String resourceId;
    private List<Annotation2> annotations = new ArrayList<>();
    private AnnotationAdapter adapter;

    public AnnotationPresenter(ReaderView readerView, EmptyStateView annotationsView) {
        this.readerView = readerView;
        this.annotationsView = annotationsView;

        this.repository = new AnnotationsRepository();
        // The book id is read once here, so the presenter stays tied to the book that was open at
        // construction.
        this.resourceId = readerView.getPresenter().getBookId();
    }

    /**
     * Subtracts the parsed integers, so the sign gives the order; for example, keys yielding 3 and
     * 12 return -9, which places the first one earlier.
     */
    private static int compareAnnotations(Annotation2 model1, Annotation2 model2) {
        int index1 = AppUtils.parseDigitsToInt(model1.getChapterKey());
        int index2 = AppUtils.parseDigitsToInt(model2.getChapterKey());

        return index1 - index2;
    }

    /**
     * Created lazily once; deleteAnnotation and editAnnotation use the adapter field directly, so
     * this must have been called before those actions arrive.
     */
    public AnnotationAdapter getAdapter() {
        if (adapter == null) {
            adapter = new AnnotationAdapter(this);
        }

        return adapter;
    }

    /**
     * Rebuilds the list from scratch in repository order, without sorting and without notifying
     * the adapter. With both filters on, annotations and bookmarks are both listed; with both off,
     * the list is empty and the empty state shows.
     */
    public void loadAnnotations() {

        annotations = new ArrayList<>();

        boolean isAnnotations = AppPreferences.getInstance().isFilterAnnotations();
        boolean isBookMarks = AppPreferences.getInstance().isFilterBookmark();

        for (Annotation2 annotation : repository.getAnnotationsForBook(resourceId)) {

            // Deleted entries are never listed.
            if (annotation.isDeleted())
                continue;

            // Bookmark entries are the ones drawn as bookmarks in the row (see setIcon and
            // setEditing).
            if (isAnnotations && !annotation.isBookmark()) {

                annotations.add(annotation);

            } else if (isBookMarks && annotation.isBookmark()) {

                annotations.add(annotation);
            }
        }

        updateEmptyState(annotations.size());
    }

    public int getCount() {
        return annotations.size();
    }

    private void updateEmptyState(int annotationCount) {
        if (annotationCount > 0) {
            annotationsView.hideEmptyState();
        } else {
            annotationsView.showEmptyState();
        }
    }

    /**
     * Position must lie inside the current list. The annotation is stored as the row tag so clicks
     * and row actions can find it, and setEditing runs after setNote so bookmark rows hide the
     * note label that setNote may have shown.
     */
    public void bindAnnotation(AnnotationViewHolder holder, int position) {
        if (holder != null) {
            // uses the position to get the annotation
            Annotation2 annotation = annotations.get(position);

            holder.itemView.setTag(annotation);
            holder.setIsRecyclable(true);
            holder.setTitle(findChapterTitle(annotation.getChapterKey()));
            holder.setIcon(annotation.isBookmark(), HighlightColor.fromCssClass(annotation.getCssClass()));
            holder.setSelectedText(annotation.getSelectedText());
            holder.setNote(annotation.getNote());
            holder.setEditing(annotation.isBookmark());
            holder.setListener(this);
            holder.setProgress(annotation.getProgress());
        }
    }

    public void openAnnotation(Annotation2 annotation) {
        readerView.openLocation(annotation.getChapterKey(), annotation.getLocationCfi());
    }

    /**
     * Scans the navigation chapters and returns the first title whose idRef matches ignoring case,
     * or an empty string when none matches, including for a null key.
     */
    private String findChapterTitle(String idRef) {
        // get the title of the chapter with the given idRef
        for (Chapter chapter : readerView.getPresenter().getNavigationItems()) {
            if (chapter.getIdRef().equalsIgnoreCase(idRef)) {
                return chapter.getTitle();
            }
        }
        return "";
    }

    @Override
    public void deleteAnnotation(int position, Annotation2 annotation) {
        // remove annotation from database
        repository.removeAnnotation(annotation);
        // The removal notice reaches the adapter first. The reader view is then asked to reload
        // the book content, and after that the list is rebuilt from the repository so getCount
        // reflects the removal.
        adapter.notifyItemRemoved(position);
        readerView.loadBookContent();
        // refresh the adapter
        loadAnnotations();
    }

    /**
     * Sets the note on the same instance held in the list, saves it through upsert and rebinds
     * just that row; the list itself is not reloaded.
     */
    @Override
    public void editAnnotation(int position, Annotation2 annotation, String note) {
        annotation.setNote(note);
        repository.upsertAnnotation(annotation);
        adapter.notifyItemChanged(position);
    }
}
