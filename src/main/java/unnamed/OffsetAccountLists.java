package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import lnn.data.account.LoanAccount;

/**
 * The choices of the offset links of a loan account dialog, and the upkeep of both sides of a
 * link: a loan (master) links to at most one offset account and that one links back.
 */
public class OffsetAccountLists {

    /** loans (not offset accounts) of accounts, acnt excluded. */
    public static Vector getMasterChoices(List accounts, LoanAccount acnt) {
        return choices(accounts, acnt, false);
    }

    /** offset accounts of accounts, acnt excluded. */
    public static Vector getOffsetChoices(List accounts, LoanAccount acnt) {
        return choices(accounts, acnt, true);
    }

    private static Vector choices(List accounts, LoanAccount acnt, boolean offset) {
        Vector v = new Vector();
        for (Iterator it = accounts.iterator(); it.hasNext();) {
            LoanAccount a = (LoanAccount) it.next();
            if (a != acnt && a.isOffsetAccount() == offset) {
                v.add(a);
            }
        }
        return v;
    }

    /**
     * Clears every link of accounts to offset or master that is not the link between the two
     * (either may be null): a loan keeps offset only if it is master, an offset account keeps
     * master only if it is offset.
     */
    public static void updateLinks(List accounts, LoanAccount offset, LoanAccount master) {
        for (Iterator it = accounts.iterator(); it.hasNext();) {
            LoanAccount a = (LoanAccount) it.next();
            if (a.getOffsetAccount() != null
                    && (a.getOffsetAccount() == offset || a == offset || a.getOffsetAccount() == master)
                    && !(a == master && a.getOffsetAccount() == offset)) {
                a.setOffsetAccount(null);
            }
            if (a.getOffsetMasterAccount() != null
                    && (a.getOffsetMasterAccount() == master || a == master || a.getOffsetMasterAccount() == offset)
                    && !(a == offset && a.getOffsetMasterAccount() == master)) {
                a.setOffsetMasterAccount(null);
            }
        }
    }
}
