/*
 * Gives five places an integer code and a sign-up label string resource, with a static map for
 * looking places up by code.
 */
package velvitro.reader.utils.adapter.format;

import es.velvitro.nswales.R;

import java.util.HashMap;
import java.util.Map;

public enum DibamPlace {
    BIBLIOMETRO(0),
    AEROPUERTO(1),
    SANTIAGO(2),
    MALLBARRIOINDEPENDENCIA(3),
    NEVER(4);
    /**
     * Filled from values() in the static block, so each code maps to its constant.
     */
    private static final Map<Integer, DibamPlace> intToTypeMap = new HashMap<Integer, DibamPlace>();

    static {
        for (DibamPlace type : DibamPlace.values()) {
            intToTypeMap.put(type.numVal, type);
        }
    }

    private final int numVal;

    DibamPlace(int numValue) {
        this.numVal = numValue;
    }

    /**
     * Any code outside 0 to 4 returns null.
     */
    public static DibamPlace fromNumVal(int dibamPlace) {
        return intToTypeMap.get(dibamPlace);
    }

    public int getLabelRes() {
        switch (this) {
            case BIBLIOMETRO:
                return R.string.SIGNUP_DIBAM_BIBLIOMETRO;
            case AEROPUERTO:
                return R.string.SIGNUP_DIBAM_AEROPUERTO;
            case SANTIAGO:
                return R.string.SIGNUP_DIBAM_SANTIAGO;
            case MALLBARRIOINDEPENDENCIA:
                return R.string.SIGNUP_DIBAM_MALLBARRIOINDEPENDENCIA;
            case NEVER:
                return R.string.SIGNUP_NONE_OF_THEM;
            default:
                // Every constant has its own case, so this default is not reached.
                return -1;
        }
    }
}
