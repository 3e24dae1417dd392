package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 Panel with description of currently selected account and table of statements.
 */
public class StatementPanel
	extends JPanel
	implements AccountListener, StatementTableListener
{
	// header
	private JLabel headerLabel;
	/**
	 * Set true only while the selection listener passes a statement to the controller, so
	 * onRowUpdated skips updateRow for updates raised during that call.
	 */
	private boolean ignoreSelection=false;
	private AppContext mainContext;
	// table of statements
	private StatementTable statementTable;
	// observes current account
	private AccountProvider accountProvider;
	// statement actions
	private StatementController statementController;
	private Observer accountNameObserver;
	private Observer balanceObserver;

	/**
	 * Components are built before accountProvider exists, so the first updateHeader sees no
	 * account. The provider is started only after statementTable exists because accountChanged
	 * uses it.
	 */
	public StatementPanel(AppContext mainContext)
	{
		this.mainContext=mainContext;
		initComponents();
		accountProvider=new AccountProvider(mainContext, this);
		accountProvider.start();
		// for statement actions
		statementController=new StatementController(mainContext, this);
		statementController.start();
	}

	// create and layout components.
	private void initComponents()
	{
		statementTable=new StatementTable(mainContext, null, null);

		// init header
		headerLabel=new JLabel();
		Font font=headerLabel.getFont();
		// The title keeps the label's font name and is bold, scaled by "user.title.size". For
		// example, size 12 with scale 1.5 gives 18; 12 with 1.3 gives 15 because the cast
		// truncates.
		headerLabel.setFont(new Font(
			font.getName(), Font.BOLD,
			(int)(font.getSize()*mainContext.getScale("user.title.size"))));
		// accountProvider is still null here, so getAccount returns null and the header shows only
		// the prefix text.
		updateHeader();

		// get toolbar with statement commands and install mouse handler
		JToolBar toolBar=((StatementToolBarModel)mainContext.get("PROP_MSCA_AMS"))
			.getToolBar();
		MouseHandler mouseHandler=((StatementToolBarModel)mainContext.get("PROP_MSCA_AMS"))
			.getMouseHandler();
		// The same handler serves both the statement table and its summary table.
		statementTable.getTable().addMouseListener(mouseHandler);
		statementTable.getSummaryTable().addMouseListener(mouseHandler);

		// layout header and table
		HeaderPanel header=new HeaderPanel(headerLabel, toolBar);
		this.setLayout(new BorderLayout());
		this.add(header, BorderLayout.NORTH);
		this.add(statementTable, BorderLayout.CENTER);
	}

	/**
	 * Callback for adding account statements.
	 */
	public void addStatement()
	{
		Account account=getAccount();
		// With no current account there is nothing to add a statement to.
		if(account==null)
		{
			return;
		}

		// show dialog and add statement.
		Statement lastStatement=null;
		if(account!=null)
		{
			lastStatement=account.getLastStatement();
		}

		StatementDialog dialog=new StatementDialog(
			mainContext, (BankAppDelegate)mainContext.get("PROP_FRM_AF"),
				mainContext.getMode("entry.dlg.add.mode"),
				lastStatement, account);
		// isCancelled is read as soon as show returns, so this relies on show not returning until
		// the dialog is closed.
		dialog.show();

		// add statement?
		if(dialog.isCancelled()==false)
		{
			Statement statement=dialog.getStatement();
			account.addStatement(statement);
			// The account is notified before the table is refreshed to the new statement.
			account.getMonitor().notifyChanged();
			statementTable.refresh(statement);
			// The prompt is queued behind the current event, so the add and the refresh finish
			// before it appears.
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						// do we want to show prompt dialog?
						String bundleKey="bank.14";
						String promptPrefix="new.statement.";
						if(PromptDialog.isDialogEnabled(
							mainContext,
							bundleKey, promptPrefix))
						{
							// construct text of dialog
							StringBuffer sb=new StringBuffer();
							sb.append(
								mainContext.getMessage(
									bundleKey,
									promptPrefix+"prompt.intro.txt"));
							PromptDialog dialog=
								new PromptDialog(mainContext,
									bundleKey, promptPrefix, sb.toString());
							dialog.show();
							if(dialog.isCancelled()==false)
							{
								// ok, open VTA
								MainMenuModel mainMenu=
									(MainMenuModel)mainContext.lookup(
										"SP.nwSttmnt.hmpd", "PROP_MS_AMS");
								Action action=
									mainMenu.getActionTable().getAction("APA_VTA");
								// The event source is the enclosing Runnable, and its id is that
								// Runnable's hashCode.
								action.actionPerformed(
									new ActionEvent(this, hashCode(), ""));
							}
						}
					}
				} );
		}
	}

	/**
	 * Callback hook for editing account statement.
	 */
	public void editStatement()
	{
		Account account=getAccount();

		StatementDialog dialog=new StatementDialog(
			mainContext, (BankAppDelegate)mainContext.get("PROP_FRM_AF"),
			mainContext.getMode("entry.dlg.edit.mode"),
			account);
		// get selected row
		int selected=statementTable.getSelectedRow();
		// get selected statement
		Statement statement=(Statement)statementTable.getStatement(selected);
		// With no statement in the selected row, the dialog is built but never shown.
		if(statement==null)
		{
			return;
		}
		// tell dialog that we are editing the given statement
		dialog.setStatement(statement);
		dialog.show();
		if(dialog.isCancelled()==false)
		{
			dialog.applyTo(statement);
			// notify that we have been updated
			statement.getMonitor().notifyChanged();
			statementTable.refresh(statement);
		}
	}

	/**
	 Callback hook for splitting statement into two statements.
	*/
	public void splitStatement()
	{
		Account account=getAccount();
	
		// Splitting works on exactly one row; a multi-row selection is refused before any
		// statement is read.
		if(statementTable.getSelectionCount()>1)
		{
			// cannot split multiple rows
			JOptionPane.showMessageDialog(
				(BankAppDelegate)mainContext.get("PROP_FRM_AF"),
				mainContext.getMessage(
					"bank.14", "dlg.split.too.many"),
				mainContext.getMessage(
					"bank.14", "dlg.split.too.many.title"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		// get selected row
		int selected=statementTable.getSelectedRow();
		// get selected statement
		Statement inputStatement=(Statement)statementTable.getStatement(
			selected);
		if(inputStatement==null)
		{
			return;
		}

		// make sure days are greater than 1
		if(DateUtil.daysBetween(inputStatement.getStartDateMs(), 
			inputStatement.getEndDateMs())<1)
		{
			// cannot split one day
			JOptionPane.showMessageDialog(
				(BankAppDelegate)mainContext.get("PROP_FRM_AF"),
				mainContext.getMessage(
					"bank.14", "dlg.split.one.day"),
				mainContext.getMessage(
					"bank.14", "dlg.split.one.day.title"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}


		SplitStatementDialog dialog=new SplitStatementDialog(
			mainContext, (BankAppDelegate)mainContext.get("PROP_FRM_AF"),
				account);
		dialog.setStatement(inputStatement);
		dialog.show();
		if(dialog.isCancelled()==false)
		{
			// get split date
			Date splitDate=dialog.getSplitDate();
			// A null split date ends the operation without changing the account.
			if(splitDate!=null)
			{
				// create two new statements
				Statement st1=new Statement();
				Statement st2=new Statement();
				// go ahead and split the statement
				boolean split=StatementOperations.split(inputStatement,
					splitDate.getTime(), st1, st2);

				// The account is changed only when split reports success. The original is removed
				// before the two halves are added.
				if(split)
				{
					// remove old statement
					account.deleteStatement(inputStatement);
					// add statement 1
					st1.resetCategoryTotals();
					st2.resetCategoryTotals();
					account.addStatement(st1);
					// add statement 2
					account.addStatement(st2);
					// notify that we have been updated
					account.getMonitor().notifyChanged();
					// selected is the row index captured before the change; the table refreshes at
					// that position.
					statementTable.refreshAt(selected);
				}
			}
		}
	}

	/**
	 Callback hook for merging two or more statements into a single
	 statement. We must check to make sure these statements are consecutive.
	*/
	public void mergeStatements()
	{
		Account account=getAccount();

		// get selected row
		int selected=statementTable.getSelectedRow();
		int totalSelected=statementTable.getSelectionCount();
		// A merge needs at least two selected rows.
		if(totalSelected<=1)
		{
			// error, must choose at least two consecutive rows for merge
			JOptionPane.showMessageDialog(
				(BankAppDelegate)mainContext.get("PROP_FRM_AF"),
				mainContext.getMessage(
					"bank.14", "dlg.merge.too.few"),
				mainContext.getMessage(
					"bank.14", "dlg.merge.too.few.title"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		// get selected rows
		int[] selectedRows=statementTable.getSelectedRows();

		// save statements
		ArrayList statementArray=new ArrayList();
		int i;
		if(selectedRows.length>0)
		{
			for(i=0; i<selectedRows.length; i++)
			{
				// getStatement may yield null for a row; that entry is still put in the list
				// passed to isConsecutive.
				statementArray.add(statementTable.getStatement(
					selectedRows[i]));
			}
		}
		// make sure statements are consecutive
		if(!StatementOperations.isConsecutive(statementArray, account))
		{
			// error, must merge two consecutive statements
			JOptionPane.showMessageDialog(
				(BankAppDelegate)mainContext.get("PROP_FRM_AF"),
				mainContext.getMessage(
					"bank.14", "dlg.merge.consecutive"),
				mainContext.getMessage(
					"bank.14", "dlg.merge.consecutive.title"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		// if we get here, statements are consecutive
		// merge statements
		// confirm? param's: key, display, title.
		BankAppDelegate appModel=(BankAppDelegate)mainContext.get(
			"PROP_FRM_AF");
		String key="dlg.confirm.merge";
		String[] params={String.valueOf(totalSelected)};
		String display=mainContext.getFormattedMessage("bank.14",
			key, params);
		int rc=JOptionPane.showConfirmDialog(
			appModel,
			display,
			mainContext.getMessage(
				"bank.14",
				key+".title"),
			JOptionPane.YES_NO_OPTION);
		// did user confirm merge?
		if(rc==JOptionPane.YES_OPTION)
		{
			// create empty statement
			Statement outputStatement=new Statement();
			// merge together statements in arraylist into
			// merged statement
			boolean merged=StatementOperations.merge(account, statementArray,
				outputStatement);
			// success?
			if(merged)
			{
			// remove old statements
				Iterator it=statementArray.iterator();
				Statement st;
				while(it.hasNext())
				{
					st=(Statement)it.next();
					account.deleteStatement(st);
				}
				// add merged statement
				outputStatement.resetCategoryTotals();
				account.addStatement(outputStatement);
				// notify that we have been updated
				account.getMonitor().notifyChanged();
				statementTable.refreshAt(selected);
			}
		}
	}

	/**
	 * Callback hook for deleting one or more account statements.
	 */
	public void deleteStatements()
	{
		int i, totalSelected, numEvents;

		// With nothing selected, no dialog is shown.
		if(statementTable.getSelectionCount()<=0)
		{
			return;
		}

		// how many statements to delete?
		totalSelected=0;
		numEvents=0;
		// get selected rows
		int[] selectedRows=statementTable.getSelectedRows();
		// number of selected rows
		int rowCount=selectedRows.length;
		// save statements
		ArrayList statementArray=new ArrayList();
		if(rowCount>0)
		{
			for(i=0; i<selectedRows.length; i++)
			{
				statementArray.add(statementTable.getStatement(selectedRows[i]));
				totalSelected++;
				// A row without a statement still counts toward totalSelected but adds no events.
				if(statementTable.getStatement(selectedRows[i])!=null)
				{
					numEvents+=((AccountPeriod)statementTable.getStatement(
						selectedRows[i])).getNumOfEventsForBulkDelete();
				}
			}
		}
		if(totalSelected>0)
		{
			int rc;
			// get selected row
			int selected=statementTable.getSelectedRow();
			// verify delete?
			if((totalSelected==1) &&
				(statementTable.getStatement(selected)!=null))
			{
				// only one statement to delete
				Statement statement=(Statement)statementTable.getStatement(
					selected);
				// confirm delete single? params: key, display, title.
				BankAppDelegate appModel=(BankAppDelegate)mainContext.get(
					"PROP_FRM_AF");
				String key="dlg.confirm.delete.one";
				String[] params={statement.toString()};
				String display=mainContext.getFormattedMessage("bank.14",
					key, params);
				rc=JOptionPane.showConfirmDialog(
					appModel,
					display,
					mainContext.getMessage(
						"bank.14",
						key+".title"),
					JOptionPane.YES_NO_OPTION);
			}
			else
			{
				// more than one statement to delete
				String[] params={String.valueOf(totalSelected), ""};
				// warn if the statements have transactions
				if(numEvents>0)
				{
					String[] paramsM=
						{String.valueOf(numEvents),
							PluralFormatter.format("transaction",
								"transactions", numEvents)};
					params[1]=mainContext.getFormattedMessage(
						"bank.14", "dlg.confirm.delete.multiple.transactions",
							paramsM);
				}
				// confirm delete multiple?
				BankAppDelegate appModel=(BankAppDelegate)mainContext.get(
					"PROP_FRM_AF");
				String key="dlg.confirm.delete.multiple";
				String display=mainContext.getFormattedMessage("bank.14",
					key, params);
				rc=JOptionPane.showConfirmDialog(
					appModel,
					display,
					mainContext.getMessage(
						"bank.14",
						key+".title"),
					JOptionPane.YES_NO_OPTION);
			}
	
			// did user confirm delete?
			if(rc==JOptionPane.YES_OPTION)
			{
				// delete all selected rows
				Account account=getAccount();
				// delete statements
				Iterator it=statementArray.iterator();
				Statement st;
				while(it.hasNext())
				{
					st=(Statement)it.next();
					account.deleteStatement(st);
				}
	
				// notify that we have been updated
				account.getMonitor().notifyChanged();
				// The refresh uses the row index captured before deletion.
				statementTable.refreshAt(selected);
			}
		}
	}

	// update header label to contain change in account name.
	private void updateHeader()
	{
		// update header with name
		Account account=getAccount();
		// With no current account, the header shows the prefix followed by an empty name.
		String accountName=account==null ? "" : account.getName();
		headerLabel.setText(
			new StringBuffer().append(
				mainContext.getMessage("bank.14", "header")).append(
				accountName).
				toString());
	}

	/**
	 * @return a printable description of this panel.
	 */
	public String toString()
	{
		return "StatementPanel";
	}

	private Account getAccount()
	{
		// Returns null until the constructor has assigned accountProvider.
		return accountProvider==null
			? null
			: (Account)accountProvider.current();
	}

	/**
	 * <code>AccountListener</code>.
	 */
	public void createObservers()
	{
		// attachAccount registers these fields, so this must run first; otherwise null observers
		// would be added.
		accountNameObserver=new Observer()
		{
			public void update(Observable observable, Object obj)
			{
				updateHeader();
			}
		};
		balanceObserver=new Observer()
		{
			public void update(Observable observable, Object obj)
			{
				// Guards against the table not having been built yet.
				if(statementTable!=null)
				{
					statementTable.refreshModel();
					statementTable.repaint();
				}
			}
		};
	}


	/**
	 * <code>AccountListener</code>.
	 */
	public void attachAccount(AccountSummary account)
	{
		((Account)account).getMonitor().addObserver("ACCOUNT_NAME",
			accountNameObserver);
		((Account)account).getMonitor().addObserver(
			"ACCOUNT_TYPE_OR_BALANCE",
			balanceObserver);
	}

	/**
	 * <code>AccountListener</code>.
	 */
	public void detachAccount(AccountSummary account)
	{
		((Account)account).getMonitor().removeObserver("ACCOUNT_NAME",
			accountNameObserver);
		((Account)account).getMonitor().removeObserver(
			"ACCOUNT_TYPE_OR_BALANCE",
			balanceObserver);
	}

	/**
	 * <code>AccountListener</code>.
	 */
	public void accountChanged(AccountSummary newAccount)
	{
		// propagate to current children
		updateHeader();
		// pass new account to statement table.
		statementTable.setAccount(newAccount);
	}

	/**
	 * <code>statementTableListener</code>.
	 */
	public void addSelectionListener()
	{
		statementTable.getTable().getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e)
			{
				// Intermediate events during a drag are ignored; only the settled selection
				// reaches the controller.
				if(e.getValueIsAdjusting())
				{
					return;
				}
				ListSelectionModel lsm=(ListSelectionModel)e.getSource();
				// if selection empty and row count>0 do nothing.
				if(lsm.isSelectionEmpty())
				{
					// An empty selection clears the controller only when the table has no rows;
					// otherwise the previous statement stays selected.
					if(statementTable.getRowCount()>0)
					{
						return;
					}
					statementController.select(null);
				}
				else
				{
					ignoreSelection=true;
					// With several rows selected, the lowest selected index decides which
					// statement the controller gets.
					int row=lsm.getMinSelectionIndex();
					statementController.
						select(statementTable.getStatement(row));
					ignoreSelection=false;
				}
			}
		});
	}

	/**
	 * <code>statementTableListener</code>.
	 */
	public void onRowAdded(final AccountPeriod period)
	{
	}

	/**
	 * <code>statementTableListener</code>.
	 */
	public void onRowRemoved(final AccountPeriod period)
	{
	}

	/**
	 * <code>statementTableListener</code>.
	 * Update row in table.
	 */
	public void onRowUpdated(final AccountPeriod period)
	{
		// Row updates triggered by controller.select are skipped while the flag is set.
		if(!ignoreSelection)
		{
			statementTable.updateRow(period);
		}
	}

}
