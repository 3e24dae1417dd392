package unnamed;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The licence and support page (PROP_LSP_LSP), shown in a window by LspAction.
 */
public class LspPanel extends HtmlPanel {

  private Frame frame;

  public LspPanel(AppContext context, Frame frame) {
    super(context, frame, true);
    this.frame = frame;
    load("lsp.html");
  }

  public void showPanel() {
    JDialog dialog = new JDialog(frame, AppContext.getString("lsp.title"), true);
    dialog.setContentPane(this);
    dialog.setSize(new Dimension(500, 350));
    dialog.setLocationRelativeTo(frame);
    dialog.setVisible(true);
  }
}
