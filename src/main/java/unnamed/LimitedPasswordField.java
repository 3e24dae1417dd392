package unnamed;

import javax.swing.JPasswordField;

/**
 * Password field that accepts at most maxChars characters.
 */
public class LimitedPasswordField extends JPasswordField {

    public LimitedPasswordField(int columns, int maxChars) {
        super(columns);
        setDocument(DateTextField.limitedDocument(maxChars));
    }
}
