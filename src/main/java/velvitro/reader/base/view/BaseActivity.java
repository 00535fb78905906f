package velvitro.reader.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import es.velvitro.nswales.R;

import java.util.List;
import java.util.Locale;

import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;
import velvitro.reader.utils.widgets.BrandedProgressDialog;

/**
 * Base for the app's activities: it applies the saved language, shows branded dialogs, drives the
 * toolbar and checks for rooted devices on every resume.
 */
public class BaseActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, so it is set before any activity inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private final int mode = AppCompatDelegate.MODE_NIGHT_NO;
    private BrandedProgressDialog progressDialog;
    private int navIconRes = R.drawable.ic_arrow_back;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null override is passed on to super unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // Everything except uiMode comes from the application configuration. Only the caller's
            // uiMode survives the copy.
            overrideConfiguration.setTo(getApplicationContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Subclasses get the ChromeOS orientation rule and, for LoginActivity and MainActivity, the
     * crash and analytics user data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppUtils.isChromeOsDevice(this)) {
            // Set before super.onCreate so the first layout already uses the free sensor
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        super.onCreate(savedInstanceState);

        // Only these two activities push user keys and properties, so other screens do not repeat
        // the call.
        if (this instanceof LoginActivity || this instanceof MainActivity) {
            CrashReporter.setUserKeys();
            AnalyticsTracker.getInstance().setUserProperties();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The returned context is discarded. This call only reapplies Locale.setDefault and the
        // locale change on the base context's configuration, for a language picked while paused.
        applyAppLocale(getBaseContext());
        checkRootedDevice();
    }

    protected void onNetworkRestored() {
    }

    protected void onNetworkLost() {
    }

    // ==================== VALIDACION DE DISPOSITIVO ROOTEADO ROOTED ====================
    // Validar si el dispositivo del usuario esta rooteado

    private void checkRootedDevice() {
       // Runs on every resume while AppUtils.isDeviceRooted() returns true, so the
       // rooted-device dialog can appear again each time.
       if (AppUtils.isDeviceRooted()) {
           CrashReporter.recordRootedDevice();
            runOnUiThread(this::showRootedDialog);
        }
    }

    /**
     * The dialog cannot be cancelled, so Accept is the only way out, and Accept finishes the
     * activity.
     */
    private void showRootedDialog() {
        new BrandedAlertBuilder(this)
                .setTitle(R.string.STRING_ERROR_MESSAGE_DIALOG_TITLE_ROOTED_DEVICES)
                .setMessage(R.string.STRING_ERROR_MESSAGE_DIALOG_MESSAGE_ROOTED_DEVICES)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT,
                        (dialog, which) -> finishOnAccept(dialog, which))
                .setCancelable(false)
                .show();
    }

    /**
     * finishOnAccept
     *
     * @param dialog DialogInterface
     * @param which  int
     */
    private void finishOnAccept(DialogInterface dialog, int which) {
        finish();
    }

    // =============================================================================================


    // ==================== MANEJO DE INFORMACION EN TOOLBAR ====================

    /**
     * @param title {String}
     */
    private void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * @param title {String}
     */
    public void setTitleOnUiThread(final String title) {
        // Posted to the UI thread, so background callers can set the title.
        runOnUiThread(() -> setToolbarTitle(title));
    }

    public void showBackButton() {
        // Remembered so setToolbarState can show the same icon again.
        navIconRes = R.drawable.ic_arrow_back;
        showNavigationIcon(ContextCompat.getDrawable(this, navIconRes));
    }

    public void showNavigationIcon(Drawable drawable) {
        // Uses the back-button string as the content description for any drawable passed in,
        // including the close icon.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setHomeActionContentDescription(R.string.STRING_REUSABLE_BACK_BUTTON);
    }

    public void showCloseIcon() {
        // Stored as well as shown, so a later setToolbarState with showBackButton true shows the
        // close icon, not the back arrow.
        navIconRes = R.drawable.ic_close_suggest;
        showNavigationIcon(ContextCompat.getDrawable(this, navIconRes));
    }

    /**
     * Sets the title and shows the back arrow when showBackButton is true, the same as
     * setToolbarState.
     */
    public void setToolbarTitle(String title, boolean showBackButton) {
        setToolbarState(title, showBackButton);
    }

    /**
     * Told by a menu screen that one of its items was tapped, just after the item's intent was
     * sent. Only hosts with such a menu (MainActivity) keep it; here it does nothing.
     */
    public void setMenuItemClicked(boolean clicked) {
    }

    /**
     * Shows or hides the side pane of a host that has one (MainActivity's search filters). Here
     * it does nothing.
     */
    public void setSecondaryPaneVisible(boolean visible) {
    }

    public void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void unlockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    // =============================================================================================


    // ==================== MANEJO DE IDIOMA EN APLICACION ====================

    /**
     * attachBaseContext
     *
     * @param newBase Context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context before super attaches it, so resources resolve in the saved language
        // from the first inflation.
        super.attachBaseContext(applyAppLocale(newBase));
    }

    /**
     * Aplica el idioma seleccionado por el usuario al base context de la app
     */
    private Context applyAppLocale(Context context) {
        // The stored code becomes a Locale with no country; for example "es" gives Locale "es".
        String languageCode = AppPreferences.getInstance().getLanguageCode();
        Locale locale = new Locale(languageCode);
        // Also changes the JVM-wide default, so formatting outside Android resources follows the
        // app language.
        Locale.setDefault(locale);
        return createLocalizedContext(context, locale);
    }

    /**
     * Crea un nuevo contexto con la configuración de idioma especificada
     */
    private Context createLocalizedContext(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Returns the first non-null fragment for which isVisible() is true, or null when none matches or the
     * list is empty.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    // =============================================================================================

    /**
     * Enter immersive mode (full screen)
     */
    public void enterImmersiveMode() {
        // Subclasses that override shouldSkipImmersiveMode to return true skip every flag below.
        if (shouldSkipImmersiveMode()) return;

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * Hide the system bars in sticky immersive mode
     */
    public void enterLowProfileMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The null check allows activities where getSupportActionBar() returns null.
        if (getSupportActionBar() != null) getSupportActionBar().show();
    }

    /**
     * Mostrar la toolbar si no se muestra.
     */
    public void showToolbarIfHidden() {
        if (getSupportActionBar() != null && !getSupportActionBar().isShowing()) getSupportActionBar().show();
    }

    /**
     * Ocultar la toolbar si se muestra.
     */
    public void hideToolbarIfShown() {
        if (getSupportActionBar() != null && getSupportActionBar().isShowing()) getSupportActionBar().hide();
    }

    /**
     * Synchronized so concurrent callers cannot interleave their getSupportActionBar() calls. The title itself is
     * still set later on the UI thread.
     */
    public synchronized void setToolbarState(String title, boolean showBackButton) {
        // Returns without doing anything when getSupportActionBar() is null, so the title is not set either.
        if (getSupportActionBar() == null) {
            return;
        }

        getSupportActionBar().show();
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        if (showBackButton) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Uses the last icon chosen by showBackButton or showCloseIcon.
            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, navIconRes));
            getSupportActionBar().setHomeActionContentDescription(R.string.STRING_REUSABLE_BACK_BUTTON);
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        setTitleOnUiThread(title);
    }

    public void setToolbarVisible(boolean showBackButton) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(showBackButton);
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBackButton);
            showToolbarIfHidden();
        }
    }


    public void flattenToolbar() {
        getSupportActionBar().setElevation(0.0F);
        // Both flattenToolbar and elevateToolbar then enter low profile mode, so the system bars
        // end up hidden either way.
        enterLowProfileMode();
    }

    public void elevateToolbar() {
        getSupportActionBar().setElevation(4.0F);
        enterLowProfileMode();
    }

    /**
     * All dialogs built here are not cancellable, so a button press is the only way to close them.
     */
    private void showMessageDialog(String title, String message, int key,
                                   DialogInterface.OnClickListener onClickListener) {
        new BrandedAlertBuilder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(key, onClickListener)
                .show();
    }

    // ==================== MOSTRAR UN MENSAJE EN UN DIALOG ALERT ====================

    /**
     * Postear un mensaje en el hilo principal
     *
     * @param title           mensaje
     * @param message         mensaje
     * @param key             texto del boton
     * @param onClickListener DialogInterface.OnClickListener
     */
    public void showMessageDialogOnUi(final String title, final String message, final int key,
                                      final DialogInterface.OnClickListener onClickListener) {
        runOnUiThread(() -> showMessageDialog(title, message, key, onClickListener));
    }

    private void showTwoButtonDialog(String title, String message, int key,
                                     DialogInterface.OnClickListener onClickListener,
                                     int secondButtonText,
                                     DialogInterface.OnClickListener onCancelListener) {
        new BrandedAlertBuilder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(key, onClickListener)
                .setNegativeButton(secondButtonText, onCancelListener)
                .show();
    }

    // ==================== MOSTRAR UN MENSAJE CON 2 BOTONES EN UN DIALOG ALERT ====================

    public void postTwoButtonDialog(final String title, final String message, final int key,
                                    final int secondButtonText,
                                    final DialogInterface.OnClickListener onClickListener,
                                    final DialogInterface.OnClickListener onCancelListener) {
        runOnUiThread(() -> showTwoButtonDialog(title, message, key, onClickListener, secondButtonText, onCancelListener));
    }

    private void showTwoButtonResDialog(int title, int message, int key,
                                        DialogInterface.OnClickListener onClickListener,
                                        int secondButtonText,
                                        DialogInterface.OnClickListener onCancelListener) {
        new BrandedAlertBuilder(this)
                .setCancelable(false)
                .setTitle(title < 0 ? R.string.empty : title)
                .setMessage(message < 0 ? R.string.empty : message)
                .setPositiveButton(key, onClickListener)
                .setNegativeButton(secondButtonText, onCancelListener)
                .show();
    }

    // ==================== MOSTRAR UN MENSAJE CON 2 BOTONES EN UN DIALOG ALERT ====================

    public void postTwoButtonResDialog(final int title, final int message,
                                       final int key,
                                       final int secondButtonText,
                                       final DialogInterface.OnClickListener onClickListener,
                                       final DialogInterface.OnClickListener onCancelListener) {
        // Posted to the UI thread, so this can be called from background threads. The dialog shows
        // once the UI thread runs it.
        runOnUiThread(
                () -> showTwoButtonResDialog(title, message, key, onClickListener, secondButtonText, onCancelListener));
    }

    private void showResDialog(int title, int message, int key,
                               DialogInterface.OnClickListener onClickListener) {
        new BrandedAlertBuilder(this)
                .setCancelable(false)
                .setTitle(title < 0 ? R.string.empty : title)
                .setMessage(message < 0 ? R.string.empty : message)
                .setPositiveButton(key, onClickListener)
                .show();
    }

    // ==================== MOSTRAR UN MENSAJE CON RESOURCE FILE EN UN DIALOG ALERT ====================

    public void postResDialog(final int title, final int message, final int key,
                              final DialogInterface.OnClickListener onClickListener) {
        runOnUiThread(() -> showResDialog(title, message, key, onClickListener));
    }

    /**
     * @param title           int
     * @param message         int
     * @param onClickListener DialogInterface.OnClickListener
     */
    private void showResDialogWithAccept(int title, int message,
                                         DialogInterface.OnClickListener onClickListener) {
        new BrandedAlertBuilder(this)
                .setTitle(title < 0 ? R.string.empty : title)
                .setMessage(message < 0 ? R.string.empty : message)
                .setCancelable(false)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, onClickListener)
                .create()
                .show();
    }

    /**
     * @param title           int
     * @param message         int
     * @param onClickListener DialogInterface.OnClickListener
     */
    public void postResDialogWithAccept(final int title, final int message,
                                        final DialogInterface.OnClickListener onClickListener) {
        runOnUiThread(() -> showResDialogWithAccept(title, message, onClickListener));
    }

    // =============================================================================================


    // ==================== MOSTRAR UN ERROR CON EN DIALOG ALERT ====================

    /**
     * @param error String
     */
    public void showErrorMessage(final String error) {
        // A null error is dropped and no dialog is shown.
        if (error == null) {
            return;
        }

        runOnUiThread(() -> showErrorDialog(error));
    }

    private void showErrorDialog(String error) {

        // The literal "timeout", in any case, is swapped for the generic error text. Any other
        // message is shown as given.
        if (error.equalsIgnoreCase("timeout")) {
            error = getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
        }

        new BrandedAlertBuilder(this)
                .setTitle(getString(R.string.STRING_ERROR))
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT,
                        (dialog, which) -> dismissDialog(dialog, which))
                .show();
    }

    /**
     * @param dialog DialogInterface
     * @param which  int
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void postMessageDialog(final String message,
                                  final DialogInterface.OnClickListener onClickListener) {
        // No null check is made here. The message must be non-null, because equalsIgnoreCase is
        // called on it.
        runOnUiThread(() -> showErrorDialogWithListener(message, onClickListener));
    }

    private void showErrorDialogWithListener(String message, DialogInterface.OnClickListener onClickListener) {

        if (message.equalsIgnoreCase("timeout")) {
            message = getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
        }

        new BrandedAlertBuilder(this)
                .setTitle(getString(R.string.STRING_ERROR))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, onClickListener)
                .show();
    }

    // =============================================================================================


    // ==================== MANEJO DE PROGRESS DIALOG (LOADER) ====================

    /**
     * Mostrar el progress dialog con un mensaje especifico.
     *
     * @param title   {String} El titulo.
     * @param message {String} El mensaje.
     */
    public void showProgressOnUiThread(final String title, String message) {
        runOnUiThread(
                () -> showProgressDialog(title, message));
    }

    private void showProgressDialog(String title, String message) {
        // Dismisses any dialog already showing first, so only one progress dialog is visible at a
        // time.
        dismissProgressDialog();
        progressDialog = new BrandedProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // Not cancellable: it stays until dismissProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Descartar el progress dialog.
     */
    public void dismissProgressDialog() {
        // Runs on the calling thread, unlike showProgressOnUiThread. A dialog that is not showing,
        // or was never created, is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // =============================================================================================


    public void saveLanguageAndRestart(String language) {
        AppPreferences.getInstance().setLanguageCode(language);
        // reinicia la actividad actual en una tarea nueva
        Intent intent = new Intent(this, this.getClass());
        // The new instance can read this extra to tell it was started by a language change.
        intent.putExtra("bundle_need_refresh", true);
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK. The two flags
        // together clear the current task, including this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public boolean shouldSkipImmersiveMode() {
        return false;
    }

    public void enterFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
