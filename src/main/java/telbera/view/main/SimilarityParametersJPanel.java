/*
 * Controls the similarity rows: a checkbox to show them, fraction, window-size and threshold
 * fields, and a Compute button. The checkbox and the threshold field (on Enter) share one listener
 * that redraws the top grid. Compute switches itself off and asks the presenter to compute; it
 * comes back on only when the presenter calls setSimilarityComputationButtonDone or
 * enableComputeSimilarityParametersButton. Every field is read through a getter that turns
 * unparseable text into 0.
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
 * Switches the similarity rows on and off, holds their parameters and starts their computation.
 */
public class SimilarityParametersJPanel extends JPanel {

	private static final long serialVersionUID = 6035472091816537748L;

	private JCheckBox similarityParametersJCheckBox;
	private JTextField similarityFractionBlank;
	private JTextField windowSizeBlank;
	private JTextField thresholdBlank;
	private JButton computeButton;

	public SimilarityParametersJPanel(final ProfileGridPresenter presenter) {
		setBorder(BorderFactory.createTitledBorder("Similarity Parameters"));
		setLayout(new GridBagLayout());

		// Shared by the checkbox and the threshold field, so both trigger the same redraw.
		ActionListener updateListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				presenter.updateTopProfileGrid();
			}
		};

		similarityParametersJCheckBox = new JCheckBox("Show Similarity Parameters");
		similarityParametersJCheckBox.addActionListener(updateListener);
		// Starting values are fraction 1, window size 5 and threshold 0.5. Only the threshold
		// field redraws on Enter; fraction and window size take effect when read.
		similarityFractionBlank = new JTextField("1", 4);
		windowSizeBlank = new JTextField("5", 4);
		thresholdBlank = new JTextField("0.5", 4);
		thresholdBlank.addActionListener(updateListener);
		computeButton = new JButton("Compute");
		computeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disabled before the computation is requested, so the button stays off until the
				// presenter re-enables it through either of the two methods below.
				computeButton.setEnabled(false);
				presenter.computeSimilarityParameters();
			}
		});

		GridBagConstraints constraints = new GridBagConstraints();
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		add(similarityParametersJCheckBox, constraints);
		GridBagConstraintsInitializer.resetConstraints(constraints);
		constraints.gridx = 2;
		add(computeButton, constraints);
		constraints.gridy = 1;
		constraints.gridx = 0;
		add(new JLabel("Fraction"), constraints);
		constraints.gridx = 1;
		add(new JLabel("Window Size"), constraints);
		constraints.gridx = 2;
		add(new JLabel("Threshold"), constraints);
		constraints.gridy = 2;
		constraints.gridx = 0;
		add(similarityFractionBlank, constraints);
		constraints.gridx = 1;
		add(windowSizeBlank, constraints);
		constraints.gridx = 2;
		add(thresholdBlank, constraints);

		// Enabled once an alignment is loaded.
		ProfileGridPresenter.setAllComponentsEnabled(false, this);
	}

	public boolean similarityParametersEnabled() {
		return similarityParametersJCheckBox.isSelected();
	}

	public double getSimilarityFraction() {
		return parseDouble(similarityFractionBlank);
	}

	/**
	 * Integer.parseInt accepts no surrounding spaces, so " 5" gives 0, like any other non-number.
	 */
	public int getWindowSize() {
		try {
			return Integer.parseInt(windowSizeBlank.getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double getThreshold() {
		return parseDouble(thresholdBlank);
	}

	/**
	 * Same effect as enableComputeSimilarityParametersButton; both turn Compute back on.
	 */
	public void setSimilarityComputationButtonDone() {
		computeButton.setEnabled(true);
	}

	public void enableComputeSimilarityParametersButton() {
		computeButton.setEnabled(true);
	}

	/**
	 * "0.5" gives 0.5, and text that is not a number, such as "half", gives 0.
	 */
	private double parseDouble(JTextField field) {
		try {
			return Double.parseDouble(field.getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
