package app.password;

import android.widget.EditText;

/**
 * The rules of a new password, as the password screens and ICAPasswordSafeView show them: a
 * length of 6 to 16 (the app's InputValidator range), letters and digits both present, and a
 * strength from 0 to 100 (each kind of character present, lower case, upper case, digit, other,
 * adds 20; 8 or more characters add 10 and 12 or more add 20).
 */
public final class PasswordUtils {
    private PasswordUtils() {
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public static boolean isNotEmpty(String password) {
        return password != null && !password.isEmpty();
    }

    public static boolean isValidLength(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isStrongEnough(String password) {
        return password != null && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    public static int getPasswordStrength(String password) {
        if (!isNotEmpty(password)) {
            return 0;
        }
        int strength = 0;
        for (String kind : new String[]{".*[a-z].*", ".*[A-Z].*", ".*[0-9].*", ".*[^A-Za-z0-9].*"}) {
            if (password.matches(kind)) {
                strength += 20;
            }
        }
        if (password.length() >= 12) {
            strength += 20;
        } else if (password.length() >= 8) {
            strength += 10;
        }
        return strength;
    }
}
