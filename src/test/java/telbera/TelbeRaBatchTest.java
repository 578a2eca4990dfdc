/*
 * Runs the program's command-line batch mode on a small FASTA alignment and checks the files it
 * writes in the working folder. The tests cover a colour set with a sort, every tier, an image,
 * the similarity sheet under a German locale, and no output for a malformed number. Each test
 * calls output first, which writes the alignment and sets input. deleteOutputs then removes both
 * possible outputs and restores the default locale.
 */
package telbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;

import org.junit.After;
import org.junit.Test;

public class TelbeRaBatchTest {
    /**
     * Captured when the class loads, so that the tear-down can undo Locale.setDefault.
     */
    private static final Locale LOCALE = Locale.getDefault();
    private File input;

    /** The batch writes "<input file name>.xls" or ".png" in the working folder. */
    private File output(String extension) throws Exception {
        input = WindowTestSupport.writeAlignment(WindowTestSupport.FASTA);
        // Only the name is kept, so the expected output lies in the working folder, not in the
        // temporary folder holding the input.
        return new File(input.getName() + extension);
    }

    @After
    public void deleteOutputs() {
        Locale.setDefault(LOCALE);
        new File(input.getName() + ".xls").delete();
        new File(input.getName() + ".png").delete();
    }

    @Test
    public void writesASpreadsheetWithAColourSetAndASort() throws Exception {
        File xls = output(".xls");
        TelbeRa.main(new String[] {"-file", input.getPath(), "-color", "1", "-sort", "1", "-highlight", "1"});
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);

        assertEquals("Taylor-beta", sheet.getName());
        // Taylor order starts with D, which fills column 2.
        assertEquals("D", sheet.getCell(1, 4).getContents());
        // Column 4 is the third alignment column, which is D in all four sequences, hence a count
        // of 4 on the D row.
        assertEquals("4", sheet.getCell(4, 4).getContents());
        assertEquals(Colour.LIGHT_BLUE, sheet.getCell(4, 4).getCellFormat().getBackgroundColour());
    }

    @Test
    public void writesEveryTier() throws Exception {
        File xls = output(".xls");
        TelbeRa.main(new String[] {"-file", input.getPath(), "-columns", "4"});
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);

        // Six columns at four per tier leave positions 5 and 6 for the second tier.
        assertEquals("Posn", sheet.getCell(1, 28).getContents());
        assertEquals("5", sheet.getCell(2, 28).getContents());
        assertEquals("6", sheet.getCell(3, 28).getContents());
    }

    @Test
    public void writesAnImage() throws Exception {
        File png = output(".png");
        TelbeRa.main(new String[] {"-file", input.getPath(), "-image"});
        assertTrue(ImageIO.read(png).getHeight() > 0);
    }

    @Test
    public void similarityThresholdAddsThePlotSimSheet() throws Exception {
        File xls = output(".xls");
        // A decimal comma must not stop the sheet.
        Locale.setDefault(Locale.GERMANY);
        TelbeRa.main(new String[] {"-file", input.getPath(), "-threshold", "0.5", "-window", "3"});
        Workbook workbook = null;
        // main can return before the sheet is on disk, so the read is retried every 100 ms up to
        // 100 times; any read failure counts as not yet written.
        for (int tries = 0; workbook == null && tries < 100; tries++) {
            Thread.sleep(100);
            try {
                workbook = Workbook.getWorkbook(xls);
            } catch (Exception notYetWritten) {
            }
        }
        Sheet plotSim = workbook.getSheet("PlotSim_WS_3_weighted");
        assertEquals(6, plotSim.getRows());
    }

    @Test
    public void aMalformedNumberWritesNoFile() throws Exception {
        File xls = output(".xls");
        TelbeRa.main(new String[] {"-file", input.getPath(), "-columns", "ten"});
        // The half-second wait gives a late write time to appear before its absence is checked.
        Thread.sleep(500);
        assertFalse(xls.exists());
    }
}
