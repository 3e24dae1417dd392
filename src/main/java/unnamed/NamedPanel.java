package unnamed;

/**
 * a generic string identifier of panel
 */

public class NamedPanel extends StringBase {
	public NamedPanel() {
		super();
	}

	/**
	 * The id is passed unchanged to StringBase.
	 */
	public NamedPanel(String id) {
		super(id);
	}
}
