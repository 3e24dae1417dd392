/*
 * Shows the registration help page, then fires the main menu's "MA_HCA" action with a new event
 * whose id is this action's hash code.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class RegisterHelpAction
	extends ActionBase
{
	public void actionPerformed(ActionEvent e)
	{
		MainMenuModel mmams=
			(MainMenuModel)context.get("PROP_MS_AMS");
		HelpLauncher.showHelp(context, "howtoregister.html",
			HelpLauncher.HELP_BASE);
		Action action=
			mmams.getActionTable().getAction("MA_HCA");
		action.actionPerformed(new ActionEvent(this, hashCode(), ""));
	}
}
