/*
 * Shows one row per badge category, using the grouped map that BadgesPresenter builds. Each row
 * gets a title chosen by its category number and its own badge list, both set through a
 * BadgeViewHolder that also receives the presenter. Row order follows the map's insertion order.
 * The RecyclerView reference captured on attach is what setCategories uses to post its refresh.
 */
package velvitro.reader.gamification.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import velvitro.reader.gamification.model.view.BadgeItem;
import velvitro.reader.gamification.presenter.BadgesPresenter;
import velvitro.reader.gamification.presenter.adapter.model.BadgeViewHolder;

/**
 * Adapter listing the badge categories, each with its own badges.
 */
public class BadgeCategoryAdapter extends RecyclerView.Adapter<BadgeViewHolder> {

    /**
     * The adapter keeps its own map, and setCategories replaces its contents, so the caller's map
     * is never held.
     */
    private LinkedHashMap<Integer, List<BadgeItem>> categories = new LinkedHashMap<>();
    private BadgesPresenter presenter;
    private RecyclerView recyclerView;

    public BadgeCategoryAdapter(BadgesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_reciclerview_badges, parent, false);

        return new BadgeViewHolder(view, presenter);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder viewHolder, int position) {
        // With no categories, the item count is 0, and any bind leaves the holder as it is.
        if (categories.size() > 0) {
            // Value and key lists are rebuilt from the map on each bind. Both follow insertion
            // order, so one position pairs a key with its list: keys [2, 0] at position 1 give
            // category 0 and its badges.
            List<BadgeItem> badges = new ArrayList<>(categories.values()).get(position);
            int category = new ArrayList<>(categories.keySet()).get(position);
            String title = "";

            // Only category numbers 0 to 5 have titles; any other number leaves the title as the
            // empty string.
            switch (category) {
                case 0:
                    title = viewHolder.itemView.getContext().getString(R.string.GAMIFICATION_BADGES_CATEGORY_0);
                    break;
                case 1:
                    title = viewHolder.itemView.getContext().getString(R.string.GAMIFICATION_BADGES_CATEGORY_1);
                    break;
                case 2:
                    title = viewHolder.itemView.getContext().getString(R.string.GAMIFICATION_BADGES_CATEGORY_2);
                    break;
                case 3:
                    title = viewHolder.itemView.getContext().getString(R.string.GAMIFICATION_BADGES_CATEGORY_3);
                    break;
                case 4:
                    title = viewHolder.itemView.getContext().getString(R.string.GAMIFICATION_BADGES_CATEGORY_4);
                    break;
                case 5:
                    title = viewHolder.itemView.getContext().getString(R.string.GAMIFICATION_BADGES_CATEGORY_5);
                    break;
            }

            viewHolder.setTitle(title);
            viewHolder.loadBadges(badges);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // setCategories posts through this reference, so it depends on the adapter having been
        // attached first.
        this.recyclerView = recyclerView;
    }

    public void setCategories(LinkedHashMap<Integer, List<BadgeItem>> categories) {
        // The refresh is posted to the RecyclerView's queue instead of being run inline, so it
        // happens after the current call returns.
        this.categories.clear();
        this.categories.putAll(categories);
        // notifies once the RecyclerView can take the change
        recyclerView.post(this::notifyDataSetChanged);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions.
        return position;
    }
}
