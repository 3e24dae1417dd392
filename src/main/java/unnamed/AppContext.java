package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

/**
 * The one context of a running program: the objects of the program by key (the entries of the
 * model registry are found through it too), and the text, setting, format, parse and rounding
 * helpers. Texts come from the classpath resource /app/texts.properties, setting defaults from
 * /app/settings.properties; what the user changes is saved in settings.properties in the settings
 * folder (system property app.settings.dir, default ~/.hccdm-hlnnm).
 */
public class AppContext {

  public static final String SETTINGS_DIR_PROPERTY = "app.settings.dir";

  private static Properties texts;
  private static Properties defaults;
  private static Properties user;
  private static File userFile;
  /** The code of the program running; the plain key ap5 (the program name) gives it. */
  private static String running;

  private Map values = new HashMap();
  private ModelRegistry registry;
  private String code;

  /**
   * @param code the program code, "HCCdM" or "HLnnM"
   * @param registry the model registry whose entries get() also finds
   */
  public AppContext(String code, ModelRegistry registry) {
    this.code = code;
    this.registry = registry;
    running = code;
  }

  public String getCode() {
    return code;
  }

  // ---------------------------------------------------------------- objects by key

  /** The object stored under key, else the model registered under it, else null. */
  public Object get(String key) {
    Object o = values.get(key);
    if (o == null && registry != null) {
      o = registry.lookup(key);
    }
    return o;
  }

  public Object getProperty(String key) {
    return get(key);
  }

  public Object lookup(String key) {
    return get(key);
  }

  /** The caller label names who asks; it is only used in the message of getRequired. */
  public Object lookup(String caller, Object key) {
    return get((String) key);
  }

  public Object getRequired(String caller, Object key) {
    Object o = get((String) key);
    if (o == null) {
      throw new RuntimeException(caller + " " + key + " null");
    }
    return o;
  }

  public void put(String key, Object value) {
    values.put(key, value);
  }

  // ---------------------------------------------------------------- texts and settings

  private static Properties load(String resource) {
    Properties p = new Properties();
    try {
      InputStream in = AppContext.class.getResourceAsStream(resource);
      if (in != null) {
        p.load(in);
        in.close();
      }
    } catch (Exception e) {
      throw AppException.wrap("AC.ld " + resource, e);
    }
    return p;
  }

  /** The settings folder: system property app.settings.dir, else .hccdm-hlnnm in the home folder. */
  public static File getSettingsFolder() {
    return new File(System.getProperty(SETTINGS_DIR_PROPERTY,
        new File(System.getProperty("user.home"), ".hccdm-hlnnm").getPath()));
  }

  /** The user settings, read again whenever the settings folder has been pointed elsewhere. */
  private static synchronized Properties userSettings() {
    File f = new File(getSettingsFolder(), "settings.properties");
    if (user == null || !f.equals(userFile)) {
      user = new Properties();
      userFile = f;
      if (f.exists()) {
        try {
          InputStream in = new FileInputStream(f);
          user.load(in);
          in.close();
        } catch (Exception e) {
          throw AppException.wrap("AC.uS", e);
        }
      }
    }
    return user;
  }

  /** Keeps a user setting and saves the settings file. */
  public static synchronized void setSetting(String key, String value) {
    userSettings().setProperty(key, value);
    try {
      userFile.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(userFile);
      user.store(out, "User settings");
      out.close();
    } catch (Exception e) {
      throw AppException.wrap("AC.sS", e);
    }
  }

  /**
   * The text or setting under a plain key: the user's setting, else the shipped setting default,
   * else the shipped text; null when there is none.
   */
  public static synchronized String getString(String key) {
    if ("ap5".equals(key) && running != null) {
      return running;
    }
    if (texts == null) {
      texts = load("/app/texts.properties");
      defaults = load("/app/settings.properties");
    }
    String v = userSettings().getProperty(key);
    if (v == null) {
      v = defaults.getProperty(key);
    }
    if (v == null) {
      v = texts.getProperty(key);
    }
    return v;
  }

  public static String getText(String key) { return getString(key); }
  public static String getMessage(String key) { return getString(key); }
  public static String getMode(String key) { return getString(key); }
  public static String getSetting(String key) { return getString(key); }
  public static String getPreference(String key) { return getString(key); }

  /** The text under bundle.key, for example bank.3.title. */
  public static String getString(String bundle, String key) {
    return getString(bundle + "." + key);
  }

  public static String getMessage(String bundle, String key) { return getString(bundle, key); }
  public static String getResource(String bundle, String key) { return getString(bundle, key); }
  public static String translate(String bundle, String key) { return getString(bundle, key); }
  public static String lookupString(String bundle, String key) { return getString(bundle, key); }
  public static String getPropertyText(String bundle, String key) { return getString(bundle, key); }

  /** The text under bundle.key as a MessageFormat pattern filled with args. */
  public static String format(String bundle, String key, Object[] args) {
    String pattern = getString(bundle, key);
    return pattern == null ? null : MessageFormat.format(pattern, args);
  }

  public static String formatMessage(String bundle, String key, Object[] args) { return format(bundle, key, args); }
  public static String formatResource(String bundle, String key, Object[] args) { return format(bundle, key, args); }
  public static String formatPropertyText(String bundle, String key, Object[] args) { return format(bundle, key, args); }
  public static String getFormattedString(String bundle, String key, Object[] args) { return format(bundle, key, args); }
  public static String getFormattedMessage(String bundle, String key, Object[] args) { return format(bundle, key, args); }
  public static String getFormattedText(String bundle, String key, Object[] args) { return format(bundle, key, args); }
  public static String getMessage(String bundle, String key, Object[] args) { return format(bundle, key, args); }

  /** A numeric setting such as user.title.size (a font scale). */
  public static double getScale(String key) {
    return Double.parseDouble(getSetting(key).trim());
  }

  /** A switch under bundle.key; only "false" turns it off, so a switch never set is on. */
  public static boolean getBooleanSetting(String bundle, String key) {
    return !"false".equalsIgnoreCase(getString(bundle, key));
  }

  public static void setBooleanSetting(String bundle, String key, boolean value) {
    setSetting(bundle + "." + key, String.valueOf(value));
  }

  // ---------------------------------------------------------------- formats

  /** The date pattern of the date fields, e.g. dd/MM/yyyy (setting date.pattern). */
  public static String getDatePattern() {
    return getSetting("date.pattern");
  }

  public static String getDateHint() { return getDatePattern(); }
  public static String getDetail() { return getDatePattern(); }
  public static String getErrorDetail() { return getDatePattern(); }

  public static DateFormat getDateFormat() {
    SimpleDateFormat f = new SimpleDateFormat(getDatePattern());
    f.setLenient(false);
    return f;
  }

  /** Money and plain numbers: two decimals with grouping. */
  public static NumberFormat getNumberFormat() {
    return new DecimalFormat("#,##0.00");
  }

  public static NumberFormat getAmountFormat() { return getNumberFormat(); }

  /** Interest rates in percent points, e.g. 6.25. */
  public static NumberFormat getRateFormat() {
    return new DecimalFormat("#,##0.00##");
  }

  /** Fractions shown as percent, e.g. 1.0 as 100.00%; a number read without "%" is a percent too (80 is 0.8). */
  public static NumberFormat getPercentFormat() {
    return new DecimalFormat("#,##0.00%") {
      public Number parse(String text, ParsePosition pos) {
        Number n = super.parse(text, pos);
        if (n != null) {
          return n;
        }
        n = getNumberFormat().parse(text, pos);
        return n == null ? null : Double.valueOf(n.doubleValue() / 100);
      }
    };
  }

  /** Adding 0.0 turns -0.0 (a zero times a display sign of -1) into 0.0, so it shows 0.00. */
  public static String formatNumber(double v) {
    return getNumberFormat().format(v + 0.0);
  }

  public static String formatMoney(double v) { return formatNumber(v); }
  public static String formatValue(double v) { return formatNumber(v); }
  public static String formatAmount(double v) { return formatNumber(v); }
  public static String formatCurrency(double v) { return formatNumber(v); }

  /** The size of an amount, for the outflow and inflow columns. */
  public static String formatPositive(double v) {
    return formatNumber(Math.abs(v));
  }

  public static String formatNegative(double v) { return formatPositive(v); }

  public static String formatRate(double v) {
    return getRateFormat().format(v) + "%";
  }

  public static String formatDate(long ms) {
    return getDateFormat().format(new Date(ms));
  }

  public static String formatDate(Date d) {
    return formatDate(d.getTime());
  }

  /** Parses the whole text with the format; text left over is refused. */
  private static Object parse(java.text.Format f, String s) throws ParseException {
    ParsePosition pos = new ParsePosition(0);
    String t = s.trim();
    Object o = f.parseObject(t, pos);
    if (o == null || pos.getIndex() != t.length()) {
      throw new ParseException(s, pos.getIndex());
    }
    return o;
  }

  /** A date of the date pattern; a year under 1000 is a date still being typed (30/09/2) and refused. */
  public static Date parseDate(String s) throws ParseException {
    Date d = (Date) parse(getDateFormat(), s);
    if (d.before(new SimpleDateFormat("yyyy").parse("1000"))) {
      throw new ParseException(s, 0);
    }
    return d;
  }

  public static double parseNumber(String s) throws ParseException {
    return ((Number) parse(getNumberFormat(), s)).doubleValue();
  }

  public static double parseMoney(String s) throws ParseException { return parseNumber(s); }
  public static double parseDouble(String s) throws ParseException { return parseNumber(s); }

  /** Parses a percent text such as 50% to the fraction 0.5. */
  public static double parseRate(String s) throws ParseException {
    return ((Number) parse(getPercentFormat(), s)).doubleValue();
  }

  /** Drops currency signs, grouping, percent signs and blanks, so "$1,234.50" gives "1234.50". */
  public static String stripFormatting(String s) {
    return s.replaceAll("[$,%\\s]", "");
  }

  // ---------------------------------------------------------------- amounts

  /** Amounts within half a cent of zero count as zero. */
  public static boolean isZero(double v) {
    return Math.abs(v) < 0.005;
  }

  public static boolean isEmptyAmount(double v) { return isZero(v); }

  public static boolean isNegative(double v) {
    return v <= -0.005;
  }

  public static boolean isPositive(double v) {
    return v >= 0.005;
  }

  public static boolean isOutOfRange(double v) { return isNegative(v); }

  /** A finite amount that is not zero. */
  public static boolean isValidAmount(double v) {
    return !Double.isNaN(v) && !Double.isInfinite(v) && !isZero(v);
  }

  /** Rounds half up to the given number of decimals. */
  public static double round(double v, int decimals) {
    return new BigDecimal(Double.toString(v)).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  public static double roundTo(double v, int decimals) { return round(v, decimals); }
  public static double round(double v) { return round(v, 2); }
  public static double roundCents(double v) { return round(v, 2); }
  public static double roundMoney(double v) { return round(v, 2); }

  /** A custom days-in-year value, kept to two decimals. */
  public static double toDayValue(double v) { return round(v, 2); }

  // ---------------------------------------------------------------- colours and icons

  /** Colour of negative amounts (setting apc.negv.1). */
  public static Color negativeColor() {
    return Colors.parse(getSetting("apc.negv.1"));
  }

  public static Color getNegativeColor() { return negativeColor(); }

  /** Colour of positive amounts (setting apc.posv.2). */
  public static Color positiveColor() {
    return Colors.parse(getSetting("apc.posv.2"));
  }

  public static Color getPositiveColor() { return positiveColor(); }

  public static Color getDefaultForeground() {
    return UIManager.getColor("Label.foreground");
  }

  /** A picture from /app/icons; null when there is none. */
  public static Icon getIcon(String name) {
    URL url = AppContext.class.getResource("/app/icons/" + name);
    return url == null ? null : new ImageIcon(url);
  }

  /** The option pane icon of a message type: 0 error, 1 information, 2 warning, 3 question. */
  public static Icon getMessageIcon(int type) {
    String[] names = {"OptionPane.errorIcon", "OptionPane.informationIcon",
        "OptionPane.warningIcon", "OptionPane.questionIcon"};
    return UIManager.getIcon(names[type]);
  }

  // ---------------------------------------------------------------- components

  /**
   * A standard button; its text is button.N (0 OK, 1 Cancel, 4 Close, 10 OK, 13 Print Preview).
   */
  public static JButton createButton(int kind) {
    return new JButton(getString("button." + kind));
  }

  /** A label with the text bundle.key.txt for the component; a button also gets its tooltip. */
  public static JLabel createLabel(String bundle, String key, JComponent component) {
    JLabel label = new JLabel(getString(bundle, key + ".txt"));
    label.setLabelFor(component);
    String tip = getString(bundle, key + ".tip");
    if (tip != null) {
      component.setToolTipText(tip);
    }
    return label;
  }

  public static JLabel bindResources(String bundle, String key, JComponent component) { return createLabel(bundle, key, component); }

  /**
   * A Help button added to the panel; its action (also under "helpBtn" in its action map) shows
   * the bundled help page.
   */
  public JButton createHelpButton(final Component owner, JComponent panel) {
    AbstractAction help = new AbstractAction(getString("button.help")) {
      public void actionPerformed(ActionEvent e) {
        HelpLauncher.showHelp(AppContext.this, "help.html", HelpLauncher.HELP_BASE);
      }
    };
    JButton button = new JButton(help);
    button.getActionMap().put("helpBtn", help);
    panel.add(button);
    return button;
  }

  /** Toolbars of the panels are fixed in place. */
  public static void registerToolBar(Component owner, JToolBar toolBar) {
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
  }

  /** The first button of the dialog's button panel becomes its default button. */
  public static void addButtonPanel(RootPaneContainer dialog, JComponent buttonPanel) {
    JRootPane root = dialog.getRootPane();
    for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
      if (buttonPanel.getComponent(i) instanceof JButton) {
        root.setDefaultButton((JButton) buttonPanel.getComponent(i));
        return;
      }
    }
  }
}
