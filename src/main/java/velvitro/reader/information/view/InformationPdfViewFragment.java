/*
 * Fragment that inflates a layout holding a PDF viewer and binds that viewer to a field. Nothing
 * in this class loads a document into it.
 */
package velvitro.reader.information.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;

public class InformationPdfViewFragment extends BaseFragment {

    @BindView(R.id.pdfView)
    PDFView mPdfReaderViewer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info_pdf_viewer, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }
}
