/*
 * Holds the regular-expression filter for the included sequences: one pattern for sequence names
 * and one for residues. The checkbox reports each toggle through onFilterChange. The Apply button
 * passes both fields' current text to onRegExFiltersChanged. The presenter reads whether filtering
 * is on through getRegExFilteringEnabled. All components start disabled.
 */
package telbera.view.main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;

/**
 * Filters the included sequences by regular expressions on their names and residues.
 */
public class FiltersJPanel extends JPanel {

	private static final long serialVersionUID = 3350718261174927415L;

	private JCheckBox regExFilteringJCheckBox;
	private JTextField sequenceNameBlank;
	private JTextField sequenceBlank;

	public FiltersJPanel(final ProfileGridPresenter presenter) {
		setBorder(BorderFactory.createTitledBorder("Filters"));
		setLayout(new GridBagLayout());

		regExFilteringJCheckBox = new JCheckBox("Regular Expression Filtering");
		// The toggle passes no patterns; the presenter learns the on state from
		// getRegExFilteringEnabled.
		regExFilteringJCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.onFilterChange();
			}
		});
		sequenceNameBlank = new JTextField(12);
		sequenceBlank = new JTextField(12);
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both texts are read at click time; the fields have no listener, so pressing
				// Enter in them applies nothing.
				presenter.onRegExFiltersChanged(sequenceNameBlank.getText(), sequenceBlank.getText());
			}
		});

		GridBagConstraints constraints = new GridBagConstraints();
		GridBagConstraintsInitializer.resetConstraints(constraints);
		// The checkbox spans the label column and the field column above the two rows.
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		add(regExFilteringJCheckBox, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridy = 1;
		add(new JLabel("Sequence Name"), constraints);
		constraints.gridx = 1;
		add(sequenceNameBlank, constraints);
		constraints.gridy = 2;
		constraints.gridx = 0;
		add(new JLabel("Sequence"), constraints);
		constraints.gridx = 1;
		add(sequenceBlank, constraints);
		constraints.gridx = 2;
		// Apply sits in column 2 of row 2, beside the sequence field.
		add(applyButton, constraints);

		// Enabled once an alignment is loaded.
		ProfileGridPresenter.setAllComponentsEnabled(false, this);
	}

	public boolean getRegExFilteringEnabled() {
		return regExFilteringJCheckBox.isSelected();
	}
}
