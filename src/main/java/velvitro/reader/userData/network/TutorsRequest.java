/*
 * Posts the user's tutor e-mail list under the user id stored in AppPreferences. The reply is
 * observed on the Android main thread and goes to a TutorsSubscriber, which stores it and notifies
 * the caller.
 */
package velvitro.reader.userData.network;

import java.util.List;

import velvitro.reader.settings.model.network.PatronsConfigClient;
import velvitro.reader.userData.network.callback.TutorsSubscriber;
import velvitro.reader.utils.AppPreferences;

public class TutorsRequest {
    private PatronsConfigClient api;

    public TutorsRequest () {
        api  = new PatronsConfigClient();
    }

    public void sendTutors(List<String> tutors, UserDataCallbacks.TutorsCallback tutorsCallback) {
        api.getPatronsConfigService().postPatronsTutors(AppPreferences.getInstance().getUserId(), tutors)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TutorsSubscriber(tutorsCallback));
    }
}
