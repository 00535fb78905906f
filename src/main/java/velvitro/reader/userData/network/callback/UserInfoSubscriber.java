/*
 * Observer used by UserInfoRequest.saveInfo: it casts each emitted item to UserProfile and passes
 * it to onInfoReceived, whose body is empty, so the callback only learns of completion or of an
 * error's localized message.
 */
package velvitro.reader.userData.network.callback;

import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.userData.network.UserInfoCallbacks;
import rx.Observer;

public class UserInfoSubscriber implements Observer {

    private final UserInfoCallbacks.UserInfoSaveCallback callback;

    @Override
    public void onNext(Object o) {
        onInfoReceived((UserProfile) o);
    }

    public UserInfoSubscriber(UserInfoCallbacks.UserInfoSaveCallback callback) {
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

    public void onInfoReceived(UserProfile userProfile) {

    }
}
