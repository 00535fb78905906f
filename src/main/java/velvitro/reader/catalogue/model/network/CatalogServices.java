/*
 * Retrofit interface for the carousel request; the fixed query string in the path is sent together
 * with the patronId parameter.
 */
package velvitro.reader.catalogue.model.network;

import java.util.List;

import velvitro.reader.catalogue.model.network.response.CatalogueResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

public interface CatalogServices {
    @GET("/opac/api/v2/records/collections?showExperiences=true")
    Single<List<CatalogueResponse>> getCarrousel(@Query("patronId") String patronId);
}
