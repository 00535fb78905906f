/*
 * Retrofit declarations for the catalogue and loan service. They cover listing a patron's
 * checkouts, reading record details and content, and form-encoded POSTs that renew, return, check
 * out or place a hold. Each call yields one RxJava Single. Checkout, hold and renewal each come as
 * a pair of overloads, one of which adds an OAuth-Token header, and the caller picks between them.
 */
package velvitro.reader.library.model.network;

import java.util.List;
import java.util.Map;

import velvitro.reader.library.model.network.dto.BookDetails;
import velvitro.reader.library.model.network.dto.CatalogRecord;
import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.model.network.dto.LoanSummary;
import velvitro.reader.library.model.network.dto.Resource;
import velvitro.reader.holds.model.network.dto.HoldDto;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Single;

/**
 * Paths begin with a slash, so Retrofit resolves them against the root of the base URL's host and
 * drops any path the base URL has.
 */
public interface LibraryNetworkService {

    /**
     * Get checkouts from one user
     */
    @GET("/opac/api/v2/patrons/{userId}/checkouts")
    Single<List<Loan>> getActiveLoans(@Path("userId") String userId, @Query("patronId") String patronId);

    /**
     * Get checkouts by id record
     */
    @GET("/opac/api/v2/patrons/{userId}/checkouts")
    Single<List<Loan>> getLoanByRecordId(@Path("userId") String userId, @Query("recordId") String recordId);

    /**
     * Get book details
     */
    @GET("/opac/api/v2/records/{recordId}")
    Single<BookDetails> getLoanInformation(@Path("recordId") String recordId);

    /**
     * Get loan content
     */
    @GET("/opac/api/v2/records/{recordId}/info")
    Single<Resource> getLoanStream(@Path("recordId") String recordId, @QueryMap Map<String, String> options);

    /**
     * Get the image urls from loan content
     */
    @GET("/opac/api/v2/records/{recordId}/info?format=IMAGE")
    Single<List<CatalogRecord>> getLoanStreamImage(@Path("recordId") String recordId);

    /**
     * Get the audio urls from loan content
     */
    @GET("/opac/api/v2/records/{recordId}/info?format=AUDIO_OCS")
    Single<List<CatalogRecord>> getLoanStreamAudio(@Path("recordId") String recordId);

    /**
     * Get the video urls from loan content
     */
    @GET("/opac/api/v2/records/{recordId}/info?format=VIDEO_OCS")
    Single<List<CatalogRecord>> getLoanStreamVideo(@Path("recordId") String recordId);

    /**
     * Renew a checkout
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    Single<LoanSummary> postCheckoutRenew(@Field("patronId") String patronId, @Path("checkoutId") String checkoutId);

    /**
     * Renew a checkout with an OAuth token
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    Single<LoanSummary> postCheckoutRenew(@Header("OAuth-Token") String accessToken,
                                        @Field("patronId") String patronId,
                                        @Path("checkoutId") String checkoutId);

    /**
     * Post
     * Return checkouts
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/return")
    Single<LoanSummary> postCheckoutReturn(@Field("patronId") String patronId, @Path("checkoutId") String checkoutId);

    /**
     * Form fields come from the params map, and Retrofit rejects a null key or value in it; the
     * token travels only in the OAuth-Token header.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    Single<Loan> requestCheckout(@Header("OAuth-Token") String accessToken,
                                         @Path("recordId") String recordId,
                                         @FieldMap Map<String, String> params);

    /**
     * Same endpoint as the overload above but with no OAuth-Token header; Java tells the two apart
     * by parameter count.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    Single<Loan> requestCheckout(@Path("recordId") String recordId,
                                         @FieldMap Map<String, String> params);

    /**
     * Mirrors the checkout pair: record id in the path, params as form fields, token in the
     * OAuth-Token header.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    Single<HoldDto> requestHold(@Header("OAuth-Token") String accessToken,
                                        @Path("recordId") String recordId,
                                        @FieldMap Map<String, String> params);

    /**
     * Overload without a header, used by requestHold in the repository when no refresh token is
     * stored.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    Single<HoldDto> requestHold(@Path("recordId") String recordId,
                                        @FieldMap Map<String, String> params);
}
