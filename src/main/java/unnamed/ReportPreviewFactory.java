package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Iterator;

import javax.swing.AbstractAction;

import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.SimplePageDefinition;
import org.jfree.report.function.PageFunction;
import org.jfree.report.modules.gui.base.PreviewDialog;

/**
 * The print preview factory of both programs (PROP_PRNTPRVFCD): its action lays out the
 * printable panel's table through ReportTemplate and opens the JFreeReport 0.8.6 preview dialog.
 */
public class ReportPreviewFactory extends PrintPreviewFactory {

    public AbstractAction createAction(final AppContext appContext, final PrintSource propertyKey) {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                preview(appContext, propertyKey);
            }
        };
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Portrait, or landscape when the visible columns or the header labels are wider than a
     * portrait page; a landscape page too narrow for them is made longer by the width missing.
     */
    private PageFormat pageFormat(PrintSource propertyKey) {
        PageFormat format = new PageFormat();
        Iterator columns = ((BaseTablePanel.RowTableModel) propertyKey.getTableModel()).getColumns().iterator();
        int width = 0;
        while (columns.hasNext()) {
            ColumnInfo info = (ColumnInfo) columns.next();
            if (info.isVisible()) width += info.getWidth();
        }
        PrintColumn[] labels = propertyKey.getHeaderLabels();
        for (int i = 0; labels != null && i < labels.length; i++) {
            width = Math.max(width, labels[i].getX() + labels[i].getWidth());
        }
        if (width > format.getImageableWidth()) {
            format.setOrientation(PageFormat.LANDSCAPE);
        }
        double missing = width - format.getImageableWidth();
        if (missing > 0) {
            // a landscape page's width is the paper's height
            Paper paper = format.getPaper();
            paper.setSize(paper.getWidth(), paper.getHeight() + missing);
            paper.setImageableArea(paper.getImageableX(), paper.getImageableY(), paper.getImageableWidth(), paper.getImageableHeight() + missing);
            format.setPaper(paper);
        }
        return format;
    }

    /** Builds the report from the key's current table and shows it. */
    public void preview(AppContext appContext, PrintSource propertyKey) {
        JFreeReportBoot.getInstance().start();
        ReportDefinition definition = new ReportTemplate();
        definition.initialise(appContext, propertyKey);
        JFreeReport report = new JFreeReport();
        report.setName(definition.getTitle());
        definition.setReport(report);
        report.setPageDefinition(new SimplePageDefinition(pageFormat(propertyKey)));
        definition.setPageHeader(report.getPageHeader());
        definition.setItemBand(report.getItemBand());
        definition.setPageFooter(report.getPageFooter());
        report.addExpression(new PageFunction("page_number"));
        try {
            PreviewDialog dialog = new PreviewDialog(report, (Frame) appContext.get("PROP_FRM_AF"));
            dialog.setTitle(definition.getTitle());
            dialog.pack();
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
        } catch (Exception ex) {
            throw new RuntimeException("RPF.p " + ex.getMessage(), ex);
        }
    }
}
