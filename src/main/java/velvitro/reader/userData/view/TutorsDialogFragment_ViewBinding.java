/*
 * Binds the tutors dialog's two buttons to its onClick method through debouncing click listeners
 * and keeps the button views so unbind can detach them. No fields of the fragment are set, so
 * unbind only removes listeners, and calling it twice throws.
 */
package velvitro.reader.userData.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class TutorsDialogFragment_ViewBinding implements Unbinder {
    private TutorsDialogFragment target;

    private View btnConfirmView;
    private View btnRememberView;

    public TutorsDialogFragment_ViewBinding(final TutorsDialogFragment fragment, View source) {
        target = fragment;
        View view;
        // Throws with this description when the layout has no confirm button.
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRemember, "method 'onClick'");
        btnRememberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target serves here only as the marker that shows whether the binding is still live.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;

        btnRememberView.setOnClickListener(null);
        btnRememberView = null;

    }
}
