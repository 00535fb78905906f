package velvitro.reader.main.model.callback;

import velvitro.reader.main.model.MainContract;
import velvitro.reader.main.model.network.config.AppConfig;

import rx.k;

/**
 * Hands the configuration or the error's localized message to the callback. With a null callback
 * both are dropped.
 */
public class ConfigurationSubscriber extends k<AppConfig> {

    private MainContract.ResultCallback callback;

    public ConfigurationSubscriber(MainContract.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(AppConfig appConfigResponse) {
        if (callback != null) {
            callback.onSuccess(appConfigResponse);
        }
    }

    @Override
    public void a(Throwable e) {
        if (callback != null) {
            callback.onError(e.getLocalizedMessage());
        }
    }
}
