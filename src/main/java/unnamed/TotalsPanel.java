package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TotalsPanel extends JPanel {

  public AppContext model;
  public FormPage pageModel;

  public JPanel totalsPanel;

  public TotalsPanel(AppContext context, FormPage page) {

    model = context;
    pageModel = page;

    setLayout(new BorderLayout());
    add(pageModel.getHeader(), BorderLayout.NORTH);
    add(pageModel.getContent(), BorderLayout.CENTER);
    // totalsPanel stays null when the page has no totals.
    if (pageModel.hasTotals()) {
      buildTotals();
      add(totalsPanel, BorderLayout.SOUTH);
    }

  }

  private void buildTotals() {

    totalsPanel = new JPanel(new FlowLayout());
    totalsPanel.add(new JLabel(pageModel.getLabel("totals")));

  }


}
