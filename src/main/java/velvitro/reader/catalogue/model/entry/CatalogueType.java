/*
 * Maps the server's carousel type strings to enum values and to title resources. fromString
 * matches the strings ignoring case and falls back to GENERIC. getTitleResId supplies the title
 * used when a carousel has no name.
 */
package velvitro.reader.catalogue.model.entry;

import es.velvitro.nswales.R;

public enum CatalogueType {
    JUST_ARRIVED("novedades"),
    MOST_VISITED("masvisitados"),
    MOST_VISITED_LAST_MONTH("masvisitadosultimos30dias"),
    MOST_POPULAR("masprestados"),
    MOST_POPULAR_LAST_MONTH("masprestadosultimos30dias"),
    FEATURED("destacados"),
    RECOMMENDED_FOR_YOU("recommendedForYou"),
    GENERIC("generic"),
    GENERIC_BY_SELECTION("genericBySelection"),
    GENERIC_BY_LIST_SELECTION("genericByListSelection");

    private final String typeCatalog;

    CatalogueType(String typeCatalog) {this.typeCatalog = typeCatalog;}

    @Override
    public String toString() {return typeCatalog;}

    public int getTitleResId() {
        switch(this) {
            case JUST_ARRIVED: return R.string.STRING_CATALOGUE_TYPE_JUST_ARRIVED;
            case MOST_VISITED: return R.string.STRING_CATALOGUE_TYPE_MOST_VISITED;
            case MOST_VISITED_LAST_MONTH: return R.string.STRING_CATALOGUE_TYPE_MOST_VISITED_LAST_MONTH;
            case MOST_POPULAR: return R.string.STRING_CATALOGUE_TYPE_MOST_POPULAR;
            case MOST_POPULAR_LAST_MONTH: return R.string.STRING_CATALOGUE_TYPE_MOST_POPULAR_LAST_MONTH;
            case FEATURED: return R.string.STRING_CATALOGUE_TYPE_FEATURED;
            case RECOMMENDED_FOR_YOU: return R.string.STRING_CATALOGUE_TYPE_RECOMMENDED_FOR_YOU;
        }
        // The three generic types have no case above and get this resource.
        return R.string.STRING_HOLD_STATUS_WAITING;
    }

    public static CatalogueType fromString(String typeCatalog) {
        for(CatalogueType type : CatalogueType.values())
            if(type.toString().equalsIgnoreCase(typeCatalog)) return type;
        return GENERIC;
    }
}
