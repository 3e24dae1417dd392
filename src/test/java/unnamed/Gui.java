package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the programs the way a user does: starts a program's main, accepts the licence pages
 * through their dialog, finds windows, components and menu items and presses them.
 */
public class Gui {

  /** Points the settings folder at a new temp folder and returns it. */
  public static File newSettingsFolder() throws Exception {
    File dir = Files.createTempDirectory("app-settings").toFile();
    System.setProperty(AppContext.SETTINGS_DIR_PROPERTY, dir.getPath());
    return dir;
  }

  /** Runs a program's main on the data file in its own thread, as the start command does. */
  public static void startMain(final Consumer<String[]> main, File file) {
    final String[] args = {file.getPath()};
    Thread t = new Thread(() -> main.accept(args), "main-under-test");
    t.setDaemon(true);
    t.start();
  }

  /** Starts a program on the data file, accepts the licence pages and returns its main window. */
  public static BaseAppModel start(Consumer<String[]> main, File file) throws Exception {
    startMain(main, file);
    acceptLicence();
    return mainWindow();
  }

  /** HCCdM started on bank.xml in a new settings folder. */
  public static BaseAppModel startBank() throws Exception {
    return start(HCCdMMain::main, new File(newSettingsFolder(), "bank.xml"));
  }

  /** HLnnM started on loans.xml in a new settings folder. */
  public static BaseAppModel startLoans() throws Exception {
    return start(HLnnMMain::main, new File(newSettingsFolder(), "loans.xml"));
  }

  /** Accepts the licence in the upgrade pages and presses Next until Start finishes them. */
  public static void acceptLicence() throws Exception {
    final JDialog pages = (JDialog) waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog && find((JDialog) w, UpgradeDialog.class) != null) return w;
      }
      return null;
    });
    for (int i = 0; i < 8 && pages.isShowing(); i++) {
      final LicensePanel licence = find(pages, LicensePanel.class);
      if (licence != null && licence.isShowing()) onEdt(() -> licence.acceptButton.doClick());
      AbstractButton next = button(pages, "Next >");
      onEdt(() -> {});
      press(next != null ? next : button(pages, "Start"));
      Thread.sleep(200);
    }
  }

  /** Closes a print preview once its pages are counted (disposing it while it counts them hangs the library). */
  public static void closePreview(final org.jfree.report.modules.gui.base.PreviewDialog preview) throws Exception {
    final org.jfree.report.modules.gui.base.ReportPane pane = preview.getBase().getReportPane();
    waitFor(() -> pane.isPaginated() && !pane.isPaginating() ? pane : null);
    onEdt(() -> preview.dispose());
  }

  /** Disposes every window the test left open. */
  public static void closeAll() throws Exception {
    onEdt(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  /** The visible frame of the program once its main window shows. */
  public static BaseAppModel mainWindow() throws Exception {
    return (BaseAppModel) waitFor(() -> visibleWindow(BaseAppModel.class, null));
  }

  public static Window visibleWindow(Class type, String title) {
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && type.isInstance(w)
          && (title == null || title.equals(w instanceof Frame ? ((Frame) w).getTitle() : ((java.awt.Dialog) w).getTitle()))) {
        return w;
      }
    }
    return null;
  }

  /** Waits for the showing dialog with that title. */
  public static JDialog dialog(String title) throws Exception {
    return (JDialog) waitFor(() -> visibleWindow(JDialog.class, title));
  }

  /** Waits for the showing dialog whose option pane message (or its first part), or prompt text, holds text. */
  public static JDialog message(final String text) throws Exception {
    return (JDialog) waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog && shows((JDialog) w, text)) return w;
      }
      return null;
    });
  }

  private static boolean shows(JDialog d, String text) {
    for (JOptionPane p : findAll(d, JOptionPane.class)) {
      Object m = p.getMessage() instanceof Object[] ? ((Object[]) p.getMessage())[0] : p.getMessage();
      if (String.valueOf(m).contains(text)) return true;
    }
    if (d instanceof PromptDialog) {
      for (JLabel l : findAll(d, JLabel.class)) {
        if (l.getText().contains(text)) return true;
      }
    }
    return false;
  }

  /** Presses button on the message showing text and waits for it to close. */
  public static void answer(String text, String button) throws Exception {
    pressAndWait(message(text), button);
  }

  /** Presses button on the option pane titled title, waits for it to close and returns its message. */
  public static String answerTitled(String title, String button) throws Exception {
    JDialog d = dialog(title);
    String message = String.valueOf(find(d, JOptionPane.class).getMessage());
    pressAndWait(d, button);
    return message;
  }

  private static void pressAndWait(final JDialog d, String button) throws Exception {
    press(button(d, button));
    waitFor(() -> d.isShowing() ? null : d);
  }

  /** The first component of type inside root (all visible windows when root is null). */
  public static <T> T find(Container root, Class<T> type) {
    List<T> all = findAll(root, type);
    return all.isEmpty() ? null : all.get(0);
  }

  public static <T> List<T> findAll(Container root, Class<T> type) {
    List<T> out = new ArrayList<T>();
    if (root == null) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing()) collect(w, type, out);
      }
    } else {
      collect(root, type, out);
    }
    return out;
  }

  private static <T> void collect(Component c, Class<T> type, List<T> out) {
    if (type.isInstance(c)) out.add(type.cast(c));
    if (c instanceof JMenu) {
      for (Component m : ((JMenu) c).getMenuComponents()) collect(m, type, out);
    } else if (c instanceof Container) {
      for (Component k : ((Container) c).getComponents()) collect(k, type, out);
    }
  }

  /** The texts of the labels inside root. */
  public static List<String> labels(Container root) {
    List<String> out = new ArrayList<String>();
    for (JLabel l : findAll(root, JLabel.class)) out.add(l.getText());
    return out;
  }

  /** The button whose text is text inside root. */
  public static AbstractButton button(Container root, String text) {
    for (AbstractButton b : findAll(root, AbstractButton.class)) {
      if (text.equals(b.getText())) return b;
    }
    return null;
  }

  /** The menu item with that text on the frame's menu bar. */
  public static JMenuItem menuItem(JFrame frame, String text) {
    JMenuBar bar = frame.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++) {
      for (JMenuItem item : findAll(bar.getMenu(i), JMenuItem.class)) {
        if (text.equals(item.getText())) return item;
      }
    }
    return null;
  }

  /** Presses a button later on the event thread, so that a modal dialog it opens does not block. */
  public static void press(final AbstractButton b) {
    SwingUtilities.invokeLater(() -> b.doClick());
  }

  public static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits up to 20 s for a non-null result. */
  public static Object waitFor(Callable<Object> c) throws Exception {
    for (int i = 0; i < 200; i++) {
      Object o = c.call();
      if (o != null) return o;
      Thread.sleep(100);
    }
    throw new AssertionError("timed out waiting");
  }
}
