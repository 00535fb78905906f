/*
 * Shows the records of one carousel row as a horizontal list. setItems copies the record details
 * and posts a full refresh through the RecyclerView captured when attached, so it must be called
 * only after attachment. Each bind wraps the detail in a new Record, sets title and cover, picks a
 * format badge and applies a cover width that the constructor computes once from the screen width.
 * Payload binds fall back to the full bind.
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

import velvitro.reader.base.view.App;
import velvitro.reader.catalogue.presenter.CatalogPresenter;
import velvitro.reader.catalogue.presenter.adapter.model.CatalogRecordRowViewHolder;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.utils.AppUtils;

public class CatalogRecordAdapter extends RecyclerView.Adapter {

    private final CatalogPresenter presenter;
    private final List<RecordDetail> records = new ArrayList<>();
    private RecyclerView recyclerView;
    private float itemWidth;

    public CatalogRecordAdapter(CatalogPresenter presenter) {
        this.presenter = presenter;
        setHasStableIds(true);
        final float itemPortraitMargin = 9.0f;
        float nCols = AppUtils.isTablet() ? 7 : 4;
        // Screen width minus one margin per column, split across 7 columns on tablets or 4
        // otherwise. Example: phone, 1080 px wide, 9 dp converting to 27 px gives (1080 - 108) / 4
        // = 243 px.
        itemWidth = (App.getScreenWidth() - (nCols * AppUtils.dpToPixels(itemPortraitMargin))) / nCols;
        // textOffset is 25, so the width grows by 25%: 243 px becomes 303.75 px.
        float textOffset = 50 * 0.5f;
        itemWidth += itemWidth * textOffset / 100;
    }

    public CatalogRecordRowViewHolder createRecordRow(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catalog_details_item_layout, parent, false);
        return new CatalogRecordRowViewHolder(row, presenter);
    }

    public void bindRecordRow(CatalogRecordRowViewHolder recordRowViewHolder, int position) {
        if (records.size() > position) {
            // A fresh Record is created on each bind, so the tag check below never matches and the
            // row is always redrawn.
            Record item = new Record(records.get(position));

            // First item gets a 4 dp start margin and the last a 14 dp end margin; with a single
            // item only the start margin applies, because of the else-if.
            if (position == 0) {
                RecyclerView.LayoutParams lp =
                        (RecyclerView.LayoutParams) recordRowViewHolder.itemView.getLayoutParams();
                lp.setMarginStart(AppUtils.dpToPx(4));
            } else if (position == (getItemCount() - 1)) {
                RecyclerView.LayoutParams lp =
                        (RecyclerView.LayoutParams) recordRowViewHolder.itemView.getLayoutParams();
                lp.setMarginEnd(AppUtils.dpToPx(14));
            }
            if (recordRowViewHolder.itemView.getTag() != item) {
                recordRowViewHolder.itemView.setTag(item);
                recordRowViewHolder.setTitle(item.getTitle());
                recordRowViewHolder.loadCoverDeferred(item.getCoverImageUrl());
                // An icon id wins and is joined to the special format with '#'; otherwise a
                // non-empty special format is used alone; otherwise the cached library id is
                // bound.
                if (item.getIconId() != null && !item.getIconId().isEmpty()) {
                    recordRowViewHolder.bindItem(new BookFormat(item.getIconId().concat("#" + item.getSpecialFormat())));
                } else if (item.getSpecialFormat() != null && !item.getSpecialFormat().isEmpty()) {
                    recordRowViewHolder.bindItem(new BookFormat(item.getSpecialFormat()));
                } else {
                    recordRowViewHolder.bindItem(item.getCachedLibraryId());
                }
                recordRowViewHolder.setCoverWidth(itemWidth);
            }
        }
    }

    /**
     * RecyclerView.Adapter's three-argument bind calls the two-argument one, so payloads are
     * ignored and a full bind runs.
     */
    public void bindRecordRowWithPayloads(CatalogRecordRowViewHolder recordRowViewHolder, int position,
                                          List<Object> payloads) {
        super.onBindViewHolder(recordRowViewHolder, position, payloads);
    }

    public void setItems(List<RecordDetail> items) {
        this.records.clear();
        this.records.addAll(items);
        recyclerView.post(this::notifyDataSetChanged);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are only reused for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Position as id, matching setHasStableIds(true) in the constructor.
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
        return createRecordRow(parent, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRecordRow((CatalogRecordRowViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindRecordRowWithPayloads((CatalogRecordRowViewHolder) holder, position, payloads);
    }
}
