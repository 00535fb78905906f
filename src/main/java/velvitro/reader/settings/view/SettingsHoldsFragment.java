/*
 * Shows one switch for accepting holds automatically and keeps it in step with SettingsPresenter.
 * onCreateView builds the presenter with this fragment as its view and wires the switch to
 * presenter.setAutoAcceptHolds. onResume asks the presenter to load the stored value, which comes
 * back through showAutoAcceptHolds and is applied on the UI thread. getInstance reuses one static
 * instance.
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

public class SettingsHoldsFragment extends BaseFragment implements ReminderToggleView {

    private static SettingsHoldsFragment instance = null;
    @BindView(R.id.accept_hold_switch)
    SwitchCompat mSwitchCompat;
    @BindString(R.string.HOLDS)
    String mTitleApp;
    private SettingsPresenter presenter;

    public static SettingsHoldsFragment getInstance() {
        if (instance == null) {
            instance = new SettingsHoldsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_holds, container, false);

        ButterKnife.bind(this, view);

        presenter = new SettingsPresenter(this);

        // Every change of the switch, including the programmatic one from showAutoAcceptHolds, is
        // passed to presenter.setAutoAcceptHolds.
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsHoldsFragment.this.onHoldSwitchChanged(buttonView, isChecked));

        return view;
    }

    private void onHoldSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setAutoAcceptHolds(isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On non-tablets the title and loading state are set here; on tablets this call is
        // skipped.
        if (!AppUtils.isTablet()) {
            setLoadingState(mTitleApp, true);
        }
        // Reloads on every resume, so the switch reflects the stored value each time the screen
        // comes back.
        presenter.loadAutoAcceptHolds();
    }

    private void setSwitchChecked(boolean checked) {
        mSwitchCompat.setChecked(checked);
    }

    @Override
    public void showAutoAcceptHolds(boolean checked) {
        // The switch is changed only on the UI thread. The resulting listener call sends the same
        // value back to presenter.setAutoAcceptHolds.
        getActivity().runOnUiThread(() -> setSwitchChecked(checked));
    }
}
