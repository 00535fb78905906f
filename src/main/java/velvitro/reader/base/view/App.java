/*
 * Application subclass that holds process-wide static state: the app context, the BaseActivity
 * last reported by the lifecycle callbacks, screen size in pixels, the current language and a few
 * flags read through static accessors. onCreate sets up logging, preferences, crash reporting,
 * optional analytics and sharing. It then registers AppLifecycleCallbacks with this object as its
 * CurrentActivityListener, so onActivityChanged updates the current activity and screen size.
 * Static resource helpers read from the current activity when there is one and from the app
 * context otherwise. It also listens to NetworkMonitor and the process lifecycle, passing network
 * loss and restore to activities and reacting when the app returns to the foreground.
 */
package velvitro.reader.base.view;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.StrictMode;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.velvitro.nswales.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.intents.ReturnBackgroundIntent;
import velvitro.reader.utils.Analytics;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.DateHelper;
import velvitro.reader.utils.ShareAppManager;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.logging.CrashlyticsTree;
import velvitro.reader.utils.network.NetworkMonitor;
import velvitro.reader.utils.network.NetworkStateListener;
import androidx.multidex.MultiDex;
import timber.log.Timber;
import com.google.android.exoplayer2.DefaultRenderersFactory;

public class App extends Application implements LifecycleObserver, CurrentActivityListener, NetworkStateListener {
    /**
     * Set to the base context in attachBaseContext, then replaced by the Application itself in
     * onCreate; getAudioManager, getDatabase and cancelNotifications depend on it being set.
     */
    private static Context appContext;
    /**
     * Null until the first onActivityChanged call; the resource helpers fall back to appContext
     * while it is null.
     */
    private static BaseActivity currentActivity;
    /**
     * Pixel sizes, zero until updateScreenSize or updateScreenDimensions first runs; each of the
     * two overwrites both values.
     */
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Fetched on the first getAudioManager call and reused after that.
     */
    private static AudioManager audioManager;
    private static boolean introShown;
    private static boolean pendingRefresh;
    /**
     * Set true by appInResumeState when the app returns to the foreground on an activity other
     * than MainActivity; only setResumeRequired resets it.
     */
    private static boolean resumeRequired;
    /**
     * Language code of the default locale at onCreate, replaced by the configuration's locale
     * language on each configuration change.
     */
    public static String currentLanguage;
    /**
     * Read by the network callbacks; when it is empty they notify only currentActivity.
     */
    private List<BaseActivity> activities = new ArrayList<>();
    /**
     * Set on connection loss and cleared by the next onConnectionTypeChanged, so a restore is
     * reported once per loss.
     */
    private boolean needsRefresh = false;
    private boolean isActive = true;

    public static boolean isIntroShown() {
        return introShown;
    }

    public static void setIntroShown(boolean value) {
        introShown = value;
    }

    public static boolean getPendingRefresh() {
        return pendingRefresh;
    }

    public static void setPendingRefresh(boolean value) {
        pendingRefresh = value;
    }

    public static boolean getResumeRequired() {
        return resumeRequired;
    }

    public static void setResumeRequired(boolean value) {
        resumeRequired = value;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install belongs in attachBaseContext so classes in secondary dex files can be
        // loaded before onCreate runs.
        MultiDex.install(this);
        appContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted first so log calls made during the rest of startup reach the Crashlytics tree.
        Timber.plant(new CrashlyticsTree());
        // Creates the preferences singleton before initCrashlytics and before its params response
        // is read below.
        AppPreferences.getInstance();
        initCrashlytics();
        appContext = this;
        ButterKnife.setDebug(false);
        currentLanguage = Locale.getDefault().getLanguage();
        // A VmPolicy built with nothing enabled, which replaces any VM policy set earlier with one
        // that detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // No activity exists yet during Application.onCreate, so this reads from appContext, set
        // just above.
        if (getBooleanResource(R.bool.rateApp)) {
            Analytics.init(this);
        }
        if (AppPreferences.getInstance().getParamsResponse().shareAppEnabled) {
            ShareAppManager.init(this);
        }
        // Passing this as the listener is what makes onActivityChanged keep currentActivity and
        // the screen size up to date.
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        NetworkMonitor.init();
        NetworkMonitor.addListener(this);
        // E-ink devices are forced dark and the others light. One package name is left on
        // whatever default mode is set.
        if (AppUtils.isEinkDevice()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (!getPackageName().equals("es.velvitro.odilotest")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Registers appInPauseState and appInResumeState for process-wide pause and start events,
        // which fire when the app as a whole leaves or returns to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void appInPauseState() {
    }

    /**
     * Runs when the process reaches the started state: with MainActivity current it launches
     * ReturnBackgroundIntent at once; otherwise it only sets resumeRequired for other code to act
     * on.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInResumeState() {
        if (getCurrentActivity() instanceof MainActivity) {
            new ReturnBackgroundIntent().launch();
        } else {
            resumeRequired = true;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public static void resetUtils() {
        AppDirectories.deleteDirectories();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Keeps currentLanguage in step with a locale change made while the process is running.
        currentLanguage = configuration.locale.getLanguage();
        // Recomputes the size from the new configuration, e.g. after rotation, instead of waiting
        // for the next activity change.
        updateScreenDimensions(configuration);
        AppUtils.hideKeyboard();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Called by AppLifecycleCallbacks on create, start, resume and pause of each BaseActivity, so
     * the value follows the latest such event.
     */
    @Override
    public void onActivityChanged(BaseActivity baseActivity) {
        currentActivity = baseActivity;
        updateScreenSize();
    }

    /**
     * Maps a 0–100 level to the window's 0.0–1.0 scale, e.g. 50 becomes 0.5f; a current activity
     * is required, since its window is changed directly.
     */
    public static void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams attributes = getCurrentActivity().getWindow().getAttributes();
        attributes.screenBrightness = brightness / 100.0f;
        getCurrentActivity().getWindow().setAttributes(attributes);
    }

    public static AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Looks up a resource id by name and type in the current activity's package, or the app
     * context's when no activity is set; getIdentifier returns 0 when nothing matches.
     */
    public static int getResourceIdentifier(String name, String type) {
        return getCurrentActivity() != null ? getCurrentActivity().getResources().getIdentifier(name, type, getCurrentActivity().getPackageName()) : getAppContext().getResources().getIdentifier(name, type, getAppContext().getPackageName());
    }

    public static String getStringResource(int resId) {
        if (getCurrentActivity() != null) {
            return getCurrentActivity().getString(resId);
        }
        return getAppContext().getString(resId);
    }

    /**
     * The quantity is used twice, to pick the plural form and as the only format argument, e.g. 3
     * selects the form for three and fills its %d with 3.
     */
    public static String getQuantityStringResource(int resId, int quantity) {
        return getCurrentActivity() != null ? getCurrentActivity().getResources().getQuantityString(resId, quantity, Integer.valueOf(quantity)) : getAppContext().getResources().getQuantityString(resId, quantity, Integer.valueOf(quantity));
    }

    public static boolean getBooleanResource(int resId) {
        return (getCurrentActivity() != null ? getCurrentActivity().getResources() : getAppContext().getResources()).getBoolean(resId);
    }

    public static AppDatabase getDatabase() {
        return AppDatabase.getInstance(getAppContext());
    }

    /**
     * A new formatter on each call, built from DateHelper's pattern with the default locale.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat(DateHelper.getDatePattern());
    }

    /**
     * Reads the display size in pixels through the current activity's window manager; with no
     * activity the previous values are kept.
     */
    private static void updateScreenSize() {
        BaseActivity baseActivity = currentActivity;
        if (baseActivity != null) {
            Display defaultDisplay = baseActivity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        }
    }

    /**
     * Takes the dp sizes from the configuration, converts them with AppUtils.dpToPixels and
     * truncates each to int.
     */
    private void updateScreenDimensions(Configuration configuration) {
        screenWidth = (int) AppUtils.dpToPixels(configuration.screenWidthDp);
        screenHeight = (int) AppUtils.dpToPixels(configuration.screenHeightDp);
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Records an online status on every call but notifies activities only after a loss, e.g. a
     * loss followed by two type changes gives one onNetworkRestored round, the second change only
     * recording the status.
     */
    @Override
    public void onConnectionTypeChanged(int connectionType) {
        CrashReporter.recordInternetStatus(true);
        if (this.needsRefresh) {
            this.needsRefresh = false;
            // A non-empty activities list takes precedence: every BaseActivity in it is notified
            // and currentActivity is skipped.
            if (this.activities.size() > 0) {
                for (AppCompatActivity activity : this.activities) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).onNetworkRestored();
                    }
                }
                return;
            }
            BaseActivity baseActivity = currentActivity;
            // The instanceof check also fails on null, so nothing is notified when no activity is
            // current.
            if (baseActivity instanceof BaseActivity) {
                baseActivity.onNetworkRestored();
            }
        }
    }

    @Override
    public void onConnectionLost() {
        CrashReporter.recordInternetStatus(false);
        // Marks that the next connection-type change is to be reported as a restore.
        this.needsRefresh = true;
        if (this.activities.size() > 0) {
            for (AppCompatActivity activity : this.activities) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).onNetworkLost();
                }
            }
            return;
        }
        BaseActivity baseActivity = currentActivity;
        if (baseActivity instanceof BaseActivity) {
            baseActivity.onNetworkLost();
        }
    }

    /**
     * Wipes local state in order: preferences, the tables (through Room and then through each
     * DAO), and the app directories, which are deleted and recreated empty; the first-time flag is
     * marked last because clear would otherwise wipe it.
     */
    public static void clearAllData() {
        AppPreferences.getInstance().clear();
        getDatabase().clearAllTables();
        getDatabase().deleteAllThroughDaos();
        resetUtils();
        AppDirectories.createDirectories();
        AppPreferences.getInstance().markFirstTimeDone();
    }

    public static void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so cancelAll runs only when a manager is available.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public RenderersFactory buildRenderersFactory(boolean preferExtensions) {
        // Extension renderers are used only when useExtensionRenderers allows them, and preferred then when asked.
        return new DefaultRenderersFactory(this).setExtensionRendererMode(useExtensionRenderers() ? preferExtensions ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

    public boolean useExtensionRenderers() {
        // Always false here, so buildRenderersFactory turns extensions off unless a subclass overrides
        // this.
        return false;
    }
}
