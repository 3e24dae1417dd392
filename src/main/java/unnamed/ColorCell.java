package unnamed;

import java.awt.Color;

/**
 * The movement marker of a comparison row: its type (0 none, 1 up, 2 down) and the colour it is
 * shown in (from the apc.* settings; null keeps the table's colour). Its text is the marker itself.
 */
public class ColorCell {

    private static final String[] MARKERS = {"=", "\u25B2", "\u25BC"};

    private int type;
    private Color color;

    public ColorCell(int type, Color color) {
        this.type = type;
        this.color = color;
    }

    public Color getColor() { return color; }

    public String toString() { return MARKERS[type]; }
}
