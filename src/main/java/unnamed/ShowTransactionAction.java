/*
 * Switches the main split panel, found under PROP_APP_PANEL, to its transaction card, and does
 * nothing if no panel is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

/*
 * Shows the transaction panel card
 */

public class ShowTransactionAction extends ActionBase {

    public void actionPerformed(ActionEvent e) {

        MainSplitPanel mainPanel = (MainSplitPanel) context.get(
                                           "PROP_APP_PANEL");

        if (mainPanel != null) {
            mainPanel.showCard("CARD_TRANSACTION_PANEL");
        }
    }
}
