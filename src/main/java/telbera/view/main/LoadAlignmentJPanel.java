/*
 * Gathers what is needed to load an alignment: the file path, the file format and whether it is
 * protein or nucleotide. Browse and Load only call the presenter, which reads the path and the two
 * indices back through the getters. The presenter can also reach the path field and the Load
 * button directly. Unlike the other panels, this one is not disabled at construction, though Load
 * starts off.
 */
package telbera.view.main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
 * Picks the alignment file, its file type and alignment type, and loads it.
 */
public class LoadAlignmentJPanel extends JPanel {

	private static final long serialVersionUID = 2957718806453627105L;

	private JTextField loadFileBlank;
	private JButton loadFileButton;
	private JComboBox typeOfMSABlank;
	private JComboBox alignmentTypeBlank;
	private JLabel filenameWithoutPathJLabel;

	public LoadAlignmentJPanel(final ProfileGridPresenter presenter) {
		setBorder(BorderFactory.createTitledBorder("Load Alignment"));
		setLayout(new GridBagLayout());

		// Twenty columns wide; reachable through getLoadFileBlank and read as a path by
		// getFilename.
		loadFileBlank = new JTextField(20);
		JButton browseButton = new JButton("Browse");
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.browseForMSAFile();
			}
		});
		// The indices follow the file types and alignment types of DESIGN.md.
		typeOfMSABlank = new JComboBox(new String[] {"FASTA", "MSF"});
		alignmentTypeBlank = new JComboBox(new String[] {"Protein", "Nucleotide"});
		// Enabled once a file has been chosen.
		loadFileButton = new JButton("Load");
		loadFileButton.setEnabled(false);
		loadFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.performLoad();
			}
		});
		// A single space keeps a line of text's height in the row before setFilenameWithoutPath
		// puts a name there.
		filenameWithoutPathJLabel = new JLabel(" ");

		GridBagConstraints constraints = new GridBagConstraints();
		GridBagConstraintsInitializer.resetConstraints(constraints);
		// The path field spans three columns of row 0 so Browse can sit in column 3, above Load.
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(loadFileBlank, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridx = 3;
		add(browseButton, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		// Row 1 holds the two type boxes, the short file name and the Load button, in columns 0 to
		// 3.
		constraints.gridy = 1;
		add(typeOfMSABlank, constraints);
		constraints.gridx = 1;
		add(alignmentTypeBlank, constraints);
		constraints.gridx = 2;
		add(filenameWithoutPathJLabel, constraints);
		constraints.gridx = 3;
		add(loadFileButton, constraints);
	}

	public JTextField getLoadFileBlank() {
		return loadFileBlank;
	}

	public JButton getLoadFileButton() {
		return loadFileButton;
	}

	public String getFilename() {
		return loadFileBlank.getText();
	}

	/**
	 * Returns 0 for FASTA and 1 for MSF.
	 */
	public int getTypeOfMSA() {
		return typeOfMSABlank.getSelectedIndex();
	}

	/**
	 * Returns 0 for Protein and 1 for Nucleotide.
	 */
	public int getAlignmentType() {
		return alignmentTypeBlank.getSelectedIndex();
	}

	/**
	 * Shows the name in the label between the type boxes and the Load button.
	 */
	public void setFilenameWithoutPath(String filenameWithoutPath) {
		filenameWithoutPathJLabel.setText(filenameWithoutPath);
	}
}
