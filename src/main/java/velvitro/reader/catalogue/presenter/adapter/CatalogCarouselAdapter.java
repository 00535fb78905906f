/*
 * Shows one carousel row per catalogue entry. setItems copies the entries and posts a full refresh
 * through the RecyclerView captured in onAttachedToRecyclerView, so it must be called only after
 * the adapter is attached. Each row's header title and inner carousel are chosen from the entry's
 * type. View type and stable id both equal the position, so a holder is only ever reused for the
 * same position.
 */
package velvitro.reader.catalogue.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.entry.CatalogueType;
import velvitro.reader.catalogue.presenter.CatalogPresenter;
import velvitro.reader.catalogue.presenter.adapter.model.CatalogCarouselRowViewHolder;
import velvitro.reader.utils.AppUtils;

public class CatalogCarouselAdapter extends RecyclerView.Adapter {

    private final List<CatalogueEntry> items = new ArrayList<>();
    private final CatalogPresenter presenter;
    /**
     * Set only in onAttachedToRecyclerView; setItems posts its refresh through it.
     */
    private RecyclerView recyclerView;

    public CatalogCarouselAdapter(CatalogPresenter presenter) {
        this.presenter = presenter;
        // Paired with getItemId returning the position.
        setHasStableIds(true);
    }

    public CatalogCarouselRowViewHolder createCarouselRow(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catalog_carousel_item_layout, parent, false);
        return new CatalogCarouselRowViewHolder(row, presenter);
    }

    public void bindCarouselRow(CatalogCarouselRowViewHolder holder, int position) {
        // A position beyond the current list binds nothing.
        if (items.size() > position) {
            CatalogueEntry item = items.get(position);

            // Only the last row gets a 16 dp bottom margin; this method never clears it.
            if (position == (getItemCount() - 1)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                lp.setMargins(0, 0, 0, AppUtils.dpToPx(16));
            }
            // Reference check: rebinding the same entry object skips the redraw, while new entry
            // objects from setItems redraw the row.
            if (holder.itemView.getTag() != item) {
                holder.itemView.setTag(item);
                String title = "";

                // Types are compared by their string form; only the three generic types show the
                // entry title, others pass an empty title to the header.
                if (item.getType().toString().equals(CatalogueType.GENERIC.toString())
                        || item.getType().toString().equals(CatalogueType.GENERIC_BY_SELECTION.toString())
                        || item.getType().toString().equals(CatalogueType.GENERIC_BY_LIST_SELECTION.toString())) {
                    title = item.getTitle();
                }
                holder.bindHeader(item.getType(), title);

                // List-selection entries show user-list covers; every other type shows record
                // covers.
                if (item.getType().toString().equals(CatalogueType.GENERIC_BY_LIST_SELECTION.toString())) {
                    holder.bindUserListCarousel(item.getUserLists());
                } else {
                    holder.bindRecordCarousel(item.getRecords());
                }
            }
        }
    }

    public void setItems(List<CatalogueEntry> items) {
        this.items.clear();
        this.items.addAll(items);
        // The notification runs later from the RecyclerView's message queue, not inside this call.
        recyclerView.post(this::notifyDataSetChanged);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so rows are never shared between positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return createCarouselRow(parent, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCarouselRow((CatalogCarouselRowViewHolder) holder, position);
    }
}
