/*
 * Exercises the profile grid window after a real load of the shared FASTA alignment. Before each
 * test the program is started and the grid frame is found. Each test then changes main-frame
 * controls on the event thread and reads grid text through the table renderers, matching the side
 * bar's symbol column to locate rows. The tests cover the title count, sorting, the regex filter,
 * selection in the dual display and each export button.
 */
package telbera.view.profilegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;

import telbera.WindowTestSupport;
import telbera.view.celldescription.CellDescriptionJFrame;
import telbera.view.gridparameters.GrepSequenceJComboBox;
import telbera.view.main.ExportJPanel;
import telbera.view.main.FiltersJPanel;
import telbera.view.main.MainJFrame;

public class ProfileGridWindowTest {

    /**
     * Set afresh by load before every test.
     */
    private File alignment;
    private ProfileGridJFrame gridFrame;

    @Before
    public void load() throws Exception {
        alignment = WindowTestSupport.writeAlignment(WindowTestSupport.FASTA);
        WindowTestSupport.startAndLoad(alignment);
        gridFrame = WindowTestSupport.frame(ProfileGridJFrame.class);
    }

    private ProfileGridJPanel panel(int index) {
        // Index 0 is the main grid panel; index 1 is the second panel the dual display shows.
        return WindowTestSupport.find(gridFrame, ProfileGridJPanel.class, index);
    }

    /** The grid table's text at the side bar row naming the symbol, in column 0. */
    private String count(ProfileGridJPanel panel, String symbol) {
        JTable sideBar = panel.symbolSideBarsJTable;
        JTable grid = WindowTestSupport.find(panel, JTable.class, 0);
        // The scan starts at row 4, after the fixed rows, and returns null when no side bar row
        // names the symbol.
        for (int row = 4; row < sideBar.getRowCount(); row++) {
            if (symbol.equals(sideBarText(sideBar, row))) {
                // The text comes from the renderer, so it is what the grid displays; for an absent
                // symbol that is an empty string, not "0".
                return ((JLabel) grid.prepareRenderer(grid.getCellRenderer(row, 0), row, 0)).getText();
            }
        }
        return null;
    }

    private String sideBarText(JTable sideBar, int row) {
        // The symbol's name is the rendered text in side bar column 1.
        return ((JLabel) sideBar.prepareRenderer(sideBar.getCellRenderer(row, 1), row, 1)).getText();
    }

    private MainJFrame mainFrame() {
        return WindowTestSupport.frame(MainJFrame.class);
    }

    @Test
    public void loadShowsTitleAndCounts() throws Exception {
        WindowTestSupport.onEdt(new Runnable() {
            public void run() {
                assertTrue(gridFrame.isVisible());
                // The title is the file name followed by the sequence count.
                assertEquals(alignment.getName() + " - 4 Sequences", gridFrame.getTitle());
                // Column 0 holds A three times and W once, and C not at all.
                assertEquals("3", count(panel(0), "A"));
                assertEquals("1", count(panel(0), "W"));
                assertEquals("", count(panel(0), "C"));
            }
        });
    }

    @Test
    public void taylorSortReordersAndColoursSideBar() throws Exception {
        WindowTestSupport.onEdt(new Runnable() {
            public void run() {
                JTable sideBar = panel(0).symbolSideBarsJTable;
                assertEquals("A", sideBarText(sideBar, 4));
                // Any combo box whose second item is "Taylor" is switched to it, which leaves the
                // sort control found without naming it.
                for (JComboBox<?> box : WindowTestSupport.all(mainFrame(), JComboBox.class)) {
                    if (box.getItemCount() > 1 && "Taylor".equals(box.getItemAt(1))) {
                        box.setSelectedIndex(1);
                    }
                }
                // The side bar is fetched again so the assertions read the panel as it stands
                // after the change.
                sideBar = panel(0).symbolSideBarsJTable;
                assertEquals("D", sideBarText(sideBar, 4));
                assertEquals(new Color(0xFF0000),
                        sideBar.prepareRenderer(sideBar.getCellRenderer(4, 1), 4, 1).getBackground());
                // Counts follow their symbol, so re-sorting moves A's row without changing its
                // count.
                assertEquals("3", count(panel(0), "A"));
            }
        });
    }

    @Test
    public void regexFilterLowersTitleCount() throws Exception {
        WindowTestSupport.onEdt(new Runnable() {
            public void run() {
                FiltersJPanel filters = mainFrame().getFiltersPanel();
                // "^[ab]" matches names beginning with a or b, alpha and beta. After Apply and the
                // first check box, the title counts 2 sequences and A in column 0 falls from 3 to
                // 2.
                WindowTestSupport.find(filters, JTextField.class, 0).setText("^[ab]");
                WindowTestSupport.button(filters, "Apply").doClick();
                WindowTestSupport.find(filters, JCheckBox.class, 0).doClick();
                assertEquals(alignment.getName() + " - 2 Sequences", gridFrame.getTitle());
                assertEquals("2", count(panel(0), "A"));
            }
        });
    }

    @Test
    public void selectionRulesKeepWhatWasChosen() throws Exception {
        WindowTestSupport.onEdt(new Runnable() {
            public void run() {
                GrepSequenceJComboBox reference = mainFrame().getGridParametersPanel().getReferenceSequenceBlank();
                reference.setSelectedItem("gamma");
                // Toggling the sort of the sequence lists must keep gamma as the chosen reference.
                mainFrame().getGridParametersPanel().getSortSequenceListsJCheckBox().doClick();
                assertEquals("gamma", reference.getSelectedItem());

                JComboBox<?> dualDisplay = WindowTestSupport.find(gridFrame, JComboBox.class, 0);
                // Dual display index 2 must make the second panel visible.
                dualDisplay.setSelectedIndex(2);
                assertTrue(panel(1).isVisible());
                JTable sideBar = panel(0).symbolSideBarsJTable;
                // The loop looks for W's side bar row with no upper bound, so a missing W ends in
                // an exception.
                int row = 4;
                while (!"W".equals(sideBarText(sideBar, row))) {
                    row++;
                }
                JTable grid = WindowTestSupport.find(panel(0), JTable.class, 0);
                WindowTestSupport.click(grid, row, 0);
                // A click on the Posn row changes nothing.
                WindowTestSupport.click(grid, 0, 5);
                // After the click on W in column 0, the second panel counts only what was
                // selected: W once and no A. The main panel still shows 3 A.
                assertEquals("1", count(panel(1), "W"));
                assertEquals("", count(panel(1), "A"));
                assertEquals("3", count(panel(0), "A"));
                String listed = WindowTestSupport.frame(CellDescriptionJFrame.class)
                        .getSequenceListJTextArea().getText();
                // The cell description lists delta, the sequence with W there, and not alpha.
                assertTrue(listed, listed.contains("delta") && !listed.contains("alpha"));

                dualDisplay.setSelectedIndex(1);
                // Switching dual display to index 1 brings the second panel back to the full count
                // of 3 A.
                assertEquals("3", count(panel(1), "A"));
            }
        });
    }

    @Test
    public void eachExportButtonWritesItsFile() throws Exception {
        WindowTestSupport.onEdt(new Runnable() {
            public void run() {
                ExportJPanel export = mainFrame().getExportPanel();
                // A columns per tier that is not a number keeps the previous one.
                JTextField columnsPerTier = WindowTestSupport.find(export, JTextField.class, 1);
                columnsPerTier.setText("abc");
                columnsPerTier.postActionEvent();
                // The export panel's grid choice is set to 1 while the second grid shows; turning
                // dual display back to 0 must reset that choice to grid 0.
                JComboBox<?> dualDisplay = WindowTestSupport.find(gridFrame, JComboBox.class, 0);
                dualDisplay.setSelectedIndex(1);
                WindowTestSupport.find(export, JComboBox.class, 0).setSelectedIndex(1);
                dualDisplay.setSelectedIndex(0);
                assertEquals(0, export.getSelectedProfileGrid());
            }
        });
        for (final String button : new String[] {"Image", "Excel", "FASTA", "PyMOL"}) {
            final File output = File.createTempFile("export", "." + button);
            // Each target is deleted before its button is pressed, so a non-empty file shows that
            // the export wrote it.
            output.delete();
            output.deleteOnExit();
            WindowTestSupport.onEdt(new Runnable() {
                public void run() {
                    ExportJPanel export = mainFrame().getExportPanel();
                    export.getOutputFileBlank().setText(output.getPath());
                    // After the image's Last Column 6, Last Column 1 writes column 1 alone.
                    if (button.equals("Excel")) {
                        WindowTestSupport.find(export, JTextField.class, 3).setText("1");
                    }
                    WindowTestSupport.button(export, button).doClick();
                }
            });
            // The button name is the assertion message, so a failure names the export that wrote
            // nothing.
            assertTrue(button, output.length() > 0);
            if (button.equals("Excel")) {
                Sheet sheet = Workbook.getWorkbook(output).getSheet(0);
                assertEquals("1", sheet.getCell(2, 0).getContents());
                assertEquals("", sheet.getCell(3, 0).getContents());
            }
        }
    }
}
