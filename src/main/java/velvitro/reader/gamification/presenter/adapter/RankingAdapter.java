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
                holder.setName(row.getColor());
                holder.setPosition(position + 1);
                // avatar from initials when content is set, else from the slot image
                if (row.getContent() != null && !row.getContent().isEmpty()) {
                    // Initials come from pictureUrl, or from the colour name when pictureUrl is
                    // empty.
                    String colorName = row.getPictureUrl().isEmpty() ? row.getColor() : row.getPictureUrl();
                    holder.bindUser(row.getContent(), initials(colorName));

                } else if (row.getSlot() != null && !row.getSlot().isEmpty()) {
                    holder.loadAvatar(row.getSlot());
                }

                holder.setPoints(row.getRank());
                // Medals only for the first three positions.
                holder.setMedalVisible(position < 3);
                holder.setHighlighted(row.getUserName().equals(AppPreferences.getInstance().getUserId()));
            }

        } else if (position == 10) {
            holder.reset();

        } else if (rows.size() > 10) {
            RankingRow row = rows.get(10);
            holder.setName(row.getColor());
            // This row shows its own ranking position rather than its list index.
            holder.setPosition(row.getTotal());
            // avatar from initials when content is set, else from the slot image
            if (row.getContent() != null && !row.getContent().isEmpty()) {
                String colorName = row.getPictureUrl().isEmpty() ? row.getColor() : row.getPictureUrl();
                holder.bindUser(row.getContent(), initials(colorName));

            } else if (row.getSlot() != null && !row.getSlot().isEmpty()) {
                holder.loadAvatar(row.getSlot());
            }

            holder.setPoints(row.getRank());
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
     * First letter of the first word, plus that of the second word if present: "red blue green"
     * gives "RB" and "red" gives "R". The first two space-separated tokens must be non-empty.
     */
    private String initials(String color) {
        String[] token = color.split(" ");
        if (token.length == 1) {
            return token[0].substring(0,1).toUpperCase();
        } else {
            return token[0].substring(0,1)
                    .concat(token[1].substring(0,1))
                    .toUpperCase();
        }

    }

}
