package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action relays to an action created by the print preview
 * factory for the context property.
 */
public class PropertyAction extends ActionBase
{
	public String propertyName;
	public AbstractAction action;
	
	
	/**
	 * Constructor
	 */
	public PropertyAction(String propName)
	{
		propertyName = propName;
	}
	

	/**
	 * Create the action on first use, then run it.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The action is created once and cached; later events reuse it even if the context values
		// change.
		if (action == null)
		{
			PrintPreviewFactory factory = (PrintPreviewFactory) context.get("PROP_PRNTPRVFCD");
			if (factory == null)
				throw new RuntimeException("GPPA.aP pPF null");
			
			PrintSource printable = (PrintSource) context.get(propertyName);
			if (printable == null)
				throw new RuntimeException("GPPA.aP aPt null");
		
			// If this returns null, nothing runs and the lookup is repeated on the next event.
			action = factory.createAction(context, printable);
		}
		
		if (action != null)
			action.actionPerformed(new ActionEvent(this, hashCode(), ""));
	}
}
