package unnamed;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The menu bar and the action table of a program (stored as PROP_MS_AMS), built from one list of
 * rows: {menu key, item name, action} or {menu key, item name, action, Boolean.TRUE} for a check
 * item that starts checked; a row with a null name is a separator. Menu titles and item texts are
 * the texts under the menu key and the item name.
 */
public class MainMenuModel extends MenuModel {

  private JMenuBar menuBar = new JMenuBar();

  public MainMenuModel(AppContext context, Object[][] rows) {
    Map menus = new LinkedHashMap();
    for (int i = 0; i < rows.length; i++) {
      String menuKey = (String) rows[i][0];
      JMenu menu = (JMenu) menus.get(menuKey);
      if (menu == null) {
        menu = new JMenu(AppContext.getString(menuKey));
        menus.put(menuKey, menu);
        menuBar.add(menu);
      }
      String name = (String) rows[i][1];
      if (name == null) {
        menu.addSeparator();
        continue;
      }
      Action action = (Action) rows[i][2];
      if (action instanceof ActionBase) {
        ((ActionBase) action).setContext(context);
      }
      JMenuItem item = rows[i].length > 3 ? new JCheckBoxMenuItem(action) : new JMenuItem(action);
      item.setText(AppContext.getString(name));
      item.setSelected(rows[i].length > 3 && Boolean.TRUE.equals(rows[i][3]));
      menu.add(item);
      putMenuItem(name, item);
      getActionTable().putAction(name, action);
    }
  }

  public JMenuBar getMenuBar() {
    return menuBar;
  }

  /** Runs an action of the table as a menu click would. */
  public void run(String name) {
    getActionTable().getAction(name).actionPerformed(new ActionEvent(this, hashCode(), name));
  }

  /**
   * An action that asks the main frame to open the component under a key when it is missing and
   * then shows it.
   */
  public abstract static class OpenAction extends ActionBase {
    private String key;

    public OpenAction(String key) {
      this.key = key;
    }

    public void actionPerformed(ActionEvent e) {
      frame(context).open(key);
      show(context.get(key));
    }

    public abstract void show(Object component);
  }

  /** Shows a yearly report model (the yearly detail, year totals and category period models). */
  public static class ReportAction extends OpenAction {
    public ReportAction(String key) {
      super(key);
    }

    public void show(Object component) {
      ((YearlyCategoryDetailModel) component).show();
    }
  }

  /** The main frame of the running program. */
  static BaseAppModel frame(AppContext context) {
    return (BaseAppModel) context.get("PROP_FRM_AF");
  }

  /** The main window content of HCCdM. */
  static MainSplitPanel mainPanel(AppContext context) {
    return (MainSplitPanel) context.get("PROP_APP_PANEL");
  }

  static StatementPanel statementPanel(AppContext context) {
    return (StatementPanel) context.get("PROP_SP_SP");
  }

  /** The menus of HCCdM. */
  public static Object[][] bankMenu() {
    Object[][] file = fileMenu();
    Object[][] help = helpMenu();
    return new Object[][] {
      file[0], file[1],
      {"menu.file", "FileImport", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          new ImportController(context).show();
        }
      }},
      file[2], file[3],

      {"menu.view", "DisplayAccounts", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          mainPanel(context).syncAccountsPane();
        }
      }, Boolean.TRUE},
      {"menu.view", "APA_VSA", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          mainPanel(context).showCard("CARD_STATEMENT_PANEL");
        }
      }},
      {"menu.view", "APA_VTA", new ShowTransactionAction()},

      {"menu.accounts", "APA_ANA", new OpenAmendmentAction()},

      {"menu.statements", "APA_SNA", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          statementPanel(context).addStatement();
        }
      }},
      {"menu.statements", "StatementEdit", new StatementAction()},
      {"menu.statements", "StatementSplit", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          statementPanel(context).splitStatement();
        }
      }},
      {"menu.statements", "StatementMerge", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          statementPanel(context).mergeStatements();
        }
      }},
      {"menu.statements", "StatementDelete", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          statementPanel(context).deleteStatements();
        }
      }},

      {"menu.transactions", "TransactionUpdate", new TransactionAction()},
      {"menu.transactions", "TransactionChooseCategory", new ChooseCategoryAction()},
      {"menu.transactions", "TransactionRefresh", new TransactionPanelAction()},
      {"menu.transactions", "TransactionSetCategory", new ShowTransactionPopupAction()},

      {"menu.categories", "CategoryMaintain", new OpenAction("PROP_CM_CM") {
        public void show(Object component) {
          ((CategoryMaintenanceModel) component).show();
        }
      }},
      {"menu.categories", "ParentCategories", new OpenAction("PROP_PARENT_CATEGORY_MAINTENANCE") {
        public void show(Object component) {
          ((CategoryOptionsDialog) component).show();
        }
      }},
      {"menu.categories", "GoToParent", new ParentCategoryPanelAction()},

      {"menu.reports", "YearlyCategoryDetail", new ShowYcdAction()},
      {"menu.reports", "YearTotals", new ReportAction("PROP_YT_YRTLS")},
      {"menu.reports", "CategoryPeriod", new ReportAction("PROP_CTCD_PERDCMD")},
      {"menu.reports", "ChartRefresh", new ChartRefreshAction()},
      {"menu.reports", "PrintYearlyCategoryDetail", new PropertyAction("PROP_YCD_YCD") {
        public void actionPerformed(ActionEvent e) {
          frame(context).open(propertyName);
          super.actionPerformed(e);
        }
      }},

      {"menu.tools", "RunExport", new ProcessAction()},

      help[0],
      {"menu.help", "RegisterHelp", new RegisterHelpAction()},
      {"menu.help", "ShowAd", new ShowAdAction()},
      {"menu.help", "Lsp", new LspAction()},
    };
  }

  /** File ▸ Save, Password…, a separator and Exit: the same in both programs. */
  public static Object[][] fileMenu() {
    return new Object[][] {
      {"menu.file", "FileSave", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          frame(context).saveData();
        }
      }},
      {"menu.file", "FilePassword", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          frame(context).changePassword();
        }
      }},
      {"menu.file", null, null},
      {"menu.file", "FileExit", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          frame(context).exit();
        }
      }},
    };
  }

  /** Help ▸ MA_HCA (the help contents): the same in both programs. */
  public static Object[][] helpMenu() {
    return new Object[][] {
      {"menu.help", "MA_HCA", new ActionBase() {
        public void actionPerformed(ActionEvent e) {
          HelpLauncher.showHelp(context, "help.html", HelpLauncher.HELP_BASE);
        }
      }},
    };
  }
}
