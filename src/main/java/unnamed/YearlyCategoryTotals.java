package unnamed;

import bank.category.Category;
import bank.category.totals.CategoryTotal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * a store for yearly category totals,
 * taken from chart data or built from the account periods
 */

public class YearlyCategoryTotals {
	// raw account chart data about yearly totals per categories
	private Map categoryTotals;
	private Map parentTotals;

	// grouped data store about categories built from the periods
	private Map categoryMaps;
	private Map parentMaps;

	// app context
	private AppContext context;

	// used to flag the use of categories
	private AccessRule categoryFlag;

	public YearlyCategoryTotals(AppContext context,
	                            ChartData data) {
		this.context = context;
		// loadTotals calls isEnabled without a null check, so this lookup must return a rule.
		this.categoryFlag = (AccessRule) context.lookup("yrTtlPnl.cRF.constr", "PROP_CTGRPTFCD");
		loadTotals(data);
	}

	/**
	 * Chart totals load only when data is non-null, and period maps only when the flag is enabled.
	 * Otherwise the fields stay null and the getters return empty lists.
	 */
	private void loadTotals(ChartData data) {

		// read chart data
		if (data != null) {
			// Argument 1 groups by category, 0 by parent category.
			categoryTotals = data.getYearlyCategoryTotals(1);
			parentTotals = data.getYearlyCategoryTotals(0);
		}

		// populate yearly map totals holder
		if (categoryFlag.isEnabled()) {
			categoryMaps = buildYearlyMaps(1);
			parentMaps = buildYearlyMaps(0);
		}
	}

	/*
	  * returns stored yearly categories for a specified year
	  */

	public Collection getCategoryAmounts(Object yearkey, int depth,
	                                     boolean allAccounts) {
		Map rc = null;
		// choose which purse
		switch (depth) {
			case 0:
				if (allAccounts) {
					if (parentMaps == null) {
						rc = null;
						break;
					}
					rc = (Map) parentMaps.get(yearkey);
				} else {
					if (parentTotals == null) {
						rc = null;
						break;
					}
					rc = (Map) parentTotals.get(yearkey);
				}
				break;
			case 1:
				if (allAccounts) {
					if (categoryMaps == null) {
						rc = null;
						break;
					}
					rc = (Map) categoryMaps.get(yearkey);
				} else {
					if (categoryTotals == null) {
						rc = null;
						break;
					}
					rc = (Map) categoryTotals.get(yearkey);
				}
				break;
		}
		if (rc == null) {
			return new ArrayList();
		}
		return rc.values();
	}

	/**
	 * false returns the year keys of the chart totals by category. Both non-empty results are
	 * live key views.
	 */
	public Collection getYearKeys(boolean allAccounts) {
		if (allAccounts) {
			if (categoryMaps == null) {
				return new ArrayList();
			}
			return categoryMaps.keySet();
		} else {
			if (categoryTotals == null) {
				return new ArrayList();
			}
			return categoryTotals.keySet();
		}
	}

	/*
	  * pre load all yearly cat totals over all accounts
	  */

	private Map buildYearlyMaps(int depth) {
		Map catyearlyMaps = new TreeMap();
		AccountListHolder accList = (AccountListHolder) context.get("PROP_ACCLST_HLD");
		List accLst = accList.getAccountList();
		if (accLst != null) {
			ChartData chart;
			Iterator cti = accLst.iterator();
			while (cti.hasNext()) {
				chart = (ChartData) cti.next();
				AccountPeriod period;
				List perLst = chart.getPeriodList();
				ListIterator pti = perLst.listIterator();
				while (pti.hasNext()) {
					period = (AccountPeriod) pti.next();
					Integer yearKey = new Integer(period.getYear());
					Map yearlyMaps = (Map) catyearlyMaps.get(yearKey);
					if (yearlyMaps == null) {
						yearlyMaps = new TreeMap(new SortComparator(null));
						catyearlyMaps.put(yearKey, yearlyMaps);
					}
					addPeriodAmounts(yearlyMaps, period, depth);
				}
			}
		}
		return catyearlyMaps;
	}

	/*
	 * only returns yearly grouped totals for each category
	 */

	public static Map buildYearlyMap(ChartData data, int depth) {
		Map catyearlyMaps = new TreeMap();

		AccountPeriod period;
		List perLst = data.getPeriodList();
		ListIterator pti = perLst.listIterator();
		while (pti.hasNext()) {
			period = (AccountPeriod) pti.next();
			Integer yearKey = new Integer(period.getYear());
			Map yearlyMaps = (Map) catyearlyMaps.get(yearKey);
			if (yearlyMaps == null) {
				yearlyMaps = new TreeMap(new SortComparator(null));
				catyearlyMaps.put(yearKey, yearlyMaps);
			}
			addPeriodAmounts(yearlyMaps, period, depth);
		}

		return catyearlyMaps;
	}

	/**
	 * Groups one period only, with no year level.
	 */
	public static Map buildPeriodMap(AccountPeriod period, int depth) {
		Map catyearlyMaps = new TreeMap(new SortComparator(null));
		addPeriodAmounts(catyearlyMaps, period, depth);
		return catyearlyMaps;
	}

	/**
	 * Transfers are skipped. depth 1 groups by the transaction category; any other value uses its
	 * parent, and a null category stays null. The first amount creates a CategoryEntry and later
	 * ones are added through CategoryTotal, so each entry must be a CategoryTotal.
	 */
	public static void addPeriodAmounts(Map catMaps, AccountPeriod period, int depth) {
		AccountEvent tran;
		List tranLst = period.getEventList();
		ListIterator ti = tranLst.listIterator();
		while (ti.hasNext()) {
			tran = (AccountEvent) ti.next();
			if (tran instanceof TransferEvent) {
				continue;
			}
			Category cat;
			if (depth == 1) {
				cat = tran.getCategory();
			} else {
				cat = (tran.getCategory() == null) ? null :
						tran.getCategory().getParentCategory();
			}
			if (catMaps.get(cat) == null) {
				catMaps.put(cat, new CategoryEntry(cat, tran.getAmount()));
			} else {
				((CategoryTotal) catMaps.get(cat)).addAmount(tran.getAmount());
			}
		}
	}
}
