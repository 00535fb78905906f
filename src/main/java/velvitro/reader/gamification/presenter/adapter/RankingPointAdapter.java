/*
 * Shows one row per ScoreBreakdown from the list it was given, setting the row's amount, subtotal,
 * value and label. The list is held by reference, so rows that PointsPresenter refills in place
 * appear after notifyDataSetChanged.
 */
package velvitro.reader.gamification.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.gamification.model.network.dto.ScoreBreakdown;
import velvitro.reader.gamification.presenter.adapter.model.RankingPointRowViewHolder;

/**
 * Adapter listing the point breakdown rows.
 */
public class RankingPointAdapter extends RecyclerView.Adapter<RankingPointRowViewHolder> {

    private List<ScoreBreakdown> points;

    @Override
    public RankingPointRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gamification_point_items, parent, false);

        return new RankingPointRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingPointRowViewHolder holder, int position) {
        ScoreBreakdown point = points.get(position);

        // When the holder's tag is already this breakdown object, the row is not set again.
        if (holder.itemView.getTag() != point) {
            holder.setAmount(point.getAmount());
            holder.setSubtotal(point.getSubtotal());
            holder.setValue(point.getValue());
            holder.setConcept(point.getLabel());
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so it reflects its current size when the
        // RecyclerView asks.
        return points.size();
    }

    /**
     * The list is kept, not copied, and it must be non-null before the first count or bind.
     */
    public RankingPointAdapter(List<ScoreBreakdown> points) {
        this.points = points;
    }
}
