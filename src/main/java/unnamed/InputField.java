package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The dialogs' text field: a length-limited field whose text is tidied by formatText when it
 * loses focus (by default leading and trailing blanks are removed).
 */
public class InputField extends DateTextField {

    public InputField(int columns) {
        this(columns, 0);
    }

    public InputField(int columns, int maxChars) {
        super(columns, maxChars);
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                formatText();
            }
        });
    }

    /** horizontalAlignment is a JTextField constant (LEFT, CENTER, RIGHT...). */
    public InputField(int columns, int maxChars, int horizontalAlignment) {
        this(columns, maxChars);
        setHorizontalAlignment(horizontalAlignment);
    }

    /** Called on focus loss; removes leading and trailing blanks. */
    public void formatText() {
        String text = getText();
        if (!text.equals(text.trim())) setText(text.trim());
    }

    /** Shows text (null as empty) as the field's default. */
    public void setDefaultText(String text) {
        setValue(text);
    }
}
