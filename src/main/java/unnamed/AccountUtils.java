package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.util.Iterator;
import java.util.List;

/** Utility Methods to perform common operations on an account.
 **/
public class AccountUtils {

    /** Resets statements totals.
    * @param accountList bank check book account list to reset statement totals for each account.
    */
    public static void resetStatementTotals(List accountList) {
        // accountList must be non-null. Accounts with a null statement list are skipped.
        Iterator ai = accountList.iterator();
        while (ai.hasNext()) {
            Account acnt = (Account) ai.next();

            // get all statements of the account and make sure all subtotals are zero.
            List statementList = acnt.getStatementList();
            if (statementList != null) {
                Iterator it = statementList.iterator();
                while (it.hasNext()) {
                    Statement stmt = (Statement) it.next();
                    stmt.resetCategoryTotals();
                }
            }
         }
    }

      /** Returns account type for the account.
    * @param ctx used to get the account type list.
    * @param acnt bank check book account to get account type.
    * @return account type for the account.
    */
    public static AccountType getAccountType(AppContext ctx, Account acnt) {
        // Null when the context, the account, or the type registry is missing.
        if (ctx == null || acnt == null) {
            return null;
        }
          // Get the AccountType list
        AccountTypeList typeList = (AccountTypeList) ctx.get("PROP_ACCNT_TYP_LST");
        if (typeList ==null) {
            return null;
        }
        return typeList.getAccountType(acnt.getAccountTypeId());
    }

     /** Returns display sign of a bank check book account. It is negative if account is credit and account num be negative.
    * @param ctx used to get the account type list.
    * @param acnt bank check book account to get display sign.
    * @return -1 if account is credit and should be displayed in negative or positive
    */
    public static double getDisplaySign(AppContext ctx, Account acnt) {    
        AccountType accntType =  AccountUtils.getAccountType(ctx, acnt);
        if (accntType == null) {
            // A missing account type keeps the sign positive.
            return 1.0d;
        }
        // check if it credit and should be displayed as debit.
        if (accntType.isCredit() && acnt.isDisplayPositiveBalances()) { // account is credit but user wants them to be displayed positive
            return -1.0d;
        } else if (accntType.isDebit() && !acnt.isDisplayPositiveBalances()) {
            // account is debit but user want them to be displayed negative
            return -1.0d;
        }
        return 1.0d;
    }
   
}
