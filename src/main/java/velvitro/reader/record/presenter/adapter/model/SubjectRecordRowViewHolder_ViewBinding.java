/*
 * Connects SubjectRecordRowViewHolder's subject TextView and routes its clicks to the holder's
 * onClick, then undoes both on unbind.
 */
package velvitro.reader.record.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SubjectRecordRowViewHolder_ViewBinding implements Unbinder {
    private SubjectRecordRowViewHolder target;

    private View clickableView;

    public SubjectRecordRowViewHolder_ViewBinding(final SubjectRecordRowViewHolder target, View source) {
        this.target = target;

        // One lookup serves both the field and the click target. Its message names both uses, so a
        // missing id points to either.
        clickableView = Utils.findRequiredView(source, R.id.txtSubject, "field 'txtSubject' and method 'onClick'");
        target.txtSubject = Utils.castView(clickableView, R.id.txtSubject, "field 'txtSubject'", TextView.class);

        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
        // sends one search instead of two.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SubjectRecordRowViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtSubject = null;

        // The listener is removed so that a later click cannot reach the holder's onClick after
        // its field has been cleared.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
