/*
 * Maps a raw login or network error text to a localised message by substring matching. It also
 * keeps the last raw text and records it for crash reporting. The checks run in a fixed order and
 * the first match wins.
 */
package velvitro.reader.utils.network.errors;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.CookieHelper;

public class ErrorMessages {

    /**
     * Static, so it holds the raw text of the most recent call across the whole app.
     */
    private static String lastMessage;

    public static String toUserMessage(String error) {
        // A null error becomes "Error null", which matches no key and gives the generic message.
        lastMessage = error != null ? error : "Error null";

        // Recorded before mapping, so the report holds the server's raw text, not the message
        // shown to the user.
        CrashReporter.recordLoginError(lastMessage);

        if (!CookieHelper.isNetworkAvailable()) {
            // No network wins over any error content.
            return App.getStringResource(R.string.STRING_ERROR_MESSAGE_DIALOG_NO_INTERNET_LOGIN);
        } else if (lastMessage.contains("ERROR_LOGIN_UNKNOWN_ID") ||
                lastMessage.contains("Expected BEGIN_OBJECT but was STRING at line 1 column 1 path $") ||
                lastMessage.contains("500")) {
            // Also used for a Gson parse failure on a non-JSON body and for any text containing
            // "500". Because this check comes early, text with both "ERROR_LOGIN_WRONG_PASSWORD"
            // and "500" maps here.
            return App.getStringResource(R.string.ERROR_LOGIN_UNKNOWN_ID);
        } else if (lastMessage.contains("ERROR_LOGIN_WRONG_PASSWORD")) {
            return App.getStringResource(R.string.ERROR_LOGIN_WRONG_PASSWORD);
        } else if (lastMessage.contains("ERROR_LOGIN_MUST_USE_ID")) {
            return App.getStringResource(R.string.ERROR_LOGIN_MUST_USE_ID);
        } else if (lastMessage.contains("ERROR_LOGIN_MUST_USE_EMAIL")) {
            return App.getStringResource(R.string.ERROR_LOGIN_MUST_USE_EMAIL);
        } else if (lastMessage.contains("ERROR_LOGIN_UNKNOWN_EMAIL")) {
            return App.getStringResource(R.string.ERROR_LOGIN_UNKNOWN_EMAIL);
        } else if (lastMessage.contains("ERROR_USER_END_DATE")) {
            return App.getStringResource(R.string.ERROR_USER_END_DATE);
        } else if (lastMessage.contains("ERROR_USER_BLOCKED")) {
            return App.getStringResource(R.string.ERROR_USER_BLOCKED);
        } else if (lastMessage.contains("ERROR_USER_SUSPENDED")) {
            return App.getStringResource(R.string.ERROR_USER_SUSPENDED);
        } else if (lastMessage.contains("ERROR_USER_INACTIVE")) {
            return App.getStringResource(R.string.ERROR_USER_INACTIVE);
        } else if (lastMessage.contains("ERROR_USER_START_DATE")) {
            return App.getStringResource(R.string.ERROR_USER_START_DATE);
        } else if (lastMessage.contains("ERROR_INCORRECT_HOSTS_TO_LOGGING")) {
            return App.getStringResource(R.string.ERROR_INCORRECT_HOSTS_TO_LOGGING);
        } else if (lastMessage.contains("ERROR_LOGIN_EMAIL_ALREADY_DB")) {
            return App.getStringResource(R.string.ERROR_LOGIN_EMAIL_ALREADY_DB);
        } else if (lastMessage.contains("ERROR_LOGIN_NO_EMAIL")) {
            return App.getStringResource(R.string.ERROR_LOGIN_NO_EMAIL);
        } else if (lastMessage.contains("Unable to resolve host")) {
            return App.getStringResource(R.string.STRING_CONNECTION_ERROR_DETECTED_ACTIVATION);
        } else if (lastMessage.contains("ERROR_ALREADY_LOGGED")) {
            // Returned raw, unlike every other branch.
            return lastMessage; //already has a message do not overwrite
        } else {
            return App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR);
        }
    }

}
