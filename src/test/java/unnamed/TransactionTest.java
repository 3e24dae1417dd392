/*
 * Checks the transaction panel of the bank program: columns, category matching and choosing, the
 * category popup, the status line, transfers, column widths, refresh and sorting. One program is
 * started for the whole class, and the panel and category list are shared by all tests. Each test
 * calls show, which reuses StatementTest to add a one-statement account and open View Transactions
 * sorted by description. Rows are then read through the table, while tx reads the statement's own
 * list. The two orders can differ, as in the first test where table row 1 is transaction 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bank.account.Statement;
import bank.account.Transaction;
import bank.category.Category;
import bank.category.CategoryList;
import bank.category.Wildcard;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** B6: transactions of the selected statement, through the View and Transactions menus. */
public class TransactionTest {

  private static BaseAppModel frame;
  private static AppContext context;
  private static TransactionPanel panel;
  private static CategoryList categories;

  @BeforeClass
  public static void start() throws Exception {
    frame = Gui.startBank();
    context = frame.context;
    panel = (TransactionPanel) context.get("PROP_TP_TP");
    categories = ((CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM")).getCategoryList();
  }

  @AfterClass
  public static void close() throws Exception {
    Gui.closeAll();
  }

  /**
   * An account with one statement of these transactions, shown by View ▸ Transactions and sorted by
   * description (a new sort column sorts ascending).
   */
  static Statement show(Object... tx) throws Exception {
    Statement s = StatementTest.st("01/01/2027", "31/01/2027", 0, 0, tx);
    StatementTest.account(context, s);
    Gui.onEdt(() -> Gui.menuItem(frame, AppContext.getString("APA_VTA")).doClick());
    // Column 0 is sorted first so that column 1 is a new sort column and sorts ascending.
    // Otherwise a table left sorted by column 1 by an earlier test would flip to descending.
    sorted(panel.getTransactionTable(), 0);
    sorted(panel.getTransactionTable(), 1);
    assertTrue(panel.isShowing());
    assertSame(s, panel.getStatement());
    return s;
  }

  static JTable table() {
    return panel.getTransactionTable().getTable();
  }

  static Component cell(int row, int column) {
    JTable t = table();
    // prepareRenderer returns the component as it would be drawn, so its text and colours can be
    // asserted.
    return t.prepareRenderer(t.getCellRenderer(row, column), row, column);
  }

  static Transaction tx(Statement s, int i) {
    return (Transaction) s.getTransactionList().get(i);
  }

  @Test
  public void viewShowsFiveColumnsAndCategoriesAreMatchedAndChosen() throws Exception {
    Category books = new Category("Books " + System.nanoTime(), null, true);
    // Books matches text starting with BOOKSHOP or equal to tea. Refunds matches text ending with
    // REFUND, with false as the third argument.
    books.addWildcard(new Wildcard(new Integer(Wildcard.STARTS_WITH), "BOOKSHOP", true));
    books.addWildcard(new Wildcard(new Integer(Wildcard.EQUALS), "tea", true));
    Category refunds = new Category("Refunds " + System.nanoTime(), null, true);
    refunds.addWildcard(new Wildcard(new Integer(Wildcard.ENDS_WITH), "REFUND", false));
    Gui.onEdt(() -> {
      categories.add(books);
      categories.add(refunds);
    });
    // Sorted by description, the rows are BOOKSHOP CITY, Lunch, bookshop refund, bp petrol and
    // tea, with capitals first. Row 0 shows 12.50 in the debit column and row 2 shows 3.00 in the
    // credit column.
    Statement s = show("05/01/2027", "BOOKSHOP CITY", -12.5, "07/01/2027", "bookshop refund", 3.0,
        "09/01/2027", "Lunch", -8.0, "10/01/2027", "tea", -2.0, "11/01/2027", "bp petrol", -50.0);
    JTable t = table();
    assertEquals(5, t.getColumnCount());
    assertEquals(5, t.getRowCount());
    assertEquals("05/01/2027", t.getValueAt(0, 0));
    assertEquals("BOOKSHOP CITY", t.getValueAt(0, 1));
    assertEquals("12.50", t.getValueAt(0, 2));
    assertEquals("3.00", t.getValueAt(2, 3));
    JLabel hint = (JLabel) cell(0, 4);
    assertEquals(AppContext.getString("bank.16", "catg.click.msg"), hint.getText());
    // Until the categories are updated, the category cell shows the click hint in the no-match
    // colour.
    assertEquals(Colors.parse(AppContext.getPreference("user.tran.no.match.color")), hint.getForeground());

    Gui.onEdt(() -> Gui.menuItem(frame, AppContext.getString("TransactionUpdate")).doClick());
    // After the update, bookshop refund goes to Refunds even though its text is lower case, and
    // BOOKSHOP does not claim it. Lunch matches nothing, and bp petrol gets a Fuel category
    // already in the list.
    assertSame(books, tx(s, 0).getCategory());
    assertSame(refunds, tx(s, 1).getCategory());
    assertNull(tx(s, 2).getCategory());
    assertSame(books, tx(s, 3).getCategory());
    assertEquals("Fuel", tx(s, 4).getCategory().getName());
    assertEquals(books.getName(), ((JLabel) cell(0, 4)).getText());
    assertEquals(Colors.parse(AppContext.getPreference("user.tran.match.color")), cell(0, 1).getForeground());

    Gui.onEdt(() -> {
      // Table row 1 is Lunch, which is transaction 2. Choosing opens a combo editor listing every
      // category.
      t.setRowSelectionInterval(1, 1);
      Gui.button(panel, AppContext.getString("TransactionChooseCategory")).doClick();
    });
    JComboBox combo = (JComboBox) t.getEditorComponent();
    assertEquals(categories.size(), combo.getItemCount());
    Gui.onEdt(() -> combo.setSelectedItem(books));
    // Selecting an item ends the edit at once and sets the category of the transaction on that
    // row.
    assertFalse(t.isEditing());
    assertSame(books, tx(s, 2).getCategory());
    assertEquals(books.getName(), ((JLabel) cell(1, 4)).getText());
  }

  @Test
  public void popupSetsTheCategoryOfTheSelectionAndAClickCountsIt() throws Exception {
    Statement s = show("05/01/2027", "a", -1.5, "06/01/2027", "b", -2.0, "07/01/2027", "c", 4.0);
    final JTable t = table();
    Gui.onEdt(() -> t.clearSelection());
    StatementTest.run(frame, "TransactionSetCategory");
    // With nothing selected, the command reports popup.none instead of prompting.
    Gui.answer(AppContext.getString("bank.16", "popup.none"), "OK");
    Gui.onEdt(() -> {
      t.setRowSelectionInterval(0, 0);
      // A press with Ctrl held, aimed at row 1's cell rectangle, adds row 1 to the selected row 0.
      // The status becomes 3 rows, 2 selected, total -1.5 + -2.0 = -3.50.
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK,
          5, t.getCellRect(1, 1, true).y + 2, 1, false, MouseEvent.BUTTON1));
    });
    status("3", "2", "-3.50");
    Gui.press(Gui.button(panel, AppContext.getString("TransactionSetCategory")));
    JDialog d = Gui.message(AppContext.format("bank.16", "popup.prompt", new Object[] {"2"}));
    Category other = (Category) categories.get(categories.size() - 1);
    Gui.onEdt(() -> Gui.find(d, JComboBox.class).setSelectedItem(other));
    Gui.press(Gui.button(d, "OK"));
    // Setting happens after OK, so the test waits for transaction 1. Only the two selected
    // transactions change, and c keeps no category.
    Gui.waitFor(() -> tx(s, 1).getCategory() == other ? other : null);
    assertSame(other, tx(s, 0).getCategory());
    assertNull(tx(s, 2).getCategory());
    assertTrue(context.get("PROP_TPOTDD_TPOTDD") instanceof TransactionPopup);
  }

  /** Asserts the status line under the table: rows, selected rows and their total. */
  static void status(String... figures) {
    List<JLabel> labels = Gui.findAll(panel, JLabel.class);
    // The status line is taken to be the panel's last label.
    assertEquals(AppContext.format("bank.16", "status", figures), labels.get(labels.size() - 1).getText());
  }

  @Test
  public void aTransferShowsAndTheStatusLineFollowsNewRowsAndAnySelection() throws Exception {
    Statement s = show("05/01/2027", "a", -1.5);
    TransferEvent transfer = new TransferEvent();
    transfer.setDesc("to savings");
    transfer.setAmount(-2.0);
    Gui.onEdt(() -> {
      s.addEvent(transfer);
      // The list-change notice makes the table show the transfer as a second row. The status reads
      // 2 rows, none selected, 0.00, and after select-all -1.5 + -2.0 = -3.50.
      s.getMonitor().notifyChanged("TRANSACTION_LIST");
    });
    assertEquals("to savings", table().getValueAt(1, 1));
    status("2", "0", "0.00");
    Gui.onEdt(() -> table().selectAll());
    status("2", "2", "-3.50");
  }

  @Test
  public void columnsTakeTheirMaximumWidthAndFixedWidth() throws Exception {
    Gui.press(Gui.menuItem(frame, "Yearly Category Detail..."));
    JDialog ycd = Gui.dialog("Yearly Category Totals");
    // The yearly category table caps its first column at 350, while the transaction table's first
    // column cannot be resized.
    assertEquals(350, Gui.find(ycd, ComparisonTablePanel.class).getTable().getColumnModel().getColumn(0).getMaxWidth());
    Gui.onEdt(() -> ycd.setVisible(false));
    assertFalse(table().getColumnModel().getColumn(0).getResizable());
  }

  @Test
  public void refreshShowsChangedRowsAndEachColumnSorts() throws Exception {
    Statement s = show("05/01/2027", "beta", -5.0, "03/01/2027", "Alpha", 7.0, "04/01/2027", "gamma", -9.0);
    // Adding delta straight to the list sends no notice, so the Refresh command is what makes the
    // fourth row appear.
    s.getTransactionList().addAll(StatementTest.st("01/01/2027", "01/01/2027", 0, 0, "01/01/2027", "delta", 1.0)
        .getTransactionList());
    tx(s, 3).setCategory((Category) categories.get(0));
    Gui.onEdt(() -> Gui.menuItem(frame, AppContext.getString("TransactionRefresh")).doClick());
    assertEquals(4, table().getRowCount());
    TransactionTable tt = panel.getTransactionTable();
    // Column 0 is a new sort column, so it sorts ascending by date: delta on 01/01, Alpha on
    // 03/01, gamma on 04/01, beta on 05/01. Sorting the same column again reverses the order.
    assertEquals("[delta, Alpha, gamma, beta]", sorted(tt, 0));
    assertEquals("[beta, gamma, Alpha, delta]", sorted(tt, 0));
    assertEquals("[Alpha, beta, delta, gamma]", sorted(tt, 1));
    assertEquals("[gamma, beta, delta, Alpha]", sorted(tt, 2));
    assertEquals("[gamma, beta, delta, Alpha]", sorted(tt, 3));
    // Only delta has a category, and it sorts after the rows without one.
    assertTrue(sorted(tt, 4).endsWith("delta]"));
  }

  /** Sorts by a column as a header click does and lists the descriptions in table order. */
  static String sorted(final TransactionTable tt, final int column) throws Exception {
    final List<Object> out = new ArrayList<Object>();
    Gui.onEdt(() -> {
      // sortBy is called and the rows are read in the same event task, so the list reflects the
      // new order.
      tt.sortBy(column);
      for (int i = 0; i < tt.getRowCount(); i++) out.add(tt.getTable().getValueAt(i, 1));
    });
    return out.toString();
  }
}
