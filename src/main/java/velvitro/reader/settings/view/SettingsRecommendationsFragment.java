/*
 * Shows a recommendations switch and saves changes through SettingsPresenter. onAttach takes the
 * hosting context as MainView, and onCreateView passes it and this fragment to the presenter.
 * onResume asks the presenter to load the setting. The presenter answers through refresh, which
 * sets the switch on the UI thread to true only when both patron recommendations and showing
 * recommendations are enabled in AppPreferences.
 */
package velvitro.reader.settings.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.MainView;
import velvitro.reader.settings.presenter.SettingsPresenter;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class SettingsRecommendationsFragment extends BaseFragment implements
        AudioView {

    private static SettingsRecommendationsFragment instance = null;
    @BindView(R.id.show_recommendations_switch)
    SwitchCompat mSwitchCompat;
    @BindString(R.string.RECOMMENDATIONS)
    String mTitleApp;
    private SettingsPresenter presenter;
    private MainView listener;

    public static SettingsRecommendationsFragment getInstance() {
        if (instance == null) {
            instance = new SettingsRecommendationsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_recommendations, container, false);

        ButterKnife.bind(this, view);

        // listener is set in onAttach, which the fragment lifecycle runs before onCreateView.
        presenter = new SettingsPresenter(listener, this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppUtils.isTablet()) {
            setLoadingState(mTitleApp, true);
        }
        presenter.loadShowRecommendations();
    }

    @Override
    public void refresh() {
        // For example, patron recommendations enabled but showing disabled gives false, so the
        // switch is off.
        boolean rightsRecommendations = AppPreferences.getInstance().isPatronRecommendationsEnabled() &&
                AppPreferences.getInstance().isShowRecommendationsEnabled();
        runOnUiThread(() -> setSwitchState(rightsRecommendations));
    }

    private void setSwitchState(boolean checked) {
        mSwitchCompat.setChecked(checked);
        // The listener is attached after setChecked, so applying the stored state never calls
        // setShowRecommendations. Before the first refresh, no switch changes are reported.
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsRecommendationsFragment.this
                .onSwitchChanged(buttonView, isChecked));
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setShowRecommendations(isChecked);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MainView; otherwise this cast throws ClassCastException on
        // attach.
        listener = (MainView) context;
    }
}
