/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, served only by JCenter,
 * not here), with the library's public names; see PDFView.
 * How a page is fitted to the view.
 */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
