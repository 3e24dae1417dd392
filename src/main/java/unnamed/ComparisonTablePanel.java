/*
 * Shows a read-only table of BalancePair rows, each comparing two balances under one key, with a
 * colour cell for the direction of change and the formatted change. The inner model listens to a
 * BeanModel source and reloads all rows when it reports "BEAN_CD_RM". A JComboBox selector feeds
 * selectItem. buildReport turns the current rows into chart data with one series per source,
 * optionally split into inflow and outflow series by sign.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ComparisonTablePanel extends BaseTablePanel {
    
    /**
     * Used as the resource prefix for the column titles.
     */
    private static String panelName = "app.11";
    /**
     * Static, so the constructor's assignment changes the value for every panel, and the last
     * constructed panel's name is the one held.
     */
    private static String sourceName = panelName;
    
//  COLOR ELEMENTS FOR COLOR CELL RENDERER
    public static ColorCell negativeStyle;
    public static ColorCell positiveStyle;
    public static ColorCell neutralStyle;
    
//  CONSTRUCTORS
    public ComparisonTablePanel(AppContext settings, Object source, 
            Object selector, String sourceName) {
        super(settings, source, selector);
        this.sourceName = sourceName;
        // Runs on each construction, but styles already set are kept, so the colours come from the
        // settings of the first panel built.
        initColors(settings);
    }
    
//  COMMANDS
    private synchronized static void initColors(AppContext settings) {
        String color = null;
        Color cl_negative = null;
        Color cl_positive = null;
        if (negativeStyle == null) {  
            color = settings.getSetting("apc.negv.1");
            cl_negative = color == null ? null : Colors.parse(color);
            negativeStyle = new ColorCell(
                    2, cl_negative);
        }
        if (positiveStyle == null) {  
            color = settings.getSetting("apc.posv.2");
            cl_positive = color == null ? null : Colors.parse(color);
            positiveStyle = new ColorCell(
                    1, cl_positive);
        }
        if (neutralStyle == null) {
            color = settings.getSetting("apc.none.3");
            Color cl_neutral = color == null ? null : Colors.parse(color);
            neutralStyle = new ColorCell(
                    0, cl_neutral);
        }
    }
    
    public RowTableModel createTableModel(Object source, JTable table) {
        return new ComparisonTableModel(source, table);
    }
    
    public RowComparator createComparator() {
        // Columns 3 and 4 both sort by delta, because column 3 holds a colour cell that cannot be
        // compared itself.
        return new RowComparator(
                new int[] {0, 1, 2, 3, 4}) {
            public int compare(Object o1, Object o2, int cl) {
                if (o1 instanceof BalancePair && 
                        o2 instanceof BalancePair) {
                    BalancePair bp1 = (BalancePair) 
                            o1;
                    BalancePair bp2 = (BalancePair) 
                            o2;
                    switch (cl) {
                        case 0: return compareValues(
                                bp1.getKey(), 
                                bp2.getKey());
                        case 1: return compareValues(
                                bp1.getBalance1(), 
                                bp2.getBalance1());
                        case 2: return compareValues(
                                bp1.getBalance2(), 
                                bp2.getBalance2());
                        case 3: return compareValues(
                                bp1.getDelta(), 
                                bp2.getDelta());
                        case 4: return compareValues(
                                bp1.getDelta(), 
                                bp2.getDelta());
                        // Unknown columns and non-BalancePair values compare as equal, which
                        // leaves their order unchanged.
                        default: return 0;
                    }
                }
                return 0;
            }
        };
    }
    
    public boolean isEditable() { return false; }
    
    /**
     * Width comes from the base panel; the height is fixed at 300.
     */
    public Dimension getPreferredSize() { 
        return new Dimension(preferredWidth, 300); 
    }
    
    public String toString() { return "ComparisonTablePanel"; }
    
    public void refresh() { super.refresh(); }
    
    public void attachListeners() {
        super.attachListeners();
        // Selectors other than a JComboBox get no listener here.
        if (selector instanceof JComboBox) {
            ((JComboBox) selector).addItemListener(
                    new ItemListener() {
                public void itemStateChanged(
                        ItemEvent evt) {
                    // Only selection events are handled, so the matching deselection of the
                    // previous item does not trigger a second call.
                    if (evt.getStateChange() ==
                            ItemEvent.SELECTED) {
                        JComboBox cbx = (JComboBox)
                                evt.getSource();
                        selectItem(cbx.getSelectedItem());
                    }
                }
            });
        }
    }
    
    public ChartData buildReport(String source1, String source2) {
        // The "PROP_CHRTFCD" entry must be a ChartOption; when it is selected, rows are split into
        // outflow and inflow series.
        boolean showInOutFlow = 
                ((ChartOption) settings.get("PROP_CHRTFCD")).isSelected();
        ChartData 
                chartData = new ChartData();
        for (int i = 0; i < getItemCount(); i++) {
            BalancePair pair = (BalancePair)
                    getItem(i);
            double val1 = 0.0;
            double val2 = 0.0;
            String rk1 = "";
            String rk2 = "";
            // For example, with balance1 of -120.5 and isNegative true for it, the value goes to
            // the row "OUTFLOWS:  " + source1 as 120.5.
            if (showInOutFlow) {
                rk1 = AppContext.isNegative(
                        pair.getBalance1()) ?
                        "OUTFLOWS:  " : "INFLOWS:  ";
                rk2 = AppContext.isNegative(
                        pair.getBalance2()) ?
                        "OUTFLOWS:  " : "INFLOWS:  ";
                val1 = Math.abs(pair.getBalance1()); 
                val2 = Math.abs(pair.getBalance2());
            }
            else {
                val1 = pair.getBalance1();
                val2 = pair.getBalance2();
            }
            // Rows with a null key are grouped under "CATEGORY MISSING".
            chartData.addValue(rk1 + source1, 
                    pair.getKey() == null ? "CATEGORY MISSING" : 
                    pair.getKey().toString(), val1);
            chartData.addValue(rk2 + source2, 
                    pair.getKey() == null ? "CATEGORY MISSING" : 
                    pair.getKey().toString(), val2);
        }
        if (showInOutFlow) {
            // Fixes the series order to outflows before inflows and source1 before source2.
            ArrayList rowOrder = new ArrayList();
            rowOrder.add("OUTFLOWS:  " + source1);
            rowOrder.add("OUTFLOWS:  " + source2);
            rowOrder.add("INFLOWS:  " + source1);
            rowOrder.add("INFLOWS:  " + source2);
            chartData.setRowOrder(rowOrder);
        }
        return chartData;
    }
    
//  INNER CLASS COMPARISON TABLE MODEL
    public class ComparisonTableModel extends RowTableModel 
            implements PropertyChangeListener {
    
    //  CONSTRUCTORS
        public ComparisonTableModel(Object source, 
                JTable table) {
            super(source, table);
            // The five columns match the indices used by getValueAt and the comparator.
            ColumnInfo[] cs = new ColumnInfo[5];
            cs[0] = new ColumnInfo(
                    AppContext.getString(panelName, "col.key"), 
                    250, 350, 
                    SwingConstants.LEFT, true);
            cs[1] = new ColumnInfo(
                    AppContext.getString(panelName,"col.amount.1"), 
                    90, SwingConstants.RIGHT, false);
            cs[2] = new ColumnInfo(
                    AppContext.getString(panelName,"col.amount.2"), 
                    90, SwingConstants.RIGHT, false);
            cs[3] = new ColumnInfo(
                    AppContext.getString(panelName,"col.movement"), 
                    50, SwingConstants.CENTER, false);
            cs[4] = new ColumnInfo(
                    AppContext.getString(panelName,"col.change"), 
                    90, SwingConstants.RIGHT, false);
            setColumns(new Vector(Arrays.asList(cs)));
        }

    //  COMMANDS
        public void setSource(Object beanModel) {
            // Detaches from the old BeanModel before attaching to the new one, so the model never
            // listens to two sources. A null or non-BeanModel source just unsubscribes. No reload
            // happens here, so rows stay until the next event or reload.
            if (source != null && source instanceof BeanModel) {
                ((BeanModel) source).getChangeSupport().removeListener(
                        "BEAN_CD_RM", this);
            }
            source = beanModel;
            if (source != null && source instanceof BeanModel) {
                ((BeanModel) source).getChangeSupport().addListener(
                        "BEAN_CD_RM", this);
            }
        }
        
        /**
         * Every event for the subscribed property reloads the full row set.
         */
        public void propertyChange(PropertyChangeEvent evt) { 
            reload(); }
        
        public void reload() {
            if (source instanceof BeanModel) {
                // Copies the items into a new Vector; for a non-BeanModel source the rows are left
                // as they are.
                setRows(new Vector(((BeanModel) source).getItems()));
            }
        }

        public String toString() {
            return "ComparisonTableData (displaying " + getSource() + ")";
        }
        
        public Object getValueAt(int row, int col) {
            // Out-of-range rows give an empty string instead of failing.
            if (row < 0 || row >= getRowCount()) return "";
            BalancePair pair = (BalancePair) 
                    rows.elementAt(row);
            switch (col) {
            case 0: return pair.getKey();
            case 1: return AppContext.getNumberFormat().format(
                    pair.getBalance1());
            case 2: return AppContext.getNumberFormat().format(
                    pair.getBalance2());
            // The ±0.005 band keeps tiny differences neutral: a delta of -0.004 shows
            // neutralStyle, while -0.01 shows negativeStyle.
            case 3: return pair.getDelta() < -0.005 ? negativeStyle :
                    pair.getDelta() > 0.005 ? positiveStyle : neutralStyle;
            case 4: return AppContext.getNumberFormat().format(
                    pair.getDelta());
            default: return "";
            }
        }
    }
    
//  ACCESSOR METHODS
    public static String getPanelName() { return panelName; }
}
