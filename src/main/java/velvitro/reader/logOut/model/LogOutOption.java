/*
 * Four logout variants, each holding a fixed number from 0 to 3 in numVal.
 */
package velvitro.reader.logOut.model;

public enum LogOutOption {
    DEFAULT(0),
    VIRTUAL_CARD(1),
    EDIT_USER(2),
    EDIT_PASS(3);

    private final int numVal;

    LogOutOption(int numVal) {
        this.numVal = numVal;
    }
}
