/*
 * Wires HoldRowViewHolder to its row layout. It looks up each required view by id, casts it and
 * stores it in the holder's package-visible field. It gives four views (thumbnail, loan button,
 * delete icon and row container) a debouncing click listener that forwards to the holder's
 * onClick. It also keeps those four views so unbind can remove the listeners. unbind can run once;
 * after that the holder's view fields are null.
 */
package velvitro.reader.holds.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.SelectableImageView;

public class HoldRowViewHolder_ViewBinding implements Unbinder {

    private HoldRowViewHolder target;
    private View viewThumbnail;
    private View viewLoanButton;
    private View viewDelete;
    private View viewContainer;

    /**
     * findRequiredView fails when the id is absent from the row. The description string names the
     * field and method in that error, so a layout missing any of these ids fails here, at
     * construction.
     */
    public HoldRowViewHolder_ViewBinding(final HoldRowViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.hold_thumbnail, "field 'holdThumbnail' and method 'onClick'");
        target.holdThumbnail = Utils.castView(view, R.id.hold_thumbnail, "field 'holdThumbnail'", SelectableImageView.class);
        // Kept apart from the holder's field so unbind can still reach the view to detach its
        // listener after that field is cleared.
        this.viewThumbnail = view;

        // The debouncing base class ignores a repeat click that arrives before the previous one
        // has been handled, so a double tap doesn't call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.holdTitle = Utils.findRequiredViewAsType(source, R.id.hold_title, "field 'holdTitle'", TextView.class);
        target.holdAuthor = Utils.findRequiredViewAsType(source, R.id.hold_author, "field 'holdAuthor'", TextView.class);
        target.holdStatus = Utils.findRequiredViewAsType(source, R.id.hold_status, "field 'holdStatus'", TextView.class);
        target.holdRequest = Utils.findRequiredViewAsType(source, R.id.hold_request, "field 'holdRequest'", TextView.class);
        target.holdNotify = Utils.findRequiredViewAsType(source, R.id.hold_notify, "field 'holdNotify'", TextView.class);
        target.holdAvailableUntil = Utils.findRequiredViewAsType(source, R.id.hold_available_until, "field 'holdAvailableUntil'", TextView.class);
        target.holdFormat = Utils.findRequiredViewAsType(source, R.id.hold_format, "field 'holdFormat'", AppCompatImageView.class);
        target.holdIconStatus = Utils.findRequiredViewAsType(source, R.id.hold_icon_status, "field 'holdIconStatus'", AppCompatImageView.class);

        view = Utils.findRequiredView(source, R.id.hold_request_loan, "field 'holdLoanButton' and method 'onClick'");
        target.holdLoanButton = Utils.castView(view, R.id.hold_request_loan, "field 'holdLoanButton'", AppCompatButton.class);
        this.viewLoanButton = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.hold_delete, "field 'holdDelete' and method 'onClick'");
        target.holdDelete = Utils.castView(view, R.id.hold_delete, "field 'holdDelete'", AppCompatImageView.class);
        this.viewDelete = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The container is looked up only for its click listener; the holder has no field for it,
        // and viewContainer is the only reference kept.
        view = Utils.findRequiredView(source, R.id.container_list_item, "method 'onClick'");
        this.viewContainer = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing it, so the field is null and a second
        // unbind throws while this call still clears the holder's views.
        HoldRowViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.holdThumbnail = null;
        target.holdTitle = null;
        target.holdAuthor = null;
        target.holdStatus = null;
        target.holdRequest = null;
        target.holdNotify = null;
        target.holdAvailableUntil = null;
        target.holdFormat = null;
        target.holdIconStatus = null;
        target.holdLoanButton = null;
        target.holdDelete = null;

        // Removing the listeners drops the anonymous classes' references to the holder, so the
        // views no longer point back at it.
        viewThumbnail.setOnClickListener(null);
        viewThumbnail = null;
        viewLoanButton.setOnClickListener(null);
        viewLoanButton = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewContainer.setOnClickListener(null);
        viewContainer = null;
    }
}
