package unnamed;

import java.awt.Color;
import java.awt.Frame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;

/**
 * What ChartDialog shows: here the comparison bar chart of a ComparisonTablePanel, two series (one
 * per compared period, or the in/out-flow series) per category, rebuilt from the table's rows each
 * time it is drawn. Subclasses (ChartPanelBase) draw other charts.
 */
public class ChartDialogModel implements ActionHandler {

    protected AppContext context;
    protected String title;
    protected OptionItem[] options = new OptionItem[0];
    protected ChartDialog dialog;
    private ComparisonTablePanel table;
    private String source1;
    private String source2;

    protected ChartDialogModel() {
    }

    public ChartDialogModel(AppContext context, String title, ComparisonTablePanel table,
            String source1, String source2) {
        this.context = context;
        this.title = title;
        this.table = table;
        this.source1 = source1;
        this.source2 = source2;
    }

    public JFreeChart createChart() {
        JFreeChart chart = ChartFactory.createBarChart(title, null, null, getDataset(),
                PlotOrientation.VERTICAL, true, true, false);
        chart.setBackgroundPaint(Color.white);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.gray);
        plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        return chart;
    }

    private CategoryDataset getDataset() {
        return table.buildReport(source1, source2).getDataset();
    }

    public boolean isChartAvailable() {
        return table.getItemCount() > 0;
    }

    public int getChartWidth() {
        return 850;
    }

    public int getChartHeight() {
        return 550;
    }

    public OptionItem[] getDisplayOptions() {
        return options;
    }

    public boolean hasDisplayOptions(AppContext context) {
        return options.length > 0;
    }

    public Frame getOwnerFrame() {
        return (Frame) context.get("PROP_FRM_AF");
    }

    public String getTitle() {
        return title;
    }

    public boolean isModal() {
        return false;
    }

    /** Opens the chart in a dialog; it is the chart that the refresh command redraws. */
    public void show() {
        if (dialog == null) {
            dialog = new ChartDialog(context, this);
        }
        context.put("PROP_LAP_LAP", this);
        dialog.show();
    }

    /** Redraws the open chart from the current data. */
    public void refresh() {
        if (dialog != null) {
            dialog.updateChart();
        }
    }
}
