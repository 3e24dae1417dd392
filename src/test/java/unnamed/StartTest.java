/*
 * Starts the bank and the loans programs with Gui and checks what each main window holds. The
 * frame field keeps the window under test, and close calls Gui.closeAll after every test.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

import org.junit.After;
import org.junit.Test;

/** B1 and L1: each program starts as its main does, through the licence pages, to its main window. */
public class StartTest {

  private BaseAppModel frame;

  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  @Test
  public void bankProgramStartsToItsMainWindow() throws Exception {
    frame = Gui.startBank();
    assertTrue(frame instanceof BankAppDelegate);
    assertNotNull(Gui.find(frame, MainSplitPanel.class));
    JMenuItem display = Gui.menuItem(frame, "Display Accounts");
    assertTrue(display instanceof JCheckBoxMenuItem);
    assertTrue(display.isSelected());
    JSplitPane split = Gui.find(frame, JSplitPane.class);
    // The first click clears the Display Accounts check box, and the divider must be almost at
    // zero right away. The second click sets it again, and the test waits for the pane to come
    // back instead of asserting at once.
    Gui.onEdt(() -> display.doClick());
    assertTrue(split.getDividerLocation() < 5);
    Gui.onEdt(() -> display.doClick());
    Gui.waitFor(() -> split.getDividerLocation() > 5 ? split : null);
  }

  @Test
  public void loanProgramStartsToItsMainWindow() throws Exception {
    frame = Gui.startLoans();
    assertTrue(frame instanceof LoanAppDelegate);
    assertNotNull(Gui.menuItem(frame, AppContext.getString("LoanInterestCheck")));
  }
}
