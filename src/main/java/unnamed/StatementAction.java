/*
 * Starts statement editing on the registered statement panel, doing nothing if it is absent.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class StatementAction extends ActionBase {

  public void actionPerformed(ActionEvent ev) {
    StatementPanel stmtPanel = (StatementPanel) actionContext.get("PROP_SP_SP");
    if (stmtPanel != null) {
      stmtPanel.editStatement();
    }
  }

}
