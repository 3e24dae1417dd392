/*
 * Drives the loan application through its menus and dialogs, with the Australia/Sydney zone set
 * before the app starts. It covers creating and linking loan and offset accounts, the message each
 * bad dialog field raises, statements, interest rates, transactions, copying rates and reopening
 * the saved data file. One app, its main panel and its data file are shared by every test, and
 * each test adds its own accounts. Dialog fields are read and set by reflection, Swing work is run
 * on the event thread through Gui.onEdt, and the modal messages the app raises are answered with
 * Gui.answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanBalanceTransaction;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** L2-L5 of HLnnM: loan and offset accounts, statements, interest rates and transactions, and their data file; in a zone with daylight saving. */
public class LoanAccountTest {
  /**
   * Read when the class loads, before open replaces the default zone, so that close can put the
   * original zone back.
   */
  static final TimeZone ZONE = TimeZone.getDefault();
  static File file;
  static BaseAppModel app;
  static LoanMainPanel main;

  @BeforeClass
  public static void open() throws Exception {
    // Must come before Gui.start so that the app and ms() parse every date in this zone.
    TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
    file = new File(Gui.newSettingsFolder(), "loans.xml");
    app = Gui.start(HLnnMMain::main, file);
    main = LoanAppDelegate.mainPanel(app.context);
  }

  @AfterClass
  public static void close() throws Exception {
    Gui.closeAll();
    TimeZone.setDefault(ZONE);
  }

  @Test
  public void loanAndOffsetAreCreatedLinkedAndUnlinkedThroughTheAccountMenu() throws Exception {
    menu("Account", "New...");
    JDialog d = Gui.dialog("New Loan Account");
    Gui.press(Gui.button(d, "OK"));
    // OK without a start date raises the missing-date message; the same dialog is then filled and
    // confirmed again.
    Gui.answer(AppContext.format("lnn.1", "dlg.missing.start.date", new String[] {"Start Date"}), "OK");
    set(d, "nameField", "Home", "startDateField", "01/07/2020", "openingBalanceField", "-1,000.00");
    Gui.press(Gui.button(d, "OK"));
    // Gui.waitFor is given a supplier that returns null until the condition holds, and the test
    // uses the value it returns.
    LoanAccount loan = (LoanAccount) Gui.waitFor(() -> main.getSelectedLoan());
    assertEquals("Home", loan.getName());
    assertEquals(-1000.0, loan.getOpeningBalance(), 0);

    menu("Account", "New...");
    d = Gui.dialog("New Loan Account");
    pick(d, "accountTypeCombo", "Offset");
    pick(d, "offsetMasterCombo", loan);
    set(d, "nameField", "Saver", "startDateField", "01/07/2020", "offsetPercentField", "50");
    Gui.press(Gui.button(d, "OK"));
    // Waits until the selection moves off the loan, which happens once the new offset account is
    // added.
    LoanAccount saver = (LoanAccount) Gui.waitFor(() -> main.getSelectedLoan() == loan ? null : main.getSelectedLoan());
    assertTrue(saver.isOffsetAccount());
    assertSame(loan, saver.getOffsetMasterAccount());
    assertSame(saver, loan.getOffsetAccount());
    // The 50 typed into the field is stored as the fraction 0.5, and the edit dialog shows it
    // again as "50.00%".
    assertEquals(0.5, saver.getOffsetPercentAllowed(), 1e-9);

    // the loan's edit dialog shows the link; choosing none clears both sides
    Gui.onEdt(() -> main.accountList.setSelectedValue(loan, false));
    menu("Account", "Edit...");
    d = Gui.dialog("Edit Loan Account");
    assertSame(saver, ((JComboBox) get(d, "offsetAccountCombo")).getSelectedItem());
    assertEquals("50.00%", text(d, "offsetPercentField"));
    pick(d, "offsetAccountCombo", ((JComboBox) get(d, "offsetAccountCombo")).getItemAt(0));
    Gui.press(Gui.button(d, "OK"));
    Gui.waitFor(() -> loan.getOffsetAccount() == null ? loan : null);
    assertNull(saver.getOffsetMasterAccount());
  }

  @Test
  public void accountDialogRefusesEachBadFieldInItsTurn() throws Exception {
    LoanAccountDialog d = new LoanAccountDialog(app.context, app, "", 0, new ArrayList());
    // The chosen option is one whose day value comes from daysInYearValueField, as the built
    // account's 365.26 shows.
    pick(d, "daysInYearCombo", AppContext.getString("lnn.1", "days.option.4"));
    set(d, "nameField", "L", "startDateField", "01/07/2020", "loanTermField", "25", "openingBalanceField", "-1000",
        "daysInYearValueField", "365.256", "interestOnlyYearsField", "5");
    // The fields start valid and each row breaks one field alone. The loan term of 25 makes 25
    // interest-only years out of range, while 5 is accepted.
    refuses(d, "lnn.1", new String[][] {
      {"nameField", "", "dlg.missing.name"}, {"startDateField", "31/02/2020", "dlg.invalid.start.date"},
      {"loanTermField", "0.00005", "dlg.negative.loan.term"}, {"loanTermField", "x", "dlg.invalid.loan.term"},
      {"openingBalanceField", "", "dlg.missing.open.bal"}, {"openingBalanceField", "50", "dlg.positive.open.bal"},
      {"openingBalanceField", "x", "dlg.invalid.open.bal"}, {"daysInYearValueField", "", "dlg.missing.day.value"},
      {"daysInYearValueField", "-1", "dlg.invalid.day.value"}, {"interestOnlyYearsField", "-1", "dlg.invalid.int.only.years.value"},
      {"interestOnlyYearsField", "25", "dlg.invalid.range.int.only.years.value"},
      {"interestDaysField", "", "dlg.missing.interest.days"}, {"interestDaysField", "-1", "dlg.invalid.interest.days"},
      {"offsetPercentField", "150.00%", "dlg.invalid.discount"}});
    LoanAccount built = d.buildAccount();
    assertEquals(5.0, built.getInterestOnlyYears(), 0);
    // The 365.256 typed into the field is kept rounded to two places.
    assertEquals(365.26, built.getDaysInYear().getDayValue(), 1e-9);
    // the day value is saved as the check reads it, not as 0
    set(d, "daysInYearValueField", "366 days");
    assertEquals(366.0, d.buildAccount().getDaysInYear().getDayValue(), 1e-9);

    // a loan's start may not follow its first statement, nor may penalty rates meet an offset link
    LoanAccount loan = account("Penalty", false), saver = account("Saver", true);
    // The statement starts on 01/08/2020, so moving the account start to 02/08/2020 puts it after
    // that statement.
    statement(loan, "01/08/2020", "31/08/2020");
    LoanInterestRate penalty = rate(loan, "01/08/2020", 5);
    penalty.setPenaltyRate(9.0);
    // A penalty rate together with its start amount gives the loan penalty rates, so an offset
    // link must be refused from either side.
    penalty.setPenaltyRateStartAmount(100.0);
    List accounts = Arrays.asList(loan, saver);
    LoanAccountDialog edit = new LoanAccountDialog(app.context, app, "", 1, accounts);
    edit.loadFromAccount(loan);
    refuses(edit, "lnn.1", new String[][] {{"startDateField", "02/08/2020", "dlg.greater.start.period.date"}});
    pick(edit, "offsetAccountCombo", saver);
    assertFalse(validate(edit, part("lnn.1", "dlg.penalty.master.select.offset")));
    edit = new LoanAccountDialog(app.context, app, "", 1, accounts);
    edit.loadFromAccount(saver);
    pick(edit, "offsetMasterCombo", loan);
    assertFalse(validate(edit, part("lnn.1", "dlg.penalty.offset.select.master")));
  }

  @Test
  public void offsetChoicesExcludeTheAccountAndRelinkingClearsStaleLinks() throws Exception {
    LoanAccount l1 = account("L1", false), l2 = account("L2", false), o1 = account("O1", true), o2 = account("O2", true);
    List accounts = Arrays.asList(l1, l2, o1, o2);
    // For these four accounts, each choice list holds only the other account of the same kind as
    // the given one: l1 gives [l2] and o1 gives [o2].
    assertEquals(Arrays.asList(l2), OffsetAccountLists.getMasterChoices(accounts, l1));
    assertEquals(Arrays.asList(o2), OffsetAccountLists.getOffsetChoices(accounts, o1));
    l1.setOffsetAccount(o1);
    o1.setOffsetMasterAccount(l1);
    l2.setOffsetAccount(o2);
    o2.setOffsetMasterAccount(l2);
    LoanAccountDialog d = new LoanAccountDialog(app.context, app, "", 1, accounts);
    Gui.onEdt(() -> d.loadFromAccount(o1));
    // Moving o1 from l1 to l2 means saving must clear l1's offset link and o2's master link, which
    // both pointed the old way.
    pick(d, "offsetMasterCombo", l2);
    Gui.onEdt(() -> d.saveToAccount(o1));
    assertSame(o1, l2.getOffsetAccount());
    assertSame(l2, o1.getOffsetMasterAccount());
    assertNull(l1.getOffsetAccount());
    assertNull(o2.getOffsetMasterAccount());
  }

  @Test
  public void accountPromptsAndEmptyLinkWarningsShow() throws Exception {
    final LoanAccountDialog d = new LoanAccountDialog(app.context, app, "", 0, new ArrayList());
    // The dialog is shown through invokeLater, so the test thread carries on while it is up and
    // can answer its messages.
    SwingUtilities.invokeLater(() -> d.show());
    Gui.waitFor(() -> d.isShowing() ? d : null);
    // An interest-days value of 0 raises the intra-day balances message, while 3 raises a Yes/No
    // prompt with 3 filled into its text.
    leave(d, "interestDaysField", "0");
    Gui.answer(part("lnn.1", "dlg.intra.day.balances"), "OK");
    leave(d, "interestDaysField", "3");
    Gui.answer(AppContext.format("lnn.1", "dlg.interest.days.prior.prompt.intro.txt", new String[] {"3"}), "Yes");
    Gui.press((JCheckBox) get(d, "autoCorrectCheck"));
    Gui.answer(part("lnn.1", "dlg.auto.correct.bal.option"), "OK");
    Gui.press((JCheckBox) get(d, "positiveBalanceCheck"));
    Gui.answer(part("lnn.1", "dlg.pos.bal.option"), "OK");
    // With an empty account list, opening either link combo warns that there is nothing to link.
    pressArrow(d, "offsetAccountCombo");
    Gui.answer(part("lnn.1", "dlg.offset.link.no.offset"), "OK");
    pick(d, "accountTypeCombo", "Offset");
    pressArrow(d, "offsetMasterCombo");
    Gui.answer(part("lnn.1", "dlg.offset.link.no.loans"), "OK");
    Gui.press(Gui.button(d, "Cancel"));
  }

  @Test
  public void statementsRatesAndTransactionsAreEnteredSavedAndReopened() throws Exception {
    final LoanAccount loan = loan("Home");
    // L3: a first statement to 04/04/2021 (25 hours), then one that follows it, its year filled from the end date as typed
    menu("Statement", "Add...");
    JDialog d = Gui.dialog("New Loan Statement");
    set(d, "startDateField", "01/07/2020", "endDateField", "04/04/2021", "yearField", "2021", "openingBalanceField", "-1,000.00");
    Gui.press(Gui.button(d, "OK"));
    Gui.waitFor(() -> loan.getNumOfStatements() == 1 ? loan : null);
    menu("Statement", "Add...");
    d = Gui.dialog("New Loan Statement");
    // The new statement starts on the day after the first one ends; 251 checks this is midnight of
    // 05/04/2021 even though 04/04/2021 lasts 25 hours.
    assertEquals("05/04/2021", text(d, "startDateField"));
    assertEquals(ms("05/04/2021"), ((DateProvider) d).getDateFor(get(d, "startDateField")).getTime());
    assertEquals("-1,000.00", text(d, "openingBalanceField"));
    assertFalse(((JTextComponent) get(d, "openingBalanceField")).isEditable());
    // The year stays empty until an end date is typed.
    assertEquals("", text(d, "yearField"));
    final JTextComponent end = (JTextComponent) get(d, "endDateField");
    // Types one character at a time through replaceSelection, so the dialog sees each edit, and
    // the year appears only from the end date as typed.
    for (final char c : "31/01/2022".toCharArray()) Gui.onEdt(() -> end.replaceSelection(String.valueOf(c)));
    assertEquals("2022", text(d, "yearField"));
    set(d, "startDateField", "15/07/2020");
    Gui.press(Gui.button(d, "OK"));
    Gui.answer(part("lnn.3", "dlg.duplicate.date.range"), "OK");
    set(d, "startDateField", "05/04/2021");
    Gui.press(Gui.button(d, "OK"));
    Gui.waitFor(() -> loan.getNumOfStatements() == 2 ? loan : null);
    final LoanStatement s1 = (LoanStatement) loan.getPeriodList().get(0), s2 = (LoanStatement) loan.getLastPeriod();

    // L4: a rate from the picker's default date (net = gross - discount), moved into the second statement by an edit
    menu("Interest", "Add...");
    final JDialog rd = Gui.dialog("New Interest Rate");
    assertEquals(loan.getStartDateMs(), ((DateProvider) rd).getDateFor(get(rd, "dateField")).getTime());
    set(rd, "dateField", "04/04/2021", "discountField", "0.7", "positiveBalRateField", "0");
    leave(rd, "grossRateField", "6.5");
    Gui.waitFor(() -> "5.80".equals(text(rd, "rateField")) ? rd : null);
    Gui.press(Gui.button(rd, "OK"));
    final LoanInterestRate rate = (LoanInterestRate) Gui.waitFor(() -> LoanAccountUtils.latestInterestRate(loan));
    assertEquals(5.8, rate.getRate(), 1e-9);
    // The rate is dated 04/04/2021, the last day of the first statement, so its interest
    // transaction belongs to s1.
    assertTrue(s1.getEventList().contains(rate.getInterestTransaction()));
    Gui.onEdt(() -> main.rateList.setSelectedIndex(0));
    menu("Interest", "Edit...");
    d = Gui.dialog("Edit Interest Rate");
    assertEquals(ms("05/04/2021"), ((DateProvider) d).getDateFor(get(d, "dateField")).getTime());
    set(d, "dateField", "05/04/2021");
    Gui.press(Gui.button(d, "OK"));
    // Redating the rate to 05/04/2021 moves it and its interest transaction from s1 into s2.
    Gui.waitFor(() -> rate.getPeriod() == s2 ? rate : null);
    assertFalse(s1.getEventList().contains(rate.getInterestTransaction()));

    // L5: two payments on one day, the second after the first; the register edits the first, not rate or balance rows
    LoanTransaction t1 = pay(s1, "200"), t2 = pay(s1, "300");
    // Both payments fall on 10/07/2020, and the second is ordered immediately after the first.
    assertEquals(1, t2.getSortOrder() - t1.getSortOrder());
    // The second statement opens at -1000 + 200 + 300 = -500.
    assertEquals(-500.0, s2.getOpeningBalance(), 1e-9);
    doubleClick(rate.getInterestTransaction());
    doubleClick(LoanBalanceTransaction.class);
    // An empty task on the event thread lets the queued double-clicks finish before the test
    // checks that no edit dialog opened.
    Gui.onEdt(() -> {});
    assertNull(Gui.visibleWindow(JDialog.class, "Edit Loan Transaction"));
    doubleClick(t1);
    d = Gui.dialog("Edit Loan Transaction");
    set(d, "amountField", "250");
    Gui.press(Gui.button(d, "OK"));
    // Changing the first payment to 250 gives -1000 + 250 + 300 = -450.
    Gui.waitFor(() -> s2.getOpeningBalance() == -450.0 ? s2 : null);

    // the data file keeps and reopens it all
    menu("File", "Save");
    Gui.onEdt(() -> {});
    // Starts a second instance on the same file; its window is found as the showing
    // LoanAppDelegate that is not app.
    Gui.startMain(HLnnMMain::main, file);
    BaseAppModel reopened = (BaseAppModel) Gui.waitFor(() -> {
      for (Window w : Window.getWindows()) if (w != app && w.isShowing() && w instanceof LoanAppDelegate) return w;
      return null;
    });
    LoanAccount back = null;
    for (Object a : ((LoanAppDelegate.LoanAccountModel) reopened.context.get("PROP_90_LNACCL_DMC_NM")).getAccounts()) {
      if ("Home".equals(((LoanAccount) a).getName())) back = (LoanAccount) a;
    }
    LoanStatement b1 = (LoanStatement) back.getPeriodList().get(0), b2 = (LoanStatement) back.getLastPeriod();
    // The reopened first statement closes at -450, the same amount the second statement opened at
    // before saving.
    assertEquals(-450.0, b1.getClosingBalance(), 1e-9);
    assertEquals(2022, b2.getYear());
    LoanInterestRate r = (LoanInterestRate) back.getInterestRateList().get(0);
    assertEquals(5.8, r.getRate(), 1e-9);
    assertTrue(b2.getEventList().contains(r.getInterestTransaction()));
    assertEquals(1, ((LoanTransaction) b1.getEventList().get(1)).getSortOrder());
    // Disposed so that the second window does not outlive this test.
    reopened.dispose();
  }

  @Test
  public void ratesCopyFromAnotherLoanReportingDuplicatesOrRefusingNone() throws Exception {
    final LoanAccount from = loan("From"), empty = loan("Empty"), to = loan("To");
    // The source has rates on 01/07/2020 and 01/08/2020, and the target already has its own rate
    // on 01/08/2020.
    rate(from, "01/07/2020", 5.0);
    rate(from, "01/08/2020", 6.0);
    rate(to, "01/08/2020", 7.0);
    // Answering No keeps the target's own 01/08/2020 rate and adds only the 01/07/2020 one,
    // reporting the skip: 1 + 1 = 2 rates.
    copy(from, "No");
    Gui.answer(part("lnn.20", "copy.skipped"), "OK");
    assertEquals(2, to.getInterestRateList().size());
    // Answering Yes replaces the clashing rate, so the latest rate becomes 6.0 and the count stays
    // at 2.
    copy(from, "Yes");
    Gui.waitFor(() -> LoanAccountUtils.latestInterestRate(to).getRate() == 6.0 ? to : null);
    assertEquals(2, to.getInterestRateList().size());
    copy(empty, "Yes");
    Gui.answer(AppContext.format("lnn.20", "copy.no.rates", new String[] {"Empty"}), "OK");
    assertEquals(2, to.getInterestRateList().size());
  }

  @Test
  public void statementAndRateDialogsRefuseEachBadFieldInItsTurn() throws Exception {
    LoanAccount loan = account("L", false);
    LoanStatement s = statement(loan, "01/07/2020", "31/07/2020");
    s.addEvent(new LoanTransaction(ms("10/07/2020"), "pay", 10, null));
    // The dialog gets s's transaction date range, so its start cannot pass the 10/07/2020 payment
    // and its end cannot come before it.
    LoanStatementDialog sd = new LoanStatementDialog(app.context, app, "", s.getTransactionDateRange(), loan, 1);
    sd.loadStatement(s);
    // Added after loading, so an end date of 01/08/2020 overlaps this statement and is refused as
    // a duplicate range.
    statement(loan, "01/08/2020", "31/08/2020");
    refuses(sd, "lnn.3", new String[][] {
      {"startDateField", "", "dlg.missing.start.date"}, {"startDateField", "1/13/2020", "dlg.invalid.start.date"},
      {"startDateField", "30/06/2020", "dlg.greater.start.account.date"}, {"endDateField", "", "dlg.missing.end.date"},
      {"endDateField", "x", "dlg.invalid.end.date"}, {"endDateField", "30/06/2020", "dlg.greater.end.date"},
      {"startDateField", "11/07/2020", "dlg.greater.start.tran.date"}, {"endDateField", "09/07/2020", "dlg.greater.end.tran.date"},
      {"endDateField", "01/08/2020", "dlg.duplicate.date.range"}, {"yearField", "", "dlg.missing.year"},
      {"yearField", "20x", "dlg.invalid.year"}, {"openingBalanceField", "", "dlg.missing.open.bal"},
      {"openingBalanceField", "x", "dlg.invalid.open.bal"}});

    rate(loan, "01/07/2020", 5.0);
    // While the loan has an offset account, any penalty rate is refused; once the link is removed,
    // a penalty rate and a penalty balance must be given together.
    loan.setOffsetAccount(account("O", true));
    LoanInterestRateDialog rd = new LoanInterestRateDialog(app.context, app, "", loan, 0);
    set(rd, "dateField", "02/07/2020", "grossRateField", "6", "positiveBalRateField", "0");
    refuses(rd, "lnn.7", new String[][] {
      {"dateField", "", "dlg.missing.date"}, {"dateField", "01/07/2020", "dlg.duplicate.date"}, {"dateField", "x", "dlg.invalid.date"},
      {"grossRateField", "", "dlg.missing.gross.rate"}, {"grossRateField", "x", "dlg.invalid.gross.rate"},
      {"discountField", "x", "dlg.invalid.discount"}, {"positiveBalRateField", "", "dlg.missing.pos.bal.rate"},
      {"positiveBalRateField", "x", "dlg.invalid.pos.bal.rate"}, {"penaltyRateField", "x", "dlg.invalid.penalty.rate"},
      {"penaltyBalanceField", "-5", "dlg.invalid.penalty.balance"}, {"penaltyRateField", "9", "dlg.penalty.with.offset"}});
    loan.setOffsetAccount(null);
    refuses(rd, "lnn.7", new String[][] {
      {"penaltyRateField", "9", "dlg.missing.penalty.balance"}, {"penaltyBalanceField", "100", "dlg.missing.penalty.rate"}});
    set(rd, "penaltyRateField", "9", "penaltyBalanceField", "100");
    assertTrue(rd.buildRate().penaltyRatesApply());
  }

  @Test
  public void openingBalancesRatePeriodsAndSortOrdersFollowTheirRules() throws Exception {
    LoanAccount loan = account("L", false);
    // a statement after a gap keeps its own opening balance
    LoanStatement s1 = statement(loan, "01/07/2020", "31/08/2020"), s2 = statement(loan, "03/09/2020", "30/09/2020");
    // The gap between 31/08/2020 and 03/09/2020 means correcting the opening balances leaves s2's
    // own -7 in place.
    s2.setOpeningBalance(-7);
    LoanAccountUtils.correctPeriodOpeningBalances(loan);
    assertEquals(-7.0, s2.getOpeningBalance(), 0);

    LoanInterestRate a = rate(loan, "05/07/2020", 5.0), b = rate(loan, "05/07/2020", 6.0);
    // Of two rates on the same date, the one added last counts as the latest.
    assertSame(b, LoanAccountUtils.latestInterestRate(loan));
    // 01/09/2020 falls in the gap between the statements, so reassigning leaves the rate with no
    // period and removes its transaction from s1.
    a.setDateMs(ms("01/09/2020"));
    LoanAccountUtils.reassignRatePeriods(loan.getInterestRateList().getList(), loan.getPeriodList());
    assertNull(a.getPeriod());
    assertFalse(s1.getEventList().contains(a.getInterestTransaction()));

    LoanTransaction prev = new LoanTransaction(1000, "a", 1, null), next = new LoanTransaction(1000, "b", 1, null);
    prev.setSortOrder(12);
    // With equal dates, next ends at 12, the same as prev's order.
    TransactionUtils.adjustSortOrder(next, prev);
    assertEquals(12, next.getSortOrder());
    // Once the dates differ, next keeps its 12 even though prev's order is now 5.
    prev.setDate(2000);
    prev.setSortOrder(5);
    TransactionUtils.adjustSortOrder(next, prev);
    assertEquals(12, next.getSortOrder());
  }

  // ---------------------------------------------------------------- helpers

  static long ms(String date) throws Exception {
    // Milliseconds of a day/month/year date as the app's own parser reads it.
    return AppContext.parseDate(date).getTime();
  }

  /** A default loan (or offset account) starting 01/07/2020. */
  static LoanAccount account(String name, boolean offset) throws Exception {
    // Built by the app's own factory, so the account has the app's defaults before name, start and
    // kind are set.
    LoanAccount a = LoanAccountUtils.createLoanAccount(app.context);
    a.setName(name);
    a.setStartDateMs(ms("01/07/2020"));
    a.setOffsetAccountFlag(offset);
    return a;
  }

  /** A loan owing 1000, added to the accounts pane and selected. */
  static LoanAccount loan(String name) throws Exception {
    final LoanAccount loan = account(name, false);
    loan.setOpeningBalance(-1000);
    // The list change, refresh and selection run together on the event thread, so later menu
    // actions work on this loan.
    Gui.onEdt(() -> {
      main.getAccounts().add(loan);
      main.refresh();
      main.accountList.setSelectedValue(loan, false);
    });
    return loan;
  }

  static LoanStatement statement(LoanAccount loan, String start, String end) throws Exception {
    LoanStatement s = new LoanStatement();
    s.setStartDateMs(ms(start));
    s.setEndDateMs(ms(end));
    loan.addPeriod(s);
    return s;
  }

  static LoanInterestRate rate(LoanAccount loan, String date, double gross) throws Exception {
    LoanInterestRate r = new LoanInterestRate();
    r.setDateMs(ms(date));
    r.setGrossRate(gross);
    loan.addInterestRate(r);
    // Reassigning after each addition attaches the rate to the statement that contains its date,
    // or to none.
    LoanAccountUtils.reassignRatePeriods(loan.getInterestRateList().getList(), loan.getPeriodList());
    return r;
  }

  /** Presses item of the named menu of the menu bar. */
  static void menu(String menu, String item) {
    // Every item whose menu text and item text both match is pressed, not just the first one
    // found.
    for (JMenu m : Gui.findAll(app.getJMenuBar(), JMenu.class)) {
      for (Component c : m.getMenuComponents()) {
        if (menu.equals(m.getText()) && c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) Gui.press((JMenuItem) c);
      }
    }
  }

  /** A private field of a dialog (its fields as the user sees them). */
  static Object get(Object o, String name) {
    try {
      // getDeclaredField finds only fields declared by the object's own class; any lookup failure
      // becomes an AssertionError.
      java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static String text(Object o, String name) {
    return ((JTextComponent) get(o, name)).getText();
  }

  /** Sets text fields of o: name, text, name, text... */
  static void set(final Object o, final String... pairs) throws Exception {
    Gui.onEdt(() -> {
      // Pairs must be even in number, because an odd count reads past the end of the array.
      for (int i = 0; i < pairs.length; i += 2) ((JTextComponent) get(o, pairs[i])).setText(pairs[i + 1]);
    });
  }

  static void pick(final Object o, final String combo, final Object item) throws Exception {
    Gui.onEdt(() -> ((JComboBox) get(o, combo)).setSelectedItem(item));
  }

  /** Types text into a field and leaves it. */
  static void leave(Object o, String name, String text) throws Exception {
    final JTextComponent f = (JTextComponent) get(o, name);
    set(o, name, text);
    // Calls each focusLost listener directly, without moving real focus, and later on the event
    // thread, so a dialog it opens does not block the test thread.
    SwingUtilities.invokeLater(() -> {
      for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
    });
  }

  private static void pressArrow(Object o, String combo) {
    // Component 0 of the combo is taken as its arrow button, which gets a single left press at
    // (2,2).
    final Component arrow = ((JComboBox) get(o, combo)).getComponent(0);
    SwingUtilities.invokeLater(() -> arrow.dispatchEvent(
        new MouseEvent(arrow, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
  }

  /** Transaction > Add: a payment of amount on 10/07/2020 to the statement s. */
  private static LoanTransaction pay(final LoanStatement s, String amount) throws Exception {
    Gui.onEdt(() -> main.statementList.setSelectedValue(s, false));
    // The event count is taken before Add, so the wait ends only once a new event has arrived.
    final int before = s.getNumOfEvents();
    menu("Transaction", "Add...");
    JDialog d = Gui.dialog("Add Loan Transaction");
    set(d, "dateField", "10/07/2020", "descField", "pay", "amountField", amount);
    Gui.onEdt(() -> ((JComboBox) get(d, "categoryCombo")).setSelectedIndex(1));
    Gui.press(Gui.button(d, "OK"));
    Gui.waitFor(() -> s.getNumOfEvents() > before ? s : null);
    for (Object t : s.getEventList()) {
      // The payment is found by amount, so if amounts were equal the first match would be
      // returned.
      if (((LoanTransaction) t).getAmount() == Double.parseDouble(amount)) return (LoanTransaction) t;
    }
    throw new AssertionError(amount);
  }

  /** A double click in the offset totals register on the row of t (or of a transaction of the class t). */
  private static void doubleClick(Object t) throws Exception {
    BaseTablePanel panel = (BaseTablePanel) main.offsetPanel.contentComponent;
    final JTable table = panel.getTable();
    // Rows are scanned in model order and converted to view indexes for selection. When several
    // rows match, the last selection wins, because setRowSelectionInterval replaces the previous
    // one.
    for (int i = 0; i < panel.getTableModel().getRows().size(); i++) {
      final int row = table.convertRowIndexToView(i);
      Object o = ((LedgerRow) panel.getTableModel().getRows().elementAt(i)).getTransaction();
      // A Class argument matches by the exact runtime class of a row's transaction, and a
      // transaction argument matches by identity.
      if (o != null && (o == t || o.getClass() == t)) Gui.onEdt(() -> table.setRowSelectionInterval(row, row));
    }
    // A left double-click on the table, queued so that any dialog it opens does not block the test
    // thread.
    SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0,
        InputEvent.BUTTON1_DOWN_MASK, 5, 5, 2, false, MouseEvent.BUTTON1)));
  }

  /** Interest > Copy into the selected loan from the loan from, answering the replace question. */
  private static void copy(LoanAccount from, String answer) throws Exception {
    menu("Interest", "Copy from another loan...");
    JDialog ask = Gui.dialog(AppContext.getString("lnn.20", "copy.title"));
    Gui.onEdt(() -> Gui.find(ask, JComboBox.class).setSelectedItem(from));
    Gui.press(Gui.button(ask, "OK"));
    // The first dialog must close before the second, with the same title, is looked up for the
    // answer.
    Gui.waitFor(() -> ask.isShowing() ? null : ask);
    Gui.press(Gui.button(Gui.dialog(AppContext.getString("lnn.20", "copy.title")), answer));
  }

  /** The longest fixed part of a message text (the parts between its {n} arguments). */
  static String part(String bundle, String key) {
    String best = "";
    // Splits on single-digit placeholders and keeps the longest piece: for example, "A {0} is
    // missing" gives "A " and " is missing", and " is missing" is used.
    for (String s : AppContext.getString(bundle, key).split("\\{\\d\\}")) {
      if (s.length() > best.length()) best = s;
    }
    return best;
  }

  /** Each check {field, bad text, message key} alone is refused with its message; the field then gets its text back. */
  private static void refuses(BaseDialog d, String bundle, String[][] checks) throws Exception {
    for (String[] c : checks) {
      // The current, valid text is kept so that the field can be restored before the next check.
      String good = text(d, c[0]);
      set(d, c[0], c[1]);
      assertFalse(c[2], validate(d, part(bundle, c[2])));
      set(d, c[0], good);
    }
    // With every field restored, the whole dialog must pass without any message.
    assertTrue(validate(d, null));
  }

  /** Runs the dialog's check as its OK button does, answering the message it must show (null: none). */
  static boolean validate(final BaseDialog d, String message) throws Exception {
    // r[0] holds the result and r[1] marks it ready; an array lets the lambda write both.
    final boolean[] r = new boolean[2];
    // Queued on the event thread so that a modal message raised by validateInput does not block
    // this thread, which answers it.
    SwingUtilities.invokeLater(() -> {
      r[0] = d.validateInput();
      r[1] = true;
    });
    if (message != null) Gui.answer(message, "OK");
    Gui.waitFor(() -> r[1] ? d : null);
    return r[0];
  }
}
