/*
 * Stacks one carousel row per RecordGroup. Each row shows the group's title and hands the group's
 * items to its own holder, which receives the RecordPresenter. addCarousel appends groups one at a
 * time without notifying the RecyclerView, so new rows appear only after a notify call.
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

import velvitro.reader.record.model.entity.RecordGroup;
import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.presenter.adapter.model.carousel.TypeCarouselRowViewHolder;

public class TypeCarouselAdapter extends RecyclerView.Adapter {

    /**
     * Groups are kept in insertion order; duplicates are allowed and each becomes its own row.
     */
    private List<RecordGroup> carousels = new ArrayList<>();
    private final RecordPresenter presenter;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCarouselViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCarousel((TypeCarouselRowViewHolder) holder, position);
    }

    public TypeCarouselAdapter(RecordPresenter presenter){
        this.presenter = presenter;
        setHasStableIds(true);
    }

    public TypeCarouselRowViewHolder createCarouselViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catalog_carousel_item_layout, parent, false);
        return new TypeCarouselRowViewHolder(view, presenter);
    }

    public void bindCarousel(TypeCarouselRowViewHolder holder, int position){
        if(carousels.size() > position) {
            RecordGroup current = carousels.get(position);

            // Reference check: if the same RecordGroup instance is already bound to this row, the
            // row is not refilled and its nested records are not reset.
            if(holder.itemView.getTag() != current) {
                holder.itemView.setTag(current);

                holder.setRecordTitle(current.getTitle());
                holder.setRecords(current.getItems());
            }
        }
    }

    public void addCarousel(RecordGroup carousel) {
        carousels.add(carousel);
    }

    @Override
    public int getItemCount() {
        return carousels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids equal positions; since groups are only appended here, an existing row keeps
        // its id.
        return position;
    }
}
