/*
 * Shows per-title usage statistics in a RecyclerView, with the row kind chosen by item class.
 * CategoryStatistics rows use the multimedia layout, and every other item uses the e-book layout
 * and is cast to ContentStatistics. setItems replaces the list and forces a full rebind.
 * getItemViewType picks the layout, onCreateViewHolder inflates it, and onBindViewHolder calls the
 * holder's bind, which first runs the shared bindCommon. bindCommon reads the adapter's item count
 * and the holder's position to choose a card background, so a row's look depends on the whole list
 * as well as its own item.
 */
package velvitro.reader.statistics_new.framework.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velvitro.reader.base.view.App;
import velvitro.reader.statistics_new.model.BaseStatistics;
import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only CategoryStatistics and ContentStatistics; any other type reaches the e-book path
     * and fails its cast in onBindViewHolder.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    // 400: multimedia item, 401: e-book item
    @Override
    public int getItemViewType(int position) {
        final Object item = items.get(position);
        if (item instanceof CategoryStatistics) {
            return 400;
        } else {
            // Anything that is not a CategoryStatistics, including null, is treated as an e-book
            // row.
            return 401;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 400) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_multimedia_statistics, parent, false);
            return new MultimediaViewHolder(view);
        }

        // Any view type other than 400 falls through to the e-book layout.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_e_book_statistics, parent, false);
        return new EBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast follows the holder class, which getItemViewType chose for this same position,
        // so item and holder kinds agree.
        if (holder instanceof MultimediaViewHolder) {
            ((MultimediaViewHolder) holder).bind((CategoryStatistics) items.get(position));
        } else {
            ((EBookViewHolder) holder).bind((ContentStatistics) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Object> items) {
        // The adapter keeps its own copy, so later changes to the caller's list are not shown; a
        // null list leaves the adapter empty before addAll throws.
        this.items.clear();
        this.items.addAll(items);
        // A full refresh is needed because each row's background depends on the item count, so
        // adding or removing items also changes the first and last rows.
        notifyDataSetChanged();
    }

    /**
     * Non-static so that bindCommon can call the adapter's getItemCount.
     */
    public class ViewHolderBase extends RecyclerView.ViewHolder {

        @BindView(es.velvitro.nswales.R.id.tvTitle)
        protected AppCompatTextView tvTitle;
        @BindView(es.velvitro.nswales.R.id.tvFirstUse)
        protected AppCompatTextView tvFirstUse;
        @BindView(es.velvitro.nswales.R.id.tvLastDate)
        protected AppCompatTextView tvLastDate;
        @BindView(es.velvitro.nswales.R.id.clMain)
        protected View clMain;

        /**
         * SimpleDateFormat pattern for the time part of the first-use and last-use lines.
         */
        @BindString(es.velvitro.nswales.R.string.FORMAT_HOUR_STATISTICS)
        String formatHour;

        public ViewHolderBase(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the card background, then writes the title and the first and last use as "<date> -
         * <time> h", with the date from App.getDateFormat() and the time from formatHour.
         */
        public void bindCommon(BaseStatistics item){
            // The card background depends on the item's position in the list
            if(getItemCount() == 1){
                // A lone row is the whole card: it gets the bottom shape on tablets and the fully
                // rounded one on phones.
                if(AppUtils.isTablet()){
                    this.clMain.setBackgroundResource(R.drawable.background_statistics_card_bottom);
                }else{
                    this.clMain.setBackgroundResource(R.drawable.background_statistics_card_rounded);
                }
            }else if(this.getAdapterPosition() == 0){
                // Example on a phone with three rows: positions 0, 1 and 2 get the top, plain and
                // bottom shapes. On a tablet the first row uses the plain card instead.
                if(AppUtils.isTablet()){
                    this.clMain.setBackgroundResource(R.drawable.background_statistics_card);
                }else{
                    this.clMain.setBackgroundResource(R.drawable.background_statistics_card_top);
                }
            }else if(this.getAdapterPosition() == getItemCount() - 1){
                this.clMain.setBackgroundResource(R.drawable.background_statistics_card_bottom);
            }else{
                this.clMain.setBackgroundResource(R.drawable.background_statistics_card);
            }
            // Built on each call from the resource pattern with Locale.ROOT, so the time text does
            // not vary with the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatHour, Locale.ROOT);
            tvTitle.setText(item.getName());
            // The same millisecond timestamp is passed raw to the app date format and wrapped in a
            // Date for the time pattern.
            String firstUseText = App.getDateFormat()
                    .format(item.getFirstDate()) +
                    " - " +
                    simpleDateFormat.format(new Date(item.getFirstDate())) +
                    " h";
            tvFirstUse.setText(firstUseText);

            String lastDateText = App.getDateFormat()
                    .format(item.getLastDate()) +
                    " - " +
                    simpleDateFormat.format(new Date(item.getLastDate())) +
                    " h";
            tvLastDate.setText(lastDateText);
        }
    }

    public class EBookViewHolder extends ViewHolderBase {

        @BindView(es.velvitro.nswales.R.id.tvUsageHours)
        protected TimeTextView tvUsageHours;

        @BindView(es.velvitro.nswales.R.id.tvPagesPorHour)
        AppCompatTextView tvPagesPorHour;

        public EBookViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the shared fields first, then pages per hour and the reading time.
         */
        public void bind(ContentStatistics item){
            bindCommon(item);
            // Pages per hour, the duration being in milliseconds
            final int hour = 3600 * 1000;
            // Example: 45 pages over 5,400,000 ms (90 minutes) gives 45 × 3,600,000 / 5,400,000 =
            // 30; a zero or negative duration shows 0 rather than dividing.
            final int pagesPerHour = item.getDuration() > 0 ? (int) (item.getPages() * hour / item.getDuration()) : 0;
            tvPagesPorHour.setText(String.valueOf(pagesPerHour));

            tvUsageHours.setTimeRead(item.getDuration());
        }
    }

    public class MultimediaViewHolder extends ViewHolderBase {

        @BindView(es.velvitro.nswales.R.id.tvUsageHours)
        protected TimeTextView tvUsageHours;

        @BindView(es.velvitro.nswales.R.id.icon)
        protected AppCompatImageView icon;

        @BindView(es.velvitro.nswales.R.id.tvPrompt)
        protected AppCompatTextView tvPrompt;

        public MultimediaViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Icon and prompt follow the category type: SCORMS and VIDEO have their own, and every
         * other type gets the audiobook icon and audio prompt.
         */
        public void bind(CategoryStatistics item){
            bindCommon(item);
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
            tvUsageHours.setTimeRead(item.getDuration());
        }

    }

}
