/*
 * Declares the two onboarding HTTP calls as a Retrofit interface. Each returns an RxJava Single of
 * the raw Response, and each puts userId into the patron path.
 */
package velvitro.reader.onboarding.model.network;

import java.util.List;

import velvitro.reader.onboarding.model.network.response.QuestionResponse;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

public interface OnBoardingService {

    @POST("/opac/api/v2/patrons/{userId}/responses")
    Single<Response<List<QuestionResponse>>> postSendResponse(@Path("userId") String userId, @Body List<QuestionResponse> responses);

    /**
     * Sends no request body; the reply is read as a JSONObject.
     */
    @POST("/opac/api/v2/patrons/{userId}/responses/skip")
    Single<Response<JSONObject>> postSkipResponse(@Path("userId") String userId);

}
