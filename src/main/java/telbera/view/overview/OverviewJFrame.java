/*
 * Shows a miniature of either the profile grid or the alignment, each cell drawn as a square block
 * in a scrollable panel. The two display methods set the mode field and the data that mode needs,
 * then size the inner panel. That panel reads the mode on every repaint and calls paintProfileGrid
 * or paintAlignment. resetDisplay redraws in whichever mode is current, using a new grid. One of
 * the display methods has to run before the panel is first painted, because both paint methods
 * read fields that only those calls set.
 */
package telbera.view.overview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import telbera.constants.AminoAcidConstants;
import telbera.model.Cell;
import telbera.model.Format;
import telbera.model.ProfileGrid;
import telbera.model.Tier;
import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;


/**
 * Draws either the whole profile grid or the whole alignment small, a coloured block a cell.
 */
public class OverviewJFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Side of each block in pixels. The panel's preferred size and every fillRect offset are
     * multiplied by it, so changing it scales the whole picture.
     */
    private static final int BLOCK_SIZE = 3;
    private static final int PROFILE_GRID_OVERVIEW = 0;
    private static final int ALIGNMENT_OVERVIEW = 1;

    private ProfileGridPresenter profileGridPresenter;
    private OverviewJPanel overviewJPanel = new OverviewJPanel();

    /**
     * Chooses which paint method runs; until a display method is called it is the profile grid.
     */
    private int displayType = PROFILE_GRID_OVERVIEW;
    private ProfileGrid profileGrid;
    private TableModel alignmentTableModel;
    /**
     * Read only in alignment mode, where it spaces the black tier dividers.
     */
    private int columnsPerTier;

    public OverviewJFrame(ProfileGridPresenter profileGridPresenter, String title) {
        super(title);
        this.profileGridPresenter = profileGridPresenter;

        JScrollPane scrollPane = new JScrollPane(overviewJPanel);
        // The window opens at 800 by 300 pixels; larger overviews scroll.
        scrollPane.setPreferredSize(new Dimension(800, 300));

        JPanel contentPane = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagConstraintsInitializer.resetConstraints(constraints);
        constraints.fill = GridBagConstraints.BOTH;
        contentPane.add(scrollPane, constraints);
        setContentPane(contentPane);
        pack();
    }

    public void displayProfileGridOverview(ProfileGrid profileGrid) {
        this.displayType = PROFILE_GRID_OVERVIEW;
        this.profileGrid = profileGrid;
        // Four fixed rows (position, major, reference, highlight) plus one per symbol, matching
        // the cells array in paintProfileGrid; 20 symbols give 24 rows, 72 pixels tall.
        int rows = 4 + profileGrid.getSortedAminoAcidSymbols().length;
        overviewJPanel.setDisplaySize(profileGrid.getSequenceLength(), rows);
    }

    public void displayAlignmentOverview(int columnsPerTier, ProfileGrid profileGrid) {
        this.displayType = ALIGNMENT_OVERVIEW;
        this.profileGrid = profileGrid;
        this.columnsPerTier = columnsPerTier;
        // The table model is rebuilt by the presenter on every call, and its column and row counts
        // size the panel.
        alignmentTableModel = profileGridPresenter.constructAlignmentOverviewTableModel();
        overviewJPanel.setDisplaySize(alignmentTableModel.getColumnCount(), alignmentTableModel.getRowCount());
    }

    /**
     * The alignment overview is rebuilt, since the included sequences may have changed.
     */
    public void resetDisplay(ProfileGrid profileGrid) {
        if (displayType == ALIGNMENT_OVERVIEW) {
            displayAlignmentOverview(profileGrid.getAnalysisOptions().columnsPerTier, profileGrid);
        } else {
            displayProfileGridOverview(profileGrid);
        }
    }

    /**
     * For each alignment column it stacks the four header cells above that column's counts, then
     * fills each block in the cell's own background colour.
     */
    private void paintProfileGrid(Graphics g) {
        Tier entireAlignment = profileGrid.getEntireAlignment();
        Cell[][] aminoAcidCounts = entireAlignment.getAminoAcidCounts();
        for (int column = 0; column < profileGrid.getSequenceLength(); column++) {
            // aminoAcidCounts is indexed [column][symbol], so one column's counts become the rows
            // from the fifth down.
            Cell[] cells = new Cell[4 + aminoAcidCounts[column].length];
            cells[0] = entireAlignment.getPositionInAlignmentRow()[column];
            cells[1] = entireAlignment.getMajorAminoAcidRow()[column];
            cells[2] = entireAlignment.getReferenceSequenceRow()[column];
            cells[3] = entireAlignment.getHighlightSequenceRow()[column];
            System.arraycopy(aminoAcidCounts[column], 0, cells, 4, aminoAcidCounts[column].length);
            for (int row = 0; row < cells.length; row++) {
                g.setColor(Format.toColor(cells[row].getFormat().getBackgroundColor()));
                g.fillRect(column * BLOCK_SIZE, row * BLOCK_SIZE, BLOCK_SIZE, BLOCK_SIZE);
            }
        }
    }

    /**
     * Each table value is read as a symbol string and coloured with its Taylor colour; black tier
     * dividers are drawn over the blocks afterwards.
     */
    private void paintAlignment(Graphics g) {
        int rows = alignmentTableModel.getRowCount();
        int columns = alignmentTableModel.getColumnCount();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                String symbol = (String) alignmentTableModel.getValueAt(row, column);
                g.setColor(AminoAcidConstants.getTaylorColour(symbol));
                g.fillRect(column * BLOCK_SIZE, row * BLOCK_SIZE, BLOCK_SIZE, BLOCK_SIZE);
            }
        }
        // An empty columns-per-tier field gives 0, which marks nothing.
        if (columnsPerTier > 0) {
            g.setColor(Color.BLACK);
            // Starting at columnsPerTier and stopping before columns keeps lines off both edges;
            // with 10 per tier and 25 columns, lines fall at x = 30 and x = 60.
            for (int column = columnsPerTier; column < columns; column += columnsPerTier) {
                g.drawLine(column * BLOCK_SIZE, 0, column * BLOCK_SIZE, rows * BLOCK_SIZE);
            }
        }
    }

    /**
     * The drawing surface, sized to the blocks it shows.
     */
    private class OverviewJPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        /**
         * revalidate lets the scroll pane pick up the new preferred size, and repaint draws the
         * new content.
         */
        public void setDisplaySize(int columns, int rows) {
            setPreferredSize(new Dimension(columns * BLOCK_SIZE, rows * BLOCK_SIZE));
            revalidate();
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (displayType == ALIGNMENT_OVERVIEW) {
                paintAlignment(g);
            } else {
                paintProfileGrid(g);
            }
        }
    }
}
