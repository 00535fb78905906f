/*
 * Shows the settings information screen with privacy and terms buttons and reports errors in a
 * dialog. Clicks go through onClick to presenter.handleAction with the matching PageType.
 * InformationPresenter reports problems back through showError, which fills the prebuilt dialog
 * and shows it on the UI thread. The dialog is built once per view creation, titled with the error
 * string, not cancelable, and closed only by its accept button.
 */
package velvitro.reader.settings.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.information.presenter.InformationPresenter;
import velvitro.reader.information.view.InformationView;
import velvitro.reader.otk.pagetype.PageType;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

public class SettingsInformationFragment extends BaseFragment implements InformationView {

    private static SettingsInformationFragment instance = null;
    @BindString(R.string.MENU_SETTINGS_INFO_LABEL)
    String mTitleApp;
    private InformationPresenter presenter;
    private BrandedAlertBuilder dialog;

    public static SettingsInformationFragment getInstance() {
        if (instance == null) {
            instance = new SettingsInformationFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_information, container, false);

        ButterKnife.bind(this, view);

        // The presenter gets this fragment as its InformationView, so its errors come back through
        // showError.
        presenter = new InformationPresenter(getContext(), this);

        dialog = new BrandedAlertBuilder(getContext());

        dialog.setTitle(getString(R.string.STRING_ERROR));
        dialog.setCancelable(false)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, SettingsInformationFragment::dismissDialog);

        return view;
    }

    /**
     * Static so it can be passed as a method reference; it closes whichever dialog invoked it.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppUtils.isTablet()) {
            setLoadingState(mTitleApp, true);
        }
    }

    @OnClick({R.id.account_button_privacy, R.id.account_button_terms})
    public void onClick(View view) {
        int idView = view.getId();

        switch (idView) {
            case R.id.account_button_privacy:
                openPolicy(PageType.PRIVACY);
                break;
            case R.id.account_button_terms:
                openPolicy(PageType.TERMS);
                break;
            default:
                // Do nothing
                break;
        }

        // Runs after either branch, and also for an unknown id.
        AppUtils.hideKeyboard();
    }

    private void openPolicy(PageType type) {
        presenter.handleAction(type);
    }

    @Override
    public void showError(String message) {
        // The message is handed over on the calling thread; only showErrorDialog is posted to the
        // UI thread.
        dialog.setMessage(message);
        getActivity().runOnUiThread(() -> SettingsInformationFragment.this.showErrorDialog());
    }

    private void showErrorDialog() {
        dialog.show();
    }
}
