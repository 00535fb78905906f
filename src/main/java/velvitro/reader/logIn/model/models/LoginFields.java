/*
 * Turns a list of login field names into the labels a login form shows. getFieldLabels labels
 * every name except the last, and getLastLabel returns the last name on its own. A name found in a
 * lazily built table is replaced by its localized string resource, and an unknown name is shown as
 * given. getExternalUrl pulls a URL out of a field name tagged EXTERNAL_URL.
 */
package velvitro.reader.logIn.model.models;

import es.velvitro.nswales.R;

import java.util.HashMap;

import velvitro.reader.base.view.App;

public class LoginFields {
    public final String type;
    private final String[] fieldNames;

    private HashMap<String, Integer> labelMap;

    /**
     * Defaults to the two names id and password, so hasExtraFields is false. getLastLabel returns
     * "password" as is, because the table key is "PASSWORD".
     */
    public LoginFields(String type) {
        this.type = type;
        fieldNames = new String[]{"id", "password"};
    }

    public LoginFields(String type, String[] fieldNames) {
        this.type = type;
        this.fieldNames = fieldNames;
    }

    /**
     * Takes the first name containing EXTERNAL_URL and returns the text between its first "=" and
     * its first "callback". For "EXTERNAL_URL=abc/callback" the result is "abc/". That name must
     * hold "=" before "callback", or substring throws. With no such name the result is "".
     */
    public String getExternalUrl() {
        for (String fieldName : fieldNames) {
            if (fieldName.contains("EXTERNAL_URL")) {
                return fieldName.substring(fieldName.indexOf("=") + 1, fieldName.indexOf("callback"));
            }
        }

        return "";
    }

    /**
     * Labels every name except the last, in order. With {"USER_ID", "EMAIL", "PIN"} it yields the
     * USER_ID and EMAIL resource strings and leaves PIN to getLastLabel. A single name gives an
     * empty array, and so does an empty list.
     */
    public String[] getFieldLabels() {
        if (fieldNames.length > 0) {
            String[] labels = new String[fieldNames.length - 1];

            System.arraycopy(fieldNames, 0, labels, 0, fieldNames.length - 1);

            for (int ii = 0; ii < fieldNames.length - 1; ii++ ) {
                if (getLabelMap().containsKey(fieldNames[ii])) {
                    labels[ii] = App.getStringResource(getLabelMap().get(fieldNames[ii]));
                } else {
                    labels[ii] = fieldNames[ii];
                }
            }

            return labels;
        } else {
            return new String[0];
        }
    }

    /**
     * Needs at least two names, so a single name yields "". Lookups match case exactly: "PIN"
     * gives its resource string, while "pin" is returned as is.
     */
    public String getLastLabel() {
        if (fieldNames.length > 1) {
            if (fieldNames[fieldNames.length - 1].toUpperCase() != null) {
                if (getLabelMap().containsKey(fieldNames[fieldNames.length - 1])) {
                    return App.getStringResource(getLabelMap().get(fieldNames[fieldNames.length - 1]));
                } else {
                    return fieldNames[fieldNames.length - 1];
                }
            }
            return fieldNames[fieldNames.length - 1];
        } else {
            return "";
        }
    }

    /**
     * True only when there are more names than the two, id and password, that the default
     * constructor uses.
     */
    public boolean hasExtraFields() {
        return fieldNames.length > 2;
    }

    /**
     * Built on first use and reused after that. The values are string resource ids, which callers
     * turn into text through App.getStringResource.
     */
    private HashMap<String, Integer> getLabelMap() {
        if (labelMap == null) {
            labelMap = new HashMap<>();
            labelMap.put("PIN", R.string.LOGIN_PIN);

            labelMap.put("EMAIL", R.string.LOGIN_EMAIL);
            labelMap.put("BARCODE", R.string.LOGIN_BARCODE);
            labelMap.put("USER_ID", R.string.LOGIN_USER_ID);
            labelMap.put("FULL_NAME", R.string.LOGIN_FULL_NAME);
            labelMap.put("PARTNER_NUMBER", R.string.LOGIN_PARTNER_NUMBER);
            labelMap.put("CARD_NUMBER", R.string.LOGIN_CARD_NUMBER);
            labelMap.put("LAST_NAME", R.string.LOGIN_LAST_NAME);
            labelMap.put("USER", R.string.LOGIN_USER);
            labelMap.put("USER_OR_BARCODE", R.string.LOGIN_USER_OR_BARCODE);
            labelMap.put("LAST_4_DIGITS_PHONE", R.string.LOGIN_LAST_4_DIGITS_PHONE);
            labelMap.put("DNI", R.string.LOGIN_DNI);
            labelMap.put("NIF", R.string.LOGIN_NIF);
            labelMap.put("NIE", R.string.LOGIN_NIE);
            labelMap.put("PASAPORTE", R.string.LOGIN_PASAPORTE);
            labelMap.put("TARJETA_RESIDENCIA", R.string.LOGIN_TARJETA_RESIDENCIA);
            labelMap.put("MATRICULA", R.string.LOGIN_MATRICULA);
            labelMap.put("ASOCIADO", R.string.LOGIN_ASOCIADO);
            labelMap.put("IBERIA", R.string.LOGIN_IBERIA);
            labelMap.put("SIN", R.string.LOGIN_SIN);
            labelMap.put("PASSWORD", R.string.LOGIN_PASSWORD);
            labelMap.put("AZTECA_SIGNATURE", R.string.LOGIN_AZTECA_SIGNATURE);
            labelMap.put("AZTECA", R.string.LOGIN_AZTECA);
            labelMap.put("IDENTITY_CARD", R.string.LOGIN_IDENTITY_CARD);
            labelMap.put("CITIZENSHIP_CARD", R.string.LOGIN_CITIZENSHIP);
            labelMap.put("LAST", R.string.LOGIN_LAST);
        }

        return labelMap;
    }
}
