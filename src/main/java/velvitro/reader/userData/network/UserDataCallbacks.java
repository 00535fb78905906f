/*
 * Callback contract for the tutor upload: success carries a tutor list, failure a message string.
 */
package velvitro.reader.userData.network;

import java.util.List;

import velvitro.reader.picture.model.network.dto.TutorInfo;

public interface UserDataCallbacks {
    interface TutorsCallback {
        void onSuccess(List<TutorInfo> tutorInfo);

        void onError(String error);
    }
}
