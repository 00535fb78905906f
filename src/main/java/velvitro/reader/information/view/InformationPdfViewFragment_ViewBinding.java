/*
 * Looks up the required PDF viewer by id in the inflated layout and stores it on the fragment, and
 * unbind clears that field again.
 */
package velvitro.reader.information.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import es.velvitro.nswales.R;

public class InformationPdfViewFragment_ViewBinding implements Unbinder {

    private InformationPdfViewFragment target;

    public InformationPdfViewFragment_ViewBinding(InformationPdfViewFragment source, View target) {
        this.target = source;

        // Throws if the layout has no view with this id or that view is not a PDFView.
        source.mPdfReaderViewer = Utils.findRequiredViewAsType(target, R.id.pdfView, "field 'mPdfReaderViewer'", PDFView.class);
    }

    @Override
    public void unbind() {
        target.mPdfReaderViewer = null;
    }
}
