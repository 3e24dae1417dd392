package unnamed;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Shows the bundled help pages in a window of their own.
 */
public class HelpLauncher {

  /** Where the help pages are: the bundled HTML folder. */
  public static final String HELP_BASE = "/app/html/";

  public static void showHelp(AppContext context, String page, String base) {
    JDialog dialog = new JDialog((Frame) context.get("PROP_FRM_AF"), AppContext.getString("help.title"), false);
    HtmlPanel panel = new HtmlPanel(context, dialog, true);
    panel.load(base + page);
    dialog.setContentPane(panel);
    dialog.setSize(new Dimension(600, 450));
    dialog.setLocationRelativeTo(dialog.getOwner());
    dialog.setVisible(true);
  }
}
