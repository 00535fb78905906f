/*
 * Two challenge states, each keeping its own name as a string.
 */
package velvitro.reader.challenge.view;

public enum ChallengeStatus {

    ON_GOING("ON_GOING"),
    FINISHED("FINISHED");

    private final String type;

    ChallengeStatus(String type) {
        this.type = type;
    }
}
