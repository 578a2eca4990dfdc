/*
 * Holds one computed profile grid: a full-width Tier of rows and residue cells, the sorted symbols
 * and names whose order gives the second index of those cells, the reference and highlight names,
 * and the AnalysisOptions behind it. Callers fill it through the setters. getSequenceLength,
 * getTier and both writers need entireAlignment set first. getTier copies a range of columns into
 * a new Tier, outputExcelFile hands the whole grid to ExcelFileWriter, and outputPyMOLScript walks
 * the reference sequence column by column to write a script that colours a structure. Write
 * failures are printed, not thrown.
 */
package telbera.model;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Vector;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.RGB;

import telbera.writers.ExcelFileWriter;

/**
 * A computed profile grid with the analysis options it was computed from; it hands out tiers of
 * columns and writes itself as a spreadsheet or as a script colouring a structure.
 */
public class ProfileGrid {
    private AnalysisOptions analysisOptions;
    private String inputFile;
    private Tier entireAlignment;
    private String[] sortedAminoAcidNames;
    private String[] sortedAminoAcidSymbols;
    private Text referenceSequenceName;
    private Text highlightSequenceName;
    private int[] motifEndpointIndices;
    private int[] variableRegionEndpointIndices;
    private int numberOfMotifRegions;
    private int numberOfVariableRegions;
    private Vector<UnknownSymbol> unknownSymbols;
    private Vector<Double> plotSimValues;
    private int numberOfSequences;

    public ProfileGrid(int nNumberOfSequences) {
        // The options start with every sequence index included; numberOfSequences is kept
        // separately and has its own setter.
        analysisOptions = new AnalysisOptions(nNumberOfSequences);
        numberOfSequences = nNumberOfSequences;
    }

    public AnalysisOptions getAnalysisOptions() {
        return analysisOptions;
    }

    public void setAnalysisOptions(AnalysisOptions nAnalysisOptions) {
        analysisOptions = nAnalysisOptions;
    }

    /** The number of columns. */
    public int getSequenceLength() {
        // Takes the column count from the length of the position row, so entireAlignment must be
        // set.
        return entireAlignment.getPositionInAlignmentRow().length;
    }

    /**
     * Columns start to end - 1, both clamped to the alignment, so a trailing tier may be empty.
     */
    public Tier getTier(int start, int end) {
        // Clamps start into 0..length and end into start..length. With 250 columns, getTier(200,
        // 300) gives columns 200 to 249 and getTier(300, 400) gives an empty tier.
        start = Math.max(0, Math.min(start, getSequenceLength()));
        end = Math.max(start, Math.min(end, getSequenceLength()));
        // Each row is copied over the same range, so the new Tier has its own arrays, but the Text
        // and Cell objects and the inner cell arrays are shared with the grid. The raw counts and
        // unskipped positions are passed as null; the Tier constructor does not keep them.
        Tier tier = new Tier(
                Arrays.copyOfRange(entireAlignment.getPositionInAlignmentRow(), start, end),
                Arrays.copyOfRange(entireAlignment.getMotifNumberingRow(), start, end),
                Arrays.copyOfRange(entireAlignment.getMajorAminoAcidRow(), start, end),
                Arrays.copyOfRange(entireAlignment.getReferenceSequenceRow(), start, end),
                Arrays.copyOfRange(entireAlignment.getAminoAcidCounts(), start, end),
                analysisOptions.alignmentConstants, null, null,
                Arrays.copyOfRange(entireAlignment.getHighlightSequenceArray(), start, end));
        // The constructor has no parameter for the highlight row, so it is copied over the same
        // range and set afterwards.
        tier.setHighlightSequenceRow(Arrays.copyOfRange(entireAlignment.getHighlightSequenceRow(), start, end));
        return tier;
    }

    /** Writes analysisOptions.outputFilename over columnsPerTier, firstColumn and lastColumn. */
    public void outputExcelFile() {
        try {
            ExcelFileWriter excelFileWriter = new ExcelFileWriter(
                    Workbook.createWorkbook(new File(analysisOptions.outputFilename)), this);
            excelFileWriter.writeExcelFile(analysisOptions.columnsPerTier, analysisOptions.firstColumn,
                    analysisOptions.lastColumn);
        } catch (IOException e) {
            // An IOException from creating or writing the workbook is printed to standard output
            // and the method returns normally, so a caller cannot tell a failed write from a
            // successful one.
            System.out.println(e);
        }
    }

    /**
     * Writes analysisOptions.outputFilename: loads analysisOptions.pdbFile and colours each residue
     * of the reference sequence, numbered as the Posn row numbers it, with its cell's background.
     */
    public void outputPyMOLScript() {
        // Distinct colours in order of first use; each one gets a single set_color line, written
        // before the colour lines that use it.
        Vector<Colour> coloursUsed = new Vector<Colour>();
        StringBuilder colourLines = new StringBuilder();
        for (int i = 0; i < getSequenceLength(); i++) {
            // Needs analysisOptions.referenceSequence set, with at least getSequenceLength()
            // residues, because column i of the grid is read as residue i of the reference.
            String residue = analysisOptions.referenceSequence.getAminoAcid(i);
            // The residue's index in the sorted symbols is its row in the cell grid, because the
            // second index of the amino acid cells follows that sort order.
            int row = Arrays.asList(sortedAminoAcidSymbols).indexOf(residue);
            String position = entireAlignment.getPositionInAlignmentRow()[i].getValue();
            // Gaps ('-' and '.') and unknown symbols have no residue to colour.
            if (residue.equals("-") || row < 0 || position.equals("")) {
                // A column whose Posn value is empty, the default for a Text cell, is skipped too,
                // because there is no residue number to name.
                continue;
            }
            // Reuses the background already chosen for that residue's cell, so the structure
            // matches the grid. For reference residue K at column 10, the colour comes from cell
            // [10][index of K in the sorted symbols].
            Colour colour = entireAlignment.getAminoAcidCounts()[i][row].getFormat().getBackgroundColor();
            if (!coloursUsed.contains(colour)) {
                coloursUsed.add(colour);
            }
            // Buffered instead of written at once because the set_color definitions must come
            // first in the file. Each colour is named by its getValue number, so every residue
            // with that background refers to the same definition.
            colourLines.append("color colour_" + colour.getValue() + ", resi " + position + "\n");
        }
        // try-with-resources closes the writer on success and on failure. The file is overwritten
        // with the load line first, then one definition per colour used, then the buffered colour
        // lines.
        try (PrintWriter writer = new PrintWriter(new FileWriter(analysisOptions.outputFilename))) {
            writer.println("load " + analysisOptions.pdbFile);
            for (Colour colour : coloursUsed) {
                RGB rgb = colour.getDefaultRGB();
                writer.println("set_color colour_" + colour.getValue() + ", [" + rgb.getRed() + ", "
                        + rgb.getGreen() + ", " + rgb.getBlue() + "]");
            }
            writer.print(colourLines);
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    public void setInputFile(String nInputFile) {
        inputFile = nInputFile;
    }

    public Tier getEntireAlignment() {
        return entireAlignment;
    }

    public void setEntireAlignment(Tier nEntireAlignment) {
        entireAlignment = nEntireAlignment;
    }

    public String[] getSortedAminoAcidNames() {
        return sortedAminoAcidNames;
    }

    public void setSortedAminoAcidNames(String[] nSortedAminoAcidNames) {
        sortedAminoAcidNames = nSortedAminoAcidNames;
    }

    public String[] getSortedAminoAcidSymbols() {
        return sortedAminoAcidSymbols;
    }

    public void setSortedAminoAcidSymbols(String[] nSortedAminoAcidSymbols) {
        sortedAminoAcidSymbols = nSortedAminoAcidSymbols;
    }

    public Text getReferenceSequenceName() {
        return referenceSequenceName;
    }

    public void setReferenceSequenceName(Text nReferenceSequenceName) {
        referenceSequenceName = nReferenceSequenceName;
    }

    public Text getHighlightSequenceName() {
        return highlightSequenceName;
    }

    public void setHighlightSequenceName(Text nHighlightSequenceName) {
        highlightSequenceName = nHighlightSequenceName;
    }

    public void setMotifEndpointIndices(int[] nMotifEndpointIndices) {
        motifEndpointIndices = nMotifEndpointIndices;
    }

    public void setVariableRegionEndpointIndices(int[] nVariableRegionEndpointIndices) {
        variableRegionEndpointIndices = nVariableRegionEndpointIndices;
    }

    public void setNumberOfMotifRegions(int nNumberOfMotifRegions) {
        numberOfMotifRegions = nNumberOfMotifRegions;
    }

    public void setNumberOfVariableRegions(int nNumberOfVariableRegions) {
        numberOfVariableRegions = nNumberOfVariableRegions;
    }

    public Vector<UnknownSymbol> getUnknownSymbols() {
        return unknownSymbols;
    }

    public void setUnknownSymbols(Vector<UnknownSymbol> nUnknownSymbols) {
        unknownSymbols = nUnknownSymbols;
    }

    public Vector<Double> getPlotSimValues() {
        return plotSimValues;
    }

    public void setPlotSimValues(Vector<Double> nPlotSimValues) {
        plotSimValues = nPlotSimValues;
    }

    public int getNumberOfSequences() {
        return numberOfSequences;
    }

    public void setNumberOfSequences(int nNumberOfSequences) {
        numberOfSequences = nNumberOfSequences;
    }
}
