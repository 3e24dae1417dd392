/*
 * Opens the interest check report on demand: it is looked up in the shared properties, opened
 * through the app model if absent, then shown if that produced it.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * open interest report action
 */

public class InterestCheckReportAction extends ActionBase {
	public void actionPerformed(ActionEvent e) {
		InterestCheckReport rep = (InterestCheckReport) properties.get("PROP_INTCHK_RPT");
		if (rep == null) {
			BaseAppModel app = (BaseAppModel) properties.get("PROP_FRM_AF");
			app.open("PROP_INTCHK_RPT");
			rep = (InterestCheckReport) properties.get("PROP_INTCHK_RPT");
		}
		if (rep != null) {
			rep.show();
		}
	}
}
