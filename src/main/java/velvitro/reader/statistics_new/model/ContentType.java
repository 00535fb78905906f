/*
 * Maps each content kind to a fixed integer code and back.
 */
package velvitro.reader.statistics_new.model;

public enum ContentType {

    EBOOKS(0),
    SCORMS(1),
    VIDEO(2),
    AUDIO(3),
    ALL(4);

    private final int mNumVal;

    ContentType(int numVal) {
        this.mNumVal = numVal;
    }

    public int getValue() {
        return mNumVal;
    }

    /**
     * Every value other than 0, 1 or 2 yields AUDIO, e.g. 3 or -1.
     */
    public static ContentType fromValue(int value) {
        switch (value) {
            case 0:
                return EBOOKS;
            case 1:
                return SCORMS;
            case 2:
                return VIDEO;
            default:
                return AUDIO;
        }
    }
}
