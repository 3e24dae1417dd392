/*
 * Starts the loan program once for the whole class; each test builds a fresh loan in code and
 * swaps it into the shared main panel through show(). The first tests press buttons and read
 * labels in the interest register, offset totals, filter fields, interest check dialog and print
 * preview. The later tests call the interest engine directly: AccountSummaryTable's daily interest
 * and ledger rows, and the flags of LoanInterestRow. Modal dialogs are always opened with a later
 * press and then found by title, so the test thread never blocks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jfree.report.modules.gui.base.PreviewDialog;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bank.category.Category;
import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * L6, L7, L9, L11: the interest register, offset totals, interest check report and their print
 * previews in the running loan program, then the interest engine's rules. The figures are worked
 * by hand: a 10,000 debt at 7.30 % over 365 days costs 2.00 a day, 5,000 at 3.65 % 0.50 a day.
 */
public class InterestTest {

  /**
   * Static because the program starts once; every test replaces the accounts it shows instead of
   * restarting it.
   */
  private static BaseAppModel frame;
  private static LoanMainPanel main;
  /**
   * Transactions in INTEREST count as charged interest; OTHER marks payments and fees, which the
   * interest-only check looks for.
   */
  private static final Category INTEREST = new Category("Interest", null, true);
  private static final Category OTHER = new Category("Other", null, true);

  @BeforeClass
  public static void start() throws Exception {
    frame = Gui.startLoans();
    main = LoanAppDelegate.mainPanel(frame.context);
  }

  @AfterClass
  public static void close() throws Exception {
    Gui.closeAll();
  }

  static long d(String s) throws Exception {
    return AppContext.parseDate(s).getTime();
  }

  /**
   * Debt 10,000 from 01/01/2024, 7.30 % then 3.65 % (4.00 - 0.35) from 06/01, 5,000 repaid on
   * 05/01, interest of 15.00 and 5.00 charged on the statements 01-10/01 and 11-20/01.
   */
  static LoanAccount homeLoan() throws Exception {
    LoanAccount loan = LoanAccountUtils.createLoanAccount(null);
    loan.setName("Home");
    loan.setAccountNumber("123-456");
    loan.setOpeningBalance(-10000);
    loan.setStartDateMs(d("01/01/2024"));
    // With 0 interest days the 05/01 payment lowers that same day's balance, unlike the test that
    // sets 1.
    loan.setDefaultInterestDays(0);
    LoanStatement s1 = statement(loan, "01/01/2024", "10/01/2024", -10000);
    LoanStatement s2 = statement(loan, "11/01/2024", "20/01/2024", 0);
    rate(loan, "01/01/2024", 7.3, 0);
    rate(loan, "06/01/2024", 4.0, 0.35);
    s1.addEvent(new LoanTransaction(d("05/01/2024"), "Payment", 5000, OTHER));
    s1.addEvent(new LoanTransaction(d("10/01/2024"), "Interest", -15, INTEREST));
    s2.addEvent(new LoanTransaction(d("20/01/2024"), "Interest", -5, INTEREST));
    // Runs after every statement, rate and event is added, so balances and rate periods are worked
    // out from all of them.
    LoanAccountUtils.correctPeriodOpeningBalances(loan);
    LoanAccountUtils.reassignRatePeriods(loan.getInterestRateList().getList(), loan.getPeriodList());
    return loan;
  }

  static LoanStatement statement(LoanAccount loan, String start, String end, double opening) throws Exception {
    // Reuses the other test's statement builder, then overrides its opening balance.
    LoanStatement s = LoanAccountTest.statement(loan, start, end);
    s.setOpeningBalance(opening);
    return s;
  }

  static LoanInterestRate rate(LoanAccount loan, String date, double gross, double discount) throws Exception {
    LoanInterestRate r = new LoanInterestRate();
    r.setDateMs(d(date));
    r.setGrossRate(gross);
    r.setDiscount(discount);
    loan.addInterestRate(r);
    return r;
  }

  /** An offset account holding balance, linked to loan, percent of it allowed. */
  static LoanAccount offset(LoanAccount loan, double balance, double percent) throws Exception {
    LoanAccount off = LoanAccountUtils.createLoanAccount(null);
    off.setName("Savings");
    off.setOffsetAccountFlag(true);
    // A percent of 0.5 on 2,000 lets 1,000 offset the debt.
    off.setOffsetPercentAllowed(percent);
    off.setOpeningBalance(balance);
    statement(off, "01/01/2024", "20/01/2024", balance);
    loan.setOffsetAccount(off);
    off.setOffsetMasterAccount(loan);
    return off;
  }

  /** Puts the accounts in the data file, selects the first and waits for its panels. */
  private static void show(LoanAccount... accounts) throws Exception {
    Gui.onEdt(() -> {
      // Clearing the selection first makes selecting accounts[0] a change even when it was already
      // selected.
      main.getAccounts().clear();
      for (LoanAccount a : accounts) main.getAccounts().add(a);
      main.accountList.clearSelection();
      main.refresh();
    });
    // Selected later because selecting an account can open a modal message, as the first test
    // shows.
    SwingUtilities.invokeLater(() -> main.accountList.setSelectedValue(accounts[0], true));
    Gui.waitFor(() -> main.interestPanel.getAccount() == accounts[0] ? main : null);
    // Flushes events queued by the panels' update before the test reads them.
    Gui.onEdt(() -> {});
  }

  @Test
  public void interestRegisterTotalsPaidAgainstEstimatedInterest() throws Exception {
    LoanAccount loan = homeLoan();
    loan.getStatementAt(d("05/01/2024")).addEvent(new LoanTransaction(d("05/01/2024"), "Fee", 0, OTHER));
    show(loan);
    LoanInterestPanel p = main.interestPanel;
    JTabbedPane tabs = (JTabbedPane) p.contentComponent;
    assertEquals(2, tabs.getTabCount());
    assertEquals("Daily ledger", tabs.getTitleAt(1));
    List rows = new ArrayList(p.getRows());
    // 8.00 for 01-04/01, 1.00 on 05/01 at 5,000, 2.50 for 06-09/01 and 10/01 at 3.65 %, and 0.5015
    // on 10/01 once the 15.00 charge raises the debt to 5,015.
    assertEquals(-11.5015, ((LoanInterestRow) rows.get(0)).getEstimatedInterest(), 1e-9);
    // Nine days at 5,015 (0.5015 each) plus 0.502 on 20/01 after the 5.00 charge: 5.0155.
    assertEquals(-5.0155, ((LoanInterestRow) rows.get(1)).getEstimatedInterest(), 1e-9);
    List<String> texts = Gui.labels(p);
    // -20.00 is the 15.00 and 5.00 charged, -16.52 the rounded estimates 11.5015 + 5.0155, and
    // -3.48 their difference.
    assertTrue(texts.toString(), texts.containsAll(List.of("-20.00", "-16.52", "-3.48", "2 statement(s) to check")));
    // 20 days, the fee of 05/01 on a line of its own that a double click edits
    BaseTablePanel ledger = (BaseTablePanel) tabs.getComponentAt(1);
    assertEquals(21, ledger.getTable().getRowCount());
    // The 05/01 day line: 5,000 at 7.30 % over 365 days is 1.00.
    assertEquals("-1.00", ledger.getTable().getValueAt(4, 5));
    Gui.onEdt(() -> {
      tabs.setSelectedIndex(1);
      int row = ledger.getTable().convertRowIndexToView(5);
      ledger.getTable().setRowSelectionInterval(row, row);
    });
    // A MouseEvent with a click count of 2 acts as a double click on the fee line selected above.
    SwingUtilities.invokeLater(() -> ledger.getTable().dispatchEvent(new MouseEvent(ledger.getTable(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
    JDialog edit = Gui.dialog("Edit Loan Transaction");
    assertEquals("Fee", LoanAccountTest.text(edit, "descField"));
    Gui.press(Gui.button(edit, "Cancel"));

    LoanAccount onlyInterest = homeLoan();
    // Removing the payment and fee leaves only interest transactions, which brings up the Missing
    // Transactions message on selection.
    onlyInterest.getStatementAt(d("05/01/2024")).getEventList().removeIf(t -> ((LoanTransaction) t).getCategory() == OTHER);
    Gui.onEdt(() -> main.getAccounts().add(onlyInterest));
    SwingUtilities.invokeLater(() -> {
      main.refresh();
      main.accountList.setSelectedValue(onlyInterest, true);
    });
    assertTrue(Gui.answerTitled("Missing Transactions", "OK").contains("only has transactions in the Interest category"));
    // rate entries are no activity
    for (Object s : onlyInterest.getPeriodList()) ((LoanStatement) s).getEventList().removeIf(t -> !(t instanceof LoanInterestTransaction));
    assertFalse(LoanAccountUtils.hasInterestOnlyActivity(onlyInterest));
  }

  @Test
  public void offsetTotalsFollowTheDaysAndTheFilter() throws Exception {
    LoanAccount loan = homeLoan();
    loan.getStatementAt(d("05/01/2024")).addEvent(new LoanTransaction(d("05/01/2024"), "Fee", 0, OTHER));
    show(loan, offset(loan, 2000, 0.5));
    OffsetTotalsPanel p = main.offsetPanel;
    // 1,000 of 2,000 offsets the debt: 0.20 a day saved to 05/01, 0.10 after; 20 days, 21 lines with the fee.
    assertEquals("20", p.dayCountValue.getText());
    // 1.00 saved over 01-05/01 plus 1.50 over 06-20/01 is 2.50; -16.52 is the estimate and
    // 20,000.00 is 1,000 over 20 days.
    assertTrue(Gui.labels(p).containsAll(List.of("-16.52", "2.50", "20,000.00")));
    assertEquals(21, ((BaseTablePanel) p.contentComponent).getTable().getRowCount());
    // Both buttons stay disabled while the filter matches its defaults.
    assertFalse(p.refreshButton.isEnabled() || p.resetButton.isEnabled());

    Gui.onEdt(() -> p.startDateField.setText("11/01/2024"));
    assertTrue(p.refreshButton.isEnabled() && p.resetButton.isEnabled());
    Gui.onEdt(() -> p.refreshButton.doClick());
    assertEquals("10", p.dayCountValue.getText());
    // From 11/01 the estimate -5.0155 rounds to -5.02, and 10 days save 1.00 on 10,000.00.
    assertTrue(Gui.labels(p).containsAll(List.of("-5.02", "1.00", "10,000.00")));
    assertFalse(p.refreshButton.isEnabled());
    assertTrue(p.resetButton.isEnabled());
    Gui.onEdt(() -> p.resetButton.doClick());
    assertEquals("20", p.dayCountValue.getText());
    assertFalse(p.refreshButton.isEnabled() || p.resetButton.isEnabled());
  }

  @Test
  public void badFilterInputIsRefusedWithItsMessage() throws Exception {
    show(homeLoan());
    LoanInterestPanel p = main.interestPanel;
    // Each case has one bad field: start, end, end before start, effective date missing or before
    // the end, tolerance missing or not a number.
    String[][] cases = {
      {"abc", "", "17/12/2030", "0.005", "Invalid Start Date"},
      {"", "abc", "17/12/2030", "0.005", "Invalid End Date"},
      {"11/01/2024", "10/01/2024", "17/12/2030", "0.005", "Invalid End Date"},
      {"", "", "", "0.005", "Missing Effective Date"},
      {"", "20/01/2024", "19/01/2024", "0.005", "Invalid Effective Date"},
      {"", "", "17/12/2030", "", "Missing Tolerance"},
      {"", "", "17/12/2030", "x", "Invalid Tolerance"},
    };
    for (String[] c : cases) {
      Gui.onEdt(() -> {
        p.startDateField.setText(c[0]);
        p.endDateField.setText(c[1]);
        p.effectiveDateField.setText(c[2]);
        p.toleranceField.setText(c[3]);
      });
      // Pressed later because the refusal is modal; answerTitled finds it by title and closes it.
      Gui.press(p.refreshButton);
      assertNotNull(c[4], Gui.answerTitled(c[4], "OK"));
      // A zero start shows the refused filter was not applied.
      assertEquals(0, p.startMillis);
    }
    Gui.onEdt(() -> p.resetButton.doClick());
    assertFalse(p.refreshButton.isEnabled() || p.resetButton.isEnabled());
  }

  @Test
  public void interestCheckReportShowsTheSelectedLoan() throws Exception {
    show(homeLoan());
    // The menu text comes from the resource key, and the dialog's title carries the loan's name.
    Gui.press(Gui.menuItem(frame, AppContext.getString("LoanInterestCheck")));
    JDialog dlg = Gui.dialog("Interest Check - Home");
    LoanInterestPanel p = Gui.find(dlg, LoanInterestPanel.class);
    assertEquals(2, p.getRows().size());
    assertTrue(Gui.labels(p).containsAll(List.of("-20.00", "-16.52", "-3.48")));
    Gui.onEdt(() -> dlg.dispose());
  }

  @Test
  public void printPreviewShowsTheHeaderFieldsAndRows() throws Exception {
    LoanAccount loan = homeLoan();
    show(loan, offset(loan, 2000, 0.5));
    OffsetTotalsPanel p = main.offsetPanel;
    PrintColumn[] c = p.buildPrintColumns();
    // 16 places less tolerance and effective date, plus the three totals with their labels.
    assertEquals(18, c.length);
    assertEquals("Days in Year:", c[4].getText());
    // A value starts 10 after its label ends, and the next label starts right where that value
    // ends.
    assertEquals(c[0].getX() + c[0].getWidth() + 10, c[1].getX());
    assertEquals(c[1].getX() + c[1].getWidth(), c[2].getX());
    assertEquals("-16.52", c[7].getText());
    assertEquals(18, c[6].getY());
    assertEquals(36, c[12].getY());
    assertEquals(10, c[12].getX());
    assertEquals("-", c[13].getText());
    assertEquals(80, c[13].getWidth());
    assertEquals("20", c[17].getText());
    assertEquals(18, main.interestPanel.buildPrintColumns().length);
    assertEquals("-5.98", main.interestPanel.buildPrintColumns()[9].getText());
    // a column at y=100 with height 12 and startY 4 puts the totals at y=116
    PrintColumn[] t = new PrintColumn[8];
    t[0] = new PrintColumn("x", true, 20, 100, 60, 12, 2);
    // Lays out the totals after t[0]; the first label lands at 100 + 12 + 4.
    assertEquals(7, main.interestPanel.layoutCells(t, 1, 20, 4, 12));
    assertEquals(116, t[2].getY());
    assertEquals(20, t[2].getX());
    assertEquals(t[2].getX() + t[2].getWidth() + 10, t[3].getX());
    assertEquals(t[3].getX() + t[3].getWidth(), t[4].getX());

    // The button text comes from a resource key; the preview is found by its title.
    Gui.press(Gui.button(p, AppContext.getString("button.13")));
    PreviewDialog preview = (PreviewDialog) Gui.waitFor(() -> Gui.visibleWindow(PreviewDialog.class, "Offset Totals"));
    // the page holds the header's widest row, up to the allowable offset value
    assertTrue(preview.getBase().getReportPane().getReport().getPageDefinition().getWidth() >= c[11].getX() + c[11].getWidth());
    Gui.closePreview(preview);
  }

  @Test
  public void dailyInterestFollowsRateBalancePenaltyAndDaysInYear() throws Exception {
    LoanAccount loan = homeLoan();
    AccountSummaryTable t = new AccountSummaryTable(null, "lnn.9", loan);
    LoanInterestRate r = InterestRateUtils.findRate(loan, d("05/01/2024"));
    assertEquals(7.3, r.getRate(), 1e-9);
    assertEquals(3.65, InterestRateUtils.findRate(loan, d("06/01/2024")).getRate(), 1e-9);
    r.setPositiveBalRate(2.0);
    // A positive balance of 3,650 at 2.0 % over 365 days earns 0.20.
    assertEquals(0.20, t.dailyInterest(3650, r, 365), 1e-9);
    r.setPenaltyRate(14.6);
    r.setPenaltyRateStartAmount(6000);
    // 6,000 at 7.30 % and 4,000 at 14.60 %: (438 + 584) / 365
    assertEquals(-2.80, t.dailyInterest(-10000, r, 365), 1e-9);
    // 5,000 is under the 6,000 where the penalty starts, so all of it is at 7.30 %: 1.00.
    assertEquals(-1.00, t.dailyInterest(-5000, r, 365), 1e-9);
    r.setPenaltyRate(0);

    double[] days = {360, 365, 366, 365.25, 300};
    // Types 0 to 4 give 360, 365, 366, 365.25 and the given 300; the first day costs 730 over
    // them.
    for (int type = 0; type < 5; type++) {
      loan.setDaysInYear(new DaysInYear(type, 300));
      LedgerRow first = (LedgerRow) t.getRowsBetween(0, 0).get(0);
      assertEquals(days[type], first.getDaysInYear(), 0);
      assertEquals(-730 / days[type], first.getInterest(), 1e-9);
    }
    loan.setDaysInYear(new DaysInYear(2));
    // Type 2 gives 366 in 2024 but 365 on a 2023 date.
    assertEquals(365, ((LedgerRow) t.getRowsBetween(d("01/01/2023"), d("01/01/2023")).get(0)).getDaysInYear(), 0);

    // with one interest day the payment of 05/01 counts from 06/01
    loan.setDaysInYear(new DaysInYear(1));
    loan.setDefaultInterestDays(1);
    List rows = t.getRowsBetween(d("05/01/2024"), d("06/01/2024"));
    assertEquals(-2.00, ((LedgerRow) rows.get(0)).getInterest(), 1e-9);
    assertEquals(-0.50, ((LedgerRow) rows.get(1)).getInterest(), 1e-9);
  }

  @Test
  public void offsetSavingTakesTheAllowedPartUpToTheDebt() throws Exception {
    LoanAccount loan = homeLoan();
    offset(loan, 20000, 1.0);
    AccountSummaryTable t = new AccountSummaryTable(null, "lnn.12", loan);
    LedgerRow day = (LedgerRow) t.getRowsBetween(d("06/01/2024"), d("06/01/2024")).get(0);
    // 20,000 is fully allowed, but only 5,000 of debt is left on 06/01, so the saving stops there
    // and no interest is due.
    assertEquals(5000, day.getAllowableOffset(), 1e-9);
    assertEquals(0.0, day.getInterest(), 1e-9);
  }

  @Test
  public void rowsAreFlaggedBeyondTheToleranceAndOnABrokenOpeningBalance() throws Exception {
    LoanAccount loan = homeLoan();
    LoanStatement s1 = (LoanStatement) loan.getPeriodList().get(0);
    LoanStatement s2 = (LoanStatement) loan.getPeriodList().get(1);
    // A difference of 0.01 is not flagged at tolerance 0.01, but is at 0.009; 0.004 is not flagged
    // even at zero tolerance.
    assertFalse(new LoanInterestRow(s1, -10.01, -10.00, 0.01).isFlagged());
    assertTrue(new LoanInterestRow(s1, -10.01, -10.00, 0.009).isFlagged());
    assertFalse(new LoanInterestRow(s1, -10.004, -10.00, 0.0).isFlagged());
    assertFalse(new LoanInterestRow(s2, 0, 0, 0).isFlaggedFor(loan));
    // Changing the second statement's opening balance flags its row with no paid interest, but not
    // one with -1 paid, nor the first statement's row.
    s2.setOpeningBalance(-5000);
    assertTrue(new LoanInterestRow(s2, 0, 0, 0).isFlaggedFor(loan));
    assertFalse(new LoanInterestRow(s2, -1, 0, 0).isFlaggedFor(loan));
    assertFalse(new LoanInterestRow(s1, 0, 0, 0).isFlaggedFor(loan));
  }
}
