package io.audioengine.mobile;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The listening server (AudioEngineConfig.listeningUrl()). Both calls carry the user's session as
 * Session-Key; the tracker deletes the uploaded rows only on a 200 or 204 answer.
 */
interface ListeningService {

  /**
   * Uploads listened events: {udid, audioengine{sdk_version, api_version}, system{name, device,
   * os_version}, events[{playlist_token, part_number, chapter_number, start_position, end_position,
   * timestamp, path_to_ear, screen_state, speed_control}]}.
   */
  @POST("events")
  Call<ListeningUploadResponse> uploadEvents(
      @Header("Session-Key") String sessionId, @Body ListenedEventsV4Bundle bundle);

  /**
   * Uploads events left in the legacy table, keyed by audiobook, account and checkout ids.
   */
  @POST("events/migrated")
  Call<ListeningUploadResponse> uploadMigratedEvents(
      @Header("Session-Key") String sessionId, @Body ListenedEventsV3Bundle bundle);
}
