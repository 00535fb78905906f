/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, served only by JCenter,
 * not here), with the library's public names; see PDFView.
 * Called after each page is drawn, with a canvas to draw on top of it.
 */
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
