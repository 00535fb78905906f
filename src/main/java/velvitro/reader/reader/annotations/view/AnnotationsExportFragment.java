/*
 * Shows a dialog where the user picks an export format and a destination (device or email) for
 * annotations, then hands the work to an AnnotationExporter. Call initFromReader or initFromList
 * before Export is pressed, because they create the exporter and store the ExportListener that
 * exportWithSelectedFormat and showError use. Pressing Export first makes sure
 * WRITE_EXTERNAL_STORAGE is granted, asking for it if needed and resuming in
 * onRequestPermissionsResult. The exporter reports back through the ExportView methods, and
 * showError passes the resulting path to the listener and closes the dialog.
 */
package velvitro.reader.reader.annotations.view;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.List;

import velvitro.reader.reader.annotations.AnnotationExporter;
import velvitro.reader.reader.base.view.ReaderView;

public class AnnotationsExportFragment extends DialogFragment implements ExportView {

    @BindView(es.velvitro.nswales.R.id.edEmail)
    AppCompatEditText edEmail;
    @BindView(es.velvitro.nswales.R.id.rgFormat)
    RadioGroup rgFormat;
    @BindView(es.velvitro.nswales.R.id.rbDevice)
    RadioButton rbDevice;
    @BindView(es.velvitro.nswales.R.id.rbEmail)
    RadioButton rbEmail;
    @BindView(es.velvitro.nswales.R.id.loading_view)
    ProgressBar loadinView;

    /**
     * Shared by every getInstance call, so all callers get the same dialog object, and each init
     * call replaces its listener and exporter.
     */
    private static AnnotationsExportFragment instance;
    private AnnotationsExportFragment.ExportListener listener;
    private AnnotationExporter exporter;

    /**
     * Creates the dialog on the first call and returns that same object afterwards;
     * AnnotationsViewFragment initialises it again each time before showing it.
     */
    public static AnnotationsExportFragment getInstance() {
        if (instance == null)
            instance = new AnnotationsExportFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(es.velvitro.nswales.R.layout.fragment_annotation_export_layout, container, false);
        // The @BindView fields and the click and check handlers stay unconnected until this bind
        // runs.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Shows the address field only while the email option is selected; GONE also frees the field's
     * space in the layout.
     */
    @OnCheckedChanged(es.velvitro.nswales.R.id.rbEmail)
    void emailChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            edEmail.setVisibility(View.VISIBLE);
        } else {
            edEmail.setVisibility(View.GONE);
        }
    }

    @OnClick({es.velvitro.nswales.R.id.btnExport, es.velvitro.nswales.R.id.btnCancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case es.velvitro.nswales.R.id.btnExport:
                // Exports at once when permission is already held; otherwise the request is made
                // and the export continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
                    checkPermissionAndExport();
                } else {
                    exportWithSelectedFormat();
                }
                break;
            case es.velvitro.nswales.R.id.btnCancel:
                dismiss();
                break;
        }
    }

    private void checkPermissionAndExport() {
        if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            // onRequestPermissionsResult checks for this same request code before it exports.
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 112);
        } else {
            exportWithSelectedFormat();
        }
    }

    private void exportWithSelectedFormat() {
        // Picks the exporter call from the checked radio button; with no button checked,
        // getCheckedRadioButtonId returns -1, no case matches and nothing is exported.
        switch (rgFormat.getCheckedRadioButtonId()) {
            case es.velvitro.nswales.R.id.rbHtml:
                exporter.export("html");
                break;
            case es.velvitro.nswales.R.id.rbPdf:
                exporter.exportHtml();
                break;
            case es.velvitro.nswales.R.id.rbXls: exporter.export("xls");
                break;
        }
    }

    /**
     * The exporter gets this fragment as its ExportView, so its callbacks arrive in showError and
     * showLoading.
     */
    public void initFromReader(ReaderView reader, AnnotationsExportFragment.ExportListener listener) {
        this.listener = listener;
        exporter = new AnnotationExporter(reader, this);
    }

    /**
     * Same as initFromReader, but the exporter is built from a list of strings instead of a
     * reader.
     */
    public void initFromList(List<String> list, ExportListener listener) {
        this.listener = listener;
        exporter = new AnnotationExporter(list, this);
    }

    @Override
    public void showError(String path) {
        // Email export needs the email option checked and an address containing '@'; for example,
        // "name" alone fails the test, so the listener is not called and the dialog stays open.
        if (rbEmail.isChecked() && edEmail.getText().toString().contains("@")) {
            listener.onExportByEmail(path, edEmail.getText().toString());
            dismiss();
        } else if (rbDevice.isChecked()) {
            dismiss();
            listener.onExportToDevice(path);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // loadinView is null before binding and after unbind, so calls made then are ignored; post
        // queues the visibility change on the view's UI thread, so callers on any thread can use
        // it.
        if (loadinView != null) {
            loadinView.post(() -> setLoadingVisible(show));
        }
    }

    private void setLoadingVisible(boolean show) {
        loadinView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 112) {
            // An empty grantResults array means the request was interrupted; then, as on denial,
            // no export runs.
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                exportWithSelectedFormat();
            }
        }
    }

    /**
     * At most one of these methods runs per showError call.
     */
    public interface ExportListener {
        void onExportToDevice(String path);
        void onExportByEmail(String file, String email);
    }
}
