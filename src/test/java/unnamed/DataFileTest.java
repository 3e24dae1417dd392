/*
 * Tests opening, saving and upgrading the bank data file, and its password. Each test starts the
 * real program on a file in a new settings folder and decodes what it wrote with XMLDecoder.
 * account builds a known account with one statement and one transaction, and the tests compare
 * those values after reopening. model and account are package-visible for other tests. close after
 * each test closes every window.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.io.data.AppData;
import app.io.data.AppDataVersion;
import bank.account.Account;
import bank.account.Statement;
import bank.account.Transaction;
import bank.category.Category;
import bank.category.CategoryList;
import bank.category.ParentCategoryList;
import bank.data.HCCdMAppDataVersion;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.report.modules.gui.base.PreviewDialog;
import org.junit.After;
import org.junit.Test;

/** B2 data file open, save and upgrade; B3 password. */
public class DataFileTest {

  /** 2 January 2008, 13:00 local time: not a normalised date. */
  private static final long T0 = DateUtil.normalizeDate(1199232000000L + 86400000L) + 13 * 3600000L;

  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  @Test
  public void newFileIsSavedByMenuAndOnCloseAndReopensUnchanged() throws Exception {
    // The file does not exist yet, so the program starts with new data.
    File file = new File(Gui.newSettingsFolder(), "bank.xml");
    final BaseAppModel app = Gui.start(HCCdMMain::main, file);
    CategoryList cats = categories(app);
    // The new file's categories match, by name and order, a list built fresh from settings.
    assertEquals(names(CategoryListProvider.buildCategoryList(app.context, new ParentCategoryList())), names(cats));
    assertTrue(accounts(app).isEmpty());
    Gui.onEdt(() -> Gui.menuItem(app, "Save").doClick());
    AppData saved = read(file);
    assertTrue(saved.getVersion() instanceof HCCdMAppDataVersion);
    // The saved version is the HCCdM version with number 3, and there is no password.
    assertEquals(3, saved.getVersion().getADVN());
    assertNull(saved.getPassword());
    assertEquals(names(cats), names((List) saved.get("PROP_CTGL_KNM")));
    assertEquals(0, ((List) saved.get("PROP_ACCL_KNM")).size());

    // Index 1 of the category list is used as the transaction's category.
    final Category groceries = (Category) cats.get(1);
    Gui.onEdt(() -> model(app).addAccount(account("Cheque", groceries)));
    // a closed print preview leaves no window that would keep the program running
    Gui.press(Gui.menuItem(app, "Print Yearly Category Detail..."));
    Gui.closePreview((PreviewDialog) Gui.waitFor(() -> Gui.visibleWindow(PreviewDialog.class, null)));
    // The file is saved by closing the main window, not by the menu. Afterwards no window may
    // still be displayable.
    Gui.onEdt(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
    for (Window w : Window.getWindows()) assertFalse(w.isDisplayable());

    Gui.startMain(HCCdMMain::main, file);
    BaseAppModel again = Gui.mainWindow();
    Account a = (Account) accounts(again).get(0);
    Statement s = (Statement) a.getStatementList().get(0);
    Transaction t = (Transaction) s.getTransactionList().get(0);
    assertEquals("Cheque", a.getName());
    assertEquals("CHQ", a.getAccountTypeId());
    // The start date T0 is not a normalised date, and it must come back unchanged.
    assertEquals(T0, s.getStartDateMs());
    assertEquals(100.0, s.getOpeningBalance(), 0);
    assertEquals(87.5, s.getClosingBalance(), 0);
    assertEquals("Shop", t.getDesc());
    assertEquals(-12.5, t.getAmount(), 0);
    assertEquals(groceries.getName(), t.getCategory().getName());
    // View Transactions shows the statement the table highlights from the start
    Gui.onEdt(() -> Gui.menuItem(again, "View Transactions").doClick());
    TransactionPanel tp = (TransactionPanel) again.context.get("PROP_TP_TP");
    // View Transactions opens on the account's only statement, with its one transaction row.
    assertSame(s, tp.getStatement());
    assertEquals(1, Gui.find(tp, JTable.class).getRowCount());
    // the transaction's category is the very object of the category list, as moves by identity need
    assertTrue(categories(again).contains(t.getCategory()));
    assertTrue(((ParentCategoryModel) again.context.get("PROP_20_PCTGL_DMC_NM")).getParentCategoryList()
        .contains(t.getCategory().getParentCategory()));
  }

  @Test
  public void olderDataIsUpgradedOnceByItsSavedVersionAfterTheLicence() throws Exception {
    // Saves each data version 0 to 3, then reopens. Versions up to 2 come back with amounts
    // negated, type CHQ and the Medicare Refund category. Only version 0 normalises dates, and
    // versions up to 1 fill in user properties. For example, v=1 gives opening -100, closing
    // -87.5, amount 12.5 and unchanged dates.
    for (int v = 0; v <= 3; v++) {
      File file = new File(Gui.newSettingsFolder(), "bank.xml");
      BaseAppModel old = delegate(v);
      old.openData(file);
      Account a = account("Old", (Category) categories(old).get(0));
      // Type and user properties are cleared so that the upgrade filling them in shows.
      a.setAccountTypeId(null);
      a.setUserProperties(null);
      model(old).addAccount(a);
      old.saveData();
      old.dispose();
      byte[] written = Files.readAllBytes(file.toPath());
      // the licence pages come before the data file: closing them unfinished leaves it untouched
      Gui.startMain(HCCdMMain::main, file);
      JDialog pages = Gui.dialog("HCCdM - Welcome");
      SwingUtilities.invokeLater(() -> pages.dispatchEvent(new WindowEvent(pages, WindowEvent.WINDOW_CLOSING)));
      // Closing the welcome pages asks to cancel. Yes ends the start, and after a pause no main
      // window exists.
      Gui.answer("Cancel HCCdM?", "Yes");
      Thread.sleep(300);
      assertNull(Gui.visibleWindow(BaseAppModel.class, null));
      assertArrayEquals(written, Files.readAllBytes(file.toPath()));
      // the second start finds the version the first one saved and changes nothing more
      for (int open = 0; open < 2; open++) {
        Gui.startMain(HCCdMMain::main, file);
        // The licence is asked for only on the first open that gets past it.
        if (open == 0) Gui.acceptLicence();
        BaseAppModel app = Gui.mainWindow();
        Account b = (Account) accounts(app).get(0);
        Statement s = (Statement) b.getStatementList().get(0);
        Transaction t = (Transaction) s.getTransactionList().get(0);
        String m = "version " + v + " open " + open;
        boolean flip = v <= 2;
        assertEquals(m, flip ? -100.0 : 100.0, s.getOpeningBalance(), 0);
        assertEquals(m, flip ? -87.5 : 87.5, s.getClosingBalance(), 0);
        assertEquals(m, flip ? 12.5 : -12.5, t.getAmount(), 0);
        assertEquals(m, flip ? "CHQ" : null, b.getAccountTypeId());
        assertEquals(m, flip, names(categories(app)).contains("Medicare Refund"));
        assertEquals(m, v == 0 ? DateUtil.normalizeDate(T0) : T0, s.getStartDateMs());
        assertEquals(m, v == 0 ? DateUtil.normalizeDate(T0 + 3600000L) : T0 + 3600000L, t.getDate());
        assertEquals(m, v <= 1, b.getUserProperties() != null);
        // After each open the file holds version 3, so the second open finds nothing left to
        // upgrade.
        assertEquals(m, 3, read(file).getVersion().getADVN());
        Gui.closeAll();
      }
    }
  }

  @Test
  public void passwordIsCheckedKeptAskedForOnOpenAndRemoved() throws Exception {
    // on open the name is cut to 39 characters and "..."
    String name = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMN";
    File file = new File(Gui.newSettingsFolder(), name + ".xml");
    final BaseAppModel app = Gui.start(HCCdMMain::main, file);
    Gui.press(Gui.menuItem(app, "Password..."));
    PasswordDialog d = passwordDialog();
    // a bad password is refused before its missing confirmation
    String[][] refused = {{"abc", "", "dlg.invalid.password"}, {"ab cd", "", "dlg.invalid.password"},
        {"abcd", "", "dlg.missing.confirmation"},
        {"", "abcd", "dlg.invalid.confirmation"}, {"abcd", "abce", "dlg.invalid.confirmation"}};
    for (String[] r : refused) {
      type(d, r[0], r[1]);
      Gui.press(Gui.button(d, "OK"));
      Gui.answer(AppContext.getString("app.15", r[2]), "OK");
      Thread.sleep(200);
      assertTrue(r[2], d.isShowing());
    }
    // A matching 16-character pair is taken. The password is in the program and in the file at
    // once, with no separate save.
    type(d, "secret1234567890", "secret1234567890");
    Gui.press(Gui.button(d, "OK"));
    final PasswordDialog set = d;
    Gui.waitFor(() -> set.isShowing() ? null : set);
    Gui.onEdt(() -> {});
    assertEquals("secret1234567890", app.getPassword());
    assertEquals("secret1234567890", read(file).getPassword());
    Gui.onEdt(() -> app.exit());

    Gui.startMain(HCCdMMain::main, file);
    d = passwordDialog();
    // On open the dialog has one password field and no Clear button. The 50-character name is
    // shown as its first 39 characters and "...".
    assertEquals(1, Gui.findAll(d, JPasswordField.class).size());
    assertTrue(Gui.labels(d).contains("Data file: " + name.substring(0, 39) + "..."));
    assertNull(Gui.button(d, "Clear"));
    type(d, "secret2");
    Gui.press(Gui.button(d, "OK"));
    // A wrong password gives the not-opened message with the file's path, and the program does not
    // start.
    Gui.answer(AppContext.format("app.15", "dlg.not.opened", new Object[] {file.getPath()}), "OK");
    Thread.sleep(300);
    assertNull(Gui.visibleWindow(BaseAppModel.class, null));

    Gui.startMain(HCCdMMain::main, file);
    d = passwordDialog();
    type(d, "secret1234567890");
    Gui.press(Gui.button(d, "OK"));
    final BaseAppModel again = Gui.mainWindow();
    assertEquals("secret1234567890", again.getPassword());

    // empty fields remove it
    Gui.press(Gui.menuItem(again, "Password..."));
    final PasswordDialog clear = passwordDialog();
    // Clear empties both fields and disables itself. OK with empty fields then removes the
    // password from the program and the file.
    Gui.onEdt(() -> Gui.button(clear, "Clear").doClick());
    for (JPasswordField f : Gui.findAll(clear, JPasswordField.class)) assertEquals(0, f.getPassword().length);
    assertFalse(Gui.button(clear, "Clear").isEnabled());
    Gui.press(Gui.button(clear, "OK"));
    Gui.waitFor(() -> clear.isShowing() ? null : clear);
    Gui.onEdt(() -> {});
    assertNull(again.getPassword());
    assertNull(read(file).getPassword());
  }

  // ---------------------------------------------------------------- helpers

  /** A bank delegate, registered as its start does, that writes data version v. */
  private static BaseAppModel delegate(final int v) {
    // createVersion ignores its arguments and always builds version v, with v as its text.
    BaseAppModel app = new BankAppDelegate("HCCdM") {
      public AppDataVersion createVersion(int n, String text) {
        return super.createVersion(v, String.valueOf(v));
      }
    };
    // Registers properties and list models as the program's own start does, so openData and
    // saveData find what they use.
    app.registerProperties();
    app.registerListModels();
    return app;
  }

  /** A cheque account with one statement (opening 100) and one transaction of -12.50. */
  static Account account(String name, Category category) {
    // The opening 100 less the -12.5 transaction gives the closing 87.5. The statement spans 30
    // days from T0, and the transaction falls one hour after T0.
    Account a = new Account();
    a.setName(name);
    a.setAccountTypeId("CHQ");
    Statement s = new Statement();
    s.setStartDateMs(T0);
    s.setEndDateMs(T0 + 30 * 86400000L);
    s.setOpeningBalance(100.0);
    s.setClosingBalance(87.5);
    Transaction t = new Transaction();
    t.setDate(T0 + 3600000L);
    t.setDesc("Shop");
    t.setAmount(-12.5);
    t.setCategory(category);
    s.addTransaction(t);
    a.addStatement(s);
    return a;
  }

  static AccountModel model(BaseAppModel app) {
    return (AccountModel) app.context.get("PROP_50_ACCL_DMC_NM");
  }

  private static List accounts(BaseAppModel app) {
    return model(app).getAccountList();
  }

  private static CategoryList categories(BaseAppModel app) {
    return ((CategoryListProvider) app.context.get("PROP_21_CTGL_DMC_NM")).getCategoryList();
  }

  private static List names(List categories) {
    List out = new ArrayList();
    for (Object c : categories) out.add(((Category) c).getName());
    return out;
  }

  private static AppData read(File file) throws Exception {
    XMLDecoder in = new XMLDecoder(new FileInputStream(file));
    try {
      // The file's first object is read as the saved AppData, and the decoder is closed even when
      // reading fails.
      return (AppData) in.readObject();
    } finally {
      in.close();
    }
  }

  private static PasswordDialog passwordDialog() throws Exception {
    return (PasswordDialog) Gui.waitFor(() -> Gui.visibleWindow(PasswordDialog.class, null));
  }

  private static void type(JDialog d, final String... texts) throws Exception {
    final List<JPasswordField> fields = Gui.findAll(d, JPasswordField.class);
    Gui.onEdt(() -> {
      // The texts fill the password fields in order. Fields beyond the texts given are left as
      // they are.
      for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
    });
  }
}
