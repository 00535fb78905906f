/*
 * Shows a row of user lists, each with a title and up to three covers. setItems copies the lists
 * and posts a full refresh through the RecyclerView captured when attached, so it must be called
 * only after attachment. Binding loads the list's selected cover first, then scans the items for
 * two further covers, and applies the cover width computed once in the constructor. Payload binds
 * fall back to the full bind.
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
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.catalogue.presenter.CatalogPresenter;
import velvitro.reader.catalogue.presenter.adapter.model.CatalogUserListRowViewHolder;
import velvitro.reader.utils.AppUtils;

public class CatalogUserListAdapter extends RecyclerView.Adapter {

    private final CatalogPresenter presenter;
    private final List<UserList> userLists = new ArrayList<>();
    private RecyclerView recyclerView;
    private float itemWidth;

    public CatalogUserListAdapter(CatalogPresenter presenter) {
        this.presenter = presenter;
        setHasStableIds(true);
        final float itemPortraitMargin = 9.0f;
        float nCols = AppUtils.isTablet() ? 7 : 4;
        // Same width as record rows: screen width minus one 9 dp margin per column, divided by 7
        // columns on tablets or 4 otherwise, then enlarged by 25%.
        itemWidth = (App.getScreenWidth() - (nCols * AppUtils.dpToPixels(itemPortraitMargin))) / nCols;
        float textOffset = 50 * 0.5f;
        itemWidth += itemWidth * textOffset / 100;
    }

    public CatalogUserListRowViewHolder createUserListRow(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catalog_user_list_item_layout, parent, false);
        return new CatalogUserListRowViewHolder(row, presenter);
    }

    public void bindUserListRow(CatalogUserListRowViewHolder userListRowViewHolder, int position) {
        if (userLists.size() > position) {
            UserList item = userLists.get(position);

            // First item gets a 4 dp start margin and the last a 14 dp end margin; a single item
            // gets only the start margin.
            if (position == 0) {
                RecyclerView.LayoutParams lp =
                        (RecyclerView.LayoutParams) userListRowViewHolder.itemView.getLayoutParams();
                lp.setMarginStart(AppUtils.dpToPx(4));
            } else if (position == (getItemCount() - 1)) {

                RecyclerView.LayoutParams lp =
                        (RecyclerView.LayoutParams) userListRowViewHolder.itemView.getLayoutParams();
                lp.setMarginEnd(AppUtils.dpToPx(14));
            }
            // Reference check: the same UserList object bound again skips the redraw.
            if (userListRowViewHolder.itemView.getTag() != item) {
                userListRowViewHolder.itemView.setTag(item);

                userListRowViewHolder.setTitle(item.getName());

                // An empty list loads a null main cover; otherwise the selected cover index is
                // used directly as an index into the items.
                if (item.getItems().size() == 0) {
                    userListRowViewHolder.loadCoversDeferred(null);
                } else {
                    userListRowViewHolder.loadCoversDeferred(item.getItems().get(item.getSelectedCoverIdx()).getCoverUrl());
                }

                // Find the first two items other than the selected cover
                int index = -1;
                int index2 = -1;
                // Example, 4 items with the selected index 0: idx 0 is skipped, idx 1 becomes
                // index2 and idx 2 becomes index, then the loop stops. With 2 items and the
                // selected index 0, only index2 = 1 is found.
                for (int idx = 0; idx < item.getItems().size(); idx++) {
                    if (item.getSelectedCoverIdx() != idx && index2 < 0) {
                        index2 = idx;
                    } else if (item.getSelectedCoverIdx() != idx && index2 != idx) {
                        index = idx;
                        break;
                    }
                }
                // A missing second or third cover simply skips its loader call.
                if (index2 > -1) {
                    userListRowViewHolder.loadCover2Deferred(item.getItems().get(index2).getCoverUrl());
                }
                if (index > -1) {
                    userListRowViewHolder.loadCover3Deferred(item.getItems().get(index).getCoverUrl());
                }
                userListRowViewHolder.setCoverWidth(itemWidth);
            }
        }
    }

    public void bindUserListRowWithPayloads(CatalogUserListRowViewHolder userListRowViewHolder, int position,
                                            List<Object> payloads) {
        // RecyclerView.Adapter's three-argument bind calls the two-argument one, so payloads are
        // ignored and a full bind runs.
        super.onBindViewHolder(userListRowViewHolder, position, payloads);
    }

    public void setItems(List<UserList> items) {
        this.userLists.clear();
        this.userLists.addAll(items);
        recyclerView.post(this::notifyDataSetChanged);
    }

    @Override
    public int getItemCount() {
        return userLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are only reused for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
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
        return createUserListRow(parent, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindUserListRow((CatalogUserListRowViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindUserListRowWithPayloads((CatalogUserListRowViewHolder) holder, position, payloads);
    }
}
