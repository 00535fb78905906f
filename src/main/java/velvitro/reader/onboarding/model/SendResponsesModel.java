/*
 * Posts a user's question responses through the onboarding service and turns the result into a
 * two-method callback. Subscribing starts the request. The Response is not inspected, so its
 * status code does not decide which callback runs.
 */
package velvitro.reader.onboarding.model;

import java.util.List;

import velvitro.reader.onboarding.model.network.OnBoardingService;
import velvitro.reader.onboarding.model.network.OnBoardingServiceProvider;
import velvitro.reader.onboarding.model.network.response.QuestionResponse;

import retrofit2.Response;

import rx.SingleSubscriber;

public class SendResponsesModel {

    private final OnBoardingService service;

    public interface SendResponsesCallback {
        void onSuccess();

        void onError(String message);
    }

    public SendResponsesModel() {
        service = new OnBoardingServiceProvider().createService();
    }

    public void sendResponses(String userId, List<QuestionResponse> responses, final SendResponsesCallback callback) {
        // No scheduler is set here, so the callback runs on whatever thread the service's Single
        // emits on.
        service.postSendResponse(userId, responses).subscribe(new SingleSubscriber<Response<List<QuestionResponse>>>() {
            @Override
            public void onSuccess(Response<List<QuestionResponse>> listResponse) {
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                // Only the localized message is handed on, and Throwable may return null for it.
                callback.onError(e.getLocalizedMessage());
            }

        });
    }


}
