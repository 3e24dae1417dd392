package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import bank.category.totals.CategoryTotal;

/**
 * Yearly category totals compared between two periods.
 */
public class YearlyComparisonData extends BaseSeriesData
{
	/**
	 * Loads category totals for each period from what, which must be an AccountSummary or the
	 * constructor cast fails.
	 */
	private YearlyCategoryTotals dataProvider;
	private AccessRule visibilityRule;
	private AccountListHolder accountHolder;
	
	
	public YearlyComparisonData(AppContext ac, Object what)
	{
		// Without periods, populateDataset adds no values.
		this(ac, what, null, null);
	}
	
	
	/**
	 * Constructor 
	 */
	public YearlyComparisonData(AppContext ac, Object what, Object from, Object to)
	{
		// Both context values are fetched with getRequired, each with its own key string.
		super(ac, what, from, to);

		// Look up the category report facade
		visibilityRule = (AccessRule) ac.getRequired("yrTtlPnl.cRF.constr", "PROP_CTGRPTFCD");		
		
		// Handler that holds a list of all accounts associated with a user
		accountHolder = (AccountListHolder) ac.getRequired("yrTtlPnl.aLH.constr", "PROP_ACCLST_HLD");
		
		// Create the instance used to load this class's models data
		dataProvider = new YearlyCategoryTotals(ac, (AccountSummary) what);
	}
	
	
	
	/**
	 * Printable description
	 */
	public String toString ()
	{
		return "YearlyComparisonData " + fromPeriod + " to " + toPeriod;
	}
	


	/**
	 * Get the sorted list of CategoryTotals instances
	 */
    public Object [] getSortedItems ()
    {
    	// Load the totals
    	// Move them into a sorted array.
		Collection totals = loadTotals(options);

		// Sorting works on this array copy; the loaded collection keeps its order.
		Object[] sortedArray = totals.toArray();
				
		// Sort using the user's statement sort order if the datasource allows it.
		if (isSortable())
		{
			// Order follows the user's statement sort setting.
			Arrays.sort(sortedArray, new SortComparator(context.getSetting("user.statement.sort.order")));
		}

		return sortedArray;
    }
    
    
	/**
	 * Check whether data in this instance can be sorted on request, we allow sorting
	 * by default.
	 */
	public boolean isSortable()
	{
		return true;
	}    
	
	
	/**
	 * True if the category report allows it and our user has more than one account.
	 */
	public boolean hasMultipleAccounts()
	{
		// Needs both the report's multi-account switch and at least two accounts; a null list
		// counts as none.
		if (!visibilityRule.isMultiAccountEnabled())
			return false;
		
	 	List accounts = accountHolder.getAccounts();
		if (accounts == null || accounts.size() <= 1)
			return false;
 		
		return true;
	}
	
	
	/**
	 * Return true if the category report panel that is currently in control
	 * of this datasource should be visible to this user.
	 */
	public boolean isVisible()
	{
		return visibilityRule.hasAccess();
	} 
	

	/**
	 * Load the category totals for the from and to periods.
	 */
	public void populateDataset()
	{
		// Each period loads independently; a null period contributes nothing.
		if (fromPeriod != null)
		{
			Collection coll = dataProvider.getCategoryAmounts (fromPeriod, filter, options);

			// Add the totals of the from period.
			for (Iterator i = coll.iterator(); i.hasNext();)
			{
				CategoryTotal ct = (CategoryTotal) i.next();
				addFromValue(ct.getCategory(), ct.getTotal());
			}
		}

		if (toPeriod != null)
		{
			Collection coll = dataProvider.getCategoryAmounts (toPeriod, filter, options);

			// Add the totals of the to period.
			for (Iterator i = coll.iterator(); i.hasNext();)
			{
				CategoryTotal ct = (CategoryTotal) i.next();
				addToValue(ct.getCategory(), ct.getTotal());
			}
		}
	}
}
