/*
 * Action that shows the panel registered in the context, doing nothing if it is absent.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LspAction extends ActionBase {

  public void actionPerformed(ActionEvent event) {
    LspPanel panel = (LspPanel) actionContext.get("PROP_LSP_LSP");
    if (panel != null) {
      panel.showPanel();
    }
  }

}
