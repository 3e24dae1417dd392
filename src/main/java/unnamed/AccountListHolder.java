package unnamed;

import bank.account.AccountList;

import java.util.List;

/**
 * The holder of all accounts (PROP_ACCLST_HLD): the account model gives its account list under
 * both names the code uses.
 */
public interface AccountListHolder {

    public AccountList getAccountList();

    public List getAccounts();
}
