/*
 * Screen that lists the user's devices so one can be deactivated. onCreate binds the views,
 * creates the presenter and gives its adapter to the RecyclerView, laid out as a two-column grid
 * on tablets or as a divided vertical list otherwise. onPostCreate then fills the list from a JSON
 * device list passed in the intent, or asks the presenter to load devices when that list is
 * missing, empty or parses to nothing. The presenter reports progress and errors back through the
 * DeactivateView methods, which move the work onto the UI thread. Leaving with back clears the
 * stored user id.
 */
package velvitro.reader.deactivateDevice.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.deactivateDevice.presenter.DeactivateDevicePresenter;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.recyclerview.GridSpacingDecoration;

public class DeactivateActivity extends BaseActivity implements DeactivateView {

    @BindView(R.id.recycleDevices)
    RecyclerView recycleDevices;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindString(R.string.DEVICES_MANAGEMENT_TITLE)
    String titleApp;

    private DeactivateDevicePresenter presenter;
    private List<DeviceInfo> devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_deactivate);

        ButterKnife.bind(this);
        // The presenter must exist before setAdapter below, since the adapter comes from it; it
        // receives this activity as its DeactivateView.
        presenter = new DeactivateDevicePresenter(this);

        // list
        if (AppUtils.isTablet()) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
            recycleDevices.setLayoutManager(layoutManager);
            // The spacing decoration is given the same column count, 2, as the grid.
            recycleDevices.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.tablet_list_spacing), 2));
        } else {
            recycleDevices.setLayoutManager(new CustomLinearLayoutManager(this));
            // Phones get a vertical list with a drawn divider between rows instead of grid
            // spacing.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            Drawable divider = ContextCompat.getDrawable(this, R.drawable.line_divider);
            dividerItemDecoration.setDrawable(divider);
            recycleDevices.addItemDecoration(dividerItemDecoration);
        }

        recycleDevices.setAdapter(presenter.getAdapter());
        recycleDevices.setItemAnimator(new NoChangeItemAnimator());

        setToolbarState(titleApp, true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate has attached the adapter, so devices handed to the presenter have a
        // list to appear in.
        this.loadDevicesFromIntent(getIntent());
        super.onPostCreate(savedInstanceState);
    }

    private void loadDevicesFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Get activations list from Activity intent
            String devicesJson = extras.getString("bundle_list_activation", "");
            // A missing key yields the empty default, which loads from the presenter just as a
            // missing bundle does.
            if (devicesJson.isEmpty()) {
                presenter.loadDevices();
            } else {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<DeviceInfo> type, so
                // Gson builds DeviceInfo elements rather than generic maps.
                java.lang.reflect.Type type = new TypeToken<List<DeviceInfo>>() {
                }.getType();
                devices = gson.fromJson(devicesJson, type);
                // Gson returns null for the JSON literal null; that and an empty array "[]" both
                // fall back to loadDevices.
                if (devices != null && devices.size() > 0) {
                    // Iniciamos el listado con los dispositivos recibidos.
                    presenter.onActivationsLoaded(devices);
                } else {
                    // Si no tenemos datos forzamos llamada a devices.
                    presenter.loadDevices();
                }
            }
        } else {
            // Si no tenemos datos forzamos llamada a devices.
            presenter.loadDevices();
        }
    }

    /**
     * Visualiza el proceso de loading.
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Posting through the loading view queues the visibility change on the UI thread, so the
        // presenter may call this from a background thread.
        mLoadingView.post(() -> showLoadingView());
    }

    /**
     * Oculta el proceso de loading.
     */
    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Hiding is posted the same way, so it runs after any show that was posted earlier.
        mLoadingView.post(() -> hideLoadingView());
    }

    @Override
    public void showErrorDialog(String textError) {
        // The error is shown on the UI thread; showError first queues the loading view to hide so
        // it does not stay over the message.
        runOnUiThread(() -> showError(textError));
    }

    private void showError(String textError) {
        hideLoading();
        showErrorMessage(textError);
    }

    @Override
    public void onBackPressed() {
        // The user id is cleared in preferences before the screen closes, so later getUserId calls
        // return an empty string.
        AppPreferences.getInstance().setUserId("");
        super.onBackPressed();
    }

}
