/*
 * Asks the transaction panel registered in the context to choose a category; without one, nothing
 * happens.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ChooseCategoryAction extends ActionBase
{

    public ChooseCategoryAction()
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        TransactionPanel transactionpanel = (TransactionPanel)context.get("PROP_TP_TP");
        if(transactionpanel != null)
            transactionpanel.chooseCategory();
    }
}
