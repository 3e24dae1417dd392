package unnamed;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Runs the export command (setting ap29.1) as an ordinary local process in the settings folder.
 * One exporter per program, kept in the context; it is ready when the program has a data file open.
 */
public class Exporter {

  private AppContext context;

  public static synchronized Exporter getInstance(AppContext context) {
    Exporter exporter = (Exporter) context.get("PROP_EXPRTR");
    if (exporter == null) {
      exporter = new Exporter();
      exporter.context = context;
      context.put("PROP_EXPRTR", exporter);
    }
    return exporter;
  }

  public boolean isReady() {
    Object frame = context.get("PROP_FRM_AF");
    return frame instanceof BaseAppModel && ((BaseAppModel) frame).getDataFile() != null;
  }

  /** Starts the command; its words are separated by blanks. A failure to start shows in a message. */
  public void execute(String command) {
    StringTokenizer st = new StringTokenizer(command);
    String[] words = new String[st.countTokens()];
    for (int i = 0; i < words.length; i++) {
      words[i] = st.nextToken();
    }
    try {
      new ProcessBuilder(words).directory(AppContext.getSettingsFolder()).inheritIO().start();
    } catch (Exception e) {
      JOptionPane.showMessageDialog((Component) context.get("PROP_FRM_AF"), AppContext.format("RunExport", "error",
          new Object[] {e.getMessage()}), AppContext.getString("RunExport"), JOptionPane.ERROR_MESSAGE);
    }
  }
}
