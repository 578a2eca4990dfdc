/*
 * Static lookup tables for the twenty standard amino acids and the gap, keyed by one-letter
 * symbol. Each table has its own order: SYMBOLS, NAMES and ALL_CONSTANTS share alphabetical order,
 * BLOSUM62 follows MATRIX_ORDER, and TAYLOR_COLOURS follows TAYLOR_ORDER. Each lookup therefore
 * first finds the symbol's index in the order that belongs to its table. A symbol that is not
 * found, such as the gap, falls back to a default: -4 for the matrix, an empty array for
 * constants, white for the colour.
 */
package telbera.constants;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

/**
 * The twenty amino acids with their names, physical constants, BLOSUM62 scores and Taylor colours.
 */
public class AminoAcidConstants {
    /** The standard one-letter amino acids in alphabetical order, then the gap. */
    public static final String[] SYMBOLS = {"A", "C", "D", "E", "F", "G", "H", "I", "K", "L",
            "M", "N", "P", "Q", "R", "S", "T", "V", "W", "Y", "-"};

    /**
     * Parallel to SYMBOLS: the name at index i belongs to the symbol at index i, with Gap last.
     */
    public static final String[] NAMES = {"Alanine", "Cysteine", "Aspartic Acid", "Glutamic Acid",
            "Phenylalanine", "Glycine", "Histidine", "Isoleucine", "Lysine", "Leucine", "Methionine",
            "Asparagine", "Proline", "Glutamine", "Arginine", "Serine", "Threonine", "Valine",
            "Tryptophan", "Tyrosine", "Gap"};

    /**
     * Labels of the rows of ALL_CONSTANTS, in the same order. SortedAminoAcidNamesAndSymbols
     * matches sort type names against these strings, so renaming one changes which sorts use a
     * constant.
     */
    public static final String[] CONSTANT_NAMES = {"Hydropathy", "Molecular Weight"};

    /**
     * Kyte-Doolittle hydropathy and residue molecular weight, one value for each amino acid in
     * SYMBOLS order.
     */
    public static final double[][] ALL_CONSTANTS = {
        {1.8, 2.5, -3.5, -3.5, 2.8, -0.4, -3.2, 4.5, -3.9, 3.8,
            1.9, -3.5, -1.6, -3.5, -4.5, -0.8, -0.7, 4.2, -0.9, -1.3},
        {71.08, 103.14, 115.09, 129.12, 147.18, 57.05, 137.14, 113.16, 128.17, 113.16,
            131.19, 114.10, 97.12, 128.13, 156.19, 87.08, 101.10, 99.13, 186.21, 163.18}
    };

    /** The colour-wheel order of the Taylor scheme. */
    public static final String TAYLOR_ORDER = "DSTGPCAVILMFYWHRKNQE";

    /**
     * Parallel to TAYLOR_ORDER: the colour at index i belongs to the symbol at position i of that
     * string, so both must keep twenty entries in step.
     */
    private static final int[] TAYLOR_COLOURS = {0xFF0000, 0xFF3300, 0xFF6600, 0xFF9900, 0xFFCC00,
            0xFFFF00, 0xCCFF00, 0x99FF00, 0x66FF00, 0x33FF00, 0x00FF00, 0x00FF66, 0x00FFCC, 0x00CCFF,
            0x0066FF, 0x0000FF, 0x6600FF, 0xCC00FF, 0xFF00CC, 0xFF0066};

    /**
     * Row and column order of BLOSUM62, which differs from SYMBOLS; here A is index 0 and R is
     * index 1.
     */
    private static final String MATRIX_ORDER = "ARNDCQEGHILKMFPSTWYV";

    /**
     * Indexed [MATRIX_ORDER index of the first symbol][MATRIX_ORDER index of the second]; row 0,
     * column 0 holds 4, the score of A against A.
     */
    private static final int[][] BLOSUM62 = {
        { 4, -1, -2, -2,  0, -1, -1,  0, -2, -1, -1, -1, -1, -2, -1,  1,  0, -3, -2,  0},
        {-1,  5,  0, -2, -3,  1,  0, -2,  0, -3, -2,  2, -1, -3, -2, -1, -1, -3, -2, -3},
        {-2,  0,  6,  1, -3,  0,  0,  0,  1, -3, -3,  0, -2, -3, -2,  1,  0, -4, -2, -3},
        {-2, -2,  1,  6, -3,  0,  2, -1, -1, -3, -4, -1, -3, -3, -1,  0, -1, -4, -3, -3},
        { 0, -3, -3, -3,  9, -3, -4, -3, -3, -1, -1, -3, -1, -2, -3, -1, -1, -2, -2, -1},
        {-1,  1,  0,  0, -3,  5,  2, -2,  0, -3, -2,  1,  0, -3, -1,  0, -1, -2, -1, -2},
        {-1,  0,  0,  2, -4,  2,  5, -2,  0, -3, -3,  1, -2, -3, -1,  0, -1, -3, -2, -2},
        { 0, -2,  0, -1, -3, -2, -2,  6, -2, -4, -4, -2, -3, -3, -2,  0, -2, -2, -3, -3},
        {-2,  0,  1, -1, -3,  0,  0, -2,  8, -3, -3, -1, -2, -1, -2, -1, -2, -2,  2, -3},
        {-1, -3, -3, -3, -1, -3, -3, -4, -3,  4,  2, -3,  1,  0, -3, -2, -1, -3, -1,  3},
        {-1, -2, -3, -4, -1, -2, -3, -4, -3,  2,  4, -2,  2,  0, -3, -2, -1, -2, -1,  1},
        {-1,  2,  0, -1, -3,  1,  1, -2, -1, -3, -2,  5, -1, -3, -1,  0, -1, -3, -2, -2},
        {-1, -1, -2, -3, -1,  0, -2, -3, -2,  1,  2, -1,  5,  0, -2, -1, -1, -1, -1,  1},
        {-2, -3, -3, -3, -2, -3, -3, -3, -1,  0,  0, -3,  0,  6, -4, -2, -2,  1,  3, -1},
        {-1, -2, -2, -1, -3, -1, -1, -2, -2, -3, -3, -1, -2, -4,  7, -1, -1, -4, -3, -2},
        { 1, -1,  1,  0, -1,  0,  0,  0, -1, -2, -2,  0, -1, -2, -1,  4,  1, -3, -2, -2},
        { 0, -1,  0, -1, -1, -1, -1, -2, -2, -1, -1, -1, -1, -2, -1,  1,  5, -2, -2,  0},
        {-3, -3, -4, -4, -2, -2, -3, -2, -2, -3, -2, -3, -1,  1, -4, -3, -2, 11,  2, -3},
        {-2, -2, -2, -3, -2, -1, -2, -3,  2, -1, -1, -2, -1,  3, -3, -2, -2,  2,  7, -1},
        { 0, -3, -3, -3, -1, -2, -2, -3, -3,  3,  1, -2,  1, -1, -2, -2,  0, -3, -1,  4}
    };

    /** The score that a gap or an unknown symbol gets against anything, as the matrix's * row. */
    private static final int UNKNOWN_SCORE = -4;

    /**
     * The BLOSUM62 score of two one-letter symbols; -4 when either is not one of the twenty amino
     * acids.
     */
    public static double getMatrixValue(String first, String second) {
        // Both symbols must be found. For "W" against "W", row and column are both 17 and the
        // score is 11. For "-", indexInMatrix gives -1, so the method returns -4.
        int row = indexInMatrix(first);
        int column = indexInMatrix(second);
        if (row < 0 || column < 0) {
            return UNKNOWN_SCORE;
        }
        return BLOSUM62[row][column];
    }

    private static int indexInMatrix(String symbol) {
        // The length check keeps a multi-character string such as "AR" from matching a substring
        // of MATRIX_ORDER.
        return symbol.length() == 1 ? MATRIX_ORDER.indexOf(symbol) : -1;
    }

    /** The constants of one amino acid, one per CONSTANT_NAMES; empty for any other symbol. */
    public static double[] getConstantsForSymbol(String symbol) {
        List<String> symbols = Arrays.asList(SYMBOLS);
        int index = symbols.indexOf(symbol);
        // The upper bound leaves out the gap, which is index 20 in SYMBOLS but has no column in
        // ALL_CONSTANTS.
        if (index < 0 || index >= ALL_CONSTANTS[0].length) {
            return new double[0];
        }
        // One value per constant row; for "C" at index 1 this gives {2.5, 103.14}.
        double[] constants = new double[ALL_CONSTANTS.length];
        for (int i = 0; i < ALL_CONSTANTS.length; i++) {
            constants[i] = ALL_CONSTANTS[i][index];
        }
        return constants;
    }

    public static Color getTaylorColour(String symbol) {
        int index = symbol.length() == 1 ? TAYLOR_ORDER.indexOf(symbol) : -1;
        // Any symbol outside TAYLOR_ORDER, gaps included, is drawn white.
        return index < 0 ? Color.WHITE : new Color(TAYLOR_COLOURS[index]);
    }
}
