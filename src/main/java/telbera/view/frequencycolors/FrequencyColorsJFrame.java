/*
 * Builds a window of fixed rows, each holding a threshold text field and a colour box. Rows up to
 * the default conservation range's bin count are prefilled from that range; the rest start
 * disabled. Changing the bin-count box asks the presenter to update the active bins. Confirming a
 * threshold or picking a colour asks it to redraw the top grid. The presenter reads the settings
 * back through the getters, which return the live components and vectors.
 */
package telbera.view.frequencycolors;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telbera.model.ConservationRange;
import telbera.presenter.ColorManager;
import telbera.presenter.ProfileGridPresenter;
import telbera.view.ColourListCellRenderer;
import telbera.view.GridBagConstraintsInitializer;

import jxl.format.Colour;

/**
 * Sets the conservation bins: a threshold fraction and a colour for each, and how many are used.
 */
public class FrequencyColorsJFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * This is the upper limit on bins. The bin-count box offers 1 to this number, and exactly this
     * many rows are built whatever the current count is.
     */
    public static final int NUMBER_OF_FIELDS = 10;

    private ProfileGridPresenter profileGridPresenter;

    private JComboBox numberOfBinsJComboBox = new JComboBox();
    private Vector<JTextField> thresholdValueJTextFields = new Vector<JTextField>();
    private Vector<JComboBox> colorValuesJComboBoxes = new Vector<JComboBox>();

    public FrequencyColorsJFrame(ProfileGridPresenter profileGridPresenter) {
        super("Frequency Colours");
        this.profileGridPresenter = profileGridPresenter;

        ConservationRange defaultRange = ConservationRange.DEFAULT_CONSERVATION_RANGE;
        // A row whose index is below this count is filled and enabled. For example, with 4 default
        // ranges, rows 0 to 3 are filled and rows 4 to 9 start disabled.
        int numberOfBins = defaultRange.getNumberOfRanges();

        for (int i = 1; i <= NUMBER_OF_FIELDS; i++) {
            numberOfBinsJComboBox.addItem(Integer.valueOf(i));
        }
        // The default count is selected before the listener is added, so this first selection
        // makes no presenter call.
        numberOfBinsJComboBox.setSelectedItem(Integer.valueOf(numberOfBins));
        numberOfBinsJComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                FrequencyColorsJFrame.this.profileGridPresenter.updateActiveBins();
            }
        });

        // One listener object is shared by every threshold field and colour box, since any of
        // those changes needs the same redraw.
        ActionListener updateListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                FrequencyColorsJFrame.this.profileGridPresenter.updateTopProfileGrid();
            }
        };

        JPanel contentPane = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.anchor = GridBagConstraints.WEST;
        contentPane.add(new JLabel("Number of bins"), constraints);
        constraints.gridx = 1;
        contentPane.add(numberOfBinsJComboBox, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        contentPane.add(new JLabel("Threshold"), constraints);
        constraints.gridx = 1;
        contentPane.add(new JLabel("Colour"), constraints);

        for (int i = 0; i < NUMBER_OF_FIELDS; i++) {
            JTextField thresholdValueJTextField = new JTextField(6);
            // Each box lists the colours from ColorManager and draws each one on its own colour.
            JComboBox colorValuesJComboBox = new JComboBox(ColorManager.getSortedColours());
            colorValuesJComboBox.setRenderer(new ColourListCellRenderer());
            if (i < numberOfBins) {
                thresholdValueJTextField.setText(Double.toString(defaultRange.getThreshold(i)));
                // The threshold text and the colour are set before any listener is attached, so
                // prefilling a row triggers no redraw.
                colorValuesJComboBox.setSelectedItem(defaultRange.getColour(i));
            } else {
                thresholdValueJTextField.setEnabled(false);
                colorValuesJComboBox.setEnabled(false);
            }
            // A text field fires its action only when Enter is pressed, so typing alone does not
            // redraw the grid.
            thresholdValueJTextField.addActionListener(updateListener);
            colorValuesJComboBox.addActionListener(updateListener);
            thresholdValueJTextFields.add(thresholdValueJTextField);
            colorValuesJComboBoxes.add(colorValuesJComboBox);

            constraints.gridx = 0;
            // Rows begin at grid row 2, because rows 0 and 1 hold the bin-count box and the column
            // headings.
            constraints.gridy = i + 2;
            contentPane.add(thresholdValueJTextField, constraints);
            constraints.gridx = 1;
            contentPane.add(colorValuesJComboBox, constraints);
        }
        setContentPane(contentPane);
        pack();
    }

    public JComboBox getNumberOfBinsJComboBox() {
        return numberOfBinsJComboBox;
    }

    public Vector<JTextField> getThresholdValueJTextFields() {
        return thresholdValueJTextFields;
    }

    public Vector<JComboBox> getColorValuesJComboBoxes() {
        return colorValuesJComboBoxes;
    }
}
