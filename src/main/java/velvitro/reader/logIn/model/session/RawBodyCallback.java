/*
 * Hands the raw body of a Retrofit response to an SSO callback as its URL, and maps failures to a
 * generic localized error.
 */
package velvitro.reader.logIn.model.session;

import es.velvitro.nswales.R;

import java.io.IOException;

import velvitro.reader.base.view.App;
import velvitro.reader.logIn.model.LoginInteractor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RawBodyCallback implements Callback<ResponseBody> {
    private final LoginInteractor.SsoCallback listener;

    public RawBodyCallback(LoginInteractor.SsoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // When assertions are disabled, a null body reaches string(), and the
            // NullPointerException is caught below.
            assert response.body() != null;
            String responseBody = response.body().string();
            listener.onSsoUrl(responseBody);
        } catch (IOException | NullPointerException e) {
            // Read errors and a null body take the same path as network failures, so the listener
            // gets the same generic error for each.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        listener.onSsoError(App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR));
    }
}
