/*
 * Time units a challenge can use, looked up by name from text.
 */
package velvitro.reader.challenge.view;

public enum ChallengeTimeUnit {

    DAY("DAY"),
    WEEK("WEEK"),
    MONTH("MONTH"),
    NO_TIME_UNIT("NO_TIME_UNIT");

    ChallengeTimeUnit(String value) {
    }

    /**
     * Compares the text with each constant name ignoring case; null or unmatched text, such as
     * "year", gives NO_TIME_UNIT.
     */
    public static ChallengeTimeUnit fromString(String text) {
        for (ChallengeTimeUnit timeUnit : ChallengeTimeUnit.values()) {
            if (timeUnit.toString().equalsIgnoreCase(text)) {
                return timeUnit;
            }
        }
        return ChallengeTimeUnit.NO_TIME_UNIT;
    }
}
