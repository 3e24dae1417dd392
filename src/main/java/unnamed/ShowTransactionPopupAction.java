/*
 * Shows the transaction popup. If it is not in the context, the frame model is asked to load it
 * first. If it is still absent after loading, nothing is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowTransactionPopupAction extends ActionBase {

  public void actionPerformed(ActionEvent event) {
    TransactionPopup popup = (TransactionPopup) actionContext.get("PROP_TPOTDD_TPOTDD");
    if (popup == null) {
      BaseAppModel model = (BaseAppModel) actionContext.get("PROP_FRM_AF");
      model.loadComponent("PROP_TPOTDD_TPOTDD");
      popup = (TransactionPopup) actionContext.get("PROP_TPOTDD_TPOTDD");
    }
    if (popup != null) {
      popup.show();
    }
  }

}
