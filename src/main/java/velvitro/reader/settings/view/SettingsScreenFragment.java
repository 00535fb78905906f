/*
 * Settings screen with one switch that forwards its state to a SettingsPresenter, which reports
 * back through setChecked. The view is inflated and bound, then the presenter is created and the
 * listener attached, in that order, since the listener needs both.
 */
package velvitro.reader.settings.view;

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
import velvitro.reader.settings.presenter.SettingsPresenter;
import velvitro.reader.utils.AppUtils;

public class SettingsScreenFragment extends BaseFragment implements SwitchView{

    @BindView(R.id.accept_screen_auto_switch) protected SwitchCompat mSwitchCompat;
    @BindString(R.string.SETTINGS_KEEP_SCREEN_POWERED_ON_TITLE) protected String mTitleApp;
    private static SettingsScreenFragment instance;
    private SettingsPresenter presenter;
    /**
     * Creates the fragment on the first call and returns that same object on later calls.
     */
    public static SettingsScreenFragment getInstance() {
        if (instance == null) {
            instance = new SettingsScreenFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_screen, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = new SettingsPresenter(this);
        mSwitchCompat.setOnCheckedChangeListener(this::onCheckedChanged);
        return view;
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        presenter.setScreenPowerOn(isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only on phones does the screen set its own title through setLoadingState.
        if (!AppUtils.isTablet())
            setLoadingState(mTitleApp, true);
    }

    private void setSwitchChecked(boolean checked){
        mSwitchCompat.setChecked(checked);
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The update is posted to the UI thread, so any thread may call this. The fragment must be
        // attached for getActivity to supply that thread. An actual state change also fires the
        // listener, which passes the value back to the presenter.
        getActivity().runOnUiThread(() -> setSwitchChecked(isChecked));
    }
}
