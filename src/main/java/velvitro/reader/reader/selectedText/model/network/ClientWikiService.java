/*
 * Retrofit description of the wiki and wiktionary lookup endpoints. Both share the
 * language-then-word path layout and return a WikiResponse wrapped in a Single.
 */
package velvitro.reader.reader.selectedText.model.network;

import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Single;

public interface ClientWikiService {
    @GET("/wiki/{language}/{word}")
    Single<WikiResponse> getWikiContent(@Path("language") String language, @Path("word") String word);

    @GET("/wiktionary/{language}/{word}")
    Single<WikiResponse> getWiktionaryContent(@Path("language") String language, @Path("word") String word);

}
