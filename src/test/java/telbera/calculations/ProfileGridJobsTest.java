/*
 * Checks the counting and similarity pipeline from alignment text through to spreadsheet sheets.
 * Each test reads or builds an alignment and counts it into a ProfileGrid's options with
 * ResidueFrequencyCount. ResidueFrequencyCountToProfileGrid then lays the counts out, optionally
 * with similarity results first stored on the alignment by SimilarityParametersWorker. Grids are
 * written with outputExcelFile and read back through jxl so the assertions see the written cells.
 * Two tests call MultipleSequenceAnalysis directly on hand-built sequences to pin its corrected
 * similarity values.
 */
package telbera.calculations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

import telbera.model.AnalysisOptions;
import telbera.model.Cell;
import telbera.model.ProfileGrid;
import telbera.model.Tier;
import telbera.presenter.SimilarityParametersWorker;
import telbera.readers.MSAReaderController;

public class ProfileGridJobsTest {

    /**
     * An MSF header names four sequences of length 6, and the "//" line ends the header. The
     * residue lines hold the same alignment as FASTA, so both readers must give one identical
     * sheet.
     */
    static final String MSF = "PileUp\n\n MSF: 6  Type: P  Check: 1234  ..\n\n"
            + " Name: alpha Len: 6 Check: 100 Weight: 1.0\n Name: beta Len: 6 Check: 100 Weight: 1.0\n"
            + " Name: gamma Len: 6 Check: 100 Weight: 1.0\n Name: delta Len: 6 Check: 100 Weight: 1.0\n\n//\n\n"
            + "alpha ACDEFG\nbeta  ACDEFH\ngamma AC-EFG\ndelta WCDEYG\n";

    /**
     * The alpha record carries a description after its name and splits its residues over two
     * lines, so the reader must join lines and drop the description.
     */
    static final String FASTA = ">alpha first\nACDE\nFG\n>beta\nACDEFH\n>gamma\nAC-EFG\n>delta\nWCDEYG\n";

    /**
     * Text goes through getBytes with the platform default charset; the file is removed when the
     * JVM exits.
     */
    static File write(String text) throws Exception {
        File file = File.createTempFile("alignment", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Counts the alignment into a new grid's options, with the first sequence as reference and highlight. */
    static ProfileGrid countedGrid(MultipleSequenceAlignment alignment) {
        // The counted range ends at the shortest sequence's length, which is 6 for both test
        // alignments.
        ProfileGrid profileGrid = new ProfileGrid(alignment.getSequences().size());
        AnalysisOptions options = profileGrid.getAnalysisOptions();
        options.referenceSequence = alignment.getSequences().get(0);
        options.highlightSequence = alignment.getSequences().get(0);
        options.lastColumn = alignment.getMinSequenceLength();
        ResidueFrequencyCount.analyze(alignment, options);
        return profileGrid;
    }

    /**
     * outputExcelFile writes to the options' outputFilename, so that name must be set first; the
     * workbook is then reopened and the given sheet index returned.
     */
    static Sheet writeAndRead(ProfileGrid profileGrid, int sheet) throws Exception {
        File output = File.createTempFile("grid", ".xls");
        output.deleteOnExit();
        profileGrid.getAnalysisOptions().outputFilename = output.getPath();
        profileGrid.outputExcelFile();
        return Workbook.getWorkbook(output).getSheet(sheet);
    }

    @Test
    public void msfAndFastaAlignmentsAreCountedIntoASpreadsheet() throws Exception {
        // fileType 0 is read from the FASTA text and 1 from the MSF text, and each must pass the
        // same assertions.
        for (int fileType = 0; fileType <= 1; fileType++) {
            MultipleSequenceAlignment alignment = MSAReaderController.readInputFile(fileType, write(fileType == 0 ? FASTA : MSF));
            ProfileGrid profileGrid = countedGrid(alignment);
            // A null analysis leaves out similarity results, so only counts reach the grid.
            ResidueFrequencyCountToProfileGrid.computeProfileGrid(profileGrid, null);
            Sheet sheet = writeAndRead(profileGrid, 0);

            assertEquals("Alphabetical-alpha", sheet.getName());
            // Column 0: A three times, W once; A is the first symbol row, W the nineteenth.
            assertEquals("Posn", sheet.getCell(1, 0).getContents());
            // jxl's getCell takes (column, row): alignment column 0 sits in sheet column 2 and
            // symbol rows start at sheet row 4. In alphabetical order ACDEFGHIKLMNPQRSTVWY, W has
            // index 18, so its row is 4 + 18 = 22.
            assertEquals("3", sheet.getCell(2, 4).getContents());
            assertEquals("1", sheet.getCell(2, 4 + 18).getContents());
            // C never occurs in column 0 (A, A, A, W), and its cell is empty rather than "0".
            assertEquals("", sheet.getCell(2, 5).getContents());
            // Column 2 holds one gap, counted in the last row.
            assertEquals("1", sheet.getCell(4, 4 + 20).getContents());
            // Row 1 holds alpha's residues: A in column 0 (sheet column 2) and G in column 5
            // (sheet column 7).
            assertEquals("A", sheet.getCell(2, 1).getContents());
            assertEquals("G", sheet.getCell(7, 1).getContents());
        }
    }

    @Test
    public void similarityAnalysisMarksMotifsAndWritesFlagsAndPlotSim() throws Exception {
        // All four sequences share WWCWW in columns 2 to 6 and differ at both ends, so a conserved
        // block lies between variable columns. beta ends in X.
        MultipleSequenceAlignment alignment = MSAReaderController.readInputFile(0, write(
                ">alpha\nAKWWCWWHPQ\n>beta\nDRWWCWWYLX\n>gamma\nEEWWCWWSIN\n>delta\nGTWWCWWFVM\n"));
        ProfileGrid profileGrid = countedGrid(alignment);
        AnalysisOptions options = profileGrid.getAnalysisOptions();
        options.similarityParametersEnabled = true;
        options.threshold = 0.5;
        options.windowSize = 3;
        // The test relies on constructing the worker alone to lead to the callback. The latch
        // waits up to 10 seconds for it and the assertion fails on timeout.
        final CountDownLatch done = new CountDownLatch(1);
        new SimilarityParametersWorker(alignment, options, new SimilarityParametersWorker.SimilarityParametersWorkerCallback() {
            public void onSimilarityParametersComputed() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The worker's results are read back from the alignment, so they must already be stored
        // there when the callback fires.
        ResidueFrequencyCountToProfileGrid.computeProfileGrid(profileGrid, alignment.getMultipleSequenceAnalysis());

        Tier tier = profileGrid.getEntireAlignment();
        // The loop has no upper bound, so a grid with no "Mot 0" label ends the test with an index
        // exception rather than an assertion failure.
        int start;
        for (start = 0; !tier.getMotifNumberingRow()[start].getValue().equals("Mot 0"); start++) {
        }
        assertEquals("Var 0", tier.getMotifNumberingRow()[0].getValue());
        // Every symbol cell in the motif's first column must have a left border, and the
        // major-residue row must have a top border there.
        for (Cell cell : tier.getAminoAcidCounts()[start]) {
            assertTrue(cell.getFormat().isLeftBorderEnabled());
        }
        assertTrue(tier.getMajorAminoAcidRow()[start].getFormat().isTopBorderEnabled());

        // Sheet 1 lists a flagged residue: symbol X, sequence beta, position 10, which is beta's
        // last residue.
        Sheet flags = writeAndRead(profileGrid, 1);
        assertEquals("Flags", flags.getName());
        assertEquals("X", flags.getCell(0, 0).getContents());
        assertEquals("beta", flags.getCell(1, 0).getContents());
        assertEquals("10", flags.getCell(2, 0).getContents());
        Sheet plotSim = writeAndRead(profileGrid, 2);
        // The plot sheet's name carries the window size 3, and its 10 rows match the alignment's
        // 10 columns.
        assertEquals("PlotSim_WS_3_weighted", plotSim.getName());
        assertEquals(10, plotSim.getRows());
    }

    @Test
    public void gapsScaleTheSimilarityOfTheirColumn() {
        // Column 0 is W four times, column 1 holds four different residues, and column 2 is C
        // three times plus one gap.
        MultipleSequenceAlignment alignment = new MultipleSequenceAlignment(null, Arrays.asList(
                sequence("WAC"), sequence("WCC"), sequence("WDC"), sequence("WE-")));
        AnalysisOptions options = new AnalysisOptions(4);
        options.windowSize = 1;
        MultipleSequenceAnalysis.analyze(alignment, options);
        // Column 2 scores 2.5 and column 1 the minimum -4/3; column 0 is the peak at 11. The gap
        // takes a quarter off column 2.
        double expected = (2.5 + 4 / 3.0) * 0.75 / (11 + 4 / 3.0);
        assertEquals(expected, alignment.getMultipleSequenceAnalysis().getCorrected().get(1).get(2), 1e-9);
    }

    @Test
    public void aSingleSequenceGivesZeroSimilarity() {
        MultipleSequenceAlignment alignment = new MultipleSequenceAlignment(null, Arrays.asList(sequence("WAC")));
        AnalysisOptions options = new AnalysisOptions(1);
        options.windowSize = 1;
        MultipleSequenceAnalysis.analyze(alignment, options);
        // With one sequence every corrected value must be 0.0, one for each of the three columns.
        assertEquals(Arrays.asList(0.0, 0.0, 0.0), alignment.getMultipleSequenceAnalysis().getCorrected().get(1));
    }

    static Sequence sequence(String residues) {
        // The residues string is also the constructor's first argument, and addToSequence supplies
        // the residues themselves. ProfileGridRulesTest builds its sequences here too.
        Sequence sequence = new Sequence(residues, residues.length(), 0, 1.0);
        sequence.addToSequence(residues);
        return sequence;
    }

    @Test
    public void anUnreadableFileGivesNoAlignment() {
        // A path that does not exist must give null rather than an exception.
        assertNull(MSAReaderController.readInputFile(0, new File("no/such/alignment.fasta")));
    }
}
