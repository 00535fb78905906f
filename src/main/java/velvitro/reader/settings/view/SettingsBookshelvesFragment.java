/*
 * Lets the user choose when bookshelf content is downloaded (always, up to a size picked from a
 * spinner, or never) and whether only over Wi-Fi. Each user change goes straight to a
 * SettingsPresenter built with this fragment as its SettingsView. On each start the presenter
 * loads the stored preferences and calls back showDownloadMode, showDownloadOnlyWifi and
 * showDownloadLimit to set the controls. Those callbacks move the controls through the same
 * listeners and onClick a user triggers, so showing a loaded value also passes it back to the
 * presenter. getInstance hands out one shared instance.
 */
package velvitro.reader.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Arrays;
import java.util.List;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.settings.model.DownloadMode;
import velvitro.reader.settings.presenter.SettingsPresenter;
import velvitro.reader.utils.AppUtils;

public class SettingsBookshelvesFragment extends BaseFragment implements SettingsView {

    /**
     * Created lazily by getInstance, which then returns this same fragment every time; nothing
     * here clears it.
     */
    private static SettingsBookshelvesFragment instance = null;

    // UI
    @BindViews({R.id.check_always_download, R.id.check_select_size_download, R.id.check_never_download})
    List<RadioButton> groupRadioButton;
    @BindView(R.id.spinner_select_size_download)
    AppCompatSpinner mSizeSpinner;
    @BindView(R.id.limit_size_label)
    TextView mLimitSizeLabel;
    @BindView(R.id.switch_only_wifi)
    SwitchCompat mWifiSwitch;
    @BindString(R.string.BOOKSHELVES)
    String mTitleApp;
    @BindString(R.string.STRING_SETTINGS_SELECT_SIZE_DOWNLOAD_LABEL)
    String limitSizeLabel;
    @BindArray(R.array.select_download_size)
    String[] arrayDownloadSize;

    // DATA
    private SettingsPresenter presenter;

    public static SettingsBookshelvesFragment getInstance() {
        if (instance == null) instance = new SettingsBookshelvesFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_bookshelves, container, false);

        ButterKnife.bind(this, rootView);
        presenter = new SettingsPresenter(this);

        mSizeSpinner.setAdapter(presenter.getDownloadSizeAdapter());
        mSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner items must be numeric strings; picking "50" sets a limit of 50 and fills
                // the label format with 50.
                presenter.setDownloadLimit(Integer.parseInt((String) parent.getItemAtPosition(position)));
                mLimitSizeLabel.setText(String.format(limitSizeLabel, Integer.parseInt((String) parent.getItemAtPosition(position))));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the spinner falls back to its first entry.
                mSizeSpinner.setSelection(0);
            }
        });

        mWifiSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked from showDownloadOnlyWifi also lands here, so the loaded value is written
            // back to the presenter.
            onWifiChecked(buttonView, isChecked);
        });

        return rootView;
    }

    private void onWifiChecked(CompoundButton buttonView, boolean isChecked) {
        presenter.setDownloadOnlyWifi(isChecked);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On tablets the title and loading state are left alone.
        if (!AppUtils.isTablet()) {
            setLoadingState(mTitleApp, true);
        }
        // Runs on every start, so returning to the fragment refreshes the controls from the stored
        // preferences.
        presenter.loadPreferences();
    }

    @OnClick({R.id.container_always_download, R.id.check_always_download, R.id.container_size_download, R.id.check_select_size_download, R.id.container_never_download, R.id.check_never_download})
    public void onClick(View view) {
        // The row container and its radio button map to the same button id and the same presenter
        // call.
        int newCheckId = -1;

        switch (view.getId()) {
            case R.id.container_always_download:
            case R.id.check_always_download:
                newCheckId = R.id.check_always_download;
                presenter.useAlwaysCache();
                break;
            case R.id.container_size_download:
            case R.id.check_select_size_download:
                newCheckId = R.id.check_select_size_download;
                presenter.useLimitSizeCache();
                break;
            case R.id.container_never_download:
            case R.id.check_never_download:
                newCheckId = R.id.check_never_download;
                presenter.useNeverCache();
                break;
        }

        // Checks only the chosen button and clears the other two, acting as a radio group; tapping
        // container_never_download leaves only check_never_download checked.
        for (RadioButton radioButton : groupRadioButton) {
            radioButton.setChecked(radioButton.getId() == newCheckId);
        }
    }

    @Override
    public void showDownloadMode(DownloadMode downloadMode) {
        // getCacheValue is used as an index into groupRadioButton, so 0, 1 and 2 pick always,
        // select size and never. Going through onClick also calls the matching presenter use…Cache
        // method again.
        onClick(groupRadioButton.get(downloadMode.getCacheValue()));
    }

    @Override
    public void showDownloadOnlyWifi(boolean onlyWifi) {
        mWifiSwitch.setChecked(onlyWifi);
    }

    @Override
    public void showDownloadLimit(int size) {
        // The limit is matched against the spinner's string array: 100 finds "100" and selects its
        // position, which in turn triggers onItemSelected.
        int idx = Arrays.asList(arrayDownloadSize).indexOf(String.valueOf(size));
        mSizeSpinner.setSelection(idx);
    }
}
