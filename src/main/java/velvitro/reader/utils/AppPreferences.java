/*
 * Keeps the app's settings, session data and cached server responses in a process-wide singleton.
 * The singleton is backed by a SecurePreferences store whose password comes from KeyStoreManager,
 * next to a plain SharedPreferences store that only getLoginCredentials and clear use. Typed
 * private helpers read and write the secure store, and reads turn empty strings and values of the
 * wrong type into the caller's default. Objects are saved as Gson JSON under fixed keys and
 * rebuilt on every read: first from that key, then through a legacy lookup by class name or by
 * scanning all stored values, and finally from a default. Nothing is cached, so a setter's value
 * is seen by the next read.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import es.velvitro.nswales.R;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import velvitro.reader.base.view.App;
import velvitro.reader.catalogue.model.network.response.CatalogueResponse;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.models.Token;
import velvitro.reader.library.presenter.sort.SortType;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AppConfig2;
import velvitro.reader.main.model.network.config.MenuItem2;
import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.search.model.network.response.SearchFilter;
import velvitro.reader.settings.model.DownloadMode;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.keystore.KeyStoreManager;

import org.json.JSONException;

public class AppPreferences {

    /**
     * The keys named prefix are used as whole keys, not joined with anything.
     */
    private static String activatePasswordPrefix = "ActivateUserPassword_";
    private static String vendorNamePrefix = "VendorNameActivatedUser_";
    private static String libraryUrlKey = "PreferenceLibraryUrl";
    private static String apiTokenKey = "ApiToken";
    private static String libraryIdKey = "LibraryId";
    private static String partnerLibraryIdKey = "PartnerLibraryId";
    private static String firebaseAppTokenKey = "FirebaseAppToken";
    private static String oauthTokenKey = "OAUTHToken";
    private static String oauthAccessTokenKey = "OAUTHAccessToken";

    private Context context;
    private SharedPreferences preferences;
    private com.securepreferences.SecurePreferences securePreferences;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AppPreferences instance = null;

    private AppPreferences(Context context) {
        this.context = context;
        this.preferences =
                this.context.getSharedPreferences(
                        "com.adobe.reader.preferences_" + this.context.getPackageName(),
                        Context.MODE_PRIVATE);
        this.securePreferences =
                new com.securepreferences.SecurePreferences(this.context.getApplicationContext(),
                        String.valueOf(KeyStoreManager.getInstance().getPreferencesKey()),
                        "com.adobe.reader.preferences_" + this.context.getApplicationContext()
                                .getPackageName());

        // Written on every construction, which getInstance limits to once per process.
        putString("PrefsVersion", "1.0");
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(App.getAppContext());
        }

        return instance;
    }

    public void clear(){
        // apply writes asynchronously. The singleton is kept, so PrefsVersion is not written again
        // until a later process builds a new instance.
        preferences.edit().clear().apply();
        securePreferences.edit().clear().apply();
    }

    private String getString(String key, String defValue) {
        String value = securePreferences.getString(key, defValue);
        // An empty stored string counts as missing. If userId was stored as "",
        // getString("userId", "x") returns "x", so "" can never override a non-empty default.
        return (value == null || value.isEmpty()) ? defValue : value;
    }

    private int getInt(String key, int defValue) {
        try {
            return (securePreferences != null) ? securePreferences.getInt(key, defValue) : defValue;
        } catch (ClassCastException cce) {
            putInt(key, defValue);
            return defValue;
        }
    }

    private boolean getBoolean(String key, boolean defValue) {
        try {
            return (securePreferences != null) ? securePreferences.getBoolean(key, defValue)
                    : defValue;
        } catch (ClassCastException cce) {
            putBoolean(key, defValue);
            return defValue;
        }
    }

    private long getLong(String key, long defValue) {
        try {
            return (securePreferences != null) ? securePreferences.getLong(key, defValue) : defValue;
        } catch (ClassCastException cce) {
            putLong(key, defValue);
            return defValue;
        }
    }

    private void putString(String key, String value) {
        securePreferences.edit().putString(key, value).apply();
    }

    private void putStringSet(Set<String> set) {
        // Always writes under the single pending-resources key that getPendingRequestResources
        // reads.
        securePreferences.edit().putStringSet("reader_pending_rquest_resources", set).apply();
    }

    private void putInt(String key, int value) {
        securePreferences.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        securePreferences.edit().putLong(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        securePreferences.edit().putBoolean(key, value).apply();
    }

    public String[] getLoginCredentials() {
        // Reads the plain store, not the helpers, and returns vendor name, password and library id
        // in that order. The id defaults to the libraryId string resource.
        return new String[] {preferences.getString(vendorNamePrefix, ""),
                preferences.getString(activatePasswordPrefix, ""),
                (preferences.getString(libraryIdKey, context.getString(R.string.libraryId)))};
    }

    public void markFirstTimeDone() {
        putBoolean("firsttime", false);
    }

    public boolean isFirstTime() {
        return getBoolean("firsttime", true);
    }

    public void setProfile(String profile) {
        putString("profile", profile);
    }

    public boolean isPatronRecommendationsEnabled() {
        // Each getPatronsResponse call re-reads and parses the stored JSON. The null check covers
        // JSON stored as null, which Gson parses to null.
        return getPatronsResponse() != null &&
                getPatronsResponse().isShowRecommendations();
    }

    public boolean isShowRecommendationsEnabled() {
        return getConfigurationResponse() != null && getConfigurationResponse().getShowRecommendations();
    }

    public boolean hasChallengeFeatures() {
        return getConfigurationResponse() != null && getConfigurationResponse().getShowChallengeFeatures();
    }

    public String getProfile() {
        return getString("profile", "");
    }

    public void setActivatePassword(String activatePassword) {
        putString(activatePasswordPrefix, activatePassword);
    }

    public void setVendorName(String vendorName) {
        putString(vendorNamePrefix, vendorName);
    }

    public void setUserId(String userId) {
        putString("userId", userId);
    }

    public String getUserId() {
        return getString("userId", "");
    }

    public void setLastLogin(long lastLogin) {
        putLong("lastLogin", lastLogin);
    }

    public long getLastLogin() {
        return getLong("lastLogin", 0);
    }

    public void setUserName(String name) {
        putString("userName", name);
    }

    public String getUserName() {
        return getString("userName", "");
    }

    public void setSessionId(String sessionId) {
        putString("sessionId", sessionId);
    }

    public String getSessionId() {
        return getString("sessionId", "");
    }

    public void saveLastUserId() {
        putString("rs_velvitro_last_user_id", getUserId());
    }

    public String getLastUserId() {
        return getString("rs_velvitro_last_user_id", "");
    }

    public void setProfileUser(String profileUser) {
        putString("rs_velvitro_profile_user", profileUser);
    }

    public String getActivationId() {
        return getString("rs_velvitro_activation_id", "");
    }

    public void setActivationId(String activationId) {
        putString("rs_velvitro_activation_id", activationId);
    }

    public String getProfileUser() {
        return getString("rs_velvitro_profile_user", "");
    }

    public void setProfileUserPending(Boolean profileUserPending) {
        putBoolean("rs_velvitro_profile_user_is_pending", profileUserPending);
    }

    public boolean isProfileUserPending() {
        return getBoolean("rs_velvitro_profile_user_is_pending", false);
    }

    public boolean hasUserAndPassword() {
        // True only when both the user id and the password are stored as non-empty strings, since
        // both getters default to "".
        return (!getUserId().isEmpty() && !getActivatePassword().isEmpty());
    }

    public void setSortPreference(int sortToUse) {
        putInt("RunningStatusLibraryBooksSortPreference", sortToUse);
    }

    public int getSortPreference() {
        // With nothing stored, the default is the numeric value of SortType.SP_READ.
        return getInt("RunningStatusLibraryBooksSortPreference",
                SortType.SP_READ.getNumVal());
    }

    public String getActivatePassword() {
        return getString(activatePasswordPrefix, "");
    }

    public String getVendorName() {
        return getString(vendorNamePrefix, "");
    }

    public void setPartnerLibraryId(String id) {
        putString(partnerLibraryIdKey, id);
    }

    public String getPartnerLibraryId() {
        return getString(partnerLibraryIdKey, "");
    }

    public String getLibraryId() {
        // getClientLibrary returns null only when its stored JSON is literally null. Otherwise,
        // even with nothing stored, its fallback already carries the legacy id and URL read here.
        return (getClientLibrary() == null)?getString(libraryIdKey, context.getString(R.string.libraryId)):getClientLibrary().clientId;
    }

    public String getLibraryName() {
        return (getClientLibrary() == null) ? "" : getClientLibrary().name;
    }

    public String getLibraryUrl() {
        return (getClientLibrary() == null)
                ? getString(libraryUrlKey, context.getString(R.string.libraryUrl))
                : getClientLibrary().url;
    }

    public String getLibraryLogo() {
        return (getClientLibrary() == null) ? "" : getClientLibrary().logo;
    }

    public String getLibraryFavicon() {
        return (getClientLibrary() == null) ? "" : getClientLibrary().favicon;
    }

    public String getLibraryLogoCarnet() {
        return (getClientLibrary() == null) ? "" : getClientLibrary().logo_carnet;
    }

    public boolean isShowCopies() {
        return getConfigurationResponse() != null && getConfigurationResponse().getShowCopies();
    }

    public boolean isShowTotalCheckouts() {
        return getConfigurationResponse() != null && getConfigurationResponse().getShowTotalCheckouts();
    }

    public boolean isShowResourceTotalViews() {
        return getConfigurationResponse() != null && getConfigurationResponse().getShowResourceTotalViews();
    }

    public void setOtkToken(String token) {
        ClientLibrary clientLibrary = getClientLibrary();
        // The key carries the current library's client id; client id 42 gives "rs_otk_token_42".
        // Each library keeps its own token, and getOtkToken finds it only while the same library
        // is stored.
        putString("rs_otk_token".concat( "_" ).concat(clientLibrary == null ? "" : clientLibrary.clientId), token);
    }

    public String getOtkToken() {
        ClientLibrary clientLibrary = getClientLibrary();
        return getString("rs_otk_token".concat( "_" ).concat(clientLibrary == null ? "" : clientLibrary.clientId), "");
    }

    public void setOtkTokenExpiredDate(long time) {
        putLong("rs_otk_token_expired_date", time);
    }

    public long getOtkTokenExpiredDate() {
        return getLong("rs_otk_token_expired_date", 0);
    }

    public void setAppServiceToken(String token) { putString("rs_app_service_token", token); }

    public String getAppServiceToken() {
        return getString("rs_app_service_token", "");
    }

    public void setAppServiceExpiredDate(long time) { putLong("rs_app_service_expired_date", time); }

    public long getAppServiceExpiredDate() {
        return getLong("rs_app_service_expired_date", 0);
    }

    public void setFindawayApiKey(String findawayApiKey) {
        putString("FindawayApiKey", findawayApiKey);
    }

    public String getFindawayApiKey() {
        String apiKey = getString("FindawayApiKey", "");
        // An empty stored key falls back to the one from KeyStoreManager, and that fallback is not
        // saved.
        return apiKey.isEmpty() ? String.valueOf(KeyStoreManager.getInstance().getFindawayKey()) : apiKey;
    }

    public void setFindawaySessionCookie(String userId, String findawaySessionCookie) {
        // Stored per user id, so each user's cookie is kept apart.
        putString("FindawaySessionCookie_" + userId, findawaySessionCookie);
    }

    public String getFindawaySessionCookie(String userId) {
        return getString("FindawaySessionCookie_" + userId, "");
    }

    public void setFirebaseAppToken(String token) {
        putString(firebaseAppTokenKey, token);
    }

    public String getFirebaseAppToken() {
        String appToken = getString(firebaseAppTokenKey, "");
        // With nothing stored, the current FirebaseInstanceId token is returned, or "" if it has
        // none. The result is not saved back.
        return appToken.isEmpty() ? (FirebaseInstanceId.getInstance().getToken() != null ? FirebaseInstanceId.getInstance().getToken() : "") : appToken;
    }

    public void setBookClubToken(String token) {
        putString("rs_book_club_token", token);
    }

    public String getBookClubToken() {
        return getString("rs_book_club_token", "");
    }

    public String buildOpacUrl() {
        // The library URL becomes part of the format pattern and the language code fills %s.
        // Library URL B with language "en" gives B/opac/?locale=en&client=app#1.
        return String.format(getLibraryUrl() + "/opac/?locale=%s&client=app#1",
                getLanguageCode());
    }

    public String buildInfoUrl(final String title, final String id) {
        // With a custom theme, id 7 gives B/info/<slug of the title>-7. Otherwise it gives
        // B/opac?id=7.
        if (getConfigurationResponse().hasCustomTheme()) {
            String urlInfo = AppUtils.toSlug(title).concat("-" + id);
            return getLibraryUrl() + "/info/" + urlInfo;
        } else {
            return String.format(getLibraryUrl() + "/opac?id=%s", id);
        }
    }

    public String getRegistrationUrl() {
        // A non-empty registration URL from the stored params wins. Otherwise the OPAC page with
        // fragment #4 in the user's language is used.
        return (getParamsResponse().getRegistrationUrl().isEmpty())
                ? String.format(getLibraryUrl() + "/opac/?locale=%s&client=app#4",
                getLanguageCode())
                : getParamsResponse().getRegistrationUrl();
    }

    public AppConfig getConfigurationResponse() {
        // Lookup order is the JSON under "ConfigurationResponse", then the legacy getObject
        // search, then a new empty AppConfig. This returns null only when the stored JSON is
        // literally null.
        String jsonConfAppResponse = getString("ConfigurationResponse", "");
        if (!jsonConfAppResponse.isEmpty()) {
            return new Gson().fromJson(jsonConfAppResponse, AppConfig.class);
        } else {
            Object response = getObject(AppConfig.class);
            return response == null ? new AppConfig() : (AppConfig) response;
        }
    }

    public void setClientLibrary(ClientLibrary library) {
        putObject("ClientLibrary", library);
    }

    public void setConfigurationResponse(AppConfig appConfigResponse) {
        putObject("ConfigurationResponse", appConfigResponse);
    }

    public ClientLibrary getClientLibrary() {
        String jsonClientLibrary = getString("ClientLibrary", "");
        if (!jsonClientLibrary.isEmpty()) {
            return new Gson().fromJson(jsonClientLibrary, ClientLibrary.class);
        } else {
            Object response = getObject(ClientLibrary.class);

            if (response != null) {
                return (ClientLibrary) response;
            } else {
                // Fallback built from the legacy library keys
                ClientLibrary client = new ClientLibrary();
                client.url = getString(libraryUrlKey, context.getString(R.string.libraryUrl));
                client.clientId = getString(libraryIdKey, context.getString(R.string.libraryId));
                client.appsId = new String[]{"NSWALES"};
                return client;
            }
        }
    }

    /**
     * Never shows the intro again once App reports it shown.
     */
    public boolean shouldShowAppIntro() {
        AppConfig appConfigResponse = getConfigurationResponse();

        if (appConfigResponse != null
                && getConfigurationResponse().getAppIntroPage() != null
                && !App.isIntroShown()) {

            // A malfunctioning intro, or one whose content differs from the stored conf, is shown.
            // Setting the intro-shown flag makes later calls return false until that flag is
            // cleared elsewhere.
            if (getConfigurationResponse().getAppIntroPage().isMalfunctioning()
                    || (getAppIntroPageConf() != null
                    && !getAppIntroPageConf().isSameContent(getConfigurationResponse().getAppIntroPage()))) {
                App.setIntroShown(true);
                return true;
            } else {
                // Reached when the intro is not malfunctioning and either no intro conf is stored
                // or the stored one has the same content. It returns true only if nothing is
                // stored yet and the new intro has content, and it leaves the intro-shown flag as
                // it was. No stored conf and a non-empty intro gives true; a stored conf equal to
                // the new intro gives false.
                return (getAppIntroPageConf() == null
                            && getConfigurationResponse().getAppIntroPage().hasContent());
            }
        }

        return false;
    }

    /**
     * Same conditions as hasInterestsForm, plus the user-interests flag must still be unset.
     */
    public boolean shouldShowInterestsForm() {
        return (getConfigurationResponse().getUserInterests() != null &&
                getConfigurationResponse().getUserInterests().getFormQuestions() != null &&
                !getConfigurationResponse().getUserInterests().getFormQuestions().isEmpty()) &&
                getConfigurationResponse().getShowInterestsForm() && !isUserInterestsFlag();
    }

    public boolean hasInterestsForm() {
        // Each null check comes before the dereference it guards, so the order of these terms
        // matters.
        return (getConfigurationResponse().getUserInterests() != null)
                && getConfigurationResponse().getShowInterestsForm()
                && (getConfigurationResponse().getUserInterests().getFormQuestions() != null)
                && (!getConfigurationResponse().getUserInterests().getFormQuestions().isEmpty());
    }

    public void setDownloadType(int downloadType) {
        putInt("settings_download_type", downloadType);
    }

    public int getDownloadType() {
        Resources resources = context.getResources();
        // The default is the cache value of the DownloadMode whose ordinal is the
        // default_download_type integer resource. That resource must be a valid index into
        // DownloadMode.values().
        return getInt("settings_download_type", DownloadMode.values()[
                resources.getInteger(R.integer.default_download_type)].getCacheValue());
    }

    public void setDownloadLimitSize(int sizeLimit) {
        putInt("settings_download_limit_size", sizeLimit);
    }

    public int getDownloadLimitSize() {
        return getInt("settings_download_limit_size",0);
    }

    public void setDownloadOnlyWifi(boolean isOnlyWifiDownLoad) {
        putBoolean("settings_download_enable_only_wifi", isOnlyWifiDownLoad);
    }

    public boolean isDownloadOnlyWifi() {
        return getBoolean("settings_download_enable_only_wifi", true);
    }

    public void setSettingPending(boolean enabled) {
        putBoolean("setting_pending", enabled);
    }

    public boolean isSettingPending() {
        return getBoolean("setting_pending", false);
    }

    public void setAutoAcceptHolds(boolean accept) {
        putBoolean("settings_auto_accept_holds", accept);
    }

    public boolean isAutoAcceptHolds() {
        // Reads the secure store directly, so unlike getBoolean, a value of another type under
        // this key is not reset. Defaults to true, as does isScreenPowerOn.
        return securePreferences.getBoolean("settings_auto_accept_holds", true);
    }

    public boolean isPendingAutoAcceptHolds() {
        return securePreferences.getBoolean("pending_settings_auto_accept_holds", false);
    }

    public boolean isShowRecommendations() {
        return getConfigurationResponse().getShowRecommendations();
    }

    public boolean isPendingShowRecommendations() {
        return securePreferences.getBoolean("pending_Settigns_show_recommendations", false);
    }

    public void setLanguageCode(String code) {
        putString("settings_language_code", code);
    }

    public String getLanguageCode() {
        // The languageDefault resource is used as is unless it is the word "default", in which
        // case the device language becomes the default. With nothing stored, resource "default" on
        // a device set to Spanish gives "es".
        return getString("settings_language_code",
                context.getString(R.string.languageDefault).equals("default") ? Locale.getDefault()
                        .getLanguage() : context.getString(R.string.languageDefault));
    }


    public void setFilterAnnotations(boolean isFilterAnnotations) {
        putBoolean("reader_preferences_filter_annotations", isFilterAnnotations);
    }

    public boolean isFilterAnnotations() {
        return getBoolean("reader_preferences_filter_annotations", true);
    }

    public void setFilterBookmark(boolean isFilterBookmarks) {
        putBoolean("reader_preferences_filter_bookmark", isFilterBookmarks);
    }

    public boolean isFilterBookmark() {
        return getBoolean("reader_preferences_filter_bookmark", true);
    }

    public void setUserLoggedOnWeb(boolean wasUserLoggedOnWeb) {
        putBoolean("rs_velvitro_user_is_logged_on_web", wasUserLoggedOnWeb);
    }

    public void addPendingRequestResource(String resourceId) {
        // Reads the set, adds the id and writes the whole set back under its single key. Adding an
        // id already present leaves the set as it was.
        Set<String> pendingRequestResources = getPendingRequestResources();
        pendingRequestResources.add(resourceId);
        putStringSet(pendingRequestResources);
    }

    public Set<String> getPendingRequestResources() {
        return securePreferences.getStringSet("reader_pending_rquest_resources", new HashSet<>());
    }

    public String getPendingNavigationResource() {
        return getString("rs_velvitro_pending_navigation_resource", "");
    }

    public void setPendingNavigationResource(String navigationPendingResource) {
        putString("rs_velvitro_pending_navigation_resource", navigationPendingResource);
    }

    private void putObject(String key, Object value) {
        // A null value is stored as the JSON text null, which the object getters parse back to
        // null.
        putString(key, new Gson().toJson(value));
    }

    /**
     * Legacy lookup: by class name, else the first stored JSON that has all fields of the class
     */
    @Deprecated
    private Object getObject(Class<?> tClass) {
        // First tries a key equal to the class's full name.
        String jsonResponse = getString(tClass.getName(), "");
        if(!jsonResponse.isEmpty()) {
            return new Gson().fromJson(jsonResponse, tClass);
        } else {
            // Scans every value in the secure store. Entries that are not JSON objects throw
            // JSONException and are passed over, and the first value that AppUtils.hasAllFields
            // accepts wins, in whatever order getAll yields. Any stored JSON with the right fields
            // can therefore be returned.
            for (String keyEntry : securePreferences.getAll().values()) {
                if (keyEntry != null) {
                    try {
                        if (AppUtils.hasAllFields(new org.json.JSONObject(keyEntry), tClass)) {
                            return new Gson().fromJson(keyEntry, tClass);
                        }
                    } catch (JSONException jsonE) {
                        //Silent operation
                    }
                }
            }
            return null;
        }
    }

    public void setCatalogResponse(List<CatalogueResponse> catalogueResponses) {
        putObject("CatalogResponse", catalogueResponses);
    }

    public CatalogueResponse[] getCatalogResponse() {
        String jsonCatalogResponse = getString("CatalogResponse", "");
        if(!jsonCatalogResponse.isEmpty()) {
            return new Gson().fromJson(jsonCatalogResponse, CatalogueResponse[].class);
        } else {
            Object response = getObject(CatalogueResponse[].class);
            // Saved as a list and read back as an array. Nothing stored gives an empty array, not
            // null.
            return response == null ? new CatalogueResponse[0] : (CatalogueResponse[]) response;
        }
    }

    public void setFooterResponse(MenuItem2 footerResponse) {
        putObject("FooterResponse", footerResponse);
    }

    public MenuItem2 getFooterResponse() {
        String jsonFooterResponse = getString("FooterResponse", "");
        if(!jsonFooterResponse.isEmpty()) {
            return new Gson().fromJson(jsonFooterResponse, MenuItem2.class);
        } else {
            Object response = getObject(MenuItem2.class);
            return response == null ? new MenuItem2() : (MenuItem2) response;
        }
    }

    public void setSearchFilterResponse(List<SearchFilter> searchFilterResponse) {
        putObject("SearchFilterResponse", searchFilterResponse);
    }

    public SearchFilter[] getSearchFilterResponse() {
        String jsonSearchFilterResponse = getString("SearchFilterResponse", "");
        if(!jsonSearchFilterResponse.isEmpty()) {
            return new Gson().fromJson(jsonSearchFilterResponse, SearchFilter[].class);
        } else {
            Object response = getObject(SearchFilter[].class);
            return response == null ? new SearchFilter[0] : (SearchFilter[]) response;
        }
    }

    public void setParamsResponse(AppConfig2 paramsResponse) {
        putObject("ParamsResponse", paramsResponse);
    }

    public AppConfig2 getParamsResponse() {
        String jsonParamsResponse = getString("ParamsResponse", "");
        // Stored JSON that contains the text null anywhere, such as {"x":null}, is passed over in
        // favour of the legacy lookup.
        if(!jsonParamsResponse.isEmpty() && !jsonParamsResponse.contains("null")) {
            return new Gson().fromJson(jsonParamsResponse, AppConfig2.class);
        } else {
            Object response = getObject(AppConfig2.class);
            return response == null ? new AppConfig2() : (AppConfig2) response;
        }
    }

    public void setPatronsResponse(UserProfile patronsResponse) {
        putObject("PatronsResponse", patronsResponse);
    }

    public UserProfile getPatronsResponse() {
        String jsonPatronsResponse = getString("PatronsResponse", "");
        if(!jsonPatronsResponse.isEmpty()) {
            return new Gson().fromJson(jsonPatronsResponse, UserProfile.class);
        } else {
            Object response = getObject(UserProfile.class);
            return response == null ? new UserProfile() : (UserProfile) response;
        }
    }

    public void setPatronsTutors(List<TutorInfo> patronsTutors) {
        putObject("PatronsResponseTutors", patronsTutors);
    }

    public TutorInfo[] getPatronsTutors() {
        String jsonPatronsTutors = getString("PatronsResponseTutors", "");
        if(!jsonPatronsTutors.isEmpty()) {
            return new Gson().fromJson(jsonPatronsTutors, TutorInfo[].class);
        } else {
            Object response = getObject(TutorInfo[].class);
            return response == null ? new TutorInfo[0] : (TutorInfo[]) response;
        }
    }

    public boolean isRecommendedTutorialVisible() {
        return getBoolean("recommended_view_tutorial_visible", true);
    }

    public void hideRecommendedTutorial() {
        putBoolean("recommended_view_tutorial_visible", false);
    }

    public boolean isShowMsgFilter() {
        return getBoolean("show_msg_filter", true);
    }

    public void hideMsgFilter() {
        putBoolean("show_msg_filter", false);
    }

    public void setLoginShowTerms(boolean shouldShowTerms) {
        putBoolean("rs_key_login_view_show_terms_and_conditions", shouldShowTerms);
    }

    public boolean shouldShowTerms() {
        // Terms are shown only when the teaserURL resource is empty and the stored flag is unset
        // or true.
        return App.getStringResource(R.string.teaserURL).isEmpty() &&
                getBoolean("rs_key_login_view_show_terms_and_conditions", true);
    }

    public boolean hasAppIntroPageConf() {
        AppConfig.Banner bannerConfig = getAppIntroPageConf();
        return bannerConfig != null && bannerConfig.hasContent();
    }

    public void setAppIntroPageConf(AppConfig.Banner appIntroPageConfig) {
        putObject("ConfigurationResponse.AppIntroPageConf", appIntroPageConfig);
    }

    public AppConfig.Banner getAppIntroPageConf() {
        String jsonAppIntroPageConf = getString("ConfigurationResponse.AppIntroPageConf", "");
        if(!jsonAppIntroPageConf.isEmpty()) {
            return new Gson().fromJson(jsonAppIntroPageConf, AppConfig.Banner.class);
        } else {
            Object response = getObject(AppConfig.Banner.class);
            // Unlike the other object getters, this returns null when nothing is found, which
            // hasAppIntroPageConf and shouldShowAppIntro check for.
            return response == null ? null : (AppConfig.Banner) response;
        }
    }

    public void setUserInterests(AppConfig.UserInterests interestConfig) {
        putObject("ConfigurationResponse.UserInterests", interestConfig);
    }

    private void setRefreshTokenExpiredDate(long time) {
        // Private, so the time is only set by setRefreshToken, which derives it from the token.
        CrashReporter.recordTokenExpireDate(time);
        putLong("refresh_token_expired_date", time);
    }

    public long getRefreshTokenExpiredDate() {
        return getLong("refresh_token_expired_date", -1);
    }

    public void setRefreshToken(Token token) {
        if(token != null && !token.isValid()) CrashReporter.recordInvalidToken(token);
        // The previous token is read here, before putObject overwrites it.
        CrashReporter.recordOldToken(getRefreshToken());
        CrashReporter.recordToken(token, "storeRefreshToken");
        putObject("RefreshToken", token);
        // Expiry in epoch milliseconds: expiresIn 3600 stored at time T gives T + 3,600,000. A
        // null token stores -1, the same value getRefreshTokenExpiredDate returns when nothing is
        // stored.
        setRefreshTokenExpiredDate((token == null) ? -1 : (token.getExpiresIn() * 1000L) + System.currentTimeMillis());
    }

    public Token getRefreshToken() {
        String jsonRefreshToken = getString("RefreshToken", "");
        Token refreshToken = !jsonRefreshToken.isEmpty()
                ? new Gson().fromJson(jsonRefreshToken, Token.class) : null;
        // The legacy fallback may return any stored JSON that holds all the fields of Token.
        refreshToken = (refreshToken == null) ? (Token) getObject(Token.class) : refreshToken;

        // A missing token or a negative expiresIn triggers a rebuild from the legacy OAuth keys.
        // Both keys must be non-empty or the result is null, and the rebuilt token carries only
        // the access and refresh strings.
        if (refreshToken == null || refreshToken.getExpiresIn() < 0) {
            // Rebuild the token from the legacy OAuth keys
            String oauthToken = getString(oauthAccessTokenKey, "");
            String refreshTokenStr = getString(oauthTokenKey, "");

            if (oauthToken.isEmpty() || refreshTokenStr.isEmpty()) return null;

            refreshToken = new Token();
            refreshToken.setAccessToken(oauthToken);
            refreshToken.setRefreshToken(refreshTokenStr);
        }

        return refreshToken;
    }

    public void setCookieExpiredDate(long time) {
        putLong("cookie_expired_date", time);
    }

    public void setUserInterestsFlag(boolean userInterestsFlag) {
        putBoolean("rs_velvitro_user_interests", userInterestsFlag);
    }

    public boolean isUserInterestsFlag() {
        return getBoolean("rs_velvitro_user_interests", false);
    }

    public boolean isScreenPowerOn() {
        return securePreferences.getBoolean("settings_screen_power_on", true);
    }

    public void setScreenPowerOn(boolean check) {
        putBoolean("settings_screen_power_on", check);
    }

    public long getLastRefreshCatalogue() {
        // Defaults to the current time, so with nothing stored the catalogue reads as just
        // refreshed.
        return getLong("last_refresh_catalogue", System.currentTimeMillis());
    }

    public void setLastRefreshCatalogue(long time) {
        putLong("last_refresh_catalogue", time);
    }

}
