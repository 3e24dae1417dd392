/*
 * Checks tool and help features each on their own start of a program. These are the licence pages
 * holding back the start, the export command setting, the help, offers and licence windows, and
 * preferences that survive a restart. It also covers the timing of the splash window and the
 * button rows of the prompt dialog. Every test gets its own program or settings folder, and close
 * calls Gui.closeAll after each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** B1 refusal, B12 export, B13 help menu, L10 preferences, the splash window and the prompt's buttons. */
public class ToolsTest {

  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  @Test
  public void licenceNotAcceptedKeepsThePagesFromFinishingTheStart() throws Exception {
    Gui.startMain(HLnnMMain::main, new File(Gui.newSettingsFolder(), "loans.xml"));
    final JDialog pages = Gui.dialog("HLnnM - Welcome");
    final UpgradeDialog upgrade = Gui.find(pages, UpgradeDialog.class);
    // Pressing Next twice without accepting the licence leaves the pages on page 1 and unable to
    // finish.
    Gui.onEdt(() -> Gui.button(pages, "Next >").doClick());
    Gui.onEdt(() -> Gui.button(pages, "Next >").doClick());
    assertEquals(1, upgrade.getCurrentPage());
    assertFalse(upgrade.canFinish());
  }

  @Test
  public void exportCommandRunsWhenSetAndNotWhenEmpty() throws Exception {
    File dir = Gui.newSettingsFolder();
    // ap29.1 holds the export command. Here it creates exported.txt, and the test waits for that
    // file to appear.
    FileWriter w = new FileWriter(new File(dir, "settings.properties"));
    w.write("ap29.1=touch exported.txt\n");
    w.close();
    BaseAppModel frame = Gui.start(HCCdMMain::main, new File(dir, "bank.xml"));
    final File out = new File(dir, "exported.txt");
    Gui.onEdt(() -> Gui.menuItem(frame, "Run Export").doClick());
    Gui.waitFor(() -> out.exists() ? out : null);

    assertTrue(out.delete());
    // With an empty command nothing is run, and after half a second the file is still missing.
    AppContext.setSetting("ap29.1", "");
    final ProcessAction action = new ProcessAction();
    action.setContext(frame.context);
    Gui.onEdt(() -> action.actionPerformed(null));
    Thread.sleep(500);
    assertFalse(out.exists());

    // a command that does not start is shown in an error message
    AppContext.setSetting("ap29.1", "no-such-command");
    final ProcessAction failing = new ProcessAction();
    failing.setContext(frame.context);
    // It is posted with invokeLater so this thread is free to answer the error message. That
    // message quotes the start failure of the program that does not exist.
    SwingUtilities.invokeLater(() -> failing.actionPerformed(null));
    Gui.answer("could not be run: Cannot run program \"no-such-command\"", "OK");
  }

  @Test
  public void helpMenuShowsRegisterPageThenHelpContentsAdAndLicencePages() throws Exception {
    BaseAppModel frame = Gui.startBank();
    Gui.press(Gui.menuItem(frame, "How to Register"));
    // Register asks for two help windows, and the test waits until both are showing: the register
    // page first, then the help contents.
    Gui.waitFor(() -> helpPages().size() == 2 ? frame : null);
    assertTrue(helpPages().get(0).contains("How to register"));
    assertTrue(helpPages().get(1).contains("Use the menus"));

    Gui.press(Gui.menuItem(frame, "Offers..."));
    final AdDialog ad = (AdDialog) Gui.waitFor(() -> Gui.visibleWindow(AdDialog.class, null));
    assertTrue(Gui.find(ad, JLabel.class).getText().contains("No ad service"));
    Gui.press(Gui.button(ad, "Close"));
    Gui.waitFor(() -> ad.isShowing() ? null : ad);

    Gui.press(Gui.menuItem(frame, "Licence and Support..."));
    JDialog lsp = Gui.dialog("Licence and Support");
    assertTrue(Gui.find(lsp, LspPanel.class).getContent().contains("No support service"));
  }

  /** The pages shown in the help windows, oldest first. */
  private static java.util.List<String> helpPages() {
    java.util.List<String> pages = new java.util.ArrayList<String>();
    for (Window w : Window.getWindows()) {
      // Only dialogs that are showing and titled Help are counted, so windows from other tests or
      // already hidden help windows are skipped.
      if (w.isShowing() && w instanceof JDialog && "Help".equals(((JDialog) w).getTitle())) {
        pages.add(Gui.find((JDialog) w, HtmlPanel.class).getContent());
      }
    }
    return pages;
  }

  @Test
  public void preferenceIsKeptOnOkOnlyAndUsedAtTheNextStart() throws Exception {
    File dir = Gui.newSettingsFolder();
    final File file = new File(dir, "loans.xml");
    BaseAppModel frame = Gui.start(HLnnMMain::main, file);

    // Cancel drops the typed false, and the setting stays true.
    editOffsetAvailable(frame, "false", "Cancel");
    assertEquals("true", AppContext.getSetting("offset.available"));
    editOffsetAvailable(frame, "false", "OK");
    Properties saved = new Properties();
    InputStream in = new FileInputStream(new File(dir, "settings.properties"));
    saved.load(in);
    in.close();
    // OK writes the new value to settings.properties in the settings folder. A preference that was
    // not edited, here the account colour, is not written.
    assertEquals("false", saved.getProperty("offset.available"));
    assertNull(saved.getProperty("user.offset.account.color"));

    Gui.closeAll();
    // A new start reading the same loans.xml must load the saved false into the offset settings.
    Gui.startMain(HLnnMMain::main, file);
    BaseAppModel again = Gui.mainWindow();
    assertFalse(((OffsetSettings) again.context.get("PROP_OFSTACFCD")).isAvailable());
  }

  /** Tools > Preferences, types value into the offset.available row and presses button. */
  private static void editOffsetAvailable(BaseAppModel frame, final String value, String button) throws Exception {
    Gui.press(Gui.menuItem(frame, "Preferences..."));
    final JDialog dialog = Gui.dialog("Preferences");
    SettingsPanel page = Gui.find(dialog, SettingsPanel.class);
    final JTextField field = Gui.findAll(page, JTextField.class).get(0);
    // The first text field is the offset.available row. It must read true on each visit, which
    // also shows the earlier Cancel changed nothing.
    assertEquals("true", field.getText());
    Gui.onEdt(() -> field.setText(value));
    Gui.press(Gui.button(dialog, button));
    Gui.waitFor(() -> dialog.isShowing() ? null : dialog);
    // The empty task on the event thread lets events queued before it, such as the closing
    // dialog's, run before the caller reads settings.
    Gui.onEdt(() -> {});
  }

  @Test
  public void splashClosesAtOnceBeforeItsFirstTickAndWaitsAfterIt() throws Exception {
    // All three windows have their timers stopped, so only explicit tick calls count. s[1] is
    // ticked on the event thread before any wait starts.
    final SplashWindow[] s = new SplashWindow[3];
    Gui.onEdt(() -> {
      for (int i = 0; i < 3; i++) {
        s[i] = new SplashWindow(new JLabel("x"), null, 2000, false, Color.black);
        s[i].handleCommand(SplashWindow.STOP_TIMER);
      }
      s[1].tick();
    });
    // the ticked one waits; the other (its tick off the event thread is ignored) closes meanwhile
    Thread waiting = new Thread(() -> s[1].waitAndClose());
    waiting.start();
    // TIMED_WAITING shows that waitAndClose on the ticked window is holding off its close.
    Gui.waitFor(() -> waiting.getState() == Thread.State.TIMED_WAITING ? waiting : null);
    // This tick runs off the event thread and is ignored, so s[0].waitAndClose closes at once
    // while the other thread is still waiting.
    s[0].tick();
    s[0].waitAndClose();
    assertTrue(waiting.isAlive());
    waiting.join();

    // An unknown command such as 99 changes nothing, and CLOSE_NOW closes s[2]. The empty event
    // task then runs the pending closes before displayability is checked.
    s[2].handleCommand(99);
    s[2].handleCommand(SplashWindow.CLOSE_NOW);
    Gui.onEdt(() -> {});
    for (int i = 0; i < 3; i++) assertFalse(s[i].isDisplayable());
  }

  @Test
  public void promptDialogButtonModesAndDoNotShowAgain() throws Exception {
    Gui.newSettingsFolder();
    final AppContext c = new AppContext("HCCdM", null);
    final List<String> texts = new ArrayList<String>();
    final PromptDialog[] last = new PromptDialog[2];
    Gui.onEdt(() -> {
      // Modes 0, 1 and 2 give the button rows "View Transactions;Close;", "Close;" and "View
      // Transactions;". The button texts in each row are joined with ";".
      for (int mode = 0; mode < 3; mode++) {
        last[0] = new PromptDialog(c, "bank.14", "new.statement.", "Text", false, mode);
        String row = "";
        for (Component b : last[0].buttonPanel.getComponents()) row += ((javax.swing.JButton) b).getText() + ";";
        texts.add(row);
      }
      // With true as the fifth argument the prompt has no check box, as asserted below.
      last[1] = new PromptDialog(c, "bank.14", "new.statement.", "Text", true);
    });
    assertEquals("[View Transactions;Close;, Close;, View Transactions;]", texts.toString());
    assertNull(Gui.find(last[1].getContentPane().getParent(), JCheckBox.class));
  }
}
