/*
 * Retrofit description of the translation endpoint. The word and the target language become path
 * segments of a GET request whose JSON body is parsed into TranslationResponse.
 */
package velvitro.reader.reader.selectedText.model.network;

import retrofit2.http.GET;
import retrofit2.http.Path;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;

import rx.Single;

public interface ClientTranslateService {
    @GET("/translate/{word}/{targetLanguage}")
    Single<TranslationResponse> getTranslation(@Path("word") String word, @Path("targetLanguage") String target);
}
