/*
 * Turns the register response into RegisterCallback calls. On success the response body is
 * discarded; on failure an error message is passed.
 */
package velvitro.reader.signUp.model.network.subscriber;

import java.io.IOException;

import retrofit2.HttpException;

import velvitro.reader.signUp.model.SignUpCallbacks;
import velvitro.reader.signUp.model.network.response.RegisterResponse;
import rx.SingleSubscriber;

/**
 * RegisterSubscriber: RxJava subscriber for response of RegisterService
 *
 */

public class RegisterSubscriber extends SingleSubscriber<RegisterResponse> {

    private final SignUpCallbacks.RegisterCallback callback;

    public RegisterSubscriber(SignUpCallbacks.RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(RegisterResponse signUpResponse) {
        // A null callback makes both success and errors silent.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            if (e instanceof HttpException) {
                try {
                    // HTTP errors pass the raw server error body as the message. If reading the
                    // body fails, that read error's message is passed instead.
                    String responseBody = ((HttpException)e).response().errorBody().string();
                    callback.onError(responseBody);
                } catch (IOException exc) {
                    exc.printStackTrace();
                    callback.onError(exc.getLocalizedMessage());
                }
            } else {
                // Other failures, such as network errors, pass the throwable's localized message,
                // which may be null.
                callback.onError(e.getLocalizedMessage());
            }
        }
    }
}
