/*
 * Lets the user choose how the top grid is highlighted: by a typed sequence drawn in a chosen
 * colour, or by comparing counts against a threshold with one of three comparisons. Every radio
 * button, the colour box and the threshold field (on Enter) report to actionPerformed, which asks
 * the presenter to redraw the top grid. A change of highlight type first notifies the presenter
 * through onHighlightTypeChanged. The presenter then reads the choices back through the getters,
 * which turn button states into the int codes declared below.
 */
package telbera.view.highlight;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import telbera.presenter.ColorManager;
import telbera.presenter.ProfileGridPresenter;
import telbera.view.ColourListCellRenderer;
import telbera.view.GridBagConstraintsInitializer;
import telbera.view.gridparameters.GrepSequenceJComboBox;

import jxl.format.Colour;

/**
 * Picks how the grid boxes cells: the residues of a highlight sequence, or the counts that pass a
 * threshold.
 */
public class HighlightJFrame extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Codes returned by getHighlightType; exactly one of the two type buttons is selected, because
     * they share a ButtonGroup and one starts selected.
     */
    public static final int SEQUENCE = 0;
    public static final int THRESHOLD = 1;

    /**
     * Codes returned by getAboveEqualsOrBelow, one per comparison button.
     */
    public static final int ABOVE_OR_EQUAL = 0;
    public static final int EQUAL = 1;
    public static final int BELOW_OR_EQUAL = 2;

    private ProfileGridPresenter profileGridPresenter;

    /**
     * Starts selected, so getHighlightType returns SEQUENCE until the user picks Threshold.
     */
    private JRadioButton sequenceRadioButton = new JRadioButton("Sequence", true);
    private JRadioButton thresholdRadioButton = new JRadioButton("Threshold");

    private JPanel highlightValuesJPanel = new JPanel(new GridBagLayout());
    private JRadioButton aboveRadioButton = new JRadioButton("Above or equal", true);
    private JRadioButton equalsRadioButton = new JRadioButton("Equal");
    private JRadioButton belowRadioButton = new JRadioButton("Below or equal");
    /**
     * Starts at "0", six columns wide; it is read only through getHighlightThreshold.
     */
    private JTextField highlightThresholdBlank = new JTextField("0", 6);

    private JPanel highlightSequenceJPanel = new JPanel(new GridBagLayout());
    private GrepSequenceJComboBox highlightSequenceBlank = new GrepSequenceJComboBox();
    /**
     * Offers the colours in the order ColorManager.getSortedColours gives them; the constructor
     * preselects red.
     */
    private JComboBox highlightSequenceColorBlank = new JComboBox(ColorManager.getSortedColours());

    public HighlightJFrame(ProfileGridPresenter profileGridPresenter) {
        super("Highlight");
        this.profileGridPresenter = profileGridPresenter;

        // Grouping makes the buttons exclusive, so selecting one clears the other and
        // getHighlightType never sees both set.
        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(sequenceRadioButton);
        typeGroup.add(thresholdRadioButton);
        sequenceRadioButton.addActionListener(this);
        thresholdRadioButton.addActionListener(this);

        ButtonGroup thresholdTypeGroup = new ButtonGroup();
        thresholdTypeGroup.add(aboveRadioButton);
        thresholdTypeGroup.add(equalsRadioButton);
        thresholdTypeGroup.add(belowRadioButton);
        aboveRadioButton.addActionListener(this);
        equalsRadioButton.addActionListener(this);
        belowRadioButton.addActionListener(this);
        // A text field fires an action only when Enter is pressed, so typing a threshold redraws
        // nothing until then.
        highlightThresholdBlank.addActionListener(this);

        // Editable so a sequence can be typed rather than only picked from the list.
        highlightSequenceBlank.setEditable(true);
        highlightSequenceColorBlank.setSelectedItem(Colour.RED);
        highlightSequenceColorBlank.setRenderer(new ColourListCellRenderer());
        highlightSequenceColorBlank.addActionListener(this);

        GridBagConstraints constraints = new GridBagConstraints();

        // The one constraints object is reused for all three layouts, so it is reset before each
        // one; otherwise gridx, gridy, gridwidth or fill left from the previous layout would carry
        // over.
        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.anchor = GridBagConstraints.WEST;
        highlightValuesJPanel.add(aboveRadioButton, constraints);
        constraints.gridy = 1;
        highlightValuesJPanel.add(equalsRadioButton, constraints);
        constraints.gridy = 2;
        highlightValuesJPanel.add(belowRadioButton, constraints);
        constraints.gridy = 3;
        highlightValuesJPanel.add(new JLabel("Threshold value"), constraints);
        // The label stays in column 0 of row 3 and the field goes beside it in column 1.
        constraints.gridx = 1;
        highlightValuesJPanel.add(highlightThresholdBlank, constraints);
        highlightValuesJPanel.setBorder(BorderFactory.createTitledBorder("Threshold"));

        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.anchor = GridBagConstraints.WEST;
        highlightSequenceJPanel.add(new JLabel("Sequence"), constraints);
        constraints.gridx = 1;
        highlightSequenceJPanel.add(highlightSequenceBlank, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        highlightSequenceJPanel.add(new JLabel("Colour"), constraints);
        constraints.gridx = 1;
        highlightSequenceJPanel.add(highlightSequenceColorBlank, constraints);
        highlightSequenceJPanel.setBorder(BorderFactory.createTitledBorder("Sequence"));

        JPanel contentPane = new JPanel(new GridBagLayout());
        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.anchor = GridBagConstraints.WEST;
        contentPane.add(sequenceRadioButton, constraints);
        constraints.gridx = 1;
        contentPane.add(thresholdRadioButton, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        // Spanning both button columns and filling horizontally lets each titled sub-panel stretch
        // to the full width under the two type buttons.
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(highlightSequenceJPanel, constraints);
        constraints.gridy = 2;
        contentPane.add(highlightValuesJPanel, constraints);
        setContentPane(contentPane);
        pack();
    }

    /**
     * Handles events from all seven registered components. Only a type change calls
     * onHighlightTypeChanged, and it does so before the redraw; every event, including a colour
     * pick or a threshold Enter, ends in updateTopProfileGrid.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == sequenceRadioButton || event.getSource() == thresholdRadioButton) {
            profileGridPresenter.onHighlightTypeChanged();
        }
        profileGridPresenter.updateTopProfileGrid();
    }

    public int getHighlightType() {
        return sequenceRadioButton.isSelected() ? SEQUENCE : THRESHOLD;
    }

    /**
     * Checks Equal, then Below; if neither is selected the result is ABOVE_OR_EQUAL, which is also
     * the button selected at start.
     */
    public int getAboveEqualsOrBelow() {
        if (equalsRadioButton.isSelected()) {
            return EQUAL;
        }
        if (belowRadioButton.isSelected()) {
            return BELOW_OR_EQUAL;
        }
        return ABOVE_OR_EQUAL;
    }

    public double getHighlightThreshold() {
        try {
            // Text that is not a number gives 0 instead of an exception: "2.5" gives 2.5, "abc"
            // gives 0, the same as the field's starting value.
            return Double.parseDouble(highlightThresholdBlank.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JRadioButton getSequenceRadioButton() {
        return sequenceRadioButton;
    }

    public JRadioButton getAboveRadioButton() {
        return aboveRadioButton;
    }

    public JRadioButton getEqualsRadioButton() {
        return equalsRadioButton;
    }

    public JRadioButton getBelowRadioButton() {
        return belowRadioButton;
    }

    public JPanel getHighlightValuesJPanel() {
        return highlightValuesJPanel;
    }

    public JPanel getHighlightSequenceJPanel() {
        return highlightSequenceJPanel;
    }

    public GrepSequenceJComboBox getHighlightSequenceBlank() {
        return highlightSequenceBlank;
    }

    /**
     * The combo box itself is returned; its items are the colours it was built with, and red is
     * selected at start.
     */
    public JComboBox getHighlightSequenceColorBlank() {
        return highlightSequenceColorBlank;
    }
}
