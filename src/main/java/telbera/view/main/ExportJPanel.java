/*
 * Collects the settings for writing the shown grid to a spreadsheet, FASTA file, image or PyMOL
 * script, and hands each export button straight to a presenter method. The output and PDB file
 * fields and the three column fields are read back through getters when the presenter needs them.
 * getFirstColumn and getLastColumn turn the one-based numbers typed here into zero-based indices.
 * The panel starts disabled; the grid chooser stays disabled until setDualDisplayEnabled(true).
 */
package telbera.view.main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;

/**
 * Writes a grid to a spreadsheet, FASTA file, image or PyMOL script. Columns are shown from 1 and
 * returned from 0.
 */
public class ExportJPanel extends JPanel {

	private static final long serialVersionUID = 1984365043262390841L;

	/**
	 * Filled by the presenter through setOutputFilename after the Choose dialog, and read back
	 * through getOutputFilename.
	 */
	private JTextField outputFileBlank;
	private JPanel columnsSelectionPanel;
	/**
	 * Only this column field has a listener: Enter here redraws the top grid, while the first and
	 * last column are read only when the presenter asks for them.
	 */
	private JTextField columnsPerTierBlank;
	private JTextField firstColumnBlank;
	private JTextField lastColumnBlank;
	private JComboBox selectedProfileGridBlank;
	private JTextField pdbFileBlank;

	public ExportJPanel(final ProfileGridPresenter presenter) {
		setBorder(BorderFactory.createTitledBorder("Export"));
		setLayout(new GridBagLayout());

		outputFileBlank = new JTextField(20);
		JButton outputFileButton = new JButton("Choose");
		outputFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.showSelectOutputFileDialog();
			}
		});

		columnsPerTierBlank = new JTextField("100", 4);
		columnsPerTierBlank.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.updateTopProfileGrid();
			}
		});
		// Shows "1", which getFirstColumn returns as index 0.
		firstColumnBlank = new JTextField("1", 4);
		// Has no starting text; setFinalColumn fills it.
		lastColumnBlank = new JTextField(4);
		columnsSelectionPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		GridBagConstraintsInitializer.resetConstraints(constraints);
		// Four pixels on each side keep the three column labels and fields from touching.
		constraints.insets = new Insets(0, 4, 0, 4);
		columnsSelectionPanel.add(new JLabel("Columns per Tier"), constraints);
		constraints.gridx = 1;
		columnsSelectionPanel.add(new JLabel("First Column"), constraints);
		constraints.gridx = 2;
		columnsSelectionPanel.add(new JLabel("Last Column"), constraints);
		constraints.gridy = 1;
		constraints.gridx = 0;
		columnsSelectionPanel.add(columnsPerTierBlank, constraints);
		constraints.gridx = 1;
		columnsSelectionPanel.add(firstColumnBlank, constraints);
		constraints.gridx = 2;
		columnsSelectionPanel.add(lastColumnBlank, constraints);

		// The grid choice sits in its own panel, so loading an alignment does not enable it: only
		// dual display does.
		selectedProfileGridBlank = new JComboBox(new String[] {"Top Grid", "Bottom Grid"});
		selectedProfileGridBlank.setEnabled(false);
		JPanel selectedProfileGridPanel = new JPanel();
		selectedProfileGridPanel.add(selectedProfileGridBlank);

		pdbFileBlank = new JTextField(20);

		JButton excelButton = new JButton("Excel");
		excelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.outputExcelFile();
			}
		});
		JButton fastaButton = new JButton("FASTA");
		fastaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.outputFASTAFile();
			}
		});
		JButton imageButton = new JButton("Image");
		imageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.outputImageFile();
			}
		});
		JButton pymolButton = new JButton("PyMOL");
		pymolButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.outputPyMOLScript();
			}
		});

		// Row 0 holds the label in column 0, the file field across columns 1 and 2, and the Choose
		// button in column 3.
		GridBagConstraintsInitializer.resetConstraints(constraints);
		add(new JLabel("Output File"), constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(outputFileBlank, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridx = 3;
		add(outputFileButton, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridy = 1;
		constraints.gridwidth = 3;
		// The column fields span columns 0 to 2 of row 1, leaving column 3 for the grid chooser.
		add(columnsSelectionPanel, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridy = 1;
		constraints.gridx = 3;
		add(selectedProfileGridPanel, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridy = 2;
		add(new JLabel("PDB File"), constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(pdbFileBlank, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		// Row 3 holds the four export buttons, one per column.
		constraints.gridy = 3;
		add(excelButton, constraints);
		constraints.gridx = 1;
		add(fastaButton, constraints);
		constraints.gridx = 2;
		add(imageButton, constraints);
		constraints.gridx = 3;
		add(pymolButton, constraints);

		// Enabled once an alignment is loaded.
		ProfileGridPresenter.setAllComponentsEnabled(false, this);
		ProfileGridPresenter.setAllComponentsEnabled(false, columnsSelectionPanel);
	}

	public JTextField getOutputFileBlank() {
		return outputFileBlank;
	}

	public String getOutputFilename() {
		return outputFileBlank.getText();
	}

	public void setOutputFilename(String outputFilename) {
		outputFileBlank.setText(outputFilename);
	}

	public JPanel getColumnsSelectionPanel() {
		return columnsSelectionPanel;
	}

	public int getColumnsPerTier() {
		return parseInt(columnsPerTierBlank);
	}

	public int getFirstColumn() {
		return parseColumn(firstColumnBlank);
	}

	public int getLastColumn() {
		return parseColumn(lastColumnBlank);
	}

	/**
	 * Takes the number as shown, so getLastColumn returns one less: passing 250 gives 249.
	 */
	public void setFinalColumn(int finalColumn) {
		lastColumnBlank.setText(String.valueOf(finalColumn));
	}

	/**
	 * 0 is the top grid and 1 the bottom grid, following the order of the array the box was built
	 * with.
	 */
	public int getSelectedProfileGrid() {
		return selectedProfileGridBlank.getSelectedIndex();
	}

	public void setDualDisplayEnabled(boolean enabled) {
		selectedProfileGridBlank.setEnabled(enabled);
		// In single display only the top grid is shown, so the exports write it.
		if (!enabled) {
			selectedProfileGridBlank.setSelectedIndex(0);
		}
	}

	public String getPDBFile() {
		return pdbFileBlank.getText();
	}

	/**
	 * Any text Integer.parseInt rejects, including surrounding spaces as in " 5", gives 0.
	 */
	private int parseInt(JTextField field) {
		try {
			return Integer.parseInt(field.getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A field that is not a number gives -1, which the presenter ignores. */
	private int parseColumn(JTextField field) {
		// A typed column is one-based and the result zero-based: "25" gives 24.
		return parseInt(field) - 1;
	}
}
