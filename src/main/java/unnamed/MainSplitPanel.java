/*
 * Main content area: a horizontal split with the accounts panel on the left and a card panel on
 * the right holding the statement and transaction panels. init builds everything and registers
 * each new panel in the shared context. It can run again, because it first removes the split pane
 * of the earlier accounts panel and flushes the cards. A divider location under 5 px counts as a
 * hidden accounts pane. The divider listener and syncAccountsPane keep that state in step with the
 * "DisplayAccounts" menu check box. showCard switches cards together with the toolbar mode.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class MainSplitPanel
    extends GuiFrameworkPanel {

  public JSplitPane splitPane;

  public JPanel cardPanel;
  public CardLayout cardLayout;

  public AccountsPanel accountPanel;
  public StatementPanel statementPanel;
  public TransactionPanel transactionPanel;

  private boolean layoutInitialized = true;

  public MainSplitPanel(AppContext context) {
    super(context);
  }


  public void init() {
    // *******************
    // Build the Split Pane
    // *******************
    try {
      // A resize weight of 0.0 gives all extra width to the right-hand card panel.
      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      splitPane.setDividerSize(3);
      splitPane.setOneTouchExpandable(false);
      splitPane.setContinuousLayout(true);
      splitPane.setResizeWeight(0.0);

      // Register for the split pane divider event
      splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
                                          new PropertyChangeListener() {
        // The thresholds < 5 and > 4 are complementary for integer locations. Example: dragging
        // the divider to 3 clears the check, and dragging it back to 5 sets it again.
        public void propertyChange(PropertyChangeEvent e) {
          // update the menu check box for display accounts
          JSplitPane splitPane = (JSplitPane) e.getSource();
          JCheckBoxMenuItem menuFrameItem =
              (JCheckBoxMenuItem) ( (MenuModel) context
              .get("PROP_MS_AMS")).getMenuItem("DisplayAccounts")
              .getComponent();
          if (menuFrameItem.isSelected()
              && (splitPane.getDividerLocation() < 5)) {
            menuFrameItem.setSelected(false);
          }
          else if ( !menuFrameItem.isSelected()
                   && (splitPane.getDividerLocation() > 4)) {
            menuFrameItem.setSelected(true);
          }
        }
      }
          );

      // *******************
      // Build the Card Pane
      // *******************
      cardLayout = new CardLayout();
      cardPanel = new JPanel(cardLayout);
      splitPane.setRightComponent(cardPanel);

      setLayout(new BorderLayout());
      add(splitPane, "Center");

      setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(1, 1,
          1, 1), BorderFactory.createLoweredBevelBorder()));

    }
    catch (Throwable t) {
      // Each build stage wraps its failure with its own short code, so the code shows which stage
      // failed.
      throw AppException.wrap("spP", t);
    }

    // Build the account panel
    try {
      // The split pane of an earlier init, which holds its accounts panel, is taken out of this
      // panel before the new accounts panel replaces it in the context.
      accountPanel = (AccountsPanel) context.get("PROP_AP_AP");
      if (accountPanel != null) {
        remove(accountPanel.getParent());
      }
      accountPanel = new AccountsPanel(context);
      splitPane.setLeftComponent(accountPanel);
      context.put("PROP_AP_AP", accountPanel);
    }
    catch (Throwable t) {
      throw AppException.wrap("acP", t);
    }

    // Flush the cards
    cardPanel.removeAll();

    // Build the statement panel
    try {
      statementPanel = new StatementPanel(context);
      cardPanel.add(statementPanel, "CARD_STATEMENT_PANEL");
      context.put("PROP_SP_SP", statementPanel);
    }
    catch (Throwable t) {
      throw AppException.wrap("stP", t);
    }

    // Build the transaction panel
    try {
      transactionPanel = new TransactionPanel(context);
      cardPanel.add(transactionPanel, "CARD_TRANSACTION_PANEL");
      context.put("PROP_TP_TP", transactionPanel);
    }
    catch (Throwable t) {
      throw AppException.wrap("trP", t);
    }

    // force the resize
    syncAccountsPane();

    // Only repaints.
    buildLabel();
  }

  public void buildLabel() {
    repaint();
  }

  public void showCard(String id) {
    cardLayout.show(cardPanel, id);
    // Also sets the StatementToolBarModel mode: 1 for transactions, 0 for statements. Any other id
    // leaves the mode unchanged.
    if("CARD_TRANSACTION_PANEL".equals(id)) {
      ((StatementToolBarModel)context.get("PROP_MSCA_AMS")).setMode(1);
    }
    else if("CARD_STATEMENT_PANEL".equals(id)) {
      ((StatementToolBarModel)context.get("PROP_MSCA_AMS")).setMode(0);
    }
  }

    /**
     * A hidden pane is restored to the preferred sizes. Otherwise the divider goes to 1, and the
     * listener then clears the menu check because 1 < 5.
     */
    public void toggleAccountsPane() {
        if (splitPane.getDividerLocation() < 5) {
          splitPane.resetToPreferredSizes();
        }
        else {
          splitPane.setDividerLocation(1);
        }
    }

  /**
   * Works in the opposite direction to the listener: the menu check decides the divider. If the
   * item is checked and the pane is hidden, the pane is restored. If it is unchecked, the divider
   * is collapsed to 1 whatever its position. If it is checked and visible, nothing changes.
   */
  public void syncAccountsPane() {
    JCheckBoxMenuItem menuFrameItem = (JCheckBoxMenuItem) (
        (MenuModel) context.get("PROP_MS_AMS"))
        .getMenuItem("DisplayAccounts").getComponent();
    if (menuFrameItem.isSelected() && (splitPane.getDividerLocation() < 5)) {
      splitPane.resetToPreferredSizes();
    }
    else if ( !menuFrameItem.isSelected()) {
      splitPane.setDividerLocation(1);
    }

  }
}
