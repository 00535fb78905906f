/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, served only by JCenter,
 * not here), with the library's public names; see PDFView.
 * Called when another page becomes the current one (page is 0-based).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
