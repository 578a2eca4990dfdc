/*
 * Lays out the grid-options panel: a reference sequence box on top, then four titled sub-panels
 * stacked below it. The sub-panels cover the position ruler, sorting and values, frequency
 * colours, and buttons that open other windows. Each control is wired to one presenter call:
 * display options redraw the top grid, sort options recalculate the sorting, metadata filtering
 * triggers a filter change, and each button opens its window. All controls start disabled. The
 * presenter reads the current settings back through plain getters.
 */
package telbera.view.gridparameters;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;

/**
 * The options of the shown grid: reference sequence, position ruler, sorting, values, frequency
 * colours and the overview windows. It listens to the reference sequence box for the presenter.
 */
public class GridParametersJPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 5508627380132845162L;

	private ProfileGridPresenter presenter;

	private GrepSequenceJComboBox referenceSequenceBlank;

	private JPanel positionRulerJPanel;
	private JTextField positionStartBlank;
	private JCheckBox skipGapsJCheckBox;

	private JPanel sortAndDualDisplayJPanel;
	private JComboBox sortTypeBlank;
	private JCheckBox ascendingSortJCheckBox;
	private JComboBox showValuesAsBlank;
	/**
	 * This listener is kept in a field so selectPercentage can detach and reattach it around a
	 * programmatic selection.
	 */
	private ActionListener updateListener;
	private JCheckBox sortSequenceListsJCheckBox;

	private JPanel frequencyColorsJPanel;
	private JCheckBox frequencyColorsJCheckBox;

	private JPanel overviewTypesJPanel;
	private JCheckBox metaDataFilteringJCheckBox;
	private JCheckBox displayedResidueIfPresentJCheckBox;

	public GridParametersJPanel(final ProfileGridPresenter presenter) {
		this.presenter = presenter;
		setBorder(BorderFactory.createTitledBorder("Grid Parameters"));
		setLayout(new GridBagLayout());

		// This listener serves every control that changes only how the current counts are shown.
		updateListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.updateTopProfileGrid();
			}
		};
		// The sort type and the direction need the sort order worked out again, not just a redraw.
		ActionListener sortingListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.recalculateSorting();
			}
		};
		// Only the metadata filtering box uses this listener.
		ActionListener filterListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.onFilterChange();
			}
		};

		// The presenter attaches this panel to the box once the sequences are in it.
		referenceSequenceBlank = new GrepSequenceJComboBox();
		// The box is editable, so text can be typed into it as well as picked from the list.
		referenceSequenceBlank.setEditable(true);

		// A single constraints object is reused for every add. It is reset at the start of each
		// group, so settings from the previous group don't carry over.
		GridBagConstraints constraints = new GridBagConstraints();

		// POSITION RULER
		positionRulerJPanel = new JPanel(new GridBagLayout());
		positionRulerJPanel.setBorder(BorderFactory.createTitledBorder("Position Ruler"));
		// The field starts at "1". It fires only on Enter, so edits take effect once confirmed.
		positionStartBlank = new JTextField("1", 4);
		positionStartBlank.addActionListener(updateListener);
		skipGapsJCheckBox = new JCheckBox("Skip Gaps");
		skipGapsJCheckBox.addActionListener(updateListener);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		positionRulerJPanel.add(new JLabel("Start"), constraints);
		constraints.gridx = 1;
		positionRulerJPanel.add(positionStartBlank, constraints);
		constraints.gridx = 2;
		positionRulerJPanel.add(skipGapsJCheckBox, constraints);

		// SORTING AND VALUES
		sortAndDualDisplayJPanel = new JPanel(new GridBagLayout());
		sortAndDualDisplayJPanel.setBorder(BorderFactory.createTitledBorder("Sorting and Values"));
		// Filled by setSortTypeBlank when an alignment is loaded.
		sortTypeBlank = new JComboBox();
		sortTypeBlank.addActionListener(sortingListener);
		ascendingSortJCheckBox = new JCheckBox("Ascending", true);
		ascendingSortJCheckBox.addActionListener(sortingListener);
		// The indices are the show-values-as numbers of DESIGN.md.
		showValuesAsBlank = new JComboBox(new String[] {"Counts", "Percentage", "Symbols", "Blank"});
		showValuesAsBlank.addActionListener(updateListener);
		sortSequenceListsJCheckBox = new JCheckBox("Sort Sequence Lists");
		sortSequenceListsJCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sequence-list sorting has its own presenter call instead of a grid redraw.
				presenter.updateSortSequenceLists();
			}
		});
		GridBagConstraintsInitializer.resetConstraints(constraints);
		sortAndDualDisplayJPanel.add(new JLabel("Sort"), constraints);
		constraints.gridx = 1;
		sortAndDualDisplayJPanel.add(sortTypeBlank, constraints);
		constraints.gridx = 2;
		sortAndDualDisplayJPanel.add(ascendingSortJCheckBox, constraints);
		constraints.gridy = 1;
		constraints.gridx = 0;
		sortAndDualDisplayJPanel.add(new JLabel("Show Values As"), constraints);
		constraints.gridx = 1;
		sortAndDualDisplayJPanel.add(showValuesAsBlank, constraints);
		constraints.gridx = 2;
		sortAndDualDisplayJPanel.add(sortSequenceListsJCheckBox, constraints);

		// FREQUENCY COLOURS
		frequencyColorsJPanel = new JPanel(new GridBagLayout());
		frequencyColorsJPanel.setBorder(BorderFactory.createTitledBorder("Frequency Colors"));
		// This box starts checked, so frequency colouring is on from the first display.
		frequencyColorsJCheckBox = new JCheckBox("Frequency Colors", true);
		frequencyColorsJCheckBox.addActionListener(updateListener);
		JButton frequencyColorsButton = new JButton("Colors");
		frequencyColorsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.showFrequencyColorsSelectionJFrame();
			}
		});
		GridBagConstraintsInitializer.resetConstraints(constraints);
		frequencyColorsJPanel.add(frequencyColorsJCheckBox, constraints);
		constraints.gridx = 1;
		frequencyColorsJPanel.add(frequencyColorsButton, constraints);

		// OVERVIEWS AND OTHER WINDOWS
		overviewTypesJPanel = new JPanel(new GridBagLayout());
		overviewTypesJPanel.setBorder(BorderFactory.createTitledBorder("Windows"));
		JButton profileGridOverviewButton = new JButton("Grid Overview");
		profileGridOverviewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.showProfileGridOverviewJFrame();
			}
		});
		JButton alignmentOverviewButton = new JButton("Alignment Overview");
		alignmentOverviewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.showAlignmentOverviewJFrame();
			}
		});
		JButton alignmentWindowButton = new JButton("Alignment");
		alignmentWindowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.showAlignmentWindow();
			}
		});
		JButton identifySequencesButton = new JButton("Identify Sequences");
		identifySequencesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.openIdentifySequencesDialog();
			}
		});
		JButton highlightButton = new JButton("Highlight");
		highlightButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.openHighlightJFrame();
			}
		});
		JButton metaDataButton = new JButton("Metadata");
		metaDataButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.showMetaDataColumnsJFrame();
			}
		});
		metaDataFilteringJCheckBox = new JCheckBox("Metadata Filtering");
		metaDataFilteringJCheckBox.addActionListener(filterListener);
		displayedResidueIfPresentJCheckBox = new JCheckBox("Displayed Residue Only");
		displayedResidueIfPresentJCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.setSelectedAminoAcid();
			}
		});
		GridBagConstraintsInitializer.resetConstraints(constraints);
		// The window buttons stretch across their cells, so each column's buttons get the same
		// width.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		overviewTypesJPanel.add(profileGridOverviewButton, constraints);
		constraints.gridx = 1;
		overviewTypesJPanel.add(alignmentOverviewButton, constraints);
		constraints.gridx = 2;
		overviewTypesJPanel.add(alignmentWindowButton, constraints);
		constraints.gridy = 1;
		constraints.gridx = 0;
		overviewTypesJPanel.add(identifySequencesButton, constraints);
		constraints.gridx = 1;
		overviewTypesJPanel.add(highlightButton, constraints);
		constraints.gridx = 2;
		overviewTypesJPanel.add(metaDataButton, constraints);
		constraints.gridy = 2;
		constraints.gridx = 0;
		// The two checkboxes keep their natural width and sit at the left. The second spans two
		// columns so its longer label has room.
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		overviewTypesJPanel.add(metaDataFilteringJCheckBox, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		overviewTypesJPanel.add(displayedResidueIfPresentJCheckBox, constraints);

		// The outer layout puts the label and the box side by side in row 0. Below them, each
		// sub-panel fills a full-width row spanning both columns.
		GridBagConstraintsInitializer.resetConstraints(constraints);
		add(new JLabel("Reference Sequence"), constraints);
		constraints.gridx = 1;
		add(referenceSequenceBlank, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridy = 1;
		add(positionRulerJPanel, constraints);
		constraints.gridy = 2;
		add(sortAndDualDisplayJPanel, constraints);
		constraints.gridy = 3;
		add(frequencyColorsJPanel, constraints);
		constraints.gridy = 4;
		add(overviewTypesJPanel, constraints);

		// Enabled once an alignment is loaded.
		ProfileGridPresenter.setAllComponentsEnabled(false, this);
		ProfileGridPresenter.setAllComponentsEnabled(false, positionRulerJPanel);
		ProfileGridPresenter.setAllComponentsEnabled(false, sortAndDualDisplayJPanel);
		ProfileGridPresenter.setAllComponentsEnabled(false, frequencyColorsJPanel);
		ProfileGridPresenter.setAllComponentsEnabled(false, overviewTypesJPanel);
	}

	/**
	 * A new reference sequence was picked.
	 */
	public void actionPerformed(ActionEvent e) {
		// Because the box is editable, a typed entry committed with Enter also fires this and
		// redraws the grid.
		presenter.updateTopProfileGrid();
	}

	public GrepSequenceJComboBox getReferenceSequenceBlank() {
		return referenceSequenceBlank;
	}

	public JPanel getPositionRulerJPanel() {
		return positionRulerJPanel;
	}

	public JPanel getSortAndDualDisplayJPanel() {
		return sortAndDualDisplayJPanel;
	}

	public JPanel getFrequencyColorsJPanel() {
		return frequencyColorsJPanel;
	}

	public JPanel getOverviewTypesJPanel() {
		return overviewTypesJPanel;
	}

	public int getPositionStart() {
		try {
			// For example, "12" gives 12. An empty field, "1.5", "abc" or "12 " with a trailing
			// space all give 0.
			return Integer.parseInt(positionStartBlank.getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean skipGapsEnabled() {
		return skipGapsJCheckBox.isSelected();
	}

	/**
	 * Replacing the model fires no action, so loading does not start a recount before the grids
	 * are ready.
	 */
	public void setSortTypeBlank(String[] sortTypes) {
		// The new model takes the given names in order, so a sort type's index is its position in
		// this array.
		sortTypeBlank.setModel(new DefaultComboBoxModel(sortTypes));
	}

	public int getSortType() {
		// This returns -1 while the box is still empty, before setSortTypeBlank has filled it.
		return sortTypeBlank.getSelectedIndex();
	}

	public boolean isAscendingSort() {
		return ascendingSortJCheckBox.isSelected();
	}

	public int showValueAs() {
		// The index follows the item order: 0 Counts, 1 Percentage, 2 Symbols, 3 Blank.
		return showValuesAsBlank.getSelectedIndex();
	}

	/**
	 * Called while loading, before the first update: the listener is held back so that the grid
	 * is counted once.
	 */
	public void selectPercentage() {
		showValuesAsBlank.removeActionListener(updateListener);
		// Index 1 is Percentage in the box's item list.
		showValuesAsBlank.setSelectedIndex(1);
		// Reattaching the listener lets later user choices redraw the grid again.
		showValuesAsBlank.addActionListener(updateListener);
	}

	public JCheckBox getSortSequenceListsJCheckBox() {
		return sortSequenceListsJCheckBox;
	}

	/**
	 * This reports the Sort Sequence Lists box, not the sort type or the direction.
	 */
	public boolean getSortingEnabled() {
		return sortSequenceListsJCheckBox.isSelected();
	}

	public boolean frequencyColorsEnabled() {
		return frequencyColorsJCheckBox.isSelected();
	}

	public boolean getMetaDataFilteringEnabled() {
		return metaDataFilteringJCheckBox.isSelected();
	}

	public boolean getDisplayedResidueIfPresent() {
		return displayedResidueIfPresentJCheckBox.isSelected();
	}
}
