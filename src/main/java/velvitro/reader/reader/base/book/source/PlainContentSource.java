/*
 * Implements ContentSource for books not read from a zip. Loading always reports success, no
 * chapters or streams are offered, and it keeps only the navigation items set from outside.
 */
package velvitro.reader.reader.base.book.source;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.base.view.ReaderView;

public class PlainContentSource implements ContentSource {
    private ArrayList<Chapter> navigationItems = new ArrayList<>();

    public PlainContentSource(ReaderView view, boolean encrypted) {

    }

    @Override
    public void setNavigationItems(ArrayList<Chapter> navigationTree) {
        navigationItems = navigationTree;
    }

    @Override
    public ArrayList<Chapter> getNavigationItems() {
        return this.navigationItems;
    }

    @Override
    public ArrayList<BookStream> getChapters() {
        // Returns a new empty list on each call, so BookReader's fallback chapter search finds
        // nothing and getNextChapter returns "".
        return new ArrayList<>();
    }

    @Override
    public void openArchive(String filename, String chapterUrl) {

    }

    @Override
    public boolean isExternalFile(File file) {
        return false;
    }

    @Override
    public boolean loadArchive(String bookFolderPath) {
        return true;
    }

    @Override
    public InputStream openStream(String id) {
        // No entry can be served from this source, so every id gives null.
        return null;
    }
}
