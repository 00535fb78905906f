/*
 * Binds PdfContainerItemView's viewer field from the inflated layout and fills its two progress
 * labels from resources. unbind clears only the viewer reference and then the target, so a second
 * unbind does nothing.
 */
package velvitro.reader.reader.pdfViewer.view;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class PdfContainerItemView_ViewBinding implements Unbinder {
    private PdfContainerItemView target;

    public PdfContainerItemView_ViewBinding(PdfContainerItemView target, View view) {
        this.target = target;
        // Butterknife throws if the layout has no pdfView or it is not a PdfReaderViewer.
        target.mPdfReaderViewer = Utils.findRequiredViewAsType(view, R.id.pdfView, "field 'mPdfReaderViewer'", PdfReaderViewer.class);
        Resources res = view.getContext().getResources();
        target.mLeftProgressLabel = res.getString(R.string.STRING_READER_LABEL_LEFT_PROGRESS);
        target.mLeftProgressLabelOne = res.getString(R.string.STRING_READER_LABEL_LEFT_PROGRESS_ONE);
    }

    @Override
    public void unbind() {
        if (target != null) {
            // The label strings stay set on the target; only the view reference is released.
            target.mPdfReaderViewer = null;
            target = null;
        }
    }
}
