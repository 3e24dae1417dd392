package unnamed;

import bank.account.Transaction;

/**
 * A transfer between accounts. Yearly category totals leave transfers out.
 */
public class TransferEvent extends Transaction {

    public TransferEvent() {
    }
}
