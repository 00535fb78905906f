/*
 * Decides when to ask the user to share the app, and shows that prompt. init must run first: it
 * counts a launch in the ShareThisApp preferences file, records the install date on the first run
 * and copies the stored state into static fields that shouldShowShare then reads. recordEvent adds
 * download and reading counts and the rated flag to the same file from anywhere in the app. The
 * dialog's buttons and its cancel write back an opt-out, cleared counters or an ask-later time,
 * and a weak reference to the open dialog keeps a second one from being built while it is showing.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import es.velvitro.nswales.R;

import java.lang.ref.WeakReference;
import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;
import timber.log.Timber;

/**
 * Share app dialog.
 *
 */

public class ShareAppManager {

  private static final String TAG = ShareAppManager.class.getSimpleName();

  /**
   * Set only by init. The click handlers and clearShareState use it without a null check, so they
   * rely on init having run.
   */
  private static SharedPreferences prefs;
  private static Date installDate = new Date();
  private static int launchCount = 0;
  private static boolean optedOut = false;
  private static boolean eventRated = false;
  private static long askLaterDate = 0;
  private static boolean eventThresholdMet = false;

  private static ShareConfig config = new ShareConfig();
  private static ShareActionListener listener = null;
  /**
   * Holds the shown dialog weakly, so this static field does not keep it alive. It is cleared on
   * dismiss.
   */
  private static WeakReference<androidx.appcompat.app.AlertDialog> dialogRef = null;
  public static void setConfig(ShareConfig config) {
    ShareAppManager.config = config;
  }


  /**
   * Records a launch and loads the stored share state.
   */
  public static void init(Context mContext) {
      prefs = getSharePrefs(mContext);
      SharedPreferences.Editor editor = prefs.edit();

      // First run

      if(prefs.getLong("share_install_date", 0) == 0) {
          // Runs only when no install date is stored, so the first recorded date is kept on later
          // launches until a postpone or cancel removes it.
          recordInstallDate(mContext, editor);
      }

      // Increment launch counter
      int launchtimes = prefs.getInt("share_launch_times", 0) + 1;
      // For example, a stored count of 4 becomes 5 here and is written with the rest of the editor
      // on apply.
      editor.putInt("share_launch_times", launchtimes);
      logMessage("Launch times; " + launchtimes);

      editor.apply();

      // apply updates the in-memory preferences at once, so these reads already see the install
      // date and count just written.
      installDate = new Date(prefs.getLong("share_install_date", 0));
      launchCount = prefs.getInt("share_launch_times", 0);
      optedOut = prefs.getBoolean("share_opt_out", false);
      eventRated = prefs.getBoolean("share_event_rated", false);
      // When no ask-later date is stored, the current time is used, so the time since ask-later
      // starts near zero.
      askLaterDate = prefs.getLong("share_ask_later_date", System.currentTimeMillis());
      // Eight downloads or eight reading events are enough on their own; the other count may be
      // zero.
      eventThresholdMet = (prefs.getInt("share_event_download",0) >= 8 ||
              prefs.getInt("share_event_reading", 0) >= 8);

  }

  private static SharedPreferences getSharePrefs(Context context) {
    // recordEvent opens the same file by name.
    return context.getSharedPreferences("ShareThisApp", Context.MODE_PRIVATE);
  }

    /**
     * Display the dialog if necessary
     */
    public static boolean showShareIfDue(Context context) {
        if (shouldShowShare()) {
              showShareDialog(context);
              return true;
        }
        return false;
    }

    public static boolean shouldShowShare() {

        // A recorded rating event ends the prompt as opting out does; before init the threshold
        // check finds no prefs and returns false.
        if (optedOut || eventRated || !eventThresholdMet())
             return false;

        // Falls back to the defaults of 10 launches and 7 days only when no config is set.
        if (config == null) setConfig(new ShareConfig());
        if (launchCount >= config.minLaunches) {
            return true;
        }

        // Re-read from prefs rather than taken from the field loaded at init.
        askLaterDate = prefs.getLong("share_ask_later_date",System.currentTimeMillis());

        // Converts days to milliseconds with long arithmetic; the default of 7 days gives
        // 604,800,000. Both the install date and the last ask-later date must be at least that
        // old. When no ask-later date is stored, the default of now means this check passes only
        // after a postpone or cancel has stored one.
        long interval = 1000L * 60L * 60L * 24L * (long)config.intervalDays;

        /* Check the interval and the time elapsed since the user clicked "ASK LATER" */
        if ((System.currentTimeMillis() - installDate.getTime()) >= interval &&
                    (System.currentTimeMillis() - askLaterDate) >= interval ) {
            return true;
        }

        return false;

    }

    private static boolean eventThresholdMet() {

      // Re-read from prefs on each call, so counts that recordEvent adds after init are seen.
      if (prefs == null)
          return false;

      eventThresholdMet = (prefs.getInt("share_event_download",0) >= 8 ||
              prefs.getInt("share_event_reading", 0) >= 8);

      return eventThresholdMet;
    }

    /**
     * Builds and shows the share dialog.
     */
    public static void showShareDialog(Context context) {
        configureDialog(context,
                    new BrandedAlertBuilder(context)
        );
    }

    private static void configureDialog(final Context context, BrandedAlertBuilder builder) {
        // Builds nothing while a previously shown dialog is still referenced, so repeated calls do
        // not stack dialogs.
        if (dialogRef == null || dialogRef.get() == null) {

            // A resource id of 0 in the config means unset, so the app's default string is used
            // instead.
            int titleId = config.titleRes != 0 ? config.titleRes : R.string.share_dialog_title;
            int messageId = config.messageRes != 0 ? config.messageRes : R.string.share_dialog_message;
            int declineId = config.noRes != 0 ? config.noRes : R.string.share_dialog_no;
            int cancelId = config.cancelRes != 0 ? config.cancelRes : R.string.share_dialog_cancel;
            int yesId = config.okRes != 0 ? config.okRes : R.string.share_dialog_ok;

            builder.setTitle(titleId);
            builder.setMessage(messageId);
            builder.setPositiveButton (yesId, (dialog, which) ->
                    onAcceptClicked(context, dialog, which));
                    builder.setNeutralButton(cancelId, (dialog, which) ->
                            onPostponeClicked(context, dialog, which));
            builder.setNegativeButton (declineId, (dialog, which) ->
                            onDeclineClicked(context, dialog, which));
            builder.setOnCancelListener((DialogInterface.OnCancelListener) dialog ->
                            onDialogCancelled(context, dialog));
            builder.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> onDialogDismissed(dialog));

            // The context must be an AppCompatActivity. No dialog is shown once it is finishing,
            // and dialogRef then stays unset.
            if (!((androidx.appcompat.app.AppCompatActivity)context).isFinishing()) {
                  dialogRef = new WeakReference<>(builder.show());
            }
        }
    }


    private static void onAcceptClicked(Context context, DialogInterface dialog, int whichButton) {
        if (listener != null) {
            listener.onAccept();
        }
        AnalyticsTracker.getInstance().logEvent("share_app_yes");
        AppUtils.shareApp(context);
        // Opting out after sharing makes shouldShowShare return false from now on, both in memory
        // and on later launches.
        setOptedOut(context, true);
    }

    private static void onPostponeClicked(Context context, DialogInterface dialog, int whichButton) {
        if (listener != null) {
            listener.onPostpone();
        }
        AnalyticsTracker.getInstance().logEvent("share_app_later");
        // Removes install date, launch count and rated flag; the next init records the install
        // date again and restarts the count at 1.
        clearShareState(context);
        recordAskLaterDate();
    }

    private static void onDeclineClicked(Context context, DialogInterface dialog, int whichButton) {
        if (listener != null) {
            listener.onDecline();
        }
        AnalyticsTracker.getInstance().logEvent("share_app_no_thanks");
        setOptedOut(context, true);
    }


    /**
     * A back press or a touch outside the dialog is handled like ASK LATER, including the
     * listener's onPostpone, but no analytics event is logged.
     */
    private static void onDialogCancelled(Context context, DialogInterface dialog) {
        if (listener != null) {
            listener.onPostpone();
        }
        clearShareState(context);
        recordAskLaterDate();
    }

    private static void onDialogDismissed(DialogInterface dialog) {
        // Dropping the reference lets the next configureDialog call build a new dialog.
        dialogRef.clear();
    }

    private static void clearShareState(Context context) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("share_install_date");
        editor.remove("share_launch_times");
        editor.remove("share_event_rated");
        editor.apply();
        // Only launchCount is reset in memory. The installDate and eventRated fields keep their
        // values until the next init reloads them.
        launchCount = 0;
    }

    private static void setOptedOut(Context context, boolean optedOut) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("share_opt_out", optedOut);
        editor.apply();
        ShareAppManager.optedOut = optedOut;
    }

    private static void recordInstallDate(Context context, SharedPreferences.Editor editor) {
    Date now = new Date();
    // On GINGERBREAD and later, firstInstallTime is read from the package info. If the lookup
    // fails, the current time is kept.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      PackageManager packMan = context.getPackageManager();
      try {
        PackageInfo pkgInfo = packMan.getPackageInfo(context.getPackageName(), 0);
        now = new Date(pkgInfo.firstInstallTime);
      } catch (PackageManager.NameNotFoundException e) {
          Timber.e(e);

      }
    }
    editor.putLong("share_install_date", now.getTime());
    logMessage("First install: " + now.toString());
  }

  /**
   * Stores the current time, so the interval check in shouldShowShare counts from this postpone or
   * cancel.
   */
  private static void recordAskLaterDate() {
      askLaterDate = System.currentTimeMillis();
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("share_ask_later_date", askLaterDate);
      editor.apply();

  }

    /**
     * Reads each counter and writes it back plus one; for example, a stored download count of 7
     * becomes 8 and meets the threshold. Downloads are written asynchronously with apply, while
     * reading and rated events are written synchronously with commit. It does not need init, since
     * it gets its own context.
     */
    public static void recordEvent(ShareEvent plusEvent) {
        SharedPreferences  prefs = App.getAppContext().getSharedPreferences("ShareThisApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = prefs.edit();
        if(plusEvent == ShareEvent.DOWNLOAD_EVENT){
            editor.putInt("share_event_download", prefs.getInt("share_event_download",0)+1).apply();

        }else if (plusEvent == ShareEvent.READING_EVENT){
            editor.putInt("share_event_reading",  prefs.getInt("share_event_reading",0)+1).commit();

        }else if (plusEvent == ShareEvent.RATED_EVENT){
            // The rated flag is read only at init, so it takes effect on the next launch.
            editor.putBoolean("share_event_rated", true).commit();
        }
    }

  private static void logMessage(String log) {
  }


  /*************** Listener ***************/

  public interface ShareActionListener {

    void onAccept();

    void onDecline();

    /**
     * Called both for the ASK LATER button and when the dialog is cancelled.
     */
    void onPostpone();

  }


  /*************** Config ***************/

  public static class ShareConfig {
    /**
     * intervalDays sets both waits checked in shouldShowShare; minLaunches is the launch count
     * that allows the prompt on its own.
     */
    private final int intervalDays, minLaunches;
    private int titleRes = 0,
            messageRes = 0, okRes = 0, noRes = 0,
            cancelRes = 0;

    public ShareConfig(int intervalDays, int minLaunches) {
      this.intervalDays = intervalDays;
      this.minLaunches = minLaunches;
    }

    public ShareConfig() {
      this(7, 10);    // interval days -> minLaunches
    }

  }

  /**
   * RATED_EVENT sets a flag, while the other two add to the counters that are checked against 8.
   */
  public enum ShareEvent {DOWNLOAD_EVENT, READING_EVENT, RATED_EVENT}
}
