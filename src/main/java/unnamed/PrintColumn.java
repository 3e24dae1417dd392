package unnamed;

import javax.swing.SwingConstants;

/**
 * One header field laid out for print: its text, boldness, position and size in report units, and
 * its horizontal alignment (a SwingConstants value). The loan panels build these from their header
 * labels and ReportTemplate places them above the column titles.
 */
public class PrintColumn {

    private String text;
    private boolean bold;
    private int x;
    private int y;
    private int width;
    private int height;
    private int horizontalAlignment;

    public PrintColumn(String text, boolean bold, int x, int y, int width, int height,
            int horizontalAlignment) {
        this.text = text;
        this.bold = bold;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.horizontalAlignment = horizontalAlignment;
    }

    public String getText() { return text; }

    public boolean isBold() { return bold; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getHorizontalAlignment() { return horizontalAlignment; }

    /** Header fields sit at the top of their cell. */
    public int getVerticalAlignment() { return SwingConstants.TOP; }

    public String toString() { return text; }
}
