/*
 * Adds cookies and credentials to calls of the clients RetrofitProvider builds, and turns failed
 * answers into exceptions. addRequestHeaders fetches a missing or expired client token,
 * app-service token or OAuth access token through bare OkHttpClient calls and stores it in
 * AppPreferences before setting each header. intercept sends the call and follows 301 and 307
 * answers itself. On a 401 to an API v2 URL it fetches a new client token and runs once more;
 * other answers go to processResponse, which records the server date and stores login cookies.
 */
package velvitro.reader.utils.network;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import es.velvitro.nswales.R;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.DateHelper;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.errors.ErrorMessages;
import velvitro.reader.utils.network.errors.model.ErrorPayload;
import velvitro.reader.utils.network.exceptions.KRSResponseException;
import velvitro.reader.utils.network.exceptions.ResponseException;
import velvitro.reader.utils.keystore.KeyStoreManager;
import velvitro.reader.logIn.model.models.Token;
import velvitro.reader.logIn.model.network.dto.TokenResponse;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AuthToken;
import velvitro.reader.main.view.intents.UserLogoutIntent;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import timber.log.Timber;

/**
 * intercept is synchronized, so calls through one instance run one at a time, and the 401 retry
 * re-enters it on the same thread. canRetry and responseFailed belong to each instance, while
 * pendingLoginRequest is shared by all of them.
 */
public class AuthInterceptor implements Interceptor {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set when an API v2 login request passes through addRequestHeaders. Cleared on a 401 to a
     * /login URL, before a retry when no client token is stored, after DELETE on /registrations,
     * on a logout answer, and when a replayed login fails.
     */
    private static Request pendingLoginRequest = null;
    /**
     * Cleared when the 401 path retries and when a replayed login fails in fetchClientToken. This
     * stops the 401 path from fetching again; processResponse sets it back to true.
     */
    private boolean canRetry = true;
    private final CookieHelper cookieHelper = new CookieHelper();
    /**
     * Reset at the start of every intercept call, and set just before a ResponseException is
     * thrown for a failed non-login answer.
     */
    private boolean responseFailed = false;

    AuthInterceptor(){
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        final String connectTimeout = original.header("CONNECT_TIMEOUT");
        final String readTimeout = original.header("READ_TIMEOUT");
        final String writeTimeout = original.header("WRITE_TIMEOUT");
        // Callers can set per-request timeouts in milliseconds through these headers, which stay
        // on the request that is sent. The values go into the static TimeoutConfig fields, which
        // RetrofitProvider reads when it next builds a client, not into the chain already running.
        // A non-numeric value makes parseInt throw NumberFormatException, which the IOException
        // handler below does not catch.
        TimeoutConfig.connectTimeout = !TextUtils.isEmpty(connectTimeout) ? Integer.parseInt(connectTimeout) : 20000;
        TimeoutConfig.readTimeout = !TextUtils.isEmpty(readTimeout) ? Integer.parseInt(readTimeout) : 30000;
        TimeoutConfig.writeTimeout = !TextUtils.isEmpty(writeTimeout) ? Integer.parseInt(writeTimeout) : 20000;
        responseFailed = false;
        CrashReporter.recordRequest(original);

        Request.Builder requestBuilder = original.newBuilder();
        try {

            // This may make its own network calls to fetch or refresh tokens. An IOException from
            // them reaches the handler below like a failure of the call itself.
            addRequestHeaders(chain, requestBuilder);
            Request request = requestBuilder.build();
            Response response = chain.proceed(request);
            CrashReporter.recordRestResponse(response);
            // The redirect is sent through a bare client, so this interceptor does not run again
            // on it. It carries the headers added above, and credential headers are dropped when
            // the host changes so they never reach another host. A relative Location is resolved
            // against the request; without a usable one the answer is handled as any other failure.
            String location = response.header("Location");
            HttpUrl newUrl = location == null ? null : request.url().resolve(location);
            if ((response.code() == 307 || response.code() == 301) && newUrl != null) {
                Request.Builder redirectBuilder = request.newBuilder();
                redirectBuilder.url(newUrl);
                Request newRequest = redirectBuilder.build();
                if (!newRequest.url().host().equalsIgnoreCase(chain.request().url().host())) {
                    newRequest = newRequest.newBuilder()
                            .removeHeader("Authorization")
                            .removeHeader("Cookie")
                            .removeHeader("OAuth-Token")
                            .removeHeader("Api-Key")
                            .removeHeader("Api-Token")
                            .build();
                }
                // The redirected answer is returned as it is. It skips processResponse, so no
                // server date or cookies are stored and canRetry is left unchanged.
                return FirebasePerfOkHttpClient.execute( new OkHttpClient().newCall(newRequest));
            } else if (response.code() == 401) {

                if (chain.request().url().toString().contains("/login")) {
                    pendingLoginRequest = null;
                }
                try {
                    // string() reads the whole body. A body mentioning KRS, or any 401 on a login
                    // call, becomes an IOException with that text. The handler below rethrows it
                    // unchanged for login calls and wraps it in a ResponseException otherwise.
                    String errorResponse = response.newBuilder().build().body().string();
                    if(errorResponse.contains("KRS") || isLoginCall(chain))
                        throw new IOException(errorResponse);
                } catch (IllegalStateException ex) { }  //Do nothing
                // Fetch a new client token, then run this whole method again on the same chain.
                // canRetry is cleared first, so the call is retried once; processResponse sets it again.
                if (isApiV2Request(chain) && canRetry && !isLoginCall(chain)) {
                    // With no client token stored, the pending login is dropped so the fetch below
                    // does not replay it.
                    if (AppPreferences.getInstance().getOtkToken().isEmpty()) {
                        pendingLoginRequest = null;
                    }
                    canRetry = false;
                    fetchClientToken(chain);
                    // The nested call rebuilds the headers with the new token. Its answer has
                    // already gone through processResponse, which set canRetry back to true, and
                    // it goes through processResponse again below. A second 401 inside the nested
                    // call finds canRetry false and is returned without another fetch.
                    response = intercept(chain);

                }
            } else if (!response.isSuccessful() && !isLoginRequest(chain.request())) {
                Timber.w(response.code() +" -> "+ chain.request().url().toString());
                responseFailed = true;
                throw new ResponseException(response);
            }

            String url = chain.request().url().toString();
            String method = chain.request().method();
            if(url.contains("/registrations") &&  method.contains("DELETE")) {
                pendingLoginRequest = null;
            }
            // The URL is decoded only for this log line.
            CrashReporter.logMessage(this.getClass().getName(), response.code() + " -> "+ method + " : " + URLDecoder.decode(url,"UTF-8"));
            return processResponse(response);
        }catch (IOException e){
            CrashReporter.recordException(e);
            Timber.d(original.url().toString() + " -> " + e.getLocalizedMessage());

            // ResponseException, KRSResponseException and any failure on a login call keep their
            // type. Any other IOException, such as a connection failure, is rewrapped as a
            // ResponseException built from its message.
            if (e instanceof ResponseException || e instanceof KRSResponseException || isLoginCall(chain)) {
                throw e;
            } else {
                throw new ResponseException(e.getLocalizedMessage(), e.getMessage());
            }
        }
    }

    /**
     * Each token is fetched before its header is set, so the header carries the value just stored.
     * header() replaces any value with the same name, so the JSON Content-Type overrides the
     * caller's.
     */
    private void addRequestHeaders(Chain chain, Request.Builder builder) throws IOException {

        builder.header("Content-Type", "application/json");
        builder.header("User-Agent", AppUtils.getUserAgent());

        // Login requests get no stored cookies, and neither do configuration requests while
        // needSSOLoginAtOpening is off. processResponse then replaces the cookie store with
        // whatever cookies their answers set.
        if (this.cookieHelper.getCookies() != null && !isLoginRequest(chain.request()) &&  ! isConfigurationRequest(chain.request())) {
            builder.header("Cookie", this.cookieHelper.getCookies());
        }
        if(isFindawayRequest(chain) && !AppPreferences.getInstance().getFindawayApiKey().isEmpty())
            builder.header("Api-Key", AppPreferences.getInstance().getFindawayApiKey());

        if(isApiV2Request(chain)) {
            if (isLoginRequest(chain.request())) {
                // The login is kept so fetchClientToken can resend it after a new client token.
                // With a missing or expired token, that resend can already happen in the fetch
                // just below, before this request goes out.
                pendingLoginRequest = chain.request();
            }
            // A token is fetched only when a user id is stored; without one, the stored token is
            // sent even if it is empty or expired. The nested addRequestHeaders run by a replayed
            // login sees the fresh expiry date and does not fetch again.
            if (!AppPreferences.getInstance().getUserId().isEmpty() && (AppPreferences.getInstance().getOtkToken().isEmpty() || isTokenExpired())) {
                fetchClientToken(chain);
            }
            builder.header("Authorization", "Bearer " + AppPreferences.getInstance().getOtkToken());
        }
        if(isBaseUrlRequest(chain)) {
            if (shouldRefreshApiToken()) {
                fetchUserToken();
            }
            builder.header("Api-Token", AppPreferences.getInstance().getAppServiceToken());
        }
        // Only the presence of an OAuth-Token header on the incoming request matters; its value is
        // replaced by the stored access token.
        if(hasOAuthToken(chain)) {
            Token oauth = AppPreferences.getInstance().getRefreshToken();
            // Without a stored refresh token, the call is refused before it is sent, with error
            // code KRS-3.
            if(oauth == null) {
                ErrorPayload error = new ErrorPayload();
                error.setCode("KRS-3");
                throw new KRSResponseException(error);
            }
            // The expiry is compared in epoch milliseconds. refreshToken stores the new token, and
            // the header below reads it back from the preferences.
            if (AppPreferences.getInstance().getRefreshTokenExpiredDate() < System.currentTimeMillis()) {
                CrashReporter.logMessage("RequestRefreshToken", "Expired -> " + AppPreferences.getInstance().getRefreshTokenExpiredDate());
                refreshToken(oauth.getRefreshToken());
            }
            builder.header("OAuth-Token", AppPreferences.getInstance().getRefreshToken().getAccessToken());
        }
    }

    /**
     * Sends the refresh token as a query parameter, with the stored cookies and client token,
     * through a bare client so this interceptor does not run on it. A success carrying a refresh
     * token replaces the stored token. A success without one, a 400, or a body mentioning KRS
     * clears the token, launches a logout and throws.
     */
    private void refreshToken(String refreshToken) throws IOException {
        CrashReporter.logMessage("RequestRefreshToken", "Request");
        String url = AppPreferences.getInstance().getLibraryUrl() + "/opac/api/v2/login/external" + "/refresh" + "?client=app" +
                "&refresh_token=" + refreshToken;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("Cookie", this.cookieHelper.getCookies());
        builder.header("Authorization", "Bearer " + AppPreferences.getInstance().getOtkToken());
        // OkHttp requires a body for POST, so an empty body with no media type is sent.
        Request request = builder.post(RequestBody.create(null, new byte[0])).build();
        Call call = new OkHttpClient().newCall(request);
        Response response = FirebasePerfOkHttpClient.execute(call);
        if(response.isSuccessful()) {
            CrashReporter.logMessage("RequestRefreshToken", "Success");
            Token token = new Gson().fromJson(response.body().string(), Token.class);
            if(token.getRefreshToken() == null || token.getRefreshToken().isEmpty()) {
                AppPreferences.getInstance().setRefreshToken(null);
                new UserLogoutIntent(App.getStringResource(R.string.KB_LOGIN_ERROR_KRS3), false).launch();
                throw new ResponseException(App.getStringResource(R.string.KB_LOGIN_ERROR_KRS3), "");
            } else {
                AppPreferences.getInstance().setRefreshToken(token);
            }
        } else {
            String errorResponse = response.body().string();
            CrashReporter.logMessage("RequestRefreshToken", "Error -> " + errorResponse);
            // For example, a 400 with a plain body clears the token, logs out without a message
            // and throws a bare IOException. A 500 with a plain body keeps the token and only
            // throws ResponseException. A 500 whose body mentions KRS clears the token and throws
            // the parsed KRSResponseException.
            if(response.code() == 400 || errorResponse.contains("KRS")) {
                AppPreferences.getInstance().setRefreshToken(null);
                if(errorResponse.contains("KRS")) {
                    ErrorPayload error = new Gson().fromJson(errorResponse, ErrorPayload.class);
                    KRSResponseException krsException = new KRSResponseException(error);
                    new UserLogoutIntent(krsException.getLocalizedMessage(), false).launch();
                    throw krsException;
                } else {
                    new UserLogoutIntent().launch();
                    throw new IOException();
                }
            } else {
                throw new ResponseException(errorResponse, errorResponse);
            }
        }
    }

    private boolean hasOAuthToken(Chain chain) {
        return chain.request().header("OAuth-Token") != null;
    }

    /**
     * An x-cache header containing "error", in any case, turns even a successful answer into an
     * IOException. canRetry is set back to true only when the method reaches its end.
     */
    private Response processResponse(Response response) throws IOException {

        if (response.header("x-cache") != null) {
            if (response.isSuccessful() && response.header("x-cache").toLowerCase().contains("error")){
                throw new IOException(response.header("x-cache"));
            }
        }
        if (response.header("date") != null) {
            saveServerDate(response.header("date"));
        }
        // Ordinary calls are only checked for logout, which forgets the client token, all cookies
        // and the pending login. Successful login and configuration answers that set cookies
        // replace the whole cookie store.
        if(! isLoginRequest(response.request()) && ! isConfigurationRequest(response.request())) {
            if(response.request().url().toString().contains("/opac/api/v2/logout")) {
                AppPreferences.getInstance().setOtkToken("");
                CookieHelper.clearCookies();
                pendingLoginRequest = null;
            }
        } else {
            if (response.isSuccessful()) {
                String cookieDomain = Uri.parse(AppPreferences.getInstance().getLibraryUrl()).getHost();
                if (!response.headers("Set-Cookie").isEmpty()) {
                    // clearCookies removes cookies for every domain, so the cookiesPanelInfoClosed
                    // cookie written by the CookieHelper constructor is added back after the new
                    // ones.
                    CookieHelper.clearCookies();
                    for (String cookie: response.headers("Set-Cookie")) {
                        this.cookieHelper.setCookie(cookieDomain, cookie);
                    }
                    this.cookieHelper.setCookie(cookieDomain, "cookiesPanelInfoClosed=true;");
                    this.cookieHelper.flushCookies();
                    // This runs after the flush, so the configuration call carries the new session
                    // cookies.
                    if(App.getBooleanResource(R.bool.needSSOLoginAtOpening)) {
                        fetchConfiguration();
                    }
                }
            }
        }
        canRetry = true;
        return response;
    }

    /**
     * Fetches the configuration for the stored language code with the current cookies and client
     * token, through a bare client.
     */
    private void fetchConfiguration() throws IOException {
        String url = AppPreferences.getInstance().getLibraryUrl() + "/opac/api/v2/configuration" + "?" +
                "locale=" + AppPreferences.getInstance().getLanguageCode();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("Cookie", this.cookieHelper.getCookies());
        builder.header("Authorization", "Bearer " + AppPreferences.getInstance().getOtkToken());
        Request request = builder.get().build();
        Call call = new OkHttpClient().newCall(request);
        Response response = FirebasePerfOkHttpClient.execute(call);
        // A failed answer keeps the stored configuration.
        if (!response.isSuccessful()) {
            response.close();
            return;
        }

        AppConfig config = new Gson().fromJson(response.body().string(), AppConfig.class);
        AppPreferences.getInstance().setConfigurationResponse(config);

    }

    /**
     * new Date(String) parses the header text. Text it cannot parse throws
     * IllegalArgumentException, which the IOException handler in intercept does not catch.
     */
    private void saveServerDate(String date) {
        if ( !date.isEmpty()) {
            DateHelper.recordTime(new Date(date).getTime());
        }
    }
    private boolean isFindawayRequest(Chain chain) {
        return chain.request().url().toString().startsWith(App.getStringResource(R.string.FINDAWAY_URL));
    }
    /**
     * Matches any URL containing /opac/api/v2/login, so the sso, oauth and external refresh paths
     * all count as login requests.
     */
    private boolean isLoginRequest(Request request) {
            return request.url().toString().contains("/opac/api/v2/login") ||
                    request.url().toString().contains("/opac/api/v2/login/sso") ||
                    request.url().toString().contains("/opac/api/v2/login/oauth");
    }
    /**
     * This counts only while needSSOLoginAtOpening is off; with it on, configuration calls are
     * handled like any other call.
     */
    private boolean isConfigurationRequest(Request request) {
        return  ! App.getBooleanResource(R.bool.needSSOLoginAtOpening) &&
                request.url().toString().contains("/opac/api/v2/configuration");
    }

    private boolean isApiV2Request(Chain chain) {
        return chain.request().url().toString().contains("/opac/api/v2");
    }
    /**
     * The same test as the first clause of isLoginRequest, applied to the chain; a null chain
     * gives false.
     */
    private boolean isLoginCall(Chain chain) {
        return chain != null && chain.request().url().toString().contains("/opac/api/v2/login");
    }

    /**
     * Posts a client_credentials grant, authorized with the key store's value, through a bare
     * client. Any answer other than 200 stores nothing and does not throw, so callers go on with
     * the old token. After a 200, a pending login is resent on the caller's chain with fresh
     * headers when needSSOLoginAtOpening is on.
     */
    private void fetchClientToken(Chain chain) throws IOException {
        String url = AppPreferences.getInstance().getLibraryUrl() + "/opac/api/v2/token";
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("Authorization", String.valueOf(KeyStoreManager.getInstance().getOpacKey()));
        builder.header("Content-Type", "application/x-www-form-urlencoded");
        RequestBody body = new FormBody.Builder().add("grant_type", "client_credentials").build();
        Request request = builder.post(body).build();
        Response response = FirebasePerfOkHttpClient.execute(new OkHttpClient().newCall(request));
        Timber.d(response.code() +  " ->  GET  : /opac/api/v2/token");
        if (response.code() == 200) {
            TokenResponse tokenReponse = new Gson().fromJson(response.body().string(), TokenResponse.class);
            AppPreferences.getInstance().setOtkToken(tokenReponse.getToken());
            // expiresIn counts seconds, and 1000L makes the product a long. For example, 3600
            // gives now plus 3,600,000 ms.
            AppPreferences.getInstance().setOtkTokenExpiredDate(System.currentTimeMillis() + tokenReponse.getExpiresIn() * 1000L);

            if(pendingLoginRequest != null && App.getBooleanResource(R.bool.needSSOLoginAtOpening)) {
                Request.Builder loginBuilder = pendingLoginRequest.newBuilder();
                addRequestHeaders(chain, loginBuilder);
                Request loginRequest = loginBuilder.build();
                Response loginResponse = chain.proceed(loginRequest);
                Timber.d(loginResponse.code() +  " ->  POST  : /opac/api/v2/login");
                if (loginResponse.isSuccessful()) {
                    // Stores the cookies the login answer sets and resets canRetry.
                    processResponse(loginResponse);
                    loginResponse.close();
                    Timber.d("Request Token with User successful " + loginResponse.code());
                } else {
                    String error = loginResponse.body().string();
                    String userMessage = ErrorMessages.toUserMessage(error);
                    // An already-logged message or the noDeactivateUser flag lets the caller go
                    // on. Any other failure drops the pending login, blocks the 401 retry, logs
                    // the user out with the message and throws.
                    if(userMessage.contains("ERROR_ALREADY_LOGGED") || App.getBooleanResource(R.bool.noDeactivateUser)) {
                        //Ignore this error
                    } else {
                        pendingLoginRequest = null;
                        canRetry = false;
                        new UserLogoutIntent(userMessage, true).launch();
                        throw new IOException();
                    }
                }
            }
        }
    }
    private boolean isTokenExpired() {
        return AppPreferences.getInstance().getOtkTokenExpiredDate() < System.currentTimeMillis();
    }

    private boolean isBaseUrlRequest(Chain chain) {
        return chain.request().url().toString().contains(App.getAppContext().getString(R.string.BASE_URL));
    }
    /**
     * Posts the library id, the user id and the key store's app key as JSON to the auth/v3 path of
     * BASE_URL. A JSONException leaves the object partly filled, and the request still goes out.
     * Only a 200 stores the token and its expiry as received; any other code keeps the old values.
     */
    private void fetchUserToken()  throws IOException {
        String url = App.getAppContext().getString(R.string.BASE_URL) +  "auth/v3";
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        JSONObject json = new JSONObject();

        try {
            json.put("libraryId", AppPreferences.getInstance().getLibraryId())
                    .put("userId", AppPreferences.getInstance().getUserId())
                    .put("password", String.valueOf(KeyStoreManager.getInstance().getAppKey()));
        } catch (JSONException e) {
        }
        Request request = builder.post(RequestBody.create(JSON_MEDIA_TYPE, String.valueOf(json))).build();
        Response response = FirebasePerfOkHttpClient.execute(new OkHttpClient().newCall(request));
        if (response.code() == 200) {
            String jsonLoginBody = response.body().string();
            AuthToken token = new Gson().fromJson(jsonLoginBody, AuthToken.class);
            AppPreferences.getInstance().setAppServiceToken(token.token);
            AppPreferences.getInstance().setAppServiceExpiredDate(token.expirationTime);
        }
    }
    /**
     * Compares the stored expiry as epoch milliseconds against the current time.
     */
    private boolean shouldRefreshApiToken() {
        return AppPreferences.getInstance().getAppServiceToken().isEmpty() || AppPreferences.getInstance().getAppServiceExpiredDate() < System.currentTimeMillis();
    }

}
