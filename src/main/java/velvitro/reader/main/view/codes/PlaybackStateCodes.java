package velvitro.reader.main.view.codes;

/**
 * These are plain mutable ints, not constants, so reassigning one changes it for every reader.
 */
public class PlaybackStateCodes {

    public static int STATE_1 = 1;
    public static int REQUEST_NUBE_PLAYER = 5;
    public static int REQUEST_OPEN_BOOK = 6;
    public static int REQUEST_PICTURE = 9;
    public static int REQUEST_ADD_SUGGEST_PURCHASE = 10;
    public static int FINDAWAY_REQUEST_CODE = 11;
    public static int REQUEST_OPEN_DOCUMENT = 12;
    public static int REQUEST_PLAYER = 13;
    // Result the reader returns when the book cannot be opened; it is neither RESULT_OK (-1) nor
    // RESULT_CANCELED (0).
    public static int RESULT_BOOK_ERROR = -2;
}
