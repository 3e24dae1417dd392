/*
 * Draws a JFreeChart multiple pie chart with one pie per visible column of the bound FlowData,
 * each pie showing that column's entries as slices. bindData stores the data and may hide the
 * inflow columns. refresh rebuilds hiddenColumns from the two display options, then recomputes the
 * font size, the dataset and the chart size. createChart builds the plot and keeps the outer and
 * inner plots in fields that refresh and updateLayout reuse, so it must run before them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PieLabelLinkStyle;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.TableOrder;
import org.jfree.util.UnitType;

/**
 * Shows one pie per column of the flow data, skipping any column whose name is in hiddenColumns.
 */
public class FlowPieChartPanel extends ChartPanelBase {
  private FlowData fd;
  private int chartWidth = 850;

  private int chartHeight = 600;
  /**
   * Also sets how many entries each pie shows individually before grouping: 12 by default, 10 with
   * two columns and 8 with four.
   */
  private int fontSize = 12;
  private Font labelFont;
  private int fontSizeAdjust;
  /**
   * Names of columns left out of the dataset. refresh clears this list and rebuilds it from the
   * options.
   */
  private ArrayList hiddenColumns = new ArrayList();
  private MultiplePiePlot multiplePiePlot;
  private PiePlot piePlot;
  private DefaultCategoryDataset dataset;
  private OptionItem displayOutflows = new OptionItem(this, "Display Outflows", true);
  private OptionItem displayInflows = new OptionItem(this, "Display Inflows", true);
  public FlowPieChartPanel() {
    options = new OptionItem[] {displayOutflows, displayInflows};
  }
  public void bindData(AppContext localizer, ChartContext cd) {
    super.bindData(localizer, cd);
    fd = (FlowData)cd.getData();
    // When PROP_CHRTFCD is set and the data has two or four columns, inflows start hidden. The
    // last column, or the last two, is hidden and the inflow option is cleared.
    if ( ((ChartFlagProperty)localizer.get("PROP_CHRTFCD")).isSet()) {
      if (fd.getColumnCount() == 2 || fd.getColumnCount() == 4) {
        displayInflows.setSelected(false);
        if (fd.getColumnCount() == 4) {
          hiddenColumns.add(fd.getColumnNames().get(2));
          hiddenColumns.add(fd.getColumnNames().get(3));
        }
        else if (fd.getColumnCount() == 2) {
          hiddenColumns.add(fd.getColumnNames().get(1));
        }
      }
    }
    chartPanel.reload();
  }
  /**
   * The panel is offered only when PROP_CHRTFCD is set, and then the base check decides.
   */
  public boolean isEnabledFor(AppContext localizer) {
    if ( ((ChartFlagProperty)localizer.get("PROP_CHRTFCD")).isSet()) {
      return super.isEnabledFor(localizer);
    }
    else {
      return false;
    }
  }
  private void updateFontSize() {
    if (fd.getColumnCount() == 2) fontSize = 10;
    if (fd.getColumnCount() == 4) fontSize = 8;
  }
  /**
   * Sizes the chart from the number of visible columns. With four columns and two hidden, two are
   * visible. Code "HLnnM" then gives 850 by 450, plus 50 in height at 12 or more dataset rows.
   * Other codes give 900 by 600. When two or more pies are visible, the label font shrinks by one
   * step.
   */
  private void updateLayout() {
    int selects = hiddenColumns.size();
    int checks = fd.getColumnCount() - selects;
    // Restoring the saved font first stops repeated refreshes from shrinking the font again each
    // time.
    piePlot.setLabelFont(labelFont);
    fontSizeAdjust = 0;
    if (checks == 1) {
      chartWidth = 900;
      chartHeight = 600;
    }
    else if (checks == 2) {
      if ("HLnnM".equals(localizer.getCode())) {
        chartWidth = 850;
        chartHeight = 450;
        if (dataset.getRowCount() >= 12) chartHeight += 50;
        fontSizeAdjust--;
      }
      else {
        chartWidth = 900;
        chartHeight = 600;
        fontSizeAdjust--;
      }
    }
    else if (checks > 2) {
      chartWidth = 900;
      chartHeight = 600;
      fontSizeAdjust--;
    }
    if (fontSizeAdjust != 0) {
      piePlot.setLabelFont(Colors.adjustFontSize(piePlot.getLabelFont(), fontSizeAdjust));
    }
  }
  public void refresh() {
    hiddenColumns.clear();
    ArrayList colNames = fd.getColumnNames();
    if (!displayOutflows.isSelected()) {
      // With more than two columns, the first two are outflows; otherwise only the first is.
      // Inflows are the last two of four columns or the second of two, so with three columns the
      // inflow option hides nothing.
      if (colNames.size() > 2) {
        hiddenColumns.add(fd.getColumnNames().get(0));
        hiddenColumns.add(fd.getColumnNames().get(1));
      }
      else {
        hiddenColumns.add(fd.getColumnNames().get(0));
      }
    }
    if (!displayInflows.isSelected()) {
      if (colNames.size() == 4) {
        hiddenColumns.add(fd.getColumnNames().get(2));
        hiddenColumns.add(fd.getColumnNames().get(3));
      }
      else if (colNames.size() == 2) {
        hiddenColumns.add(fd.getColumnNames().get(1));
      }
    }
    // The font size is set first because buildDataset uses it as the grouping limit. updateLayout
    // then reads the new dataset's row count.
    updateFontSize();
    dataset = buildDataset();
    updateLayout();
    multiplePiePlot.setDataset(dataset);
    chartPanel.rebuild();
    chartPanel.setBounds(Colors.getPreferredBounds(chartPanel));
    chartPanel.validate();
  }
public boolean hasData() {
    if (fd != null && fd.hasData())
        return true;
    return false;
}
  public JFreeChart createChart() {
    updateFontSize();
    dataset = buildDataset();
    // TableOrder.BY_COLUMN gives one pie per column, with the legend off and tooltips on.
    JFreeChart chart = ChartFactory.createMultiplePieChart(resources.getTitle(), dataset, TableOrder.BY_COLUMN, false, true, false);
    chart.setBackgroundPaint(Color.white);
    chart.setBorderVisible(false);
    multiplePiePlot = (MultiplePiePlot) chart.getPlot();
    multiplePiePlot.setBackgroundPaint(Color.white);
    JFreeChart pieChart = multiplePiePlot.getPieChart();
    pieChart.setBackgroundPaint(Color.white);
    pieChart.setBorderVisible(false);
    // Each pie's title uses the default title font family in bold at size 16.
    Font f = new Font(new TextTitle("test").getFont().getName(), Font.BOLD, 16);
    pieChart.getTitle().setFont(f);
    piePlot = (PiePlot) pieChart.getPlot();
    piePlot.setNoDataMessage("No data available");
    piePlot.setBackgroundPaint(Color.white);
    piePlot.setOutlineVisible(false);
    piePlot.setInsets(new RectangleInsets(UnitType.ABSOLUTE, 1, 1, 1, 1));
    piePlot.setLabelBackgroundPaint(new Color(247, 247, 247));
    piePlot.setLabelLinkPaint(Color.black);
    piePlot.setLabelOutlinePaint(Color.black);
    piePlot.setBaseSectionOutlinePaint(Color.gray);
    piePlot.setLabelGap(0.06);
    piePlot.setLabelLinkMargin(0.025);
    piePlot.setMaximumLabelWidth(0.20);
    piePlot.setInteriorGap(0.025);
    // Kept so updateLayout can restore the base font before adjusting it.
    labelFont = piePlot.getLabelFont();
    updateLayout();
    boolean percentLabels = false;
    boolean itemLabels = false;
    if ("HLnnM".equals(localizer.getCode())) {
      percentLabels = false;
      itemLabels = true;
    }
    else if ("HCCdM".equals(localizer.getCode())) {
      percentLabels = true;
      itemLabels = false;
    }
    // Labels show the section key, plus the value for code "HLnnM" or the percentage for code
    // "HCCdM".
    String format = "{0}";
    if (itemLabels) format += " {1}";
    if (percentLabels) format += " ({2})";
    piePlot.setLabelGenerator(new StandardPieSectionLabelGenerator(format, localizer.getNumberFormat(), NumberFormat.getPercentInstance()));
    piePlot.setLabelLinkStyle(PieLabelLinkStyle.STANDARD);
    return chart;
  }
  private DefaultCategoryDataset buildDataset() {
    double otherTotal = 0;
    boolean autoGroup = true;
    int otherCount = 0;
    int index = fontSize;
    FlowEntry fe;
    ArrayList flows;
    double value = 0;
    boolean absoluteValues = false;
    if ("HLnnM".equals(localizer.getCode())) {
      absoluteValues = true;
    }
    else if ("HCCdM".equals(localizer.getCode())) {
      absoluteValues = false;
    }
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    if (fd.hasData()) {
    ArrayList columnNames = fd.getColumnNames();
    for (int column = 0; column < columnNames.size(); column++) {
      otherTotal = 0;
      String name = (String) columnNames.get(column);
      if (!hiddenColumns.contains(name)) {
       flows = fd.getEntries(name);
       otherCount = 0;
       // entries beyond the first "index" are grouped into a single "other" slice
       if (autoGroup) 
          if (flows.size() >= index + 2) {
            // With a limit of 8 and 11 entries, 11 reaches 8+2, so three entries fold into OTHER.
            // With 9 entries all are shown, so a group always holds at least two entries.
            otherCount = flows.size() - index;
          }
      for (int i = 0; i < flows.size(); i++) {
        fe = (FlowEntry) flows.get(i);
        if (absoluteValues) {
          // For code "HLnnM", negative values are added as their magnitude; other codes keep the
          // sign.
          value = localizer.isNegative(fe.getValue()) ? Math.abs(fe.getValue()) : fe.getValue();
        }
        else {
          value = fe.getValue();
        }
          // Entries failing isValidAmount are skipped, but they still count toward the number in
          // the OTHER label.
          if (localizer.isValidAmount(value)) {
            if (otherCount > 0 && i >= index)
              otherTotal += value;
            else
            dataset.addValue(value, fe.getName(), name);
          }
      }
      if (otherCount > 0) {
        // The label joins the grouped count, OTHER, and the word PluralFormatter picks for that
        // count.
        dataset.addValue(otherTotal, otherCount + " OTHER " +
                         PluralFormatter.pluralize("CATEGORY", "CATEGORIES", otherCount), name);
      }
    }}
    return dataset;
  }
  else return dataset;
}
  
  public int getChartWidth() {
    return chartWidth;
  }
  public int getChartHeight() {
    return chartHeight;
  }

}
