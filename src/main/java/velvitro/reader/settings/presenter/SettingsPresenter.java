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

/**
 * Presenter shared by several settings screens. Each constructor sets only its own view, so the
 * other view fields stay null. Methods that use a view need the matching constructor.
 */
public class SettingsPresenter implements SettingsCallbacks.Callback2 {
    private final velvitro.reader.settings.model.ReaderSettings settingsStore;
    private  SelectableDropDownAdapter spinner;
    private ReminderToggleView toggleView;
    private SettingsView formView;
    private ScreenView reminderView;
    private ReminderAdapter reminderAdapter;
    private MainView mainView;
    private AudioView settingsView;
    private SwitchView languageView;

    /**
     * Every other constructor chains here, so settingsStore is never null.
     */
    public SettingsPresenter() {
        this.settingsStore = new ReaderSettings();
    }

    public SettingsPresenter(ReminderToggleView view) {
        this();
        this.toggleView = view;
        // Shows the cached auto-accept-holds flag at once, before any server result arrives
        // through onResult.
        this.toggleView.setReminderEnabled(AppPreferences.getInstance().isAutoAcceptHolds());
    }

    public SettingsPresenter(SettingsView view) {
        this();
        this.formView = view;
    }

    public SettingsPresenter(ScreenView view) {
        this();
        this.reminderView = view;
    }

    public SettingsPresenter(SwitchView switchView) {
        this();
        this.languageView = switchView;
        this.languageView.setChecked(AppPreferences.getInstance().isScreenPowerOn());
    }

    public SettingsPresenter(MainView mainView, AudioView settingsView) {
        this();
        this.mainView = mainView;
        this.settingsView = settingsView;
        this.settingsView.refresh();
    }

    public SelectableDropDownAdapter getSpinner() {
        if (spinner == null) {
            // Created lazily only once. Later calls return the same adapter, so its selected
            // position is kept.
            spinner = new SelectableDropDownAdapter(App.getAppContext(), R.layout.spinner_view_text_item_with_padding, settingsStore.getDownloadSizeOptions());
        }
        return spinner;
    }

    public void selectLanguage(int position) {
        settingsStore.setCacheLimit(position);
        // getSpinner must run first, or spinner is null. The option is looked up by its text form,
        // e.g. position 3 is found as "3".
        spinner.setSelectedPosition(spinner.getPosition(String.valueOf(position)));
    }

    public void setRemindersEnabled(boolean flag) {
        settingsStore.setEnabledFlag(flag);
    }

    public void clearReminders() {
        settingsStore.useAlwaysCache();
    }

    public void loadReminders() {
        settingsStore.useLimitSizeCache();
    }

    public void saveReminders() {
        settingsStore.useNeverCache();
    }

    public void loadPreferences() {
        // The stored download type is an index into DownloadMode.values(). It must stay within
        // 0..length-1, and the enum order must not change.
        formView.showSettings(DownloadMode.values()[AppPreferences.getInstance().getDownloadType()]);
        formView.showSwitchState(AppPreferences.getInstance().isDownloadOnlyWifi());
        // The limit is stored in bytes and shown in units of 1,000,000. For example, 250000000
        // shows as 250, and integer division drops any remainder.
        formView.showMessage(AppPreferences.getInstance().getDownloadLimitSize() / 1000000);
    }

    public void setReminderHour(int time) {
        // Needs the ScreenView constructor, or reminderView is null.
        this.reminderView.showMessage(time);
    }

    public void updateReminder(boolean newValue, int id) {
        if (newValue) {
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

    public void addReminder(Reminder reminder) {
        settingsStore.updateReminder(reminder);
    }

    public void deleteReminder(Reminder reminder) {
        settingsStore.insertAndSchedule(reminder);
    }

    public Reminder getReminder(int id) {
        return settingsStore.getReminder(id);
    }

    public void refreshAdapters() {
        if (reminderAdapter != null) reminderAdapter.postNotifyAdapterChanged();

        if (reminderView != null)
            this.reminderView.setScreenOn(settingsStore.getReminders().size() == 0);
    }

    /**
     * Called back after patron info loads. toggleView is null unless this was built with the
     * ReminderToggleView constructor.
     */
    @Override
    public void onResult(boolean isAutoAcceptHolds) {
        if (toggleView != null)
            toggleView.setReminderEnabled(isAutoAcceptHolds);
    }

    @Override
    public void onComplete() {
        if (settingsView != null) {
            settingsView.refresh();
        }
    }

    public void loadReminderList() {
        // When a local change is still pending, it is synced instead of loading patron info into
        // this presenter.
        if (AppPreferences.getInstance().isPendingAutoAcceptHolds()) {
            settingsStore.syncPreferences();
        } else {
            settingsStore.loadPatronInfo(this);
        }
    }

    public void setReminderChecked(boolean autoAcceptHolds) {
        settingsStore.setAutoAcceptHolds(autoAcceptHolds);
    }

    public void setSyncEnabled(boolean syncEnabled) {
        AppPreferences.getInstance().setScreenPowerOn(syncEnabled);
    }

    public ReminderAdapter getReminderAdapter() {
        if (reminderAdapter == null) {
            reminderAdapter = new ReminderAdapter(this);
        }
        return reminderAdapter;
    }

    public void refreshReminders(boolean showRecommendations) {
        // Only completion matters here, and the result flag is ignored. mainView is null unless
        // this was built with the MainView constructor.
        settingsStore.setShowRecommendations(showRecommendations, new SettingsCallbacks.Callback2() {
            @Override
            public void onComplete() {

                if (mainView != null) {
                    mainView.refreshMoreMenuItems();
                }
            }

            @Override
            public void onResult(boolean i) {

            }
        });
    }

    public void checkReminderList() {
        // Same choice as loadReminderList, but keyed on the pending show-recommendations flag.
        if (AppPreferences.getInstance().isPendingShowRecommendations()) {
            settingsStore.syncPreferences();
        } else {
            settingsStore.loadPatronInfo(this);
        }

    }
}
