/*
 * Lays out a FormPage with its header at the top and its content in the centre. When the page
 * reports totals, a bottom panel holds a label taken from page.getLabel("totals").
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TotalsPanel extends JPanel {

  public AppContext context;
  public FormPage page;

  /**
   * Remains null unless the page has totals.
   */
  public JPanel totalsPanel;

  public TotalsPanel(AppContext context, FormPage page) {

    this.context = context;
    this.page = page;

    setLayout(new BorderLayout());
    add(page.getHeader(), BorderLayout.NORTH);
    add(page.getContent(), BorderLayout.CENTER);
    if (page.hasTotals()) {
      buildTotals();
      add(totalsPanel, BorderLayout.SOUTH);
    }

  }

  private void buildTotals() {

    totalsPanel = new JPanel(new FlowLayout());
    totalsPanel.add(new JLabel(page.getLabel("totals")));

  }


}
