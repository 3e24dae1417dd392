/*
 * Tests category maintenance in the running bank program. The Categories menu opens the category
 * panel once for the whole class, and the static fields keep the context objects every test
 * shares. Some tests add, edit, sort and delete categories through the panel and its table. Others
 * call the category list provider directly for counts, reassignment and building the list from
 * settings. The program and its data persist from test to test, so tests add their own categories
 * and accounts with the helpers and check membership and relative order instead of fixed
 * positions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bank.account.Account;
import bank.account.Statement;
import bank.account.Transaction;
import bank.category.Category;
import bank.category.CategoryList;
import bank.category.ParentCategoryList;
import bank.category.Wildcard;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** B8: categories, through the Categories menu of the running bank program. */
public class CategoryTest {

  private static BaseAppModel frame;
  private static AppContext context;
  private static CategoryPanel panel;
  private static CategoryTablePanel table;
  private static CategoryListProvider categories;
  private static ParentCategoryModel parents;

  @BeforeClass
  public static void start() throws Exception {
    // Started once for the class, so every test works on the same program, lists and panel.
    frame = Gui.startBank();
    context = frame.context;
    Gui.onEdt(() -> Gui.menuItem(frame, AppContext.getString("CategoryMaintain")).doClick());
    // The menu click must register the maintenance model and the panel in the context before the
    // fields below can be read from it.
    assertTrue(context.get("PROP_CM_CM") instanceof CategoryMaintenanceModel);
    panel = (CategoryPanel) context.get("PROP_CMP_CP");
    assertTrue(panel.isShowing());
    table = (CategoryTablePanel) panel.getCategoryTable();
    categories = (CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM");
    parents = (ParentCategoryModel) context.get("PROP_20_PCTGL_DMC_NM");
  }

  @AfterClass
  public static void close() throws Exception {
    Gui.closeAll();
  }

  @Test
  public void categoriesAreAddedEditedAndDeletedThroughThePanel() throws Exception {
    TransactionTable transactions = Gui.find(frame, TransactionTable.class);
    JTable tt = transactions.getTable();
    final JComboBox[] tranCombo = new JComboBox[1];
    // Keeps the editor combo of model column 4, converted to its view index, of the transaction
    // table. This shows that a new category reaches the transactions' choices. The one-element
    // array lets the lambda store it.
    Gui.onEdt(() -> tranCombo[0] = (JComboBox) ((DefaultCellEditor) tt.getCellEditor(0, tt.convertColumnIndexToView(4))).getComponent());

    // Add: name and a parent chosen from the parent categories
    Gui.press(Gui.button(panel, AppContext.getString("CategoryAdd")));
    JDialog add = entryDialog();
    Gui.onEdt(() -> {
      Gui.find(add, InputField.class).setText("Books");
      // The parent is picked as the object held in the parent list, found through parent.
      Gui.find(add, JComboBox.class).setSelectedItem(parent("HOUSEHOLD"));
    });
    Gui.press(Gui.button(add, AppContext.getString("button.0")));
    Category books = (Category) Gui.waitFor(() -> named("Books"));
    assertSame(parent("HOUSEHOLD"), books.getParentCategory());
    // The table updates after the list, so its rows are polled until they hold the new category.
    Gui.waitFor(() -> rows().contains(books) ? books : null);
    assertTrue(comboItems(tranCombo[0]).contains(books));

    // Edit by a mouse press on its row; an empty name is refused with its message
    Gui.onEdt(() -> table.selectRow(books));
    // The press lands two pixels inside column 1 of the category's row. invokeLater does not wait
    // for the press, so if the edit dialog it opens is modal, the test thread is not held up.
    final Rectangle r = table.getTable().getCellRect(rows().indexOf(books), 1, true);
    SwingUtilities.invokeLater(() -> table.getTable().dispatchEvent(new MouseEvent(table.getTable(),
        MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1)));
    JDialog edit = entryDialog();
    InputField name = Gui.find(edit, InputField.class);
    assertEquals("Books", name.getText());
    Gui.onEdt(() -> name.setText(""));
    Gui.press(Gui.button(edit, AppContext.getString("button.0")));
    // answerTitled returns the message it answered. The form must still be open afterwards, so an
    // empty name changes nothing.
    assertEquals(context.getString("bank.3", "dlg.missing.name"), Gui.answerTitled(context.getString("bank.3", "dlg.missing.name.title"), AppContext.getString("button.0")));
    assertTrue(edit.isShowing());
    Gui.onEdt(() -> name.setText("Novels"));
    Gui.press(Gui.button(edit, AppContext.getString("button.0")));
    // Waits for both the rename and the closed dialog, since OK applies the name and closes the
    // form.
    Gui.waitFor(() -> "Novels".equals(books.getName()) && !edit.isShowing() ? books : null);

    // The parent column edits with the combo of parent categories and marks the table dirty
    final int row = rows().indexOf(books);
    Gui.onEdt(() -> {
      // Clearing the flag first makes the later isDirty check prove that the combo edit set it.
      table.setDirty(false);
      table.getTable().editCellAt(row, 0);
      JComboBox combo = (JComboBox) table.getTable().getEditorComponent();
      // The parent column's editor holds exactly the parent categories, in their order.
      assertEquals(parents.getParentCategories(), comboItems(combo));
      combo.setSelectedItem(parent("MEDICAL"));
    });
    // Choosing in the combo already changes the parent, without stopping the cell edit.
    assertSame(parent("MEDICAL"), books.getParentCategory());
    assertTrue(table.isDirty());

    // Delete: its transaction loses the category, the category leaves the list and the table
    Transaction t = transactions(books, 1).get(0);
    int before = table.getRowCount();
    Gui.onEdt(() -> table.selectRow(books));
    Gui.press(Gui.button(panel, AppContext.getString("CategoryDelete")));
    Gui.answerTitled(context.getText("dlg.confirm.delete.title"), "Yes");
    Gui.waitFor(() -> categories.getCategoryList().contains(books) ? null : books);
    Gui.onEdt(() -> {});
    assertNull(t.getCategory());
    assertFalse(rows().contains(books));
    assertEquals(before - 1, table.getRowCount());
    // The table mirrors the list: after the delete it has one row fewer, and as many rows as the
    // list has categories.
    assertEquals(categories.getCategoryList().size(), table.getRowCount());
  }

  @Test
  public void deleteWordingFollowsTheNumberOfTransactions() throws Exception {
    String[] expected = {"Delete the category Nil? No transactions use it.",
        "Delete the category Once? One transaction uses it and will be left without a category.",
        "2 transactions use the category Twice. Delete it? They will be left without a category."};
    String[] names = {"Nil", "Once", "Twice"};
    // The n-th name gets n transactions: Nil 0, Once 1, Twice 2. Each gets the matching wording.
    // Answering No must keep the category and every transaction's link to it.
    for (int n = 0; n < 3; n++) {
      Category c = add(names[n], parent("INCOME"));
      List<Transaction> ts = transactions(c, n);
      Gui.onEdt(() -> table.selectRow(c));
      Gui.press(Gui.button(panel, AppContext.getString("CategoryDelete")));
      assertEquals(expected[n], Gui.answerTitled(context.getText("dlg.confirm.delete.title"), "No"));
      Gui.onEdt(() -> {});
      assertTrue(categories.getCategoryList().contains(c));
      for (Transaction t : ts) assertSame(c, t.getCategory());
    }
  }

  @Test
  public void transactionsAreReassignedByIdentityAndEmptyListsSkipped() throws Exception {
    // a and b share a name but are different objects. Only a's two transactions move to c, and b's
    // one stays. The account with a null period list and the statement with a null event list must
    // be passed over without failing.
    Category a = new Category("Twin", null, true);
    Category b = new Category("Twin", null, true);
    Category c = new Category("Other twin", null, true);
    List<Transaction> ta = transactions(a, 2);
    List<Transaction> tb = transactions(b, 1);
    Account noPeriods = new Account();
    noPeriods.setPeriodList(null);
    Account noEvents = new Account();
    Statement s = new Statement();
    s.setEventList(null);
    noEvents.addStatement(s);
    Gui.onEdt(() -> {
      accounts().add(noPeriods);
      accounts().add(noEvents);
    });
    assertEquals(2, categories.countTransactions(a));
    assertEquals(2, categories.reassignTransactions(a, c));
    for (Transaction t : ta) assertSame(c, t.getCategory());
    assertSame(b, tb.get(0).getCategory());
    // After the move nothing refers to a, so its count drops from 2 to 0.
    assertEquals(0, categories.countTransactions(a));
  }

  @Test
  public void subcategoriesAreCountedByTheParentObject() throws Exception {
    // sameName has the name of p but is another object. Cinema and Theatre count for p, and only
    // Concert counts for sameName. Neither parent is in the program's parent list.
    Category p = new Category("LEISURE", null, true);
    Category sameName = new Category("LEISURE", null, true);
    add("Cinema", p);
    add("Theatre", p);
    add("Concert", sameName);
    assertEquals(2, categories.countSubcategories(p));
    assertEquals(1, categories.countSubcategories(sameName));
  }

  @Test
  public void buildCategoryListStopsAtTheFirstGapAndDropsABadWildcard() throws Exception {
    // The settings-folder property is saved so that finally can put the shared program's folder
    // back.
    String old = System.getProperty(AppContext.SETTINGS_DIR_PROPERTY);
    try {
      Gui.newSettingsFolder();
      // wildcard0 has a non-numeric criteria id and is dropped. wildcard1 is kept. wildcard3 comes
      // after the missing wildcard2 and is not read.
      AppContext.setSetting("category0.wildcard0.criteriaId", "x");
      AppContext.setSetting("category0.wildcard1.criteriaId", "1");
      AppContext.setSetting("category0.wildcard1.pattern", "Shop");
      AppContext.setSetting("category0.wildcard1.match.case", "TRUE");
      AppContext.setSetting("category0.wildcard3.criteriaId", "2");
      AppContext.setSetting("category0.wildcard3.pattern", "after the gap");
      AppContext.setSetting("category0.wildcard3.match.case", "false");
      AppContext.setSetting("category1.parent.category", "household");
      AppContext.setSetting("category1.include.in.total", "yes");
      // An empty name for category2 ends the list at two categories.
      AppContext.setSetting("category2.name", "");
      ParentCategoryList parentList = new ParentCategoryList();
      CategoryList list = CategoryListProvider.buildCategoryList(context, parentList);
      assertEquals(2, list.size());
      Category c0 = (Category) list.get(0);
      Category c1 = (Category) list.get(1);
      assertEquals("Electricity", c0.getName());
      assertEquals("Groceries", c1.getName());
      assertEquals(1, parentList.size());
      // Both categories share one parent object, and the parent list built beside them holds just
      // that one.
      assertSame(c0.getParentCategory(), c1.getParentCategory());
      assertFalse(c0.isIncludeInTotal());
      assertTrue(c1.isIncludeInTotal());
      assertEquals(1, c1.getWildcards().size());
      Wildcard w = (Wildcard) c1.getWildcards().get(0);
      assertEquals(Integer.valueOf(1), w.getCriteriaId());
      assertEquals("Shop", w.getPattern());
      assertTrue(w.isMatchCase());
    } finally {
      System.setProperty(AppContext.SETTINGS_DIR_PROPERTY, old);
    }
  }

  @Test
  public void theTableSortsByParentAndByName() throws Exception {
    // Aardvark is under UTILITIES. Zulu has no parent and sorts apart from the others.
    Category zed = add("Aardvark", parent("UTILITIES"));
    Category none = add("Zulu", null);
    // By parent, the parentless row comes first. The loop starts at index 2 so it never calls
    // compareTo on that row's null parent.
    Gui.onEdt(() -> table.sortBy(0));
    List rows = rows();
    assertSame(none, rows.get(0));
    for (int i = 2; i < rows.size(); i++) {
      Category p1 = ((Category) rows.get(i - 1)).getParentCategory();
      Category p2 = ((Category) rows.get(i)).getParentCategory();
      assertTrue(p1 + " before " + p2, p1.compareTo(p2) <= 0);
    }
    Gui.onEdt(() -> table.sortBy(1));
    rows = rows();
    // By name, Zulu ends last. The final check shows that Aardvark precedes Electricity by name
    // whatever their parents.
    assertSame(none, rows.get(rows.size() - 1));
    for (int i = 1; i < rows.size(); i++) {
      String n1 = ((Category) rows.get(i - 1)).getName();
      String n2 = ((Category) rows.get(i)).getName();
      assertTrue(n1 + " before " + n2, n1.compareTo(n2) <= 0);
    }
    assertTrue(rows.indexOf(zed) < rows.indexOf(named("Electricity")));
  }

  @Test
  public void parentCategoriesDialogReloadsOnShowAndGoesToParent() throws Exception {
    Gui.onEdt(() -> Gui.menuItem(frame, AppContext.getString("ParentCategories")).doClick());
    CategoryOptionsDialog dialog = (CategoryOptionsDialog) context.get("PROP_PARENT_CATEGORY_MAINTENANCE");
    ParentCategoryPanel p2 = (ParentCategoryPanel) context.get("PROP_PARENT_CATEGORY_PANEL");
    assertTrue(dialog.isShowing());
    JList list = Gui.find(p2, JList.class);
    assertEquals(parents.getParentCategories(), listItems(list));
    // The button.4 button hides the dialog, so the later menu click shows it again.
    Gui.onEdt(() -> Gui.button(dialog, AppContext.getString("button.4")).doClick());
    assertFalse(dialog.isShowing());

    // A change of the parents re-sorts the category list; the dialog reloads on show
    Category hobby = new Category("HOBBY", null, true);
    Category kites = add("Kites", parent("UTILITIES"));
    // Kites now points to HOBBY, which is not yet in the parent list, and the list is checked to
    // be out of ORDER.
    kites.setParentCategory(hobby);
    assertFalse(sorted(categories.getCategoryList()));
    // Adding HOBBY to the parent list on the event thread must re-sort the category list.
    Gui.onEdt(() -> parents.getParentCategoryList().add(hobby));
    assertTrue(sorted(categories.getCategoryList()));
    Gui.onEdt(() -> Gui.menuItem(frame, AppContext.getString("ParentCategories")).doClick());
    assertTrue(listItems(list).contains(hobby));

    Category fuel = named("Fuel");
    Gui.onEdt(() -> table.selectRow(fuel));
    // With Fuel selected in the table, Go To Parent selects Fuel's parent in the dialog's list.
    Gui.onEdt(() -> Gui.menuItem(frame, AppContext.getString("GoToParent")).doClick());
    assertSame(fuel.getParentCategory(), list.getSelectedValue());
    Gui.onEdt(() -> dialog.close());
  }

  // ---- helpers ----

  private static JDialog entryDialog() throws Exception {
    // Polls until any visible CategoryEntryDialog appears, so it serves both Add and Edit.
    return (JDialog) Gui.waitFor(() -> Gui.visibleWindow(CategoryEntryDialog.class, null));
  }

  private static Category parent(String name) {
    return parents.getParentCategoryList().findCategory(name, false);
  }

  private static Category named(String name) {
    for (Object o : categories.getCategoryList()) {
      // Returns the first category with that name, or null when none has it.
      if (name.equals(((Category) o).getName())) return (Category) o;
    }
    return null;
  }

  private static Category add(String name, Category parent) throws Exception {
    Category c = new Category(name, parent, true);
    // The add runs on the event thread, since the table and combos listen to the list.
    Gui.onEdt(() -> categories.getCategoryList().add(c));
    return c;
  }

  private static boolean sorted(List list) {
    for (int i = 1; i < list.size(); i++) {
      // Compares neighbours with CategoryList.ORDER. Any pair in descending order means the list
      // is not sorted.
      if (CategoryList.ORDER.compare(list.get(i - 1), list.get(i)) > 0) return false;
    }
    return true;
  }

  private static List rows() {
    return table.getTableModel().getRows();
  }

  private static List comboItems(JComboBox combo) {
    List out = new ArrayList();
    for (int i = 0; i < combo.getItemCount(); i++) out.add(combo.getItemAt(i));
    return out;
  }

  private static List listItems(JList list) {
    List out = new ArrayList();
    for (int i = 0; i < list.getModel().getSize(); i++) out.add(list.getModel().getElementAt(i));
    return out;
  }

  private static List accounts() {
    return ((AccountListHolder) context.get("PROP_ACCLST_HLD")).getAccounts();
  }

  /** An account with one statement of n transactions of the category, in the program's data. */
  private static List<Transaction> transactions(Category c, int n) throws Exception {
    Account account = new Account();
    Statement s = new Statement();
    List<Transaction> out = new ArrayList<Transaction>();
    for (int i = 0; i < n; i++) {
      Transaction t = new Transaction();
      t.setCategory(c);
      s.addTransaction(t);
      out.add(t);
    }
    account.addStatement(s);
    // The transactions are in the statement before the account joins the program's list on the
    // event thread.
    Gui.onEdt(() -> accounts().add(account));
    return out;
  }
}
