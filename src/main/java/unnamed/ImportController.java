package unnamed;

import bank.account.Statement;
import bank.account.Transaction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The import wizard (File > Import) for the statement selected in the statement table. After a
 * delimited text file is chosen, its one page sets the rows and delimiters with a live preview of
 * the fields; finishing adds the rows whose columns read as date, description and amount (the
 * spec's columns) as transactions to the statement and reports the rows that do not.
 */
public class ImportController extends BasePanel {

    private static final String BUNDLE = "app.10";
    private ImportSpec spec = new ImportSpec();
    private DelimitedImportPanel layoutPage;
    private DefaultTableModel previewModel = new DefaultTableModel();
    private Statement statement;

    public ImportController(AppContext context) {
        super(context, (Frame) context.get("PROP_FRM_AF"));
        bundleName = resourceBase = BUNDLE;
        title = AppContext.getString(BUNDLE, "title");
        pageCount = 1;
        showLogo = showNextButton = showPrevButton = false;
    }

    /** Asks for the file and runs the wizard; nothing happens without a selected statement. */
    public void show() {
        StatementController sc = (StatementController) context.get("PROP_SC_SC");
        statement = sc == null ? null : (Statement) sc.getStatement();
        if (statement == null) {
            JOptionPane.showMessageDialog(parentFrame, AppContext.getString(BUNDLE, "no.statement"), title,
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(parentFrame) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        try {
            spec.read(file);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parentFrame, AppContext.format(BUNDLE, "read.error",
                    new Object[] {file.getPath(), e.getMessage()}), title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        setupLayout();
        initPages();
        layoutPage.updatePreview();
        showDialog();
    }

    public void buildPages() {
        layoutPage = new DelimitedImportPanel(this, spec);
        JTable preview = new JTable(previewModel);
        preview.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane scroll = new JScrollPane(preview);
        scroll.setPreferredSize(new Dimension(600, 200));
        JPanel first = new JPanel(new BorderLayout());
        first.add(layoutPage, BorderLayout.NORTH);
        first.add(scroll, BorderLayout.CENTER);
        pages[0] = first;
    }

    /** The file being imported, read with the chosen rows and delimiters. */
    public ImportSpec getImportFile() {
        return spec;
    }

    /** Shows the chosen rows split into fields. */
    public void refreshPreview() throws IOException {
        List rows = spec.getRows();
        int columns = 0;
        for (int i = 0; i < rows.size(); i++)
            columns = Math.max(columns, ((String[]) rows.get(i)).length);
        Vector names = new Vector();
        for (int c = 1; c <= columns; c++)
            names.add(String.valueOf(c));
        Vector data = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            String[] r = (String[]) rows.get(i);
            Vector v = new Vector();
            for (int c = 0; c < columns; c++)
                v.add(c < r.length ? r[c] : "");
            data.add(v);
        }
        previewModel.setDataVector(data, names);
    }

    /**
     * The chosen rows whose date and amount parse, as transactions in file order; the file row
     * numbers of the others go into unread.
     */
    public List readTransactions(List unread) {
        List rows = spec.getRows();
        Vector result = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            String[] r = (String[]) rows.get(i);
            try {
                Transaction t = new Transaction();
                t.setDate(DateUtil.normalizeDate(AppContext.parseDate(r[spec.dateColumn].trim()).getTime()));
                t.setDesc(spec.descColumn >= 0 && spec.descColumn < r.length ? r[spec.descColumn].trim() : "");
                t.setAmount(AppContext.parseMoney(r[spec.amountColumn].trim()));
                t.setSortOrder(i);
                result.add(t);
            } catch (Exception e) {
                // a row that does not read as a transaction (a heading, a short row) is not imported
                unread.add(String.valueOf(Math.max(1, spec.getStartRow()) + i));
            }
        }
        return result;
    }

    /** Adds the transactions to the statement, tells its observers and reports the unread rows. */
    public void onFinish() {
        List unread = new Vector();
        List transactions = readTransactions(unread);
        for (int i = 0; i < transactions.size(); i++)
            statement.addTransaction((Transaction) transactions.get(i));
        statement.sortEventList();
        statement.getMonitor().notifyChanged("TRANSACTION_LIST");
        String done = AppContext.format(BUNDLE, "done", new Object[] {String.valueOf(transactions.size()),
                PluralFormatter.format("transaction was", "transactions were", transactions.size())});
        if (!unread.isEmpty())
            done += "\n" + AppContext.format(BUNDLE, "unread", new Object[] {String.join(", ", unread)});
        JOptionPane.showMessageDialog(parentFrame, done, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
