/*
 * Lays out Swing components on a fixed rows-by-columns grid with GridBagLayout. The constructor
 * sizes the component and anchor arrays, sets every anchor to WEST and adds a filler label.
 * Callers then place components with setComponent and call layoutGrid to add them, with null cells
 * filled by empty labels. padTop and padRight become each cell's top and right insets.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/*
 * Utility class for displaying a grid panel
 */

public class GridPanel extends JPanel {

    private int padTop = 5;
    private int padRight = 5;
    private JComponent[][] components;
    private int[][] anchors;

    public GridPanel(int rows, int cols, int padRight, int padTop) {

        this.padRight = padRight;
        this.padTop = padTop;
        // Both arrays are indexed [row][col]. layoutGrid reads components[0], so rows must be at
        // least 1.
        components = new JComponent[rows][cols];
        anchors = new int[rows][cols];

        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < cols; y++) {
                anchors[x][y] = GridBagConstraints.WEST;
            }
        }

        buildLayout();
    }

    private void buildLayout() {

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Set globals
        gbc.gridx = 0;
        // Row 99 puts this filler below every grid row while the grid has fewer than 99 rows. Its
        // weighty of 1.0 lets it take spare height.
        gbc.gridy = 99;
        gbc.insets = new Insets(0, 0, 0, 0);

        // Fill up vertical space below grid
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.VERTICAL;
        add(new JLabel(), gbc);
    }

    public JLabel createSpacerLabel() {
        JLabel jl = new JLabel();
        jl.setVerticalAlignment(SwingConstants.BOTTOM);
        // Bottom padding is the top inset plus 3, so a padTop of 5 gives 8 pixels.
        jl.setBorder(new EmptyBorder(0, 0, getPadTop() + 3, 0));

        return jl;
    }

    public JComponent setComponent(int row, int col, JComponent c) {
        return setComponent(row, col, GridBagConstraints.WEST, c);
    }

    /**
     * Only records the component and anchor; nothing is added to the panel until layoutGrid runs.
     */
    public JComponent setComponent(int row, int col, int anchor, JComponent c) {
        components[row][col] = c;
        anchors[row][col] = anchor;

        return c;
    }

    public int getPadTop() {
        return padTop;
    }

    /**
     * Takes effect only at the next layoutGrid call, which reads padRight into the insets.
     */
    public void setPadRight(int padRight) {
        this.padRight = padRight;
    }

    public void layoutGrid() {
        GridBagConstraints gbc = new GridBagConstraints();

        // Set globals
        gbc.fill = GridBagConstraints.NONE;
        // One constraints object is reused for every cell. GridBagLayout copies the constraints on
        // add, so changing gridx, gridy and anchor per cell is enough.
        gbc.insets = new Insets(padTop, 0, 0, padRight);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        // Build grid
        for (int i = 0; i < components.length; i++) {
            for (int j = 0; j < components[i].length; j++) {
                gbc.gridx = j;
                gbc.gridy = i;
                gbc.anchor = anchors[i][j];

                if (components[i][j] == null) {
                    add(new JLabel(), gbc);
                } else {
                    add(components[i][j], gbc);
                }
            }
        }

        // Finish it with a spacer label
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 0;
        gbc.gridheight = 0;
        // The last label sits one column right of and one row below the grid, and its weights of
        // 1.0 absorb extra space. A width and height of 0 is GridBagConstraints.REMAINDER.
        gbc.gridx = components[0].length;
        gbc.gridy = components.length;
        add(new JLabel(), gbc);
    }
}
