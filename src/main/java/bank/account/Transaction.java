package bank.account;

import unnamed.AccountEvent;

/**
 * A bank transaction of a statement. It is matched once it has a category (chosen by the user
 * or found through the category wildcards).
 */
public class Transaction extends AccountEvent {

    public Transaction() {
    }

    public boolean isMatched() {
        return getCategory() != null;
    }
}
