/*
 * Tests the import wizard in two ways: through the running bank program's Import menu item and
 * file chooser, and by building the wizard directly on the event thread over a temp file. The
 * fields wizard and panel are shared by the helpers, so open() or the first test's lookups must
 * set them before preview, field, type or click run. The helpers read the preview table back as
 * rows joined by |, type into the panel's text fields by their index, and toggle delimiter buttons
 * by their text. Every window is closed after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bank.account.Statement;
import bank.account.Transaction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

/** B7: File > Import reads a delimited file through the wizard into the selected statement. */
public class ImportTest {

  /**
   * Set by open() or by a lookup after the file chooser closes; every helper below reads it.
   */
  private ImportController wizard;
  private DelimitedImportPanel panel;

  /**
   * Lookups search all showing windows, so a dialog left open by one test could otherwise be found
   * by the next one.
   */
  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  /**
   * Each call gets its own temp folder, so a file named bank.csv never clashes between tests;
   * getBytes() uses the platform's default charset.
   */
  private static File file(String dir, String text) throws Exception {
    File f = new File(Files.createTempDirectory(dir).toFile(), "bank.csv");
    Files.write(f.toPath(), text.getBytes());
    return f;
  }

  /** The wizard as show() builds it, over file, without its modal dialog. */
  private void open(File f) throws Exception {
    Gui.newSettingsFolder();
    // Construction runs on the event thread; the read's checked exception is wrapped because
    // Runnable cannot throw it, and invokeAndWait then rethrows it wrapped again.
    Gui.onEdt(() -> {
      wizard = new ImportController(new AppContext("HCCdM", null));
      try {
        wizard.getImportFile().read(f);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      wizard.setupLayout();
      wizard.initPages();
      panel = Gui.find(wizard, DelimitedImportPanel.class);
      // Filled here so the preview table holds rows before the test reads it.
      panel.updatePreview();
    });
  }

  /** The preview table's rows, each as its fields joined by |. */
  private List<String> preview() {
    JTable t = Gui.find(wizard, JTable.class);
    List<String> rows = new ArrayList<String>();
    // A row with fields a and b comes back as "a|b".
    for (Object r : ((DefaultTableModel) t.getModel()).getDataVector()) {
      rows.add(String.join("|", (Vector<String>) r));
    }
    return rows;
  }

  /** Start, end and other fields, in this order. */
  private JTextField field(int i) {
    // Indexes follow findAll's depth-first order of the panel's text fields.
    return Gui.findAll(panel, JTextField.class).get(i);
  }

  private void type(int i, String text) throws Exception {
    Gui.onEdt(() -> {
      field(i).setText(text);
      // Fires the field's action listeners as Enter would, which is when the panel reads, clamps
      // and applies the value.
      field(i).postActionEvent();
    });
  }

  private void click(String box) throws Exception {
    Gui.onEdt(() -> Gui.button(panel, box).doClick());
  }

  @Test
  public void importsAFileThroughTheWizardIntoTheSelectedStatement() throws Exception {
    BaseAppModel frame = Gui.startBank();
    final Statement s = new Statement();
    // Selects a new empty statement, so the import must land in it for the asserts on s below to
    // pass.
    Gui.onEdt(() -> ((StatementController) frame.context.get("PROP_SC_SC")).select(s));
    // Holds a header, a row whose description and amount are quoted because they contain commas,
    // and a row with only two fields.
    File f = file("import", "Date,Description,Amount\n03/12/2026,\"Shop, Main St\",\"-1,012.50\"\n07/12/2026,Rent\n");
    // Pressed later because the chooser is modal; waitFor then polls until it shows.
    Gui.press(Gui.menuItem(frame, "Import..."));
    JFileChooser chooser = (JFileChooser) Gui.waitFor(() -> Gui.find(null, JFileChooser.class));
    Gui.onEdt(() -> {
      chooser.setSelectedFile(f);
      chooser.approveSelection();
    });
    wizard = (ImportController) Gui.waitFor(() -> Gui.find(null, ImportController.class));
    panel = Gui.find(wizard, DelimitedImportPanel.class);
    // The end row defaults to the file's line count, 3.
    assertEquals("3", field(1).getText());
    assertEquals("Date|Description|Amount", preview().get(0));
    assertEquals("03/12/2026|Shop, Main St|-1,012.50", preview().get(1));
    Gui.press(Gui.button(wizard, "Finish"));
    JOptionPane done = (JOptionPane) Gui.waitFor(() -> Gui.find(null, JOptionPane.class));
    // Rows 1 (the header) and 3 (no amount) are reported by their row number in the file.
    assertEquals("1 transaction was imported.\nThese rows could not be read as date, description and "
        + "amount and were not imported: 1, 3", done.getMessage());
    Gui.onEdt(() -> Gui.button(done, "OK").doClick());
    List list = s.getTransactionList();
    assertEquals(1, list.size());
    Transaction shop = (Transaction) list.get(0);
    assertEquals("Shop, Main St", shop.getDesc());
    // "-1,012.50" loses its thousands separator and becomes -1012.5.
    assertEquals(-1012.5, shop.getAmount(), 0.001);
    assertEquals(AppContext.parseDate("03/12/2026").getTime(), shop.getDate());
    assertEquals(1, Gui.find(frame, TransactionTable.class).getRowCount());
  }
  @Test
  public void rowsAreClampedAndTheWarningsShowWhileTheyApply() throws Exception {
    // The long folder name makes the path exceed 50 characters, so its label shows the first 12,
    // "..." and the last 50.
    File f = file("a-folder-name-long-enough-to-shorten-the-path", "r1\nr2\nr3\nr4\nr5\n");
    open(f);
    String p = f.getPath();
    assertTrue(p.length() > 50);
    assertTrue(Gui.findAll(panel, JLabel.class).stream()
        .anyMatch(l -> (p.substring(0, 12) + "..." + p.substring(p.length() - 50)).equals(l.getText())));
    assertTrue(Gui.findAll(panel, JLabel.class).stream().anyMatch(l -> "5".equals(l.getText())));
    ImportSpec spec = wizard.getImportFile();
    assertEquals("1", field(0).getText());
    assertEquals(5, spec.getEndRow());
    assertTrue(wizard.warnings.isEmpty());
    // 9 is past the 5 lines, so the end row clamps to 5.
    type(1, "9");
    assertEquals("5", field(1).getText());
    type(1, "3");
    assertEquals(3, spec.getEndRow());
    assertEquals("[r1, r2, r3]", preview().toString());
    assertEquals("Import ends at row 3; the rows after it are skipped.", wizard.warnings.get("warning.sort2.end.row"));
    type(0, "0");
    assertEquals("1", field(0).getText());
    // A start of 7 clamps to 5 and pulls the end to 5 as well, keeping start at most end.
    type(0, "7");
    assertEquals("5", field(0).getText());
    assertEquals("5", field(1).getText());
    assertEquals(5, spec.getStartRow());
    assertEquals(5, spec.getEndRow());
    assertEquals("[r5]", preview().toString());
    assertEquals("Import starts at row 5; the rows before it are skipped.", wizard.warnings.get("warning.sort1.start.row"));
    // Text that is not a number leaves the start row as it was.
    type(0, "x");
    assertEquals(5, spec.getStartRow());
    type(0, "2");
    // An end of 0 clamps up to the start row, 2.
    type(1, "0");
    assertEquals("2", field(1).getText());
    type(1, "5");
    // Restoring the whole range 1 to 5 clears both warnings.
    type(0, "1");
    assertTrue(wizard.warnings.isEmpty());
    assertEquals(5, preview().size());
  }

  @Test
  public void severalDelimitersSplitAtOnceAndOtherTakesItsFirstCharacter() throws Exception {
    // Only the comma splits at first; each checked delimiter then splits on its own, and
    // unchecking Comma (index 0) joins a,b again.
    open(file("delims", "a,b;c\td e#f\n"));
    assertEquals("[a|b;c\td e#f]", preview().toString());
    click("Semicolon");
    click("Tab");
    click("Space");
    assertEquals("[a|b|c|d|e#f]", preview().toString());
    click("Comma");
    assertFalse(wizard.getImportFile().isDelimiterSet(0));
    assertEquals("[a,b|c|d|e#f]", preview().toString());
    // Only the first character, #, is kept; clearing the field unsets the other delimiter, index
    // 4.
    type(2, "#;");
    assertEquals("#", field(2).getText());
    assertEquals("[a,b|c|d|e|f]", preview().toString());
    type(2, "");
    assertFalse(wizard.getImportFile().isDelimiterSet(4));
    assertEquals("[a,b|c|d|e#f]", preview().toString());
  }

  @Test
  public void aTextDelimiterKeepsAQuotedFieldWhole() throws Exception {
    // With the default double quote, a doubled quote inside a field yields one quote, while single
    // quotes are plain text.
    open(file("quoted", "\"Shop, Main St\",'it''s, here',\"say \"\"hi\"\"\"\n"));
    assertEquals("[Shop, Main St|'it''s| here'|say \"hi\"]", preview().toString());
    JComboBox combo = Gui.find(panel, JComboBox.class);
    // Choosing the single quote keeps 'it''s, here' whole as it's, here and leaves double quotes
    // as plain text; choosing '\0' splits both quoted fields.
    Gui.onEdt(() -> combo.setSelectedItem(new Character('\'')));
    assertEquals("[\"Shop| Main St\"|it's, here|\"say \"\"hi\"\"\"]", preview().toString());
    Gui.onEdt(() -> combo.setSelectedItem(new Character('\0')));
    assertEquals("[\"Shop| Main St\"|'it''s| here'|\"say \"\"hi\"\"\"]", preview().toString());
  }

  @Test
  public void rowsThatDoNotParseAreReportedByTheirFileRow() throws Exception {
    open(file("unread", "Date,Description,Amount\n01/12/2026,ok,5.00\n31/02/2026,no such day,1.00\n03/12/2026,,-1.00\n"));
    // Starting at row 2 skips the header; 31/02 is no real day, so file row 3 is reported, while
    // the row with an empty description is still read with -1.00.
    type(0, "2");
    List unread = new ArrayList();
    List read = wizard.readTransactions(unread);
    assertEquals("[3]", unread.toString());
    assertEquals(2, read.size());
    assertEquals("", ((Transaction) read.get(1)).getDesc());
    assertEquals(-1, ((Transaction) read.get(1)).getAmount(), 0.001);
  }
}
