/*
 * Brings data saved under older data versions up to date by running cumulative steps chosen from
 * the saved version number. Each step works on models looked up from AppContext by key rather than
 * on the AppData argument. The steps normalize statement and transaction dates, give accounts
 * empty user properties, and add the default categories while flipping the sign of balances and
 * transaction amounts.
 */
package unnamed;

import app.io.data.AppData;
import app.io.data.AppDataVersion;

import bank.account.Account;
import bank.account.AccountList;
import bank.account.Statement;
import bank.account.Transaction;
import bank.category.Category;
import bank.category.CategoryList;
import bank.category.ParentCategoryList;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/*
 * Upgrades saved data from older data versions.
 */
public class DefaultDataUpgrader implements DataUpgrader {

  public void upgrade(AppContext context, AppData data, AppDataVersion saved, AppDataVersion app) {
    
    // A null saved version counts as 0, so every step runs. The steps are cumulative: a saved
    // number of 1 skips fixDates and runs the other two, while 3 or more runs none.
    int advn = 0;
    if (saved != null) {
      advn = saved.getADVN();
    }
    if (advn <= 0) {
      fixDates(context, data);
    }
    if (advn <= 1) {
      ensureUserProperties(context, data);
    }
    if (advn <= 2) {
      addDefaultCategories(context, data);
    }
    
  }
  
  /**
   * Skips the add only when a category with the same name, ignoring case, already has this parent;
   * the same name under a different parent is still added. The parent must be non-null.
   */
  private void addCategory(CategoryList lst, Category parent, String name) {

    for (int i = 0; i < lst.size(); i++) {
      Category child = (Category) lst.get(i);
      if (child.getName().compareToIgnoreCase(name) == 0) {
        if (parent.equals(child.getParentCategory())) {
          return;
        }
      }

    }
    Category newCategory = new Category(name, parent, true);
    lst.addInBatchMode(newCategory);
  }

  /**
   * The first category named name, ignoring case, is moved under parent whatever its current
   * parent is. Failing that, the first one named oldName is moved but keeps its old name, and
   * failing both a new category is created. For example, if only "CCd Payment" exists, it becomes
   * a child of TRANSFER.
   */
  private void reparentCategory(CategoryList lst, Category parent, String name, String oldName) {

    for (int i = 0; i < lst.size(); i++) {
      Category child = (Category) lst.get(i);
      if (child.getName().compareToIgnoreCase(name) == 0) {
        child.setParentCategory(parent);
        return;
      }
    }
    if (oldName != null) {
      for (int i = 0; i < lst.size(); i++) {
        Category child = (Category) lst.get(i);
        if (child.getName().compareToIgnoreCase(oldName) == 0) {
          child.setParentCategory(parent);
          return;
        }
      }
    }
    Category newCategory = new Category(name, parent, true);
    lst.addInBatchMode(newCategory);

  }
  
  public void addDefaultCategories(AppContext context, AppData data) {
  
    ParentCategoryList pcl = ((ParentCategoryModel)context.get("PROP_20_PCTGL_DMC_NM")).getParentCategoryList();
    CategoryList cl = ((CategoryListProvider)context.get("PROP_21_CTGL_DMC_NM")).getCategoryList();
    
    // When the parent is newly created, its children are added with cl.add and no duplicate scan;
    // when the parent already exists, addCategory adds only the children it lacks.
    Category pcDeposit = pcl.findCategory("DEPOSIT", false);
    if (pcDeposit == null) {   
      pcDeposit = pcl.createCategory("DEPOSIT");
      cl.add(new Category("Other", pcDeposit, true));
    } else {
      addCategory(cl, pcDeposit, "Other");
    }
    
    Category pcIncome = pcl.findCategory("INCOME", false);
    if (pcIncome == null) {
      pcIncome = pcl.createCategory("INCOME");
      cl.add(new Category("Dividends", pcIncome, true));
      cl.add(new Category("Family Benefits", pcIncome, true));
      cl.add(new Category("Interest", pcIncome, true));
      cl.add(new Category("Salary", pcIncome, true));
    } else {
      addCategory(cl, pcIncome, "Dividends");
      addCategory(cl, pcIncome, "Family Benefits");
      addCategory(cl, pcIncome, "Interest");
      addCategory(cl, pcIncome, "Salary");
    }
    
    Category pcMedical = pcl.findCategory("MEDICAL", false);
    if (pcMedical == null) {
      pcMedical = pcl.createCategory("MEDICAL");
      cl.add(new Category("Medicare Refund", pcMedical, true));
    } else {
      addCategory(cl, pcMedical, "Medicare Refund");
    }
    
    Category pcTransfer = pcl.findCategory("TRANSFER", false);
    if (pcTransfer == null) {
      pcTransfer = pcl.createCategory("TRANSFER");
      cl.add(new Category("Cash Deposit", pcTransfer, true));
      cl.add(new Category("Cash Witdrawal", pcTransfer, true));
      cl.add(new Category("Other", pcTransfer, true));
    } else {
      addCategory(cl, pcTransfer, "Cash Deposit");
      addCategory(cl, pcTransfer, "Cash Witdrawal");
      addCategory(cl, pcTransfer, "Other");
    }
    
    reparentCategory(cl, pcTransfer, "Credit Card Payment", "CCd Payment");
    
    // Both lists are sorted after all additions, so new entries take their sorted positions.
    pcl.sort();
    cl.sort();
    
    // Give accounts without a type the default type, and invert the sign
    // of opening and closing balances and transaction amounts.
    
    AccountModel am = (AccountModel)context.get("PROP_50_ACCL_DMC_NM");
    AccountTypeList typeList = (AccountTypeList)context.get("PROP_ACCNT_TYP_LST");
    // defaultType stays null when the type list or its default is missing; accounts then keep a
    // null type, but their signs are still flipped below.
    AccountType defaultType = null;
    if (typeList != null) {
      if (typeList.getDefaultType() != null) {
        defaultType = typeList.getDefaultType();
      }
    }
    
    AccountList al = am.getAccountList();
    // A missing account list returns here, after the category changes above have already been
    // made.
    if (al == null) return;
    for (Account a : (Iterable<Account>)al) {
      // Set type
      if ((a.getAccountTypeId() == null) && (defaultType != null)) {
        a.setAccountTypeId(defaultType.getId());
        a.setDisplayPositiveBalances(defaultType.isDisplayPositiveBalances());
      }
      for (Statement s : (List<Statement>)a.getStatementList()) {
        // Swap balance polarity
        if (!AppContext.isZero(s.getOpeningBalance())) {
          s.setOpeningBalance(s.getOpeningBalance() * -1);
        }
        if (!AppContext.isZero(s.getClosingBalance())) {
          s.setClosingBalance(s.getClosingBalance() * -1);
        }
        for (Transaction t : (List<Transaction>)s.getTransactionList()) {
          if (!AppContext.isZero(t.getAmount())) {
            t.setAmount(t.getAmount() * -1);
          }
        }
        // Category totals are reset per statement after its amounts change, so totals computed
        // from the old signs are discarded.
        s.resetCategoryTotals();
      }
    }
     
  }
  
  private void ensureUserProperties(AppContext context, AppData data) {
    
    // Assumes context holds the AccountModel under this key, since the model is used without a
    // null check.
    AccountModel am = (AccountModel)context.get("PROP_50_ACCL_DMC_NM");
    AccountList al = am.getAccountList();
    if (al == null) return;
    Iterator i = al.iterator();
    while (i.hasNext()) {
      Account a = (Account)i.next();
      // Only accounts without user properties get an empty Properties object; existing properties
      // are kept.
      if (a.getUserProperties() == null) {
        a.setUserProperties(new Properties());
      }
    }
    
  }

  
  public void fixDates(AppContext context, AppData data) {

    AccountModel am = (AccountModel)context.get("PROP_50_ACCL_DMC_NM");
    AccountList al = am.getAccountList();
    if (al == null) return;
    
    Iterator i = al.iterator();
    while (i.hasNext()) {
      Account a = (Account)i.next();
      for (Statement s : (List<Statement>)a.getStatementList()) {
        // Fix imported statement dates
        s.setStartDateMs(DateUtil.normalizeDate(s.getStartDateMs()));
        s.setEndDateMs(DateUtil.normalizeDate(s.getEndDateMs()));
        for (Transaction t : (List<Transaction>)s.getTransactionList()) {
          t.setDate(DateUtil.normalizeDate(t.getDate()));
        }
      }
    }
    
  }

  
}
