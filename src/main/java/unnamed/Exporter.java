package unnamed;

import java.util.StringTokenizer;

/**
 * Runs the export command (setting ap29.1) as an ordinary local process in the settings folder.
 * One exporter per program, kept in the context; it is ready when no export is still running.
 */
public class Exporter {

  private Process process;

  public static synchronized Exporter getInstance(AppContext context) {
    Exporter exporter = (Exporter) context.get("PROP_EXPRTR");
    if (exporter == null) {
      exporter = new Exporter();
      context.put("PROP_EXPRTR", exporter);
    }
    return exporter;
  }

  public boolean isReady() {
    return process == null || !process.isAlive();
  }

  /** Starts the command; its words are separated by blanks. */
  public void execute(String command) {
    StringTokenizer st = new StringTokenizer(command);
    String[] words = new String[st.countTokens()];
    for (int i = 0; i < words.length; i++) {
      words[i] = st.nextToken();
    }
    try {
      process = new ProcessBuilder(words).directory(AppContext.getSettingsFolder()).inheritIO().start();
    } catch (Exception e) {
      throw AppException.wrap("EX.ex " + command, e);
    }
  }
}
