/*
 * Shows the notification list in a secondary pane, with a loading view, an empty-state view, an
 * options menu and a select-all bar. onAttach takes the host activity as the MainView navigator.
 * onCreateView then builds a NotificationPresenter from it, gives the presenter's adapter to the
 * RecyclerView and starts the first load. Calls through the NotificationView methods switch views
 * by posting to them, while the options dialog and the select-all bar drive the presenter and its
 * adapter. showNotificationDetail stores a row's details in this fragment's arguments, where
 * NotificationInfoFragment reads them.
 */
package velvitro.reader.notification.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.notification.model.database.Notification2;
import velvitro.reader.notification.presenter.NotificationPresenter;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;
import velvitro.reader.utils.widgets.IconListAdapter;
import velvitro.reader.utils.widgets.SelectableCircle;

public class NotificationFragment extends SecondaryPaneFragment implements NotificationView {

    private NotificationPresenter presenter;
    @BindString(R.string.REUSABLE_KEY_SELECT)
    String strSelected;
    @BindString(R.string.REUSABLE_KEY_DELETE_ALL)
    String strDelete;
    @BindString(R.string.NOTIFICATION_MARK_ALL_READ)
    String strMarkAllRead;
    @BindString(R.string.NOTIFICATION_SECTION_NAME)
    String mTitleApp;
    @BindString(R.string.NOTIFICATION_EMPTY)
    String mEmptyLabel;
    @BindView(R.id.notification_recycler_view)
    RecyclerView mNotificationRecyclerView;
    @BindView(R.id.notification_empty)
    View mNotificationEmptyView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.text_empty_message)
    AppCompatTextView mAppCompatTextView;
    @BindView(R.id.selectedAll)
    LinearLayout selectedAll;
    @BindView(R.id.selectableCircle)
    SelectableCircle allSelectableCircle;

    private NotificationInfoFragment infoFragment;
    private MainView mainNavigator;
    private boolean attached = true;

    public NotificationFragment() {
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    protected void setContentHidden(boolean hidden) {
        super.setContentHidden(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Binding must come after the super call that returns the root view and before any use of
        // a bound view or string.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, view);
        showLoading(mTitleApp);

        // mainNavigator was set in onAttach, which the fragment lifecycle runs before
        // onCreateView, so the presenter receives the host activity.
        presenter = new NotificationPresenter(this.mainNavigator, this);

        mNotificationRecyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        mNotificationRecyclerView.setAdapter(presenter.getAdapter());
        presenter.reload();
        mNotificationRecyclerView.setItemAnimator(new NoChangeItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.line_divider));
        mNotificationRecyclerView.addItemDecoration(divider);

        mAppCompatTextView.setText(mEmptyLabel);

        return view;
    }

    @Override public void showEmptyState(boolean empty) {
        // Both changes are posted to the views, so they run on the UI thread whichever thread
        // calls this, and the loader is hidden for either result.
        mNotificationRecyclerView.post(() ->updateListVisibility(empty));
        mLoadingView.post(() ->hideLoader());
    }

    private void updateListVisibility(boolean empty) {
        // The list and the empty view always take opposite states: for empty true the list is GONE
        // and the empty view VISIBLE.
        mNotificationRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mNotificationEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void hideLoader() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override public void showNoInternetDialog() {
        super.showNoInternetDialog();
        // The loader is hidden on the UI thread after the base dialog call, so a failed load does
        // not leave it showing.
        runOnUiThread(()->hideLoaderAfterLoad());
    }

    private void hideLoaderAfterLoad() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override public void onDeleteFailed() {
        // The error resource is shown first, and then the loader set by onLoadStarted is hidden on
        // the UI thread.
        showErrorResource(R.string.NOTIFICATION_DELETE_ERROR);
        runOnUiThread(()->hideLoaderAfterError());
    }

    private void hideLoaderAfterError() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoader() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override public void onLoadStarted() {
        mLoadingView.post(()->showLoader());
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override public void showNotificationDetail(Notification2 item) {
        Bundle bundle = new Bundle();
        bundle.putString("bundler_noti_title", item.getSubject());
        bundle.putString("bundler_noti_des", item.getContent());
        // The date is formatted here with the app-wide format, so the detail screen receives a
        // ready string instead of a timestamp.
        bundle.putString("bundler_noti_date", App.getDateFormat().format(item.getDateCreated()));
        // The bundle is set on this fragment, not on infoFragment.
        // NotificationInfoFragment.onAttach reads these three keys from its parent fragment's
        // arguments, so the keys must match there.
        setArguments(bundle);
        showSecondaryFragmentAnimated(infoFragment, NotificationInfoFragment.class.getName());

        // Only unread items are marked, and only after the detail is requested, so opening a read
        // notification makes no presenter call.
        if (item.isUnread()){
            presenter.markAsRead(item);
        }
    }

    @Override public void hideSelectAllBar() {
        if (selectedAll.getVisibility() == View.VISIBLE) {
            selectedAll.post(()->hideSelectAllBarNow());
        }
    }

    private void hideSelectAllBarNow() {
        selectedAll.setVisibility(View.GONE);
    }

    /**
     * Only the select-all circle changes here. The adapter's rows are left as they are.
     */
    @Override public void setAllSelected(boolean allSelected) {
        if (allSelected){
            allSelectableCircle.showSelected();
        }else {
            allSelectableCircle.showPreSelectable();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from an earlier menu out of this one before notification_menu
        // is inflated.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.notification_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.ic_menu_options:
                showOptionsDialog();
                return true;
        }
        return false;
    }

    public void showOptionsDialog() {
        List<String> listTitles = new ArrayList<>();
        List<Integer> listIcons = new ArrayList<>();

        listTitles.add(strMarkAllRead);
        listIcons.add(R.drawable.ic_done_all);

        listTitles.add(strSelected);
        listIcons.add(R.drawable.ic_check_circle);

        listTitles.add(strDelete);
        listIcons.add(R.drawable.ic_trash);

        final ListAdapter adapter = new IconListAdapter(getContext(), listTitles, listIcons);

        // The handler receives the adapter, so the chosen row can be matched by its text rather
        // than by its position.
        new BrandedAlertBuilder(activity).setTitle("").setAdapter(adapter, (dialog, which) ->onOptionSelected(adapter, dialog, which)).show();
    }

    private void onOptionSelected(ListAdapter adapter, DialogInterface dialog, int which) {
        // Options are recognised by comparing the row's text with the bound strings while ignoring
        // case. The order of the branches decides which option runs when two texts match.
        if (adapter.getItem(which).toString().equalsIgnoreCase(strMarkAllRead)) {
            presenter.markAllAsRead();
        } else if (adapter.getItem(which).toString().equalsIgnoreCase(strSelected)) {
            selectedAll.setVisibility(View.VISIBLE);
            allSelectableCircle.showPreSelectable();
            presenter.getAdapter().setSelectionMode(true);
        } else if (adapter.getItem(which).toString().equalsIgnoreCase(strDelete)) {
            // The delete option passes every item now in the adapter. It copies them into a new
            // list, so the presenter does not hold the adapter's own list.
            List<Notification2> data = presenter.getAdapter().getItems();
            presenter.deleteNotifications(new ArrayList<>(data));
        }
    }

    @OnClick(R.id.selectedAll)
    public void clickSelectedAll() {
        // The select-all circle's own state decides the toggle. When it was marked, every row is
        // deselected and the bar is hidden. Otherwise every row is selected and the bar stays
        // visible.
        if (allSelectableCircle.isSelected()) {
            allSelectableCircle.showPreSelectable();
            presenter.getAdapter().selectAll(false);
            selectedAll.post(()->hideSelectAllBarAfterToggle());
        } else {
            allSelectableCircle.showSelected();
            presenter.getAdapter().selectAll(true);
        }
    }

    private void hideSelectAllBarAfterToggle() {
        selectedAll.setVisibility(View.GONE);
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The change is forwarded to the presenter, and to the info fragment once onAttach has set
        // it. The navigator's loading flag follows: true while hidden, false when shown.
        presenter.onHiddenChanged(hidden);
        if (infoFragment != null) infoFragment.onHiddenChanged(hidden);
        if (hidden){
            mainNavigator.setLoading(true);
        }else {
            mainNavigator.setLoading(false);
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        mainNavigator = (MainView) context;
        // getInstance returns one shared NotificationInfoFragment, so each attach reuses the same
        // detail fragment.
        infoFragment = NotificationInfoFragment.getInstance();
        attached = true;
    }
}
