/*
 * Holds one listened stretch of audio, which Gson serializes with snake_case keys. A subclass
 * creates it at a part, chapter and position, and decides through canExtendWith whether a later
 * event can merge into it. end() then stamps the finishing time, screen state and output path.
 */
package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

abstract class BaseListenedEvent {
  private static final String TAG = "ListenedEvent";

  public static final String TABLE = "listenedEvents";
  @SerializedName(value = "part_number")
  public Integer mPartNumber;
  @SerializedName(value = "chapter_number")
  public Integer mChapterNumber;
  @SerializedName(value = "timestamp")
  public String mTimestamp;
  @SerializedName(value = "path_to_ear")
  public String mPathToEar;
  @SerializedName(value = "screen_state")
  public String mScreenState;
  @SerializedName(value = "start_position")
  public Long mStartPosition;
  @SerializedName(value = "end_position")
  public Long mEndPosition;

  /**
   * Transient keeps the local id out of Gson output.
   */
  transient Integer id;

  public BaseListenedEvent() {
  }

  /**
   * Start and end begin equal, so position 5000 gives a span from 5000 to 5000.
   */
  BaseListenedEvent(int partNumber, int chapterNumber, long position) {
    this.mPartNumber = partNumber;
    this.mChapterNumber = chapterNumber;
    this.mStartPosition = position;
    this.mEndPosition = position;
  }

  void end(String pathToEar, String screenState) {
    // A formatter is made per call, and UTC is set explicitly because the pattern carries no zone.
    SimpleDateFormat iso8601Format =
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
    mTimestamp = iso8601Format.format(new Date());
    mScreenState = screenState;
    mPathToEar = pathToEar;
  }

  abstract boolean canExtendWith(String eventKey, int partNumber, int chapterNumber,
                                 long startPosition);
}
