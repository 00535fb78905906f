/*
 * Two callback contracts for profile posts, each reporting success without data or failure with a
 * message.
 */
package velvitro.reader.userData.network;

public interface UserInfoCallbacks {
    interface UserInfoSaveCallback {
        void onSuccess();
        void onError(String error);
    }

    interface UserInfoUpdateCallback {
        void onSuccess();
        void onError(String error);
    }
}
