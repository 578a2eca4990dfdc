/*
 * Builds the program's main window by creating the five setting panels with the same presenter and
 * stacking them top to bottom in one column. Each panel wires its own controls to that presenter,
 * and the getters hand the panels back so the presenter can read and change them. A Help menu
 * routes About through the presenter. The frame is packed and made visible at the end of its
 * constructor, so it must be fully built by then.
 */
package telbera.view.main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;
import telbera.view.gridparameters.GridParametersJPanel;

/**
 * The main window: loading, grid parameters, similarity parameters, filters and export. It shows
 * itself when built, and closing it ends the program.
 */
public class MainJFrame extends JFrame {

	private static final long serialVersionUID = 4613275290148553096L;

	private LoadAlignmentJPanel loadAlignmentPanel;
	private GridParametersJPanel gridParametersPanel;
	private SimilarityParametersJPanel similarityParametersPanel;
	private FiltersJPanel filtersPanel;
	private ExportJPanel exportPanel;

	public MainJFrame(final ProfileGridPresenter presenter) {
		super("TelbeRa");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuBar menuBar = new JMenuBar();
		JMenu helpMenu = new JMenu("Help");
		JMenuItem aboutItem = new JMenuItem("About");
		// The menu item goes through the presenter rather than calling this frame's
		// showAboutDialog directly.
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.showAboutDialog();
			}
		});
		helpMenu.add(aboutItem);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		// Each panel registers its listeners on the presenter as it is built. The similarity,
		// filter and export panels disable themselves in their constructors, so only the load
		// panel is usable at start.
		loadAlignmentPanel = new LoadAlignmentJPanel(presenter);
		gridParametersPanel = new GridParametersJPanel(presenter);
		similarityParametersPanel = new SimilarityParametersJPanel(presenter);
		filtersPanel = new FiltersJPanel(presenter);
		exportPanel = new ExportJPanel(presenter);

		// The load panel comes first, so its file field is the first text field of the window.
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		GridBagConstraintsInitializer.resetConstraints(constraints);
		// Horizontal fill stretches every panel to the width of the widest one, so their borders
		// line up.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(loadAlignmentPanel, constraints);
		// Each panel takes the next row: 0 load, 1 grid, 2 similarity, 3 filters, 4 export.
		constraints.gridy = 1;
		getContentPane().add(gridParametersPanel, constraints);
		constraints.gridy = 2;
		getContentPane().add(similarityParametersPanel, constraints);
		constraints.gridy = 3;
		getContentPane().add(filtersPanel, constraints);
		constraints.gridy = 4;
		getContentPane().add(exportPanel, constraints);

		// Packing before showing makes the window appear at its laid-out preferred size.
		pack();
		setVisible(true);
	}

	public LoadAlignmentJPanel getLoadAlignmentPanel() {
		return loadAlignmentPanel;
	}

	public GridParametersJPanel getGridParametersPanel() {
		return gridParametersPanel;
	}

	public SimilarityParametersJPanel getSimilarityParametersPanel() {
		return similarityParametersPanel;
	}

	public FiltersJPanel getFiltersPanel() {
		return filtersPanel;
	}

	public ExportJPanel getExportPanel() {
		return exportPanel;
	}

	/**
	 * A modal message dialog centred on this frame; the call returns once the user closes it.
	 */
	public void showAboutDialog() {
		JOptionPane.showMessageDialog(this,
				"TelbeRa\nCounts the residues in each column of a multiple sequence alignment and shows the counts as a grid.",
				"About TelbeRa", JOptionPane.INFORMATION_MESSAGE);
	}
}
