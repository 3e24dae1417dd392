/*
 * Tests accounts through the running bank program, and through AccountTypeList and AccountUtils
 * directly. The first test drives the Maintain Accounts dialog with form and fill. It then checks
 * the account model, the accounts pane's selection, the statement label and the balance the pane
 * renders. The other two tests build their own AppContext on a new settings folder. close runs
 * after each test, so the next test finds no window left open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bank.account.Account;
import bank.account.Statement;

import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

/** B4 accounts: maintenance, the accounts pane, account types and the display sign. */
public class AccountTest {

  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  @Test
  public void accountIsAddedEditedListedAndSelected() throws Exception {
    final BaseAppModel app = Gui.startBank();
    Gui.press(Gui.menuItem(app, "Maintain Accounts..."));
    JDialog maintain = Gui.dialog("Maintain Accounts");

    // an empty name is refused, then a named loan is added: its box follows the type chosen
    Gui.press(Gui.button(maintain, "Add..."));
    // Pressing OK with the name still empty brings up the missing-name message. Answering it
    // leaves the form open, so form finds the same dialog again and fill completes it.
    Gui.press(Gui.button(form("Add Account"), "OK"));
    Gui.answer(AppContext.getString("bank.17", "dlg.missing.name"), "OK");
    fill(form("Add Account"), "Visa", "LOAN", null);
    // OK only starts the add, so the model's list is polled until waitFor gets a non-null result.
    final List accounts = DataFileTest.model(app).getAccountList();
    Gui.waitFor(() -> accounts.isEmpty() ? null : accounts);
    final Account a = (Account) accounts.get(0);
    assertEquals("Visa", a.getName());
    assertEquals("LOAN", a.getAccountTypeId());
    // positive was null, so the box was left as the form set it, and the LOAN account is not
    // marked to show positive balances.
    assertFalse(a.isDisplayPositiveBalances());

    // the pane selects it, the statement panel names it, the balance shows in the display sign
    final AccountsPanel pane = (AccountsPanel) app.context.get("PROP_AP_AP");
    assertSame(a, pane.getSelectedAccount());
    assertTrue(Gui.labels(app).contains("Statements of Visa"));
    Statement s = new Statement();
    s.setClosingBalance(-120.0);
    a.addStatement(s);
    // The renderer shows the name, two spaces and the balance. Here the -120 closing balance shows
    // as -120.00. After the edit to CC with the box on, the same balance shows as 120.00.
    assertEquals("Visa  -120.00", rendered(pane, a));

    // editing renames it and changes its type and sign
    final JList list = Gui.find(maintain, JList.class);
    // Selecting row 0 on the event thread makes Edit... open this account.
    Gui.onEdt(() -> list.setSelectedIndex(0));
    Gui.press(Gui.button(maintain, "Edit..."));
    fill(form("Edit Account"), "Visa Card", "CC", true);
    Gui.waitFor(() -> "Visa Card".equals(a.getName()) ? a : null);
    // An empty task on the event thread runs after the tasks queued before it, so the edit's
    // updates are in place before the checks.
    Gui.onEdt(() -> {});
    assertEquals("CC", a.getAccountTypeId());
    assertTrue(a.isDisplayPositiveBalances());
    assertTrue(Gui.labels(app).contains("Statements of Visa Card"));
    assertEquals("Visa Card  120.00", rendered(pane, a));
    final Account b = DataFileTest.account("Savings", null);
    // Adding and selecting in one task means the statement label must follow the pane's selection
    // to the new account.
    Gui.onEdt(() -> { DataFileTest.model(app).addAccount(b); pane.setSelectedAccount(b); });
    assertTrue(Gui.labels(app).contains("Statements of Savings"));
  }

  @Test
  public void accountTypesLoadFromSettingsUntilTheFirstGap() throws Exception {
    // On a new settings folder the list holds four types, with CHQ first and the default.
    Gui.newSettingsFolder();
    AppContext c = new AppContext("HCCdM", new ModelRegistry());
    AccountTypeList types = new AccountTypeList(c);
    assertEquals(4, types.getSortedAccountTypes().size());
    assertEquals("CHQ", types.getDefaultType().getId());
    assertEquals("Cheque Account", types.getAccountType("CHQ").getDesc());

    // the first type is the default unless a later one says use.as.default; the last such wins
    AppContext.setSetting("account.type1.use.as.default", "true");
    AppContext.setSetting("account.type3.use.as.default", "true");
    assertEquals("LOAN", new AccountTypeList(c).getDefaultType().getId());

    // a type after a gap is not read; an empty id ends the list
    for (String k : new String[] {"id", "desc", "desc.us", "sort.id", "outflow.desc", "inflow.desc", "default.balance"}) {
      // Every key of type5 is set, yet the count stays at four. The four types sit at indices 0 to
      // 3, so the missing index 4 ends the read.
      AppContext.setSetting("account.type5." + k, "X");
    }
    assertEquals(4, new AccountTypeList(c).getSortedAccountTypes().size());
    // Blanking type2's id leaves only types 0 and 1.
    AppContext.setSetting("account.type2.id", "");
    assertEquals(2, new AccountTypeList(c).getSortedAccountTypes().size());

    Locale before = Locale.getDefault();
    try {
      // Under the US locale the same type has another description, so the description depends on
      // the default locale when the list is built.
      Locale.setDefault(Locale.US);
      assertEquals("Checking Account", new AccountTypeList(c).getAccountType("CHQ").getDesc());
    } finally {
      // Restoring the locale in finally keeps later tests from running under Locale.US.
      Locale.setDefault(before);
    }
  }

  @Test
  public void displaySignFollowsCreditOrDebitAndTheAccountsChoice() throws Exception {
    Gui.newSettingsFolder();
    AppContext c = new AppContext("HCCdM", new ModelRegistry());
    // With the list registered, CHQ gives +1 when the account asks for positive balances and -1
    // when it does not. An unknown type gives +1, and so does a context without the list.
    c.put("PROP_ACCNT_TYP_LST", new AccountTypeList(c));
    assertEquals(1.0, sign(c, "CHQ", true), 0);
    assertEquals(-1.0, sign(c, "CHQ", false), 0);
    assertEquals(1.0, sign(c, "NONE", false), 0);
    assertEquals(1.0, sign(new AppContext("HCCdM", new ModelRegistry()), "CHQ", false), 0);
  }

  private static double sign(AppContext c, String type, boolean positive) {
    Account a = new Account();
    a.setAccountTypeId(type);
    a.setDisplayPositiveBalances(positive);
    return AccountUtils.getDisplaySign(c, a);
  }

  /** Waits for the account form (an option pane dialog) with that title. */
  private static JDialog form(String title) throws Exception {
    // The dialog must be visible, have the title and already hold an InputField. Until then the
    // poll returns null and keeps waiting.
    return (JDialog) Gui.waitFor(() -> {
      JDialog d = (JDialog) Gui.visibleWindow(JDialog.class, title);
      return d != null && Gui.find(d, InputField.class) != null ? d : null;
    });
  }

  /** Types the name, picks the type and sets the box unless positive is null. */
  private static void fill(final JDialog form, final String name, final String typeId, final Boolean positive)
      throws Exception {
    Gui.onEdt(() -> {
      Gui.find(form, InputField.class).setText(name);
      JComboBox types = Gui.find(form, JComboBox.class);
      for (int i = 0; i < types.getItemCount(); i++) {
        // The type is chosen by id, not by position. An id missing from the combo leaves its
        // selection as it was.
        if (typeId.equals(((AccountType) types.getItemAt(i)).getId())) types.setSelectedIndex(i);
      }
      if (positive != null) Gui.find(form, JCheckBox.class).setSelected(positive);
    });
    // OK is pressed only after the event-thread task has filled the form.
    Gui.press(Gui.button(form, "OK"));
  }

  private static String rendered(AccountsPanel pane, Account a) {
    JList list = Gui.find(pane, JList.class);
    // Asks the pane list's renderer for an unselected, unfocused cell of the account. It relies on
    // that renderer returning a JLabel.
    return ((JLabel) list.getCellRenderer().getListCellRendererComponent(list, a, 0, false, false)).getText();
  }
}
