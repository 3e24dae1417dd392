package unnamed;

/**
 * The store under PROP_MSCA_FRMEMNSTCTR: holds the mouse handler that the loan panels attach to
 * their tables (none until a program sets one).
 */
public class MouseHandlerStore extends PropertyStore {

  public MouseHandler getMouseHandler() {
    return (MouseHandler) getValue();
  }
}
