package unnamed;

/**
 * Describes one table column: its field name (the id the printed report reads the column by), its
 * title, width, maximum width, alignment type (a SwingConstants value: LEFT 2, CENTER 0, RIGHT 4)
 * and whether the user may resize it. Used by the table panels and by ReportTemplate.
 */
public class ColumnInfo {

    private String fieldName;
    private String title;
    private int width;
    private int maxWidth = Integer.MAX_VALUE;
    private int type;
    private boolean resizable;

    public ColumnInfo(String fieldName, String title, int width, int type, boolean resizable) {
        this.fieldName = fieldName;
        this.title = title;
        this.width = width;
        this.type = type;
        this.resizable = resizable;
    }

    public ColumnInfo(String title, int width, int maxWidth, int type, boolean resizable) {
        this(title, title, width, type, resizable);
        this.maxWidth = maxWidth;
    }

    public ColumnInfo(String title, int width, int type, boolean resizable) {
        this(title, title, width, type, resizable);
    }

    public ColumnInfo(String title, int width, int type) {
        this(title, title, width, type, true);
    }

    /**
     * The prefix of the column ids of one text bundle: "bank.16" gives "bank.16.", so an id reads
     * as the full text key of the column title.
     */
    public static String keyPrefix(AppContext context, String bundle) {
        return bundle + ".";
    }

    public String getFieldName() { return fieldName; }

    public String getTitle() { return title; }

    public int getWidth() { return width; }

    public int getMaxWidth() { return maxWidth; }

    public int getType() { return type; }

    public boolean isResizable() { return resizable; }

    /** No column is hidden, so ReportTemplate prints them all. */
    public boolean isVisible() { return true; }

    public String toString() { return title; }
}
