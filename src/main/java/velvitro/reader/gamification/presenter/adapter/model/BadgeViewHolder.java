/*
 * Holds one titled section of badges: a header text and a nested RecyclerView that lists the
 * section's BadgeItems through its own BadgeItemAdapter. The constructor builds the adapter and a
 * grid layout once per holder, and loadBadges attaches that adapter and hands it the items each
 * time the section is bound.
 */
package velvitro.reader.gamification.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import velvitro.reader.catalogue.presenter.adapter.CatalogItemListener;
import velvitro.reader.gamification.model.view.BadgeItem;
import velvitro.reader.gamification.presenter.BadgesPresenter;
import velvitro.reader.gamification.presenter.adapter.BadgeItemAdapter;
import velvitro.reader.gamification.view.widget.AlternatingOffsetDecoration;
import velvitro.reader.utils.AppUtils;

public class BadgeViewHolder extends RecyclerView.ViewHolder {

    @BindView(es.velvitro.nswales.R.id.text_item_badges)
    AppCompatTextView title;
    @BindView(es.velvitro.nswales.R.id.recycle_item_badges)
    RecyclerView recyclerView;

    private BadgeItemAdapter adapter;

    public BadgeViewHolder(View itemView, CatalogItemListener itemListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is cast to BadgesPresenter, so any other CatalogItemListener implementation
        // makes this constructor throw ClassCastException.
        adapter = new BadgeItemAdapter((BadgesPresenter) itemListener);
        // One column on phones and two on tablets; only the two-column grid gets the alternating
        // offset decoration.
        int cols = 1;
        if(AppUtils.isTablet()) {
            cols = 2;
            recyclerView.addItemDecoration(new AlternatingOffsetDecoration());
        }
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), cols));
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void loadBadges(List<BadgeItem> badgeItems) {
        // The adapter is attached here rather than in the constructor, so the nested list shows
        // nothing until the first loadBadges call.
        recyclerView.setAdapter(adapter);
        adapter.setBadges(badgeItems);
    }
}
