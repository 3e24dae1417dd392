package lnn.data.account;

/**
 * The entry that shows a statement's opening balance in the loan ledger; its amount is the
 * balance. It is not edited as a transaction.
 */
public class LoanBalanceTransaction extends LoanTransaction {

    public LoanBalanceTransaction() {
    }

    public LoanBalanceTransaction(long date, double balance) {
        super(date, "Opening balance", balance, null);
    }
}
