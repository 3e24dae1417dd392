package unnamed;

import java.awt.event.ActionEvent;

/**
 * <p>Title: Transaction Action</p>
 * <p>Description: Updates the transaction panel</p>
 *
 */
public class TransactionAction
  extends ActionBase {
  public TransactionAction() {
  }

  /**
   * Does nothing when no transaction panel is registered under this context key.
   */
  public void actionPerformed(ActionEvent e) {

    // Get a reference to the transaction panel
    TransactionPanel tp = (TransactionPanel)context.get("PROP_TP_TP");

    if (tp != null) {
      tp.update();
    }
  }

}
