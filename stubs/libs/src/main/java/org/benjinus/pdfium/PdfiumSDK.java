/*
 * Stand-in for the Pdfium binding org.benjinus.pdfium.PdfiumSDK (benjinus android-support-pdfium,
 * served only by JitPack, not here; its engine is native code for Android devices), written from
 * the app's caller (PdfPresenter) with the binding's public names. It opens a document from a file
 * descriptor and gives each page's text, read by stubs.pdf.PlainPdf; protected (encrypted)
 * documents open with no text.
 */
package org.benjinus.pdfium;

import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import stubs.pdf.PlainPdf;

public class PdfiumSDK {

    private PlainPdf document;

    public PdfiumSDK() {
    }

    public void newDocument(ParcelFileDescriptor fd) throws IOException {
        newDocument(fd, null);
    }

    /** Reads the whole document; the descriptor stays open and belongs to the caller. */
    public void newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        document = PlainPdf.parse(bytes.toByteArray());
    }

    public void closeDocument() {
        document = null;
    }

    public int countCharactersOnPage(int pageIndex) {
        return document == null ? 0 : document.getPageText(pageIndex).length();
    }

    /** The page's text from startIndex, length characters long; null when there is no such text. */
    public String extractCharacters(int pageIndex, int startIndex, int length) {
        if (document == null) {
            return null;
        }
        String text = document.getPageText(pageIndex);
        if (startIndex < 0 || startIndex > text.length()) {
            return null;
        }
        return text.substring(startIndex, Math.min(text.length(), startIndex + Math.max(0, length)));
    }
}
