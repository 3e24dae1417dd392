package unnamed;

import javax.swing.JFrame;

/**
 * The main window of a program; BaseAppModel is one.
 */
public class AppWindow extends JFrame {

  public AppWindow(String title) {
    super(title);
  }
}
