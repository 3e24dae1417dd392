package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import lnn.data.account.LoanAccount;

/**
 * A loan register whose content is a tabbed pane (LoanInterestPanel). Tab 0 lists the rows of
 * getRows, the other tabs the daily rows of the filtered range (a line for each transaction); a
 * header line counts the flagged rows and a summary row shows the totals (on screen and in the
 * printout).
 */
public abstract class TabbedRegisterPanel extends AbstractLoanAccountPanel {
  // No initializers: these are set while the base constructor builds the panel.
  public LoanAccount account;
  public OffsetSettings rowProvider;
  public AccountSummaryTable rowModel;
  public TabbedRegisterPanel rowOptions;
  public JLabel headerLabel;
  private JTabbedPane tabPane;
  private LoanAccount warnedAccount;

  public TabbedRegisterPanel(AppContext context, String bundle) {
    super(context, bundle);
  }

  public abstract int getTabCount();

  public abstract Object getTabTitle(int index);

  public abstract JComponent createTab(int index);

  public abstract boolean isSummaryHidden();

  public abstract boolean isTotalsVisible();

  public abstract JComponent createSummaryPanel();

  public abstract void updateTotals(Collection rows);

  /** number of print cells layoutCells adds. */
  public abstract int getColumnCount();

  public abstract int layoutCells(PrintColumn[] columns, int index, int left, int startY, int fontHeight);

  /** warns about the selected loan once its values are loaded; nothing by default. */
  public void warnMissingInterestTrans() {
  }

  public LoanAccount getSelectedAccount() {
    return (LoanAccount) getAccount();
  }

  public JComponent createComponent() {
    return createTabbedPane();
  }

  public JComponent createTabbedPane() {
    tabPane = new JTabbedPane();
    for (int i = 0; i < getTabCount(); i++) {
      tabPane.addTab(String.valueOf(getTabTitle(i)), createTab(i));
    }
    return tabPane;
  }

  /** the tabs show the loan now shown. */
  public void rebuildAccountTable() {
    account = getSelectedAccount();
    super.rebuildAccountTable();
  }

  public void updateTableRows() {
    rowProvider = (OffsetSettings) appContext.get("PROP_OFSTACFCD");
    rowModel = accountRows;
    rowOptions = this;
    super.updateTableRows();
  }

  public boolean hasCollectionTable() {
    return true;
  }

  public void setRows(Collection rows) {
    for (int i = 0; i < tabPane.getTabCount(); i++) {
      Component tab = tabPane.getComponentAt(i);
      if (tab instanceof BaseTablePanel) {
        Collection tabRows = i == 0 ? rows : (rowModel == null ? null : AccountSummaryTable.byTransaction(rowModel.getRowsBetween(startMillis, endMillis)));
        ((BaseTablePanel) tab).setData(tabRows == null ? new Vector() : new Vector(tabRows));
      }
    }
    if (isTotalsVisible()) {
      updateTotals(rows);
    }
  }

  /** warns once for each loan shown. */
  public void onValuesLoaded() {
    if (account != warnedAccount) {
      warnedAccount = account;
      warnMissingInterestTrans();
    }
  }

  /** shows how many rows are flagged. */
  public void updateHeader(int count) {
    if (count == 0) {
      headerLabel.setText(appContext.getString(resourceBase, "hdr.flagged.none"));
      headerLabel.setForeground(appContext.getDefaultForeground());
    } else {
      headerLabel.setText(appContext.getMessage(resourceBase, "hdr.flagged", new String[] {String.valueOf(count)}));
      headerLabel.setForeground(Color.red);
    }
  }

  public boolean hasExtraRow() {
    return true;
  }

  /** the header line above the summary row. */
  public JComponent getExtraComponent() {
    headerLabel = new JLabel(" ");
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(headerLabel, BorderLayout.NORTH);
    if (!isSummaryHidden()) {
      panel.add(createSummaryPanel(), BorderLayout.CENTER);
    }
    return panel;
  }

  public int getExtraRowCount() {
    return isTotalsVisible() ? getColumnCount() : 0;
  }

  public int layoutExtraRows(PrintColumn[] columns, int index, int left, int spacing, int height) {
    return isTotalsVisible() ? layoutCells(columns, index, left, spacing, height) : index;
  }
}
