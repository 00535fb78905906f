/*
 * Turns a user's annotations into an HTML document and saves it in a folder on external storage.
 * It is saved either as a text file whose extension is the chosen format or, after exportHtml, as
 * a PDF. With a ReaderView it reads the open book's annotations from the local store synchronously
 * and sorts them by chapter. With a list of book ids it requests them from the server and builds
 * the page in onAnnotationsLoaded. Both paths share the same HTML fragment builders and end in
 * writeFile or convertToPdf, which pass the saved path to the ExportView.
 */
package velvitro.reader.reader.annotations;

import android.os.Environment;
import android.print.PdfConverter;
import android.text.TextUtils;
import android.util.Log;

import es.velvitro.nswales.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velvitro.reader.base.view.App;
import velvitro.reader.history.model.db.HistoryDao;
import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.reader.annotations.model.AnnotationsContract;
import velvitro.reader.reader.annotations.model.AnnotationsRepository;
import velvitro.reader.reader.annotations.model.network.dto.AnnotationDto;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.annotations.view.ExportView;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.utils.AppUtils;

public class AnnotationExporter implements AnnotationsContract.Callback2 {

    private ExportView view;
    private ReaderView readerView;
    private AnnotationsRepository repository;
    private List<String> annotationIds;

    /**
     * Fixed when the exporter is built, so every export from one instance targets the same name,
     * and a repeated export in the same format overwrites the earlier file.
     */
    private String fileBaseName = "Annotation " + AppUtils.formatDateGmt(System.currentTimeMillis());
    private String exportDir;

    /**
     * Set only by exportHtml; when true, the built HTML is converted to PDF instead of being
     * written as text.
     */
    private boolean pdfMode;
    /**
     * Becomes the file extension in writeFile and, when it is "xls", removes the colour swatch
     * from highlight lines.
     */
    private String format;

    /**
     * Id-list path: readerView and repository stay null, so chapter titles come from the digit
     * fallback in chapterTitle and annotations are fetched from the server.
     */
    public AnnotationExporter(List<String> annotations, ExportView exportView) {
        annotationIds = annotations;
        view = exportView;
    }

    /**
     * Open-book path: annotations come from the local store for the reader's current book.
     */
    public AnnotationExporter(ReaderView read, ExportView workView) {
        readerView = read;
        repository = new AnnotationsRepository();
        view = workView;
    }

    private static Comparator<Annotation2> chapterComparator =
            (first, second) -> compareByChapter(first, second);

    /**
     * Sorts by the number parsed from each annotation's chapter key, which createAnnotation stores
     * in its text column.
     */
    private static int compareByChapter(Annotation2 first, Annotation2 second) {
        // A negative difference places first before second; equal keys keep their relative order
        // because Collections.sort is stable.
        return AppUtils.parseDigitsToInt(first.getChapterKey()) - AppUtils.parseDigitsToInt(second.getChapterKey());
    }

    /**
     * With a reader, returns the title of the navigation chapter whose id matches ref ignoring
     * case, or an empty string if none does. Without a reader, the first run of digits plus one
     * fills the chapter format string, so "ch07" gives 8, and a ref without digits is returned
     * unchanged.
     */
    private String chapterTitle(String ref) {
        if (readerView != null) {
            for (Chapter chapter : readerView.getPresenter().getNavigationItems()) {
                if (chapter.getIdRef().equalsIgnoreCase(ref)) {
                    return chapter.getTitle();
                }
            }

            return "";
        } else {
            Matcher matcher = Pattern.compile("\\d+").matcher(ref);
            if (matcher.find()) {
                int chapterId = Integer.valueOf(matcher.group()) + 1;
                return String.format(App.getStringResource(R.string.STRING_CHAPTER_READ_FORMAT), chapterId);
            }

            return ref;
        }
    }

    public void export(String mode) {

        format = mode;

        // The folder is named by the branding string and is created if it is absent.
        File exportPath = new File(Environment.getExternalStorageDirectory().toString() + File.separator + App.getStringResource(R.string.app_name_branding));
        exportPath.mkdirs();
        exportDir = exportPath.toString();
        // Paired with the showLoading(true) that writeFile and convertToPdf call when they finish.
        view.showLoading(false);

        if (readerView != null) {
            if (pdfMode) {
                convertToPdf(buildHtml());
            } else {
                writeFile(buildHtml());
            }

        } else {
            // The server request is asynchronous, so the file is written later from
            // onAnnotationsLoaded.
            loadAndExport();
        }
    }

    private void convertToPdf(String html) {
        PdfConverter converter = PdfConverter.getInstance();
        File exportedFile = new File(exportDir, fileBaseName + ".pdf");
        converter.convert(App.getAppContext(), html, exportedFile);
        view.showLoading(true);
        // The saved PDF's path goes to showError, the same call writeFile uses to report a written
        // file.
        view.showError(exportedFile.getAbsolutePath());
    }

    public void exportHtml() {
        // The "html" mode passed on is only checked for "xls" by annotationHtml; convertToPdf
        // gives the file a .pdf extension.
        pdfMode = true;

        export("html");
    }

    private String buildHtml() {
        List<Annotation2> annotations = repository.getAnnotationsForBook(readerView.getPresenter().getBookId());
        // Sorting groups each chapter's annotations together, so the loop below emits each chapter
        // heading once; unsorted, a chapter split across the list would get several headings.
        Collections.sort(annotations, chapterComparator);
        StringBuilder builder = new StringBuilder();
        builder.append("<html>\n<body>\n");
        builder.append(headerHtml(readerView.getPresenter().getBookTitle(), readerView.getPresenter().getBookAuthor()));
        String chapterKey = "";
        // Each annotation can add up to three blocks, in this order: a bookmark line with
        // progress, the highlighted text with its colour, and the note.
        for (Annotation2 annotation : annotations) {
            if (!chapterKey.equals(annotation.getChapterKey())) {
                builder.append(chapterHeading(chapterTitle(annotation.getChapterKey())));
                chapterKey = annotation.getChapterKey();
            }
            if (annotation.isBookmark()) {
                builder.append(progressLine(App.getStringResource(R.string.STRING_POPUP_MENU_LABEL_BOOKMARKS), String.valueOf(annotation.getProgress())));
            }
            if (annotation.getSelectedText() != null && !annotation.getSelectedText().isEmpty()) {
                builder.append(annotationHtml(App.getStringResource(R.string.STRING_BOOKMARK_UNDERLINE), annotation.getSelectedText(), annotation.getCssClass(), String.valueOf(annotation.getProgress())));
            }
            if (annotation.getNote() != null && !annotation.getNote().isEmpty()) {
                builder.append(noteHtml(App.getStringResource(R.string.STRING_NOTE_TEXT_PREFIX), annotation.getNote()));
            }
        }
        builder.append("</body>\n</html>");

        return builder.toString();
    }

    private void writeFile(String htmlData) {
        File file = null;

        try {
            // FileWriter truncates an existing file, so an earlier export with the same name and
            // format is replaced.
            file = new File(exportDir, fileBaseName + "." + format);

            if (!file.exists()) {
                file.createNewFile();
            }

            try (FileWriter writer = new FileWriter(file)) {
                writer.append(htmlData);
                writer.flush();
            }

        } catch (IOException e) {
            Log.e("Export file", e.getMessage());
            // Writing failed: the loading ends, and no path is reported as exported.
            view.showLoading(true);
            return;
        }

        view.showLoading(true);
        view.showError(file.getAbsolutePath());
    }

    private void loadAndExport() {
        new AnnotationsRepository().fetchAnnotations(annotationIds, AnnotationExporter.this);
    }

    private static String escapeHtml(String text) {
        // Null input is returned as null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String headerHtml(String title, String author) {
        return "<h2 style=\"text-align: center;\"><strong>" + escapeHtml(title) + "</strong></h2>\n" +
                "<p style=\"text-align: center;\">" + escapeHtml(author) + "</p>\n<hr />";
    }

    private String chapterHeading(String title) {
        return "\n<h3>" + escapeHtml(title) + "</h3>";
    }

    private String progressLine(String label, String progress) {
        return "<br><strong>" + label + " - " + progress + "%</strong><br>";
    }

    private String annotationHtml(String label, String selectedText, String color, String progress) {
        // Keeps the part of the CSS class after the first hyphen as the fill colour, so
        // "highlight-yellow" gives "yellow"; a class without a hyphen is used whole, since indexOf
        // returns -1 and the substring starts at 0.
        String hex = escapeHtml(color.substring(color.indexOf("-") + 1));
        String str = format.equals("xls") ? "" : " ( <svg height=\"10\" width=\"10\">n" +
                "\" <circle cx=\"5\" cy=\"5\" r=\"5\" stroke=\"black\" stroke-width=\"0\" fill= \" " + hex +
                " \" />" + "</svg> )";
        return "<br><strong>" + label + str + " - " + progress + "%</strong>" +
                "<br><em>" + escapeHtml(selectedText) + "</em><br>";
    }

    private String noteHtml(String label, String note) {
        return "<br><strong>" + label + "</strong>" +
                "<br><em>" + escapeHtml(note) + "</em><br>";
    }

    @Override
    public void onAnnotationsLoaded(List<AnnotationDto> annotations) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html>\n<body>\n");
        // Unlike buildHtml, this list is not sorted, so a book header or chapter heading is added
        // each time the book id or chapter ref differs from the previous entry. Title and author
        // come from the history record with the book's id.
        HistoryDao historyDao = App.getDatabase().getHistoryDao();
        String bookId = "";
        String chapterKey = "";

        for (AnnotationDto annotation : annotations) {
            if (!bookId.equals(annotation.getBookId())) {
                HistoryEntry entry = historyDao.findByRecordId(annotation.getBookId());
                builder.append(headerHtml(entry.getTitle(), entry.getAuthor()));
                bookId = annotation.getBookId();
            }
            if (!chapterKey.equals(annotation.getIdRef())) {
                builder.append(chapterHeading(chapterTitle(annotation.getIdRef())));
                chapterKey = annotation.getIdRef();
            }
            // Boolean.TRUE.equals treats a null bookmark flag as false.
            if (Boolean.TRUE.equals(annotation.getBookmark())) {
                builder.append(progressLine(App.getStringResource(R.string.STRING_POPUP_MENU_LABEL_BOOKMARKS), String.valueOf(annotation.getProgress())));
            }
            if (!annotation.getSelectedText().isEmpty()) {
                builder.append(annotationHtml(App.getStringResource(R.string.STRING_BOOKMARK_UNDERLINE), annotation.getSelectedText(), annotation.getColor(), String.valueOf(annotation.getProgress())));
            }
            if (!annotation.getNotes().isEmpty()) {
                builder.append(noteHtml(App.getStringResource(R.string.STRING_NOTE_TEXT_PREFIX), annotation.getNotes()));
            }
        }

        // Each call writes a complete document under the same file name.
        if (pdfMode) {
            convertToPdf(builder.append("</body>\n</html>").toString());
        } else {
            writeFile(builder.append("</body>\n</html>").toString());
        }
    }
}
