/*
 * Adapts an RxJava Single of AppConfig to a MainContract.ResultCallback; a null callback turns
 * both success and failure into no-ops.
 */
package velvitro.reader.main.model.callback;

import velvitro.reader.main.model.MainContract;
import velvitro.reader.main.model.network.config.AppConfig;

import rx.SingleSubscriber;

public class ConfigurationSubscriber extends SingleSubscriber<AppConfig> {

    private MainContract.ResultCallback callback;

    public ConfigurationSubscriber(MainContract.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(AppConfig appConfigResponse) {
        if (callback != null) {
            callback.onSuccess(appConfigResponse);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            // Only the localized message is passed on, and it can be null for a Throwable created
            // without a message.
            callback.onError(e.getLocalizedMessage());
        }
    }
}
