/*
 * Refreshes the transaction panel held in the shared properties, or does nothing when none is
 * registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * action handler bound to transaction panel
 */

public class TransactionPanelAction extends ActionBase {
	public void actionPerformed(ActionEvent e) {
		TransactionPanel tranPanel = (TransactionPanel) properties.get("PROP_TP_TP");
		if (tranPanel != null) {
			tranPanel.refresh();
		}
	}
}
