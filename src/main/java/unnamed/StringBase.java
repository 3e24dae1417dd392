package unnamed;

/**
 * A value object holding one string (a message, an id, a text); equal when the strings are equal.
 */
public class StringBase {
    private String text;

    public StringBase() {
    }

    public StringBase(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }

    public boolean equals(Object o) {
        return o instanceof StringBase && o.getClass() == getClass()
                && (text == null ? ((StringBase) o).text == null : text.equals(((StringBase) o).text));
    }

    public int hashCode() {
        return text == null ? 0 : text.hashCode();
    }
}
