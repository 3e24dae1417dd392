package unnamed;

import javax.swing.text.JTextComponent;

/**
 * Moves a preference value between its edit field and the settings: read takes the trimmed text
 * of the field, write keeps the value under the setting name (saved in the user's settings file).
 */
public final class ValueBinder {

    public static Object read(JTextComponent field) {
        return field.getText().trim();
    }

    public static void write(Object value, String settingName) {
        AppContext.setSetting(settingName, value == null ? "" : value.toString());
    }
}
