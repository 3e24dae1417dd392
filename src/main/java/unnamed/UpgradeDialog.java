/*
 * Builds a white paged panel of upgrade information with a licence page, offering next and back
 * buttons but no finish, cancel or help button. The constructor sizes the page count from two
 * flags, then calls setupLayout, which ends with initPages; buildPages fills the pages array by
 * index. canFinish and canMoveFrom consult the licence panel at index 1 before allowing progress.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.border.EmptyBorder;

/**
 * upgrade information pages with licence acceptance
 */

public class UpgradeDialog
		extends BasePanel {
	/**
	 * One-based page positions; buildPages stores each page at its index minus one.
	 */
	private int registrationIndex = 3;
	private int featureIndex = 3;
	private boolean showRegistration;
	private boolean showFeatures;

	public final String getResourceKey() {
		return "app.8";
	}

	public UpgradeDialog(AppContext appContext,
	                     Frame frame,
	                     boolean showRegistration,
	                     boolean showFeatures) {
		super(appContext, frame);

		// Example: with both flags true pageCount becomes 4, features land in pages[2] and
		// registration, moved to index 4, in pages[3]; with only registration it is 3 and
		// registration uses pages[2].
		pageCount = 2;
		this.showRegistration = showRegistration;
		if (showRegistration) {
			pageCount++;
		}
		this.showFeatures = showFeatures;
		if (showFeatures) {
			pageCount++;
			registrationIndex = featureIndex + 1;
		}

		showNextButton = true;
		showPrevButton = true;
		showFinishButton = false;
		showCancelButton = false;
		showHelpButton = false;

		allowBack = false;
		showLogo = false;

		startLabel = "Start";

		setBackground(Color.white);

		setupLayout();
	}

	public void setupLayout() {
		super.setupLayout();
		headerPanel.setBackground(Color.white);
		footerPanel.setBackground(Color.white);
		contentBorderPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		contentBorderPanel.setBackground(Color.white);
		initPages();
	}

	public void buildPages() {
		title = appContext.getMessage("app.8", "title", new String[]{appContext.getString("ap5")});

		pagePanel.setBackground(Color.white);
		pagePanel.setLayout(new BorderLayout());
		pagePanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		// The intro header is added to pagePanel directly, not to the pages array.
		HtmlPanel intro = new HtmlPanel(appContext, this, false);
		intro.load("welcomeheader.html");
		intro.setPreferredSize(new Dimension(650, 50));
		pagePanel.add(intro);

		// first panel
		HtmlPanel htmlPanel = new HtmlPanel(appContext, this, true);
		htmlPanel.load("upgrade.html");
		pages[0] = htmlPanel;

		// license panel
		LicensePanel licensePanel = new LicensePanel(appContext, this, true);
		licensePanel.load("license.html");
		pages[1] = licensePanel;

		if (showFeatures) {
			htmlPanel = new HtmlPanel(appContext, this, true);
			htmlPanel.load("feature-comparison.html");
			pages[featureIndex - 1] = htmlPanel;
		}
		if (showRegistration) {
			htmlPanel = new HtmlPanel(appContext, this, true);
			htmlPanel.setContent(ProductInfo.productPrefix + ProductInfo.getProductSuffix(appContext));
			pages[registrationIndex - 1] = htmlPanel;
		}
	}

	public void onCancel() {
		showMessage("Cancel " + appContext.getString("ap5") + "?");
	}

	public boolean canFinish() {
		if (!super.canFinish()) {
			return false;
		}

		try {
			// buildPages stores the LicensePanel at pages[1]; any failure here is rethrown
			// unchecked with its message.
			return ((LicensePanel) pages[1]).isAccepted();

		} catch (Exception e) {
			throw new RuntimeException("UD.oTF " + e.getMessage());
		}

	}

	/**
	 * Only leaving index 2 checks licence acceptance. Every other page
	 * can always be left.
	 */
	public boolean canMoveFrom(int pageIndex) {
		if (!super.canMoveFrom(pageIndex)) {
			return false;
		}

		try {
			switch (pageIndex) {
				case 0:
					return true;
				case 2: {
					return ((LicensePanel) pages[1]).isAccepted();
				}
				default: {
					return true;
				}
			}

		} catch (Exception e) {
			throw new RuntimeException("UD.oTN " + e.getMessage());
		}

	}
}
