package bank.account;

import java.util.List;
import java.util.Properties;

import unnamed.AccountSummary;

/**
 * A bank account: name, account type id (one of the account.typeN settings), whether balances
 * display positive, the user's own properties, and its statements in start date order.
 * A JavaBean persisted with XMLEncoder; its monitor has the channels ACCOUNT_NAME and
 * ACCOUNT_TYPE_OR_BALANCE.
 */
public class Account extends AccountSummary {

    private String accountTypeId;
    private boolean displayPositiveBalances;
    private Properties userProperties = new Properties();

    public Account() {
    }

    public String getAccountTypeId() { return accountTypeId; }
    public void setAccountTypeId(String accountTypeId) { this.accountTypeId = accountTypeId; }

    public boolean isDisplayPositiveBalances() { return displayPositiveBalances; }
    public void setDisplayPositiveBalances(boolean b) { this.displayPositiveBalances = b; }

    public Properties getUserProperties() { return userProperties; }
    public void setUserProperties(Properties userProperties) { this.userProperties = userProperties; }

    /** The statements (Statement), in start date order. */
    public List getStatementList() { return getPeriodList(); }

    public void addStatement(Statement statement) { addPeriod(statement); }

    public void deleteStatement(Statement statement) { deletePeriod(statement); }

    /** The latest statement, or null when there is none. */
    public Statement getLastStatement() { return (Statement) getLastPeriod(); }
}
