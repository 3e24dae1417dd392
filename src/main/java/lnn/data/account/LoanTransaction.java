package lnn.data.account;

import bank.category.Category;
import unnamed.AccountEvent;

/**
 * A transaction of a loan statement: a payment, charge or interest entry (date, description,
 * amount, category; a loan's debts are negative amounts).
 */
public class LoanTransaction extends AccountEvent {

    public LoanTransaction() {
    }

    public LoanTransaction(long date, String desc, double amount, Category category) {
        setDate(date);
        setDesc(desc);
        setAmount(amount);
        setCategory(category);
    }
}
