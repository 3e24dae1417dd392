/*
 * Contract for a printable report: it is initialised with an application context and print source,
 * and it exposes a title and model. It then receives the JFreeReport and its header, item band and
 * footer through setters.
 */
package unnamed;

import org.jfree.report.ItemBand;
import org.jfree.report.JFreeReport;
import org.jfree.report.PageFooter;
import org.jfree.report.PageHeader;

public interface ReportDefinition {
    public void initialise(AppContext appContext, final PrintSource printSource);

    public String getTitle();

    public PrintSource getModel();

    public void setReport(JFreeReport report);

    public void setPageHeader(PageHeader pageHeader);

    public void setItemBand(ItemBand itemBand);

    public void setPageFooter(PageFooter pageFooter);
}
