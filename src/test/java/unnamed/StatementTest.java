/*
 * Drives the statement commands of a single running bank program: add, edit by double-click,
 * split, merge and delete. The class starts that program once and shares its frame, context and
 * statement table across all tests. Each test builds a fresh account with st and account, then
 * selects rows and posts a command with run. It answers the resulting dialogs or messages through
 * Gui and then checks the account's statement list. Because run posts commands with invokeLater,
 * results that appear later are polled with Gui.waitFor instead of being asserted straight away.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import bank.account.Account;
import bank.account.Statement;
import bank.account.Transaction;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** B5: statements of the current account, through the statement toolbar of the running bank program. */
public class StatementTest {

  private static BaseAppModel frame;
  private static AppContext context;
  private static StatementTable table;

  @BeforeClass
  public static void start() throws Exception {
    frame = Gui.startBank();
    context = frame.context;
    table = Gui.find(frame, StatementTable.class);
  }

  @AfterClass
  public static void close() throws Exception {
    Gui.closeAll();
  }

  /**
   * Turns a dd/MM/yyyy text into the normalized millisecond value that statements and transactions
   * store, so dates built here compare equal to the ones the dialogs write.
   */
  static long d(String date) throws Exception {
    return DateUtil.normalizeDate(AppContext.parseDate(date).getTime());
  }

  /**
   * The transactions come in triples of date, description and amount. For example,
   * st("01/01/2027", "31/01/2027", 70, 50, "20/01/2027", "salary", 15.0) holds one transaction of
   * 15.0. The balances are set as given and are not checked against the amounts.
   */
  static Statement st(String start, String end, double open, double close, Object... tx) throws Exception {
    Statement s = new Statement();
    s.setStartDateMs(d(start));
    s.setEndDateMs(d(end));
    s.setOpeningBalance(open);
    s.setClosingBalance(close);
    // If tx.length is not a multiple of three, the final tx[i + 1] or tx[i + 2] throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < tx.length; i += 3) {
      Transaction t = new Transaction();
      t.setDate(d((String) tx[i]));
      t.setDesc((String) tx[i + 1]);
      t.setAmount((Double) tx[i + 2]);
      s.addTransaction(t);
    }
    return s;
  }

  /** Adds an account with the statements as AccountMaintenanceModel does and selects it in the pane. */
  static Account account(AppContext context, Statement... list) throws Exception {
    final Account a = new Account();
    // The nanoTime suffix keeps names distinct, because every test adds its account to the same
    // running program.
    a.setName("Account " + System.nanoTime());
    a.setAccountTypeId("CHQ");
    a.setDisplayPositiveBalances(true);
    for (Statement s : list) a.addStatement(s);
    // The model and the pane are changed on the event thread. Selecting the new account is what
    // makes the statement table show its rows.
    Gui.onEdt(() -> {
      ((AccountModel) context.get("PROP_50_ACCL_DMC_NM")).addAccount(a);
      ((AccountsPanel) context.get("PROP_AP_AP")).setSelectedAccount(a);
    });
    return a;
  }

  static void select(final JTable t, final int... rows) throws Exception {
    // Clearing first ensures the rows passed in are the only ones selected. Each row is added as
    // its own interval, so gaps such as 0 and 2 are allowed.
    Gui.onEdt(() -> {
      t.clearSelection();
      for (int r : rows) t.addRowSelectionInterval(r, r);
    });
  }

  /** Runs a toolbar or menu command later. */
  static void run(BaseAppModel frame, String name) {
    // The command is posted and the method returns at once. Any modal dialog the command opens
    // therefore does not block the test thread, which can go on to answer it.
    SwingUtilities.invokeLater(() -> ((MainMenuModel) frame.context.get("PROP_MS_AMS")).run(name));
  }

  static JDialog dialog(Class type) throws Exception {
    // Polls until a visible window of that class appears, because the command that opens it runs
    // later on the event thread.
    return (JDialog) Gui.waitFor(() -> Gui.visibleWindow(type, null));
  }

  static void type(final JTextField f, final String text) throws Exception {
    Gui.onEdt(() -> f.setText(text));
  }

  static String msg(String key) {
    return AppContext.getString("bank.14", key);
  }

  @Test
  public void addFollowsTheLastAndPromptShowsTransactions() throws Exception {
    // Forces the prompt after adding on, so the test can later clear its check box and watch the
    // setting turn false.
    AppContext.setBooleanSetting("bank.14", "new.statement.prompt.show.dialog", true);
    // with no account selected there is nothing to add to, so no dialog opens
    Gui.onEdt(() -> ((AccountsPanel) context.get("PROP_AP_AP")).setSelectedAccount(null));
    run(frame, "APA_SNA");
    // Gives the posted command time to run before checking that it opened no dialog.
    Thread.sleep(300);
    assertNull(Gui.visibleWindow(StatementDialog.class, null));
    Account a = account(context, st("01/01/2027", "31/01/2027", 70, 50));
    assertEquals("1 statement", table.getSummaryTable().getValueAt(0, 1));
    Gui.press(Gui.button(frame, AppContext.getString("APA_SNA")));
    JDialog dlg = dialog(StatementDialog.class);
    List<JTextField> f = Gui.findAll(dlg, JTextField.class);
    // The new statement follows the last one, which ends 31/01/2027 with 50. So the dialog
    // proposes 01/02 to 28/02 and puts 50.00 in field 3 as the opening balance.
    assertEquals("01/02/2027", f.get(0).getText());
    assertEquals("28/02/2027", f.get(1).getText());
    assertEquals("50.00", f.get(3).getText());
    // An end of 31/01/2027 falls before the 01/02/2027 start, so OK brings up the end-before-start
    // message and the dialog stays open with its fields.
    type(f.get(1), "31/01/2027");
    Gui.press(Gui.button(dlg, "OK"));
    Gui.answer(AppContext.getString("bank.18", "dlg.end.before.start"), "OK");
    type(f.get(1), "28/02/2027");
    type(f.get(4), "40.00");
    Gui.press(Gui.button(dlg, "OK"));
    JDialog prompt = dialog(PromptDialog.class);
    // The prompt is visible, so the statement has already been added. It keeps the proposed start
    // and the opening of 50 and takes the typed closing of 40.
    Statement added = a.getLastStatement();
    assertEquals(d("01/02/2027"), added.getStartDateMs());
    assertEquals(40.0, added.getClosingBalance(), 0.001);
    assertEquals(50.0, added.getOpeningBalance(), 0.001);
    Gui.onEdt(() -> Gui.find(prompt, JCheckBox.class).doClick());
    assertFalse(AppContext.getBooleanSetting("bank.14", "new.statement.prompt.show.dialog"));
    Gui.press(Gui.button(prompt, AppContext.getString("bank.14", "new.statement.prompt.ok.btn")));
    TransactionPanel tp = (TransactionPanel) context.get("PROP_TP_TP");
    Gui.waitFor(() -> tp.isShowing() ? tp : null);
    // Choosing the prompt's OK button switches to the transaction panel showing the new statement,
    // with the toolbar in mode 1. View Statements then returns to the table for later tests.
    assertEquals(1, ((StatementToolBarModel) context.get("PROP_MSCA_AMS")).getMode());
    assertSame(added, tp.getStatement());
    run(frame, "APA_VSA");
    Gui.waitFor(() -> table.isShowing() ? table : null);
  }

  @Test
  public void doubleClickEditsTheRow() throws Exception {
    Account a = account(context, st("01/01/2027", "31/01/2027", 70, 50), st("01/02/2027", "28/02/2027", 50, 40));
    JLabel h = Gui.findAll((StatementPanel) context.get("PROP_SP_SP"), JLabel.class).get(0);
    assertEquals(msg("header") + a.getName(), h.getText());
    // Waits until layout has given the header label its full width.
    Gui.waitFor(() -> h.getWidth() >= h.getPreferredSize().width ? h : null);
    final JTable t = table.getTable();
    // From here the account shows its balances negated, so typed values are stored with the
    // opposite sign.
    a.setDisplayPositiveBalances(false);
    select(t, 0);
    // A two-click MOUSE_CLICKED at (5, 5) lands on row 0. It is posted later so the edit dialog it
    // opens does not hold up this thread.
    SwingUtilities.invokeLater(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
    JDialog dlg = dialog(StatementDialog.class);
    List<JTextField> f = Gui.findAll(dlg, JTextField.class);
    assertEquals("31/01/2027", f.get(1).getText());
    // the account shows its balances negated: a zero is kept and shown as 0.00, not -0.00
    type(f.get(3), "0.00");
    type(f.get(4), "55.25");
    Gui.press(Gui.button(dlg, "OK"));
    Gui.waitFor(() -> dlg.isShowing() ? null : dlg);
    Statement s = (Statement) a.getStatementList().get(0);
    // 55.25 typed in field 4 is stored as -55.25, and the table shows it negated back as 55.25.
    assertEquals(-55.25, s.getClosingBalance(), 0.001);
    // Boxing compares with Double.equals, which tells 0.0 from -0.0. The stored opening must
    // therefore be a positive zero.
    assertEquals((Object) 0.0, s.getOpeningBalance());
    assertEquals("0.00", t.getValueAt(0, 3));
    assertEquals("55.25", t.getValueAt(0, 4));
  }

  @Test
  public void splitRefusesSeveralRowsAndOneDayElseSplitsAtTheDate() throws Exception {
    // Row 0 runs from 70 through shop -20 on 05/01, cafe -15 on 16/01 and salary +15 on 20/01,
    // ending at 50. Row 1 covers a single day and row 2 covers two days.
    Account a = account(context, st("01/01/2027", "31/01/2027", 70, 50, "20/01/2027", "salary", 15.0,
        "05/01/2027", "shop", -20.0, "16/01/2027", "cafe", -15.0), st("01/02/2027", "01/02/2027", 0, 0),
        st("02/02/2027", "03/02/2027", 0, 0));
    select(table.getTable(), 0, 1);
    run(frame, "StatementSplit");
    // Two selected rows are refused with the too-many message.
    Gui.answer(msg("dlg.split.too.many"), "OK");
    select(table.getTable(), 1);
    run(frame, "StatementSplit");
    // A one-day statement cannot be split, so it is refused.
    Gui.answer(msg("dlg.split.one.day"), "OK");
    select(table.getTable(), 2);
    run(frame, "StatementSplit");
    // The two-day statement opens the split dialog, and Cancel leaves the account unchanged.
    JDialog two = dialog(SplitStatementDialog.class);
    Gui.press(Gui.button(two, "Cancel"));
    Gui.waitFor(() -> two.isShowing() ? null : two);
    select(table.getTable(), 0);
    run(frame, "StatementSplit");
    JDialog dlg = dialog(SplitStatementDialog.class);
    JTextField date = Gui.find(dlg, JTextField.class);
    // 31/01/2027 is the statement's last day, so the split date is rejected as outside and the
    // dialog stays open for another date.
    type(date, "31/01/2027");
    Gui.press(Gui.button(dlg, "OK"));
    Gui.answer(AppContext.getString("bank.18", "dlg.split.outside"), "OK");
    // Splitting at 16/01 gives a first part ending on 16/01 with shop and cafe, so 70 - 20 - 15 =
    // 35. The second part starts on 17/01 with salary, so 35 + 15 = 50. The account grows from 3
    // to 4 statements.
    type(date, "16/01/2027");
    Gui.press(Gui.button(dlg, "OK"));
    Gui.waitFor(() -> a.getStatementList().size() == 4 ? a : null);
    Statement s1 = (Statement) a.getStatementList().get(0);
    Statement s2 = (Statement) a.getStatementList().get(1);
    assertEquals(d("16/01/2027"), s1.getEndDateMs());
    assertEquals(d("17/01/2027"), s2.getStartDateMs());
    assertEquals(d("31/01/2027"), s2.getEndDateMs());
    assertEquals(Arrays.asList("shop", "cafe"), descs(s1));
    assertEquals(Arrays.asList("salary"), descs(s2));
    assertEquals(70, s1.getOpeningBalance(), 0.001);
    assertEquals(35, s1.getClosingBalance(), 0.001);
    assertEquals(35, s2.getOpeningBalance(), 0.001);
    assertEquals(50, s2.getClosingBalance(), 0.001);
  }

  static List<String> descs(Statement s) {
    List<String> out = new ArrayList<String>();
    for (Object t : s.getTransactionList()) out.add(((Transaction) t).getDesc());
    return out;
  }

  @Test
  public void mergeRefusesOneRowAndGapsElseMergesConsecutiveRows() throws Exception {
    // Rows 0 to 2 follow each other day by day: 31/12 to 01/01, then 15/01 to 16/01. Row 3 starts
    // on 02/02, one day after the 01/02 that would follow 31/01.
    Account a = account(context, st("01/12/2026", "31/12/2026", 100, 80, "02/12/2026", "a", -20.0),
        st("01/01/2027", "15/01/2027", 80, 70, "03/01/2027", "b", -10.0),
        st("16/01/2027", "31/01/2027", 70, 75, "20/01/2027", "c", 5.0), st("02/02/2027", "28/02/2027", 0, 0));
    select(table.getTable(), 0);
    run(frame, "StatementMerge");
    // A single row is refused with the too-few message.
    Gui.answer(msg("dlg.merge.too.few"), "OK");
    select(table.getTable(), 2, 3);
    run(frame, "StatementMerge");
    // Rows 2 and 3 leave 01/02 uncovered, so they are refused as not consecutive.
    Gui.answer(msg("dlg.merge.consecutive"), "OK");
    select(table.getTable(), 1, 2);
    run(frame, "StatementMerge");
    // The confirmation states the number of rows, here 2. Answering No leaves all four statements
    // in place.
    Gui.answer(AppContext.format("bank.14", "dlg.confirm.merge", new Object[] {"2"}), "No");
    assertEquals(4, a.getStatementList().size());
    select(table.getTable(), 0, 1, 2);
    run(frame, "StatementMerge");
    // Merging rows 0 to 2 leaves 2 statements. The merged one keeps the first opening (100), the
    // last closing (75) and every transaction in order: a, b, c.
    Gui.answer(AppContext.format("bank.14", "dlg.confirm.merge", new Object[] {"3"}), "Yes");
    Gui.waitFor(() -> a.getStatementList().size() == 2 ? a : null);
    Statement m = (Statement) a.getStatementList().get(0);
    assertEquals(d("01/12/2026"), m.getStartDateMs());
    assertEquals(d("31/01/2027"), m.getEndDateMs());
    assertEquals(100, m.getOpeningBalance(), 0.001);
    assertEquals(75, m.getClosingBalance(), 0.001);
    assertEquals(Arrays.asList("a", "b", "c"), descs(m));
  }

  @Test
  public void deleteAsksForOneOrSeveralAndCountsTransactions() throws Exception {
    Account a = account(context, st("01/01/2027", "31/01/2027", 0, 0, "05/01/2027", "x", 1.0),
        st("01/02/2027", "28/02/2027", 0, 0, "05/02/2027", "y", 1.0, "06/02/2027", "z", 1.0),
        st("01/03/2027", "31/03/2027", 0, 0));
    select(table.getTable(), 2);
    run(frame, "StatementDelete");
    // A single row's confirmation names its date range. After deleting it, 2 statements remain.
    Gui.answer(AppContext.format("bank.14", "dlg.confirm.delete.one", new Object[] {"01/03/2027 - 31/03/2027"}), "Yes");
    Gui.waitFor(() -> a.getStatementList().size() == 2 ? a : null);
    select(table.getTable(), 0, 1);
    run(frame, "StatementDelete");
    // The two remaining rows hold 1 + 2 = 3 transactions, and the confirmation for several rows
    // states that count.
    Gui.answer("They hold 3 transactions.", "Yes");
    Gui.waitFor(() -> a.getStatementList().isEmpty() ? a : null);
    assertEquals(0, table.getRowCount());
  }
}
