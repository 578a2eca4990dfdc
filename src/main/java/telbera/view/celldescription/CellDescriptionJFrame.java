/*
 * Builds a window holding one read-only text area inside a scroll pane. The list of sequences is
 * put into the area by whoever gets it through the getter. The window is only laid out here, not
 * shown.
 */
package telbera.view.celldescription;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;

/**
 * Lists the sequences that hold the residue of the selected grid cell.
 */
public class CellDescriptionJFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private JTextArea sequenceListJTextArea = new JTextArea();

    public CellDescriptionJFrame(ProfileGridPresenter profileGridPresenter) {
        super("Identify Sequences");

        sequenceListJTextArea.setEditable(false);
        // Long lists of names wrap at word boundaries within the window's width. This makes
        // horizontal scrolling unnecessary, so the list only scrolls vertically.
        sequenceListJTextArea.setLineWrap(true);
        sequenceListJTextArea.setWrapStyleWord(true);

        JScrollPane scrollPane = new JScrollPane(sequenceListJTextArea);
        // The preferred size sets the starting size that pack gives the window.
        scrollPane.setPreferredSize(new Dimension(300, 200));

        JPanel contentPane = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.fill = GridBagConstraints.BOTH;
        contentPane.add(scrollPane, constraints);
        setContentPane(contentPane);
        pack();
    }

    /**
     * The live text area is handed out, so a caller's setText shows up at once.
     */
    public JTextArea getSequenceListJTextArea() {
        return sequenceListJTextArea;
    }
}
