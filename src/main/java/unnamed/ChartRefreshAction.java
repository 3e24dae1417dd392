package unnamed;

import java.awt.event.ActionEvent;

/**
 * Asks the handler stored under the "PROP_LAP_LAP" context
 * key, if there is one, to refresh.
 */
public class ChartRefreshAction extends ActionBase
{
	/**
	 * Perform the refresh.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// An absent handler is a no-op; any other stored type fails the cast.
		ActionHandler ah = (ActionHandler) context.get("PROP_LAP_LAP");
		if (ah != null)
			ah.refresh();
	}
}
