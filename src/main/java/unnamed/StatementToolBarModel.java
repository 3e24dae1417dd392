package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Toolbar model of the statement and transaction cards (PROP_MSCA_AMS). The statement toolbar
 * (getToolBar) adds, edits, splits, merges and deletes statements and views transactions; the
 * transaction toolbar goes back to the statements and runs the transaction panel's commands.
 * Mode 0 (statement card) enables the statement buttons, mode 1 (transaction card) the
 * transaction buttons. The mouse handler edits a statement on double click and offers the
 * statement commands on right click.
 */
public class StatementToolBarModel extends CategoryToolBarModel {

    private static final String[] STATEMENT = {
        "APA_SNA", "StatementEdit", "StatementSplit", "StatementMerge", "StatementDelete", "APA_VTA"};
    private static final String[] TRANSACTION = {
        "APA_VSA", "TransactionChooseCategory", "TransactionSetCategory", "TransactionUpdate", "TransactionRefresh"};

    private Action[] transactionActions;
    private JToolBar transactionToolBar;
    private MouseHandler mouseHandler;
    private int mode;

    public StatementToolBarModel(AppContext context, ModelRegistry dataSource, AppContext resources) {
        super(context, dataSource, resources);
    }

    public Action[] createActions() {
        return menuActions(STATEMENT);
    }

    public void initialize() {
        super.initialize();
        transactionActions = menuActions(TRANSACTION);
        transactionToolBar = createToolBar(transactionActions);
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < actions.length; i++)
            popup.add(actions[i]);
        mouseHandler = new MouseHandler(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (mode == 0)
                    actions[1].actionPerformed(e);
            }
        }, popup);
    }

    /** Starts on the statement card. */
    public void restore() {
        setMode(0);
    }

    public void setMode(int mode) {
        this.mode = mode;
        for (int i = 0; i < actions.length; i++)
            actions[i].setEnabled(mode == 0);
        for (int i = 0; i < transactionActions.length; i++)
            transactionActions[i].setEnabled(mode == 1);
    }

    public int getMode() {
        return mode;
    }

    public JToolBar getTransactionToolBar() {
        return transactionToolBar;
    }

    public MouseHandler getMouseHandler() {
        return mouseHandler;
    }
}
