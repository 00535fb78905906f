/*
 * Shows one totals row per statistics group, all with a single layout and holder class.
 * onBindViewHolder picks the bind overload from the item's runtime class. A CategoryStatistics
 * gets its type's icon and prompt, and any other item is cast to ContentStatistics and shown as
 * e-books with a pages-per-hour figure. setItems swaps the whole list and redraws every row.
 */
package velvitro.reader.statistics_new.framework.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsTotalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must hold only CategoryStatistics or ContentStatistics; any other type fails the cast in
     * onBindViewHolder.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates the same layout whatever its item.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_total_statistics, parent, false);
        return new StatisticsTotalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check is on the item, not the holder, because every holder here has the same class.
        if (items.get(position) instanceof CategoryStatistics) {
            ((StatisticsTotalViewHolder) holder).bind((CategoryStatistics) items.get(position));
        } else {
            ((StatisticsTotalViewHolder) holder).bind((ContentStatistics) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Object> items) {
        // Copies the caller's list after clearing, so later changes to that list are not shown
        // until setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class StatisticsTotalViewHolder extends RecyclerView.ViewHolder {

        @BindView(es.velvitro.nswales.R.id.tvPrompt)
        protected AppCompatTextView tvPrompt;

        @BindView(es.velvitro.nswales.R.id.icon)
        protected AppCompatImageView icon;

        @BindView(es.velvitro.nswales.R.id.tvTotalHours)
        protected TimeTextView tvTotalHours;

        @BindView(es.velvitro.nswales.R.id.tvPagesPorHour)
        protected AppCompatTextView tvPagesPorHour;

        @BindView(es.velvitro.nswales.R.id.tvTotalTitles)
        protected AppCompatTextView tvTotalTitles;

        public StatisticsTotalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * SCORMS and VIDEO have their own icon and prompt, and any other type gets the audiobook
         * ones; this overload does not set the pages-per-hour view.
         */
        public void bind(CategoryStatistics item) {
            switch (item.getType()) {
                case SCORMS:
                    icon.setImageResource(R.drawable.ic_format_education_solid);
                    tvPrompt.setText(R.string.REUSABLE_KEY_SCORM);
                    break;
                case VIDEO:
                    icon.setImageResource(R.drawable.ic_notification_format_video);
                    tvPrompt.setText(R.string.REUSABLE_KEY_VIDEO);
                    break;
                default:
                    icon.setImageResource(R.drawable.ic_notification_format_audiobook);
                    tvPrompt.setText(R.string.REUSABLE_KEY_AUDIO);
                    break;
            }
            tvTotalHours.setTimeRead(item.getTotalTime());
            tvTotalTitles.setText(String.valueOf(item.getTotalTitles()));
        }

        /**
         * E-book totals always use the e-book icon and prompt.
         */
        public void bind(ContentStatistics item) {
            icon.setImageResource(R.drawable.ic_format_ebook_solid);
            tvPrompt.setText(R.string.REUSABLE_KEY_EBOOK);
            tvTotalHours.setTimeRead(item.getTotalTime());
            tvTotalTitles.setText(String.valueOf(item.getTotalTitles()));

            // Pages per hour, the time being in milliseconds
            final int hour = 3600 * 1000;
            // Computes hour × pages in long arithmetic so the product does not overflow int. For
            // example, 30 pages in 1,800,000 ms gives 3,600,000 × 30 / 1,800,000 = 60, and a total
            // time of 0 or less shows 0.
            final int pagesPerHour = item.getTotalTime() > 0 ? (int) ((long) hour * item.getTotalPages() / item.getTotalTime()) : 0;

            // Not every layout has this view
            if(tvPagesPorHour != null) {
                tvPagesPorHour.setText(String.valueOf(pagesPerHour));
            }
        }
    }
}
