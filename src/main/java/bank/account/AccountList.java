package bank.account;

import unnamed.AppDataList;

/**
 * The stored list of bank accounts (Account). Persisted with XMLEncoder as a list; observers of
 * its data hear of accounts added or removed.
 */
public class AccountList extends AppDataList {

    public AccountList() {
    }
}
