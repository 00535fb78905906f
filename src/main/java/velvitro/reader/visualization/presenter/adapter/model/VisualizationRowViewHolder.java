/*
 * Holds one visualization row's views and turns taps into ItemActionListener calls. ButterKnife
 * injects the views in the constructor, which must happen before any setter runs; the adapter then
 * fills in title, author, cover, format icon and date, and sets the delete icon's visibility.
 * Selection state lives on the thumbnail, which the select and deselect overrides drive and
 * isItemSelected reads. Every click hands the listener the row's root view rather than the tapped
 * child, because the adapter keeps the row's Visualization as that view's tag.
 */
package velvitro.reader.visualization.presenter.adapter.model;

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
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.holder.BaseViewHolder;
import velvitro.reader.utils.widgets.SelectableImageView;
import velvitro.reader.visualization.presenter.VisualizationContract.ItemActionListener;

public class VisualizationRowViewHolder extends BaseViewHolder {

    @BindView(R.id.visualization_thumbnail)
    SelectableImageView visualizationThumbnail;
    @BindView(R.id.visualization_title)
    TextView visualizationTitle;
    @BindView(R.id.visualization_author)
    TextView visualizationAuthor;
    @BindView(R.id.visualization_label_status)
    TextView visualizationLabelStatus;
    @BindView(R.id.visualization_date)
    TextView visualizationDate;
    @BindView(R.id.container_list_item)
    ConstraintLayout containerListItem;
    @BindView(R.id.visualization_format)
    AppCompatImageView visualizationFormat;
    @BindView(R.id.visualization_delete)
    AppCompatImageView imDelete;

    private final ItemActionListener listener;
    private SimpleDateFormat dateFormat;

    public VisualizationRowViewHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        // ButterKnife.bind finds VisualizationRowViewHolder_ViewBinding for this class and runs
        // it, which fills the @BindView fields and attaches the click handlers.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        // The shared app date format is read once per holder and reused for every setDate call.
        this.dateFormat = App.getDateFormat();
    }

    public void setThumbnail(String thumbnail) {
        // An empty cover URL shows the built-in placeholder drawable instead of loading an image.
        if (thumbnail.isEmpty()) {
            visualizationThumbnail.setSelectableImageResource(R.drawable.acsm_thumbnail);
        } else {
            visualizationThumbnail.setSelectableImage(thumbnail);
        }
    }

    public void setTitle(String title) {
        // The visible title goes through AppUtils.stripTrailingBracket, while the content
        // description below keeps the unmodified title.
        visualizationTitle.setText(AppUtils.stripTrailingBracket(title));
        visualizationThumbnail.setContentDescription(title);
    }

    public void setAuthor(String author) {
        visualizationAuthor.setText(AppUtils.stripTrailingBracket(author));
    }

    /**
     * A timestamp of zero or less clears the date text.
     */
    public void setDate(long date) {
        if (date > 0) {
            // The value is read as milliseconds since the epoch, as java.util.Date expects.
            visualizationDate.setText(dateFormat.format(new Date(date)));
        } else {
            visualizationDate.setText("");
        }
    }

    public void setFormat(BookFormat format) {
        // A positive resource id shows that icon; otherwise the icon becomes INVISIBLE, which
        // keeps its layout space so neighbouring views do not shift.
        if (format.getIconResId() > 0) {
            visualizationFormat.setVisibility(View.VISIBLE);
            visualizationFormat.setImageResource(format.getIconResId());
        } else {
            visualizationFormat.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showSelectable() {
        visualizationThumbnail.showPreSelectable();
    }

    @Override
    public void select() {
        visualizationThumbnail.showSelected();
    }

    @Override
    public void deselect() {
        // Deselecting returns the thumbnail to the same pre-selectable look that showSelectable
        // sets.
        visualizationThumbnail.showPreSelectable();
    }

    @Override
    public void hideSelectable() {
        visualizationThumbnail.hideCircles();
    }

    public void setDeleteVisibility(int visibility) {
        imDelete.setVisibility(visibility);
    }

    @Override
    public boolean isItemSelected() {
        // Selection is read from the thumbnail view's own selected state.
        return visualizationThumbnail.isSelected();
    }

    @OnClick({R.id.visualization_thumbnail, R.id.container_list_item, R.id.visualization_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.visualization_delete:
                listener.confirmDelete(itemView);
                break;
            case R.id.visualization_thumbnail:
                // Tapping the thumbnail follows the long-press path, the same one the adapter
                // wires up for long clicks on the row.
                listener.onItemLongClick(itemView, R.plurals.STRING_PLURAL_TITLE);
                break;
            default:
                // Any other bound view, which here is the container, counts as an ordinary item
                // click.
                listener.onItemClick(itemView, R.plurals.STRING_PLURAL_TITLE);
                break;
        }
    }
}
