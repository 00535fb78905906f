/*
 * Static input checks: password strength, email shape, suffix matching against a
 * semicolon-separated list, and identifier formats chosen by an IdentificationType value.
 */
package velvitro.reader.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

import velvitro.reader.utils.adapter.format.IdentificationType;

public class Validators {

    public static boolean isStrongPassword(final String password) {
        // Requires at least 8 characters with a digit, an uppercase letter and a lowercase letter,
        // and no whitespace. "Abcdefg1" passes, while "abcdefg1" fails for lack of an uppercase
        // letter.
        final Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])(?=\\S+$).{8,}$");

        return !TextUtils.isEmpty(password) && pattern.matcher(password).matches();
    }

    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean endsWithAny(final String value, final String validEndings) {
        // An empty list accepts any value. Otherwise "report.pdf" checked against "doc;pdf"
        // matches on the second ending.
        if (validEndings.isEmpty()) {
            return true;
        }
        final String[] endingsArray = validEndings.split(";");
        for (final String endCharacters: endingsArray) {
            if (value.endsWith(endCharacters)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNif(final String nif) {
        // Eight digits followed by one letter from the listed set, for example 12345678Z.
        final Pattern pattern = Pattern.compile("^[0-9]{8}[TRWAGMYFPDXBNJZSQVHLCKET]$");

        return !TextUtils.isEmpty(nif) && pattern.matcher(nif).matches();
    }

    private static boolean isNie(final String nie) {
        // One of X, Y or Z, then seven digits, then a letter from the listed set.
        final Pattern pattern = Pattern.compile("^[XYZ][0-9]{7}[TRWAGMYFPDXBNJZSQVHLCKE]$");

        return !TextUtils.isEmpty(nie) && pattern.matcher(nie).matches();
    }

    private static boolean isDni(final String dni) {
        // Exactly eight digits and nothing else.
        final Pattern pattern = Pattern.compile("^(\\d{8})$");

        return !TextUtils.isEmpty(dni) && pattern.matcher(dni).matches();
    }

    public static boolean isValidId(final String value, final IdentificationType identificationType) {
        switch (identificationType) {

            case DNI:
                return Validators.isDni(value);
            case NIE:
                return Validators.isNie(value);
            case NIF:
                return Validators.isNif(value);
            case EMAIL:
                return Validators.isEmail(value);
            // Any other identification type is accepted without checking.
            default:
                return true;
        }
    }

}
