package unnamed;

import java.util.Collection;

/**
 * Empty source: never available, zero rows and series, and null for every array and collection.
 */
public class DefaultChartSource
{
	/**
	 * Null gives an empty string without quotes; otherwise the text is wrapped as-is, so abc
	 * becomes "abc" and inner quotes are not escaped.
	 */
	public static String quoteValue (Object obj)
	{
		if (obj == null)
			return "";
		return ("\"" + obj.toString() + "\"");
	}


	/**
	 * @return the column count.
	 */
	public int getColumnCount()
	{
		// Reports one column even though there are no rows.
		return 1;
	}

	
	/**
	 * Check that data in this instance is available.
	 */
	public boolean isAvailable()
	{
		return false;
	}
	
	
	/**
	 * Get the collection of data items that exist for a given series index
	 */
	public Collection getItemsFor(int seriesIndex)
	{
		return null;
	}


	/**
	 * @return the header at the given column index.
	 */
	public String[] getHeaderAt(int columnIndex)
	{
		return null;
	}


	/**
	 * @return the row count.
	 */
	public int getRowCount()
	{
		return 0;
	}


	public String[] getSeriesNames()
	{
		return null;
	}


	public String[] getHeaders()
	{
		return null;
	}


	public String[] getLabels()
	{
		return null;
	}


	public boolean isSelectable(int index)
	{
		return false;
	}


	/**
	 * @return the number of series.
	 */
	public int getSeriesCount()
	{
		return 0;
	}	
}
