package bank.account;

import unnamed.Transaction2;

/**
 * A bank transaction of a statement. It is matched once it has a category (chosen by the user
 * or found through the category wildcards).
 */
public class Transaction extends Transaction2 {

    public Transaction() {
    }

    public boolean isMatched() {
        return getCategory() != null;
    }
}
