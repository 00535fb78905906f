/*
 * Shows the settings menu as a secondary pane and opens a settings screen for each tapped row.
 * Every row click goes through onClick. When AppUtils.isTablet() is true and
 * AppUtils.isSevenInch() is false, onClick highlights the row and swaps a child fragment into
 * R.id.settingContainer; otherwise it pushes the screen with showSecondaryFragmentAnimated. In
 * that tablet case, the highlighted row's view id is saved under "ItemDefault" and replayed
 * through onClick in onActivityCreated, and showing the pane again reopens the bookshelves screen.
 * The language and share rows never use the pane, and the reminder screen is always pushed.
 */
package velvitro.reader.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.settings.view.navigation.LanguageLauncher;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.ItemRowWithIcon;

public class SettingsFragment extends SecondaryPaneFragment {

    /**
     * Created lazily by getInstance and held in a static field, so the same fragment object is
     * reused each time the settings pane is requested.
     */
    private static SettingsFragment instance = null;
    /**
     * Row currently highlighted in the tablet case; its id is what onSaveInstanceState stores.
     * Cleared in onDestroyView so no row from a destroyed view is kept.
     */
    private ItemRowWithIcon selectedRow;

    @BindView(R.id.item_row_bookshelves)
    ItemRowWithIcon itemRowBookshelves;

    @BindView(R.id.item_row_recommend)
    ItemRowWithIcon recommendApp;

    @BindView(R.id.item_recommendation)
    ItemRowWithIcon recommendations;

    @BindView(R.id.info_about)
    AppCompatTextView textInfoAbout;

    @BindString(R.string.STRING_SETTINGS_SELECT_SIZE_DOWNLOAD_LABEL)
    String limitSizeLabel;

    @BindString(R.string.SETTINGS)
    String mTitleApp;

    @BindString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION_YEAR)
    String strVelvitroVersionYear;

    @BindString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION)
    String strVelvitroVersion;

    @BindString(R.string.YEAR)
    String strYear;

    @BindString(R.string.STRING_ABOUT_LABEL_VELVITRO_ALL_RIGHTS)
    String strVelvitroRights;

    @BindString(R.string.STRING_ABOUT_LABEL_VELVITRO_TECHNOLOGY)
    String strVelvitroTechnology;

    private View rootView;

    public static SettingsFragment getInstance() {
        if (instance == null) {
            instance = new SettingsFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Runs when the pane is hidden or shown. It forwards to onUserVisibilityChanged, and sets the
     * toolbar title to the settings label only when the pane is shown.
     */
    @Override
    protected void setContentHidden(boolean contentHidden) {
        super.setContentHidden(contentHidden);
        onUserVisibilityChanged(contentHidden);

        if (!contentHidden) {
            activity.setToolbarTitle(mTitleApp, true);
        }
    }

    @Override
    protected void onSecondaryAnimationStart() {
    }

    @Override
    protected void onSecondaryAnimationEnd() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from the base class; ButterKnife then fills the annotated fields and
        // its Unbinder is stored in the inherited unbinder field.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        showLoading(mTitleApp);

        // The version format string takes "4.0.4" as its argument, so a format of "Version %s"
        // gives "Version 4.0.4". The four parts are then joined with newlines, one per line.
        textInfoAbout.setText(String.format(strVelvitroVersion, "4.0.4")
                + "\n" +
                strVelvitroTechnology + "\n" +
                strVelvitroVersionYear + "\n" +
                strVelvitroRights);

        // The share row is visible only when recommendAppEnabled in the stored params response is
        // true; GONE also removes its space from the layout.
        recommendApp.setVisibility(AppPreferences.getInstance().getParamsResponse().recommendAppEnabled
                ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        selectedRow = null;
        rootView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super.onActivityCreated, and only in the tablet case. Bundle.getInt returns
        // 0 for a missing key, so 0 means no row was saved and the bookshelves row is opened as
        // the default.
        if (AppUtils.isTablet() && !AppUtils.isSevenInch()) {
            if (savedInstanceState != null && savedInstanceState.getInt("ItemDefault") != 0) {
                setLoadingState(mTitleApp, true);
                // The saved id is looked up in this fragment's own view and fed back through
                // onClick, so the highlight and the child screen are restored together.
                onClick(rootView.findViewById(savedInstanceState.getInt("ItemDefault")));
            } else {
                onClick(itemRowBookshelves);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved until a row has been highlighted, and highlighting only happens in the
        // tablet case.
        if (selectedRow != null)
            outState.putInt("ItemDefault", selectedRow.getId());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);

        // Each time the pane becomes visible in the tablet case, the bookshelves row is selected
        // again, replacing whatever row was chosen before.
        if (!hidden && AppUtils.isTablet() && !AppUtils.isSevenInch()) {
            onClick(rootView.findViewById(R.id.item_row_bookshelves));
            setLoadingState(mTitleApp, true);
        }
    }

    /**
     * openHolds, openScreen, openInformation and openRecommendations follow the same pattern. In
     * the tablet case the screen goes into the child container; otherwise it is pushed with its
     * class name as tag.
     */
    private void openBookshelves() {
        if (AppUtils.isTablet() && !AppUtils.isSevenInch()) {
            showFragment(SettingsBookshelvesFragment.getInstance());
        } else {
            showSecondaryFragmentAnimated(SettingsBookshelvesFragment.getInstance(),
                    SettingsBookshelvesFragment.class.getName());
        }
    }

    private void openHolds() {
        if (AppUtils.isTablet() && !AppUtils.isSevenInch()) {
            showFragment(SettingsHoldsFragment.getInstance());
        } else {
            showSecondaryFragmentAnimated(SettingsHoldsFragment.getInstance(),
                    SettingsHoldsFragment.class.getName());
        }
    }

    private void openScreen() {
        if (AppUtils.isTablet() && !AppUtils.isSevenInch()) {
            showFragment(SettingsScreenFragment.getInstance());
        } else {
            showSecondaryFragmentAnimated(SettingsScreenFragment.getInstance(),
                    SettingsScreenFragment.class.getName());
        }
    }

    /**
     * Language is never shown in the pane; LanguageLauncher is built on the activity returned by
     * App.getCurrentActivity.
     */
    private void openLanguage() {
        new LanguageLauncher(App.getCurrentActivity()).openLanguage();
    }

    private void openInformation() {
        if (AppUtils.isTablet() && !AppUtils.isSevenInch()) {
            showFragment(SettingsInformationFragment.getInstance());
        } else {
            showSecondaryFragmentAnimated(SettingsInformationFragment.getInstance(),
                    SettingsInformationFragment.class.getName());
        }
    }

    private void openRecommendations() {
        if (AppUtils.isTablet() && !AppUtils.isSevenInch()) {
            showFragment(SettingsRecommendationsFragment.getInstance());
        } else {
            showSecondaryFragmentAnimated(SettingsRecommendationsFragment.getInstance(),
                    SettingsRecommendationsFragment.class.getName());
        }
    }

    /**
     * Reminders are pushed on every device, with no tablet branch.
     */
    private void openReminder() {
        showSecondaryFragmentAnimated(SettingsReminderFragment.getInstance(),
                SettingsReminderFragment.class.getName());
    }

    private void showFragment(Fragment fragmentToShow) {
        // commitAllowingStateLoss lets the swap go through even after state was saved.
        // executePendingTransactions then runs it at once, so the child is in place before onClick
        // returns, including when onClick is called from onActivityCreated.
        getChildFragmentManager().beginTransaction().replace(R.id.settingContainer, fragmentToShow,
                fragmentToShow.getTag()).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    @OnClick({R.id.item_row_recommend, R.id.item_row_bookshelves, R.id.item_recommendation, R.id.item_row_screen, R.id.item_row_hold, R.id.item_row_language, R.id.item_row_info, R.id.item_reminder})
    public void onClick(View view) {
        int idView = view.getId();

        // The language row is left out of highlighting because it opens no pane screen. The view
        // is cast to ItemRowWithIcon here, so any other id routed to this method must belong to
        // that widget type.
        if (AppUtils.isTablet() && !AppUtils.isSevenInch() && idView != R.id.item_row_language) {
            final ItemRowWithIcon rowSelected = (ItemRowWithIcon) view;
            // Only one row is highlighted at a time: the previous row is cleared before the new
            // one is set.
            if (selectedRow != null) {
                selectedRow.setSelectedView(false);
            }
            selectedRow = rowSelected;
            selectedRow.setSelectedView(true);
        }

        switch (idView) {
            case R.id.item_recommendation:
                openRecommendations();
                break;
            case R.id.item_reminder:
                openReminder();
                break;
            case R.id.item_row_bookshelves:
                openBookshelves();
                break;
            case R.id.item_row_hold:
                openHolds();
                break;
            case R.id.item_row_info:
                openInformation();
                break;
            case R.id.item_row_language:
                openLanguage();
                break;
            case R.id.item_row_recommend:
                AppUtils.shareApp(getContext());
                break;
            case R.id.item_row_screen:
                openScreen();
                break;
            default:
                // Do nothing
                break;
        }
    }
}
