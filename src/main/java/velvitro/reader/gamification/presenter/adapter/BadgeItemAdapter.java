/*
 * Shows the badges of one category, one row each, with icon, name, description, a won state and an
 * optional progress bar. The won state and progress come from the badge's count, points and level.
 * The row separator is hidden on the last row, or on the last two rows when the device is a
 * tablet. setBadges copies the given list and posts the refresh through the RecyclerView captured
 * on attach. The tablet flag is read at attach time too.
 */
package velvitro.reader.gamification.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.gamification.model.view.BadgeItem;
import velvitro.reader.gamification.presenter.BadgesPresenter;
import velvitro.reader.gamification.presenter.adapter.model.BadgeItemViewHolder;
import velvitro.reader.utils.AppUtils;

/**
 * Adapter showing the badges of one category.
 */
public class BadgeItemAdapter extends RecyclerView.Adapter<BadgeItemViewHolder> {

    private List<BadgeItem> items = new ArrayList<>();
    private BadgesPresenter presenter;
    private RecyclerView recyclerView;
    private boolean isTablet;

    public BadgeItemAdapter(BadgesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BadgeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_badge, parent, false);

        return new BadgeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BadgeItemViewHolder holder, int position) {
        BadgeItem badgeItem = items.get(position);

        // The tag records which BadgeItem the holder last showed, so rebinding the same object
        // skips the content updates. The divider handling below still runs each time.
        if (holder.itemView.getTag() != badgeItem) {

            holder.itemView.setTag(badgeItem);

            holder.loadIcon(badgeItem.getImageUrl());
            holder.setSubtitle(badgeItem.getDescription());
            holder.setTitle(badgeItem.getName());

            // won state
            if (badgeItem.getCount() == null && badgeItem.getPoints() != badgeItem.getLevel() ||
                    (badgeItem.getCount() != null && badgeItem.getCount() == 0)) {
                // Not won: the count is null and points differ from level, or the count is 0. For
                // example, a null count with level 3 of 5 points counts as not won, and its icon
                // is tinted with color_13.
                holder.hideWon();
                holder.applyIconStyle(R.color.color_13, holder.itemView.getContext());

            } else if (badgeItem.getCount() == null && badgeItem.getPoints() == badgeItem.getLevel() ||
                     badgeItem.getCount() == 1) {
                // Won once: the count is null and level equals points, or the count is exactly 1.
                holder.showWon();
                holder.setWon(holder.itemView.getContext().getString(R.string.GAMIFICATION_WON_ONCE));
                holder.applyIconStyle(R.color.app_color, holder.itemView.getContext());

            } else {
                // Any other count shows the several-times text, with {cantidad} replaced by the
                // count: a count of 4 puts 4 in its place.
                holder.showWon();
                holder.applyIconStyle(R.color.app_color, holder.itemView.getContext());
                holder.setWon(App.getStringResource(R.string.GAMIFICATION_WON_SEVERAL_TIMES)
                        .replace("{cantidad}", String.valueOf(badgeItem.getCount().intValue())));
            }

            // progress
            if (badgeItem.getPoints() <= 1 || badgeItem.getPoints() <= badgeItem.getLevel()) {
                // No bar is shown when points are 1 or less, or when level has reached points.
                // With 5 points and level 3, the bar has a maximum of 5, sits at 3, and is
                // labelled "3/5".
                holder.hideProgress();

            } else {
                holder.showProgress();
                holder.setProgressMax(badgeItem.getPoints());
                holder.setProgress(badgeItem.getLevel());
                holder.setPosition(badgeItem.getLevel() + "/" + badgeItem.getPoints());
            }
        }

        // hide the separator of the last row (last two on tablets)
        if (isTablet && items.size() > 1
                && (position == items.size() - 1 || position == items.size() - 2)) {
            // On tablets with at least two items, both of the last two positions lose their
            // divider. A tablet with a single item keeps its divider.
            holder.hideDivider();

        } else if (!isTablet && position == items.size() - 1) {
            holder.hideDivider();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sets the badges to be displayed.
     */
    public void setBadges(List<BadgeItem> items) {
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter.
        this.items.clear();
        this.items.addAll(items);
        // notifies once the RecyclerView can take the change
        recyclerView.post(this::notifyDataSetChanged);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The tablet flag is read once, at attach time, and the divider rule in onBindViewHolder
        // relies on it.
        isTablet = AppUtils.isTablet();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to its own badge position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
