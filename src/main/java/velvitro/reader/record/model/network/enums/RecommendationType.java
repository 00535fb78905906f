/*
 * Gives each recommendation kind a fixed string, read through getTypeRecommendation; for example,
 * ALSO_VIEWED gives "OTHER_USERS_ALSO_VIEWED". toString is not overridden, so it still returns the
 * constant name.
 */
package velvitro.reader.record.model.network.enums;

public enum RecommendationType {

    /**
     *  Also viewed
     */
    ALSO_VIEWED("OTHER_USERS_ALSO_VIEWED"),

    /**
     *  Also bought
     */
    ALSO_BOUGHT("OTHER_USERS_ALSO_BOUGHT"),

    /**
     *  User recommendations
     */
    RECOMMENDATIONS("RECOMMENDATIONS_FOR_USER");

    private final String typeRecomendation;

    RecommendationType(String typeRecomendation) {
        this.typeRecomendation = typeRecomendation;
    }

    public String getTypeRecommendation() {
        return typeRecomendation;
    }
}
