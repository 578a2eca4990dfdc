/*
 * Writes a profile grid into a JXL workbook. The first sheet lays the alignment out in horizontal
 * tiers, each starting 28 rows below the previous one, and then adds a colour legend. When unknown
 * symbols are present, a "Flags" sheet and a PlotSim sheet follow. The constructor prebuilds the
 * label cells that every tier reuses. The fields currentSheet, dataWriter, tier, startCol and
 * startRow carry the target sheet and anchor cell between the private methods, so each write step
 * relies on createSheet and those fields being set first. writeExcelFile ends by writing and then
 * closing the workbook.
 */
package telbera.writers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import telbera.constants.AminoAcidConstants;
import telbera.model.AnalysisOptions;
import telbera.model.ConservationRange;
import telbera.model.ProfileGrid;
import telbera.model.Tier;
import telbera.model.UnknownSymbol;
import telbera.model.UnknownSymbolSpecies;
import telbera.writers.excel.DefaultFonts;
import telbera.writers.excel.ExcelDataBlockWriter;
import telbera.writers.excel.ExcelNumericCell;
import telbera.writers.excel.ExcelTextCell;
import telbera.writers.excel.ProfileGridCellToExcelCellConverter;
import telbera.writers.excel.ProfileGridFormatToExcelFormatConverter;

import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelFileWriter {
    private WritableWorkbook workbook;
    private ProfileGrid profileGrid;

    private WritableSheet currentSheet;
    private ExcelTextCell[] aminoAcidConstantsNames;
    private ExcelNumericCell[][] aminoAcidConstants;
    private ExcelTextCell[] aminoAcidSymbols;
    private ExcelTextCell[] aminoAcidNames;
    private ExcelTextCell comparisonSequenceRowName, highlightSequenceRowName;

    private ExcelDataBlockWriter dataWriter;

    private Tier tier;

    /**
     * Top-left anchor of the block being written. Each row writer adds its own row and column
     * offsets to these values.
     */
    private int startCol, startRow;

    /**
     * Layout inside one tier. Rows 0 to 3 hold the position, major, reference and highlight rows,
     * and amino acid data starts at row 4. Names go in column 0, symbols in column 1 and counts
     * from column 2 onwards.
     */
    private static int
            AMINO_ACID_DATA_ROW_OFFSET = 4,
            AMINO_ACID_DATA_COLUMN_OFFSET = 2,

    AMINO_ACID_NAMES_COLUMN_OFFSET = 0,
            AMINO_ACID_SYMBOLS_COLUMN_OFFSET = 1;

    private static ExcelTextCell POSITION_IN_ALIGNMENT =
            new ExcelTextCell(DefaultFonts.getBoldAndRightAligned(), "Posn");

    private static int
            POSITION_IN_ALIGNMENT_ROW_OFFSET = 0,
            POSITION_IN_ALIGNMENT_COLUMN_OFFSET = 1;

    private static ExcelTextCell MAJOR_ROW =
            new ExcelTextCell(DefaultFonts.getBoldAndRightAligned(), "Major");

    private static int
            MAJOR_ROW_OFFSET = 1,
            MAJOR_COLUMN_OFFSET = 1;

    private static int
            COMPARISON_SEQUENCE_ROW_OFFSET = 2,
            COMPARISON_SEQUENCE_COLUMN_OFFSET = 1;

    private static int
            HIGHLIGHT_SEQUENCE_ROW_OFFSET = 3,
            HIGHLIGHT_SEQUENCE_COLUMN_OFFSET = 1;

    /**
     * Tier i starts at row ROWS_PER_TIER * i, so tiers 0, 1 and 2 start at rows 0, 28 and 56.
     */
    private static int
            ROWS_PER_TIER = 28;
    /**
     * Gives one integer digit and exactly two fraction digits, using the default locale, so 0.456
     * becomes "0.46" and 12.3 becomes "2.30".
     */
    private static DecimalFormat formatter = new DecimalFormat();

    static {
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumIntegerDigits(1);
        formatter.setMinimumIntegerDigits(1);
    }

    /**
     * profileGrid is assigned before the set methods run because each of them reads from it. The
     * highlight label takes its cell format from the grid's highlight name cell, so it keeps that
     * styling, while the reference label is always bold and centred.
     */
    public ExcelFileWriter(WritableWorkbook nWorkbook, ProfileGrid nProfileGrid) {
        workbook = nWorkbook;
        profileGrid = nProfileGrid;
        setAminoAcidSymbols();
        setAminoAcidNames();
        setAminoAcidConstants();
        comparisonSequenceRowName =
                new ExcelTextCell(DefaultFonts.getBoldAndCentered(),
                        profileGrid.getReferenceSequenceName().getValue());
        WritableCellFormat highlightSequenceRowFormat = ProfileGridFormatToExcelFormatConverter.extractWritableCellFormat(profileGrid.getHighlightSequenceName());
        highlightSequenceRowName =
                new ExcelTextCell(highlightSequenceRowFormat,
                        profileGrid.getHighlightSequenceName().getValue());
    }

    /**
     * firstColumn and lastColumn are both inclusive; the last tier is requested with lastColumn +
     * 1 as an exclusive end. The legend must be written before any other sheet is created, because
     * it writes through the dataWriter of the current sheet at the row the tier loop left behind.
     */
    public void writeExcelFile(int columnsPerTier,
                               int firstColumn,
                               int lastColumn) {
        writePortionOfProfileGridInCurrentSheet(columnsPerTier, firstColumn, lastColumn);

        writeColorLegend();

        // An empty but non-null vector still produces a "Flags" sheet, with no rows, and a PlotSim
        // sheet.
        if (profileGrid.getUnknownSymbols() != null) {
            writeUnknownAminoAcidSheet();
            writePlotSimSheet();
        }

        writeWorkbook();

        closeWorkbook();

    }

    private void writePortionOfProfileGridInCurrentSheet(int columnsPerTier, int firstColumn, int lastColumn) {
        AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
        int sortType = analysisOptions.sortType;
        // sortType indexes the list of sort type names, so it must lie within that array. The
        // sheet is named from that sort name and the highlight sequence name.
        String sortTypeName = analysisOptions.alignmentConstants.getSortTypes()[sortType];

        String highlightSequenceName = analysisOptions.highlightSequence.getName();

        createSheet(sortTypeName + "-" + highlightSequenceName);

        // The integer division runs before Math.ceil, so the count is the floor. For example,
        // columns 1 to 250 with 100 per tier give 249/100, which is 2 full tiers, then a last tier
        // of getTier(201, 251). For 1 to 200 the count is still 1, and the last call is
        // getTier(101, 201). A columnsPerTier of zero throws ArithmeticException.
        int numberOfFullTiers = (int) Math.ceil((lastColumn - firstColumn + 1) / columnsPerTier);

        for (int i = 0; i < numberOfFullTiers; i++) {

            // The end is exclusive, so tier 0 of columns 1 to 250 is getTier(1, 101).
            tier = profileGrid.getTier(firstColumn + columnsPerTier * i,
                    firstColumn + columnsPerTier * i + columnsPerTier);

            startCol = 0;
            startRow = ROWS_PER_TIER * i;

            writeTier();
        }

        // the remaining columns go into one last tier
        tier = profileGrid.getTier(firstColumn + columnsPerTier * numberOfFullTiers,
                lastColumn + 1);

        startCol = 0;
        startRow = ROWS_PER_TIER * numberOfFullTiers;


        writeTier();

        // position the color legend below the last tier
        startCol = 0;
        // The legend anchor sits one tier below the start of the last tier. With 2 full tiers, the
        // last tier starts at row 56 and the legend at row 84.
        startRow = ROWS_PER_TIER * (numberOfFullTiers + 1);
    }

    private void writeUnknownAminoAcidSheet() {
        createSheet("Flags");
        startCol = 0;
        startRow = 0;
        writeUnknownAAs();
    }

    private void writePlotSimSheet() {
        AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
        String weighted = analysisOptions.weightedString;
        // The sheet name combines the window size and the weighted string from the analysis
        // options.
        createSheet("PlotSim_WS_" + profileGrid.getAnalysisOptions().windowSize + "_" + weighted);
        startCol = 0;
        startRow = 0;
        ExcelTextCell[] currentRow = new ExcelTextCell[2];
        DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
        df.setMaximumFractionDigits(3);
        df.setMinimumFractionDigits(3);
        // One row is written per plot-sim value: column A holds the 1-based index as text and
        // column B holds the value. The same two-element array is reused, and each row is written
        // before the array is refilled.
        for (int i = 0; i < profileGrid.getPlotSimValues().size(); i++) {
            currentRow[0] = new ExcelTextCell(DefaultFonts.getDefaultFormat(), String.valueOf(i + 1));
            // The value is rounded to three fractional digits, parsed back, and written as text.
            // For example, 0.5 is formatted as "0.500" and parsed to 0.5, so the cell shows "0.5".
            // The format uses '.' whatever the default locale, so the parse reads it back.
            currentRow[1] = new ExcelTextCell(DefaultFonts.getDefaultFormat(), String.valueOf(Double.parseDouble(df.format(profileGrid.getPlotSimValues().get(i)))));
            dataWriter.writeRow(currentRow, startCol, startRow + i);
        }

    }

    /**
     * One row is written per pair of symbol and species. The symbol goes in column 0, the species
     * in column 1, and each location as a number from column 2 rightwards, so rows vary in length.
     * The first two columns are fixed, while locations start at startCol + 2; these match only
     * while startCol is 0.
     */
    private void writeUnknownAAs() {

        Vector<UnknownSymbol> unknownSymbols = profileGrid.getUnknownSymbols();
        int row = startRow;
        for (int i = 0; i < unknownSymbols.size(); i++) {

            UnknownSymbol unknownSymbol = unknownSymbols.get(i);
            for (int j = 0; j < unknownSymbol.getNumberOfSpecies(); j++) {

                // The column is reset for every species row so that each list of locations starts
                // at the same column.
                int col = startCol + 2;

                UnknownSymbolSpecies unknownSymbolSpecies = unknownSymbol.getUnknownSymbolSpeciesAndLocation(j);

                dataWriter.writeString(new ExcelTextCell(DefaultFonts.getDefaultFormat(),
                                unknownSymbol.getSymbol()),
                        0, row);

                dataWriter.writeString(new ExcelTextCell(DefaultFonts.getDefaultFormat(),
                                unknownSymbolSpecies.getSpecies()),
                        1, row);

                for (int k = 0; k < unknownSymbolSpecies.getNumberOfLocations(); k++) {

                    dataWriter.writeDouble(new ExcelNumericCell(DefaultFonts.getDefaultFormat(),
                                    unknownSymbolSpecies.getLocation(k)),
                            col, row);
                    col += 1;

                }

                row++;

            }
        }
    }


    /**
     * Writes one tier at the current anchor from the tier field, row by row in offset order, then
     * fills the amino acid block beneath.
     */
    private void writeTier() {

        writePositionRow();

        writeMajorRow();

        writeComparisonSequenceRow();

        writeHighlightSequenceRow();

        writeAminoAcidNamesAndSymbols();

        writeAminoAcidCounts();
    }

    /**
     * A header row comes first, then one row per conservation range with its threshold and colour
     * name, then a "Sequences:" row with the sequence count. With 3 ranges and startRow 84, the
     * header is row 84, the ranges are rows 85 to 87 and the count is row 88.
     */
    private void writeColorLegend() {
        final ExcelTextCell
                THRESHOLD = new ExcelTextCell(DefaultFonts.getBoldAndCentered(), "Threshold"),
                THRESHOLD_COLOR = new ExcelTextCell(DefaultFonts.getBoldAndCentered(), "Color"),
                SEQUENCES = new ExcelTextCell(DefaultFonts.getBoldAndCentered(), "Sequences:");

        dataWriter.writeString(THRESHOLD, startCol, startRow);
        dataWriter.writeString(THRESHOLD_COLOR, startCol + 1, startRow);


        ConservationRange conservationRange = profileGrid.getAnalysisOptions().conservationRange;

        for (int i = 0; i < conservationRange.getNumberOfRanges(); i++) {
            dataWriter.writeString(new ExcelTextCell(DefaultFonts.getDefaultFormatAndCentered(),
                            String.valueOf(conservationRange.getThreshold(i))),
                    startCol, startRow + 1 + i);
            // White ranges get no background fill. A black range is filled with AUTOMATIC instead,
            // but its label still comes from BLACK's description.
            if (conservationRange.getColour(i) != Colour.WHITE) {
                Colour colour;
                if (conservationRange.getColour(i) == Colour.BLACK)
                    colour = Colour.AUTOMATIC;
                else
                    colour = conservationRange.getColour(i);
                dataWriter.writeString(new ExcelTextCell(DefaultFonts.getDefaultFormatWithBackgroundColourAndCentered(colour),
                                toTitleCase
                                        (conservationRange.getColour(i).getDescription())),
                        startCol + 1, startRow + 1 + i);
            } else
                dataWriter.writeString(new ExcelTextCell(DefaultFonts.getDefaultFormatAndCentered(),
                                toTitleCase
                                        (conservationRange.getColour(i).getDescription())),
                        startCol + 1, startRow + 1 + i);

        }
        dataWriter.writeString(SEQUENCES,
                startCol, startRow + 1 + conservationRange.getNumberOfRanges());
        dataWriter.writeDouble(new ExcelNumericCell
                        (DefaultFonts.getDefaultFormatAndCentered(),
                                profileGrid.getNumberOfSequences()),
                startCol + 1, startRow + 1 + conservationRange.getNumberOfRanges());
    }

    /**
     * As in the other header rows, the label sits at column offset 1 and the values start one
     * column to its right, directly above the counts block at column 2.
     */
    private void writePositionRow() {
        dataWriter.writeString(POSITION_IN_ALIGNMENT,
                startCol + POSITION_IN_ALIGNMENT_COLUMN_OFFSET,
                startRow + POSITION_IN_ALIGNMENT_ROW_OFFSET);

        dataWriter.writeRow(ProfileGridCellToExcelCellConverter.getCells
                        (tier.getPositionInAlignmentRow()),
                startCol + POSITION_IN_ALIGNMENT_COLUMN_OFFSET + 1,
                startRow + POSITION_IN_ALIGNMENT_ROW_OFFSET);
    }

    private void writeMajorRow() {

        dataWriter.writeString(MAJOR_ROW,
                startCol + MAJOR_COLUMN_OFFSET,
                startRow + MAJOR_ROW_OFFSET);

        dataWriter.writeRow(ProfileGridCellToExcelCellConverter.getCells(tier.getMajorAminoAcidRow()),
                startCol + MAJOR_COLUMN_OFFSET + 1,
                startRow + MAJOR_ROW_OFFSET);
    }

    private void writeComparisonSequenceRow() {

        dataWriter.writeString(comparisonSequenceRowName,
                startCol + COMPARISON_SEQUENCE_COLUMN_OFFSET,
                startRow + COMPARISON_SEQUENCE_ROW_OFFSET);

        dataWriter.writeRow(ProfileGridCellToExcelCellConverter.getCells(tier.getReferenceSequenceRow()),
                startCol + COMPARISON_SEQUENCE_COLUMN_OFFSET + 1,
                startRow + COMPARISON_SEQUENCE_ROW_OFFSET);
    }

    private void writeHighlightSequenceRow() {

        dataWriter.writeString(highlightSequenceRowName,
                startCol + HIGHLIGHT_SEQUENCE_COLUMN_OFFSET,
                startRow + HIGHLIGHT_SEQUENCE_ROW_OFFSET);

        dataWriter.writeRow(ProfileGridCellToExcelCellConverter.getCells(tier.getHighlightSequenceRow()),
                startCol + HIGHLIGHT_SEQUENCE_COLUMN_OFFSET + 1,
                startRow + HIGHLIGHT_SEQUENCE_ROW_OFFSET);
    }

    private void writeAminoAcidNamesAndSymbols() {

        writeAminoAcidNames(startCol + AMINO_ACID_NAMES_COLUMN_OFFSET,
                startRow + AMINO_ACID_DATA_ROW_OFFSET);

        writeAminoAcidSymbols(startCol + AMINO_ACID_SYMBOLS_COLUMN_OFFSET,
                startRow + AMINO_ACID_DATA_ROW_OFFSET);

        // Repeats the symbol column just right of the counts block. The block starts at column 2,
        // so with 50 count columns filling columns 2 to 51, the repeat lands in column 1 + 50 + 1
        // = 52.
        writeAminoAcidSymbols(startCol + AMINO_ACID_SYMBOLS_COLUMN_OFFSET + tier.getAminoAcidCounts().length + 1,
                startRow + AMINO_ACID_DATA_ROW_OFFSET);

    }

    /**
     * The counts block is placed at row 4 and column 2 of the tier, directly under the four header
     * rows and right of the name and symbol columns.
     */
    private void writeAminoAcidCounts() {

        dataWriter.writeBlock(ProfileGridCellToExcelCellConverter.getCells(tier.getAminoAcidCounts()),
                startCol + AMINO_ACID_DATA_COLUMN_OFFSET,
                startRow + AMINO_ACID_DATA_ROW_OFFSET);
    }

    private void writeAminoAcidSymbols(int col, int row) {
        dataWriter.writeCol(aminoAcidSymbols, col, row);
    }

    private void writeAminoAcidNames(int col, int row) {
        dataWriter.writeCol(aminoAcidNames, col, row);
    }

    /**
     * Builds a table with one row per constant and one column per sorted symbol. The last sorted
     * symbol is skipped, so its cells stay null. Each row is sized from ALL_CONSTANTS, so it must
     * have room for every symbol index except the last. No symbol may return more constants than
     * ALL_CONSTANTS has rows, or the index goes out of bounds.
     */
    private void setAminoAcidConstants() {
        aminoAcidConstantsNames = new ExcelTextCell[AminoAcidConstants.CONSTANT_NAMES.length];
        for (int i = 0; i < AminoAcidConstants.CONSTANT_NAMES.length; i++) {
            aminoAcidConstantsNames[i] = new ExcelTextCell(DefaultFonts.getBoldAndCentered(),
                    AminoAcidConstants.CONSTANT_NAMES[i]);
        }

        aminoAcidConstants = new ExcelNumericCell[AminoAcidConstants.ALL_CONSTANTS.length][];
        for (int i = 0; i < AminoAcidConstants.ALL_CONSTANTS.length; i++) {
            aminoAcidConstants[i] = new ExcelNumericCell[AminoAcidConstants.ALL_CONSTANTS[i].length];
        }

        for (int i = 0; i < profileGrid.getSortedAminoAcidSymbols().length - 1; i++) {
            AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
            double[] oldAminoAcidConstants =
                    analysisOptions.alignmentConstants
                            .getConstantsForSymbol(profileGrid.getSortedAminoAcidSymbols()[i]);

            for (int j = 0; j < oldAminoAcidConstants.length; j++) {
                aminoAcidConstants[j][i] =
                        new ExcelNumericCell(DefaultFonts.getDefaultFormat(), oldAminoAcidConstants[j]);
            }
        }
    }

    /**
     * Cells follow the order of the grid's sorted symbols, which matches the row order of the
     * counts block they label.
     */
    private void setAminoAcidSymbols() {
        String[] oldAminoAcidSymbols = profileGrid.getSortedAminoAcidSymbols();
        ExcelTextCell[] nAminoAcidSymbols = new ExcelTextCell[oldAminoAcidSymbols.length];
        for (int i = 0; i < nAminoAcidSymbols.length; i++) {
            nAminoAcidSymbols[i] = new ExcelTextCell
                    (DefaultFonts.getBoldAndCentered(), oldAminoAcidSymbols[i]);
        }
        aminoAcidSymbols = nAminoAcidSymbols;
    }

    /**
     * Names are right-aligned so that they sit against the symbol column to their right.
     */
    private void setAminoAcidNames() {
        String[] oldAminoAcidNames = profileGrid.getSortedAminoAcidNames();
        ExcelTextCell[] nAminoAcidNames = new ExcelTextCell[oldAminoAcidNames.length];
        for (int i = 0; i < nAminoAcidNames.length; i++) {
            nAminoAcidNames[i] = new ExcelTextCell
                    (DefaultFonts.getBoldAndRightAligned(), oldAminoAcidNames[i]);
        }
        aminoAcidNames = nAminoAcidNames;
    }

    public void writeWorkbook() {
        // IO failures on write are printed, as the caller prints a file that can't be created.
        try {
            workbook.write();

        } catch (java.io.IOException e) {
            System.out.println(e);
        }
    }

    /**
     * Close failures are printed rather than thrown, so writeExcelFile returns normally even if
     * the file was not finished.
     */
    public void closeWorkbook() {
        try {
            workbook.close();
        } catch (java.io.IOException | jxl.write.WriteException e) {
            System.out.println(e);
        }
    }

    private void createSheet(String sheetName) {
        // Each new sheet is appended after the existing ones. The writer is replaced too, so all
        // later writes go to the new sheet.
        currentSheet = workbook.createSheet(sheetName, workbook.getNumberOfSheets());
        dataWriter = new ExcelDataBlockWriter(currentSheet);
    }

    /**
     * Upper-cases the first character and every character that follows a space, leaving the rest
     * unchanged, so "light green" becomes "Light Green". An empty string returns an empty string.
     */
    private static String toTitleCase(String string) {
        String newString = "";
        boolean cap = true;

        for (int i = 0; i < string.length(); i++) {
            if (cap)
                newString +=
                        String.valueOf(string.charAt(i)).toUpperCase();
            else
                newString += string.charAt(i);
            // Only a space triggers capitalisation; a tab or hyphen does not, so "dark-blue"
            // becomes "Dark-blue".
            if (
                    newString.substring(newString.length() - 1,
                            newString.length()).equalsIgnoreCase(" "))
                cap = true;
            else
                cap = false;
        }
        return newString;
    }
}
