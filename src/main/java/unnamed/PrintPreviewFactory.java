package unnamed;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Factory for print preview actions.
 */
public abstract class PrintPreviewFactory
{
	/**
	 * Return an action for the given key.
	 */
	public abstract AbstractAction createAction(AppContext appContext,
		PrintSource printSource);
	/**
	 * Return true if a print preview action exists, false otherwise.
	*/
	public abstract boolean isAvailable();

	/**
	 * Examines to see if the given property key corresponds to
	 * a property with printing support.
	 * If so, a print preview button is created and added to the panel.
	*/
	public static synchronized JButton addPrintPreviewButton(
		AppContext appContext, PrintSource printSource, JPanel panel)
	{
		// For non-printable keys, null is returned without looking up the factory.
		if(printSource.isPrintable())
		{
			PrintPreviewFactory ppFactory=
				(PrintPreviewFactory)appContext.get(
					"PROP_PRNTPRVFCD");
			if(ppFactory==null)
			{
				// A printable key requires a registered preview factory; otherwise a
				// RuntimeException is thrown.
				throw new RuntimeException("PPF.aPPB pPF null");
			}
			AbstractAction action=ppFactory.createAction(appContext,
				printSource);
			JButton button=null;
			// When the factory gives no action, no button is added and null is returned.
			if(action!=null)
			{
				button=appContext.createButton(13);
				button.addActionListener(action);
				// The enabled state is copied once, at creation.
				button.setEnabled(action.isEnabled());
				panel.add(button);
			}
			return button;
		}
		else
		{
			return null;
		}
	}
}
