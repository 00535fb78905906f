/*
 * Tells the server that a user skipped onboarding and reports the outcome to a two-method
 * callback. Subscribing starts the request. The returned JSONObject and the status code are not
 * read.
 */
package velvitro.reader.onboarding.model;

import velvitro.reader.onboarding.model.network.OnBoardingService;
import velvitro.reader.onboarding.model.network.OnBoardingServiceProvider;

import org.json.JSONObject;

import retrofit2.Response;

import rx.SingleSubscriber;

public class SkipResponseModel {

    private final OnBoardingService service;

    public interface SkipResponseCallback {
        void onSuccess();

        void onError(String message);
    }

    public SkipResponseModel() {
        service = new OnBoardingServiceProvider().createService();
    }

    public void skipResponse(String userId, final SkipResponseCallback callback) {
        // The subscription is not kept, so this call cannot be cancelled once started.
        service.postSkipResponse(userId).subscribe(new SingleSubscriber<Response<JSONObject>>() {
            @Override
            public void onSuccess(Response<JSONObject> json) {
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                // The callback gets the localized message only, which can be null.
                callback.onError(e.getLocalizedMessage());
            }
        });
    }


}
