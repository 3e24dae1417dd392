package unnamed;

/**
 Listens for events regarding the state of the current account.
*/

public interface AccountListener
{
	/**
	 * Creates the observers for account updates.
	 */
	abstract public void createObservers();
	/**
	 * Account is attached to this listener.
	 */
	abstract public void attachAccount(AccountSummary account);
	/**
	 * Account is detached from this listener.
	 */
	abstract public void detachAccount(AccountSummary account);
	/**
	 * Account has changed.
	 */
	abstract public void accountChanged(AccountSummary account);
}
