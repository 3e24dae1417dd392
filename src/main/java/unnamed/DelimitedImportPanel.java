/*
 * Builds the settings panel for importing a delimited text file. It shows the file name and row
 * count, start and end row fields, column delimiter checkboxes with an Other field, and a text
 * delimiter combo. Each control's listener writes its value into the shared ImportSpec and then
 * asks the base panel, cast to ImportController, to refresh the preview. updatePreview loads the
 * file and spec back into the controls and reruns the row checks. Those checks clamp rows to the
 * file and keep the start and end warnings in basePanel.warnings current.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.EventObject;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DelimitedImportPanel extends ImportPanelBase {
	private JLabel fileNameLabel;
	private JLabel fileNameValue;
	private JLabel fileTypeLabel;
	private JLabel delimitedValue;
	private JLabel rowCountLabel;
	private JLabel rowCountValue;
	/**
	 * Row count of the current import file, set by updatePreview. The row clamps and the end-row
	 * warning compare against it.
	 */
	private int rowCount;
	private JLabel startRowLabel;
	private JTextField startRowField;
	private JLabel endRowLabel;
	private JTextField endRowField;
	private JLabel textDelimiterLabel;
	private JLabel titleLabel;
	private JComboBox textDelimiterCombo;
	private JPanel panel;
	private Box delimiterBox;
	private JCheckBox commaBox;
	private JCheckBox tabBox;
	private JCheckBox semicolonBox;
	private JCheckBox spaceBox;
	private JLabel otherLabel;
	private JTextField otherField;
	private ImportSpec importSpec;
	/**
	 * Resource base passed to the message formatter for both row warnings.
	 */
	public String resourceBase = "app.10";
	/**
	 * Shared by the four checkboxes and the Other field. The source component's name tells the
	 * handler which delimiter changed.
	 */
	private ActionListener delimiterListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			handleDelimiterChange(event);
		}
	};
	private FocusListener otherFocusListener = new FocusAdapter() {
		public void focusLost(FocusEvent fe) {
			handleDelimiterChange(fe);
		}
	};
	/**
	 * Stores the selected Character as the spec's text delimiter. An IOException from the preview
	 * refresh is not reported.
	 */
	private ActionListener delimiterComboListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			try {
				importSpec.setTextDelimiter(((Character) textDelimiterCombo.getSelectedItem()).charValue());
				((ImportController) basePanel).refreshPreview();
			} catch (IOException e) {
			}
		}
	};
	private ActionListener startRowListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			applyStartRow();
		}
	};
	private FocusListener startRowFocusListener = new FocusAdapter() {
		public void focusLost(FocusEvent fe) {
			applyStartRow();
		}
	};
	private ActionListener endRowListener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			applyEndRow();
		}
	};
	private FocusListener endRowFocusListener = new FocusAdapter() {
		public void focusLost(FocusEvent fe) {
			applyEndRow();
		}
	};

	/**
	 * importSpec must be assigned before buildDelimiterCombo reads its text delimiters. The combo
	 * must exist before registerListeners and buildPanel use it.
	 */
	public DelimitedImportPanel(BasePanel basePanel, ImportSpec importSpec) {
		super(basePanel);
		fileNameLabel = new JLabel("File Name:");
		fileNameValue = new JLabel();
		fileTypeLabel = new JLabel("File Type:");
		delimitedValue = new JLabel("Delimited");
		rowCountLabel = new JLabel("Rows in File:");
		rowCountValue = new JLabel();
		startRowLabel = new JLabel("Start Import at Row:");
		startRowField = new InputField(3);
		endRowLabel = new JLabel("End Import at Row:");
		endRowField = new InputField(3);
		textDelimiterLabel = new JLabel("Text Delimiter:");
		commaBox = new JCheckBox("Comma");
		tabBox = new JCheckBox("Tab");
		semicolonBox = new JCheckBox("Semicolon");
		spaceBox = new JCheckBox("Space");
		otherLabel = new JLabel("Other: ");
		otherField = new InputField(2, 1, 0);
		delimiterBox = new Box(BoxLayout.X_AXIS);
		this.importSpec = importSpec;
		buildDelimiterCombo();
		buildDelimiterBox();
		registerListeners();
		titleLabel = new JLabel(Colors.getHeaderPrefix() + AppContext.lookupString(basePanel.getResources(), "file.layout"));
		buildPanel();
		add(panel);
	}

	public void updatePreview() {
		String path = ((ImportController) basePanel).getImportFile().getPath();
		int length = path.length();
		// Paths over 50 characters keep their first 12 characters, then "...", then the tail
		// starting at index length-50, but never before index 15, so head and tail never overlap.
		// An 80-character path keeps characters 30 to 79, giving 65 in all. A 60-character path
		// keeps characters 15 to 59, giving 60.
		if (length > 50)
			path = path.substring(0, 12) + "..." + path.substring((length - 50) < 15 ? 15 : length - 50, length);
		fileNameValue.setText(path);
		rowCount = ((ImportController) basePanel).getImportFile().getRowCount();
		rowCountValue.setText(String.valueOf(rowCount));
		startRowField.setText(String.valueOf(importSpec.getStartRow()));
		// An end row of -1 means none has been chosen, so it defaults to the file's last row.
		if (importSpec.getEndRow() == -1)
			importSpec.setEndRow(rowCount);
		endRowField.setText(String.valueOf(importSpec.getEndRow()));
		// Running both row checks clamps the restored values against the new row count and updates
		// the warnings and the preview.
		applyStartRow();
		applyEndRow();
		// A new Character equal to the stored one selects the matching item, because JComboBox
		// matches items with equals.
		textDelimiterCombo.setSelectedItem(new Character(importSpec.getTextDelimiter()));
		updateDelimiterChecks();
	}

	/**
	 * Indices 0 to 3 map to the four checkboxes and 4 to the Other field, matching the names set
	 * in registerListeners.
	 */
	private void updateDelimiterChecks() {
		commaBox.setSelected(importSpec.isDelimiterSet(0));
		tabBox.setSelected(importSpec.isDelimiterSet(1));
		semicolonBox.setSelected(importSpec.isDelimiterSet(2));
		spaceBox.setSelected(importSpec.isDelimiterSet(3));
		if (importSpec.isDelimiterSet(4))
			otherField.setText(String.valueOf(importSpec.getDelimiter(4)));
		else
			otherField.setText("");
	}
	/**
	 * Lays out five rows on a GridBagLayout. They hold the title at full width, the file name, the
	 * file type with the row count, the start and end fields, and the delimiter box spanning four
	 * cells beside the text delimiter label and combo. One constraint object is reused, so each
	 * add changes only the fields it needs.
	 */
	public void buildPanel() {
		panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.ipadx = 0;
		constraint.ipady = 0;
		constraint.weightx = 0.0;
		constraint.weighty = 0.0;
		constraint.fill = GridBagConstraints.NONE;
		constraint.insets = new Insets(5, 10, 5, 10);
		int row = 0;

		constraint.weightx = 1.0;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 0;
		constraint.gridy = row;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(titleLabel, constraint);

		constraint.weightx = 0.0;
		constraint.fill = GridBagConstraints.NONE;
		row++;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 0;
		constraint.gridy = row;
		constraint.gridwidth = 1;
		constraint.gridheight = 1;
		panel.add(fileNameLabel, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 1;
		constraint.gridy = row;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(fileNameValue, constraint);

		row++;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 0;
		constraint.gridy = row;
		constraint.gridwidth = 1;
		panel.add(fileTypeLabel, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 1;
		constraint.gridy = row;
		panel.add(delimitedValue, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 2;
		constraint.gridy = row;
		panel.add(rowCountLabel, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 3;
		constraint.gridy = row;
		panel.add(rowCountValue, constraint);

		row++;
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 0;
		constraint.gridy = row;
		constraint.gridwidth = 1;
		panel.add(startRowLabel, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 1;
		constraint.gridy = row;
		panel.add(startRowField, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 2;
		constraint.gridy = row;
		constraint.gridwidth = 1;
		panel.add(endRowLabel, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 3;
		constraint.gridy = row;
		panel.add(endRowField, constraint);

		row++;
		// The delimiter row uses a smaller left inset, and the default inset is restored after it.
		constraint.insets = new Insets(5, 5, 5, 10);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 0;
		constraint.gridy = row;
		constraint.gridwidth = 4;
		panel.add(delimiterBox, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 5;
		constraint.gridy = row;
		constraint.gridwidth = 1;
		panel.add(textDelimiterLabel, constraint);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 6;
		constraint.gridy = row;
		panel.add(textDelimiterCombo, constraint);
		constraint.insets = new Insets(5, 10, 5, 10);
	}

	private void buildDelimiterBox() {
		delimiterBox.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Column Delimiters"));
		delimiterBox.add(commaBox);
		delimiterBox.add(Box.createHorizontalStrut(10));
		delimiterBox.add(tabBox);
		delimiterBox.add(Box.createHorizontalStrut(10));
		delimiterBox.add(semicolonBox);
		delimiterBox.add(Box.createHorizontalStrut(10));
		delimiterBox.add(spaceBox);
		delimiterBox.add(Box.createHorizontalStrut(10));
		delimiterBox.add(otherLabel);
		delimiterBox.add(otherField);
	}

	private void buildDelimiterCombo() {
		textDelimiterCombo = new JComboBox(importSpec.getTextDelimiters());
		// Pads each character with spaces so it is easy to pick, and shows the zero character as
		// blank.
		textDelimiterCombo.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Character) {
					if ( ((Character)value).charValue() == '\0') {
						setText("   ");
					}
					else
						setText(" " + value.toString() + " ");
				}
				return this;
			}
		});
	}

	private void handleDelimiterChange(EventObject event) {
		try {
			boolean isChecked = false;
			// the component name holds the delimiter index
			int delimiterType = Integer.parseInt(((Component) event.getSource()).getName());

			// Index 4 comes only from the Other field, so the source is a text field. A non-empty
			// entry uses its first character, and an empty entry clears that delimiter.
			if (delimiterType == 4) {
				String newDelim = ((JTextField) event.getSource()).getText();
				if (newDelim != null && newDelim.length() != 0) {
					importSpec.setDelimiter(4, newDelim.toCharArray()[0]);
					isChecked = true;
				} else {
					importSpec.clearDelimiter(4);
					isChecked = true;
				}
			} else if (((JCheckBox) event.getSource()).isSelected()) {
				importSpec.addDelimiter(delimiterType);
				isChecked = true;
			} else {
				importSpec.clearDelimiter(delimiterType);
				isChecked = true;
			}
			try {
				if (isChecked)
					((ImportController) basePanel).refreshPreview();
			} catch (IOException e) {
			}
		} catch (NumberFormatException nfe) {
			// A source whose name is not a number is ignored, and the spec is left unchanged.
			return;
		}
	}

	/**
	 * Clamps the typed start row to the range 1 to rowCount. If the end row parses and is below
	 * the start row, the end row is raised to match. With 100 rows, a start of 150 becomes 100,
	 * and an end of 50 becomes 100 as well. If the start text does not parse, the spec and preview
	 * stay unchanged.
	 */
	private void applyStartRow() {
		int startRow;
		int endRow = -1;
		try {
			startRow = Integer.parseInt(startRowField.getText());

			try {
				endRow = Integer.parseInt(endRowField.getText());
			} catch (NumberFormatException nfe) {
			}
			if (startRow > rowCount) {
				startRow = rowCount;
				startRowField.setText(String.valueOf(startRow));
			} else if (startRow < 1) {
				startRow = 1;
				startRowField.setText(String.valueOf(startRow));
			}
			if (endRow != -1 && endRow < startRow) {
				importSpec.setEndRow(startRow);
				endRowField.setText(String.valueOf(startRow));
				updateEndWarning(startRow);
			}
			importSpec.setStartRow(startRow);
			updateStartWarning(startRow);
			((ImportController) basePanel).refreshPreview();
		} catch (NumberFormatException nfe) {
			return;
		} catch (IOException e) {
		}
	}

	/**
	 * Clamps the end row to the range 1 to rowCount, then raises it to at least the start row. The
	 * start row defaults to 1 when its field does not parse. With 100 rows and a start of 20, an
	 * end of 5 becomes 20.
	 */
	private void applyEndRow() {
		int endRow;
		int startRow = 1;
		try {
			try {
				startRow = Integer.parseInt(startRowField.getText());
			} catch (NumberFormatException nfe) {
			}
			endRow = Integer.parseInt(endRowField.getText());
			if (endRow > rowCount) {
				endRow = rowCount;
				endRowField.setText(String.valueOf(endRow));
			} else if (endRow < 1) {
				endRow = 1;
				endRowField.setText(String.valueOf(endRow));
			}
			if (endRow < startRow) {
				endRow = startRow;
				endRowField.setText(String.valueOf(endRow));
			}
			importSpec.setEndRow(endRow);
			updateEndWarning(endRow);
			((ImportController) basePanel).refreshPreview();
		} catch (NumberFormatException nfe) {
			return;
		} catch (IOException e) {
		}
	}

	/**
	 * The warning is present only while the import skips leading rows.
	 */
	private void updateStartWarning(int startRow) {
		if (startRow == 1)
			basePanel.warnings.remove("warning.sort1.start.row");
		else
			basePanel.warnings.put("warning.sort1.start.row",
				basePanel.getMessages().format(resourceBase, "warning.sort1.start.row",
				new String[] {String.valueOf(startRow)}));
	}

	private void updateEndWarning(int endRow) {
		// There is no warning when the end row is unset or equals the file's last row.
		if (endRow == -1 || endRow == rowCount)
			basePanel.warnings.remove("warning.sort2.end.row");
		else
			basePanel.warnings.put("warning.sort2.end.row",
				basePanel.getMessages().format(resourceBase, "warning.sort2.end.row",
				new String[] {String.valueOf(endRow)}));
	}

	/**
	 * Names each delimiter control with its index as a string, which handleDelimiterChange parses
	 * back. The text fields commit both on Enter, through their action listener, and on focus
	 * loss.
	 */
	public void registerListeners() {
		commaBox.setName(String.valueOf(0));
		commaBox.addActionListener(delimiterListener);
		tabBox.setName(String.valueOf(1));
		tabBox.addActionListener(delimiterListener);
		semicolonBox.setName(String.valueOf(2));
		semicolonBox.addActionListener(delimiterListener);
		spaceBox.setName(String.valueOf(3));
		spaceBox.addActionListener(delimiterListener);
		otherField.setName(String.valueOf(4));
		otherField.addActionListener(delimiterListener);
		otherField.addFocusListener(otherFocusListener);
		textDelimiterCombo.addActionListener(delimiterComboListener);
		startRowField.addActionListener(startRowListener);
		startRowField.addFocusListener(startRowFocusListener);
		endRowField.addActionListener(endRowListener);
		endRowField.addFocusListener(endRowFocusListener);
	}
}
