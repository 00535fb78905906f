package velvitro.reader.record.model.network.enums;

/**
 * Enum of the different screens in which a user can register an event,
 * for example, a Record visit, navigates between screens, launches search, etc.
 */
public enum RegisterScreenType {

    /**
     * Catalog screen
     */
    CATALOG("INIT_SCREEN"),

    RESULT_NAV("RESULT_NAV"),

    /**
     * Record screen
     */
    RECORD_SCREEN("RECORD_SCREEN"),

    /**
     * Some external actions
     */
    EXTERNAL_REQUEST("EXTERNAL_REQUEST"),

    API_REQUEST("API_REQUEST"),

    USER_SCREENS("USER_SCREENS"),

    /**
     * Book club action
     */
    BOOKCLUB_APP("BOOKCLUB_APP"),

    /**
     * Actions performed on Holds Screen
     */
    USER_HOLDS_SCREEN("USER_HOLD_SCREEN"),

    /**
     * Actions performed on Favorites Screen
     */
    USER_FAVORITES_SCREEN("USER_FAV_SCREEN"),

    /**
     * Actions performed on History Screen
     */
    USER_HISTORY_SCREEN("USER_HST_SCREEN"),

    /**
     * Actions performed on History Visualization Screen
     */
    USER_HISTORYVISUALIZATION_SCREEN("USER_HSTV_SCREEN"),

    SEARCH_SUGGEST("SEARCH_SUGGEST");

    private final String typeRegister;

    RegisterScreenType(String typeRegister) {
        this.typeRegister = typeRegister;
    }

    public String getTypeRegister() {
        return typeRegister;
    }

    @Override
    public String toString() {
        return typeRegister;
    }
}
