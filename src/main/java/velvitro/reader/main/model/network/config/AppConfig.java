/*
 * Models the app configuration that Gson builds from JSON, binding each @SerializedName key to a
 * field and each nested section to a non-static inner class. Callers read it through getters, and
 * many of these swap a missing value for an empty list, empty string or fresh object. Those
 * substitutes are new on each call, so writes to them are not kept. Some methods combine fields,
 * such as choosing which register options to show, deciding whether a theme counts as custom and
 * looking up a custom label by category and key. After parsing, only appIntroPage, a register
 * field's default value and an answer's selected flag have setters.
 */
package velvitro.reader.main.model.network.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.StringUtils;

import org.json.JSONException;

/**
 * Has only the implicit no-argument constructor, so the field initializers below run on
 * construction and their values stay in place for keys absent from the JSON.
 */
public class AppConfig {

    /**
     * Read by hasCustomTheme, where this empty default counts as custom and only a
     * case-insensitive match of "default" does not; a JSON null makes that check false.
     */
    @Expose
    @SerializedName("theme")
    private String theme = "";

    @Expose
    @SerializedName("version")
    private AppVersion version;

    @Expose
    @SerializedName("topBar")
    private TopBar topBar;

    @Expose
    @SerializedName("homeBanner")
    private HomeBanner homeBanner;

    @Expose
    @SerializedName("locale")
    private String locale = "";

    @Expose
    @SerializedName("languages")
    private List<String> languages = null;

    @Expose
    @SerializedName("title")
    private String title = "";

    @Expose
    @SerializedName("logoText")
    private String logoText;

    @Expose
    @SerializedName("allowSignUp")
    private boolean allowSignUp = false;

    /**
     * Checked by getVisibleRegisterOptions: while false, register options that carry a multipleId
     * are left out.
     */
    @Expose
    @SerializedName("multipleSignUp")
    private boolean multipleSignUp = false;

    @Expose
    @SerializedName("renewCheckouts")
    private boolean renewCheckouts = false;

    @Expose
    @SerializedName("customSignUp")
    private boolean customSignUp = false;

    @Expose
    @SerializedName("customSignUpUrl")
    private String customSignUpUrl = null;

    /**
     * Declared as List<Object>, so Gson fills it with its generic values (maps for JSON objects,
     * doubles for numbers, strings, booleans, lists) and callers must cast each element.
     */
    @Expose
    @SerializedName("userParameters")
    private List<Object> userParameters = null;

    @Expose
    @SerializedName("helpUrl")
    private String helpUrl = "";

    @Expose
    @SerializedName("bookClubUrl")
    private String bookClubUrl = "";

    @Expose
    @SerializedName("bookClubName")
    private String bookClubName = "";

    @Expose
    @SerializedName("showBookClubButton")
    private boolean showBookClubButton;

    @Expose
    @SerializedName("loginMessage")
    private String loginMessage;

    @Expose
    @SerializedName("customLoginUrl")
    private String customLoginUrl;

    @Expose
    @SerializedName("customLogoutUrl")
    private String customLogoutUrl;

    @Expose
    @SerializedName("firstLoginMessage")
    private String firstLoginMessage = "";

    @Expose
    @SerializedName("firstLoginType")
    private String firstLoginType = "";

    @Expose
    @SerializedName("registrationMessage")
    private String registrationMessage = "";

    @Expose
    @SerializedName("googleAnalytics")
    private String googleAnalytics = "";

    /**
     * A separate key from consortia; getConsortia reads that field, not this one.
     */
    @Expose
    @SerializedName("consortium")
    private boolean consortium = false;

    @Expose
    @SerializedName("showAcsmButton")
    private boolean showAcsmButton = false;

    @Expose
    @SerializedName("showCopies")
    private boolean showCopies = false;

    @Expose
    @SerializedName("showTotalCheckouts")
    private boolean showTotalCheckouts = false;

    @Expose
    @SerializedName("showAvailabilityFilter")
    private boolean showAvailabilityFilter = false;

    @Expose
    @SerializedName("showSocialIcons")
    private boolean showSocialIcons = false;

    @Expose
    @SerializedName("showSubjectsPanel")
    private boolean showSubjectsPanel = false;

    @Expose
    @SerializedName("showCheckoutHistory")
    private boolean showCheckoutHistory = false;

    @Expose
    @SerializedName("showNewsBanner")
    private boolean showNewsBanner = false;

    @Expose
    @SerializedName("showResourceTotalViews")
    private boolean showResourceTotalViews = false;

    @Expose
    @SerializedName("showWikipediaLink")
    private boolean showWikipediaLink = false;

    @Expose
    @SerializedName("showRegistrationBanner")
    private boolean showRegistrationBanner = false;

    @Expose
    @SerializedName("showStatistics")
    private boolean showStatistics = false;

    @Expose
    @SerializedName("showPurchaseSuggestions")
    private boolean showPurchaseSuggestions = false;

    @Expose
    @SerializedName("showDesiderata")
    private boolean showDesiderata = false;

    @Expose
    @SerializedName("showUserData")
    private int showUserData = 0;

    @Expose
    @SerializedName("bannerSlideTime")
    private int bannerSlideTime = 0;

    @Expose
    @SerializedName("showExtendedFooter")
    private boolean showExtendedFooter = false;

    @Expose
    @SerializedName("showFadedBanner")
    private boolean showFadedBanner = false;

    /**
     * Elements are the package-level Banner class, named in full because inside AppConfig the
     * simple name Banner means the inner class declared below; the two types are not
     * interchangeable.
     */
    @Expose
    @SerializedName("banners")
    private List<velvitro.reader.main.model.network.config.Banner> banners = null;

    /**
     * Uses the inner Banner type, unlike banners, and is filled from the appIntroPageConf key
     * rather than a key matching the field name.
     */
    @Expose
    @SerializedName("appIntroPageConf")
    private Banner appIntroPage;

    /**
     * Same generic List<Object> handling as userParameters.
     */
    @Expose
    @SerializedName("infoButtons")
    private List<Object> infoButtons = null;

    @Expose
    @SerializedName("showWelcome")
    private boolean showWelcome = false;

    @Expose
    @SerializedName("tutors")
    private boolean tutors = false;

    @Expose
    @SerializedName("showGamificationFeatures")
    private boolean showGamificationFeatures;

    @Expose
    @SerializedName("showChallengeFeatures")
    private boolean showChallengeFeatures;

    @Expose
    @SerializedName("showBadgesFeatures")
    private boolean showBadgesFeatures;

    @Expose
    @SerializedName("userInterests")
    private UserInterests userInterests;

    /**
     * Boxed, unlike the primitive flags, so a JSON null leaves it null and unboxing it would then
     * throw.
     */
    @Expose
    @SerializedName("showForgotPassword")
    private Boolean showForgotPassword = false;

    /**
     * Boxed like showForgotPassword, with the same null caveat; getConsortia returns it as is.
     */
    @Expose
    @SerializedName("consortia")
    private Boolean consortia = false;

    @Expose
    @SerializedName("homeFilter")
    private HomeFilter homeFilter;

    /**
     * Has no default, so it may stay null; only getVisibleRegisterOptions reads it, and that
     * method guards against null.
     */
    @Expose
    @SerializedName("registerOptions")
    private List<RegisterOption> registerOptions;

    /**
     * Starts as an empty list, and getLoginOptions hands out this same list, so changes made by
     * one caller are seen by every later reader.
     */
    @Expose
    @SerializedName("loginOptions")
    private List<LoginOption> loginOptions = new ArrayList<>();

    /**
     * The default comes from the app's string resource when the object is built, so App must be
     * able to serve resources at that point; a value in the JSON replaces it.
     */
    @Expose
    @SerializedName("nubePlayerUrl")
    private String nubePlayerUrl = App.getStringResource(R.string.MEDIA_API_URL);

    @Expose
    @SerializedName("showReturnLoanButton")
    private boolean showReturnLoanButton = false;

    @Expose
    @SerializedName("showRecommendations")
    private boolean showRecommendations = false;

    @Expose
    @SerializedName("showVisualizationHistory")
    private boolean showVisualizationHistory = false;

    @Expose
    @SerializedName("showAccesibility")
    private boolean showAccesibility = false;

    @Expose
    @SerializedName("showVirtualCard")
    private boolean showVirtualCard = false;

    @Expose
    @SerializedName("helpUrlApps")
    private String helpUrlApps = "";

    /**
     * Filled from the appNoSignUpInfo key; hasNoSignUpInfo judges it by its message alone.
     */
    @Expose
    @SerializedName("appNoSignUpInfo")
    private NoSignUpInfo noSignUpInfo;

    @Expose
    @SerializedName("showInterestsForm")
    private boolean showInterestsForm = false;

    /**
     * Kept as a raw Gson tree and searched anew on each call to getCustomLabel.
     */
    @Expose
    @SerializedName("customLabels")
    private JsonObject customLabels;

    @Expose
    @SerializedName("tutorsCentres")
    private List<String> tutorsCentres;

    public boolean getAllowSignUp() {
        return allowSignUp;
    }

    public boolean getShowChallengeFeatures() {
        return showChallengeFeatures;
    }

    public UserInterests getUserInterests() {
        return userInterests;
    }

    public Boolean getShowForgotPassword() {
        return showForgotPassword;
    }

    /**
     * Returns a new empty list when the field is null; that list is not stored, so adding to it
     * changes nothing here.
     */
    public List<String> getTutorsCentres() {
        return tutorsCentres == null ? new ArrayList<>() : tutorsCentres;
    }

    public boolean getShowGamificationFeatures() {
        return showGamificationFeatures;
    }

    public boolean getTutors() {
        return tutors;
    }

    /**
     * Trace: null gives false, "" gives true, "Default" gives false and "dark" gives true.
     */
    public boolean hasCustomTheme() {
        return theme != null && (theme.isEmpty() || !theme.equalsIgnoreCase("default"));
    }



    public AppVersion getVersion() {
        return version;
    }

    public boolean getCustomSignUp() {
        return customSignUp;
    }

    public String getCustomSignUpUrl() {
        return customSignUpUrl;
    }

    public String getCustomLogoutUrl() {
        return customLogoutUrl;
    }

    public String getBookClubUrl() {
        return bookClubUrl;
    }

    public String getBookClubName() {
        return bookClubName;
    }

    public boolean getShowBookClubButton() {
        return showBookClubButton;
    }

    public String getRegistrationMessage() {
        return registrationMessage;
    }

    public boolean getShowCopies() {
        return showCopies;
    }

    public boolean getShowTotalCheckouts() {
        return showTotalCheckouts;
    }

    public boolean getShowAvailabilityFilter() {
        return showAvailabilityFilter;
    }

    public boolean getShowSocialIcons() {
        return showSocialIcons;
    }

    public boolean getShowCheckoutHistory() {
        return showCheckoutHistory;
    }

    /**
     * True only for a non-null list with at least one element, so it agrees with getBanners
     * returning a non-empty list.
     */
    public boolean hasBanners() {
        return banners != null && banners.size() > 0;
    }

    public boolean getShowResourceTotalViews() {
        return showResourceTotalViews;
    }

    public boolean getShowStatistics() {
        return showStatistics;
    }

    public boolean getShowPurchaseSuggestions() {
        return showPurchaseSuggestions;
    }

    public int getShowUserData() {
        return showUserData;
    }

    public int getBannerSlideTime() {
        return bannerSlideTime;
    }

    /**
     * Falls back to a new empty list when the field is null, so callers can loop over the result
     * without a null check.
     */
    public List<velvitro.reader.main.model.network.config.Banner> getBanners() {
        return banners == null ? new ArrayList<>() : banners;
    }

    /**
     * Nested banner shape used by appIntroPage and setAppIntroPage; it is a different type from
     * the package-level Banner held in banners.
     */
    public class Banner{

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("hostId")
        private int hostId;

        @Expose
        @SerializedName("header")
        private String header;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("imageUrl")
        private String imageUrl;

        @Expose
        @SerializedName("imageAltText")
        private String imageAltText;

        @Expose
        @SerializedName("hyperlink")
        private String hyperlink;

        @Expose
        @SerializedName("hyperlinkButtonText")
        private String hyperlinkButtonText;

        @Expose
        @SerializedName("secondsToShow")
        private long secondsToShow;

        /**
         * Neither compared by isSameContent nor counted by hasContent.
         */
        @Expose
        @SerializedName("signedImageUrl")
        private String signedImageUrl;

        /**
         * Raw flag from JSON; isMalfunctioning reports it only when the banner also has content.
         */
        @Expose
        @SerializedName("malfunction")
        private boolean malfunction;

        /**
         * Returns true for a null other. Otherwise it returns true only when id, secondsToShow and
         * all six text fields match, with strings compared through StringUtils.areEqual. hostId,
         * signedImageUrl and malfunction are ignored, so two banners differing only in
         * signedImageUrl count as the same content.
         */
        public boolean isSameContent(Banner other){
            if(other == null) return true;
            return !(id != other.getId()
                    || !StringUtils.areEqual(header,other.getHeader())
                    || !StringUtils.areEqual(description,other.getDescription())
                    || !StringUtils.areEqual(imageUrl,other.getImageUrl())
                    || !StringUtils.areEqual(imageAltText,other.getImageAltText())
                    || !StringUtils.areEqual(hyperlink,other.getHyperlink())
                    || !StringUtils.areEqual(hyperlinkButtonText,other.getHyperlinkButtonText())
                    || secondsToShow != other.getSecondsToShow());
        }

        public int getId() {
            return id;
        }

        public String getHeader() {
            return header;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageAltText() {
            return imageAltText;
        }

        public String getHyperlink() {
            return hyperlink;
        }

        public String getHyperlinkButtonText() {
            return hyperlinkButtonText;
        }

        public long getSecondsToShow() {
            return secondsToShow;
        }

        public String getSignedImageUrl() {
            return signedImageUrl;
        }

        /**
         * Example: malfunction true with every text field null gives false, while malfunction true
         * with only a header set gives true.
         */
        public boolean isMalfunctioning() {
            return malfunction && hasContent();
        }

        /**
         * Any one of these five fields being non-null is enough, even if it holds an empty string;
         * imageAltText and signedImageUrl are not checked.
         */
        public boolean hasContent() {
            return getHeader() != null || getDescription() != null || getImageUrl() != null || getHyperlinkButtonText() != null || getHyperlink() != null;
        }
    }

    /**
     * Returns a fresh HomeFilter when none was parsed. Its name and label are "" and getFirstLevel
     * is empty, so a missing filter reads as an empty tree; the object is new on each call.
     */
    public HomeFilter getHomeFilter() {
        return homeFilter == null ? new HomeFilter() : homeFilter;
    }

    /**
     * Root of a filter tree: firstLevel holds FilterLevel entries, each of which may hold
     * FilterSubLevel entries that in turn link to one further FilterSubLevel.
     */
    public class HomeFilter {

        @Expose
        @SerializedName("name")
        private String name = "";

        @Expose
        @SerializedName("label")
        private String label = "";

        @Expose
        @SerializedName("firstLevel")
        private List<FilterLevel> firstLevel = null;

        @Expose
        @SerializedName("type")
        private String type = "";

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        /**
         * A null list becomes a new empty one, which is not stored back; the list getters of
         * FilterLevel and FilterSubLevel follow the same rule.
         */
        public List<FilterLevel> getFirstLevel() {
            return firstLevel == null ? new ArrayList<>() : firstLevel;
        }
    }

    public class FilterLevel {

        @Expose
        @SerializedName("label")
        private String label;

        @Expose
        @SerializedName("nextLevel")
        private List<FilterSubLevel> nextLevel;

        @Expose
        @SerializedName("criteria")
        private List<String> criteria;

        public String getLabel() {
            return label;
        }

        public List<FilterSubLevel> getNextLevel() {
            return nextLevel == null ? new ArrayList<>() : nextLevel;
        }

        public List<String> getCriteria() {
            return criteria == null ? new ArrayList<>() : criteria;
        }
    }

    public class FilterSubLevel {

        @Expose
        @SerializedName("label")
        private String label;

        @Expose
        @SerializedName("nextLevel")
        private FilterSubLevel nextLevel;

        @Expose
        @SerializedName("criteria")
        private List<String> criteria;

        public String getLabel() {
            return label;
        }

        public List<String> getCriteria() {
            return criteria == null ? new ArrayList<>() : criteria;
        }
    }

    public class TopBar {

        @Expose
        @SerializedName("show")
        private boolean show;

        @Expose
        @SerializedName("leftText")
        private String leftText;

        @Expose
        @SerializedName("centerText")
        private String centerText;

        @Expose
        @SerializedName("rightText")
        private String rightText;

    }

    public class HomeBanner {

        @Expose
        @SerializedName("show")
        private boolean show;

        @Expose
        @SerializedName("imageUrl")
        private String imageUrl;

        @Expose
        @SerializedName("targetUrl")
        private String targetUrl;

    }

    /**
     * Whether this option is shown depends on multipleId together with the outer multipleSignUp
     * flag; see getVisibleRegisterOptions.
     */
    public class RegisterOption {

        @Expose
        @SerializedName("library")
        private String library;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("fields")
        private List<RegisterField> fields;

        @Expose
        @SerializedName("multipleId")
        private String multipleId;

        public String getLibrary() {
            return library;
        }

        public String getName() {
            return name;
        }

        public List<RegisterField> getFields() {
            return fields == null ? new ArrayList<>() : fields;
        }

        public String getMultipleId() {
            return multipleId;
        }
    }

    public class RegisterField {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("tipoParametro")
        private int parameterType;

        @Expose
        @SerializedName("alta")
        private boolean creatable;

        @Expose
        @SerializedName("modificacion")
        private boolean modifiable;

        @Expose
        @SerializedName("obligatorio")
        private boolean required;

        @Expose
        @SerializedName("defaultValue")
        private String defaultValue;

        @Expose
        @SerializedName("multipleId")
        private String multipleId;

        @Expose
        @SerializedName("valueMap")
        private List<ValueGroup> valueMap;

        /**
         * Declared as Object, so it holds whatever generic value Gson builds for that key.
         */
        @Expose
        @SerializedName("tipoParametroPadre")
        private Object parentType;

        @Expose
        @SerializedName("tipoParametroHijo")
        private Integer childType;

        /**
         * Groups selectable options under the parentId they belong to; both getters return the
         * parsed values directly, which may be null.
         */
        public class ValueGroup {
            @Expose
            @SerializedName("parentId")
            private Integer parentId;

            @Expose
            @SerializedName("values")
            private List<ValueOption> values;

            public Integer getParentId() {
                return parentId;
            }

            public List<ValueOption> getValues() {
                return values;
            }
        }

        public class ValueOption {

            @Expose
            @SerializedName("value")
            private Integer value;

            @Expose
            @SerializedName("label")
            private String label;

            public Integer getValue() {
                return value;
            }

            public String getLabel() {
                return label;
            }
        }

        /**
         * Unlike most list getters in this class, returns the field as is, so a missing valueMap
         * comes back null.
         */
        public List<ValueGroup> getValueMap() {
            return valueMap;
        }

        public Integer getChildType() {
            return childType;
        }

        public String getId() {
            return id;
        }

        public int getParameterType() {
            return parameterType;
        }

        public boolean isCreatable() {
            return creatable;
        }

        public boolean isModifiable() {
            return modifiable;
        }

        public boolean isRequired() {
            return required;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        /**
         * Changes this parsed object in place, so the new value is seen wherever this
         * RegisterField instance is shared.
         */
        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * Two RegisterFields are equal when their ids match ignoring case, e.g. "Email" and
         * "email"; this side's id must not be null. Any other type falls back to identity through
         * Object.equals.
         */
        @Override
        public boolean equals(Object o) {
            if(o instanceof RegisterField){
                return getId().equalsIgnoreCase(((RegisterField)o).getId());
            }
            return super.equals(o);
        }
    }

    /**
     * getFields returns the parsed list directly and may give null, unlike
     * RegisterOption.getFields.
     */
    public class LoginOption {

        @Expose
        @SerializedName("library")
        private String library;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("integration")
        private String integration;

        @Expose
        @SerializedName("fields")
        private List<String> fields;

        public String getLibrary() {
            return library;
        }

        public String getName() {
            return name;
        }

        public List<String> getFields() {
            return fields;
        }
    }

    public Banner getAppIntroPage() {
        return appIntroPage;
    }

    /**
     * Replaces the intro page on this instance, so every holder of the same AppConfig sees the
     * change.
     */
    public void setAppIntroPage(Banner appIntroPage) {
        this.appIntroPage = appIntroPage;
    }

    /**
     * Builds a new list on each call and keeps the parsed order. Every option passes when
     * multipleSignUp is true; otherwise only options with a null multipleId pass. Example: options
     * A (no multipleId) and B (multipleId "2") give [A] when the flag is false and [A, B] when it
     * is true; a null registerOptions gives [].
     */
    public List<RegisterOption> getVisibleRegisterOptions() {
        List<RegisterOption> visible = new ArrayList<>();
        if (registerOptions != null) {
            for (RegisterOption option : registerOptions) {
                if(multipleSignUp || option.getMultipleId() == null) visible.add(option);
            }
        }
        return visible;
    }

    public Boolean getConsortia() {
        return consortia;
    }

    public List<LoginOption> getLoginOptions() {
        return loginOptions;
    }

    public String getNubePlayerUrl() {
        return nubePlayerUrl;
    }

    public boolean getShowReturnLoanButton() {
        return showReturnLoanButton;
    }

    public boolean getShowRecommendations() {
        return showRecommendations;
    }

    public boolean getShowVisualizationHistory() {
        return showVisualizationHistory;
    }

    public boolean getShowAccesibility() {
        return showAccesibility;
    }

    public boolean getShowVirtualCard() {
        return showVirtualCard;
    }

    /**
     * A JSON null is turned into "" so callers can use the result directly.
     */
    public String getHelpUrlApps() {
        return helpUrlApps == null ? "" : helpUrlApps;
    }

    public NoSignUpInfo getNoSignUpInfo() {
        return noSignUpInfo;
    }

    /**
     * Relies on toString, which is empty unless message is non-empty, so the link alone never
     * makes this true. Example: message "Read more" with link null gives true; message null with
     * link "x" gives false.
     */
    public boolean hasNoSignUpInfo(){
        return getNoSignUpInfo() != null && !getNoSignUpInfo().toString().isEmpty();
    }

    public boolean getShowInterestsForm() {
        return showInterestsForm;
    }

    public class NoSignUpInfo{

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("link")
        private String link;

        /**
         * Turns null into "" so callers need not check.
         */
        public String getLink() {
            return link == null ? "" : link;
        }

        /**
         * Gives the message followed by a newline when the message is non-empty, and "" for a null
         * or empty message; the link is left out.
         */
        @Override
        public String toString() {
            return (message == null ? "" : message) + ((message != null && !message.isEmpty()) ? "\n" : "");
        }
    }

    /**
     * Converts the Gson tree to text, reparses it as an org.json object, then takes the category
     * object and the key's value as a string. A null customLabels (NullPointerException), a
     * missing key (JSONException) or a category that is absent or not an object all end with "".
     * Example: customLabels {"login":{"title":"Sign in"}} gives "Sign in" for ("login","title")
     * and "" for ("login","subtitle").
     */
    public String getCustomLabel(String category, String key){
        String customLabel = "";
        try {
            org.json.JSONObject customReusableLabels = new org.json.JSONObject(customLabels.toString()).optJSONObject(category);
            if(customReusableLabels != null) customLabel = customReusableLabels.get(key).toString();
        } catch (NullPointerException | JSONException e){
            e.printStackTrace();
        }
        return customLabel;
    }

    public boolean getShowBadgesFeatures() {
        return showBadgesFeatures;
    }

    /**
     * A form made of questions, each carrying its answers; only the question list is exposed,
     * returned as parsed and possibly null.
     */
    public class UserInterests {

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("codCliente")
        private String clientCode;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("active")
        private boolean active;

        @Expose
        @SerializedName("formQuestionDTOList")
        private List<FormQuestion> formQuestions;

        public List<FormQuestion> getFormQuestions() {
            return formQuestions;
        }

        public class FormQuestion {
            @Expose
            @SerializedName("id")
            private int id;

            @Expose
            @SerializedName("order")
            private int order;

            @Expose
            @SerializedName("type")
            private String type;

            @Expose
            @SerializedName("title")
            private String title;

            @Expose
            @SerializedName("description")
            private String description;

            @Expose
            @SerializedName("formResponseDTOList")
            private List<FormAnswer> answers;

            public int getId() { return id; }
            public String getType() { return type; }
            public String getTitle() { return title; }
            public String getDescription() { return description; }
            public List<FormAnswer> getAnswers() { return answers; }

            public class FormAnswer {
                @Expose
                @SerializedName("id")
                private int id;

                @Expose
                @SerializedName("order")
                private int order;

                @Expose
                @SerializedName("uuid")
                private String uuid;

                @Expose
                @SerializedName("text")
                private String text;

                @Expose
                private boolean selected;

                public boolean isSelected() { return selected; }
                public void setSelected(boolean selected) { this.selected = selected; }
                public String getUuid() { return uuid; }
                public String getText() { return text; }
            }
        }
    }

    public class AppVersion {

        @Expose
        @SerializedName("version")
        private String version;

        @Expose
        @SerializedName("build")
        private String build;
    }

}
