package unnamed;

import app.io.data.AppDataObject;

import bank.account.Account;
import bank.account.AccountList;

import java.util.List;

/**
 * Keeps the bank accounts (an AccountList) in the data file under PROP_ACCL_KNM; registered as
 * PROP_50_ACCL_DMC_NM and stored as the account list holder PROP_ACCLST_HLD.
 */
public class AccountModel extends AppDataProvider implements AccountListHolder {

    public AccountModel(AppContext context, ModelRegistry registry) {
        super(context, registry);
    }

    public String getKey() {
        return "PROP_ACCL_KNM";
    }

    public AppDataObject getAppDataObject() {
        return new AccountList();
    }

    public AccountList getAccountList() {
        return (AccountList) getValue();
    }

    public List getAccounts() {
        return getAccountList();
    }

    /** Adds an account and tells the list's observers. */
    public void addAccount(Account account) {
        getAccountList().add(account);
        getAccountList().notifyDataChangeObservers();
    }
}
