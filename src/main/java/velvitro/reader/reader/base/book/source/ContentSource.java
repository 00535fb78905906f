/*
 * Abstracts where a book's content comes from: callers load or open an archive, then read chapter
 * lists, navigation items and entry streams through these methods.
 */
package velvitro.reader.reader.base.book.source;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.reader.navigationContent.model.Chapter;

public interface ContentSource {
    void setNavigationItems(ArrayList<Chapter> navigationTree);

    ArrayList<Chapter> getNavigationItems();

    ArrayList<BookStream> getChapters();

    void openArchive(String bookPath, String chapterUrl);

    boolean isExternalFile(File file);

    boolean loadArchive(String bookFolderPath);

    InputStream openStream(String id);
}
