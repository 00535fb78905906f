/*
 * Classifies a catalog item reference by finding format names inside it, then maps each format to
 * an icon and a label resource. Parsing tests for substrings, not equality, so the constant
 * strings act as search patterns and declaration order matters for fromString. containsKnownFormat
 * and fromString use the same substring test, so when the first returns false the second falls
 * back to PHYSICAL. Icons group formats by kind, while labels give almost every format its own
 * text.
 */
package velvitro.reader.record.model.enums;

import es.velvitro.nswales.R;

public enum PhysicalFormat {
    VACIADO_ARTICULOS("VACIADO_ARTICULOS"),
    PUBLICACIONES_SERIADAS("PUBLICACIONES_SERIADAS"),
    FICHEROS_INFORMATICOS("FICHEROS_INFORMATICOS"),
    MAPAS("MAPAS"),
    MATERIALES_VISUALES("MATERIALES_VISUALES"),
    MUSICA1("MUSICA1"),
    MU("MU"),
    MUSICA2("MUSICA2"),
    RECURSOS_CONTINUOS("RECURSOS_CONTINUOS"),
    ARTICULOS("ARTICULOS"),
    CLASIFICACION("CLASIFICACION"),
    COMUNIDAD("COMUNIDAD"),
    BK_MATERIAL_IMPRESO_TEXTUAL("BK_MATERIAL_IMPRESO_TEXTUAL"),
    CR_EJEMPLARES("CR_EJEMPLARES"),
    BK_MATERIAL_MANUSCRITO_TEXTUAL("BK_MATERIAL_MANUSCRITO_TEXTUAL"),
    MP_MATERIAL_CARTOGRAFICO("MP_MATERIAL_CARTOGRAFICO"),
    MP_MATERIAL_CARTOGRAFICO_MANUSCRITO("MP_MATERIAL_CARTOGRAFICO_MANUSCRITO"),
    MU_MUSICA_IMPRESA_CON_NOTACION("MU_MUSICA_IMPRESA_CON_NOTACION"),
    MU_MUSICA_MANUSCRITA("MU_MUSICA_MANUSCRITA"),
    MU_GRABACION_SONORA_NO_MUSICAL("MU_GRABACION_SONORA_NO_MUSICAL"),
    VM_MEDIO_PROYECTABLE("VM_MEDIO_PROYECTABLE"),
    PHYSICAL("PHYSICAL");

    /**
     * Holds the same text as the constant name, and both parsing methods search for it inside
     * references.
     */
    private final String status;

    PhysicalFormat(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return this.status;
    }

    /**
     * Returns true when any constant's text occurs anywhere in the reference; a null reference
     * throws NullPointerException. Because MU is only two letters, any reference containing "MU"
     * counts as known, and so does one containing "PHYSICAL".
     */
    public static boolean containsKnownFormat(String catalogItemReference) {
        for (PhysicalFormat type : PhysicalFormat.values())
            if (catalogItemReference.contains(type.toString())) return true;
        return false;
    }

    /**
     * Serial and article formats share the magazine icon, the three map formats share the map icon
     * and the six music formats share the music icon; CLASIFICACION, COMUNIDAD, both BK_ formats
     * and PHYSICAL fall to the default physical icon.
     */
    public int getIconRes() {
        switch (this) {
            case ARTICULOS:
            case CR_EJEMPLARES:
            case RECURSOS_CONTINUOS:
            case PUBLICACIONES_SERIADAS:
            case VACIADO_ARTICULOS:
                return R.drawable.ic_format_phy_magazine;
            case MAPAS:
            case MP_MATERIAL_CARTOGRAFICO:
            case MP_MATERIAL_CARTOGRAFICO_MANUSCRITO:
                return R.drawable.ic_format_phy_map;
            case FICHEROS_INFORMATICOS:
                return R.drawable.ic_format_phy_software;
            case MU:
            case MUSICA1:
            case MUSICA2:
            case MU_MUSICA_IMPRESA_CON_NOTACION:
            case MU_MUSICA_MANUSCRITA:
            case MU_GRABACION_SONORA_NO_MUSICAL:
                return R.drawable.ic_format_phy_music;
            case MATERIALES_VISUALES:
                return R.drawable.ic_format_phy_image;
            case VM_MEDIO_PROYECTABLE:
                return R.drawable.ic_format_phy_video;
            default:
                return R.drawable.ic_format_physical;
        }
    }
    /**
     * Every constant has a case here, so the default is reached only by a constant without one; MU
     * returns the same generic physical-book label as that default rather than a format label.
     */
    public int getLabelRes() {
        switch (this) {
            case ARTICULOS:
                return R.string.PHYSICAL_FORMAT_ARTICULOS;
            case CLASIFICACION:
                return R.string.PHYSICAL_FORMAT_CLASIFICACION;
            case COMUNIDAD:
                return R.string.PHYSICAL_FORMAT_COMUNIDAD;
            case FICHEROS_INFORMATICOS:
                return R.string.PHYSICAL_FORMAT_FICHEROS_INFORMATICOS;
            case CR_EJEMPLARES:
                return R.string.PHYSICAL_FORMAT_CR_EJEMPLARES;
            case BK_MATERIAL_IMPRESO_TEXTUAL:
                return R.string.PHYSICAL_FORMAT_BK_MATERIAL_IMPRESO_TEXTUAL;
            case BK_MATERIAL_MANUSCRITO_TEXTUAL:
                return R.string.PHYSICAL_FORMAT_BK_MATERIAL_MANUSCRITO_TEXTUAL;
            case MAPAS:
                return R.string.PHYSICAL_FORMAT_MAPAS;
            case MATERIALES_VISUALES:
                return R.string.PHYSICAL_FORMAT_MATERIALES_VISUALES;
            case RECURSOS_CONTINUOS:
                return R.string.PHYSICAL_FORMAT_RECURSOS_CONTINUOS;
            case MP_MATERIAL_CARTOGRAFICO:
                return R.string.PHYSICAL_FORMAT_MP_MATERIAL_CARTOGRAFICO;
            case MP_MATERIAL_CARTOGRAFICO_MANUSCRITO:
                return R.string.PHYSICAL_FORMAT_MP_MATERIAL_CARTOGRAFICO_MANUSCRITO;
            case MU:
                return R.string.REUSABLE_KEY_PHYSICAL_BOOK;
            case MUSICA1:
                return R.string.PHYSICAL_FORMAT_MUSICA1;
            case MUSICA2:
                return R.string.PHYSICAL_FORMAT_MUSICA2;
            case MU_MUSICA_IMPRESA_CON_NOTACION:
                return R.string.PHYSICAL_FORMAT_MU_MUSICA_IMPRESA_CON_NOTACION;
            case MU_MUSICA_MANUSCRITA:
                return R.string.PHYSICAL_FORMAT_MU_MUSICA_MANUSCRITA;
            case MU_GRABACION_SONORA_NO_MUSICAL:
                return R.string.PHYSICAL_FORMAT_MU_GRABACION_SONORA_NO_MUSICAL;
            case PHYSICAL:
                return R.string.PHYSICAL_FORMAT_PHYSICAL;
            case VM_MEDIO_PROYECTABLE:
                return R.string.PHYSICAL_FORMAT_VM_MEDIO_PROYECTABLE;
            case PUBLICACIONES_SERIADAS:
                return R.string.PHYSICAL_FORMAT_PUBLICACIONES_SERIADAS;
            case VACIADO_ARTICULOS:
                return R.string.PHYSICAL_FORMAT_VACIADO_ARTICULOS;
            default:
                return R.string.REUSABLE_KEY_PHYSICAL_BOOK;
        }
    }

    /**
     * Substring match where the first constant in declaration order wins unless a later matching
     * name contains its name, so reordering constants can change results. For example,
     * "VACIADO_ARTICULOS" also contains "ARTICULOS", but returns
     * VACIADO_ARTICULOS because that constant is declared first. A null reference throws
     * NullPointerException.
     */
    public static PhysicalFormat fromString(String catalogItemReference) {
        PhysicalFormat found = null;
        // For "MU_MUSICA_MANUSCRITA", MU matches first and is kept; MUSICA1, MUSICA2 and
        // MU_MUSICA_IMPRESA_CON_NOTACION do not occur; then MU_MUSICA_MANUSCRITA matches and
        // contains "MU", so it replaces MU. Every constant is scanned, with no early exit.
        for (PhysicalFormat type : PhysicalFormat.values())
            if (catalogItemReference.contains(type.toString())
                    && (found == null || type.toString().contains(found.toString())))
                found = type;
        // found stays null only when no constant occurs in the reference, the same case in which
        // containsKnownFormat returns false.
        if (found != null) return found;
        return PhysicalFormat.PHYSICAL;
    }
}
