package unnamed;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Password field that accepts at most maxChars characters.
 */
public class LimitedPasswordField extends JPasswordField {

    public LimitedPasswordField(int columns, final int maxChars) {
        super(columns);
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && getLength() + str.length() > maxChars) {
                    str = str.substring(0, Math.max(0, maxChars - getLength()));
                }
                super.insertString(offs, str, a);
            }
        });
    }
}
