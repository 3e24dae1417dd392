/*
 * A two-tab register panel for a loan account that sums paid, estimated and difference interest
 * over its rows. An OffsetSettings object from the context builds the tabs, and selecting the
 * second tab hides the inherited header label. createSummaryPanel creates the labels that
 * updateTotals fills, so it must run first. layoutCells then copies those same labels into print
 * columns. warnMissingInterestTrans shows an error dialog when the selected loan account has
 * interest-only activity.
 */
package unnamed;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lnn.data.account.LoanAccount;

public class LoanInterestPanel extends TabbedRegisterPanel {
  /**
   * The header labels are created in createSummaryPanel and stay null until it runs.
   */
  private JLabel paidHeaderLabel;
  private JLabel estHeaderLabel;
  private JLabel diffHeaderLabel;

  /**
   * updateTotals writes the formatted sums into these labels, and layoutCells reads their text and
   * width.
   */
  private JLabel paidValueLabel;
  private JLabel estValueLabel;
  private JLabel diffValueLabel;

  /**
   * Creates a new LoanInterestPanel.
   *
   * @param context AppContext
   */
  public LoanInterestPanel(AppContext context) {
    super(context, "lnn.9");
  }

  /**
   * Nothing is shown when no account is selected or the interest-only check is false. The message
   * gets the interest category description as its one format argument.
   */
  public void warnMissingInterestTrans() {
    LoanAccount mainAccount = (LoanAccount) getSelectedAccount();
    if (mainAccount != null) {
      if (LoanAccountUtils.hasInterestOnlyActivity(mainAccount)) {
        Dialogs.showMessage(appContext, appContext.getResource(resourceBase, "wrn.missing.int.trans.title"),
                    appContext.formatResource(resourceBase, "wrn.missing.int.trans", new String[] {
                    appContext.getText("int.category.desc")}),
                    appContext.getMessageIcon(JOptionPane.ERROR_MESSAGE));
      }
    }
  }

  /**
   * Must match the indices 0 and 1 that getTabTitle, createTab and the tab change listener rely
   * on.
   */
  public int getTabCount() {
    return 2;
  }

  public Object getTabTitle(int index) {
    // Titles come from the resource keys "tab.0" and "tab.1".
    return appContext.getResource(resourceBase, "tab." + index);
  }

  public JComponent createTabbedPane() {
    JTabbedPane tabPane = (JTabbedPane) super.createTabbedPane();
    tabPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        Object eObject = e.getSource();
        if (eObject instanceof JTabbedPane) {
          // Index 1 hides the header label; any other selected index shows it again.
          if (((JTabbedPane) eObject).getSelectedIndex() == 1) {
            headerLabel.setVisible(false);
          } else {
            headerLabel.setVisible(true);
          }
        }
      }

    });
    return tabPane;
  }

  public JComponent createTab(int indexInt) {
    // The settings object must be in the context before any tab is created, or a RuntimeException
    // is thrown.
    OffsetSettings offSetSettings = (OffsetSettings) appContext.get("PROP_OFSTACFCD");
    if (offSetSettings == null) {
      throw new RuntimeException("ICRM.cTP oAF null");
    }
    return offSetSettings.createTabPanel(appContext, account, indexInt, this);
  }

  public boolean isReadOnly() {
    return false;
  }

  public boolean isSummaryHidden() {
    return false;
  }

  public Collection getRows() {
    return rowProvider.collectRows(rowModel, rowOptions);
  }

  public boolean isSortable() {
    return true;
  }

  public boolean isTotalsVisible() {
    return true;
  }

  public boolean isPrintable() {
    return true;
  }

  /**
   * This method builds the summary panel.
   *
   * @return JComponent
   */
  public JComponent createSummaryPanel() {
    paidHeaderLabel = new JLabel(appContext.getResource(resourceBase, "hdr.total.int.paid.txt"));
    estHeaderLabel = new JLabel(appContext.getResource(resourceBase, "hdr.total.est.int.txt"));
    diffHeaderLabel = new JLabel(appContext.getResource(resourceBase, "hdr.total.diff.txt"));

    paidValueLabel = new JLabel("");
    estValueLabel = new JLabel("");
    diffValueLabel = new JLabel("");

    paidValueLabel.setHorizontalAlignment(JLabel.LEFT);
    estValueLabel.setHorizontalAlignment(JLabel.LEFT);
    diffValueLabel.setHorizontalAlignment(JLabel.LEFT);

    Colors.applyAmountStyle(paidValueLabel);
    Colors.applyAmountStyle(estValueLabel);
    Colors.applyAmountStyle(diffValueLabel);

    // FlowLayout leaves a 5 px horizontal gap and no vertical gap. Each value label also gets a 10
    // px left and 35 px right empty border, which separates the three pairs.
    JPanel summaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    summaryPanel.add(paidHeaderLabel);
    paidValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
    summaryPanel.add(paidValueLabel);

    summaryPanel.add(estHeaderLabel);
    estValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
    summaryPanel.add(estValueLabel);

    summaryPanel.add(diffHeaderLabel);
    diffValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));
    summaryPanel.add(diffValueLabel);
    return summaryPanel;
  }

  /**
   * updateTotals
   *
   * @param collection Collection
   */
  public void updateTotals(Collection collection) {
    // Paid and estimated start at negative zero, so a null or empty collection formats -0.0. Any
    // row turns the sum into an ordinary total. The difference starts at +0.0.
    double paid = -0.0d;
    double estPaid = -0.0d;
    double estDiff = 0.0d;
    int flaggedCount = 0;
    if ((collection != null) && (collection.size() != 0)) {
      for (Iterator iter = collection.iterator(); iter.hasNext(); ) {
        LoanInterestRow row = (LoanInterestRow) iter.next();
        // A row can count twice: once if it is flagged at all and again if it is flagged for this
        // panel's account. Example: three rows, one of them true for both checks, give a count of
        // 2.
        if (row.isFlagged()) {
          flaggedCount++;
        }
        if (row.isFlaggedFor(account)) {
          flaggedCount++;
        }
        paid = paid + row.getInterestPaid();
        estPaid = estPaid + row.getEstimatedInterest();
        estDiff = estDiff + row.getInterestDifference();
      }
    }
    paidValueLabel.setText(appContext.formatCurrency(paid));
    estValueLabel.setText(appContext.formatCurrency(estPaid));
    // The difference goes through formatAmount, while the other two sums use formatCurrency.
    diffValueLabel.setText(appContext.formatAmount(estDiff));

    // Update the header
    updateHeader(flaggedCount);
  }

  public int getColumnCount() {
    return 6;
  }

  /**
   * layoutCells
   *
   * @param columnArgs PrintColumn [ ]
   * @param indexArg int
   * @param leftArg int
   * @param startYArg int
   * @param fontHeightArg int
   * @return int
   */
  public int layoutCells(PrintColumn[] columnArgs, int indexArg, int leftArg,
                         int startYArg, int fontHeightArg) {
    PrintColumn[] columns = columnArgs;
    int index = indexArg;
    int left = leftArg;
    int startY = startYArg;
    int fontHeight = fontHeightArg;
    // Needs index >= 1 and room in columns through index + 6. The row sits startY below the bottom
    // of the column at index - 1.
    int y = columns[index - 1].getY()
            + columns[index - 1].getHeight() + startY;
    // the cells are stored after the entry at index; the index of the last cell is returned
    columns[++index] = new PrintColumn(paidHeaderLabel.getText(), true, left,
                                       y, paidHeaderLabel.getWidth() + 2,
                                       fontHeight, SwingConstants.LEFT);
    // Each width is the label width plus 2. Example: a paid header at left 50 with width 100 puts
    // the paid value at x 160.
    int x = columns[index].getX()
            + columns[index].getWidth() + 10;
    columns[++index] = new PrintColumn(paidValueLabel.getText(), false, x, y,
                                       paidValueLabel.getWidth() + 2,
                                       fontHeight, SwingConstants.LEFT);
    // No gap is added after a value, so the next header starts right at the value's end. Only
    // header-to-value steps add 10 px.
    x = columns[index].getX() + columns[index].getWidth();
    columns[++index] = new PrintColumn(estHeaderLabel.getText(), true, x, y,
                                       estHeaderLabel.getWidth() + 2,
                                       fontHeight, SwingConstants.RIGHT);
    x = columns[index].getX() + columns[index].getWidth() + 10;
    columns[++index] = new PrintColumn(estValueLabel.getText(), false, x, y,
                                       estValueLabel.getWidth() + 2,
                                       fontHeight, SwingConstants.LEFT);
    x = columns[index].getX() + columns[index].getWidth();
    columns[++index] = new PrintColumn(diffHeaderLabel.getText(), true, x, y,
                                       diffHeaderLabel.getWidth() + 2,
                                       fontHeight, SwingConstants.RIGHT);
    x = columns[index].getX() + columns[index].getWidth() + 10;
    columns[++index] = new PrintColumn(diffValueLabel.getText(), false, x, y,
                                       diffValueLabel.getWidth() + 2,
                                       fontHeight, SwingConstants.LEFT);
    // Returns the starting index plus 6, e.g. 4 returns 10.
    return index;
  }

}
