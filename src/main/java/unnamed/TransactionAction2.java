package unnamed;

import java.awt.event.ActionEvent;

public class TransactionAction2 extends ActionBase
{

    public TransactionAction2()
    {
    }

    /**
     * Does nothing when no TransactionPanel is registered under this key.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        TransactionPanel transactionpanel = (TransactionPanel)context.get("PROP_TP_TP");
        if(transactionpanel != null)
            transactionpanel.performAction();
    }
}
