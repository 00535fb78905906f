/*
 * Fills a carousel of record covers, where each RecordBrief row shows its cover, title and
 * resource-type icon. Every cover gets the same width, computed once from the screen width in the
 * constructor. The first and last rows get an extra 12 dp margin at their start and end. Holders
 * receive the RecordPresenter, and a reference tag skips refilling a row that already shows the
 * same record.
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
import velvitro.reader.record.model.network.dto.RecordBrief;
import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.presenter.adapter.model.carousel.RecordRowViewHolder;
import velvitro.reader.utils.AppUtils;

public class RecordRowAdapter extends RecyclerView.Adapter {

    private float itemWidth;

    private List<RecordBrief> records = new ArrayList<>();
    private final RecordPresenter presenter;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRecord((RecordRowViewHolder) holder, position);
    }

    public RecordRowAdapter(RecordPresenter presenter){
        this.presenter = presenter;
        setHasStableIds(true);


        // Fit the given number of covers plus half of the next one on screen
        float davity = AppUtils.isTablet() ? 6 : 3;
        // Example: a 1080 px wide phone screen gives 1080 / 3.5 ≈ 308.6 px per cover; a tablet
        // divides by 6.5.
        itemWidth = (float) (App.getScreenWidth() / ((int)davity + 0.5));
    }

    public RecordRowViewHolder createRecordViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catalog_details_item_layout, parent, false);
        return new RecordRowViewHolder(view, presenter);
    }

    public void bindRecord(RecordRowViewHolder holder, int position){
        if(records.size() > position) {
            RecordBrief current = records.get(position);

            // Margins are set on every bind, outside the tag check. With a single record only the
            // start margin is set, because position 0 is matched first.
            if(position == 0){
                ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams()).setMarginStart(AppUtils.dpToPx(12));
            }else if(position == getItemCount() - 1){
                ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams()).setMarginEnd(AppUtils.dpToPx(12));
            }
            if(holder.itemView.getTag() != current) {
                holder.itemView.setTag(current);

                holder.setCover(current.getCoverImageUrl());
                holder.setTitle(current.getTitle());
                holder.setIcon(current.getLibraryResourceType());
                holder.setCoverWidth(itemWidth);
            }
        }
    }

    /**
     * Copies into the adapter's own list without notifying the RecyclerView.
     */
    public void setRecords(List<RecordBrief> records) {
        this.records.clear();
        this.records.addAll(records);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type and stable id, so a holder given an edge margin is only
        // rebound at that same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
