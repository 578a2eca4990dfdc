/*
 * Holds two grid panels, the top one always shown and the bottom one shown only in dual display,
 * above a mode box and a scroll lock box. The panels are linked to each other in both directions
 * at construction. Choosing a mode only passes its index to the presenter; the bottom panel's
 * visibility changes only through setDualDisplay. Ticking scroll lock sets the same state on both
 * panels.
 */
package telbera.view.profilegrid;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import telbera.model.ProfileGrid;
import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;

/**
 * The grid window: the top grid, and a bottom grid shown only in dual display.
 */
public class ProfileGridJFrame extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;

    // Index of "Selection" in the dual display box, as the presenter numbers the modes.
    private static final int SELECTION = 2;

    private ProfileGridPresenter profileGridPresenter;

    private ProfileGridJPanel topProfileGridJPanel;
    private ProfileGridJPanel bottomProfileGridJPanel;

    private JComboBox<String> dualDisplayJComboBox;
    private JCheckBox scrollLockJCheckBox;

    /**
     * Mirrors the bottom panel's visibility; only setDualDisplay changes it.
     */
    private boolean dualDisplayEnabled = false;

    public ProfileGridJFrame(ProfileGridPresenter profileGridPresenter) {
        this.profileGridPresenter = profileGridPresenter;

        topProfileGridJPanel = new ProfileGridJPanel(profileGridPresenter);
        bottomProfileGridJPanel = new ProfileGridJPanel(profileGridPresenter);
        // Each panel copies its horizontal scroll position to the other while scroll lock is on.
        topProfileGridJPanel.setDualDisplay(bottomProfileGridJPanel);
        bottomProfileGridJPanel.setDualDisplay(topProfileGridJPanel);
        // The window starts in single display.
        bottomProfileGridJPanel.setVisible(false);

        // The order of these strings gives the indices 0, 1 and 2 passed to the presenter and
        // compared with SELECTION.
        dualDisplayJComboBox = new JComboBox<String>(new String[] {"Single Display", "Pseudo-Mirror", "Selection"});
        dualDisplayJComboBox.addActionListener(this);

        scrollLockJCheckBox = new JCheckBox("Scroll Lock");
        // The bottom panel has a grid to scroll only once dual display has been chosen.
        scrollLockJCheckBox.setEnabled(false);
        scrollLockJCheckBox.addActionListener(this);

        JPanel controlsJPanel = new JPanel();
        controlsJPanel.add(dualDisplayJComboBox);
        controlsJPanel.add(scrollLockJCheckBox);

        // Three rows: the controls at gridy 0, the top grid at 1 and the bottom grid at 2.
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.anchor = GridBagConstraints.WEST;
        // A weighty of 0 gives the controls row no share of extra height.
        constraints.weighty = 0;
        getContentPane().add(controlsJPanel, constraints);

        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(topProfileGridJPanel, constraints);

        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(bottomProfileGridJPanel, constraints);
    }

    public void resetTopProfileGrid(String title, ProfileGrid profileGrid) {
        setTitle(title);
        topProfileGridJPanel.setProfileGrid(profileGrid);
        // pack resizes the window to the new grid's preferred size.
        pack();
    }

    /**
     * Also called in single display, where the hidden bottom panel keeps the grid for later.
     */
    public void resetBottomProfileGrid(ProfileGrid profileGrid) {
        bottomProfileGridJPanel.setProfileGrid(profileGrid);
        pack();
        repaint();
    }

    public void setDualDisplay(boolean dualDisplayEnabled) {
        this.dualDisplayEnabled = dualDisplayEnabled;
        bottomProfileGridJPanel.setVisible(dualDisplayEnabled);
        // Turning dual display off leaves the box's ticked state, and the panels' scroll lock, as
        // they were.
        scrollLockJCheckBox.setEnabled(dualDisplayEnabled);
        pack();
    }

    public boolean getDualDisplayEnabled() {
        return dualDisplayEnabled;
    }

    public boolean getSelectionModeEnabled() {
        // Reads the box directly, so this is true whenever Selection is chosen, whatever
        // dualDisplayEnabled holds.
        return dualDisplayJComboBox.getSelectedIndex() == SELECTION;
    }

    public int getTopProfileGridSelectedRow() {
        return topProfileGridJPanel.getSelectedRow();
    }

    public int getTopProfileGridSelectedColumn() {
        return topProfileGridJPanel.getSelectedColumn();
    }

    /**
     * One listener serves both controls; they are told apart by the event source.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == dualDisplayJComboBox) {
            profileGridPresenter.setDualDisplayMode(dualDisplayJComboBox.getSelectedIndex());
        } else if (event.getSource() == scrollLockJCheckBox) {
            // Both panels get the same state, so the link they hold to each other acts in both
            // directions at once.
            topProfileGridJPanel.setScrollLock(scrollLockJCheckBox.isSelected());
            bottomProfileGridJPanel.setScrollLock(scrollLockJCheckBox.isSelected());
        }
    }
}
