/*
 * Lists reading reminders in a RecyclerView fed by SettingsPresenter and opens an editor to add or
 * change one. On tablets the editor fragment goes into R.id.fragment_add_reminder inside a
 * MotionLayout that animates in, and a back press animates it out. On other devices the editor is
 * pushed with showSecondaryFragmentAnimated. The presenter reports whether the list is empty
 * through setEmptyViewVisible, which swaps the list and the empty message. Adapters are refreshed
 * on resume, on back press and when the pane becomes visible.
 */
package velvitro.reader.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.main.view.BackPressHandler;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.settings.presenter.SettingsPresenter;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class SettingsReminderFragment extends SecondaryPaneFragment implements BackPressHandler,
        ScreenView {

    private static SettingsReminderFragment instance = null;

    @BindString(R.string.READING_REMINDERS_TITLE)
    String mTitleApp;

    @BindString(R.string.STRING_REMINDERS_LABEL_EMPTY)
    String mEmptyLabel;

    @BindView(R.id.reminder_empty)
    View mReminderEmpty;

    @BindView(R.id.text_empty_message)
    AppCompatTextView mAppCompatTextView;

    @BindView(R.id.rwReminder)
    RecyclerView rwReminder;

    /**
     * Editor created by the last add or open; canGoBack removes this same instance.
     */
    private SettingsAddReminderFragment addReminderFragment;

    View rootView;

    /**
     * motionLayout and floatingButton are looked up only on tablets and stay null on other
     * devices.
     */
    MotionLayout motionLayout;

    AppCompatButton floatingButton;

    private SettingsPresenter presenter;

    /**
     * True while the tablet editor is showing; canGoBack uses it to spend one back press on
     * closing the editor.
     */
    private boolean addReminderShown = false;

    public static SettingsReminderFragment getInstance() {
        if (instance == null) {
            instance = new SettingsReminderFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_reminder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        setLoadingState(mTitleApp, true);
        mAppCompatTextView.setText(mEmptyLabel);

        presenter = new SettingsPresenter(this);

        // The adapter is taken from the presenter built just above, so the presenter must exist
        // before this line.
        rwReminder.setAdapter(presenter.getReminderAdapter());
        if (AppUtils.isTablet()) {
            // Tablets lay items out in a 2-column grid and get a HORIZONTAL-orientation divider,
            // in addition to the VERTICAL one added below for every device.
            rwReminder.setLayoutManager(new GridLayoutManager(getContext(), 2));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.line_tablet_divider));
            rwReminder.addItemDecoration(itemDecoration);

            motionLayout = rootView.findViewById(R.id.motion_reminder);
            floatingButton = rootView.findViewById(R.id.floatingActionButton);
        } else {
            rwReminder.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        }
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.line_tablet_divider));
        rwReminder.addItemDecoration(itemDecoration);
        rwReminder.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null)
            presenter.refreshAdapters();
    }

    @OnClick(R.id.floatingActionButton)
    public void clickFloatingButton() {
        // A new editor is made on each tap, so no earlier arguments carry over.
        addReminderFragment = new SettingsAddReminderFragment();
        Bundle args = new Bundle();
        // -1 marks a new reminder. openReminder uses the same key with a real value.
        args.putInt("bundler_remidner_id", -1);
        addReminderFragment.setArguments(args);

        if (AppUtils.isTablet()) {
            showAddReminder(addReminderFragment);
        } else {
            showSecondaryFragmentAnimated(addReminderFragment,
                    SettingsAddReminderFragment.class.getName());
        }
    }

    @Override
    public void openReminder(int reminderId) {
        addReminderFragment = new SettingsAddReminderFragment();
        Bundle args = new Bundle();
        args.putInt("bundler_remidner_id", reminderId);
        addReminderFragment.setArguments(args);

        if (AppUtils.isTablet()) {
            showAddReminder(addReminderFragment);
        } else {
            showSecondaryFragmentAnimated(addReminderFragment,
                    SettingsAddReminderFragment.class.getName());
        }
    }

    private void showAddReminder(SettingsAddReminderFragment fragment) {
        addReminderShown = true;
        // Uses the activity's fragment manager, not this fragment's child manager. commit runs
        // asynchronously, so the editor is added after this method returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_add_reminder, fragment).commit();
        // The layout is made visible before transitionToEnd so the animation can be seen.
        motionLayout.setVisibility(View.VISIBLE);
        motionLayout.transitionToEnd();
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        // Both updates are posted to their views' message queues instead of running directly.
        rwReminder.post(() -> updateRecyclerVisibility(visible));
        mReminderEmpty.post(() -> updateEmptyView(visible));
    }

    private void updateRecyclerVisibility(boolean emptyViewVisible) {
        // The adapter is told its data changed before the list is shown or hidden.
        rwReminder.getAdapter().notifyDataSetChanged();
        rwReminder.setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
    }

    private void updateEmptyView(boolean visible) {
        mReminderEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean canGoBack() {
        // Adapters are refreshed on every back press, whether or not the editor is open.
        rootView.invalidate();
        presenter.refreshAdapters();

        // For example, with the tablet editor open, the first back press removes it, animates the
        // MotionLayout back to its start and returns true; the next press falls through to
        // super.canGoBack.
        if (addReminderShown) {
            addReminderShown = false;

            activity.getSupportFragmentManager().beginTransaction().remove(addReminderFragment).commit();
            motionLayout.transitionToStart();
            return true;
        }
        return super.canGoBack();
    }

    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        if (!hidden) {
            // Showing the pane again refreshes the adapters so the list reflects the current
            // reminders.
            presenter.refreshAdapters();
        }
    }
}
