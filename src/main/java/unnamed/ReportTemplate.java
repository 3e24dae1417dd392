/*
 * Lays out a JFreeReport for a PrintSource whose table model must be a
 * BaseTablePanel.RowTableModel. The page header holds the title, the optional positioned labels,
 * the column titles and a rule. The item band holds a text field for each visible column, and the
 * footer holds a page number. initialise must run first, because every other method uses
 * reportSource or tableModel.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.SwingConstants;

import org.jfree.report.ElementAlignment;
import org.jfree.report.ItemBand;
import org.jfree.report.JFreeReport;
import org.jfree.report.PageFooter;
import org.jfree.report.PageHeader;
import org.jfree.report.elementfactory.LabelElementFactory;
import org.jfree.report.elementfactory.NumberFieldElementFactory;
import org.jfree.report.elementfactory.StaticShapeElementFactory;
import org.jfree.report.elementfactory.TextFieldElementFactory;
import org.jfree.report.style.ElementStyleSheet;
import org.jfree.report.style.FontDefinition;
import org.jfree.ui.FloatDimension;

public class ReportTemplate implements ReportDefinition {

    private AppContext settings;
    private PrintSource reportSource;
    private BaseTablePanel.RowTableModel tableModel;

    public void initialise(AppContext settings, PrintSource reportSource) {
        this.settings = settings;
        this.reportSource = reportSource;
        // For any other model it throws, and no layout can be built.
        if (reportSource.getTableModel() instanceof BaseTablePanel.RowTableModel) {
            tableModel = (BaseTablePanel.RowTableModel) reportSource.getTableModel();
        }
        else {
            throw new RuntimeException("GTPPM.i gTM() not GTP.GTD");
        }
    }
    
    public PrintSource getModel() { 
        return reportSource;
    }

    public String getTitle() {
        return reportSource.getTitle();
    }

    public void setReport(JFreeReport report) {
        // The report draws its rows from the same model whose columns define the layout.
        report.setData(tableModel);
    }

    public void setPageHeader(PageHeader header) {
        int y = 0;
        header.getStyle().setStyleProperty(
                ElementStyleSheet.MINIMUMSIZE, new FloatDimension(0.0f,45f));
        header.getStyle().setFontDefinitionProperty(new FontDefinition("SansSerif", 10, true, false, false, false));
        LabelElementFactory labelFactory = new LabelElementFactory();
        labelFactory.setName("Report-Header-Label");
        labelFactory.setAbsolutePosition(new Point2D.Float(0.0f, 0.0f));
        labelFactory.setMinimumSize(new FloatDimension(500f,20f));
        labelFactory.setHorizontalAlignment(ElementAlignment.LEFT);
        labelFactory.setVerticalAlignment(ElementAlignment.TOP);
        labelFactory.setFontName("SansSerif");
        labelFactory.setFontSize(new Integer(14));
        labelFactory.setBold(Boolean.TRUE);
        labelFactory.setText(reportSource.getHeaderText());        
        header.addElement(labelFactory.createElement());
        int maxH = 0;
        // Moves below the 20-high title label.
        y += 20; 
        PrintColumn[] headerLabels = reportSource.getHeaderLabels();
        if (headerLabels != null) {
            // The extra 5 gap is added only when positioned labels exist.
            y += 5; 
            for (int i = 0; i < headerLabels.length; i++) {
                PrintColumn label = headerLabels[i];
                labelFactory = new LabelElementFactory();
                labelFactory.setAbsolutePosition(new Point2D.Float(label.getX(), y + label.getY()));
                labelFactory.setMinimumSize(new FloatDimension(label.getWidth(), label.getHeight()));
                labelFactory.setText(label.getText());
                labelFactory.setHorizontalAlignment(AlignmentMapper.toHorizontal(label.getHorizontalAlignment()));
                labelFactory.setVerticalAlignment(AlignmentMapper.toVertical(label.getVerticalAlignment()));
                labelFactory.setBold(label.isBold() ? Boolean.TRUE : Boolean.FALSE);
                header.addElement(labelFactory.createElement());
                // maxH tracks the lowest label edge relative to y. For example, labels at offset 0
                // height 12 and offset 14 height 12 give maxH 26, so with y at 25 the titles start
                // at 25 + 26 + 5 = 56.
                if (label.getY() + label.getHeight() > maxH) maxH = label.getY() + label.getHeight();
                
            }
        }
        int x = 0;
        // Titles are 32 high and aligned to the bottom, so they sit just above the rule.
        int headerHeight = 32;
        y = y + maxH + 5; 
        int lastDataType = 0;
        Vector columns = tableModel.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo info = (ColumnInfo) columns.get(i);
            if (!info.isVisible()) continue;
            // A gap of 15 is added where a LEFT column follows a RIGHT column. setItemBand
            // applies the same rule so each title stays above its field, so both loops must change
            // together. Hidden columns are skipped and do not count as the previous column.
            if (info.getType() == SwingConstants.LEFT && 
                    lastDataType == SwingConstants.RIGHT) {
                // For example, a RIGHT column ending at x 340 puts the following LEFT column at
                // 355.
                x += 15;
            }
            lastDataType = info.getType();
            labelFactory = new LabelElementFactory();
            labelFactory.setAbsolutePosition(new Point2D.Float(x, y));
            labelFactory.setMinimumSize(new FloatDimension(info.getWidth(), headerHeight));
            labelFactory.setText(info.getTitle());
            labelFactory.setHorizontalAlignment(AlignmentMapper.toHorizontal(info.getType()));
            labelFactory.setVerticalAlignment(ElementAlignment.BOTTOM);
            labelFactory.setBold(Boolean.TRUE);
            header.addElement(labelFactory.createElement());
            x += info.getWidth();
        }
        // The rule is placed 5 below the bottom of the column titles.
        header.addElement(StaticShapeElementFactory.createHorizontalLine(null, null, new BasicStroke(1.0f),
                y + headerHeight + 5));
    }

    public void setItemBand(ItemBand band) {
        band.getStyle().setFontDefinitionProperty(new FontDefinition("SansSerif", 10, false, false, false, false));
        int x = 0;
        // Each row field is placed at y 10 with a height of 10.
        int y = 10;
        int rowHeight = 10;
        int lastDataType = 0;
        Vector columns = tableModel.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo info = (ColumnInfo) columns.get(i);
            if (!info.isVisible()) continue;
            if (info.getType() == SwingConstants.LEFT && 
                    lastDataType == SwingConstants.RIGHT) {
                x += 15;
            }
            lastDataType = info.getType();
            TextFieldElementFactory textFactory = new TextFieldElementFactory();
            // The field name ties the element to a column of the table model.
            textFactory.setFieldname(info.getFieldName());
            textFactory.setAbsolutePosition(new Point2D.Float(x, y));
            textFactory.setMinimumSize(new FloatDimension(info.getWidth(), rowHeight));
            textFactory.setHorizontalAlignment(AlignmentMapper.toHorizontal(info.getType()));
            textFactory.setVerticalAlignment(ElementAlignment.BOTTOM);
            textFactory.setColor(Color.black);
            // Null values print as a blank instead of the library's default text.
            textFactory.setNullString(" "); 
            band.addElement(textFactory.createElement());
            x += info.getWidth();
        }
    }

    public void setPageFooter(PageFooter footer) {
        footer.getStyle().setStyleProperty(
                ElementStyleSheet.MINIMUMSIZE, new Dimension(0, 20));
        footer.getStyle().setFontDefinitionProperty(
                new FontDefinition("SansSerif", 9));
        NumberFieldElementFactory numberFieldFactory = 
                new NumberFieldElementFactory();
        numberFieldFactory.setName("PageNumber_Field");
        numberFieldFactory.setAbsolutePosition(new Point2D.Float(0f, 5f));
        numberFieldFactory.setMinimumSize(new Dimension(-100, -100));
        numberFieldFactory.setColor(Color.black);
        numberFieldFactory.setHorizontalAlignment(ElementAlignment.RIGHT);
        numberFieldFactory.setNullString("-");
        // The DecimalFormat pattern prints page 3 as "Page 3". The page_number field must be
        // supplied by the report; when it is null, "-" is shown.
        numberFieldFactory.setFormatString("Page 0");
        numberFieldFactory.setFieldname("page_number");
        numberFieldFactory.setFontName("SansSerif");
        numberFieldFactory.setFontSize(new Integer(10));
        numberFieldFactory.setBold(Boolean.TRUE);
        footer.addElement(numberFieldFactory.createElement());

    }
}
