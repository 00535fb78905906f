/*
 * Binds one hold to a list row and sends the row's taps to the adapter owned by the shared
 * HoldsPresenter. The bind methods each fill one part of the row: title, author, status, dates,
 * format and thumbnail. bindFormat stores whether the format is physical, and bindStatus reads
 * that flag to decide whether the loan button shows. So bindFormat must run before bindStatus, or
 * a reused holder decides with the previous hold's format. Selection state lives in the thumbnail
 * widget, which the select, deselect and query overrides drive and read.
 */
package velvitro.reader.holds.presenter.adapter.model;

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
import velvitro.reader.holds.model.status.HoldStatus;
import velvitro.reader.holds.presenter.HoldsPresenter;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.holder.BaseViewHolder;
import velvitro.reader.utils.widgets.SelectableImageView;

public class HoldRowViewHolder extends BaseViewHolder {

    @BindView(R.id.hold_title)
    TextView holdTitle;

    @BindView(R.id.hold_author)
    TextView holdAuthor;

    @BindView(R.id.hold_status)
    TextView holdStatus;

    @BindView(R.id.hold_request)
    TextView holdRequest;

    @BindView(R.id.hold_notify)
    TextView holdNotify;

    @BindView(R.id.hold_available_until)
    TextView holdAvailableUntil;

    @BindView(R.id.hold_format)
    AppCompatImageView holdFormat;

    @BindView(R.id.hold_icon_status)
    AppCompatImageView holdIconStatus;

    @BindView(R.id.hold_request_loan)
    AppCompatButton holdLoanButton;

    @BindView(R.id.hold_delete)
    AppCompatImageView holdDelete;

    @BindView(R.id.hold_thumbnail)
    SelectableImageView holdThumbnail;

    /**
     * Shared pattern from App.getDateFormat, used by all three date binders. Each takes epoch
     * milliseconds, as java.util.Date expects.
     */
    private SimpleDateFormat dateFormat;
    private HoldsPresenter presenter;
    /**
     * Set only through setPhysicalFormat, which bindFormat calls. Read when bindStatus updates the
     * loan button.
     */
    private boolean physicalFormat = false;

    public HoldRowViewHolder(View rowView, HoldsPresenter presenter) {
        super(rowView);
        this.presenter = presenter;

        // Binding must happen before any view field is used; hideCircles on the next line would
        // otherwise hit a null thumbnail.
        ButterKnife.bind(this, rowView);

        dateFormat = App.getDateFormat();
        holdThumbnail.hideCircles();
    }

    public void bindTitle(String title) {
        holdTitle.setText(AppUtils.stripTrailingBracket(title));
        holdThumbnail.setContentDescription(title);
    }

    public void bindAuthor(String author) {
        holdAuthor.setText(AppUtils.stripTrailingBracket(author));
    }

    public void bindStatus(HoldStatus holdStatus) {
        // The icon's accessibility text is the enum's toString, while the visible label comes from
        // the status's string resource.
        holdIconStatus.setContentDescription(holdStatus.toString());
        this.holdStatus.setText(holdStatus.getStringRes());

        updateStatusIcon(holdStatus);
        updateLoanButton(holdStatus);
    }

    private void updateLoanButton(HoldStatus holdStatus) {

        // Shown only for INFORMED holds in a non-physical format. For example, INFORMED with a
        // physical format, or WAITING with any format, gives INVISIBLE on tablets, which keeps the
        // button's space in the layout, and GONE on phones, which lets the row collapse.
        holdLoanButton.setVisibility(holdStatus == HoldStatus.INFORMED && !isPhysicalFormat() ?
                View.VISIBLE : AppUtils.isTablet() ? View.INVISIBLE : View.GONE);
    }

    private void updateStatusIcon(HoldStatus holdStatus) {
        switch (holdStatus) {

            case WAITING:
                this.holdIconStatus.setBackgroundResource(R.drawable.circle_color_waiting);
                break;
            case INFORMED:
                this.holdIconStatus.setBackgroundResource(R.drawable.circle_color_green);
                break;
            case EXPIRED:
                this.holdIconStatus.setBackgroundResource(R.drawable.circle_color_grey);
                break;
            // Statuses without their own colour clear the background, so a reused row doesn't keep
            // the previous hold's circle.
            default:
                this.holdIconStatus.setBackground(null);
                break;
        }
    }

    public void bindRequestDate(long holdRequest) {
        // Values of zero or below clear the text.
        if (holdRequest > 0)
            this.holdRequest.setText(dateFormat.format(new Date(holdRequest)));
        else
            this.holdRequest.setText("");
    }


    /**
     * Same rule as the request date: a value of zero or below leaves the field blank rather than
     * showing the epoch.
     */
    public void bindAvailableUntil(long holdAvailableUntil) {
        if (holdAvailableUntil > 0)
            this.holdAvailableUntil.setText(dateFormat.format(new Date(holdAvailableUntil)));
        else
            this.holdAvailableUntil.setText("");
    }

    public void bindNotifyDate(long holdNotify) {
        if (holdNotify > 0)
            this.holdNotify.setText(dateFormat.format(new Date(holdNotify)));
        else
            this.holdNotify.setText("");
    }

    public void bindFormat(BookFormat format) {
        // A format whose icon id is zero or below has no icon. The view is made INVISIBLE rather
        // than GONE, so the row keeps its alignment.
        if (format.getIconResId() > 0) {
            holdFormat.setVisibility(View.VISIBLE);
            holdFormat.setImageResource(format.getIconResId());
        } else {
            holdFormat.setVisibility(View.INVISIBLE);
        }
        holdFormat.setContentDescription(format.getDisplayLabel());

        // Physical formats hide the loan button in updateLoanButton.
        setPhysicalFormat(format.isPhysical());
    }

    /**
     * Expects a non-null string; an empty one falls back to the bundled default thumbnail
     * drawable.
     */
    public void bindThumbnail(String thumbnail) {
        if (thumbnail.isEmpty()) {
            holdThumbnail.setSelectableImageResource(R.drawable.acsm_thumbnail);
        } else {
            holdThumbnail.setSelectableImage(thumbnail);
        }
    }

    @Override
    public void showSelectable() {
        holdThumbnail.showPreSelectable();
    }

    /**
     * Selected and pre-selectable are two looks of the thumbnail's selection circles. Deselecting
     * returns to the same look as showSelectable.
     */
    @Override
    public void select() {
        holdThumbnail.showSelected();
    }

    @Override
    public void deselect() {
        holdThumbnail.showPreSelectable();
    }

    @Override
    public void hideSelectable() {
        holdThumbnail.hideCircles();
    }

    public void setDeleteVisibility(int visibility) {
        holdDelete.setVisibility(visibility);
    }

    /**
     * Selection is read back from the thumbnail view, so it holds only the state last set on this
     * reused row.
     */
    @Override
    public boolean isItemSelected() {
        return holdThumbnail.isSelected();
    }

    @OnClick({R.id.container_list_item, R.id.hold_thumbnail, R.id.hold_request_loan, R.id.hold_delete})
    public void onClick(View view) {
        // Tapping the thumbnail goes to the adapter's long-click path, which handles selection.
        // The container and any other id get a normal item click. The adapter receives the whole
        // row view, except for the borrow action, which gets this holder.
        switch (view.getId()) {

            case R.id.hold_thumbnail:
                presenter.getAdapter().onItemLongClick(this.itemView, R.plurals.STRING_PLURAL_TITLE);
                break;

            case R.id.hold_delete:
                presenter.getAdapter().confirmDelete(this.itemView);
                break;

            case R.id.hold_request_loan:
                presenter.getAdapter().onBorrowClick(this);
                break;

            case R.id.container_list_item:
            default:
                presenter.getAdapter().onItemClick(this.itemView, R.plurals.STRING_PLURAL_TITLE);
                break;
        }
    }

    public boolean isPhysicalFormat() {
        return physicalFormat;
    }

    public void setPhysicalFormat(boolean physicalFormat) {
        this.physicalFormat = physicalFormat;
    }
}
