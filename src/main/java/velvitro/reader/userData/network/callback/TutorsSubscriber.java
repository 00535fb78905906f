/*
 * Observer for the tutor post. Each emitted item is cast to a TutorInfo list and written to
 * AppPreferences. On completion the callback gets the tutors read back from AppPreferences, not
 * the emitted value.
 */
package velvitro.reader.userData.network.callback;

import java.util.Arrays;
import java.util.List;

import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.userData.network.UserDataCallbacks;
import velvitro.reader.utils.AppPreferences;
import rx.Observer;

public class TutorsSubscriber implements Observer {
    private final UserDataCallbacks.TutorsCallback callback;

    @Override
    public void onNext(Object o) {
        saveTutors((List<TutorInfo>) o);
    }

    public TutorsSubscriber(UserDataCallbacks.TutorsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        callback.onSuccess(Arrays.asList(AppPreferences.getInstance().getPatronsTutors()));
    }

    @Override
    public void onError(Throwable e) {
        // Only the throwable's localized message reaches the callback, and that message may be
        // null.
        callback.onError(e.getLocalizedMessage());
    }

    public void saveTutors(List<TutorInfo> tutorInfo) {
        AppPreferences.getInstance().setPatronsTutors(tutorInfo);
    }
}
