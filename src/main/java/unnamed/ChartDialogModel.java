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
    private YearlyCategoryDetailModel report;

    protected ChartDialogModel() {
    }

    /** The comparison chart of the report: title and series follow the comparison it shows. */
    public ChartDialogModel(AppContext context, YearlyCategoryDetailModel report) {
        this.context = context;
        this.report = report;
    }

    public JFreeChart createChart() {
        JFreeChart chart = ChartFactory.createBarChart(getTitle(), null, null, getDataset(),
                PlotOrientation.VERTICAL, true, true, false);
        chart.setBackgroundPaint(Color.white);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.gray);
        plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        return chart;
    }

    private CategoryDataset getDataset() {
        BaseSeriesData data = report.getSelected();
        return report.table.buildReport(String.valueOf(data.getFromPeriod()),
                String.valueOf(data.getToPeriod())).getDataset();
    }

    public boolean isChartAvailable() {
        return report.table.getItemCount() > 0;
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
        return report == null ? title : report.getTitle() + " " + report.describe(report.getSelected());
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
            dialog.setTitle(getTitle());
            dialog.updateChart();
        }
    }
}
