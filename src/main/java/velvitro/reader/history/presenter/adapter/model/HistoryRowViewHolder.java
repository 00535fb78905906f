/*
 * Holds one history row's views, bound by ButterKnife, and formats an entry's cover, title,
 * author, dates and format icon into them. Selection state lives in the thumbnail view. The base
 * holder's selection hooks map onto its circle states, and isItemSelected reads that state back.
 * Clicks go through the presenter's shared adapter. The options icon asks for a single-item
 * delete, the thumbnail acts like a long press, and the rest of the row acts as an ordinary item
 * click.
 */
package velvitro.reader.history.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.history.presenter.HistoryPresenter;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.holder.BaseViewHolder;
import velvitro.reader.utils.widgets.SelectableImageView;

public class HistoryRowViewHolder extends BaseViewHolder {

    @BindView(R.id.container_list_item)
    ConstraintLayout containerListItem;
    @BindView(R.id.history_thumbnail)
    SelectableImageView historyThumbnail;
    @BindView(R.id.history_format)
    AppCompatImageView historyFormat;
    @BindView(R.id.history_title)
    TextView historyTitle;
    @BindView(R.id.history_author)
    TextView historyAuthor;
    @BindView(R.id.history_label_status)
    TextView historyLabelStatus;
    @BindView(R.id.history_start)
    TextView historyStart;
    @BindView(R.id.history_label_request)
    TextView historyLabelRequest;
    @BindView(R.id.history_end)
    TextView historyEnd;
    @BindView(R.id.history_options)
    AppCompatImageView visibilityDelete;

    /**
     * The shared app date format, fetched once per holder and used for both time fields.
     */
    private SimpleDateFormat dateFormat;
    private HistoryPresenter presenter;

    public HistoryRowViewHolder(View itemView, HistoryPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        dateFormat = App.getDateFormat();
        this.presenter = presenter;
    }

    public void setThumbnail(String cover) {
        // cover.isEmpty() throws on null, so callers must pass an empty string rather than null.
        // An empty cover shows the bundled thumbnail.
        if (cover.isEmpty()) {
            historyThumbnail.setSelectableImageResource(R.drawable.acsm_thumbnail);
        } else {
            historyThumbnail.setSelectableImage(cover);
        }
    }

    public void setTitle(String title) {
        historyTitle.setText(AppUtils.stripTrailingBracket(title));
        // The unstripped title also serves as the thumbnail's accessibility description.
        historyThumbnail.setContentDescription(title);
    }

    public void setAuthor(String author) {
        historyAuthor.setText(AppUtils.stripTrailingBracket(author));
    }

    public void setStartTime(long startTime) {
        // Zero or negative times clear the text view.
        if(startTime > 0) {
            // The value is read as epoch milliseconds.
            historyStart.setText(dateFormat.format(new Date(startTime)));
        } else {
            historyStart.setText("");
        }
    }

    public void setEndTime(long endTime) {
        // Same rule as the start time: only positive values are formatted. For example, 0 leaves
        // the view empty.
        if(endTime > 0) {
            historyEnd.setText(dateFormat.format(new Date(endTime)));
        } else {
            historyEnd.setText("");
        }
    }

    public void setFormat(BookFormat format) {
        // An icon id of 0 or less means there is no icon. The view turns INVISIBLE, which keeps
        // its space in the layout, and the content description is still set below.
        if (format.getIconResId() > 0) {
            historyFormat.setVisibility(View.VISIBLE);
            historyFormat.setImageResource(format.getIconResId());

        } else {
            historyFormat.setVisibility(View.INVISIBLE);

        }
        historyFormat.setContentDescription(format.getDisplayLabel());
    }

    @Override
    public void showSelectable() {
        historyThumbnail.showPreSelectable();
    }

    @Override
    public void select() {
        historyThumbnail.showSelected();
    }

    @Override
    public void deselect() {
        historyThumbnail.showPreSelectable();
    }

    @Override
    public void hideSelectable() {
        historyThumbnail.hideCircles();
    }

    public void setDeleteVisibility(int visibility) {
        // Applies the value the adapter hands down, for example View.VISIBLE or View.GONE.
        visibilityDelete.setVisibility(visibility);
    }

    @Override
    public boolean isItemSelected() {
        // The holder keeps no flag of its own; selection is read from the thumbnail's state.
        return historyThumbnail.isSelected();
    }

    @OnClick({R.id.history_thumbnail, R.id.container_list_item, R.id.history_options })
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.history_options) {
            // The whole row view is passed so the adapter can read the entry from its tag. If this
            // row's thumbnail is selected, clearSelection runs afterwards.
            presenter.getAdapter().confirmDelete(itemView);
            if(historyThumbnail.isSelected()){
                presenter.getAdapter().clearSelection();
            }
        } else if (id == R.id.history_thumbnail) {
            // Tapping the thumbnail takes the long-press path, which drives selection.
            presenter.getAdapter().onItemLongClick(itemView, R.plurals.STRING_PLURAL_TITLE);
        } else {
            // Any other bound click, which here is the container, goes to the adapter's ordinary
            // item-click handling.
            presenter.getAdapter().onItemClick(itemView, R.plurals.STRING_PLURAL_TITLE);
        }
    }
}
