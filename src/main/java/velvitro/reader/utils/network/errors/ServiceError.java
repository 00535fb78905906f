/*
 * Wraps a failed service response: the constructor parses the body JSON with Gson into ErrorBody,
 * and toString maps the error code to a localised message. Whenever the body cannot be parsed, or
 * its ERROR field is missing, the raw body text becomes the error. The toString branches run in
 * order, and the first match wins.
 */
package velvitro.reader.utils.network.errors;

import com.google.gson.Gson;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.network.errors.model.ErrorBody;

public class ServiceError {

    /**
     * Never null once the constructor finishes; the null check in toString is only a guard.
     */
    private ErrorBody error;
    /**
     * Stored for callers; toString does not use it.
     */
    private int statusCode;

    /**
     * Gson throws on malformed JSON, and the catch then keeps the raw text. A null parse result
     * takes the same path.
     */
    public ServiceError(int statusCode, String errorBodyString) {
        try {
            this.statusCode = statusCode;
            error = new Gson().fromJson(errorBodyString, ErrorBody.class);

            if (error == null) {
                error = new ErrorBody();
                error.setError(errorBodyString);
            }
        } catch (Exception e) {
            error = new ErrorBody();
            error.setError(errorBodyString);
        }

        // Parsed JSON without an ERROR field (getError returns "") falls back to the whole body
        // text, so substring checks can still match it.
        if (error != null && error.getError().isEmpty()) {
            error.setError(errorBodyString);
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Exact checks (equalsIgnoreCase) and substring checks (contains) are mixed. Order matters:
     * the no-network check comes after the first four cases, so those still map while offline.
     */
    @Override
    public String toString() {
        String stringError = error == null ? "" : error.getError();
        if (stringError.equalsIgnoreCase("ERROR_OD_CANNOT_PLACE_CHECKOUT")) {
            return App.getStringResource(R.string.CHECKOUT_GENERIC_ERROR);

        } else if (stringError.equalsIgnoreCase("TOO_MANY_CHECKOUTS_THIS_MONTH")
                || stringError.contains("has exceeded the maximum number of active devices")) {
            // Text containing "has exceeded the maximum number of active devices" is caught here.
            // The later branch for "maximum number of active devices" therefore sees only text
            // without "has exceeded".
            return App.getStringResource(R.string.STRING_ERROR_MESSAGE_TOO_MANY_LOANS_MONTH);

        } else if (stringError.equalsIgnoreCase("ERROR_TIME_BETWEEN_LOANS")
                && error.getErrorInfo() != null) {
            // Requires ERRORINFO; without it the text falls through the remaining checks to the
            // generic message. The detail value fills the format placeholder.
            return String.format(
                    App.getStringResource(R.string.STRING_ERROR_MESSAGE_DAYS_BETWEEN_LOANS),
                    error.getErrorInfo().getErrorType());

        } else if (stringError.contains("RESERVASPORLICENCIA")) {
            return App.getStringResource(R.string.STRING_ERROR_MESSAGE_MAXIMUM_HOLDS);

        } else if (!CookieHelper.isNetworkAvailable()) {
            return App.getStringResource(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);

        } else if (stringError.contains("ERROR_RESOURCE_HAS_TOO_MANY_HOLDS")) {
            return App.getStringResource(R.string.STRING_FAVORITES_ERROR_NO_COPIES_AVAILABLE);

        } else if (stringError.contains("ERROR_LIMIT_BY_FORMAT")) {
            return App.getStringResource(R.string.LOAN_ERROR_MAX_TITLES_BY_FORMAT);

        } else if (stringError.contains("TOO_MANY_CHECKOUTS")) {
            // Reached by any text containing "TOO_MANY_CHECKOUTS" except the exact
            // "TOO_MANY_CHECKOUTS_THIS_MONTH", which an earlier branch caught.
            return App.getStringResource(R.string.LOAN_ERROR_MAX_TITLES);

        } else if (stringError.contains("ERROR_USER_HAS_TOO_MANY_HOLDS")) {
            return App.getStringResource(R.string.HOLD_ERROR_MAX_HOLDS_BY_USER);

        } else if (stringError.contains("maximum number of active devices")) {
            return App.getStringResource(R.string.DEVICES_ERROR_MAX_DEVICES);

        } else if (stringError.contains("NOT_ALLOWED_BY_USER_POLICY")) {
            return App.getStringResource(R.string.STRING_ERROR_USER_POLICY);

        } else if (stringError.contains("No Encontrado") || stringError.contains("ERROR_PUBLISH")) {
            return App.getStringResource(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE);

        } else if (stringError.contains("Checkout not found")) {
            return App.getStringResource(R.string.RENEWAL_KB_ERROR);

        } else if (stringError.contains("ERROR_IDENTIFY_EXISTS")) {
            return App.getStringResource(R.string.SIGNUP_ERROR_ID_EXISTS);

        } else if (stringError.contains("ERROR_EMAIL_EXISTS")) {
            return App.getStringResource(R.string.SIGNUP_ERROR_EMAIL_EXISTS);

        } else if (stringError.contains("ERROR_CREATE_USER")) {
            return App.getStringResource(R.string.SIGNUP_GENERIC_ERROR);

        } else if (stringError.contains("USER_HAS_PERSONAL_ACTIVE_CHALLENGE")) {
            return App.getStringResource(R.string.CHALLENGES_ERROR_MAX_CHALLENGES);
            // Errors for challenges creation
        } else if (stringError.contains("STARTDATE_POSTERIOR_TO_ENDDATE")) {
            return App.getStringResource(R.string.CHALLENGES_CREATION_ERROR);

        } else if (stringError.contains("TYPE_BAD_DEFINITION")) {
            return App.getStringResource(R.string.CHALLENGES_GENERIC_ERROR);

        } else if (stringError.contains("TIMEUNIT_BAD_DEFINITION")) {
            return App.getStringResource(R.string.CHALLENGES_GENERIC_ERROR);

        } else if (stringError.contains("AMOUNT_BAD_DEFINITION")) {
            return App.getStringResource(R.string.CHALLENGES_ERROR_IMPOSSIBLE);

        } else if (stringError.contains("PERIOD_INCOHERENT_WITH_TIMEUNIT")) {
            return App.getStringResource(R.string.CHALLENGES_ERROR_IMPOSSIBLE);

        } else {
            return App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR);
        }
    }

}
