/*
 * JUnit tests for yearly category comparison reports, their charts and their print preview.
 * start() launches the bank app once and adds two accounts built by account() and statement(). The
 * menu tests open dialogs with open() and read ComparisonTablePanel rows as BalancePair objects,
 * which row() finds by key identity. The remaining tests build an AppContext, panels and plots
 * directly, mostly on the EDT, to check BalancePair sort keys and ratios, movement markers, chart
 * series, pie grouping and the ReportTemplate layout. Each menu test hides or closes the windows
 * it opened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.report.Band;
import org.jfree.report.ElementAlignment;
import org.jfree.report.JFreeReport;
import org.jfree.report.filter.templates.NumberFieldTemplate;
import org.jfree.report.layout.StaticLayoutManager;
import org.jfree.report.modules.gui.base.PreviewDialog;
import org.jfree.report.style.ElementStyleSheet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bank.account.Account;
import bank.account.Statement;
import bank.account.Transaction;
import bank.category.Category;
import bank.category.totals.CategoryTotal;

/** B9 yearly category reports, B10 charts, B11 print preview (HCCdM). */
public class ReportTest {

  /**
   * row() compares keys with ==, so statements and lookups must use these same instances.
   */
  static final Category HOME = new Category("HOME", null, true);
  static final Category INCOME = new Category("INCOME", null, true);
  static final Category RENT = new Category("Rent", HOME, true);
  static final Category POWER = new Category("Power", HOME, true);
  static final Category SALARY = new Category("Salary", INCOME, true);

  private static BaseAppModel frame;

  /** Starts HCCdM once with two accounts: Cheque (2023 and 2024) and Savings (2024). */
  @BeforeClass
  public static void start() throws Exception {
    frame = Gui.startBank();
    Gui.onEdt(() -> {
      AccountModel am = (AccountModel) frame.context.get("PROP_ACCLST_HLD");
      // Cheque holds Rent -100, Power -40, Salary 500 and 7 uncategorised in 2023, then -150, -30
      // and 500 in 2024. Savings adds Power -10 and Salary 100 in 2024.
      am.addAccount(account("Cheque", statement(2023, -100, RENT, -40, POWER, 500, SALARY, 7, null),
          statement(2024, -150, RENT, -30, POWER, 500, SALARY)));
      am.addAccount(account("Savings", statement(2024, -10, POWER, 100, SALARY)));
    });
  }

  @AfterClass
  public static void close() throws Exception {
    Gui.closeAll();
  }

  static Account account(String name, Statement... statements) {
    Account a = new Account();
    a.setName(name);
    for (Statement s : statements) a.addStatement(s);
    return a;
  }

  /** A statement of the year with transactions given as amount, category pairs. */
  static Statement statement(int year, Object... amountsAndCategories) {
    Statement s = new Statement();
    Calendar c = Calendar.getInstance();
    // clear() drops the current time, so both dates fall at midnight in the default zone.
    c.clear();
    // Month 0 is January, so this is 1 January.
    c.set(year, 0, 1);
    s.setStartDateMs(c.getTimeInMillis());
    // Month 11 is December, so this is 31 December.
    c.set(year, 11, 31);
    s.setEndDateMs(c.getTimeInMillis());
    for (int i = 0; i < amountsAndCategories.length; i += 2) {
      Transaction t = new Transaction();
      t.setAmount(((Number) amountsAndCategories[i]).doubleValue());
      // A null category gives an uncategorised transaction, which appears in reports under a null
      // key.
      t.setCategory((Category) amountsAndCategories[i + 1]);
      s.addTransaction(t);
    }
    return s;
  }

  /**
   * Presses the menu item, then returns the dialog that Gui.dialog finds by title.
   */
  static JDialog open(String item, String title) throws Exception {
    Gui.press(Gui.menuItem(frame, item));
    return Gui.dialog(title);
  }

  static BalancePair row(BaseTablePanel table, Object key) {
    // A linear scan by reference: a null key finds the uncategorised row, and the method returns
    // null when no row matches.
    for (int i = 0; i < table.getItemCount(); i++) {
      BalancePair bp = (BalancePair) table.getItem(i);
      if (bp.getKey() == key) return bp;
    }
    return null;
  }

  static void clickHeader(JTable table, int column) throws Exception {
    JTableHeader h = table.getTableHeader();
    Point p = h.getHeaderRect(column).getLocation();
    // Sends a single click 5 pixels inside the column's header rectangle.
    Gui.onEdt(() -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, p.x + 5, p.y + 5, 1, false)));
  }

  @Test
  public void reportsMenuComparesYearsPerCategoryParentAndAccount() throws Exception {
    JDialog ycd = open("Yearly Category Detail...", "Yearly Category Totals");
    ComparisonTablePanel table = Gui.find(ycd, ComparisonTablePanel.class);
    BalancePair rent = row(table, RENT);
    // Rent moves from -100 in 2023 to -150 in 2024, so the delta is -150 minus -100, which is -50.
    assertEquals(-100, rent.getBalance1(), 1e-9);
    assertEquals(-150, rent.getBalance2(), 1e-9);
    assertEquals(-50, rent.getDelta(), 1e-9);
    assertEquals(-40, row(table, POWER).getBalance2(), 1e-9);
    // 500 from Cheque plus 100 from Savings gives 600, so the report sums both accounts.
    assertEquals(600, row(table, SALARY).getBalance2(), 1e-9);
    // 7 uncategorised in 2023 and none in 2024 give a delta of -7.
    assertEquals(-7, row(table, null).getDelta(), 1e-9);
    TableModel m = table.getTable().getModel();
    // The model row is looked up because the table may be sorted; column 3 holds the marker style
    // and column 4 the delta text.
    int r = table.getTableModel().getRows().indexOf(rent);
    assertSame(ComparisonTablePanel.negativeStyle, m.getValueAt(r, 3));
    assertEquals("-50.00", m.getValueAt(r, 4));
    // The year selector switches to 2022 against 2023.
    JComboBox years = Gui.find(ycd, JComboBox.class);
    // Two choices: 2023 against 2024 at index 0, and 2022 against 2023 at index 1.
    assertEquals(2, years.getItemCount());
    Gui.onEdt(() -> years.setSelectedIndex(1));
    // 2022 has no data, so balance1 is 0, and 2023's -100 moves into balance2.
    assertEquals(0, row(table, RENT).getBalance1(), 1e-9);
    assertEquals(-100, row(table, RENT).getBalance2(), 1e-9);
    // A header click sorts by the later year, a second one reverses.
    clickHeader(table.getTable(), 2);
    assertSame(RENT, ((BalancePair) table.getItem(0)).getKey());
    clickHeader(table.getTable(), 2);
    assertSame(SALARY, ((BalancePair) table.getItem(0)).getKey());
    Gui.onEdt(() -> ycd.setVisible(false));

    JDialog ytd = open("Year Totals...", "Yearly Totals by Parent Category");
    ComparisonTablePanel parents = Gui.find(ytd, ComparisonTablePanel.class);
    // Three parent rows: HOME, INCOME and the null category.
    assertEquals(3, parents.getItemCount());
    // HOME is -100 - 40 = -140 in 2023, and -150 - 30 - 10 = -190 in 2024.
    assertEquals(-140, row(parents, HOME).getBalance1(), 1e-9);
    assertEquals(-190, row(parents, HOME).getBalance2(), 1e-9);
    assertNull(row(parents, RENT));
    Gui.onEdt(() -> ytd.setVisible(false));

    JDialog cpd = open("Category Period Comparison...", "Account Category Totals");
    ComparisonTablePanel one = Gui.find(cpd, ComparisonTablePanel.class);
    // The account report opens on Cheque with Power at -30; index 1 is Savings, which has no Rent
    // and Power at -10.
    assertEquals(-30, row(one, POWER).getBalance2(), 1e-9);
    JComboBox accounts = Gui.find(cpd, JComboBox.class);
    Gui.onEdt(() -> accounts.setSelectedIndex(1));
    assertNull(row(one, RENT));
    assertEquals(-10, row(one, POWER).getBalance2(), 1e-9);
    Gui.onEdt(() -> cpd.setVisible(false));
  }

  @Test
  public void chartButtonsDrawTheComparisonAndFlowCharts() throws Exception {
    JDialog ycd = open("Yearly Category Detail...", "Yearly Category Totals");
    Gui.press(Gui.button(ycd, "Comparison Chart"));
    ChartDialog bars = (ChartDialog) Gui.waitFor(() -> Gui.visibleWindow(ChartDialog.class, null));
    CategoryDataset ds = bars.chartPanel.getChart().getCategoryPlot().getDataset();
    // One series per flow and year; outflows are plotted positive, so Rent's -150 shows as 150.
    assertEquals(Arrays.asList("OUTFLOWS:  2023", "OUTFLOWS:  2024", "INFLOWS:  2023", "INFLOWS:  2024"),
        ds.getRowKeys());
    assertEquals(150, ds.getValue("OUTFLOWS:  2024", "Rent").doubleValue(), 1e-9);
    // The refresh command redraws the open chart for the years now chosen, under their names.
    JComboBox years = Gui.find(ycd, JComboBox.class);
    Gui.onEdt(() -> years.setSelectedIndex(1));
    // The Refresh Chart item redraws the open chart from the year pair now selected.
    Gui.onEdt(() -> Gui.menuItem(frame, "Refresh Chart").doClick());
    ds = bars.chartPanel.getChart().getCategoryPlot().getDataset();
    assertEquals(100, ds.getValue("OUTFLOWS:  2023", "Rent").doubleValue(), 1e-9);
    assertEquals("Yearly Category Totals 2022 to 2023", bars.chartPanel.getChart().getTitle().getText());
    assertEquals("Yearly Category Totals 2022 to 2023", bars.getTitle());
    Gui.onEdt(() -> {
      bars.close();
      // The years go back to index 0 so that the flow chart below uses 2023 and 2024.
      years.setSelectedIndex(0);
    });

    Gui.press(Gui.button(ycd, "Flow Chart"));
    // The flow chart's window is found as ChartPanelBase.ChartWindow and read as a ChartDialog.
    ChartDialog pies = (ChartDialog) Gui.waitFor(() -> Gui.visibleWindow(ChartPanelBase.ChartWindow.class, null));
    MultiplePiePlot plot = (MultiplePiePlot) pies.chartPanel.getChart().getPlot();
    // Only outflows are shown at first, giving two year columns; adding inflows gives four, and
    // unticking outflows leaves only the two inflow columns.
    assertEquals(2, plot.getDataset().getColumnCount());
    JCheckBox inflows = (JCheckBox) Gui.button(pies, "Display Inflows");
    assertFalse(inflows.isSelected());
    Gui.onEdt(() -> inflows.doClick());
    plot = (MultiplePiePlot) pies.chartPanel.getChart().getPlot();
    assertEquals(4, plot.getDataset().getColumnCount());
    Gui.onEdt(() -> Gui.button(pies, "Display Outflows").doClick());
    plot = (MultiplePiePlot) pies.chartPanel.getChart().getPlot();
    assertEquals(Arrays.asList("INFLOWS:  2023", "INFLOWS:  2024"), plot.getDataset().getColumnKeys());
    Gui.onEdt(() -> {
      pies.close();
      ycd.setVisible(false);
    });
  }

  @Test
  public void printButtonAndMenuOpenThePreview() throws Exception {
    JDialog ycd = open("Yearly Category Detail...", "Yearly Category Totals");
    // The row count is taken before the preview so the report data can be compared against it.
    int rows = Gui.find(ycd, ComparisonTablePanel.class).getItemCount();
    Gui.press(Gui.button(ycd, "Print Preview"));
    PreviewDialog preview = (PreviewDialog) Gui.waitFor(() -> Gui.visibleWindow(PreviewDialog.class, null));
    assertEquals("Yearly Category Totals", preview.getTitle());
    JFreeReport report = preview.getBase().getReport();
    // The report gets one data row per table row, and its column 0 is named "Category".
    assertEquals(rows, report.getData().getRowCount());
    assertEquals("Category", report.getData().getColumnName(0));
    Gui.closePreview(preview);
    assertEquals(1, preview.getBase().getReportPane().getNumberOfPages());
    Gui.onEdt(() -> ycd.setVisible(false));
    // The print menu item opens the same preview without the dialog being shown.
    Gui.press(Gui.menuItem(frame, "Print Yearly Category Detail..."));
    PreviewDialog again = (PreviewDialog) Gui.waitFor(() -> Gui.visibleWindow(PreviewDialog.class, null));
    assertEquals(rows, again.getBase().getReport().getData().getRowCount());
    Gui.closePreview(again);
  }

  @Test
  public void totalsByCategoryAndByParentLeaveTransfersOut() {
    Statement s = statement(2023, -100, RENT, -40, POWER, 7, null);
    // A transfer of -1000 on RENT is added as an event rather than as a transaction.
    TransferEvent transfer = new TransferEvent();
    transfer.setAmount(-1000);
    transfer.setCategory(RENT);
    s.addEvent(transfer);
    Account a = account("A", s, statement(2024, -5, RENT));
    // The second argument 1 groups by category, giving three keys (RENT, POWER and null); 0 groups
    // by parent, giving HOME and null. Rent stays at -100, so the -1000 transfer is left out.
    Map byCategory = (Map) YearlyCategoryTotals.buildYearlyMap(a, 1).get(2023);
    assertEquals(3, byCategory.size());
    assertEquals(-100, ((CategoryTotal) byCategory.get(RENT)).getTotal(), 1e-9);
    assertEquals(7, ((CategoryTotal) byCategory.get(null)).getTotal(), 1e-9);
    Map byParent = (Map) YearlyCategoryTotals.buildYearlyMap(a, 0).get(2023);
    assertEquals(2, byParent.size());
    // -100 + -40 = -140 under HOME.
    assertEquals(-140, ((CategoryTotal) byParent.get(HOME)).getTotal(), 1e-9);
    // The account's own chart totals (one account's report) group the same way.
    Map chart = (Map) a.getYearlyCategoryTotals(0).get(2023);
    assertEquals(-140, ((CategoryTotal) chart.get(HOME)).getTotal(), 1e-9);
  }

  @Test
  public void balancePairSortKeysAndDeltaRatio() {
    Category excluded = new Category("Cash", null, false);
    BalancePair bp = new BalancePair(RENT);
    bp.setBalance1(200);
    bp.setBalance2(150);
    // The delta is 150 minus 200, which is -50, and the ratio is -50 / 200, which is -0.25.
    assertEquals(-50, bp.getDelta(), 1e-9);
    assertEquals(-0.25, bp.deltaRatio, 1e-9);
    // A two-character prefix comes before the name, so a string sort groups rows by it; the cases
    // here give 01, 00, 12 and 22.
    assertEquals("01Rent", bp.sortKey());
    bp.setBalance2(0);
    assertEquals("00Rent", bp.sortKey());
    BalancePair fresh = new BalancePair(excluded);
    fresh.setBalance2(30);
    assertEquals(30, fresh.getDelta(), 1e-9);
    // With balance1 at 0, the ratio is 1.0 rather than a division by zero.
    assertEquals(1.0, fresh.deltaRatio, 1e-9);
    assertEquals("12Cash", fresh.sortKey());
    assertEquals("22null", new BalancePair(null).sortKey());
  }

  @Test
  public void movementMarkerFollowsTheChangeBeyondHalfACent() throws Exception {
    AppContext c = new AppContext("HCCdM", null);
    Gui.onEdt(() -> {
      ComparisonTablePanel table = new ComparisonTablePanel(c, null, null, "ycd");
      // Each row has balance1 1 and balance2 1 + d: -0.004 and 0.005 both stay neutral, while 0.01
      // is marked positive.
      double[] deltas = {-0.004, 0.01, 0.005};
      Vector rows = new Vector();
      for (double d : deltas) {
        BalancePair bp = new BalancePair(RENT);
        bp.setBalance1(1);
        bp.setBalance2(1 + d);
        rows.add(bp);
      }
      table.getTableModel().setRows(rows);
      TableModel m = table.getTable().getModel();
      assertSame(ComparisonTablePanel.neutralStyle, m.getValueAt(0, 3));
      assertSame(ComparisonTablePanel.positiveStyle, m.getValueAt(1, 3));
      assertSame(ComparisonTablePanel.neutralStyle, m.getValueAt(2, 3));
      // The negative style's colour comes from the "apc.negv.1" setting, parsed by Colors.
      assertEquals(Colors.parse(c.getSetting("apc.negv.1")), ComparisonTablePanel.negativeStyle.getColor());
    });
  }

  @Test
  public void buildReportSeriesWithoutInOutFlowsKeepTheSignsUnderTheSourceNames() throws Exception {
    AppContext c = new AppContext("HCCdM", null);
    ChartOption flows = new ChartOption(c);
    // The ChartOption is stored under "PROP_CHRTFCD"; setting it false below turns off the split
    // into inflows and outflows.
    c.put("PROP_CHRTFCD", flows);
    Gui.onEdt(() -> {
      ComparisonTablePanel table = new ComparisonTablePanel(c, null, null, "ycd");
      BalancePair a = new BalancePair(null);
      a.setBalance1(120);
      a.setBalance2(-80);
      table.getTableModel().setRows(new Vector(Arrays.asList(a)));
      flows.setSelected(false);
      CategoryDataset ds = table.buildReport("X", "Y").getDataset();
      // With flows off, the series take the source names X and Y and the balance keeps its sign
      // (-80, not 80); the null category is labelled "CATEGORY MISSING".
      assertEquals(Arrays.asList("X", "Y"), ds.getRowKeys());
      assertEquals(-80, ds.getValue("Y", "CATEGORY MISSING").doubleValue(), 1e-9);
    });
  }

  @Test
  public void pieGroupsSlicesBeyondTheFontSizeThreshold() throws Exception {
    AppContext c = new AppContext("HCCdM", null);
    // Under the same key, a ChartFlagProperty of true shows outflow columns only, as the
    // assertions below find.
    c.put("PROP_CHRTFCD", new ChartFlagProperty(true));
    ArrayList pairs = new ArrayList();
    // Categories C1 to C12 have balance1 -i; balance2 is -i only for i up to 9, so Y has nine
    // non-zero slices.
    for (int i = 1; i <= 12; i++) {
      BalancePair bp = new BalancePair(new Category("C" + i, null, true));
      bp.setBalance1(-i);
      bp.setBalance2(i <= 9 ? -i : 0);
      pairs.add(bp);
    }
    Gui.onEdt(() -> {
      FlowPieChartPanel pie = new FlowPieChartPanel();
      pie.bindData(c, new ChartContext("t", new FlowData(pairs.iterator(), "X", "Y")));
      CategoryDataset ds = ((MultiplePiePlot) pie.createChart().getPlot()).getDataset();
      // Two of four columns shown (font 8): 12 slices give 8 plus one other of 4+3+2+1; 9 are all shown.
      assertEquals(Arrays.asList("OUTFLOWS:  X", "OUTFLOWS:  Y"), ds.getColumnKeys());
      assertEquals(10, ds.getValue("4 OTHER CATEGORIES", "OUTFLOWS:  X").doubleValue(), 1e-9);
      assertEquals(1, ds.getValue("C1", "OUTFLOWS:  Y").doubleValue(), 1e-9);
      // The panel's own dialog is disposed so that no window outlives the test.
      pie.dialog.dispose();
    });
  }

  /** A printable key over a RowTableModel with a right-aligned then a left-aligned column. */
  static PrintSource printable(final PrintColumn[] labels) {
    // Columns are Amount (100 wide, right-aligned) and Name (50 wide, left-aligned).
    BaseTablePanel panel = new BaseTablePanel(new AppContext("HCCdM", null), null, null);
    panel.getTableModel().setColumns(new Vector(Arrays.asList(
        new ColumnInfo("Amount", 100, SwingConstants.RIGHT, false),
        new ColumnInfo("Name", 50, SwingConstants.LEFT, false))));
    return new PrintSource() {
      public String getTitle() { return "T"; }
      public TableModel getTableModel() { return panel.getTableModel(); }
      public PrintColumn[] getHeaderLabels() { return labels; }
    };
  }

  static Point2D pos(Band band, int i) {
    return (Point2D) band.getElement(i).getStyle().getStyleProperty(StaticLayoutManager.ABSOLUTE_POS);
  }

  @Test
  public void reportTemplateLayoutFollowsItsComments() {
    JFreeReport report = new JFreeReport();
    ReportTemplate t = new ReportTemplate();
    // One header label "L" at 0,0, 100 wide, 18 high, left-aligned.
    t.initialise(null, printable(new PrintColumn[] {new PrintColumn("L", false, 0, 0, 100, 18, SwingConstants.LEFT)}));
    t.setPageHeader(report.getPageHeader());
    Band h = report.getPageHeader();
    assertEquals(5, h.getElementCount());
    assertEquals(25, pos(h, 1).getY(), 0);
    // Column headings sit at y 48: Amount at x 0 and Name at x 115, which is Amount's width of 100
    // plus 15.
    assertEquals(new Point2D.Float(0, 48), pos(h, 2));
    assertEquals(new Point2D.Float(115, 48), pos(h, 3));
    assertEquals(85, pos(h, 4).getY(), 0);
    // The alignment of each heading comes from its ColumnInfo, not from the label.
    assertEquals(ElementAlignment.RIGHT, h.getElement(2).getStyle().getStyleProperty(ElementStyleSheet.ALIGNMENT));
    assertEquals(ElementAlignment.LEFT, h.getElement(3).getStyle().getStyleProperty(ElementStyleSheet.ALIGNMENT));
    t.setItemBand(report.getItemBand());
    // In the item band, the Name field sits at the same x of 115.
    assertEquals(new Point2D.Float(115, 10), pos(report.getItemBand(), 1));
    t.setPageFooter(report.getPageFooter());
    NumberFieldTemplate page = (NumberFieldTemplate) report.getPageFooter().getElement(0).getDataSource();
    assertEquals("page_number", page.getField());
    // The footer formats the page_number field, so page 3 prints as "Page 3".
    assertEquals("Page 3", page.getDecimalFormat().format(3));

    report = new JFreeReport();
    // The template is reused with a fresh report and no header labels; element 3 then sits at y
    // 62.
    t.initialise(null, printable(null));
    t.setPageHeader(report.getPageHeader());
    assertEquals(25, pos(report.getPageHeader(), 1).getY(), 0);
    assertEquals(62, pos(report.getPageHeader(), 3).getY(), 0);
  }
}
