/*
 * Wires the row holder's fields to views found by id in the row layout and routes clicks on the
 * container to its onClick. Each lookup is required, so a layout without one of these ids fails
 * while the holder is built rather than later on a null field. unbind undoes the work once: it
 * clears the fields, detaches the click listener and drops the target.
 */
package velvitro.reader.notification.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.SelectableCircle;

public class NotificationRowViewHolder_ViewBinding implements Unbinder {
    private NotificationRowViewHolder target;

    private View viewContainerListItem;

    public NotificationRowViewHolder_ViewBinding(final NotificationRowViewHolder target, View source) {
        this.target = target;

        View view;
        target.notificationSubject = Utils.findRequiredViewAsType(source, R.id.notiSubject, "field 'notificationSubject'", AppCompatTextView.class);
        target.notiDate = Utils.findRequiredViewAsType(source, R.id.notiDate, "field 'notiDate'", AppCompatTextView.class);
        target.notiNotRead = Utils.findRequiredViewAsType(source, R.id.ic_notRead, "field 'notiNotRead'", AppCompatImageView.class);
        // The container view is kept in a field so that unbind can later remove the click listener
        // set here.
        view = Utils.findRequiredView(source, R.id.container_list_item, "field 'containerListItem' and method 'onClick'");
        target.containerListItem = Utils.castView(view, R.id.container_list_item, "field 'containerListItem'", ConstraintLayout.class);
        viewContainerListItem = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.selectableCircle = Utils.findRequiredViewAsType(source, R.id.selectableNotification, "field 'selectableCircle'", SelectableCircle.class);
    }

    @Override
    public void unbind() {
        NotificationRowViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationSubject = null;
        target.notiDate = null;
        target.notiNotRead = null;
        target.containerListItem = null;
        target.selectableCircle = null;

        viewContainerListItem.setOnClickListener(null);
        viewContainerListItem = null;
    }
}
