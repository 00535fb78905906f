/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, served only by JCenter,
 * not here), with the library's public names; see PDFView.
 * A tap on a link of the document (the PDFView stand-in reports none; the app's LinkHandler names it).
 */
package com.github.barteksc.pdfviewer.model;

import com.shockwave.pdfium.PdfDocument;

public class LinkTapEvent {

    private PdfDocument.Link link;

    public PdfDocument.Link getLink() {
        return link;
    }
}
