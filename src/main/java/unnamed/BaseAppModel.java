package unnamed;

import app.io.data.AppData;
import app.io.data.AppDataVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The main frame of a program and its start. The app delegates (BankAppDelegate, the loan
 * delegate) extend it and override the registration hooks. It is stored in the context as
 * PROP_FRM_AF. The start runs, in order: settings, splash, the licence pages when this version's
 * licence is not yet accepted (ending there when they are not finished), registrations, data file,
 * menus, main panel (PROP_APP_PANEL), and then shows the frame. The data file is written with
 * XMLEncoder and holds an AppData.
 */
public abstract class BaseAppModel extends AppWindow implements UIProperty {

  /** The data version this program writes. */
  public static final int DATA_VERSION = 3;

  public AppContext context;
  public AppContext resources;
  public ModelRegistry modelRegistry;
  public ModelRegistry dataSource;

  private String code;
  private File dataFile;
  private String password;
  private boolean busy;

  /**
   * @param appResourceKey the program code ("HCCdM", "HLnnM"), also the prefix of its texts
   */
  public BaseAppModel(String appResourceKey) {
    super(AppContext.getString(appResourceKey + ".title"));
    code = appResourceKey;
    modelRegistry = new ModelRegistry();
    dataSource = modelRegistry;
    context = new AppContext(appResourceKey, modelRegistry);
    resources = context;
  }

  // ---------------------------------------------------------------- start

  /**
   * Starts the program with the data file at path, or the default data file of the settings
   * folder when path is null.
   */
  public void start(String path) {
    AppContext.getSettingsFolder().mkdirs();
    SplashWindow splash = new SplashWindow(createSplashComponent(), this, 2000, true, Color.darkGray);
    if (!acceptLicence()) {
      splash.closeNow();
      dispose();
      return;
    }
    context.put("PROP_FRM_AF", this);

    registerProperties();
    registerAccountMaintenance();
    registerListModels();
    registerToolBarModels();

    File file = path != null ? new File(path) : new File(AppContext.getSettingsFolder(), code + ".xml");
    if (!openData(file)) {
      splash.closeNow();
      JOptionPane.showMessageDialog(null, AppContext.format("app.15", "dlg.not.opened", new String[] {file.getPath()}),
          AppContext.getString("app.15", "title"), JOptionPane.ERROR_MESSAGE);
      dispose();
      return;
    }

    MainMenuModel menuModel = new MainMenuModel(context, createMenuItems());
    context.put("PROP_MS_AMS", menuModel);
    setJMenuBar(menuModel.getMenuBar());

    GuiFrameworkPanel panel = createController(context);
    context.put("PROP_APP_PANEL", panel);
    panel.init();
    getContentPane().add(panel, BorderLayout.CENTER);

    splash.waitAndClose();

    setTitle(AppContext.getString(code + ".title") + getSubtitle() + " - " + dataFile.getName());
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
    setSize(new Dimension(900, 600));
    setLocationRelativeTo(null);
    setVisible(true);
  }

  /** The splash picture: the product name on white. */
  public JLabel createSplashComponent() {
    JLabel label = new JLabel(AppContext.getString(code + ".title"), JLabel.CENTER);
    label.setFont(new Font("SansSerif", Font.BOLD, 20));
    label.setOpaque(true);
    label.setBackground(Color.white);
    label.setPreferredSize(new Dimension(420, 380));
    return label;
  }

  /**
   * Shows the upgrade and licence pages when the settings do not record that the licence of this
   * version was accepted. Returns false when the user did not finish them.
   */
  public boolean acceptLicence() {
    String key = code + ".licence.accepted";
    if (ProductInfo.getVersion().equals(AppContext.getSetting(key))) {
      return true;
    }
    UpgradeDialog pages = new UpgradeDialog(context, this, true, true);
    if (!pages.showDialog()) {
      return false;
    }
    AppContext.setSetting(key, ProductInfo.getVersion());
    return true;
  }

  /**
   * Saves the data and closes the frame, and the hidden windows left displayable (a print
   * preview's progress dialog), which would keep the program running.
   */
  public void exit() {
    saveData();
    dispose();
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (!windows[i].isVisible()) windows[i].dispose();
    }
  }

  // ---------------------------------------------------------------- hooks of the delegates

  /** Puts the components both programs use into the context. */
  public void registerProperties() {
    context.put("PROP_CTGRPTFCD", new AllowAllPolicy());
    context.put("PROP_CHRTFCD", new ChartOption(context));
    context.put("PROP_PRNTPRVFCD", new ReportPreviewFactory());
    context.put("PROP_ADVLNRPTFCD", new ReportComponentFactory());
    context.put("PROP_MSCA_FRMEMNSTCTR", new MouseHandlerStore());
    context.put("PROP_AD_AD", new AdDialog(context, this));
    context.put("PROP_LSP_LSP", new LspPanel(context, this));
  }

  public void registerAccountMaintenance() {
  }

  public void registerListModels() {
  }

  public void registerToolBarModels() {
  }

  /**
   * Creates the component under propName. The delegates handle their own names and pass the rest
   * here.
   */
  public synchronized void registerProperty(String propName) {
    if ("PROP_TPOTDD_TPOTDD".equals(propName)) {
      context.put("PROP_TPOTDD_TPOTDD", new TransactionPopup(context, this));
    }
  }

  /** Creates the component under propName on first use. */
  public void open(String propName) {
    if (context.get(propName) == null) {
      registerProperty(propName);
    }
  }

  public void loadComponent(String propName) {
    open(propName);
  }

  public void createComponent(String propName) {
    open(propName);
  }

  /** The menu rows (see MainMenuModel); HCCdM's unless a delegate gives its own. */
  public Object[][] createMenuItems() {
    return MainMenuModel.bankMenu();
  }

  public abstract GuiFrameworkPanel createController(AppContext c);

  public AppDataVersion createVersion(int advn, String text) {
    return new AppDataVersion(advn, text);
  }

  /** The upgrader of older data; null when there is nothing to upgrade. */
  public DataUpgrader createUpgrader() {
    return null;
  }

  public String getSubtitle() {
    return "";
  }

  /** Accepts the model registry of this program. */
  public boolean accepts(ModelRegistry e) {
    return e == modelRegistry;
  }

  public boolean isFormMissing() {
    return context.get("PROP_APP_PANEL") == null;
  }

  /** True while the data file is read or written. */
  public boolean isBusy() {
    return busy;
  }

  // ---------------------------------------------------------------- data file

  public File getDataFile() {
    return dataFile;
  }

  public String getPassword() {
    return password;
  }

  /**
   * Reads the data file (a missing file starts new data), asks for its password when it has one,
   * gives every data provider its object (a new one when the file has none) and upgrades data of
   * an older version (saving it at once). Returns false when the password was not given correctly.
   */
  public boolean openData(File file) {
    busy = true;
    try {
      dataFile = file;
      AppData data = null;
      if (file.exists()) {
        XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)));
        data = (AppData) decoder.readObject();
        decoder.close();
      }
      if (data != null && data.getPassword() != null && !askPassword(data.getPassword())) {
        return false;
      }
      password = data == null ? null : data.getPassword();
      for (Iterator i = modelRegistry.getNames().iterator(); i.hasNext(); ) {
        Object model = modelRegistry.lookup((String) i.next());
        if (model instanceof AppDataProvider) {
          AppDataProvider provider = (AppDataProvider) model;
          Object stored = data == null ? null : data.get(provider.getKey());
          provider.setValue(stored != null ? stored : provider.getAppDataObject());
        }
      }
      AppDataVersion saved = data == null ? null : data.getVersion();
      AppDataVersion current = createVersion(DATA_VERSION, String.valueOf(DATA_VERSION));
      DataUpgrader upgrader = createUpgrader();
      if (data != null && upgrader != null && (saved == null || saved.getADVN() < current.getADVN())) {
        upgrader.upgrade(context, data, saved, current);
        saveData();
      }
      return true;
    } catch (Exception e) {
      throw AppException.wrap("BAM.oD " + file, e);
    } finally {
      busy = false;
    }
  }

  /** Writes the data of every data provider, the data version and the password to the data file. */
  public void saveData() {
    busy = true;
    try {
      AppData data = new AppData();
      data.setVersion(createVersion(DATA_VERSION, String.valueOf(DATA_VERSION)));
      data.setPassword(password);
      dataFile.getAbsoluteFile().getParentFile().mkdirs();
      XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(dataFile)));
      for (Iterator i = modelRegistry.getNames().iterator(); i.hasNext(); ) {
        Object model = modelRegistry.lookup((String) i.next());
        if (model instanceof AppDataProvider) {
          AppDataProvider provider = (AppDataProvider) model;
          data.put(provider.getKey(), provider.getValue());
          provider.configurePersistence(encoder);
        }
      }
      encoder.writeObject(data);
      encoder.close();
    } catch (Exception e) {
      throw AppException.wrap("BAM.sD " + dataFile, e);
    } finally {
      busy = false;
    }
  }

  /** The data file name without its extension, as the password dialog shows it. */
  private String dataName() {
    String name = dataFile.getName();
    return name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
  }

  /** Asks for the password of the data file; true when the one entered is the stored one. */
  public boolean askPassword(String stored) {
    PasswordDialog dialog = new PasswordDialog(context, this, dataName(), false);
    dialog.show();
    if (dialog.isCancelled()) {
      return false;
    }
    char[] entered = dialog.getPasswordData().getPassword();
    return entered != null && stored.equals(new String(entered));
  }

  /** File ▸ Password: sets, changes or (with empty fields) clears the password, then saves. */
  public void changePassword() {
    PasswordDialog dialog = new PasswordDialog(context, this, dataName(), true);
    if (password != null) {
      PasswordData pd = new PasswordData();
      pd.setPassword(password.toCharArray());
      pd.setConfirmation(password.toCharArray());
      dialog.populate(pd);
    }
    dialog.show();
    if (!dialog.isCancelled()) {
      char[] entered = dialog.getPasswordData().getPassword();
      password = entered == null ? null : new String(entered);
      saveData();
    }
  }
}
