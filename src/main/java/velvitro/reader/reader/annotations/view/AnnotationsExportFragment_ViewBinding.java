/*
 * Connects an AnnotationsExportFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the fragment's package-private fields and attaches listeners that forward to
 * emailChecked and onClick. unbind reverses this: it nulls the fragment's fields and detaches each
 * listener. The object works once only: after unbind, target is null and a second unbind throws.
 */
package velvitro.reader.reader.annotations.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnnotationsExportFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value here marks the bindings as released.
     */
    private AnnotationsExportFragment target;
    /**
     * These three fields keep the views that carry listeners, so unbind can still detach them
     * after the fragment's own fields are nulled.
     */
    private View rbEmailView;
    private View btnExportView;
    private View btnCancelView;

    public AnnotationsExportFragment_ViewBinding(AnnotationsExportFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.rgFormat = Utils.findRequiredViewAsType(source, es.velvitro.nswales.R.id.rgFormat, "field 'rgFormat'", RadioGroup.class);
        target.rbDevice = Utils.findRequiredViewAsType(source, es.velvitro.nswales.R.id.rbDevice, "field 'rbDevice'", RadioButton.class);
        // rbEmail is fetched once as a plain View because that same view is cast into the field
        // and also given the checked-change listener.
        View view = Utils.findRequiredView(source, es.velvitro.nswales.R.id.rbEmail, "field 'rbEmail' and method 'emailChecked'");
        target.rbEmail = Utils.castView(view, es.velvitro.nswales.R.id.rbEmail, "field 'rbEmail'", RadioButton.class);
        rbEmailView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.emailChecked(buttonView, isChecked);
            }
        });
        target.edEmail = Utils.findRequiredViewAsType(source, es.velvitro.nswales.R.id.edEmail, "field 'edEmail'", AppCompatEditText.class);
        target.loadinView = Utils.findRequiredViewAsType(source, es.velvitro.nswales.R.id.loading_view, "field 'loadinView'", ProgressBar.class);
        // Both buttons forward to the single onClick, which tells them apart by view id; the
        // debouncing listener ignores further clicks until the current one has been handled.
        view = Utils.findRequiredView(source, es.velvitro.nswales.R.id.btnExport, "method 'onClick'");
        btnExportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, es.velvitro.nswales.R.id.btnCancel, "method 'onClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AnnotationsExportFragment target = this.target;
        // A second unbind finds target already null and throws instead of running the cleanup
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rgFormat = null;
        target.rbDevice = null;
        target.rbEmail = null;
        target.edEmail = null;
        target.loadinView = null;

        ((CompoundButton) this.rbEmailView).setOnCheckedChangeListener(null);
        this.rbEmailView = null;

        // Once the listeners are detached, clicks and check changes no longer reach the fragment,
        // whose fields are now null.
        btnExportView.setOnClickListener(null);
        this.btnExportView = null;
        btnCancelView.setOnClickListener(null);
        this.btnCancelView = null;
    }
}
