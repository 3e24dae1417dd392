package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows an HTML page bundled under /app/html (or any classpath resource path starting with "/"),
 * in a scroll pane of page size when asked to scroll.
 */
public class HtmlPanel extends JPanel {

  public JEditorPane editor = new JEditorPane();

  /**
   * @param scroll true puts the page in a scroll pane
   */
  public HtmlPanel(AppContext appContext, Component owner, boolean scroll) {
    super(new BorderLayout());
    editor.setContentType("text/html");
    editor.setEditable(false);
    add(scroll ? (Component) new JScrollPane(editor) : editor, BorderLayout.CENTER);
    if (scroll) {
      setPreferredSize(new Dimension(650, 300));
    }
  }

  /** Loads the page name from /app/html, or the classpath path name when it starts with "/". */
  public void load(String name) {
    String path = name.startsWith("/") ? name : "/app/html/" + name;
    try {
      InputStream in = HtmlPanel.class.getResourceAsStream(path);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; ) {
        out.write(buf, 0, n);
      }
      in.close();
      setContent(out.toString("UTF-8"));
    } catch (Exception e) {
      throw AppException.wrap("HP.ld " + path, e);
    }
  }

  public void setContent(String html) {
    editor.setText(html);
    editor.setCaretPosition(0);
  }

  public String getContent() {
    return editor.getText();
  }
}
