/*
 * Gives each of three gender choices an integer code and a sign-up label string resource.
 */
package velvitro.reader.utils.adapter.format;

import es.velvitro.nswales.R;

import java.util.HashMap;
import java.util.Map;

public enum Gender {
    OTHER(0),
    MAN(1),
    FEMALE(2);
    private static final Map<Integer, Gender> intToTypeMap = new HashMap<Integer, Gender>();

    static {
        for (Gender type : Gender.values()) {
            intToTypeMap.put(type.numVal, type);
        }
    }

    private final int numVal;

    Gender(int numValue) {
        this.numVal = numValue;
    }

    public int getLabelRes() {
        switch (this) {
            case OTHER:
                return R.string.SIGNUP_GENDER_OTHER;
            case MAN:
                return R.string.SIGNUP_GENDER_MAN;
            case FEMALE:
                return R.string.SIGNUP_GENDER_WOMAN;
            default:
                // Every constant has a case, so -1 is not returned.
                return -1;
        }
    }
}
