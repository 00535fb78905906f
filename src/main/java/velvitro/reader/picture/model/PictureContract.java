/*
 * Callback types through which PictureModel reports picture upload failures and the outcome of a
 * delete.
 */
package velvitro.reader.picture.model;

public interface PictureContract {
    interface UploadErrorCallback {
        void onError(String message);
    }
    interface DeleteCallback {
        void onSuccess();
        void onError(String message);
    }
}
