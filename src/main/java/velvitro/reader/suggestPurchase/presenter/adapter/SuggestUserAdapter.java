/*
 * Shows the user's suggestions filtered by a status map. setUsers keeps the full list and builds
 * filteredUsers from the statuses the filter allows, and every bind and count reads only the
 * filtered list. Changing the filter rebuilds from the stored full list. Remove taps and row taps
 * go to the listener, and the listener is told whether the full list is empty.
 */
package velvitro.reader.suggestPurchase.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser;
import velvitro.reader.suggestPurchase.model.db.enums.SuggestionStatus;
import velvitro.reader.suggestPurchase.presenter.SuggestPurchaseCallbacks;
import velvitro.reader.suggestPurchase.presenter.adapter.model.SuggestPurchaseUserViewHolder;

public class SuggestUserAdapter extends RecyclerView.Adapter<SuggestPurchaseUserViewHolder> {

    private List<SuggestPurchaseUser> users;
    private List<SuggestPurchaseUser> filteredUsers;
    private HashMap<SuggestionStatus, Boolean> statusFilter;
    private SuggestPurchaseCallbacks.SuggestUserListener listener;

    public SuggestUserAdapter(SuggestPurchaseCallbacks.SuggestUserListener listener) {
        users = new ArrayList<>();
        filteredUsers = new ArrayList<>();
        statusFilter = new HashMap<>();
        this.listener = listener;
    }

    @Override
    public SuggestPurchaseUserViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View userView = layoutInflater.inflate(R.layout.layout_suggest_user_row, parent, false);
        return new SuggestPurchaseUserViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(SuggestPurchaseUserViewHolder holder, int position) {
        if (filteredUsers.size() > position) {
            final SuggestPurchaseUser user = filteredUsers.get(position);
            holder.itemView.setTag(user);
            holder.bindTitle(user.getTitle());
            holder.bindAuthor(user.getAuthor());
            holder.bindStatus(user.getStatus());
            holder.bindRequestDate(user.getCreationDate());
            // Suggestions still WAITING pass -1 as their response date instead of the modification
            // date.
            holder.bindResponseDate(user.getStatus() == SuggestionStatus.WAITING ? -1L : user.getModificationDate());

            holder.setRemoveClickListener(view -> onRemoveClicked(user, view));
            holder.itemView.setOnClickListener(view -> onRowClicked(view));
        }
    }

    private void onRemoveClicked(SuggestPurchaseUser user, View view) {
        listener.onRemoveSuggestion(user);
    }

    private void onRowClicked(View view) {
        listener.onUserSelected((SuggestPurchaseUser) view.getTag(), false);
    }

    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }

    public void setUsers(List<SuggestPurchaseUser> users) {
        // The caller's list is kept as given, and filteredUsers is rebuilt from it.
        this.users = users;
        this.filteredUsers = new ArrayList<>();

        for (SuggestPurchaseUser suggestUser : users)
            if (isStatusShown(suggestUser.getStatus()))
                filteredUsers.add(suggestUser);

        notifyDataSetChanged();
        // The empty state follows the full list. If every suggestion is filtered out, no rows show
        // but showEmptyState still gets false.
        listener.showEmptyState(users.isEmpty());
    }

    public void setStatuses(HashMap<SuggestionStatus, Boolean> newFilter) {
        this.statusFilter = newFilter;
        // Filtering again from the stored list means statuses hidden earlier can reappear.
        setUsers(users);
    }

    public boolean isStatusShown(SuggestionStatus status) {
        // A status missing from the map is shown. For example, the map {WAITING: false} hides only
        // WAITING suggestions, and an empty map shows all of them.
        return statusFilter.containsKey(status) ? statusFilter.get(status) : true;
    }
}
