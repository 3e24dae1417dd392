/*
 * JUnit tests that drive a loan payout-plan screen through Swing. Each test builds a LoanAccount
 * with loan(), opens or constructs a LoanPlan, fills its fields by field name, and presses
 * Calculate on the event thread. It then reads back the message labels, the two description labels
 * under each table and the rows of the three result tables. The app is started once for the class
 * in start() and shared through the static fields, so every test depends on that startup. The
 * default time zone is switched in start() and reset in close(), so every date shown by the screen
 * is computed under Sydney time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lnn.data.account.LoanAccount;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** L8 payout plans: Plan > Payout plan, validatePlan's refusals and wording, the target binder, interest-only and zero rates, split instalments. */
public class PlanTest {
  /**
   * Set once in start() and shared by every test; only the menu test touches main, and it replaces
   * the panel's account list rather than starting a new app.
   */
  static BaseAppModel app;
  static LoanMainPanel main;

  @BeforeClass
  public static void start() throws Exception {
    // in daylight saving from October to April: a date reached from 01/01 ends in another offset
    TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
    // The app must be started before mainPanel reads the panel from its context.
    app = Gui.startLoans();
    main = LoanAppDelegate.mainPanel(app.context);
  }

  @AfterClass
  public static void close() throws Exception {
    Gui.closeAll();
    // Sets the default zone to LoanAccountTest.ZONE, so test classes run later in the same JVM
    // don't inherit Sydney time.
    TimeZone.setDefault(LoanAccountTest.ZONE);
  }

  @Test
  public void payoutPlanFromThePlanMenuShowsMessagesAndTheThreeTables() throws Exception {
    // A debt of 300,000, held as a negative opening balance, over 25 years from 01/01/2020. At the
    // 6% rate below, the original repayment shows as 1,932.90.
    LoanAccount loan = loan(-300000, "01/01/2020", 25);
    LoanAccountTest.rate(loan, "01/01/2020", 6);
    // The list is replaced and the loan selected on the EDT so that the menu item acts on this
    // loan; the window title ends in "Home", the name loan() sets.
    Gui.onEdt(() -> {
      main.getAccounts().clear();
      main.getAccounts().add(loan);
      main.refresh();
      main.accountList.setSelectedValue(loan, true);
    });
    Gui.press(Gui.menuItem(app, "Payout plan..."));
    LoanPlan plan = (LoanPlan) Gui.waitFor(() -> Gui.visibleWindow(LoanPlan.class, "Payout Plan - Home"));
    // The target of 20 years, the rate of 7 and the repayment of 2,500.00 feed tables 0, 1 and 2
    // in that order.
    LoanAccountTest.set(plan, "targetField", "20", "rateField", "7", "repaymentField", "2,500.00");
    Gui.onEdt(() -> Gui.button(plan, "Calculate").doClick());

    // Worked: 279,870.00 original interest minus 215,829.60 target interest is 64,040.40 saved,
    // and 2,149.29 minus 1,932.90 is the 216.39 rise.
    assertEquals("To pay off the loan over a term of 20 years you save 64,040.40 in total repayments.", message(plan, 0));
    assertEquals("Your monthly repayment rises by 216.39 to 2,149.29 for the remaining 20.00 years.", message(plan, 1));
    // Cells are joined by |, and the impact row leaves both date columns empty; its -5.00 is 20.00
    // minus 25.00.
    assertRows(plan, 0, "Original plan|25.00|25/12/2044|25.00|1,932.90|279,870.00",
        "Target plan|20.00|27/12/2039|20.00|2,149.29|215,829.60", "Total impact|-5.00|||216.39|-64,040.40");
    assertDescription(plan, 0, "Reducing the loan term by 5.00 years to 20.00 years",
        "will add 216.39 to each repayment and save you 64,040.40 in interest.", app.context.negativeColor());
    // 7% minus 6% is 1.00%, 2,120.34 minus 1,932.90 is 187.44, and 336,102.00 minus 279,870.00 is
    // 56,232.00.
    assertRows(plan, 1, "Original rate|6.00%|1,932.90|279,870.00", "Target rate|7.00%|2,120.34|336,102.00",
        "Total impact|1.00%|187.44|56,232.00");
    // Extra interest is drawn in positiveColor, while savings in the other tables are drawn in
    // negativeColor, so the colour follows the sign of the interest change.
    assertDescription(plan, 1, "Increasing the interest rate by 1.00% to 7.00%",
        "will add 187.44 to each repayment and cost you 56,232.00 extra in interest.", app.context.positiveColor());
    // 2,500.00 minus 1,932.90 is 567.10, 15.31 minus 25.00 is -9.69 years, and 159,287.67 minus
    // 279,870.00 is -120,582.33.
    assertRows(plan, 2, "Original plan|25.00|25/12/2044|25.00|1,932.90|279,870.00",
        "Target plan|15.31|20/04/2035|15.31|2,500.00|159,287.67", "Total impact|-9.69|||567.10|-120,582.33");
    assertDescription(plan, 2, "Increasing the repayment by 567.10 to 2,500.00",
        "will cut 9.69 years off the loan term and save you 120,582.33 in interest.", app.context.negativeColor());
    // the impact cell is drawn in the negative colour, and the cell drawn after it in the table's own
    JTable t = table(plan, 0);
    // An array lets the EDT lambda hand both colours back to the test thread.
    Color[] fg = new Color[2];
    Gui.onEdt(() -> {
      // Row 2, column 5 is the impact cell holding -64,040.40; row 0, column 5 holds the original
      // interest, a cell that keeps the table's own colour.
      fg[0] = t.prepareRenderer(t.getCellRenderer(2, 5), 2, 5).getForeground();
      fg[1] = t.prepareRenderer(t.getCellRenderer(0, 5), 0, 5).getForeground();
    });
    assertEquals(app.context.negativeColor(), fg[0]);
    assertEquals(t.getForeground(), fg[1]);
    // Disposed on the EDT, so a later menu open doesn't find this window still visible.
    Gui.onEdt(() -> plan.dispose());
  }

  @Test
  public void everyRefusalOfValidatePlanShowsOnThePlanScreen() throws Exception {
    // Each account below trips one refusal: the offset flag, a zero term, no rate entry, a start
    // date cleared to 0, or a term that has already run out.
    LoanAccount offset = loan(0, "01/01/2020", 0);
    offset.setOffsetAccountFlag(true);
    LoanAccount noTerm = loan(-1000, "01/01/2020", 0);
    LoanAccount noRate = loan(-1000, "01/01/2020", 25);
    LoanAccount noStart = loan(-1000, "01/01/2020", 25);
    InterestTest.statement(noStart, "01/01/2020", "31/01/2020", -1000);
    LoanAccountTest.rate(noStart, "01/01/2020", 5);
    // noStart has a statement and a rate, so of the faults listed above only the cleared start
    // date applies to it.
    noStart.setStartDateMs(0);
    // A 5-year term from 2000 with a statement in 2010, so no term is left at its balance date.
    LoanAccount ended = loan(-1000, "01/01/2000", 5);
    InterestTest.statement(ended, "01/01/2010", "31/01/2010", -1000);
    LoanAccountTest.rate(ended, "01/01/2000", 5);
    // balance date 31/12/2024: 1,826 days (5.00 years) into a 25-year term
    LoanAccount loan = loan(-300000, "01/01/2020", 25);
    // The statement ending 31/12/2024 fixes the balance date, which gives the lower bounds and
    // dates in the range messages below.
    InterestTest.statement(loan, "01/01/2020", "31/12/2024", -300000);
    LoanAccountTest.rate(loan, "01/01/2020", 6);

    // Each call builds a fresh LoanPlan; the arguments are the target mode index, the typed target
    // and the frequency index.
    assertEquals(text("null.account"), calculate((LoanAccount) null, 0, "0", 1));
    assertEquals(text("offset.account"), calculate(offset, 0, "0", 1));
    assertEquals(text("current.balance.zero"), calculate(loan(0, "01/01/2020", 25), 0, "10", 1));
    assertEquals(text("missing.loan.term"), calculate(noTerm, 0, "10", 1));
    assertEquals(text("missing.current.interest.rate", "01/01/2020"), calculate(noRate, 0, "10", 1));
    assertEquals(text("missing.start.date"), calculate(noStart, 0, "10", 1));
    assertEquals(text("zero.remaining.loan.term"), calculate(ended, 0, "10", 1));

    // A target equal to the 5.00 elapsed years is refused, and so is 100, which lies above 99.00.
    String term = text("invalid.target.loan.term", "5.00", "99.00");
    assertEquals(term, calculate(loan, 0, "5", 1));
    assertEquals(term, calculate(loan, 0, "100", 1));
    // A payoff date must fall between the balance date 31/12/2024 and the original payoff
    // 25/12/2044; 01/06/2024 lies before that range.
    assertEquals(text("invalid.target.payoff.date", "31/12/2024", "25/12/2044"), calculate(loan, 1, "01/06/2024", 1));
    // The cut runs from 0.00 up to 20.00, which is 25 years minus the 5.00 elapsed; 21 lies beyond
    // it.
    assertEquals(text("invalid.target.cut.years", "0.00", "20.00"), calculate(loan, 2, "21", 1));
    // A target equal to the current plan is refused in every mode: 25 years, the original end
    // date, or a cut of 0.
    assertEquals(text("target.is.loan.term", "25.00"), calculate(loan, 0, "25", 1));
    assertEquals(text("target.is.loan.term.payoff.date", "25/12/2044"), calculate(loan, 1, "25/12/2044", 1));
    assertEquals(text("target.is.loan.term.cut.years"), calculate(loan, 2, "0", 1));
    // Frequency index 0 is refused; the other tests use 1, which produces the monthly wording.
    assertEquals(text("invalid.frequency"), calculate(loan, 0, "20", 0));
  }

  @Test
  public void increaseAndDecreaseWording() throws Exception {
    LoanAccount loan = loan(-300000, "01/01/2020", 25);
    LoanAccountTest.rate(loan, "01/01/2020", 6);
    LoanPlan plan = plan(loan);
    // A 30-year term adds 67,644.00 interest and lowers the repayment by 134.25, from 1,932.90 to
    // 1,798.65.
    assertEquals("To pay off the loan over a term of 30 years you pay 67,644.00 more in total repayments.",
        calculate(plan, 0, "30", 1));
    assertEquals("Your monthly repayment falls by 134.25 to 1,798.65 for the remaining 30.00 years.", message(plan, 1));
    assertDescription(plan, 0, "Increasing the loan term by 5.00 years to 30.00 years",
        "will cut 134.25 off each repayment and cost you 67,644.00 extra in interest.", app.context.positiveColor());
    // The rate and repayment fields of a fresh screen hold the loan's current values, so those
    // tables report no change, in black.
    assertDescription(plan, 1, "The target rate is the same as the current rate.",
        "Repayments and interest stay as they are.", Color.black);
    assertDescription(plan, 2, "The repayment is the same as the current repayment.",
        "The loan term and interest stay as they are.", Color.black);

    // 27/12/2039 is the end of the 20-year target in the first test, and a cut of 5 years reaches
    // the same plan, so both report the same 64,040.40 saving.
    assertEquals("To pay off the loan by 27/12/2039 you save 64,040.40 in total repayments.", calculate(plan, 1, "27/12/2039", 1));
    assertEquals("To cut 5 years off the loan term you save 64,040.40 in total repayments.", calculate(plan, 2, "5", 1));
    // A negative cut switches the wording to "change the loan term" and gives the same result as
    // the 30-year target.
    assertEquals("To change the loan term by 5 years you pay 67,644.00 more in total repayments.", calculate(plan, 2, "-5", 1));
    LoanAccountTest.set(plan, "rateField", "5", "repaymentField", "1,800.00");
    calculate(plan, 2, "-5", 1);
    // At 5%, the repayment drops by 179.13 from 1,932.90; the repayment table reports 1,932.90
    // minus 1,800.00, which is 132.90.
    assertDescription(plan, 1, "Decreasing the interest rate by 1.00% to 5.00%",
        "will cut 179.13 off each repayment and save you 53,739.00 in interest.", app.context.negativeColor());
    assertEquals("Decreasing the repayment by 132.90 to 1,800.00", description(plan, 2)[0].getText());
  }

  @Test
  public void targetModesConvertTheTypedValueAndRefuseBadInput() throws Exception {
    LoanAccount loan = loan(-300000, "01/01/2020", 25);
    LoanAccountTest.rate(loan, "01/01/2020", 6);
    LoanPlan plan = plan(loan);
    // Index 0 is years, 1 a payoff date and 2 years cut, as the refusal test shows.
    JComboBox modes = (JComboBox) LoanAccountTest.get(plan, "targetCombo");
    // The field opens on the loan's 25.00-year term.
    assertEquals("25.00", LoanAccountTest.text(plan, "targetField"));
    LoanAccountTest.set(plan, "targetField", "20");
    String[] shown = new String[4];
    // Each read directly follows its mode switch, so it sees the value converted from the one
    // before.
    Gui.onEdt(() -> {
      modes.setSelectedIndex(1);
      shown[0] = LoanAccountTest.text(plan, "targetField");
      modes.setSelectedIndex(2);
      shown[1] = LoanAccountTest.text(plan, "targetField");
      modes.setSelectedIndex(0);
      shown[2] = LoanAccountTest.text(plan, "targetField");
      ((JTextField) LoanAccountTest.get(plan, "targetField")).setText("x");
      modes.setSelectedIndex(1);
      shown[3] = LoanAccountTest.text(plan, "targetField");
    });
    // 20 years converts to the Target plan end date 27/12/2039, 25 minus 20 gives a 5.00-year cut,
    // and back in years it is 20.00 again.
    assertEquals("27/12/2039", shown[0]);
    assertEquals("5.00", shown[1]);
    assertEquals("20.00", shown[2]);
    // A field holding "x" can't be converted, and becomes empty rather than holding a date.
    assertEquals("", shown[3]);

    // Zero years, a payoff on the start date and a cut of the full 25 years each produce their own
    // parse.error key; text that can't be parsed produces parse.error.format with the mode index.
    assertEquals(text("parse.error.1"), calculate(plan, 0, "0", 1));
    assertEquals(text("parse.error.2"), calculate(plan, 1, "01/01/2020", 1));
    assertEquals(text("parse.error.3"), calculate(plan, 2, "25", 1));
    assertEquals(text("parse.error.format.0"), calculate(plan, 0, "abc", 1));
    assertEquals(text("parse.error.format.1"), calculate(plan, 1, "1", 1));
    assertEquals(text("parse.error.format.2"), calculate(plan, 2, "", 1));
  }

  @Test
  public void interestOnlyYearsAndAZeroRateGiveTheirRepayments() throws Exception {
    LoanAccount loan = loan(-300000, "01/01/2020", 25);
    LoanAccountTest.rate(loan, "01/01/2020", 0);
    // Payment type 0 with 5 interest-only years, at a 0% rate.
    loan.setPaymentType(0);
    loan.setInterestOnlyYears(5);
    LoanPlan plan = plan(loan);
    LoanAccountTest.set(plan, "rateField", "6", "repaymentField", "2,500.00");
    calculate(plan, 0, "20", 1);
    // At 0% both repayment and interest are 0.00. At 6%, 300,000 × 0.06 / 12 is 1,500.00 a month,
    // and 1,500.00 × 300 months is 450,000.00.
    assertRows(plan, 1, "Original rate|0.00%|0.00|0.00", "Target rate|6.00%|1,500.00|450,000.00",
        "Total impact|6.00%|1,500.00|450,000.00");
    // With no interest, 300,000 over 300 months is 1,000.00, and 2,500.00 clears it in 120 months,
    // which is 10.00 years; the impact is 2,500.00 minus 1,000.00.
    assertRows(plan, 2, "Original plan|25.00|25/12/2044|25.00|1,000.00|0.00",
        "Target plan|10.00|29/12/2029|10.00|2,500.00|0.00", "Total impact|-15.00|||1,500.00|0.00");
  }

  @Test
  public void splitInstalmentsFortnightlyAndWeekly() throws Exception {
    LoanAccount loan = loan(-300000, "01/01/2020", 25);
    LoanAccountTest.rate(loan, "01/01/2020", 6);
    LoanPlan plan = plan(loan);
    LoanAccountTest.set(plan, "repaymentField", "2,500.00");
    // Index 1 gives fortnightly and index 2 weekly instalments, as the row labels show.
    JComboBox split = (JComboBox) LoanAccountTest.get(plan, "splitCombo");
    Gui.onEdt(() -> split.setSelectedIndex(1));
    calculate(plan, 0, "20", 1);
    // Half of 2,500.00 is 1,250.00 paid fortnightly. The impact compares against Target plan, not
    // the original: 13.47 minus 15.31 is -1.84 years, and 137,636.99 minus 159,287.67 is
    // -21,650.68.
    assertRows(plan, 2, "Target plan|15.31|20/04/2035|15.31|2,500.00|159,287.67",
        "Fortnightly Instalments|13.47|16/06/2033|13.47|1,250.00|137,636.99", "Total impact|-1.84||||-21,650.68");
    assertDescription(plan, 2, "Paying 1,250.00 Fortnightly (half the repayment)",
        "will cut 1.84 years off the loan term and save you 21,650.68 in interest.", app.context.negativeColor());
    Gui.onEdt(() -> split.setSelectedIndex(2));
    calculate(plan, 0, "20", 1);
    // A quarter of 2,500.00 is 625.00 weekly; 13.46 minus 15.31 is -1.85, and 137,458.90 minus
    // 159,287.67 is -21,828.77.
    assertRows(plan, 2, "Target plan|15.31|20/04/2035|15.31|2,500.00|159,287.67",
        "Weekly Instalments|13.46|14/06/2033|13.46|625.00|137,458.90", "Total impact|-1.85||||-21,828.77");
    assertEquals("Paying 625.00 every week (a quarter of the repayment)", description(plan, 2)[0].getText());
  }

  // ---------------------------------------------------------------- helpers

  private static LoanAccount loan(double opening, String start, double term) throws Exception {
    LoanAccount a = LoanAccountUtils.createLoanAccount(null);
    a.setName("Home");
    a.setOpeningBalance(opening);
    // The start date is parsed under the default zone set in start().
    a.setStartDateMs(LoanAccountTest.ms(start));
    a.setLoanTerm(term);
    // Payment type 1 is the default here; the interest-only test overrides it with 0.
    a.setPaymentType(1);
    return a;
  }

  /** The plan screen of loan, as Plan > Payout plan builds it. */
  private static LoanPlan plan(LoanAccount loan) throws Exception {
    // A one-element array carries the screen built on the EDT back out of the lambda.
    LoanPlan[] plan = new LoanPlan[1];
    Gui.onEdt(() -> plan[0] = new LoanPlan(app.context, app, loan));
    return plan[0];
  }

  private static String calculate(LoanAccount loan, int mode, String target, int frequency) throws Exception {
    return calculate(plan(loan), mode, target, frequency);
  }

  /** Chooses the target mode, types target, chooses the frequency entry and presses Calculate; the first message line. */
  private static String calculate(LoanPlan plan, int mode, String target, int frequency) throws Exception {
    // The mode is chosen before the text is typed, because switching modes converts the field and
    // would overwrite the typed target.
    Gui.onEdt(() -> {
      ((JComboBox) LoanAccountTest.get(plan, "targetCombo")).setSelectedIndex(mode);
      ((JTextField) LoanAccountTest.get(plan, "targetField")).setText(target);
      ((JComboBox) LoanAccountTest.get(plan, "frequencyCombo")).setSelectedIndex(frequency);
      Gui.button(plan, "Calculate").doClick();
    });
    return message(plan, 0);
  }

  private static String text(String key, String... args) {
    // Builds the expected text from the same "lnn.14" set with the same arguments, so the refusal
    // checks follow the screen's own wording.
    return AppContext.format("lnn.14", key, args);
  }

  private static String message(LoanPlan plan, int line) {
    return ((JLabel[]) LoanAccountTest.get(plan, "messages"))[line].getText();
  }

  /** The two description lines under the table of the editor index. */
  private static JLabel[] description(LoanPlan plan, int table) {
    return ((JLabel[][]) LoanAccountTest.get(plan, "descriptions"))[table];
  }

  private static void assertDescription(LoanPlan plan, int table, String line1, String line2, Color colour) {
    JLabel[] d = description(plan, table);
    assertEquals(line1, d[0].getText());
    assertEquals(line2, d[1].getText());
    // Only the second line's colour is checked.
    assertEquals(colour, d[1].getForeground());
  }

  private static JTable table(LoanPlan plan, int editor) {
    // Each of the three editors is a BaseTablePanel; index 0 is the term table, 1 the rate table
    // and 2 the repayment table.
    return ((BaseTablePanel) ((JComponent[]) LoanAccountTest.get(plan, "editors"))[editor]).getTable();
  }

  /** The rows of the table of the editor index, cells joined by |. */
  private static void assertRows(LoanPlan plan, int editor, String... rows) throws Exception {
    JTable t = table(plan, editor);
    StringBuilder all = new StringBuilder();
    Gui.onEdt(() -> {
      // Every row ends with a newline, so the expected rows are joined and given a trailing one.
      // Blank cells must come back as empty strings, since a null value would append as "null".
      for (int r = 0; r < t.getRowCount(); r++) {
        for (int c = 0; c < t.getColumnCount(); c++) all.append(c == 0 ? "" : "|").append(t.getValueAt(r, c));
        all.append('\n');
      }
    });
    assertEquals(String.join("\n", rows) + "\n", all.toString());
  }
}
