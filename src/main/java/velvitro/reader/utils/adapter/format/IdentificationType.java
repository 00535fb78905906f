/*
 * Gives each identification type an integer code, looks types up by code, and maps each type to a
 * label string resource. Codes 0 to 12 run in sequence, with OTHER at 99 and NULL at 100.
 */
package velvitro.reader.utils.adapter.format;

import es.velvitro.nswales.R;

import java.util.HashMap;
import java.util.Map;

public enum IdentificationType {
    DNI(0),
    NIF(1),
    NIE(2),
    PASSPORT(3),
    RESIDENCE_CARD(4),
    REGISTRATION_ID(5),
    ASSOCIATED_ID(6),
    OTHER_IDENTIFICATION(7),
    NO_IDENTIFICATION(8),
    USER_ID(9),
    EMAIL(10),
    TARJETA_INDENTIDAD(11),
    CEDULA_CIUDADANIA(12),
    OTHER(99),
    NULL(100);
    private static final Map<Integer, IdentificationType> intToTypeMap = new HashMap<Integer, IdentificationType>();

    static {
        for (IdentificationType type : IdentificationType.values()) {
            intToTypeMap.put(type.numVal, type);
        }
    }

    private final int numVal;

    IdentificationType(int numValue) {
        this.numVal = numValue;
    }

    public static IdentificationType fromNumVal(int identificationType) {
        // Unknown codes fall back to OTHER instead of null; fromNumVal(50) gives OTHER,
        // fromNumVal(100) gives NULL.
        return intToTypeMap.containsKey(identificationType) ? intToTypeMap.get(identificationType) : OTHER;
    }

    /**
     * The inverse of fromNumVal for every constant.
     */
    public int getNumVal() {
        return numVal;
    }

    public int getLabelRes() {
        switch (this) {
            case NULL:
                return R.string.empty;
            case DNI:
                return R.string.SIGNUP_USERNAME_DNI;
            case NIE:
                return R.string.SIGNUP_USERNAME_NIE;
            case NIF:
                return R.string.SIGNUP_USERNAME_NIF;
            case PASSPORT:
                return R.string.SIGNUP_USERNAME_PASSPORT;
            case RESIDENCE_CARD:
                return R.string.SIGNUP_USERNAME_RCARD;
            case REGISTRATION_ID:
                return R.string.SIGNUP_USERNAME_REGID;
            case ASSOCIATED_ID:
                return R.string.SIGNUP_USERNAME_ASSID;
            case USER_ID:
                return R.string.SIGNUP_USERNAME_USERID;
            case EMAIL:
                return R.string.SIGNUP_USERNAME_EMAIL;
            case TARJETA_INDENTIDAD:
                return R.string.LOGIN_IDENTITY_CARD;
            case CEDULA_CIUDADANIA:
                return R.string.LOGIN_CITIZENSHIP;
            default:
                // OTHER_IDENTIFICATION, NO_IDENTIFICATION and OTHER reach this default and share
                // the label resource also used by Gender.OTHER.
                return R.string.SIGNUP_GENDER_OTHER;
        }
    }
}
