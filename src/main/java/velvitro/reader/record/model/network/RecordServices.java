/*
 * Declares the record endpoints as a Retrofit interface. A Retrofit instance turns each annotated
 * method into an HTTP call: it fills {recordId} or {userId} from the @Path argument and appends
 * @Query arguments to the URL. Most methods return an rx.Single that emits the parsed body once.
 * The image and download methods instead return a retrofit2.Call marked @Streaming, which nothing
 * sends until the caller executes or enqueues it. The endpoints cover detail, availability,
 * external links, images, previews, physical info, ratings, downloads, event registration and
 * recommendations.
 */
package velvitro.reader.record.model.network;

import java.util.List;
import java.util.Map;

import velvitro.reader.record.model.network.dto.AvailabilityResponse;
import velvitro.reader.record.model.network.dto.ExternalLinkResponse;
import velvitro.reader.record.model.network.dto.PreviewResponse;
import velvitro.reader.record.model.network.dto.RatingResponse;
import velvitro.reader.record.model.network.dto.RecordBrief;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.record.model.network.dto.RecordInfo;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Single;

public interface RecordServices {

    // Services for the Content Detail
    @GET("/opac/api/v2/records/{recordId}")
    @Headers("Cache-Enabled: true")
    rx.Single<RecordDetail> getRecord(@Path("recordId") String recordId);

    /**
     * Retrofit sends the three timeout values only as ordinary request headers named
     * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT.
     */
    @GET("/opac/api/v2/records/{recordId}/availability")
    @Headers({"CONNECT_TIMEOUT:50000", "READ_TIMEOUT:40000", "WRITE_TIMEOUT:40000"})
    rx.Single<AvailabilityResponse> getRecordAvailability(@Path("recordId") String recordId, @Query("patronId") String UserId);

    /**
     * Uses the same availability path as getRecordAvailability, but sends issueDate instead of
     * patronId and carries no timeout headers.
     */
    @GET("/opac/api/v2/records/{recordId}/availability")
    rx.Single<AvailabilityResponse> getRecordAvailabilityIssue(@Path("recordId") String recordId, @Query("issueDate") String date);

    @GET("/opac/api/v2/records/{recordId}/external")
    rx.Single<ExternalLinkResponse> getExternalLink(@Path("recordId") String recordId);

    @GET("/opac/api/v2/records/{recordId}/image")
    @Streaming
    retrofit2.Call<ResponseBody> getRecordImage(@Path("recordId") String recordId, @Query("path") String path);

    @GET("/opac/api/v2/records/{recordId}/preview")
    rx.Single<PreviewResponse> getRecordPreview(@Path("recordId") String recordId, @Query("issueDate") String issueDatez, @Query("from") String from);

    /**
     * format=PHYSICAL is fixed in the path, so every call asks for the physical format.
     */
    @GET("/opac/api/v2/records/{recordId}/info?format=PHYSICAL")
    Single<RecordInfo> getPhysicalReource(@Path("recordId") String recordId);

    @GET("/opac/api/v2/records/{recordId}/ratings")
    rx.Single<RatingResponse> getRecordRating(@Path("recordId") String recordId, @Query("isbn") String isbn, @Query("userId") String userId);

    @GET("/opac/api/v2/records/{recordId}/ratings")
    rx.Single<RatingResponse> getRecordRatingWithoutISBN(@Path("recordId") String recordId,@Query("userId") String userId);

    /**
     * userId and rate go into the form-encoded body, while isbn goes into the URL query; rate is
     * sent as its decimal text.
     */
    @POST("/opac/api/v2/records/{recordId}/ratings")
    @FormUrlEncoded
    rx.Single<RatingResponse> postRecordRating(@Path("recordId") String recordId,
                                            @Field("userId") String userId,
                                            @Field("rate") int rate, @Query("isbn") String isbn);

    @POST("/opac/api/v2/records/{recordId}/download")
    @FormUrlEncoded
    @Streaming
    retrofit2.Call<ResponseBody> downloadResource(@Path("recordId") String recordId,
                                        @FieldMap Map<String, String> options);

    /**
     * This overload adds an Authorization header with rawAuth sent exactly as given; the path and
     * form fields match the other downloadResource.
     */
    @POST("/opac/api/v2/records/{recordId}/download")
    @FormUrlEncoded
    @Streaming
    retrofit2.Call<ResponseBody> downloadResource(@Header("Authorization") String rawAuth,
                                        @Path("recordId") String recordId, @FieldMap Map<String, String> options);

    /**
     * Returning retrofit2.Response keeps the HTTP status and headers available to the caller
     * alongside the body.
     */
    @POST("/opac/api/v2/records/{recordId}/image/view")
    @FormUrlEncoded
    rx.Single<retrofit2.Response<JSONObject>> postRegisterRecordImage(@Path("recordId") String recordId, @FieldMap Map<String, String> options);

    @POST("/opac/api/v2/records/{recordId}/hit")
    @FormUrlEncoded
    rx.Single<retrofit2.Response<JSONObject>> postRegisterRecordVisit(@Path("recordId") String recordId, @FieldMap Map<String, String> options);

    @POST("/opac/api/v2/records/{recordId}/remote/view")
    @FormUrlEncoded
    rx.Single<retrofit2.Response<JSONObject>> postRegisterRecordExternal(@Path("recordId") String recordId, @FieldMap Map<String, String> options);

    @GET("/opac/api/v2/patrons/{userId}/recommendations?showExperiences=true")
    rx.Single<List<RecordBrief>> getRecordRecomendation(@Path("userId") String userId);

    /**
     * Differs from getRecordRecomendation by keying on a record rather than a patron and by adding
     * a type query.
     */
    @GET("/opac/api/v2/records/{recordId}/recommendations?showExperiences=true")
    Single<List<RecordBrief>> getRecordRecomendationUser(@Path("recordId") String recordId, @Query("type") String type);
}
