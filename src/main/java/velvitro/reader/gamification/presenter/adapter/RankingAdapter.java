package velvitro.reader.gamification.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.gamification.model.view.RankingRow;
import velvitro.reader.gamification.presenter.adapter.model.RankingRowViewHolder;
import velvitro.reader.utils.AppPreferences;

/**
 * Adapter listing the top ten ranking rows and, after a separator row, the row at index 10.
 */
public class RankingAdapter extends RecyclerView.Adapter<RankingRowViewHolder> {

    private List<RankingRow> rows;
    private boolean truncated;

    @Override
    public RankingRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gamification_ranking_items, parent, false);

        return new RankingRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingRowViewHolder holder, int position) {
        // Positions 0 to 9 map straight to rows, position 10 is the separator, and later positions
        // show row 10 highlighted.
        if (position < 10) {
            RankingRow row = rows.get(position);
            if (holder.itemView.getTag() != row) {
                holder.setName(row.getName());
                holder.setPosition(position + 1);
                // avatar from initials on the colour when a colour is set, else from the picture
                if (row.getColor() != null && !row.getColor().isEmpty()) {
                    // Initials come from content, or from the name when content is
                    // empty.
                    String displayName = row.getContent().isEmpty() ? row.getName() : row.getContent();
                    holder.bindUser(row.getColor(), initials(displayName));

                } else if (row.getPictureUrl() != null && !row.getPictureUrl().isEmpty()) {
                    holder.loadAvatar(row.getPictureUrl());
                }

                holder.setPoints(row.getPoints());
                // Medals only for the first three positions.
                holder.setMedalVisible(position < 3);
                holder.setHighlighted(row.getUserId().equals(AppPreferences.getInstance().getUserId()));
            }

        } else if (position == 10) {
            holder.reset();

        } else if (rows.size() > 10) {
            RankingRow row = rows.get(10);
            holder.setName(row.getName());
            // This row shows its own ranking position rather than its list index.
            holder.setPosition(row.getPosition());
            // avatar from initials on the colour when a colour is set, else from the picture
            if (row.getColor() != null && !row.getColor().isEmpty()) {
                String displayName = row.getContent().isEmpty() ? row.getName() : row.getContent();
                holder.bindUser(row.getColor(), initials(displayName));

            } else if (row.getPictureUrl() != null && !row.getPictureUrl().isEmpty()) {
                holder.loadAvatar(row.getPictureUrl());
            }

            holder.setPoints(row.getPoints());
            holder.setMedalVisible(false);
            holder.setHighlighted(true);
        }
    }

    @Override
    public int getItemCount() {
        // Without truncation, one extra item holds the separator, e.g. 11 rows give 12 items.
        return truncated ? rows.size() : rows.size() + 1;
    }

    public RankingAdapter(List<RankingRow> rows) {
        this.rows = rows;
        // Decided once, from the list size when the adapter is built. Rows added later do not
        // change it.
        this.truncated = rows.size() <= 10;
    }

    /**
     * First letter of the first word, plus that of the second word if present: "Ana Maria Lopez"
     * gives "AM" and "Ana" gives "A". The first two space-separated tokens must be non-empty.
     */
    private String initials(String name) {
        String[] token = name.split(" ");
        if (token.length == 1) {
            return token[0].substring(0,1).toUpperCase();
        } else {
            return token[0].substring(0,1)
                    .concat(token[1].substring(0,1))
                    .toUpperCase();
        }

    }

}
