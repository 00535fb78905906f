/*
 * Activity lifecycle callbacks that keep a list of BaseActivity instances from creation to
 * destruction and pass each BaseActivity that is created, started, resumed or paused to a
 * CurrentActivityListener, which in App is onActivityChanged. Events are logged through Timber
 * tagged with the class name.
 */
package velvitro.reader.base.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import timber.log.Timber;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static String LANGUAGE_BUNDLE_KEY = "bundle_activity_language";
    /**
     * Added in onActivityCreated and removed in onActivityDestroyed; holds only BaseActivity
     * instances.
     */
    private ArrayList<BaseActivity> activities = new ArrayList<>();
    private final CurrentActivityListener listener;

    public AppLifecycleCallbacks(CurrentActivityListener currentActivityListener) {
        this.listener = currentActivityListener;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof BaseActivity) {
            this.activities.add((BaseActivity) activity);
            Timber.tag(getClass().getName()).d("onActivityCreated %s", activity.getLocalClassName());
            notifyActivity(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        notifyActivity(activity);
        Timber.tag(getClass().getName()).d("onActivityStarted %s", activity.getLocalClassName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        notifyActivity(activity);
        Timber.tag(getClass().getName()).d("onActivityResumed %s", activity.getLocalClassName());
    }

    /**
     * Pausing also notifies, so the listener sees the outgoing activity until the next one
     * reports; going from A to B gives A paused, then B created, started and resumed, leaving B
     * current.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        notifyActivity(activity);
        Timber.tag(getClass().getName()).d("onActivityPaused %s", activity.getLocalClassName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        Timber.tag(getClass().getName()).d("onActivityStopped %s", activity.getLocalClassName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Timber.tag(getClass().getName()).d("onActivitySaveInstanceState %s", activity.getLocalClassName());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // remove does nothing for activities that were never added, such as ones that are not
        // BaseActivity.
        this.activities.remove(activity);
        Timber.tag(getClass().getName()).d("onActivityDestroyed %s", activity.getLocalClassName());
    }

    /**
     * Only BaseActivity instances reach the listener; others are logged at warn level. The message
     * reads onActivityStarted whichever callback called this.
     */
    private void notifyActivity(Activity activity) {
        if (activity instanceof BaseActivity) {
            this.listener.onActivityChanged((BaseActivity) activity);
            Timber.tag(getClass().getName()).d("onActivityStarted %s", activity.getLocalClassName());
            return;
        }
        Timber.tag(getClass().getName()).w("onActivityStarted %s", activity.getLocalClassName());
    }
}
