package velvitro.reader.reader.selectedText.model.network;

import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.j_2;

/**
 * Here the language comes before the word in the path, unlike the translate endpoint:
 * /wiki/es/casa.
 */
public interface ClientWikiService {
    @GET("/wiki/{language}/{word}")
    j_2<WikiResponse> getWikiContent(@Path("language") String language, @Path("word") String word);

    @GET("/wiktionary/{language}/{word}")
    j_2<WikiResponse> getWiktionaryContent(@Path("language") String language, @Path("word") String word);

}
