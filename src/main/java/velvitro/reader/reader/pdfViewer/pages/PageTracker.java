package velvitro.reader.reader.pdfViewer.pages;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.reader.annotations.model.AnnotationsRepository;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.pdfViewer.position.PdfPosition;

/**
 * Keeps reading position and bookmark information for PDF books.
 */
public class PageTracker {

    private final AnnotationsRepository annotationStore = new AnnotationsRepository();

    private LibraryModelImpl libraryModel;

    public PageTracker() {
        this.libraryModel = new LibraryModelImpl();
    }

    /**
     * Returns the last page read for this book, or 0 if nothing is known.
     */
    public int getSavedPage(String recordId) {
        try {
            LastReading info = libraryModel.getLastReading(recordId);
            // The content CFI holds the page as a decimal string, as written by
            // saveReadingProgress. Missing info, an empty value or a non-numeric value all give 0.
            if (info != null && !info.getContentCfi().isEmpty()) {
                return Integer.valueOf(info.getContentCfi());
            }
            return 0;
        } catch (NumberFormatException ignore) {
            return 0;
        }
    }

    /**
     * Stores the current page and reading percentage for this book.
     */
    public void saveReadingProgress(String recordId, int page, int totalPages) {
        LastReading info = new LastReading();
        info.setBookId(recordId);
        info.setContentCfi(String.valueOf(page));
        info.setDateLastRead(System.currentTimeMillis());
        // Percentage of the book, e.g. page 30 of 120 gives 25.0. Double division means a zero
        // total yields Infinity, or NaN for page 0, not an exception.
        info.setProgress((page / (double) totalPages) * 100D);
        libraryModel.saveLastReading(info, true);
    }

    /**
     * Persists a page position as a saved annotation entry.
     */
    public void addBookmark(String recordId, int page, int totalPages) {
        Annotation2 annotation = new Annotation2();
        annotation.setNote(String.valueOf(page));
        annotation.setBookId(recordId);
        annotation.setBookmark(true);
        annotation.setChapterKey("");
        annotation.setTimestamp(System.currentTimeMillis());
        annotation.setProgress((page / (double) totalPages) * 100D);
        annotationStore.saveAnnotation(annotation);
    }

    /**
     * Removes the saved annotation for the given page.
     */
    public void removeBookmark(String recordId, int page) {
        annotationStore.removeAnnotationAt(recordId, page);
    }

    /**
     * Returns true if the given page is currently bookmarked for the book.
     */
    public boolean hasBookmark(String recordId, int page) {
        for (Annotation2 annotation : annotationStore.getAnnotationsForBook(recordId)) {
            // A bookmark matches when its note equals the page as a decimal string, as addBookmark
            // writes it.
            if (String.valueOf(page).equalsIgnoreCase(annotation.getNote())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the summed size of all streams of the book, used to compute reading percentages.
     */
    public int getTotalLength(String recordId) {
        long total = 0;
        List<BookStream> chapters = libraryModel.getChapters(recordId);
        for (BookStream chapter : chapters) {
            total += chapter.getStreamSize();
        }
        // The sum is kept in a long and cast down, so totals above Integer.MAX_VALUE wrap.
        return (int) total;
    }

    /**
     * Calculates all {@link PdfPosition} entries for the book, including resource ids and offsets.
     */
    public List<PdfPosition> getPageList(String recordId) {
        List<BookStream> chapters = libraryModel.getChapters(recordId);
        List<PdfPosition> pages = new ArrayList<>(chapters.size());
        // Populate the list with placeholders so we can replace them
        // once we know the final offsets and scale.
        for (int i = 0; i < chapters.size(); i++) {
            // Placeholders give the list its full size, so set() below can place each stream at
            // its own index in any order.
            pages.add(new PdfPosition("", 0));
        }
        double scale = 0L;
        long pageStart = 0L;
        int totalLength = getTotalLength(recordId);
        for (BookStream chapter : chapters) {
            // Scale is the running percentage up to and including this stream, e.g. sizes 50, 30,
            // 20 give 50, 80, 100.
            scale += ((chapter.getStreamSize() * 100D) / totalLength);
            PdfPosition position = new PdfPosition(chapter);
            position.setScale(scale);
            // The start offset is the sum of the sizes before this stream, e.g. 0, 50, 80 for the
            // sizes above.
            position.setPage(pageStart);
            pages.set(position.getIndex(), position);
            pageStart += chapter.getStreamSize();
        }
        return pages;
    }

    /**
     * Resolves the {@link PdfPosition} corresponding to the given page index.
     */
    public PdfPosition getPageAt(String recordId, int page) {
        List<PdfPosition> pages = getPageList(recordId);
        int totalLength = getTotalLength(recordId);
        if (pages.size() > 0) {
            // A page equal to the total length lies just past the last range end, so it is mapped
            // to the last stream here.
            if (totalLength > 0 && page == totalLength) {
                return pages.get(pages.size() - 1);
            }
            if (page == 0) {
                return pages.get(0);
            }
            for (PdfPosition position : pages) {
                // Ranges are half-open: a stream starting at 50 with length 30 covers pages 50 to
                // 79.
                if (position.getPage() <= page && page < (position.getPage() + position.getStreamSize())) {
                    return position;
                }
            }
        }
        // Used when there are no streams or the page falls in no range.
        return new PdfPosition(recordId, totalLength);
    }

}
