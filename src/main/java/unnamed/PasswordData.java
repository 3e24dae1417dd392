package unnamed;

/**
 * A password and its confirmation as typed (null when empty).
 */
public class PasswordData {
    /** Shortest password accepted. */
    public static final int MIN_LENGTH = 4;
    /** Longest password accepted (the fields take no more). */
    public static final int MAX_LENGTH = 16;

    private char[] password;
    private char[] confirmation;

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public char[] getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(char[] confirmation) {
        this.confirmation = confirmation;
    }

    /** MIN_LENGTH to MAX_LENGTH characters, none of them white space or control characters. */
    public static boolean isValidPassword(AppContext context, char[] password) {
        if (password == null || password.length < MIN_LENGTH || password.length > MAX_LENGTH) return false;
        for (int i = 0; i < password.length; i++) {
            if (Character.isWhitespace(password[i]) || Character.isISOControl(password[i])) return false;
        }
        return true;
    }
}
