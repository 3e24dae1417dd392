package unnamed;

/**
	Listens for statement table events: creating a selection listener,
	adding a row, removing a row or updating a row.

	@see StatementTable
*/

public interface StatementTableListener
{
	/**
	 * Installs the table's selection listener. The other three receive the period affected by a
	 * row change.
	 */
	abstract public void addSelectionListener();
	abstract public void onRowAdded(AccountPeriod period);
	abstract public void onRowRemoved(AccountPeriod period);
	abstract public void onRowUpdated(AccountPeriod period);
}
