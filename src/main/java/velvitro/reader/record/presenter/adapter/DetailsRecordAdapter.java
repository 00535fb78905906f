/*
 * Shows a list of SeriesData rows. setDetails copies the data into the adapter's own list.
 * onCreateViewHolder inflates a row holder that receives the RecordPresenter, and onBindViewHolder
 * fills the title, the series name and whether the description is clickable from the item at that
 * position. Each position reports itself as both view type and stable id, so holders are never
 * shared between positions. A tag on each row view skips refilling a row that already shows the
 * same object.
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

import velvitro.reader.record.model.network.dto.SeriesData;
import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.presenter.adapter.model.DetailsRecordRowViewHolder;

public class DetailsRecordAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. setDetails replaces its contents rather than the reference, so
     * later changes to the caller's list do not reach the adapter.
     */
    private final List<SeriesData> details = new ArrayList<>();
    private final RecordPresenter presenter;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDetailsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDetails((DetailsRecordRowViewHolder) holder, position);
    }

    public DetailsRecordAdapter(RecordPresenter presenter){

        this.presenter = presenter;
        setHasStableIds(true);
    }

    public DetailsRecordRowViewHolder createDetailsViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.record_details_item_layout, parent, false);

        return new DetailsRecordRowViewHolder(view, presenter);
    }

    public void bindDetails(DetailsRecordRowViewHolder holder, int position){
        if(details.size() > position) {
            SeriesData current = details.get(position);

            // This is a reference comparison: rebinding the same SeriesData instance leaves the
            // row untouched, while an equal but different instance refills it.
            if(holder.itemView.getTag() != current) {
                holder.itemView.setTag(current);

                holder.setTitle(current.getTitle());
                holder.setDescription(current.getSeriesName());
                holder.setDescriptionClickable(current.isSelected());
            }
        }
    }

    /**
     * This does not notify the adapter, so the RecyclerView shows the new rows only after a notify
     * call.
     */
    public void setDetails(List<SeriesData> details) {
        this.details.clear();
        this.details.addAll(details);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never recycles a holder into a
        // different position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
