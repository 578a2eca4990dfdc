/*
 * Drives the program's secondary windows end to end through WindowTestSupport. Each test loads the
 * shared FASTA alignment, presses main-frame buttons by their text and changes controls on the
 * Swing event thread. It then reads back the Format of Cell values from the first profile grid
 * table. Where work finishes later, the tests poll with short sleeps before asserting on the grid
 * or on other frames.
 */
package telbera.view;

import static org.junit.Assert.*;
import static telbera.WindowTestSupport.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.*;

import jxl.format.Colour;

import org.junit.Test;

import telbera.model.Cell;
import telbera.model.Format;
import telbera.view.alignmentwindow.AlignmentWindow;
import telbera.view.frequencycolors.FrequencyColorsJFrame;
import telbera.view.highlight.HighlightJFrame;
import telbera.view.main.MainJFrame;
import telbera.view.metadata.MetaDataColumnsJFrame;
import telbera.view.overview.OverviewJFrame;
import telbera.view.profilegrid.ProfileGridJFrame;
import telbera.view.profilegrid.ProfileGridJPanel;

/**
 * Drives the highlight, colour, similarity, metadata, overview and alignment windows through the
 * program. Grid rows: 4 fixed rows, then A, C, ...; column 1 is C in all four sequences.
 */
public class OtherWindowsTest {

    private static void click(final String text) throws Exception {
        // The button is looked up and pressed inside onEdt, so the click and its listeners run on
        // the event thread.
        onEdt(new Runnable() { public void run() { button(frame(MainJFrame.class), text).doClick(); } });
    }

    private static JTable grid() {
        ProfileGridJPanel panel = find(frame(ProfileGridJFrame.class), ProfileGridJPanel.class, 0);
        // The grid table is the viewport view of the first grid panel's scroll pane.
        return (JTable) panel.getScrollPanel().getViewport().getView();
    }

    private static Format format(int row, int column) {
        // Table values are Cell objects, and each carries the Format that the assertions read.
        return ((Cell) grid().getValueAt(row, column)).getFormat();
    }

    @Test
    public void thresholdHighlightingBoxesTheCellsThatPass() throws Exception {
        startAndLoad(writeAlignment(FASTA));
        click("Highlight");
        onEdt(new Runnable() { public void run() {
            HighlightJFrame highlight = frame(HighlightJFrame.class);
            // Row 5 is C and column 1 is C in all four sequences, so an "equals 4" threshold must
            // box only that cell. Row 4 column 0, A three times, stays unboxed.
            button(highlight, "Threshold").doClick();
            highlight.getEqualsRadioButton().doClick();
            JTextField field = find(highlight.getHighlightValuesJPanel(), JTextField.class, 0);
            field.setText("4");
            // postActionEvent fires the field's action listeners as if Enter had been pressed.
            field.postActionEvent();
        } });
        assertTrue(format(5, 1).isTopBorderEnabled());
        assertEquals(Colour.RED, format(5, 1).getBorderColor());
        assertFalse(format(4, 0).isTopBorderEnabled());
    }

    @Test
    public void aSecondBinWithItsOwnColourRecoloursACell() throws Exception {
        startAndLoad(writeAlignment(FASTA));
        click("Colors");
        onEdt(new Runnable() { public void run() {
            FrequencyColorsJFrame colours = frame(FrequencyColorsJFrame.class);
            colours.getNumberOfBinsJComboBox().setSelectedItem(2);
            // With two bins, the second one's colour must now fill cell (5, 1), C with a count of
            // 4.
            colours.getColorValuesJComboBoxes().get(1).setSelectedItem(Colour.GREEN);
        } });
        assertEquals(Colour.GREEN, format(5, 1).getBackgroundColor());
    }

    @Test
    public void computeBringsMotifBorders() throws Exception {
        startAndLoad(writeAlignment(FASTA));
        click("Show Similarity Parameters");
        click("Compute");
        // Polls for at most 100 × 50 ms = 5 seconds until Compute is enabled again, the sign here
        // that the computation has ended.
        for (int i = 0; i < 100 && !button(frame(MainJFrame.class), "Compute").isEnabled(); i++) {
            Thread.sleep(50);
        }
        // An empty task through onEdt lets events already queued on the event thread run before
        // the grid is read.
        onEdt(new Runnable() { public void run() { } });
        boolean border = false;
        // The motif may begin in any of the six columns, so the test needs a top border in row 1
        // of at least one of them.
        for (int column = 0; column < 6; column++) {
            border |= format(1, column).isTopBorderEnabled();
        }
        assertTrue(border);
    }

    @Test
    public void metaDataFilterLowersTheSequenceCount() throws Exception {
        startAndLoad(writeAlignment(FASTA));
        final File metaData = File.createTempFile("metadata", ".txt");
        metaData.deleteOnExit();
        // The metadata is tab separated with a header line: alpha and beta are in group x, and
        // gamma and delta in group y.
        Files.write(metaData.toPath(), "name\tgroup\nalpha\tx\nbeta\tx\ngamma\ty\ndelta\ty\n".getBytes());
        // invokeLater leaves this thread free while the click opens a dialog, which the loop below
        // then looks for.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            button(frame(MainJFrame.class), "Metadata").doClick();
        } });
        final JFileChooser[] chooser = new JFileChooser[1];
        // Polls for up to 5 seconds for a visible JDialog and takes its first JFileChooser. The
        // one-element array lets the anonymous task hand it back.
        for (int i = 0; i < 100 && chooser[0] == null; i++) {
            Thread.sleep(50);
            onEdt(new Runnable() { public void run() {
                for (Window window : Window.getWindows()) {
                    if (window.isVisible() && window instanceof JDialog) {
                        chooser[0] = find((JDialog) window, JFileChooser.class, 0);
                    }
                }
            } });
        }
        onEdt(new Runnable() { public void run() {
            chooser[0].setSelectedFile(metaData);
            chooser[0].approveSelection();
        } });
        for (int i = 0; i < 100 && !frame(MetaDataColumnsJFrame.class).isVisible(); i++) {
            Thread.sleep(50);
        }
        onEdt(new Runnable() { public void run() {
            // After list index 1 is selected and filtering is applied, the grid title must count 2
            // of the 4 sequences.
            find(frame(MetaDataColumnsJFrame.class), JList.class, 0).setSelectedIndex(1);
            button(frame(MainJFrame.class), "Metadata Filtering").doClick();
        } });
        assertTrue(frame(ProfileGridJFrame.class).getTitle().endsWith(" 2 Sequences"));
    }

    @Test
    public void bothOverviewFramesDraw() throws Exception {
        startAndLoad(writeAlignment(FASTA));
        click("Grid Overview");
        click("Alignment Overview");
        int frames = 0;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof OverviewJFrame) {
                frames++;
                // The Alignment Overview must draw the W colour, and the other overview frame must
                // draw conserved red.
                boolean alignment = frame.getTitle().endsWith("Alignment Overview");
                // The Taylor colour of W, or the red of a fully conserved cell.
                assertTrue(draws(find(frame, JScrollPane.class, 0).getViewport().getView(),
                        alignment ? 0x00CCFF : 0xFF0000));
            }
        }
        // Exactly two overview frames must exist, one for each button.
        assertEquals(2, frames);
    }

    private static boolean draws(java.awt.Component view, int rgb) {
        // The component is painted into an off-screen RGB image, and every pixel is compared with
        // the target colour, ignoring the bits above the low 24. A zero width or height would make
        // the BufferedImage constructor throw.
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        view.paint(image.getGraphics());
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void alignmentWindowShowsTheSelectedSequences() throws Exception {
        startAndLoad(writeAlignment(FASTA));
        click("Alignment");
        // Selecting grid row 4, column 0 (symbol A by the class comment) must show gamma and leave
        // out the sequence WCDEYG.
        onEdt(new Runnable() { public void run() { grid().changeSelection(4, 0, false, false); } });
        Frame window = frame(AlignmentWindow.class);
        String shown = find(window, JTextArea.class, 0).getText() + find(window, JTextArea.class, 1).getText();
        assertTrue(shown.contains("ACD-FG") && shown.contains("gamma"));
        assertFalse(shown.contains("WCDEYG"));
    }
}
