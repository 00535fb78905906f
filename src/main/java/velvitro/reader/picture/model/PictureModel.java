/*
 * Uploads and deletes the user's profile picture through PicturePatronsService, keyed by the
 * stored user id, and records the result in AppPreferences. An upload that succeeds stores the
 * server's picture url and clears the pending flag. A failed upload keeps the local file path,
 * sets the flag and notifies the callback. A delete clears the stored picture on success and
 * passes errors to the callback.
 */
package velvitro.reader.picture.model;

import java.io.File;

import velvitro.reader.picture.model.network.PictureApiProvider;
import velvitro.reader.picture.model.network.dto.SessionInfo;
import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.utils.AppPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PictureModel {
    private final PictureApiProvider networkProvider;

    public PictureModel() {
        this.networkProvider = new PictureApiProvider();
    }

    public void uploadPicture(File file, PictureContract.UploadErrorCallback callback) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        networkProvider.getService().postPatronUserPicture(AppPreferences.getInstance().getUserId(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<SessionInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        // Keeps the local picture and marks it as pending upload
                        AppPreferences.getInstance().setProfileUser(file.getAbsolutePath());
                        AppPreferences.getInstance().setProfileUserPending(true);
                        callback.onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(SessionInfo sessionInfo) {
                        // Success does not reach the callback, since UploadErrorCallback has only
                        // onError.
                        AppPreferences.getInstance().setProfileUserPending(false);
                        AppPreferences.getInstance().setProfileUser(sessionInfo.getProfilePictureUrl());
                    }
                });
    }

    public void deletePicture(PictureContract.DeleteCallback callback) {
        // There is no observeOn here, unlike uploadPicture, so the callbacks run on whichever
        // thread the service Single emits on.
        networkProvider.getService()
                .deletePatronUserPicture(AppPreferences.getInstance().getUserId())
                .doOnSuccess(userProfile ->
                        onDeleteSuccess(callback, userProfile)
                ).doOnError(throwable -> onDeleteError(callback, throwable))
                .subscribe(userProfile -> { }, throwable -> { });
    }

    private static void onDeleteSuccess(PictureContract.DeleteCallback callback, UserProfile userProfile) {
        // An empty string records that the user has no picture.
        AppPreferences.getInstance().setProfileUser("");
        callback.onSuccess();
    }

    private static void onDeleteError(PictureContract.DeleteCallback callback, Throwable throwable) {
        callback.onError(throwable.getLocalizedMessage());
    }

}
