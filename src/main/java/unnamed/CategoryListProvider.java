/*
 * Builds, stores and maintains the category list kept in the data store under getKey().
 * buildCategoryList reads numbered text resources and resolves each parent by name against the
 * parent category list held by a model taken from the context. Wildcard entries for each category
 * are read the same way. After construction, a change observer on that parent model re-sorts the
 * stored list and notifies its observers. The private helpers walk every account event, or every
 * stored category, to count references to one category or repoint them to another.
 * configurePersistence tells an XMLEncoder how to rebuild the total classes through their
 * constructors.
 */
package unnamed;

import app.io.data.AppDataObject;

import bank.category.Category;
import bank.category.CategoryList;
import bank.category.ParentCategoryList;
import bank.category.Wildcard;
import bank.category.totals.CategoryTotal;
import bank.category.totals.CategoryTotalMap;
import bank.category.totals.YearlyCategoryTotalMap;
import bank.category.totals.YearlyTotalMap;

import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CategoryListProvider
    extends AppDataProvider {
  /**
   * Set once in the constructor. It supplies the parent list used when building, and its change
   * events trigger the re-sort.
   */
  private ParentCategoryModel categoryModel;
  
  public CategoryListProvider(AppContext context,
                          ModelRegistry registry) {
    super(context, registry);
    categoryModel = (ParentCategoryModel) context.get("PROP_20_PCTGL_DMC_NM");
    // If no list is stored under the key yet, a parent change does nothing.
    categoryModel.addChangeObserver(new Observer() {
      public void update(Observable o, Object arg) {
        CategoryList categoryList = getCategoryList();
        if (categoryList != null) {
          categoryList.sort();
          categoryList.notifyDataChangeObservers();
        }
      }
    });
  }

  public CategoryList getCategoryList() {
    // Returns null until a list has been stored under the key, so callers in this class check for
    // null.
    return (CategoryList) dataStore.lookup(getKey());
  }

  /**
   * Walks every account, then its periods, then their events, and matches an event's category by
   * identity (==), not equals. A null account, period or event list is skipped, so an empty store
   * returns 0. When countOnly is false, each matched event is also set to newParent.
   */
  private int reassignTransactions(Category oldParent, Category newParent, boolean countOnly) {
    int count = 0;
    AccountListHolder accountList = (AccountListHolder) dataContext.get("PROP_ACCLST_HLD");
    List addresses = accountList.getAccounts();
    if (addresses != null) {
      for (Iterator iter = addresses.iterator(); iter.hasNext(); ) {
        AccountSummary addr = (AccountSummary) iter.next();
        List periodList = addr.getPeriodList();

        if (periodList == null) {
          continue;
        }
        for (Iterator pIter = periodList.iterator(); pIter.hasNext(); ) {
          AccountPeriod period = (AccountPeriod) pIter.next();
          List eventList = period.getEventList();
          if (eventList == null) {
            continue;
          }
          for (Iterator tIter = eventList.iterator(); tIter.hasNext(); ) {
            AccountEvent tran = (AccountEvent) tIter.next();
            if (tran.getCategory() == oldParent) {
              count++;
              if (!countOnly) {
                tran.setCategory(newParent);
              }
            }
          }
        }
      }
    }
    return count;
  }

  public int moveTransactions(Category oldParent, Category newParent) {
    return reassignTransactions(oldParent, newParent, false);
  }

  /**
   * Public two-argument form that only forwards to moveTransactions, so it both changes events and
   * returns the count.
   */
  public int reassignTransactions(Category oldParent, Category newParent) {
    return moveTransactions(oldParent, newParent);
  }

  /**
   * The null target is never applied, because countOnly is true, so this only counts the events in
   * the category.
   */
  public int countTransactions(Category category) {
    return reassignTransactions(category, null, true);
  }


  /**
   * Follows the same pattern as the event walk, over the categories of the stored list, again
   * comparing parents by identity. It returns 0 when no list is stored.
   */
  private int reassignSubcategories(Category oldParent, Category newParent, boolean countOnly) {
    int count = 0;
    CategoryList categoryList = getCategoryList();
    if (categoryList != null) {
      for (Iterator iter = categoryList.iterator(); iter.hasNext(); ) {
        Category category = (Category) iter.next();
        if (category.getParentCategory() == oldParent) {
          count++;
          if (!countOnly) {
            category.setParentCategory(newParent);
          }
        }
      }
    }
    return count;
  }

  public int countSubcategories(Category category) {
    return reassignSubcategories(category, null, true);
  }

  /**
   * Reads entries from index 0 upward and stops at the first index where any of the three keys is
   * missing or empty, so a gap ends the scan. Example: if category0 and category1 are complete and
   * category2.name is absent, the list gets two categories.
   */
  public static CategoryList buildCategoryList(AppContext context, ParentCategoryList parentCategoryList) {

    CategoryList categoryList = new CategoryList();
    int index = 0;
    while(true) {
      String prefix = "category" + index + ".";
      String categoryName = AppContext.getText(prefix + "name");
      String parentName = AppContext.getText(prefix + "parent.category");
      String includeInTotal = AppContext.getText(prefix + "include.in.total");

      if (categoryName == null || parentName == null ||
          includeInTotal == null || categoryName.length() == 0 ||
          parentName.length() == 0 || includeInTotal.length() == 0) {
        break;
      }
      Category parent = parentCategoryList.findCategory(parentName, true);
      // The comparison ignores case, so "TRUE" or "True" give true and any other text gives false.
      boolean totalFlag = ( "true".compareToIgnoreCase(includeInTotal) == 0 );
      Category category = new Category(categoryName, parent, totalFlag);

      int wildCardIndex = 0;
      // Wildcard keys nest under the category prefix, e.g. "category0.wildcard1.pattern", and use
      // the same stop rule.
      while(true) {
        String wcPrefix = "wildcard" + wildCardIndex + ".";
        String criteriaId = AppContext.getText(prefix + wcPrefix + "criteriaId");
        String pattern = AppContext.getText(prefix + wcPrefix + "pattern");
        String matchCase = AppContext.getText(prefix + wcPrefix + "match.case");
        if (criteriaId == null || pattern == null || matchCase == null ||
            criteriaId.length() == 0 || pattern.length() == 0 ||
            matchCase.length() == 0) {
          break;
        }
        // A criteriaId that is not an integer throws NumberFormatException. Only that wildcard is
        // dropped, and the scan goes on to the next index.
        try {
          Integer criteriaIdInt = new Integer(criteriaId);
          boolean caseFlag =  ( "true".compareToIgnoreCase(matchCase) == 0);
          Wildcard wildcard = new Wildcard(criteriaIdInt, pattern, caseFlag);
          category.addWildcard(wildcard);
        }
        catch (Exception ex) {

        }
        wildCardIndex++;
      }
      // Categories are added in batch mode, and the list is sorted once at the end, after all
      // entries are read.
      categoryList.addInBatchMode(category);
      index++;
    }
    categoryList.sort();
    return categoryList;
  }

  public String getKey() {
    return "PROP_CTGL_KNM";
  }

  /**
   * Builds a fresh list on each call from the current parent list; it does not return the stored
   * one.
   */
  public AppDataObject getAppDataObject() {
    ParentCategoryList parentCategoryList = categoryModel.getParentCategoryList();
    return buildCategoryList(dataContext, parentCategoryList);
  }

  /**
   * Each DefaultPersistenceDelegate names the properties whose values XMLEncoder passes, in that
   * order, to the constructor when decoding, e.g. new CategoryTotal(category, total).
   */
  public void configurePersistence(XMLEncoder encoder) {
    encoder.setPersistenceDelegate(CategoryTotal.class,
        new DefaultPersistenceDelegate(new String[] {
        "category", "total"}));

    encoder.setPersistenceDelegate(CategoryTotalMap.class,
        new DefaultPersistenceDelegate(new String[] {
        "parent"}));

    encoder.setPersistenceDelegate(YearlyTotalMap.class,
        new DefaultPersistenceDelegate(new String[] {
        "parent", "year"}));

    encoder.setPersistenceDelegate(YearlyCategoryTotalMap.class,
        new DefaultPersistenceDelegate(new String[] {
        "parent"}));
  }
}
