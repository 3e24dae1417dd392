package unnamed;

import bank.account.Statement;
import bank.account.Transaction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The import wizard (File > Import) for the statement selected in the statement table. After a
 * delimited text file is chosen, the first page sets the rows and delimiters with a live preview
 * of the fields, the second the columns holding date, description and amount; finishing adds the
 * rows that read as transactions to the statement.
 */
public class ImportController extends BasePanel {

    private static final String BUNDLE = "app.10";
    private ImportSpec spec = new ImportSpec();
    private DelimitedImportPanel layoutPage;
    private DefaultTableModel previewModel = new DefaultTableModel();
    private JComboBox dateCombo = new JComboBox();
    private JComboBox descCombo = new JComboBox();
    private JComboBox amountCombo = new JComboBox();
    private JLabel countLabel = new JLabel(" ");
    private Statement statement;
    private boolean filling;

    public ImportController(AppContext context) {
        super(context, (Frame) context.get("PROP_FRM_AF"));
        bundleName = resourceBase = BUNDLE;
        title = AppContext.getString(BUNDLE, "title");
        pageCount = 2;
        showLogo = false;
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

        ActionListener recount = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                countRows();
            }
        };
        dateCombo.addActionListener(recount);
        descCombo.addActionListener(recount);
        amountCombo.addActionListener(recount);
        DialogPanel second = new DialogPanel();
        second.addField(AppContext.getString(BUNDLE, "col.date"), dateCombo);
        second.addField(AppContext.getString(BUNDLE, "col.desc"), descCombo);
        second.addField(AppContext.getString(BUNDLE, "col.amount"), amountCombo);
        second.addComponent(countLabel);
        pages[1] = second;
    }

    /** The file being imported, read with the chosen rows and delimiters. */
    public ImportSpec getImportFile() {
        return spec;
    }

    /** Shows the chosen rows split into fields, and offers their column numbers for mapping. */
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
        filling = true;
        fillColumnChoices(dateCombo, columns, spec.dateColumn);
        fillColumnChoices(descCombo, columns, spec.descColumn);
        fillColumnChoices(amountCombo, columns, spec.amountColumn);
        filling = false;
    }

    private void fillColumnChoices(JComboBox combo, int columns, int selected) {
        if (combo.getItemCount() == columns)
            return;
        combo.removeAllItems();
        for (int c = 1; c <= columns; c++)
            combo.addItem(new Integer(c));
        if (selected < columns)
            combo.setSelectedIndex(selected);
    }

    public void showPage(int index) {
        super.showPage(index);
        if (index == 1)
            countRows();
    }

    /** Stores the chosen columns and tells how many rows read as transactions. */
    private void countRows() {
        if (filling)
            return;
        spec.dateColumn = dateCombo.getSelectedIndex();
        spec.descColumn = descCombo.getSelectedIndex();
        spec.amountColumn = amountCombo.getSelectedIndex();
        int good = readTransactions().size();
        countLabel.setText(AppContext.format(BUNDLE, "count", new Object[] {
            String.valueOf(good), String.valueOf(spec.getRows().size() - good)}));
    }

    /** The chosen rows whose date and amount parse, as transactions in file order. */
    public List readTransactions() {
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
                // a row that does not read as a transaction (a heading, a short row) is skipped
            }
        }
        return result;
    }

    /** Adds the transactions to the statement and tells its observers. */
    public void onFinish() {
        List transactions = readTransactions();
        for (int i = 0; i < transactions.size(); i++)
            statement.addTransaction((Transaction) transactions.get(i));
        statement.sortEventList();
        statement.getMonitor().notifyChanged("TRANSACTION_LIST");
        JOptionPane.showMessageDialog(parentFrame, AppContext.format(BUNDLE, "done",
                new Object[] {String.valueOf(transactions.size())}), title, JOptionPane.INFORMATION_MESSAGE);
    }

    public boolean canFinish() {
        return amountCombo.getSelectedIndex() >= 0 && dateCombo.getSelectedIndex() >= 0;
    }
}
