/*
 * Checks the image, FASTA and PyMOL writers against a three-sequence alignment read from FASTA.
 * makeGrid counts it with sequence a as reference and highlight, gaps skipped, and a chosen start
 * number. It builds the grid with the alignment's own analysis and points the output at a
 * temporary file. Each test then runs one writer and reads its file back, as pixels or as lines.
 */
package telbera.writers;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

import jxl.format.Colour;
import jxl.format.RGB;

import telbera.calculations.MultipleSequenceAlignment;
import telbera.calculations.ResidueFrequencyCount;
import telbera.calculations.ResidueFrequencyCountToProfileGrid;
import telbera.model.AnalysisOptions;
import telbera.model.ProfileGrid;
import telbera.readers.MSAReaderController;

public class OutputWritersTest {
    /**
     * Kept from the last makeGrid so the FASTA writer can read the same alignment.
     */
    private MultipleSequenceAlignment msa;

    private ProfileGrid makeGrid(int positionRowStart) throws Exception {
        File file = File.createTempFile("msa", ".fasta");
        file.deleteOnExit();
        // Columns: 0 is M and 1 is K in all three sequences, 2 holds -, A and G, 3 holds L, L and
        // I, and 4 is W in all three.
        Files.write(file.toPath(), ">a\nMK-LW\n>b\nMKALW\n>c\nMKGIW\n".getBytes());
        msa = MSAReaderController.readInputFile(0, file);
        ProfileGrid grid = new ProfileGrid(3);
        AnalysisOptions options = grid.getAnalysisOptions();
        options.referenceSequence = msa.getSequences().get(0);
        options.highlightSequence = msa.getSequences().get(0);
        options.positionRowStart = positionRowStart;
        options.skipGaps = true;
        ResidueFrequencyCount.analyze(msa, options);
        ResidueFrequencyCountToProfileGrid.computeProfileGrid(grid, msa.getMultipleSequenceAnalysis());
        options.outputFilename = temp();
        return grid;
    }

    private static String temp() throws Exception {
        File file = File.createTempFile("out", ".txt");
        file.deleteOnExit();
        return file.getPath();
    }

    @Test
    public void imageHasTierRowsAndConservationColours() throws Exception {
        ProfileGrid grid = makeGrid(1);
        // Five columns at two per tier give three tiers, 2 + 2 + 1; each tier's rows are 4 fixed
        // rows, one per symbol, plus one more.
        grid.getAnalysisOptions().columnsPerTier = 2;
        grid.getAnalysisOptions().lastColumn = 4;
        String filename = grid.getAnalysisOptions().outputFilename;
        new ImageFileWriter().createImage(filename, grid);
        BufferedImage image = ImageIO.read(new File(filename));
        int symbols = grid.getSortedAminoAcidSymbols().length;
        int rowsPerTier = 4 + symbols + 1;
        assertEquals(ImageFileWriter.CELL_HEIGHT * rowsPerTier * 3, image.getHeight());
        assertEquals(ImageFileWriter.NAME_WIDTH + ImageFileWriter.CELL_WIDTH * 3, image.getWidth());
        // Column 4 (W, fully conserved) is the first column of the third tier.
        int row = Arrays.asList(grid.getSortedAminoAcidSymbols()).indexOf("W");
        // The test places a tier's first column one cell width right of NAME_WIDTH, and 2 pixels
        // in lands inside the cell.
        int x = ImageFileWriter.NAME_WIDTH + ImageFileWriter.CELL_WIDTH + 2;
        // y skips two full tiers and their 4 fixed rows, then reaches W's symbol row.
        int y = ImageFileWriter.CELL_HEIGHT * (2 * rowsPerTier + 4 + row) + 2;
        RGB red = Colour.RED.getDefaultRGB();
        // The default RGB is packed as 0xRRGGBB so it can be compared with the low 24 bits of
        // getRGB.
        assertEquals((red.getRed() << 16) | (red.getGreen() << 8) | red.getBlue(), image.getRGB(x, y) & 0xFFFFFF);
    }

    @Test
    public void fastaHoldsOnlyIncludedSequences() throws Exception {
        ProfileGrid grid = makeGrid(1);
        AnalysisOptions options = grid.getAnalysisOptions();
        // Indices 0 and 2 select a and c, and each must come out as a header line followed by one
        // residue line.
        options.sequenceIndicesInMSA = Arrays.asList(0, 2);
        FASTAFileWriter.writeFASTAFile(options.outputFilename, msa, options);
        assertEquals(Arrays.asList(">a", "MK-LW", ">c", "MKGIW"),
                Files.readAllLines(new File(options.outputFilename).toPath()));
    }

    @Test
    public void scriptColoursReferenceResiduesByPosnNumbers() throws Exception {
        ProfileGrid grid = makeGrid(10);
        grid.getAnalysisOptions().pdbFile = "model.pdb";
        grid.outputPyMOLScript();
        String red = "colour_" + Colour.RED.getValue();
        String orange = "colour_" + Colour.LIGHT_ORANGE.getValue();
        // With start 10 and gaps skipped, a's residues M, K, L and W are numbered 10 to 13, and
        // its gap column gets no line. Columns 0, 1 and 4 are fully conserved and red; L in column
        // 3 is 2 of 3 and takes light orange. Each colour is defined once before the color lines.
        assertEquals(Arrays.asList("load model.pdb", "set_color " + red + ", [255, 0, 0]",
                "set_color " + orange + ", [255, 153, 0]",
                "color " + red + ", resi 10", "color " + red + ", resi 11",
                "color " + orange + ", resi 12", "color " + red + ", resi 13"),
                Files.readAllLines(new File(grid.getAnalysisOptions().outputFilename).toPath()));
    }
}
