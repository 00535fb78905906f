/*
 * Handles the result of a settings save. onNext copies the returned profile's holds flag, locale
 * and full response into AppPreferences. onCompleted or onError sets the pending flag to false or
 * true, then tells an optional callback.
 */
package velvitro.reader.settings.model.sync;

import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.settings.model.SettingsCallbacks;
import velvitro.reader.utils.AppPreferences;

import rx.Observer;

public class SettingsSaveSubscriber implements Observer {

    private SettingsCallbacks.Callback2 callback;


    @Override
    public void onNext(Object o) {
        // The raw Observer receives Object, so any value that is not a UserProfile throws
        // ClassCastException here.
        applyPatronInfo((UserProfile) o);
    }

    public SettingsSaveSubscriber() {
    }

    public SettingsSaveSubscriber(SettingsCallbacks.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        AppPreferences.getInstance().setSettingPending(false);
        notifyCallback();
    }

    @Override
    public void onError(Throwable e) {
        AppPreferences.getInstance().setSettingPending(true);
        notifyCallback();
    }

    public void applyPatronInfo(UserProfile user) {
        AppPreferences.getInstance().setAutoAcceptHolds(user.isAutoAcceptHolds());
        AppPreferences.getInstance().setLanguageCode(user.getLocale());
        AppPreferences.getInstance().setPatronsResponse(user);
    }

    private void notifyCallback() {
        // The callback receives the auto-accept value read from AppPreferences, so after an error
        // it sees whatever was last stored. onResult always runs before onComplete.
        if (callback != null) {
            callback.onResult(AppPreferences.getInstance().isAutoAcceptHolds());
            callback.onComplete();
        }
    }

}
