/*
 * Holds one listening event in the version-4 shape, keyed by a playlist token instead of content,
 * account and checkout ids, and adding the playback speed. MAPPER reads a row of the
 * listenedEventsv4 table into an event, Builder gathers column values into ContentValues for
 * writing, and the SerializedName keys give Gson its JSON names. canExtendWith decides whether a
 * new position continues this event, and end() closes it, recording the speed alongside the path
 * and screen state.
 */
package io.audioengine.mobile;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import rx.functions.Func1;

class ListenedEventV4 extends BaseListenedEvent {

    @SerializedName("playlist_token")
    String mPlaylistToken;
    /**
     * A boxed Float can be null until end() sets it, but MAPPER fills it through a primitive
     * float, so a mapped event always carries a value.
     */
    @SerializedName("speed_control")
    Float mSpeedControl;

    /**
     * The db table.
     */
    static final String TABLE = "listenedEventsv4";

    /**
     * The event query.
     */
    static final String EVENT_LIST_QUERY = "SELECT * FROM " + TABLE;

    /**
     * Maps a listened event.
     */
    static final Func1<Cursor, ListenedEventV4> MAPPER = new Func1<Cursor, ListenedEventV4>() {
        // The cursor must already sit on a row; any column missing from the table makes the
        // by-name lookup throw.
        @Override
        public ListenedEventV4 call(Cursor cursor) {
            ListenedEventV4 v = new ListenedEventV4();
            v.id = ListeningDb.getInt(cursor, "id");
            v.mPlaylistToken = ListeningDb.getString(cursor, "playlistToken");
            v.mPartNumber = ListeningDb.getInt(cursor, "partNumber");
            v.mChapterNumber = ListeningDb.getInt(cursor, "chapterNumber");
            v.mStartPosition = ListeningDb.getLong(cursor, "startPosition");
            v.mEndPosition = ListeningDb.getLong(cursor, "endPosition");
            v.mTimestamp = ListeningDb.getString(cursor, "timestamp");
            v.mPathToEar = ListeningDb.getString(cursor, "pathToEar");
            v.mScreenState = ListeningDb.getString(cursor, "screenState");
            v.mSpeedControl = ListeningDb.getFloat(cursor, "speedControl");
            return v;
        }
    };

    ListenedEventV4() {
    }

    /**
     * Only part, chapter and start position go to the base class; end position, speed and the
     * closing fields stay unset.
     */
    ListenedEventV4(String playlistToken, int partNumber, int chapterNumber, long startPosition) {
        super(partNumber, chapterNumber, startPosition);
        mPlaylistToken = playlistToken;
    }

    /**
     * Unlike V3, the argument is the receiver of equals, so a null token argument throws
     * NullPointerException while a null stored token gives false. With mEndPosition 500, starts
     * 500, 501 and 502 extend the event in the same part and chapter; 503 does not.
     */
    @Override
    boolean canExtendWith(String playlistToken, int partNumber, int chapterNumber, long startPosition) {
        return playlistToken.equals(mPlaylistToken)
                && mPartNumber == partNumber
                && mChapterNumber == chapterNumber
                && (mEndPosition == startPosition - 1 || mEndPosition == startPosition - 2
                || mEndPosition == startPosition);
    }

    /**
     * Positions, timestamp and speed are left out; only id, token, part and chapter are printed.
     */
    @Override
    public String toString() {
        return "id: " + id + " playlist token: "
                + mPlaylistToken + " part " + mPartNumber + " chapter " + mChapterNumber;
    }

    /**
     * The base class records path and screen state first, then the speed is stored here,
     * overwriting any earlier value.
     */
    void end(String pathToEar, String screenState, Float speedControl) {
        super.end(pathToEar, screenState);
        mSpeedControl = speedControl;
    }

    /**
     * Setters share one ContentValues that build() returns without copying; the keys match the
     * columns MAPPER reads.
     */
    static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder id(Integer id) {
            values.put("id", id);
            return this;
        }

        public Builder playlistToken(String playlistToken) {
            values.put("playlistToken", playlistToken);
            return this;
        }

        public Builder partNumber(Integer partNumber) {
            values.put("partNumber", partNumber);
            return this;
        }

        public Builder chapterNumber(Integer chapterNumber) {
            values.put("chapterNumber", chapterNumber);
            return this;
        }

        public Builder startPosition(Long startPosition) {
            values.put("startPosition", startPosition);
            return this;
        }

        public Builder endPosition(Long endPosition) {
            values.put("endPosition", endPosition);
            return this;
        }

        public Builder timestamp(String timestamp) {
            values.put("timestamp", timestamp);
            return this;
        }

        public Builder pathToEar(String pathToEar) {
            values.put("pathToEar", pathToEar);
            return this;
        }

        public Builder screenState(String screenState) {
            values.put("screenState", screenState);
            return this;
        }

        /**
         * A null speed stores a SQL NULL in the speedControl column.
         */
        public Builder speedControl(Float speedControl) {
            values.put("speedControl", speedControl);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
