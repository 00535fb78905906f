package velvitro.reader.notification.model.network;

import java.util.List;

import velvitro.reader.notification.model.network.dto.NotificationDto;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.j_2;

/**
 * Retrofit endpoints for one patron's notifications; both IDs are substituted into the path.
 */
public interface NotificationServices {

    @GET("/opac/api/v2/patrons/{patronID}/notifications")
    j_2<List<NotificationDto>> getNotificationList(@Path("patronID") String patronID);

    @GET("/opac/api/v2/patrons/{patronID}/notifications/unread")
    j_2<List<NotificationDto>> getNotificationUnreadList(@Path("patronID") String patronID);

    /**
     * Marking read and deleting carry no body, so only completion or an error tells the result.
     */
    @POST("/opac/api/v2/patrons/{patronID}/notifications/{notificationID}/read")
    j_2<Void> postNotificationRead(@Path("patronID") String patronID,
                                         @Path("notificationID") String notificationID);

    @DELETE("/opac/api/v2/patrons/{patronID}/notifications/{notificationID}")
    j_2<Void> deleteNotification(@Path("patronID") String patronID,
                                       @Path("notificationID") String notificationID);

}
