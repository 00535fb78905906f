/*
 * Kinds of challenge, each keeping its own name, with a lookup from text that always returns a
 * constant.
 */
package velvitro.reader.challenge.view;

public enum ChallengeType {

    READING_TIME_CHALLENGE("READING_TIME_CHALLENGE"),
    CHECKOUT_TITLES_CHALLENGE("CHECKOUT_TITLES_CHALLENGE"),
    TITLES_READ_CHALLENGE("TITLES_READ_CHALLENGE");

    private final String type;

    ChallengeType(String type) {
        this.type = type;
    }

    /**
     * Compares the text with each constant name ignoring case, so "titles_read_challenge" gives
     * TITLES_READ_CHALLENGE; null or unmatched text falls back to READING_TIME_CHALLENGE.
     */
    public static ChallengeType fromString(String text) {
        for (ChallengeType challengeType : ChallengeType.values()) {
            if (challengeType.toString().equalsIgnoreCase(text)) {
                return challengeType;
            }
        }
        return ChallengeType.READING_TIME_CHALLENGE;
    }
}
