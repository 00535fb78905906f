/*
 * Turns the validation result into ValidateCallback calls, ignoring a null callback.
 */
package velvitro.reader.signUp.model.network.subscriber;

import velvitro.reader.signUp.model.SignUpCallbacks;
import rx.SingleSubscriber;

/**
 * ValidateSubscriber: RxJava subscriber for response of RegisterService
 *
 */

public class ValidateSubscriber extends SingleSubscriber<Void> {

    private final SignUpCallbacks.ValidateCallback callback;

    public ValidateSubscriber(SignUpCallbacks.ValidateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void signUpResponse) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            // Every failure, HTTP or otherwise, is reported as an empty string, so the callback
            // cannot tell causes apart.
            callback.onError("");
        }
    }
}
