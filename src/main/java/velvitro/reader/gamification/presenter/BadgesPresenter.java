/*
 * Fetches the user's badges and groups them by category for a two-level list. loadBadges passes
 * this presenter to GamificationRepository as the callback, and onBadgesLoaded wraps each response
 * in a BadgeItem and files it under its category number in arrival order. The grouped map then
 * goes to the BadgeCategoryAdapter, which gets this same presenter and passes it on to each
 * category row. Empty results and errors both switch the view to its disconnection state.
 * onBadgesLoaded writes to the adapter built by getAdapter, so that call comes first.
 */
package velvitro.reader.gamification.presenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.catalogue.presenter.adapter.CatalogItemListener;
import velvitro.reader.gamification.model.GamificationCallbacks;
import velvitro.reader.gamification.model.GamificationRepository;
import velvitro.reader.gamification.model.network.dto.BadgeResponse;
import velvitro.reader.gamification.model.view.BadgeItem;
import velvitro.reader.gamification.presenter.adapter.BadgeCategoryAdapter;
import velvitro.reader.gamification.view.RankingListView;
import velvitro.reader.record.model.entity.Record;

/**
 * Presenter for {@link velvitro.reader.gamification.view.RankingListView} implementation.
 */
public class BadgesPresenter implements CatalogItemListener, GamificationCallbacks.BadgesCallback {

    private GamificationRepository model;
    private RankingListView view;
    private BadgeCategoryAdapter adapter;

    public BadgesPresenter(RankingListView view) {
        this.view = view;
        this.model = new GamificationRepository();
    }

    /**
     * Results come back asynchronously through onBadgesLoaded or onError on this object.
     */
    public void loadBadges() {
        model.loadBadges(this);
    }

    public BadgeCategoryAdapter getAdapter() {
        // The adapter is built lazily, so every call returns the same instance that onBadgesLoaded
        // later fills.
        if (adapter == null) {
            adapter = new BadgeCategoryAdapter(this);
        }
        return adapter;
    }

    /**
     * The catalogue click callbacks have empty bodies, so clicks on catalogue entries, user lists
     * or records do nothing here.
     */
    @Override
    public void onCatalogClick(CatalogueEntry catalogueEntry) { }

    @Override
    public void onUserListClick(UserList userList) { }

    @Override
    public void onRecordClick(Record record) { }

    @Override
    public void onBadgesLoaded(List<BadgeResponse> badges) {

        // A null or empty list shows the disconnection view instead of an empty list, and the
        // adapter is left untouched.
        if ((badges == null || badges.size() == 0)) {
            view.showDisconnection();

        } else {
            view.hideDisconnection();

            // Insertion order sets the row order in the adapter: categories arriving as 2, 0, 2
            // give keys [2, 0], and key 2 holds both of its badges.
            LinkedHashMap<Integer, List<BadgeItem>> categories = new LinkedHashMap<>();

            for (BadgeResponse badgeResponse : badges) {
                BadgeItem badgeItem = new BadgeItem(badgeResponse);

                // A new list is used for a category seen for the first time; otherwise the
                // existing list is extended. Putting it back under an existing key keeps that
                // key's original position.
                List<BadgeItem> items = new ArrayList<>();
                if (categories.containsKey(badgeResponse.getCategory())) {
                    items = categories.get(badgeResponse.getCategory());
                }

                items.add(badgeItem);

                categories.put(badgeResponse.getCategory(), items);
            }

            // The adapter copies the map's entries into its own map rather than keeping this
            // instance.
            adapter.setCategories(categories);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String error) {       
        // After an error the disconnection view is shown alongside the message.
        if (view != null) {
            view.showError(error);
            view.showDisconnection();
        }
    }
}
