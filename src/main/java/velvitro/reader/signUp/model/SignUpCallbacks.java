/*
 * Success and error callbacks for code validation and for registration.
 */
package velvitro.reader.signUp.model;

public interface SignUpCallbacks {
    interface ValidateCallback {
        void onSuccess();
        void onError(String error);
    }

    interface RegisterCallback {
        void onSuccess();
        void onError(String error);
    }
}
