/*
 * Wraps Firebase Crashlytics in static helpers that hold no state of their own. logMessage adds
 * breadcrumb lines. The set and record methods store custom keys about the user, the device, the
 * last request or download, a book being opened, or a token refresh. recordMaintenance,
 * recordOpeningError and recordRootedDevice report non-fatal exceptions whose cause carries a
 * fixed marker text. A custom key keeps one value per name, so each call replaces what an earlier
 * call stored under the same key. The token helpers store only expiry and validity, through
 * describe.
 */
package velvitro.reader.utils.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.velvitro.nswales.R;

import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.logIn.model.models.Token;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.RootChecker;

import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Interfaz para Crashlytics
 */
public class CrashReporter {

    /**
     * Each line is prefixed as E/type: message, so type EVENT with message OPEN gives "E/EVENT:
     * OPEN". StackOverflowError is an Error rather than an Exception, so it needs its own catch.
     * Either way the failure is logged through Timber and not thrown to the caller.
     */
    public static void logMessage(String type, String message) {
        try {
            FirebaseCrashlytics.getInstance().log("E/" + type + ": " + message);
        } catch(StackOverflowError e){
            Timber.e(e);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * The values are read once, at call time, so call this again after the stored user, vendor or
     * session changes. ACTIVATE_USER is true exactly when the stored session id is non-empty.
     */
    public static void setUserKeys() {
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("ACTIVATED_USER_NAME",AppPreferences.getInstance().getVendorName());
        FirebaseCrashlytics.getInstance().setCustomKey("DEVICE_KEY", AppUtils.getAndroidId());
        FirebaseCrashlytics.getInstance().setCustomKey("ACTIVATE_USER",!AppPreferences.getInstance().getSessionId().isEmpty());
        FirebaseCrashlytics.getInstance().setCustomKey("BUILD_VERSION", App.getAppContext().getString(R.string.app_version_complete));
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_DEVICE_ROOTED", RootChecker.getRootReason());
    }

    public static void recordErrorBody(String errorBody){
        FirebaseCrashlytics.getInstance().setCustomKey("ERROR_MESSAGE_BODY",errorBody);
    }

    public static void recordLoginError(String message) {
        FirebaseCrashlytics.getInstance().setCustomKey("ERROR_MESSAGE_LOGIN",message);
    }

    public static void recordInternetStatus(boolean status) {
        FirebaseCrashlytics.getInstance().setCustomKey("INTERNET_STATUS",status);
    }

    public static void recordBookTitle(String bookTitle) {
        FirebaseCrashlytics.getInstance().setCustomKey("BOOKTITLE",bookTitle);
    }

    public static void recordNuberReader(String nuberReader) {
        FirebaseCrashlytics.getInstance().setCustomKey("NUBEREADER",nuberReader);
    }

    public static void recordVideoAudio(String videoAudio) {
        FirebaseCrashlytics.getInstance().setCustomKey("VIDEO_AUDIO",videoAudio);
    }

    /**
     * Stores the URL of the request that produced this response along with its status code. For
     * example, a 404 reply sets CODE_LAST_REQUEST to 404.
     */
    public static void recordRestResponse(Response response) {
        FirebaseCrashlytics.getInstance().setCustomKey("REST_RESPONSE_URL",response.request().url().toString());
        FirebaseCrashlytics.getInstance().setCustomKey("CODE_LAST_REQUEST",response.code());
    }

    public static void recordDownloadUrl(String url) {
        FirebaseCrashlytics.getInstance().setCustomKey("DOWNLOAD_RESPONSE_URL",url);
    }

    public static void recordDownloadRequest(Response response){
        FirebaseCrashlytics.getInstance().setCustomKey("CODE_DOWNLOAD_REQUEST",response.code());
        // The content type key is written only when the header is present. Otherwise it keeps the
        // value stored by an earlier download.
        if(response.headers().names().contains("Content-type")) {
            FirebaseCrashlytics.getInstance().setCustomKey("CONTENT_DOWNLOAD_HEADER", response.header("Content-type"));
        }
    }

    public static void recordRequest(Request request) {
        FirebaseCrashlytics.getInstance().setCustomKey("REQUEST_URL",request.url().toString());
        FirebaseCrashlytics.getInstance().setCustomKey("REQUEST_METHOD",request.method());
    }

    public static void recordDownloadError(String url, Throwable throwable) {
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_URL_DOWNLOAD_ERROR", url);
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_MESSAGE_DOWNLOAD_ERROR", throwable.getMessage());
    }

    public static void recordMaintenance(String message) {
        // The given text becomes the exception message, and the cause holds a fixed marker text.
        // This lets maintenance reports be grouped apart from real errors.
        Exception maintenance = new Exception(message, new Throwable("KEY_URL_MAINTENANCE"));
        FirebaseCrashlytics.getInstance().recordException(maintenance);
    }

    public static void recordOpeningError(String bookCompositeId, String error) {
        // The book is looked up by composite id through findBookByName. When no book is found,
        // NULL placeholders are written, so the keys still describe the failed lookup.
        LibraryRepository repository = new LibraryRepository();
        Book2 book = repository.findBookByName(bookCompositeId);

        // key compositeid and format
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_ERROR_OPENING_RESOURCE_ID", book == null ? "NULL" : book.getCompositeId());
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_ERROR_OPENING_FORMAT", book != null && book.getFormatInfo() != null ? book.getFormatInfo().toString() : "NULL");
        // True only when the book exists and the repository returns at least one chapter for it.
        // With no book, the && short-circuit skips the chapter lookup.
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_ERROR_OPENING_HAS_STREAM_INFO", book != null && !repository.getChapters(book.getCompositeId()).isEmpty());

        // record exception with error text
        Exception opening = new Exception(error, new Throwable("KEY_ERROR_OPENING_RESOURCE"));
        // The keys are set before this call so that the non-fatal report carries them.
        FirebaseCrashlytics.getInstance().recordException(opening);
    }

    public static void recordRootedDevice() {
        // The root reason becomes the exception message, while the cause holds a fixed marker.
        Exception exception = new Exception(RootChecker.getRootReason(), new Throwable("KEY_ERROR_DEVICE_IS_ROOTED"));
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static void recordLocalTimeValid(boolean validTime) {
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_IS_VALID_LOCAL_CURRENT_TIME", validTime);
    }

    public static void recordException(Throwable exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }


    /**
     * Only the token's expiry and validity are stored in the crash report, never the tokens.
     */
    public static void recordInvalidToken(Token invalidToken) {
        // Add the token's expiry and validity as custom key
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_REFRESH_INVALID_TOKEN", invalidToken == null ? "NULL" : describe(invalidToken));
    }

    public static void recordOldToken(Token oldToken) {
        // Add the token's expiry and validity as custom key
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_REFRESH_OLD_TOKEN", oldToken == null ? "NULL" : describe(oldToken));
    }

    public static void recordToken(Token token, String message) {
        // Add the token's expiry and validity as custom key
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_REFRESH_TOKEN", token == null ? "NULL" : message == null ? describe(token) : message.concat(" ").concat(describe(token)));
    }

    // The access and refresh tokens are credentials, so they stay out of crash reports.
    private static String describe(Token token) {
        return "expiresIn=" + token.getExpiresIn() + ", valid=" + token.isValid();
    }

    public static void recordTokenExpireDate(long expires_date) {
        // Add expiration date as custom key
        FirebaseCrashlytics.getInstance().setCustomKey("KEY_REFRESH_TOKEN_EXPIRE_DATE", new Date(expires_date).toString());
    }
}
