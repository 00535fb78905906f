/*
 * Sends the user profile to the patrons service under the stored user id, and replies are observed
 * on the Android main thread. Both posting methods call the same postPatronsInfo endpoint and
 * differ only in their subscriber. updateInfo's subscriber stores the returned profile in
 * AppPreferences, while saveInfo's only forwards completion and errors.
 */
package velvitro.reader.userData.network;

import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.settings.model.network.PatronsConfigClient;
import velvitro.reader.userData.network.callback.UserInfoSaveSubscriber;
import velvitro.reader.userData.network.callback.UserInfoSubscriber;
import velvitro.reader.utils.AppPreferences;

public class UserInfoRequest {

    private PatronsConfigClient api;

    public UserInfoRequest () {
        api = new PatronsConfigClient();
    }

    public void updateInfo(UserProfile userProfile, UserInfoCallbacks.UserInfoUpdateCallback updateCallback) {
        api.getPatronsConfigService().postPatronsInfo(AppPreferences.getInstance().getUserId(), userProfile)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UserInfoSaveSubscriber(updateCallback));
    }

    public void saveInfo(UserProfile userProfile, UserInfoCallbacks.UserInfoSaveCallback saveCallback) {
        api.getPatronsConfigService().postPatronsInfo(AppPreferences.getInstance().getUserId(), userProfile)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UserInfoSubscriber(saveCallback));
    }

    /**
     * Reads this flag from the cached configuration response; UserDataPresenter passes it to
     * UserFieldsAdapter as its field group.
     */
    public int getShowUserData() {
        return AppPreferences.getInstance().getConfigurationResponse().getShowUserData();
    }
}
