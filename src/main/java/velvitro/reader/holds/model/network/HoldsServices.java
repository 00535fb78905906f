/*
 * Declares two hold endpoints as Retrofit calls that return RxJava Singles. One fetches a page of
 * a patron's holds, with limit and offset sent as query strings; the other cancels one hold by id
 * and answers with a hold.
 */
package velvitro.reader.holds.model.network;

import java.util.List;

import velvitro.reader.holds.model.network.dto.HoldDto;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface HoldsServices {

  @GET("/opac/api/v2/patrons/{userId}/holds")
  Single<List<HoldDto>> getHoldsList(@Path("userId") String userId,
      @Query("limit") String limit,
      @Query("offset") String offset);

  @POST("/opac/api/v2/holds/{holdId}/cancel")
  Single<HoldDto> cancelHold(@Path("holdId") String holdId);

}
