/*
 * Builds the list of account types from numbered settings entries ("account.type0.",
 * "account.type1.", and so on) when constructed, stopping at the first entry that lacks a required
 * key. Each type is stored both in a map keyed by id, for lookup, and in a list that
 * getSortedAccountTypes sorts in place and hands out directly. The description is taken from the
 * "desc.us" key when the default locale's country is US, otherwise from "desc". It also picks a
 * default type while loading.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountTypeList {

//  MEMBERS
    private AppContext settings;
    private Map accountTypes;
    private ArrayList accountTypeList;
    /**
     * Stays null when no complete entry was found.
     */
    public AccountType defaultType;
    
//  CONSTRUCTORS
    public AccountTypeList(AppContext settings) {
        this.settings = settings;
        load();
    }
    
//  COMMANDS
    public ArrayList getSortedAccountTypes() {
        // Sorts the shared list itself using AccountType's natural ordering, so every caller holds
        // the same reordered list.
        Collections.sort(accountTypeList);
        return accountTypeList;
    }
    
    private void load() {
        accountTypes = new HashMap();
        accountTypeList = new ArrayList();
        boolean isUsLocale = "us".equals(Locale.getDefault().getCountry().toLowerCase());
        // The loop has no condition and ends only through the return below, so numbering must be
        // continuous: if type2 is incomplete, type3 and later are never read.
        for (int i = 0;; i++) {
            String prefix = "account.type" + i + ".";
            String id = settings.getString(prefix + "id");
            String desc = settings.getString(prefix + "desc");
            String descUs = settings.getString(prefix + "desc.us");
            String debtAsset = settings.getString(prefix + "debt.asset");
            String sortId = settings.getString(prefix + "sort.id");
            String outflowDesc = settings.getString(prefix + "outflow.desc");
            String inflowDesc = settings.getString(prefix + "inflow.desc");
            String defaultBalance = settings.getString(prefix + "default.balance");
            String useAsDefault = settings.getString(prefix + "use.as.default");
            // debtAsset and useAsDefault are optional and are passed on even when null.
            if (id == null || "".equals(id) || id.length() == 0 || 
                    desc == null || descUs == null || sortId == null ||
                    outflowDesc == null || inflowDesc == null ||
                    defaultBalance == null) return;
            AccountType accountType = new AccountType(id, 
                    (isUsLocale ? descUs : desc), debtAsset,
                    sortId, outflowDesc, inflowDesc, defaultBalance);
            // A repeated id replaces the earlier entry in the map, but the list keeps both.
            accountTypes.put(id, accountType);
            accountTypeList.add(accountType);
            // The first loaded type is the default unless a later one has use.as.default "true";
            // with several flagged, the last one wins.
            if (defaultType == null) defaultType = accountType;
            else if (useAsDefault != null && "true".equals(useAsDefault)) {
                defaultType = accountType;
            }
        }
    }
    
    public AccountType getAccountType(String id) {
        // A null id gives null rather than a map lookup.
        if (id == null || accountTypes == null) return null;
        return (AccountType) accountTypes.get(id);
    }
    
    public AccountType getDefaultType() { return defaultType; }
}
