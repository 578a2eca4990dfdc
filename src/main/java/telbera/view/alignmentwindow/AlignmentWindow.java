package telbera.view.alignmentwindow;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;

/**
 * Shows the sequences of the selected grid cell, their names beside them, in one scrolling view.
 */
public class AlignmentWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    private JTextArea namesJTextArea = new JTextArea();
    private JTextArea sequencesJTextArea = new JTextArea();

    public AlignmentWindow(ProfileGridPresenter profileGridPresenter) {
        super("Alignment");

        // Both areas use the same monospaced font, so the rows line up in height and each residue
        // sits under its column marker.
        Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
        namesJTextArea.setFont(font);
        sequencesJTextArea.setFont(font);
        namesJTextArea.setEditable(false);
        sequencesJTextArea.setEditable(false);

        // The names are the row header, so they scroll vertically with the sequences and stay in
        // place when the sequences scroll sideways.
        JScrollPane scrollPane = new JScrollPane(sequencesJTextArea);
        // Names and sequences are paired only by line position.
        scrollPane.setRowHeaderView(namesJTextArea);
        scrollPane.setPreferredSize(new Dimension(600, 300));

        JPanel contentPane = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.fill = GridBagConstraints.BOTH;
        contentPane.add(scrollPane, constraints);
        setContentPane(contentPane);
        pack();
    }

    /**
     * names needs the same number and order of lines as the sequences text, including an empty
     * line for the marker row.
     */
    public void updateNames(String names) {
        namesJTextArea.setText(names);
    }

    public void updateSequences(String sequences) {
        sequencesJTextArea.setText(sequences);
    }
}
