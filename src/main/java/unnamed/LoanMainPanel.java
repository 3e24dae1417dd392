/*
 * Builds and drives the loan program's main window: a list of loan accounts beside tabs holding
 * the selected loan's statements and rates, its interest panel and its offset totals panel.
 * Selecting an account, or calling refresh, leads to showLoan, which reloads both lists and both
 * panels from the selected loan. The menu methods first check that a loan is selected, and where
 * needed a list item too. They show a dialog and, on confirmation, change the loan and pass it
 * through statementsChanged, which re-sorts the statements, runs the utility passes and refreshes
 * the window. The two panels are also put into the shared context under their keys so they can be
 * looked up there.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import bank.category.CategoryList;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;
import lnn.data.account.exception.NoInterestRatesException;

/**
 * The HLnnM main window content: the loan accounts on the left; on the right the statements and
 * interest rates of the selected loan, its interest register (LoanInterestPanel) and its offset
 * totals (OffsetTotalsPanel). The menu actions of LoanAppDelegate run its methods.
 */
public class LoanMainPanel extends GuiFrameworkPanel {
  /**
   * Bundle name for this panel's titles, tab names, list row patterns and warnings.
   */
  private static final String BUNDLE = "lnn.20";

  /**
   * The account list's selection decides which loan the views and the menu methods work on.
   */
  public JList accountList = new JList();
  public JList statementList = new JList();
  public JList rateList = new JList();
  public LoanInterestPanel interestPanel;
  public OffsetTotalsPanel offsetPanel;
  /**
   * Set while refresh replaces the account list's data, so the selection listener does not call
   * showLoan for the intermediate selection changes; refresh calls showLoan itself once at the
   * end.
   */
  private boolean refreshing;

  public LoanMainPanel(AppContext context) {
    super(context);
  }

  public void init() {
    setLayout(new BorderLayout());
    // Both panels must exist before refresh at the end of init, since showLoan calls setAccount
    // and loadValues on each.
    interestPanel = new LoanInterestPanel(context);
    context.put("PROP_LNIP_LNIP", interestPanel);
    offsetPanel = new OffsetTotalsPanel(context);
    context.put("PROP_OFTP_OFTP", offsetPanel);

    // One renderer serves all three lists: it swaps the cell value for describe's text before the
    // default label rendering, so the lists can hold the model objects themselves.
    DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean sel, boolean focus) {
        return super.getListCellRendererComponent(list, describe(value), index, sel, focus);
      }
    };
    accountList.setCellRenderer(renderer);
    statementList.setCellRenderer(renderer);
    rateList.setCellRenderer(renderer);
    accountList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // getValueIsAdjusting skips the events fired while a selection is still being changed, so
        // showLoan runs once per finished change.
        if (!e.getValueIsAdjusting() && !refreshing) {
          showLoan();
        }
      }
    });

    JSplitPane lists = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        titled(statementList, "statements.title"), titled(rateList, "rates.title"));
    // The statements list gets 60% of any extra height, the rates list the rest.
    lists.setResizeWeight(0.6);
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab(AppContext.getString(BUNDLE, "tab.0"), lists);
    tabs.addTab(AppContext.getString(BUNDLE, "tab.1"), interestPanel);
    tabs.addTab(AppContext.getString(BUNDLE, "tab.2"), offsetPanel);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, titled(accountList, "accounts.title"), tabs);
    split.setDividerLocation(200);
    add(split, BorderLayout.CENTER);
    // refresh runs with nothing selected, so its showLoan clears the views; selecting index 0
    // afterwards fires the listener, which shows the first loan.
    refresh();
    if (getAccounts().size() > 0) {
      accountList.setSelectedIndex(0);
    }
  }

  private static JScrollPane titled(JList list, String key) {
    JScrollPane pane = new JScrollPane(list);
    pane.setBorder(BorderFactory.createTitledBorder(AppContext.getString(BUNDLE, key)));
    return pane;
  }

  /** the text a list shows for a loan, statement or rate. */
  private static String describe(Object value) {
    if (value instanceof LoanAccount) {
      LoanAccount a = (LoanAccount) value;
      // Offset accounts get their name through the offset.account pattern; other loans show the
      // bare name.
      return a.isOffsetAccount() ? AppContext.format(BUNDLE, "offset.account", new String[] {a.getName()}) : a.getName();
    }
    if (value instanceof LoanStatement) {
      LoanStatement s = (LoanStatement) value;
      return AppContext.format(BUNDLE, "statement.row", new String[] {AppContext.formatDate(s.getStartDateMs()),
          AppContext.formatDate(s.getEndDateMs()), AppContext.formatAmount(s.getOpeningBalance()),
          AppContext.formatAmount(s.getClosingBalance())});
    }
    if (value instanceof LoanInterestRate) {
      LoanInterestRate r = (LoanInterestRate) value;
      return AppContext.format(BUNDLE, "rate.row", new String[] {AppContext.formatDate(r.getDateMs()),
          AppContext.formatRate(r.getRate())});
    }
    // Any other value, including null, falls back to String.valueOf, which gives the text null for
    // null.
    return String.valueOf(value);
  }

  private Frame frame() {
    // Every dialog opened from this panel uses this frame as its owner.
    return (Frame) context.get("PROP_FRM_AF");
  }

  /** the loan accounts of the data file. */
  public List getAccounts() {
    // newAccount adds the new loan to the list this returns.
    return ((LoanAppDelegate.LoanAccountModel) context.get("PROP_90_LNACCL_DMC_NM")).getAccounts();
  }

  public LoanAccount getSelectedLoan() {
    return (LoanAccount) accountList.getSelectedValue();
  }

  /** lists the accounts again, keeping the selection, and shows the selected loan. */
  public void refresh() {
    // The selection is kept by value: setSelectedValue looks for the same object in the new data,
    // and if it is gone or nothing was selected the list ends with no selection and showLoan
    // clears the views.
    Object selected = accountList.getSelectedValue();
    refreshing = true;
    accountList.setListData(getAccounts().toArray());
    accountList.setSelectedValue(selected, true);
    refreshing = false;
    showLoan();
  }

  /** shows the statements, rates and panels of the selected loan. */
  public void showLoan() {
    LoanAccount loan = getSelectedLoan();
    // With no loan selected both lists get empty arrays and both panels receive null.
    statementList.setListData(loan == null ? new Object[0] : loan.getPeriodList().toArray());
    rateList.setListData(loan == null ? new Object[0] : loan.getInterestRateList().getList().toArray());
    interestPanel.setAccount(loan);
    interestPanel.loadValues();
    offsetPanel.setAccount(loan);
    offsetPanel.loadValues();
  }

  /** the selected loan, or null after telling the user to select one. */
  private LoanAccount requireLoan() {
    LoanAccount loan = getSelectedLoan();
    if (loan == null) {
      warn("no.loan");
    }
    return loan;
  }

  private void warn(String key) {
    JOptionPane.showMessageDialog(frame(), AppContext.getString(BUNDLE, key), AppContext.getString(BUNDLE, "title"),
        JOptionPane.WARNING_MESSAGE);
  }

  // ---------------------------------------------------------------- Account menu

  public void newAccount() {
    // Passes 0 and the new prefix where editAccount passes 1 and the edit prefix; the dialog also
    // gets the full account list.
    LoanAccountDialog dialog = new LoanAccountDialog(context, frame(), AppContext.getString(BUNDLE, "prefix.new"), 0, getAccounts());
    dialog.show();
    if (!dialog.isCancelled()) {
      LoanAccount loan = dialog.buildAccount();
      // The loan is added before refresh so it is in the list data; selecting it afterwards fires
      // the listener, which shows it.
      getAccounts().add(loan);
      refresh();
      accountList.setSelectedValue(loan, true);
    }
  }

  public void editAccount() {
    LoanAccount loan = requireLoan();
    if (loan == null) {
      return;
    }
    LoanAccountDialog dialog = new LoanAccountDialog(context, frame(), AppContext.getString(BUNDLE, "prefix.edit"), 1, getAccounts());
    dialog.loadFromAccount(loan);
    dialog.show();
    if (!dialog.isCancelled()) {
      dialog.saveToAccount(loan);
      refresh();
    }
  }

  // ---------------------------------------------------------------- Statement menu

  /** keeps the statements in date order, their opening balances and the rates' statements right. */
  private void statementsChanged(LoanAccount loan) {
    // Sorting comes first, so the two utility passes work on statements in date order; refresh
    // then redisplays the lists and both panels.
    loan.sortPeriodList();
    LoanAccountUtils.correctPeriodOpeningBalances(loan);
    LoanAccountUtils.reassignRatePeriods(loan.getInterestRateList().getList(), loan.getPeriodList());
    refresh();
  }

  /** shows the dialog; unless it is cancelled, makes the change and puts the loan's statements right. */
  private void showAndApply(BaseDialog dialog, LoanAccount loan, Runnable change) {
    dialog.show();
    // The change runs only for a confirmed dialog, and statementsChanged follows every applied
    // change, so each add or edit leaves the loan re-sorted and redisplayed.
    if (!dialog.isCancelled()) {
      change.run();
      statementsChanged(loan);
    }
  }

  /** the list's selected item, or null after telling the user to select a loan or an item (key). */
  private Object requireSelected(JList list, String key) {
    // requireLoan already warns when no loan is selected, so the item warning appears only when a
    // loan is selected but no item is.
    if (requireLoan() == null) {
      return null;
    }
    Object value = list.getSelectedValue();
    if (value == null) {
      warn(key);
    }
    return value;
  }

  public void addStatement() {
    LoanAccount loan = requireLoan();
    if (loan == null) {
      return;
    }
    // A new statement gets no transaction date range, unlike editStatement; it gets the loan's
    // last statement and its statement count.
    LoanStatementDialog dialog = new LoanStatementDialog(context, frame(), AppContext.getString(BUNDLE, "prefix.new"),
        null, (LoanStatement) loan.getLastPeriod(), loan, loan.getNumOfStatements());
    showAndApply(dialog, loan, new Runnable() {
      public void run() {
        // createStatement is called only inside the change, that is, after the dialog was
        // confirmed.
        loan.addPeriod(dialog.createStatement());
      }
    });
  }

  public void editStatement() {
    LoanStatement statement = (LoanStatement) requireSelected(statementList, "no.statement");
    if (statement == null) {
      return;
    }
    // Not null here, since requireSelected returns an item only after requireLoan found a selected
    // loan.
    LoanAccount loan = getSelectedLoan();
    LoanStatementDialog dialog = new LoanStatementDialog(context, frame(), AppContext.getString(BUNDLE, "prefix.edit"),
        statement.getTransactionDateRange(), loan, loan.getNumOfStatements());
    dialog.loadStatement(statement);
    showAndApply(dialog, loan, new Runnable() {
      public void run() {
        // The edit is written into the existing statement object; statementsChanged then re-sorts
        // the list in case its dates moved.
        dialog.fillStatement(statement);
      }
    });
  }

  // ---------------------------------------------------------------- Interest menu

  public void addRate() {
    LoanAccount loan = requireLoan();
    if (loan == null) {
      return;
    }
    // Passes 0 and the new prefix where editRate passes 1 and the edit prefix.
    LoanInterestRateDialog dialog = new LoanInterestRateDialog(context, frame(), AppContext.getString(BUNDLE, "prefix.new"), loan, 0);
    showAndApply(dialog, loan, new Runnable() {
      public void run() {
        loan.addInterestRate(dialog.buildRate());
      }
    });
  }

  public void editRate() {
    LoanInterestRate rate = (LoanInterestRate) requireSelected(rateList, "no.rate");
    if (rate == null) {
      return;
    }
    LoanAccount loan = getSelectedLoan();
    LoanInterestRateDialog dialog = new LoanInterestRateDialog(context, frame(), AppContext.getString(BUNDLE, "prefix.edit"), loan, 1);
    dialog.showRate(rate);
    showAndApply(dialog, loan, new Runnable() {
      public void run() {
        dialog.fillRate(rate);
      }
    });
  }

  /** copies the rates of another loan to the selected one, replacing all or merging. */
  public void copyRates() {
    LoanAccount loan = requireLoan();
    if (loan == null) {
      return;
    }
    Object[] others = getAccounts().toArray();
    LoanAccount from = (LoanAccount) JOptionPane.showInputDialog(frame(), AppContext.getString(BUNDLE, "copy.from"),
        AppContext.getString(BUNDLE, "copy.title"), JOptionPane.QUESTION_MESSAGE, null, others, null);
    // The choices include the selected loan itself; picking it, or cancelling, which returns null,
    // ends without change.
    if (from == null || from == loan) {
      return;
    }
    int answer = JOptionPane.showConfirmDialog(frame(), AppContext.getString(BUNDLE, "copy.replace"),
        AppContext.getString(BUNDLE, "copy.title"), JOptionPane.YES_NO_CANCEL_OPTION);
    // Yes passes true to copyInterestRates and No passes false; Cancel or closing the dialog stops
    // before anything changes.
    if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
      return;
    }
    try {
      // The returned list holds rates that were not copied; their dates are shown one per line in
      // the message below.
      List skipped = LoanAccountUtils.copyInterestRates(from, loan, answer == JOptionPane.YES_OPTION);
      // statementsChanged runs before the message, so the window already shows the copied rates.
      statementsChanged(loan);
      if (skipped.size() > 0) {
        StringBuffer dates = new StringBuffer();
        for (Iterator i = skipped.iterator(); i.hasNext(); ) {
          dates.append("\n").append(AppContext.formatDate(((LoanInterestRate) i.next()).getDateMs()));
        }
        JOptionPane.showMessageDialog(frame(), AppContext.format(BUNDLE, "copy.skipped", new String[] {dates.toString()}),
            AppContext.getString(BUNDLE, "copy.title"), JOptionPane.INFORMATION_MESSAGE);
      }
    } catch (NoInterestRatesException e) {
      JOptionPane.showMessageDialog(frame(), AppContext.format(BUNDLE, "copy.no.rates", new String[] {from.getName()}),
          AppContext.getString(BUNDLE, "copy.title"), JOptionPane.WARNING_MESSAGE);
    }
  }

  // ---------------------------------------------------------------- Transaction menu

  /** adds a payment or charge to the selected statement. */
  public void addTransaction() {
    LoanStatement statement = (LoanStatement) requireSelected(statementList, "no.statement");
    if (statement == null) {
      return;
    }
    LoanAccount loan = getSelectedLoan();
    // The category list comes from the provider stored in the context and is handed to the
    // transaction dialog.
    CategoryList categories = ((CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM")).getCategoryList();
    TransactionEditDialog dialog = new TransactionEditDialog(context, frame(), AppContext.getMessage("entry.dlg.add.mode"),
        categories, loan, statement, null);
    showAndApply(dialog, loan, new Runnable() {
      public void run() {
        LoanTransaction transaction = new LoanTransaction();
        dialog.applyTo(transaction);
        // The new entry follows the last one of the same day.
        LoanTransaction sameDay = null;
        // Among the statement's entries on the new entry's date, the one with the highest sort
        // order wins, and ties go to the later one in the list; for example, same-day orders 1, 3,
        // 3 pick the second 3. With no entry on that date, sameDay stays null for adjustSortOrder.
        for (Iterator i = statement.getEventList().iterator(); i.hasNext(); ) {
          LoanTransaction t = (LoanTransaction) i.next();
          if (t.getDate() == transaction.getDate() && (sameDay == null || t.getSortOrder() >= sameDay.getSortOrder())) {
            sameDay = t;
          }
        }
        TransactionUtils.adjustSortOrder(transaction, sameDay);
        statement.addEvent(transaction);
        statement.sortEventList();
        // notifyChanged runs after sorting, so whatever it notifies sees the events already in
        // order.
        statement.getEventListMonitor().notifyChanged();
      }
    });
  }

  /** edits the transaction of the panel's selected row; the statements follow the change. */
  public void editRow(AbstractLoanAccountPanel panel) {
    LoanAccount loan = getSelectedLoan();
    // Without a selected loan nothing happens; otherwise the panel handles its selection first,
    // and the loan's statements are then put right and redisplayed.
    if (loan != null) {
      panel.onSelectionChanged();
      statementsChanged(loan);
    }
  }

  // ---------------------------------------------------------------- Plan and Tools menus

  public void showPlan() {
    // getSelectedLoan may be null here; LoanPlan then shows a title without a loan name and uses 0
    // for the loan term and start date.
    new LoanPlan(context, frame(), getSelectedLoan()).setVisible(true);
  }

  public void showPreferences() {
    new SettingsPanel(context).showDialog(frame());
    // Refreshing after the settings dialog returns redraws the lists and panels with any changed
    // settings.
    refresh();
  }
}
