/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, served only by JCenter,
 * not here), with the library's public names; see PDFView.
 * Called when one page cannot be shown.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
