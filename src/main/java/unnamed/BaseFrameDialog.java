package unnamed;

import java.awt.Frame;

/**
 * A modeless dialog over the main frame (a tool window) that lays out its own buttons.
 */
public class BaseFrameDialog extends BaseDialog {
    public BaseFrameDialog(AppContext context, Frame owner, String title) {
        super(context, owner, title);
        setModal(false);
        defaultButtons = false;
    }
}
