/*
 * Connects a DeactivateViewHolder to its layout: the constructor finds both text views and the
 * deactivate button inside source and sends button clicks to clickDeactivate, and unbind undoes
 * this. Each lookup throws if the id is absent, and the text view lookups also throw on a wrong
 * view type; the quoted field or method name goes into that error message.
 */
package velvitro.reader.deactivateDevice.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class DeactivateViewHolder_ViewBinding implements Unbinder {
    private DeactivateViewHolder target;

    private View view;

    public DeactivateViewHolder_ViewBinding(final DeactivateViewHolder target, View source) {
        this.target = target;

        View view;
        target.titleDevice = Utils.findRequiredViewAsType(source, R.id.titleDevice, "field 'titleDevice'", androidx.appcompat.widget.AppCompatTextView.class);
        target.labelStatus = Utils.findRequiredViewAsType(source, R.id.labelStatus, "field 'labelStatus'", androidx.appcompat.widget.AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.btnDeactivate, "method 'clickDeactivate'");
        // The button is kept so unbind can detach its listener later.
        this.view = view;
        // The debouncing listener drops a tap that arrives while the previous one is still being
        // delivered, so a quick double tap yields one deactivation request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDeactivate();
            }
        });
    }

    @Override
    public void unbind() {
        DeactivateViewHolder target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleDevice = null;
        target.labelStatus = null;

        view.setOnClickListener(null);
        view = null;
    }
}
