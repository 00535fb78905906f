package velvitro.reader.main.view.codes;

/**
 * These are plain mutable ints, not constants, so reassigning one changes it for every reader.
 */
public class PlaybackStateCodes {

    public static int STATE_1 = 1;
    public static int STATE_5 = 5;
    public static int STATE_6 = 6;
    public static int STATE_9 = 9;
    public static int STATE_10 = 10;
    public static int STATE_11 = 11;
    public static int STATE_12 = 12;
    public static int STATE_13 = 13;
    public static int STATE_MINUS_2 = -2;
}
