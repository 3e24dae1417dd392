package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple registry of value holders stored by name.
 */
public class ContextRegistry 
{
	private Map entries = new HashMap();

 
	/**
	 * Register the value holder under the given name.
	 */
	public void register (String name, ValueHolder vh)
	{
		// Registering a name again replaces the earlier holder.
		entries.put (name, vh);
	}
 
 
	/**
	 * Dig out the value holder for the given name.
	 */
	public ValueHolder lookup (String name)
	{
		// Returns null for a name never registered.
		return (ValueHolder) entries.get(name);
	}
}
