/*
 * Turns the outcome of the recovery request into listener calls: success is forwarded as is, and
 * every error is reduced to a message string.
 */
package velvitro.reader.recoverPass.model.callback;

import java.io.IOException;

import retrofit2.HttpException;

import rx.SingleSubscriber;

import velvitro.reader.recoverPass.model.RecoverPassContract;

public class RecoverPassCallback extends SingleSubscriber<Void> {

    private final RecoverPassContract.View2 listener;

    public RecoverPassCallback(RecoverPassContract.View2 listener) {

        this.listener = listener;
    }

    @Override
    public void onSuccess(Void aVoid) {

        listener.onRecoverSuccess();
    }

    @Override
    public void onError(Throwable e) {

        // For an HTTP error the raw error-body text is passed on, so the view can match codes in
        // it; any other failure passes its localized message.
        String error = "";

        try {

            if (e instanceof HttpException) {

                HttpException httpException = (HttpException) e;
                error = httpException.response().errorBody().string();

            } else {

                error = e.getLocalizedMessage();
            }
            listener.onRecoverError(error);
        } catch (IOException ioException) {

            // Reading the error body can throw; the original exception's message is then sent
            // instead, so the listener is still notified.
            ioException.printStackTrace();
            listener.onRecoverError(e.getLocalizedMessage());
        }
    }
}
