/*
 * Shows the dialog stored in the context; it must already be registered there.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowAdAction extends ActionBase {

  public void actionPerformed(ActionEvent event) {
    AdDialog ad = (AdDialog) actionContext.get("PROP_AD_AD");
    ad.show();
  }

}
