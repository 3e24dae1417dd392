package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * App-specific configuration of HLnnM, the home loan manager, written like BankAppDelegate: the
 * loan components in the context, the category and loan account models of the data file, the
 * menus and the main window content (LoanMainPanel).
 */
public class LoanAppDelegate extends BaseAppModel {

  /** The preferences of Tools > Preferences (sorted: OptionRegistry searches them). */
  public static final String[] OPTION_NAMES = {"offset.available", "user.offset.account.color"};

  /**
   * Keeps the loan accounts (an AccountList of LoanAccount) in the data file under
   * PROP_LNACCL_KNM; registered as PROP_90_LNACCL_DMC_NM.
   */
  public static class LoanAccountModel extends AccountModel {
    public LoanAccountModel(AppContext context, ModelRegistry registry) {
      super(context, registry);
    }

    public String getKey() {
      return "PROP_LNACCL_KNM";
    }
  }

  public LoanAppDelegate() {
    super("HLnnM");
  }

  /** The window opens wide enough for the filter row of the loan panels (fields and toolbar). */
  public void setSize(Dimension size) {
    super.setSize(new Dimension(Math.max(size.width, 1280), size.height));
  }

  public void registerProperties() {
    super.registerProperties();
    context.put("PROP_OFSTACFCD", new OffsetSettings());
    OptionRegistry options = new OptionRegistry();
    options.setValue(Arrays.asList(OPTION_NAMES));
    OptionRegistry.register(context, "PROP_USOPT_GO_NM", options);
  }

  public synchronized void registerProperty(String propName) {
    if ("PROP_INTCHK_RPT".equals(propName)) {
      context.put("PROP_INTCHK_RPT", new InterestCheckReport(context));
    } else {
      super.registerProperty(propName);
    }
  }

  public void registerListModels() {
    super.registerListModels();
    modelRegistry.register("PROP_20_PCTGL_DMC_NM", new ParentCategoryModel(context, modelRegistry));
    modelRegistry.register("PROP_21_CTGL_DMC_NM", new CategoryListProvider(context, modelRegistry));
    modelRegistry.register("PROP_90_LNACCL_DMC_NM", new LoanAccountModel(context, modelRegistry));
  }

  /** A double click on a row of a loan panel's table edits its transaction (handleSelectedRow). */
  public void registerToolBarModels() {
    ((MouseHandlerStore) context.get("PROP_MSCA_FRMEMNSTCTR")).setValue(new MouseHandler(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mainPanel(context).editRow((AbstractLoanAccountPanel) SwingUtilities.getAncestorOfClass(AbstractLoanAccountPanel.class, (Component) e.getSource()));
      }
    }, null));
  }

  public GuiFrameworkPanel createController(AppContext c) {
    return new LoanMainPanel(c);
  }

  static LoanMainPanel mainPanel(AppContext c) {
    return (LoanMainPanel) c.get("PROP_APP_PANEL");
  }

  /** An action running one command of the main panel. */
  public abstract static class PanelAction extends ActionBase {
    public void actionPerformed(ActionEvent e) {
      run(mainPanel(context));
    }

    public abstract void run(LoanMainPanel panel);
  }

  public Object[][] createMenuItems() {
    Object[][] file = MainMenuModel.fileMenu();
    Object[][] help = MainMenuModel.helpMenu();
    return new Object[][] {
      file[0], file[1], file[2], file[3],
      {"menu.lnaccount", "LoanAccountNew", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.newAccount(); }
      }},
      {"menu.lnaccount", "LoanAccountEdit", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.editAccount(); }
      }},
      {"menu.lnstatement", "LoanStatementAdd", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.addStatement(); }
      }},
      {"menu.lnstatement", "LoanStatementEdit", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.editStatement(); }
      }},
      {"menu.lninterest", "LoanInterestAdd", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.addRate(); }
      }},
      {"menu.lninterest", "LoanInterestEdit", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.editRate(); }
      }},
      {"menu.lninterest", "LoanInterestCopy", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.copyRates(); }
      }},
      {"menu.lntransaction", "LoanTransactionAdd", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.addTransaction(); }
      }},
      {"menu.lnplan", "LoanPayoutPlan", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.showPlan(); }
      }},
      {"menu.reports", "LoanInterestCheck", new InterestCheckReportAction()},
      {"menu.reports", "PrintInterestRegister", new PropertyAction("PROP_LNIP_LNIP")},
      {"menu.reports", "PrintOffsetTotals", new PropertyAction("PROP_OFTP_OFTP")},
      {"menu.tools", "LoanPreferences", new PanelAction() {
        public void run(LoanMainPanel panel) { panel.showPreferences(); }
      }},
      help[0],
    };
  }
}
