/*
 * Holds one listening event in the version-3 shape, adding content, account and checkout ids to
 * the part, chapter, position and state fields inherited from BaseListenedEvent. MAPPER turns a
 * row of the listenedEvents table into an event, Builder gathers column values into ContentValues
 * for writing a row, and the SerializedName keys set the JSON names Gson uses. canExtendWith
 * decides whether a new play position continues this event instead of starting another one.
 */
package io.audioengine.mobile;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import rx.functions.Func1;

class ListenedEventV3 extends BaseListenedEvent {

    /**
     * JSON keys differ from column names: the contentId column is sent as audiobook_id, and the
     * account and checkout ids get snake_case keys.
     */
    @SerializedName("audiobook_id")
    String mContentId;
    @SerializedName("account_id")
    String mAccountId;
    @SerializedName("checkout_id")
    String mCheckoutId;

    /**
     * The name of the database table.
     */
    static final String TABLE = "listenedEvents";

    /**
     * Maps a cursor row to an event.
     */
    static final Func1<Cursor, ListenedEventV3> MAPPER = new Func1<Cursor, ListenedEventV3>() {
        // The cursor must already sit on a row; each column is read by name through ListeningDb,
        // so a missing column throws instead of leaving a field at its default.
        @Override
        public ListenedEventV3 call(Cursor cursor) {
            ListenedEventV3 v = new ListenedEventV3();
            v.id = ListeningDb.getInt(cursor, "id");
            v.mContentId = ListeningDb.getString(cursor, "contentId");
            v.mAccountId = ListeningDb.getString(cursor, "accountId");
            v.mCheckoutId = ListeningDb.getString(cursor, "checkoutId");
            v.mPartNumber = ListeningDb.getInt(cursor, "partNumber");
            v.mChapterNumber = ListeningDb.getInt(cursor, "chapterNumber");
            v.mStartPosition = ListeningDb.getLong(cursor, "startPosition");
            v.mEndPosition = ListeningDb.getLong(cursor, "endPosition");
            v.mTimestamp = ListeningDb.getString(cursor, "timestamp");
            v.mPathToEar = ListeningDb.getString(cursor, "pathToEar");
            v.mScreenState = ListeningDb.getString(cursor, "screenState");
            return v;
        }
    };

    /**
     * The listened event query.
     */
    static final String EVENT_LIST_QUERY = "SELECT * FROM " + TABLE;

    /**
     * Leaves every field unset; MAPPER fills them in after construction.
     */
    ListenedEventV3() {
    }

    /**
     * Only part, chapter and start position go to the base class; end position, timestamp, path
     * and screen state stay unset here.
     */
    ListenedEventV3(String contentId, String accountId, String checkoutId, int partNumber, int chapterNumber, long startPosition) {
        super(partNumber, chapterNumber, startPosition);
        mContentId = contentId;
        mAccountId = accountId;
        mCheckoutId = checkoutId;
    }

    /**
     * True only for the same content, part and chapter when the stored end equals the new start or
     * trails it by one or two; with mEndPosition 1000, starts 1000, 1001 and 1002 extend the
     * event, while 999 or 1003 do not. A null stored content id throws NullPointerException, while
     * a null argument just yields false.
     */
    @Override
    public boolean canExtendWith(String contentId, int partNumber, int chapterNumber, long startPosition) {
        return
                mContentId.equals(contentId)
                        && mPartNumber == partNumber
                        && mChapterNumber == chapterNumber
                        && (mEndPosition == (startPosition - 1)
                                                    || mEndPosition == (startPosition - 2)
                        || mEndPosition == startPosition);
    }

    /**
     * Every setter writes one column into the same ContentValues, and build() hands back that same
     * object, so setting more after build() changes what was returned; unset columns are simply
     * absent.
     */
    static final class Builder {
        private final ContentValues values = new ContentValues();

        /**
         * The column keys here match the names MAPPER reads, and a null argument stores a SQL NULL
         * for that column.
         */
        public Builder id(Integer id) {
            values.put("id", id);
            return this;
        }

        public Builder contentId(String contentId) {
            values.put("contentId", contentId);
            return this;
        }

        public Builder accountId(String accountId) {
            values.put("accountId", accountId);
            return this;
        }

        public Builder checkoutId(String checkoutId) {
            values.put("checkoutId", checkoutId);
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

        public ContentValues build() {
            return values;
        }
    }
}
