/*
 * Lists the user's existing purchase suggestions and starts the flow for adding a new one.
 * onCreateView() binds the views, creates a UserSuggestPresenter with this fragment as its view
 * and configures the list. onViewCreated() then starts the presenter, which reports back through
 * showEmptyState() and hideContainer(). The list is refreshed each time the content is shown again
 * and when refreshSuggestions() is called. getInstance() hands out one shared instance.
 */
package velvitro.reader.suggestPurchase.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.suggestPurchase.presenter.UserSuggestPresenter;
import velvitro.reader.suggestPurchase.view.intent.AddSuggestPurchaseIntent;
import velvitro.reader.suggestPurchase.view.widgets.FloatingMenuFilterSuggestPurchase;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class SuggestPurchaseViewFragment extends SecondaryPaneFragment implements SuggestPurchaseView {

    /**
     * Created on the first getInstance() call and returned by every later one.
     */
    private static SuggestPurchaseViewFragment instance;

    private UserSuggestPresenter presenter;
    /**
     * Reset to null on every onCreateView(), so the next filter opening builds a menu for the new
     * presenter.
     */
    private FloatingMenuFilterSuggestPurchase filterMenu;

    @BindView(R.id.suggest_list)
    PaginationRecyclerView suggestRecyclerView;

    @BindView(R.id.empty_suggest_view_list)
    View emptySuggestView;

    @BindString(R.string.MENU_PURCHASE_SUGGESTIONS)
    String mTitleApp;

    /**
     * Set again in each onAttach(); see showEmptyState().
     */
    private boolean firstLoad = true;

    @BindView(R.id.loading_view)
    View mLoadingView;

    public static SuggestPurchaseViewFragment getInstance() {
        if (instance == null) {
            instance = new SuggestPurchaseViewFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        setLoadingState(mTitleApp, false);

        presenter = new UserSuggestPresenter(this);
        filterMenu = null;

        setHasOptionsMenu(true);

        // Tablets other than seven-inch ones get a two-column grid; all other devices get a single
        // linear column. The same condition adds the horizontal divider below, so the two checks
        // must change together.
        suggestRecyclerView.setLayoutManager(AppUtils.isTablet() && !AppUtils.isSevenInch() ?
                new GridLayoutManager(activity, 2) : new CustomLinearLayoutManager(activity));
        suggestRecyclerView.setAdapter(presenter.getAdapter());
        suggestRecyclerView.setItemAnimator(new NoChangeItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.suggest_line_divider));
        suggestRecyclerView.addItemDecoration(dividerItemDecoration);

        if (AppUtils.isTablet() && !AppUtils.isSevenInch()) {
            DividerItemDecoration horizontalDivider = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
            horizontalDivider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.suggest_line_divider));
            suggestRecyclerView.addItemDecoration(horizontalDivider);
        }

        ((TextView) emptySuggestView.findViewById(R.id.text_empty_message)).setText(R.string.SUGGESTIONS_NO_SUGGESTIONS);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only once the view exists, because the presenter fills the adapter
        // already set on the list.
        loadSuggestions();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first, so items from the previously shown screen do not remain next to this
        // screen's filter action.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.suggest_purchase, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_suggest_purchase_filter) {
            showFilterMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadSuggestions() {
        presenter.start();
    }

    private void showFilterMenu() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Built once per view creation with the current presenter, then reused on later openings.
        if (filterMenu == null) {
            filterMenu = new FloatingMenuFilterSuggestPurchase(presenter);
        }
        filterMenu.show(fm, FloatingMenuFilterSuggestPurchase.class.getName());
    }

    @Override
    protected void setContentHidden(boolean hidden) {
        super.setContentHidden(hidden);

        // Coming back into view reloads the list, and hiding it does nothing extra.
        if (!hidden) {
            presenter.refresh();
        }
    }

    @OnClick(R.id.btnNewSuggest)
    public void onClick(View view) {
        if (view.getId() == R.id.btnNewSuggest) {
            // When offline, the add-suggestion screen is not started and the no-internet dialog
            // shows instead.
            if (CookieHelper.isNetworkAvailable()) {
                new AddSuggestPurchaseIntent(activity).startForResult();
            } else {
                showNoInternetDialog();
            }
        }
    }

    private void reloadSuggestions() {
        presenter.refresh();
    }

    public void refreshSuggestions() {
        // Posted through the list view, so the refresh runs on the main thread's queue after
        // pending work.
        suggestRecyclerView.post(this::reloadSuggestions);
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggest_purchase;
    }

    /**
     * The first call after each attach is ignored. After that, an empty list shows the empty view
     * when online, and showDisconnectionView() runs when offline.
     */
    @Override
    public void showEmptyState(boolean isEmpty) {
        if (firstLoad) {
            firstLoad = false;
        } else {
            // Every later report hides the loading view first. For example, after an attach the
            // first report is skipped. A second report with isEmpty=true shows the empty view when
            // online and the disconnection view when offline. A report with isEmpty=false hides
            // both the container and the empty view.
            mLoadingView.setVisibility(View.GONE);
            if (isEmpty) {
                if (CookieHelper.isNetworkAvailable()) {
                    emptySuggestView.setVisibility(View.VISIBLE);
                } else {
                    showDisconnectionView();
                }
            } else {
                hideContainer();
            }
        }
    }

    @Override
    public void hideContainer() {
        // After the superclass hides its container, the empty view is hidden as well.
        super.hideContainer();
        emptySuggestView.setVisibility(View.GONE);
    }

    /**
     * firstLoad is reset here so every new attach ignores its first empty-state callback again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        firstLoad = true;
    }
}
