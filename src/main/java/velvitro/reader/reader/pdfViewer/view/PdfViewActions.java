/*
 * PDF-specific view operations: open a file into a configurator, jump to a page index.
 */
package velvitro.reader.reader.pdfViewer.view;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public interface PdfViewActions {
    PDFView.Configurator openFile(File pdfFile);

    void jumpToPage(long pageIndex);
}
