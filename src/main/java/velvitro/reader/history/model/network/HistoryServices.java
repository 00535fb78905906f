package velvitro.reader.history.model.network;

import java.util.List;

import velvitro.reader.history.model.network.dto.HistoryItemDto;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface HistoryServices {

    /**
     * The patron's past checkouts, paged by limit and offset, which are sent as query strings.
     */
    @GET("/opac/api/v2/patrons/{userId}/checkouts/history")
    Single<List<HistoryItemDto>> getHistoryList(
            @Path("userId") String userId,
            @Query("limit") String limit,
            @Query("offset") String offset
    );

    /**
     * Hides one checkout from the history and responds with the hidden item.
     */
    @PUT("/opac/api/v2/patrons/{userId}/checkouts/{checkoutId}/hide")
    Single<HistoryItemDto> putHideHistory(
            @Path("userId") String userId,
            @Path("checkoutId") String checkoutId
    );

}
