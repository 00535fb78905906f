/*
 * Wires the list and hold button of PhysicalInfoDialogFragment to its fields and routes button
 * clicks to onViewClicked; unbind reverses both.
 */
package velvitro.reader.record.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ButtonView;

public class PhysicalInfoDialogFragment_ViewBinding implements Unbinder {

    private PhysicalInfoDialogFragment target;
    private View btnHoldView;


    public PhysicalInfoDialogFragment_ViewBinding(final PhysicalInfoDialogFragment target, View source) {
        this.target = target;

        target.listInfo = Utils.findRequiredViewAsType(source, R.id.listInfo, "field 'listInfo'", RecyclerView.class);
        // Looked up as a plain View first, so the same reference can be kept for removing the
        // click listener in unbind.
        View vw = Utils.findRequiredView(source, R.id.btnHold, "field 'btnHold' and method 'onViewClicked'");
        target.btnHold = Utils.castView(vw, R.id.btnHold, "field 'btnHold'", ButtonView.class);
        btnHoldView = vw;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap calls onViewClicked once.
        btnHoldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PhysicalInfoDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listInfo = null;
        target.btnHold = null;

        // Removing the listener keeps the view from calling into the cleared fragment afterwards.
        btnHoldView.setOnClickListener(null);
        btnHoldView = null;
    }
}
