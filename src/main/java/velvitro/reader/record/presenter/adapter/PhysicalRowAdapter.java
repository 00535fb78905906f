/*
 * Lists a record's physical holdings, one row per HoldItem, showing library name, hold status and
 * availability text. A tap on a row reports its record id to the RecordInfoView. setPhysicalItems
 * copies the items, and setMaxItems can cap how many rows appear. A reference tag on each row view
 * stops rebinding a row that already shows the same item.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.presenter.adapter.model.PhysicalRowViewHolder;
import velvitro.reader.record.view.RecordInfoView;

public class PhysicalRowAdapter extends RecyclerView.Adapter {

    private RecordInfoView listener;
    private List<RecordInfo.HoldItem> physicalItems = new ArrayList<>();
    /**
     * -1 means no cap. getItemCount applies the cap only when it is positive and below the list
     * size: 10 items with max 3 show 3 rows, while max 0 shows all 10.
     */
    private int maxItems = -1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPhysicalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPhysical((PhysicalRowViewHolder) holder, position);
    }

    public PhysicalRowAdapter(RecordInfoView listener){
        this.listener = listener;
        setHasStableIds(true);
    }

    public void setMaxItems(int max){
        this.maxItems = max;
    }

    public PhysicalRowViewHolder createPhysicalViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.physical_list_item_layout, parent, false);
        return new PhysicalRowViewHolder(view);
    }

    public void bindPhysical(PhysicalRowViewHolder holder, int position){
        if(physicalItems.size() > position) {
            RecordInfo.HoldItem current = physicalItems.get(position);

            if(holder.itemView.getTag() != current) {
                holder.itemView.setTag(current);

                holder.setLibraryName(current.getLibraryName());
                holder.setStatus(current.getHoldInfo());

                // Tapping a row passes its record id to showPhysicalItemInfo on the view.
                holder.itemView.setOnClickListener(view -> onItemClick(current, view));

                // The label comes from the string resource the availability gives, with its
                // {fecha} placeholder replaced by the return date.
                holder.setAvailabilityText(App.getStringResource(current.getAvailability().getLabelRes())
                        .replace("{fecha}", current.getReturnDate()));
            }
        }
    }

    private void onItemClick(RecordInfo.HoldItem current, View view){
        listener.showPhysicalItemInfo(current.getRecordId());
    }

    /**
     * Copies into the adapter's own list without notifying the RecyclerView.
     */
    public void setPhysicalItems(List<RecordInfo.HoldItem> physicalItems) {
        this.physicalItems.clear();
        this.physicalItems.addAll(physicalItems);
    }

    @Override
    public int getItemCount() {
        if(maxItems > 0 && physicalItems.size() > maxItems)
            return maxItems;
        return physicalItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never recycled between positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
