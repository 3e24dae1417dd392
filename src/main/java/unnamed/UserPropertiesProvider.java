package unnamed;

import java.util.Properties;

/**
 * an interface for app specific variable data
 */

public interface UserPropertiesProvider {
	/**
	 * Implementations supply app-specific variable data as Properties.
	 */
	public Properties getUserProperties();
}
