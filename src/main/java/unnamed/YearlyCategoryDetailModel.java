package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
 * The yearly category report (Reports menu, PROP_YCD_YCD): the category totals of all accounts'
 * transactions for a year beside those of the year before, one row per category with both
 * totals, the movement marker and the change. A year selector switches the compared years; the
 * chart buttons draw the comparison and the in/out flows; the print button previews the table.
 * Subclasses compare other totals (by parent category, of one account).
 */
public class YearlyCategoryDetailModel implements PrintSource {

    protected AppContext context;
    protected JDialog dialog;
    protected JComboBox selector = new JComboBox();
    protected ComparisonTablePanel table;
    private JButton flowButton;

    public YearlyCategoryDetailModel(AppContext context, BaseAppModel app) {
        this.context = context;
    }

    /** The text bundle of this report: title, labels. */
    protected String getBundle() { return "ycd"; }

    /** 1 totals by category, 0 by parent category. */
    protected int getFilter() { return 1; }

    /** The account whose totals are compared; null for all accounts. */
    protected AccountSummary getAccount() { return null; }

    /** One comparison per year that has totals, the latest first: that year against the year before. */
    protected List createItems() {
        AccountSummary account = getAccount();
        boolean allAccounts = account == null;
        List years = new ArrayList(new YearlyCategoryTotals(context, account).getYearKeys(allAccounts));
        Collections.sort(years, Collections.reverseOrder());
        List items = new ArrayList();
        for (Iterator i = years.iterator(); i.hasNext();) {
            Integer year = (Integer) i.next();
            YearlyComparisonData data = new YearlyComparisonData(context, account,
                    new Integer(year.intValue() - 1), year);
            data.filter = getFilter();
            data.options = allAccounts;
            data.update();
            items.add(data);
        }
        return items;
    }

    /** Opens the report window with freshly computed totals. */
    public void show() {
        if (dialog == null) {
            createDialog();
        }
        reload();
        dialog.setVisible(true);
        dialog.toFront();
    }

    /** Recomputes the comparisons and shows the first (latest) one. */
    public void reload() {
        List items = createItems();
        selector.removeAllItems();
        for (Iterator i = items.iterator(); i.hasNext();) {
            selector.addItem(i.next());
        }
        table.selectItem(items.isEmpty() ? null : items.get(0));
        flowButton.setEnabled(new FlowPieChartPanel().isEnabledFor(context));
    }

    protected void createDialog() {
        dialog = new JDialog((Frame) context.get("PROP_FRM_AF"), getTitle(), false);
        selector.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, describe(value), index,
                        isSelected, cellHasFocus);
            }
        });
        table = new ComparisonTablePanel(context, null, selector, getBundle());
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addSelectors(north);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton chartButton = new JButton(AppContext.getString("ycd", "btn.chart"));
        chartButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showComparisonChart();
            }
        });
        buttons.add(chartButton);
        flowButton = new JButton(AppContext.getString("ycd", "btn.flow"));
        flowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showFlowChart();
            }
        });
        buttons.add(flowButton);
        PrintPreviewFactory.addPrintPreviewButton(context, this, buttons);
        JButton closeButton = AppContext.createButton(4);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });
        buttons.add(closeButton);
        dialog.getContentPane().add(north, BorderLayout.NORTH);
        dialog.getContentPane().add(table, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    /** Puts the year selector (and what a subclass adds) above the table. */
    protected void addSelectors(JPanel north) {
        north.add(new JLabel(AppContext.getString("ycd", "lbl.years")));
        north.add(selector);
    }

    /** "2023 to 2024" for a comparison. */
    protected String describe(Object value) {
        if (!(value instanceof BaseSeriesData)) {
            return "";
        }
        BaseSeriesData data = (BaseSeriesData) value;
        return context.getFormattedString("ycd", "lbl.compare",
                new String[] {String.valueOf(data.getFromPeriod()), String.valueOf(data.getToPeriod())});
    }

    BaseSeriesData getSelected() {
        return (BaseSeriesData) selector.getSelectedItem();
    }

    public void showComparisonChart() {
        if (getSelected() != null) {
            new ChartDialogModel(context, this).show();
        }
    }

    public void showFlowChart() {
        BaseSeriesData data = getSelected();
        if (data != null) {
            FlowPieChartPanel chart = new FlowPieChartPanel();
            chart.bindData(context, new ChartContext(getTitle() + " " + describe(data),
                    new FlowData(data.getItems().iterator(), String.valueOf(data.getFromPeriod()),
                            String.valueOf(data.getToPeriod()))));
            chart.show();
        }
    }

    public String getTitle() {
        return AppContext.getString(getBundle(), "title");
    }

    /** The compared years under the header text. */
    public PrintColumn[] getHeaderLabels() {
        return new PrintColumn[] {
            new PrintColumn(describe(getSelected()), false, 0, 0, 400, 12, SwingConstants.LEFT)
        };
    }

    /** The table of the latest comparison, computed first when the report was not opened yet. */
    public TableModel getTableModel() {
        if (dialog == null) {
            createDialog();
            reload();
        }
        return table.getTable().getModel();
    }
}
