/*
 * Looks up each view of a favorite row by id, stores it in the holder's fields, and gives the
 * clickable views debounced listeners that forward to the holder's onClick. The seven clickable
 * views are also kept here, so that unbind can remove their listeners. If a required id is missing
 * from the layout, or has the wrong type, construction fails with an exception. unbind works once;
 * a second call throws IllegalStateException.
 */
package velvitro.reader.favorites.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.SelectableImageView;

public class FavoriteRowViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also serves as the already-unbound marker.
     */
    private FavoriteRowViewHolder target;

    /**
     * Kept only so that unbind can detach the listeners; the holder never reads them.
     */
    private View thumbnailView;
    private View requestLoanView;
    private View holdLoanView;
    private View alreadyOnLoanView;
    private View alreadyOnHoldView;
    private View deleteView;
    private View containerListItemView;

    public FavoriteRowViewHolder_ViewBinding(final FavoriteRowViewHolder target, View source) {
        this.target = target;

        View view;
        // The description string appears only in the exception message when the view is missing or
        // has the wrong type.
        view = Utils.findRequiredView(source, R.id.favorites_thumbnail, "field 'favoritesThumbnail' and method 'onClick'");
        target.favoritesThumbnail = Utils.castView(view, R.id.favorites_thumbnail, "field 'favoritesThumbnail'", SelectableImageView.class);
        thumbnailView = view;
        // The debouncing listener drops rapid repeat clicks and sends each accepted click to the
        // holder's onClick with the clicked view, whose id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handling are found and cast in one step and get no listener.
        target.favoritesFormat = Utils.findRequiredViewAsType(source, R.id.favorites_format, "field 'favoritesFormat'", AppCompatImageView.class);
        target.favoritesTitle = Utils.findRequiredViewAsType(source, R.id.favorites_title, "field 'favoritesTitle'", TextView.class);
        target.favoritesAuthor = Utils.findRequiredViewAsType(source, R.id.favorites_author, "field 'favoritesAuthor'", TextView.class);
        target.favoritesNotAvailable = Utils.findRequiredViewAsType(source, R.id.favorites_label_not_available, "field 'favoritesNotAvailable'", TextView.class);
        target.favoritesLabelStatus = Utils.findRequiredViewAsType(source, R.id.favorites_label_status, "field 'favoritesLabelStatus'", TextView.class);
        target.favoritesStatus = Utils.findRequiredViewAsType(source, R.id.favorites_status, "field 'favoritesStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.favorites_request_loan, "field 'favoritesRequestLoan' and method 'onClick'");
        target.favoritesRequestLoan = Utils.castView(view, R.id.favorites_request_loan, "field 'favoritesRequestLoan'", AppCompatButton.class);
        requestLoanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.favorites_hold_loan, "field 'favoritesHoldLoan' and method 'onClick'");
        target.favoritesHoldLoan = Utils.castView(view, R.id.favorites_hold_loan, "field 'favoritesHoldLoan'", AppCompatButton.class);
        holdLoanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.favorites_already_on_loan, "field 'favoritesAlreadyOnLoan' and method 'onClick'");
        target.favoritesAlreadyOnLoan = Utils.castView(view, R.id.favorites_already_on_loan, "field 'favoritesAlreadyOnLoan'", AppCompatButton.class);
        alreadyOnLoanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.favorites_already_on_hold, "field 'favoritesAlreadyOnHold' and method 'onClick'");
        target.favoritesAlreadyOnHold = Utils.castView(view, R.id.favorites_already_on_hold, "field 'favoritesAlreadyOnHold'", AppCompatButton.class);
        alreadyOnHoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a field only, like the text views above.
        target.favoritesForOnline = Utils.findRequiredViewAsType(source, R.id.favorites_already_for_online, "field 'favoritesForOnline'", AppCompatButton.class);
        view = Utils.findRequiredView(source, R.id.favorites_delete, "field 'favoritesDelete' and method 'onClick'");
        target.favoritesDelete = Utils.castView(view, R.id.favorites_delete, "field 'favoritesDelete'", AppCompatImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The row container gets no field, only a listener. Its id has no case of its own in
        // onClick, so it reaches the default branch.
        view = Utils.findRequiredView(source, R.id.container_list_item, "method 'onClick'");
        containerListItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FavoriteRowViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The marker is cleared before the fields, so any later call to unbind fails at the null
        // check.
        this.target = null;

        // Dropping the view references stops the holder from keeping this row's views alive.
        target.favoritesThumbnail = null;
        target.favoritesFormat = null;
        target.favoritesTitle = null;
        target.favoritesAuthor = null;
        target.favoritesNotAvailable = null;
        target.favoritesLabelStatus = null;
        target.favoritesStatus = null;
        target.favoritesRequestLoan = null;
        target.favoritesHoldLoan = null;
        target.favoritesAlreadyOnLoan = null;
        target.favoritesAlreadyOnHold = null;
        target.favoritesForOnline = null;
        target.favoritesDelete = null;

        // Each anonymous listener captures the holder, so removing it breaks the view's link back
        // to the holder.
        thumbnailView.setOnClickListener(null);
        thumbnailView = null;
        requestLoanView.setOnClickListener(null);
        requestLoanView = null;
        holdLoanView.setOnClickListener(null);
        holdLoanView = null;
        alreadyOnLoanView.setOnClickListener(null);
        alreadyOnLoanView = null;
        alreadyOnHoldView.setOnClickListener(null);
        alreadyOnHoldView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        containerListItemView.setOnClickListener(null);
        containerListItemView = null;
    }
}
