/*
 * Reads a book out of a zip file. loadArchive opens the archive and scans its entries, parsing a
 * toc.ncx or toc.xhtml, or else contents.xhtml, into navigation items plus a chapter list fetched
 * from the library model. openStream maps reader URLs to zip entries and decrypts their bytes
 * unless the constructor flag is true. setNavigationItems, later given a toc from elsewhere, may
 * save chapter sizes, fills gaps in the parsed items and rebuilds the chapter list. zipFile is
 * null until loadArchive or openArchive succeeds, and openStream, isExternalFile and the size
 * lookups need it.
 */
package velvitro.reader.reader.base.book.source;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.reader.base.toc.NavDocParser;
import velvitro.reader.reader.base.toc.NcxParser;
import velvitro.reader.reader.base.toc.TocEntry;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.crypto.CipherHelper;
import velvitro.reader.utils.keystore.KeyStoreManager;

import timber.log.Timber;

import org.apache.commons.io.IOUtils;

public class ZipContentSource implements ContentSource {
    /**
     * When true, needsDecryption returns false for every URL, so entries are served as stored.
     */
    private final boolean encrypted;
    private final ReaderView view;
    private final String baseUrl;
    private final LibraryModelImpl libraryModel;
    private final String bookId;
    private ArrayList<Chapter> ncxItems = new ArrayList<>();
    private ArrayList<Chapter> contentsItems = new ArrayList<>();
    private ArrayList<BookStream> chapters = new ArrayList<>();
    private ZipFile zipFile;
    private final ArrayList<String> pathList = new ArrayList<>();
    /**
     * Names of the toc entries actually parsed; needsDecryption serves toc URLs that end with one
     * of them without decrypting.
     */
    private String ncxEntryName = "";
    private String contentsEntryName = "";

    public ZipContentSource(final ReaderView view, boolean encrypted) {
        this.encrypted = encrypted;
        this.view = view;
        this.libraryModel = new LibraryModelImpl();

        // Read from the view's presenter when the source is built, so the id must already be set;
        // chapters are looked up and saved under it.
        this.bookId = view.getPresenter().getBookId();
        this.baseUrl = "file://" + AppDirectories.getFullBookDir().getAbsolutePath() + "/" + bookId;
    }

    @Override
    public synchronized boolean loadArchive(final String bookFolderPath) {
        try {
            // The archive is opened only once; a repeated call reuses it and only scans the
            // entries again.
            if (zipFile == null) {
                zipFile = new ZipFile(bookFolderPath);
            }
            scanEntries();
        } catch (IOException e) {
            Timber.e(e);
            CrashReporter.recordException(e);
            view.recordBookError(e.getLocalizedMessage());
            return false;
        }
        Timber.tag("book copy");
        return true;
    }

    private void scanEntries() {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();

            // Both checks are substring matches on the entry name, so OEBPS/toc.ncx matches; they
            // run on every entry, in zip order.
            if (entry.getName().contains("toc.ncx") ||
                    entry.getName().contains("toc.xhtml")) {
                parseNcxEntry(entry);
            }

            if (entry.getName().contains("contents.xhtml")) {
                parseContentsEntry(entry);
            }
        }
    }

    /**
     * Scan the Zip for contents.xhtml. Only used when ncx is not available.
     *
     * @param ncxEntry the current candidate entry
     */
    private void parseContentsEntry(final ZipEntry ncxEntry) {
        // Skipped once a toc has filled ncxItems, so contents.xhtml only feeds navigation when it
        // comes first in zip order or no toc was parsed.
        if (ncxItems.isEmpty()) {
            try {
                NavDocParser ncxParser = new NavDocParser(zipFile.getInputStream(ncxEntry));
                contentsItems = new ArrayList<>();
                int i = 0;

                for (TocEntry entry : ncxParser.getEntries()) {
                    Chapter navigationItem = new Chapter();
                    navigationItem.setIndex(i++);
                    navigationItem.setTitle(entry.getTitle());
                    navigationItem.setHref(entry.getHref());
                    navigationItem.setDepth(entry.getDepth());
                    contentsItems.add(navigationItem);

                    // The fragment is dropped before the library lookup, so ch2.xhtml#note3 looks
                    // up ch2.xhtml. Results are appended to the shared chapters list, which
                    // mergeNavigation later replaces.
                    chapters.add(libraryModel.getChapter(bookId, entry.getHref().split("#")[0]));
                }

                // Records which entry was parsed so that needsDecryption can serve it without
                // decrypting.
                if (ncxEntry.getName().contains(".ncx")) {
                    ncxEntryName = ncxEntry.getName();
                } else {
                    contentsEntryName = ncxEntry.getName();
                }

            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public synchronized InputStream openStream(String url) {
        try {
            Timber.tag(this.getClass().getName()).i("getStreamResource %s", url);

            String entryPath = url.replace(baseUrl, "");

            entryPath = entryPath.substring(entryPath.indexOf("/") + 1);

            ZipEntry entry;
            InputStream stream;

            // The exact name lookup is tried first; the loop below falls back to a
            // case-insensitive match over all entries.
            if (zipFile.getEntry(entryPath) != null) {
                entry = zipFile.getEntry(entryPath);
                stream = zipFile.getInputStream(entry);

                return needsDecryption(url) ? decryptAndClose(stream) : stream;
            } else {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    entry = entries.nextElement();
                    if (entryPath.equalsIgnoreCase(entry.getName())) {
                        stream = zipFile.getInputStream(entry);

                        return needsDecryption(url) ? decryptAndClose(stream) : stream;
                    }
                }
            }
        } catch (IOException e) {
            // On a read or decrypt failure the view is told and its overlay hidden, and the method
            // returns null, as it also does when no entry matches.
            Timber.e(e);
            view.recordBookError(e.getLocalizedMessage());
            view.hideOverlayIfAlive();
        }
        return null;
    }

    private boolean needsDecryption(String url) {
        if (encrypted) {
            return false;
        } else if (url.contains("toc.ncx") || url.contains("toc.xhtml")) {
            return !(url.endsWith(ncxEntryName) || url.endsWith(contentsEntryName));

        } else if (url.contains("content.opf") || url.contains("container.xml")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scan the Zip for toc.ncx. Only used while no toc has been parsed yet.
     *
     * @param ncxEntry the current candidate entry
     */
    private void parseNcxEntry(final ZipEntry ncxEntry) {
        // Only the first toc.ncx or toc.xhtml in zip order that yields entries is used; a read
        // failure is only logged and leaves a later candidate to be tried.
        if (ncxItems.isEmpty()) {
            try {
                NcxParser ncxParser = new NcxParser(zipFile.getInputStream(ncxEntry));
                ncxItems = new ArrayList<>();
                int i = 0;

                for (TocEntry entry : ncxParser.getEntries()) {
                    Chapter navigationItem = new Chapter();
                    navigationItem.setIndex(i++);
                    navigationItem.setTitle(entry.getTitle());
                    navigationItem.setHref(entry.getHref());
                    navigationItem.setDepth(entry.getDepth());
                    ncxItems.add(navigationItem);

                    chapters.add(libraryModel.getChapter(bookId, entry.getHref().split("#")[0]));
                }

                if (ncxEntry.getName().contains(".ncx")) {
                    ncxEntryName = ncxEntry.getName();
                } else {
                    contentsEntryName = ncxEntry.getName();
                }

            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public boolean isExternalFile(File file) {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // An entry name at the end of the absolute path counts as inside the archive:
            // /books/42/OEBPS/ch1.xhtml matches OEBPS/ch1.xhtml and gives false, while a file
            // matching no entry gives true.
            if (file.getAbsolutePath().endsWith(entry.getName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void openArchive(String bookPath, String chapterUrl) {
        try {
            // Points later reads at the downloaded archive without scanning its entries again; if
            // opening fails, the previous zipFile stays.
            this.zipFile = new ZipFile(bookPath);
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    private ByteArrayInputStream decryptStream(byte[] data) {
        // Null or empty input yields null, which openStream passes on to its caller.
        if ((data != null) && (data.length > 0)) {
            byte[] dec = CipherHelper.crypt(data, KeyStoreManager.getInstance().getReaderKey());
            return new ByteArrayInputStream(dec);
        }
        return null;
    }

    private ByteArrayInputStream decryptAndClose(InputStream stream) throws IOException {
        try {
            // The whole entry is read into memory before decrypting, and the zip stream is closed
            // even when decryption throws.
            return decryptStream(IOUtils.toByteArray(stream));
        } finally {
            stream.close();
        }
    }

    private long getEntrySize(String url) {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        ZipEntry entry;
        while (entries.hasMoreElements()) {
            entry = entries.nextElement();
            // Suffix match, so an href of ch1.xhtml finds OEBPS/ch1.xhtml; the first match wins
            // and no match counts as size 0.
            if (entry.getName().endsWith(url)) {
                return entry.getSize();
            }
        }
        return 0;
    }

    @Override
    public void setNavigationItems(ArrayList<Chapter> toc) {
        // stores chapter sizes when the content is flagged or none are saved yet
        if (encrypted || libraryModel.getChapters(bookId).isEmpty()) {
            buildChapters(toc);
        }

        // Merging runs on every call, whether or not sizes were saved.
        mergeNavigation(toc);
    }

    @Override
    public ArrayList<Chapter> getNavigationItems() {
        return ncxItems.isEmpty() ? contentsItems : ncxItems;
    }

    @Override
    public ArrayList<BookStream> getChapters() {
        return chapters;
    }

    private void mergeNavigation(ArrayList<Chapter> toc) {
        // Fills only the parsed list that getNavigationItems returns. A parsed item matches a toc
        // item when its href starts with the toc href, such as ch1.xhtml#s2 with ch1.xhtml; only
        // empty fields are filled, so parsed values win.
        if (!ncxItems.isEmpty()) {
            for (Chapter source : toc) {
                for (Chapter target : ncxItems) {
                    if (target.getHref().startsWith(source.getHref())) {
                        if (target.getCfi().isEmpty()) {
                            target.setCfi(source.getCfi());
                        }

                        if (target.getIdRef().isEmpty()) {
                            target.setIdRef(source.getIdRef());
                        }

                        // An index of 0 counts as unset, so the first parsed item, numbered 0
                        // while scanning, takes the toc item's index.
                        if (target.getIndex() == 0) {
                            target.setIndex(source.getIndex());
                        }

                        if (target.getHref().isEmpty()) {
                            target.setHref(source.getHref());
                        }

                        if (target.getHrefs().isEmpty()) {
                            target.setHrefs(source.getHrefs());
                        }
                    }
                }
            }
        } else if (!contentsItems.isEmpty()) {
            for (Chapter source : toc) {
                for (Chapter target : contentsItems) {
                    if (target.getHref().startsWith(source.getHref())) {
                        if (target.getCfi().isEmpty()) {
                            target.setCfi(source.getCfi());
                        }

                        if (target.getIdRef().isEmpty()) {
                            target.setIdRef(source.getIdRef());
                        }

                        if (target.getIndex() == 0) {
                            target.setIndex(source.getIndex());
                        }

                        if (target.getHref().isEmpty()) {
                            target.setHref(source.getHref());
                        }

                        if (target.getHrefs().isEmpty()) {
                            target.setHrefs(source.getHrefs());
                        }
                    }
                }
            }
        }

        for (Chapter source : toc) {
            if (!ncxItems.isEmpty()) {
                for (Chapter target : ncxItems) {
                    if (target.getHref().startsWith(source.getHref())) {
                        if (target.getCfi().isEmpty()) {
                            target.setCfi(source.getCfi());
                        }

                        if (target.getIdRef().isEmpty()) {
                            target.setIdRef(source.getIdRef());
                        }

                        if (target.getIndex() == 0) {
                            target.setIndex(source.getIndex());
                        }

                        if (target.getHref().isEmpty()) {
                            target.setHref(source.getHref());
                        }

                        if (target.getHrefs().isEmpty()) {
                            target.setHrefs(source.getHrefs());
                        }
                    }

                }
            } else if (!contentsItems.isEmpty()) {
                for (Chapter target : contentsItems) {
                    if (target.getHref().startsWith(source.getHref())) {
                        if (target.getCfi().isEmpty()) {
                            target.setCfi(source.getCfi());
                        }

                        if (target.getIdRef().isEmpty()) {
                            target.setIdRef(source.getIdRef());
                        }

                        if (target.getIndex() == 0) {
                            target.setIndex(source.getIndex());
                        }

                        if (target.getHref().isEmpty()) {
                            target.setHref(source.getHref());
                        }

                        if (target.getHrefs().isEmpty()) {
                            target.setHrefs(source.getHrefs());
                        }
                    }

                }
            }
        }

        // The chapter list is rebuilt in toc order, with fragments dropped, and replaces the list
        // built while scanning.
        chapters = new ArrayList<>();
        for (Chapter navigationItem : toc) {
            chapters.add(libraryModel.getChapter(bookId, navigationItem.getHref().split("#")[0]));
        }

    }

    private void buildChapters(ArrayList<Chapter> toc) {
        // A local list: results reach the model through saveChapters, not through this class's
        // chapters field.
        List<BookStream> chapters = new ArrayList<>();

        // Sizes are summed first so each chapter can get its share of the total: sizes 100 and 300
        // give 0.25 and 0.75.
        long totalSize = 0;
        for (Chapter page : toc) {
            totalSize += getEntrySize(page.getHref());
        }

        for (Chapter page : toc) {
            BookStream chapter = new BookStream();
            chapter.setResourceId(bookId);
            chapter.setStreamId(page.getIdRef());
            chapter.setHref(page.getHref());
            chapter.setStreamSize(getEntrySize(page.getHref()));
            // When no sizes are found, the share stays unset, which avoids dividing by zero.
            if (totalSize > 0) {
                chapter.setPctOverTotal((double) chapter.getStreamSize() / (double) totalSize);
            }
            chapters.add(chapter);
        }
        libraryModel.saveChapters(chapters);
    }
}
