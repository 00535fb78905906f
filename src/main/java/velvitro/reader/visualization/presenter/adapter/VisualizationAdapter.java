/*
 * Feeds visualization rows to a RecyclerView on top of SelectableAdapter. It inflates and binds
 * row holders, tags each row's root view with its Visualization, and answers the holder's
 * ItemActionListener calls by reading that tag and calling VisualizationPresenter. Deletion of a
 * selection arrives through onItemsDeleted and goes on to the presenter, which in turn calls
 * addItems and removeItem after network results. A single deleteVisibility value is shared by all
 * rows and applied on every bind.
 */
package velvitro.reader.visualization.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.adapter.SelectableAdapter;
import velvitro.reader.visualization.model.local.Visualization;
import velvitro.reader.visualization.model.network.dto.VisualizationItem;
import velvitro.reader.visualization.presenter.VisualizationContract.ItemActionListener;
import velvitro.reader.visualization.presenter.VisualizationPresenter;
import velvitro.reader.visualization.presenter.adapter.model.VisualizationRowViewHolder;

public class VisualizationAdapter extends SelectableAdapter implements ItemActionListener {

    private final VisualizationPresenter presenter;
    /**
     * Visibility of the per-row delete icon; it is applied to each row at bind time, so a change
     * shows on rows as they are rebound.
     */
    private int deleteVisibility = View.VISIBLE;

    public VisualizationAdapter(VisualizationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder here comes from createRowViewHolder, so the cast holds.
        bindRow((VisualizationRowViewHolder) holder, position);
    }

    public VisualizationRowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.visualization_list_item_layout, parent, false);
        return new VisualizationRowViewHolder(itemView, this);
    }

    public void bindRow(VisualizationRowViewHolder holder, int position) {
        if (getItem(position) != null) {
            Visualization visualization = (Visualization) getItem(position);
            // The tag is compared by reference, so a holder already showing this same
            // Visualization object skips rebinding its content and re-adding the long-click
            // listener.
            if (holder.itemView.getTag() != visualization) {
                holder.setThumbnail(visualization.getCover());
                holder.setTitle(visualization.getTitle());
                holder.setAuthor(visualization.getAuthor());
                // The BookFormat built from the icon id decides which format icon, if any, the
                // holder shows.
                holder.setFormat(new BookFormat(visualization.getIconId()));
                holder.setDate(visualization.getDate());
                // onItemOpen and confirmDelete read the row's Visualization back from this tag.
                holder.itemView.setTag(visualization);
                holder.itemView.setOnLongClickListener(v -> onRowLongClick(holder, v));
            }
            // Applied outside the tag check, so a changed delete visibility also reaches rows that
            // skip rebinding.
            holder.setDeleteVisibility(deleteVisibility);
        }
    }

    private boolean onRowLongClick(VisualizationRowViewHolder holder, View view) {
        // Sends a long press down the same onItemLongClick path as a thumbnail tap, with the
        // plural resource as the int argument, and returning false leaves the long click
        // unconsumed.
        onItemLongClick(holder.itemView, R.plurals.STRING_PLURAL_TITLE);
        return false;
    }

    /**
     * Synchronized, so concurrent page deliveries cannot interleave their updates of this
     * adapter's items.
     */
    public synchronized void addItems(int offset, List<Visualization> visualizationList) {
        updateItems(offset, visualizationList);
    }

    @Override
    public void onItemOpen(View view) {
        this.presenter.openItem((Visualization) view.getTag());
    }

    @Override
    protected void onItemsDeleted(List listSelectedItems) {
        // Copies the selection without its null entries before handing it to the presenter, which
        // then shows the delete-all confirmation.
        List<Visualization> selectedItems = new ArrayList<>();
        for (Visualization item : (List<Visualization>) listSelectedItems) {
            if (item != null) {
                selectedItems.add(item);
            }
        }
        presenter.setSelectedItems(selectedItems);
    }

    @Override
    protected void setDeleteVisibility(int visibility) {
        // Only stores the value; rows pick it up in bindRow.
        deleteVisibility = visibility;
    }

    public void removeItem(VisualizationItem item) {
        // Compares the returned item's id against each row's visualization id, ignoring case, and
        // removes matching rows by position.
        for (int i = 0; i < getItemCount(); i++) {
            Visualization visualization = (Visualization) getItem(i);
            if (item.getId().equalsIgnoreCase(visualization.getVisualizationId())) {
                removeItem(i);
            }
        }
    }

    @Override
    public void confirmDelete(View view) {
        // Reads the Visualization tagged in bindRow, so the row must have been bound first.
        Visualization visualization = (Visualization) view.getTag();
        presenter.confirmDelete(visualization.getVisualizationId());
    }

    @Override
    protected void onItemsAnnotated(List items) {

    }
}
