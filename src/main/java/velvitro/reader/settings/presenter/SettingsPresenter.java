/*
 * Drives the settings screens. Each constructor attaches one kind of view, and the methods pass
 * user changes to a ReaderSettings store or AppPreferences and push stored values back to that
 * view. View fields not set by the chosen constructor stay null, so methods that use a view
 * without a check need the matching constructor: loadPreferences needs SettingsView and
 * openReminder needs ScreenView. The presenter is also the Callback2 for patron loads, updating
 * the holds toggle and refreshing recommendations when results arrive, and it lazily builds the
 * drop-down and reminder adapters.
 */
package velvitro.reader.settings.presenter;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainView;
import velvitro.reader.settings.model.DownloadMode;
import velvitro.reader.settings.model.ReaderSettings;
import velvitro.reader.settings.model.SettingsCallbacks;
import velvitro.reader.settings.model.reminders.Reminder;
import velvitro.reader.settings.presenter.adapter.ReminderAdapter;
import velvitro.reader.settings.view.AudioView;
import velvitro.reader.settings.view.ReminderToggleView;
import velvitro.reader.settings.view.ScreenView;
import velvitro.reader.settings.view.SettingsView;
import velvitro.reader.settings.view.SwitchView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.SelectableDropDownAdapter;

public class SettingsPresenter implements SettingsCallbacks.Callback2 {
    private final velvitro.reader.settings.model.ReaderSettings settingsStore;
    private  SelectableDropDownAdapter downloadSizeAdapter;
    private ReminderToggleView holdsView;
    private SettingsView downloadView;
    private ScreenView reminderView;
    private ReminderAdapter reminderAdapter;
    private MainView mainView;
    private AudioView recommendationsView;
    private SwitchView screenView;

    public SettingsPresenter() {
        this.settingsStore = new ReaderSettings();
    }

    /**
     * Shows the stored auto-accept value at once; a later onResult can replace it after patron
     * info loads.
     */
    public SettingsPresenter(ReminderToggleView view) {
        this();
        this.holdsView = view;
        this.holdsView.showAutoAcceptHolds(AppPreferences.getInstance().isAutoAcceptHolds());
    }

    public SettingsPresenter(SettingsView view) {
        this();
        this.downloadView = view;
    }

    public SettingsPresenter(ScreenView view) {
        this();
        this.reminderView = view;
    }

    public SettingsPresenter(SwitchView switchView) {
        this();
        this.screenView = switchView;
        this.screenView.setChecked(AppPreferences.getInstance().isScreenPowerOn());
    }

    /**
     * Refreshes the recommendations view immediately; onComplete refreshes it again after a patron
     * load.
     */
    public SettingsPresenter(MainView mainView, AudioView recommendationsView) {
        this();
        this.mainView = mainView;
        this.recommendationsView = recommendationsView;
        this.recommendationsView.refresh();
    }

    /**
     * Built on the first call and reused afterward; setDownloadLimit relies on this same instance.
     */
    public SelectableDropDownAdapter getDownloadSizeAdapter() {
        if (downloadSizeAdapter == null) {
            downloadSizeAdapter = new SelectableDropDownAdapter(App.getAppContext(), R.layout.spinner_view_text_item_with_padding, settingsStore.getDownloadSizeOptions());
        }
        return downloadSizeAdapter;
    }

    public void setDownloadLimit(int size) {
        settingsStore.setCacheLimit(size);
        // getDownloadSizeAdapter must run first, or downloadSizeAdapter is null. The option is
        // looked up by its text form, e.g. size 3 is found as "3".
        downloadSizeAdapter.setSelectedPosition(downloadSizeAdapter.getPosition(String.valueOf(size)));
    }

    public void setDownloadOnlyWifi(boolean onlyWifi) {
        settingsStore.setDownloadOnlyWifi(onlyWifi);
    }

    public void useAlwaysCache() {
        settingsStore.useAlwaysCache();
    }

    public void useLimitSizeCache() {
        settingsStore.useLimitSizeCache();
    }

    public void useNeverCache() {
        settingsStore.useNeverCache();
    }

    public void loadPreferences() {
        // The stored download type is used as an index into DownloadMode.values(), so it must be a
        // valid ordinal.
        downloadView.showDownloadMode(DownloadMode.values()[AppPreferences.getInstance().getDownloadType()]);
        downloadView.showDownloadOnlyWifi(AppPreferences.getInstance().isDownloadOnlyWifi());
        // The stored limit is divided by one million using integer division, e.g. 2500000 is shown
        // as 2.
        downloadView.showDownloadLimit(AppPreferences.getInstance().getDownloadLimitSize() / 1000000);
    }

    public void openReminder(int id) {
        this.reminderView.openReminder(id);
    }

    /**
     * Schedules or cancels the alarm, then refreshes so the list and the empty view match the
     * store.
     */
    public void setReminderActive(boolean active, int id) {
        if (active) {
            settingsStore.scheduleAlarm(id);
        } else {
            settingsStore.cancelAlarm(id);
        }
        refreshAdapters();
    }

    public void removeReminder(int id) {
        settingsStore.deleteReminder(id);
        refreshAdapters();
    }

    public void saveReminder(Reminder reminder) {
        settingsStore.updateReminder(reminder);
    }

    public void addReminder(Reminder reminder) {
        settingsStore.insertAndSchedule(reminder);
    }

    public Reminder getReminder(int id) {
        return settingsStore.getReminder(id);
    }

    /**
     * Both targets are optional. The adapter exists only after getReminderAdapter, and
     * reminderView is set only by the ScreenView constructor. The empty view shows when the store
     * holds zero reminders.
     */
    public void refreshAdapters() {
        if (reminderAdapter != null) reminderAdapter.postNotifyAdapterChanged();

        if (reminderView != null)
            this.reminderView.setEmptyViewVisible(settingsStore.getReminders().size() == 0);
    }

    /**
     * Called back after patron info loads. holdsView is null unless this was built with the
     * ReminderToggleView constructor.
     */
    @Override
    public void onResult(boolean isAutoAcceptHolds) {
        if (holdsView != null)
            holdsView.showAutoAcceptHolds(isAutoAcceptHolds);
    }

    /**
     * recommendationsView is set only by the MainView and AudioView constructor; otherwise
     * completion does nothing.
     */
    @Override
    public void onComplete() {
        if (recommendationsView != null) {
            recommendationsView.refresh();
        }
    }

    /**
     * While the auto-accept change is pending, syncPreferences runs with no callback, so onResult
     * and onComplete are not invoked from this path. Otherwise loadPatronInfo receives this
     * presenter as its callback.
     */
    public void loadAutoAcceptHolds() {
        if (AppPreferences.getInstance().isPendingAutoAcceptHolds()) {
            settingsStore.syncPreferences();
        } else {
            settingsStore.loadPatronInfo(this);
        }
    }

    public void setAutoAcceptHolds(boolean autoAcceptHolds) {
        settingsStore.setAutoAcceptHolds(autoAcceptHolds);
    }

    /**
     * Writes directly to AppPreferences rather than through the settings store.
     */
    public void setScreenPowerOn(boolean screenPowerOn) {
        AppPreferences.getInstance().setScreenPowerOn(screenPowerOn);
    }

    /**
     * Created once with this presenter, which the adapter calls to open and remove reminders.
     */
    public ReminderAdapter getReminderAdapter() {
        if (reminderAdapter == null) {
            reminderAdapter = new ReminderAdapter(this);
        }
        return reminderAdapter;
    }

    public void setShowRecommendations(boolean showRecommendations) {
        // On completion the callback only refreshes the main view's menu items, and nothing
        // happens when mainView is null. The boolean result is ignored.
        settingsStore.setShowRecommendations(showRecommendations, new SettingsCallbacks.Callback2() {
            @Override
            public void onComplete() {

                if (mainView != null) {
                    mainView.refreshMoreMenuItems();
                }
            }

            @Override
            public void onResult(boolean result) {

            }
        });
    }

    public void loadShowRecommendations() {
        // Same choice as loadAutoAcceptHolds, but keyed on the pending show-recommendations flag.
        if (AppPreferences.getInstance().isPendingShowRecommendations()) {
            settingsStore.syncPreferences();
        } else {
            settingsStore.loadPatronInfo(this);
        }

    }
}
