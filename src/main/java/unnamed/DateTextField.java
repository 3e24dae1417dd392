package unnamed;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field holding at most maxChars characters (0: no limit). Every edit calls the onChange
 * hook; setValue loads a value without calling it.
 */
public class DateTextField extends JTextField {
    private boolean loading;

    public DateTextField(int columns, final int maxChars) {
        super(columns);
        setDocument(limitedDocument(maxChars));
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
    }

    /** A document that keeps at most maxChars characters (0: no limit); longer input is cut. */
    static PlainDocument limitedDocument(final int maxChars) {
        return new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (maxChars > 0 && str != null && getLength() + str.length() > maxChars) {
                    str = str.substring(0, Math.max(0, maxChars - getLength()));
                }
                super.insertString(offs, str, a);
            }
        };
    }

    /** The grid layouts fall back to the minimum size when space is short: keep the columns' width. */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    private void changed() {
        if (!loading) onChange();
    }

    /** Called after each edit of the text. */
    public void onChange() {
    }

    /** Shows value (null as empty) with the caret at the start, without calling onChange. */
    public void setValue(String value) {
        loading = true;
        try {
            setText(value == null ? "" : value);
            setCaretPosition(0);
        } finally {
            loading = false;
        }
    }
}
