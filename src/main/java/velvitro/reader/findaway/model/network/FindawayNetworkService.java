/*
 * Retrofit interface with one POST, which opens a session from a SessionRequest body, and one GET,
 * whose whole address the caller supplies.
 */
package velvitro.reader.findaway.model.network;

import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.findaway.model.network.response.SessionInfo;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Single;

/**
 * retrofit network service for communicating with findaway api
 */
public interface FindawayNetworkService {

    @POST("/v4/sessions")
    Single<SessionInfo> getFindawaySession(@retrofit2.http.Body SessionRequest payload);

    @GET
    Single<FindawayResources> getFindawayResources(@Url String url);
}
