/*
 * Renders one favorite as a list row and routes taps on its parts to the presenter or to the
 * presenter's adapter. The bind methods fill the title, author, date, thumbnail and format icon,
 * while the show and hide methods choose which action button is visible. On tablets the
 * request-loan button is hidden as INVISIBLE, so it keeps its space, and on phones it is hidden as
 * GONE. Selection state is held by the thumbnail widget, and the selection overrides drive it.
 * Clicks read the row's Favorite from the itemView tag, so that tag must be set before a click can
 * act on the right record.
 */
package velvitro.reader.favorites.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.presenter.FavoritesPresenter;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.holder.BaseViewHolder;
import velvitro.reader.utils.widgets.SelectableImageView;

public class FavoriteRowViewHolder extends BaseViewHolder {

    /**
     * Handles borrow, details, hold and item actions, and supplies the adapter that handles
     * selection, row clicks and delete confirmation.
     */
    private final FavoritesPresenter presenter;

    @BindView(R.id.favorites_title)
    TextView favoritesTitle;

    @BindView(R.id.favorites_author)
    TextView favoritesAuthor;

    @BindView(R.id.favorites_label_not_available)
    TextView favoritesNotAvailable;

    @BindView(R.id.favorites_label_status)
    TextView favoritesLabelStatus;

    @BindView(R.id.favorites_status)
    TextView favoritesStatus;

    @BindView(R.id.favorites_request_loan)
    AppCompatButton favoritesRequestLoan;

    @BindView(R.id.favorites_hold_loan)
    AppCompatButton favoritesHoldLoan;

    @BindView(R.id.favorites_already_on_hold)
    AppCompatButton favoritesAlreadyOnHold;

    @BindView(R.id.favorites_already_on_loan)
    AppCompatButton favoritesAlreadyOnLoan;

    @BindView(R.id.favorites_already_for_online)
    AppCompatButton favoritesForOnline;

    @BindView(R.id.favorites_format)
    AppCompatImageView favoritesFormat;

    @BindView(R.id.favorites_thumbnail)
    SelectableImageView favoritesThumbnail;

    @BindView(R.id.favorites_delete)
    AppCompatImageView favoritesDelete;

    /**
     * Read from App once, at construction, and used only by bindDate.
     */
    private SimpleDateFormat dateFormat;

    public FavoriteRowViewHolder(View itemView, FavoritesPresenter presenter) {
        super(itemView);

        this.presenter = presenter;
        // Fills every @BindView field and attaches the click listeners that call onClick. It must
        // run before any field is used, including the thumbnail call just below.
        ButterKnife.bind(this, itemView);

        dateFormat = App.getDateFormat();
        // Rows start with the selection circles hidden until showSelectable is called.
        favoritesThumbnail.hideCircles();
    }

    public void bindTitle(String title) {
        // Only the visible text is trimmed by stripTrailingBracket; the thumbnail's content
        // description gets the raw title.
        favoritesTitle.setText(AppUtils.stripTrailingBracket(title));
        favoritesThumbnail.setContentDescription(title);
    }

    public void bindAuthor(String author) {
        favoritesAuthor.setText(AppUtils.stripTrailingBracket(author));
    }

    public void bindDate(long date) {
        // The value is taken as milliseconds since the epoch, which is what Date(long) expects.
        favoritesStatus.setText(dateFormat.format(new Date(date)));
    }

    public void bindThumbnail(String thumbnail) {
        favoritesThumbnail.setSelectableImage(thumbnail);
    }

    public void bindFormat(BookFormat bookFormat) {
        // An icon resource id above zero is shown. Zero or a negative id hides the icon as
        // INVISIBLE, so it keeps its space. The content description is set in both cases.
        if (bookFormat.getIconResId() > 0) {
            favoritesFormat.setVisibility(View.VISIBLE);
            favoritesFormat.setImageResource(bookFormat.getIconResId());
        } else {
            favoritesFormat.setVisibility(View.INVISIBLE);
        }
        favoritesFormat.setContentDescription(bookFormat.getDisplayLabel());
    }

    public void setAvailable(boolean available) {
        // When available is true, only the label is hidden and the buttons are left as they were,
        // so a show method must pick the action. When it is false, all action buttons are hidden.
        favoritesNotAvailable.setVisibility(available ? View.GONE : View.VISIBLE);

        if (!available) {
            updateRequestLoanVisibility();
            favoritesHoldLoan.setVisibility(View.GONE);
            favoritesAlreadyOnLoan.setVisibility(View.GONE);
            favoritesAlreadyOnHold.setVisibility(View.GONE);
            favoritesForOnline.setVisibility(View.GONE);
        }
    }

    /**
     * The only method that makes the request-loan button VISIBLE; the other show methods hide it.
     */
    public void showRequestLoan() {
        favoritesRequestLoan.setVisibility(View.VISIBLE);
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    public void showAlreadyOnLoan() {
        updateRequestLoanVisibility();
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.VISIBLE);
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    public void showHoldLoan() {
        updateRequestLoanVisibility();
        favoritesHoldLoan.setVisibility(View.VISIBLE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    /**
     * Unlike the other hide paths, this sets the request-loan button to GONE even on tablets.
     */
    public void hideActions() {
        favoritesRequestLoan.setVisibility(View.GONE);
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    /**
     * Leaves the already-on-hold button as the only visible action.
     */
    public void showAlreadyOnHold() {
        favoritesAlreadyOnHold.setVisibility(View.VISIBLE);
        updateRequestLoanVisibility();
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    /**
     * Ends with all five actions hidden, the same button state as setAvailable(false).
     */
    public void hideAlreadyOnHold() {
        favoritesAlreadyOnHold.setVisibility(View.GONE);
        updateRequestLoanVisibility();
        favoritesHoldLoan.setVisibility(View.GONE);
        favoritesAlreadyOnLoan.setVisibility(View.GONE);
        favoritesForOnline.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the button's space in the row; GONE removes it from the layout.
     */
    private void updateRequestLoanVisibility() {
        favoritesRequestLoan.setVisibility(AppUtils.isTablet() ? View.INVISIBLE : View.GONE);
    }

    /**
     * Both showSelectable and deselect put the thumbnail in its pre-selectable state. Only
     * hideSelectable removes the circles.
     */
    @Override
    public void showSelectable() {
        favoritesThumbnail.showPreSelectable();
    }

    @Override
    public void select() {
        favoritesThumbnail.showSelected();
    }

    @Override
    public void deselect() {
        favoritesThumbnail.showPreSelectable();
    }

    @Override
    public void hideSelectable() {
        favoritesThumbnail.hideCircles();
    }

    /**
     * Takes an Android View visibility constant, such as View.VISIBLE or View.GONE.
     */
    public void setDeleteVisibility(int visibility) {
        favoritesDelete.setVisibility(visibility);
    }

    @Override
    public boolean isItemSelected() {
        // Selection is read back from the thumbnail; the holder keeps no flag of its own.
        return favoritesThumbnail.isSelected();
    }

    /**
     * Dispatches on the clicked view's id. Any id without a case, such as the row container, goes
     * to the adapter's item click.
     */
    @OnClick({R.id.favorites_thumbnail, R.id.favorites_request_loan, R.id.favorites_hold_loan, R.id.favorites_already_on_loan, R.id.favorites_already_on_hold, R.id.favorites_delete, R.id.container_list_item})
    public void onClick(View view) {
        final int id = view.getId();
        // The tag must hold a Favorite, or the cast throws ClassCastException. If no tag was set,
        // null is passed on to the presenter.
        Favorite favorite = (Favorite) itemView.getTag();
        switch (id) {
            case R.id.favorites_request_loan:
                presenter.borrowFavorite(favorite);
                break;
            case R.id.favorites_already_on_loan:
                presenter.showDetails(favorite);
                break;
            case R.id.favorites_hold_loan:
            // Both hold buttons place a hold.
            case R.id.favorites_already_on_hold:
                presenter.placeHold(favorite);
                break;
            case R.id.favorites_already_for_online:
                presenter.onItemClicked(favorite);
                break;
            case R.id.favorites_delete:
                // The row's record id is kept for the delete dialog. The selection is cleared only
                // when this row's thumbnail was selected.
                presenter.getAdapter().confirmDelete(itemView);
                // Checked after confirmDelete, so the selection is cleared only when the deleted
                // row was one of the selected rows.
                if (favoritesThumbnail.isSelected()) {
                    presenter.getAdapter().clearSelection();
                }
                break;
            case R.id.favorites_thumbnail:
                // A plain tap on the thumbnail takes the adapter's long-click path. The same
                // plural resource is passed as on a row tap.
                presenter.getAdapter().onItemLongClick(itemView, R.plurals.STRING_PLURAL_TITLE);
                break;
            default:
                presenter.getAdapter().onItemClick(itemView, R.plurals.STRING_PLURAL_TITLE);
                break;

        }
    }
}
