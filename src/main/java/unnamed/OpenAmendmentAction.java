/*
 * Shows the account maintenance model stored under PROP_AMD_AMD, first asking the app model to
 * open it when unset; nothing happens if it stays unset.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * open amendment action
 */

public class OpenAmendmentAction extends ActionBase {
	public void actionPerformed(ActionEvent e) {
		AccountMaintenanceModel model = (AccountMaintenanceModel)
				properties.get("PROP_AMD_AMD");
		if (model == null) {
			BaseAppModel appModel = (BaseAppModel) properties.get("PROP_FRM_AF");
			appModel.open("PROP_AMD_AMD");
			model = (AccountMaintenanceModel)
					properties.get("PROP_AMD_AMD");
		}
		if (model != null) {
			model.show();
		}
	}
}
