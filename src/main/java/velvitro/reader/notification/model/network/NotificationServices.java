/*
 * Declares the Retrofit endpoints for a patron's notifications: list all, list unread, mark one as
 * read and delete one. Each answers with an RxJava Single. The path placeholders are filled from
 * the patron and notification ID arguments, so an ID "7" for patron "p1" posts to the path ending
 * in "/patrons/p1/notifications/7/read".
 */
package velvitro.reader.notification.model.network;

import java.util.List;

import velvitro.reader.notification.model.network.dto.NotificationDto;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

public interface NotificationServices {

    @GET("/opac/api/v2/patrons/{patronID}/notifications")
    Single<List<NotificationDto>> getNotificationList(@Path("patronID") String patronID);

    @GET("/opac/api/v2/patrons/{patronID}/notifications/unread")
    Single<List<NotificationDto>> getNotificationUnreadList(@Path("patronID") String patronID);

    /**
     * Single<Void> hands the caller no body, so the caller learns only whether the call succeeded
     * or failed.
     */
    @POST("/opac/api/v2/patrons/{patronID}/notifications/{notificationID}/read")
    Single<Void> postNotificationRead(@Path("patronID") String patronID,
                                         @Path("notificationID") String notificationID);

    @DELETE("/opac/api/v2/patrons/{patronID}/notifications/{notificationID}")
    Single<Void> deleteNotification(@Path("patronID") String patronID,
                                       @Path("notificationID") String notificationID);

}
