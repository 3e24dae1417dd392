package unnamed;

import javax.swing.table.TableModel;

/**
 * Something that can be printed: a title, a header text with optional header labels, and the
 * table to print. The print preview (PropertyAction, ReportTemplate) reads it.
 */
public interface PrintSource {
  public String getTitle();

  public TableModel getTableModel();

  /** The text at the top of the page; the name text unless a panel says otherwise. */
  public default String getHeaderText() {
    return getNameText();
  }

  public default String getNameText() {
    return getTitle();
  }

  /** The labels under the header text; the panel's print columns, none by default. */
  public default PrintColumn[] getHeaderLabels() {
    return buildPrintColumns();
  }

  public default PrintColumn[] buildPrintColumns() {
    return null;
  }

  public default boolean isPrintable() {
    return true;
  }
}
