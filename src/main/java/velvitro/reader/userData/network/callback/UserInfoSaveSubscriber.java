/*
 * Observer used by UserInfoRequest.updateInfo: each emitted UserProfile is stored in
 * AppPreferences as the patrons response, then completion and errors go to the update callback.
 */
package velvitro.reader.userData.network.callback;

import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.userData.network.UserInfoCallbacks;
import velvitro.reader.utils.AppPreferences;
import rx.Observer;

public class UserInfoSaveSubscriber implements Observer {

    private final UserInfoCallbacks.UserInfoUpdateCallback callback;

    @Override
    public void onNext(Object o) {
        saveLocally((UserProfile) o);
    }

    public UserInfoSaveSubscriber (UserInfoCallbacks.UserInfoUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        callback.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    public void saveLocally(UserProfile userProfile) {
        //Save locally the user data
        AppPreferences.getInstance().setPatronsResponse(userProfile);
    }
}
