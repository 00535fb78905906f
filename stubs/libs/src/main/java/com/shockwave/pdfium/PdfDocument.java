/*
 * Stand-in for PdfiumAndroid's PdfDocument (com.github.barteksc:pdfium-android 1.9.0). That
 * artifact is served, but its engine is native code built for Android devices, which does not load
 * here (checked: its libraries need Android's libc, liblog and libandroid); and its Bookmark and
 * Meta can only be filled from inside its own package. So this stand-in keeps the three holders
 * the app reads (Bookmark, Meta, Link) with the library's getters that the app calls; the PDFView
 * stand-in fills Bookmark and Meta (it reports no link taps).
 */
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    private PdfDocument() {
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        private final String title;
        private final long pageIdx;

        public Bookmark(String title, long pageIdx) {
            this.title = title;
            this.pageIdx = pageIdx;
        }

        public List<Bookmark> getChildren() {
            return children;
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }

    public static class Meta {
        private final String title;
        private final String author;
        private final String producer;

        public Meta(String title, String author, String producer) {
            this.title = title;
            this.author = author;
            this.producer = producer;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getProducer() {
            return producer;
        }
    }

    public static class Link {
        private String uri;

        public String getUri() {
            return uri;
        }
    }
}
