package telbera.model;

import telbera.constants.AlignmentConstants;

/**
 * The rows of a profile grid over a run of columns: position, motif numbering, major residue,
 * reference and highlight rows, and the residue cells indexed [column][symbol].
 */
public class Tier {
    private Text[] positionInAlignmentRow;
    private Text[] motifNumberingRow;
    private Text[] majorAminoAcidRow;
    private Text[] referenceSequenceRow;
    /**
     * The highlight row and the highlight array are kept as separate arrays; getTier copies each
     * of them over the same columns.
     */
    private Text[] highlightSequenceRow;
    private Text[] highlightSequenceArray;
    private Cell[][] aminoAcidCounts;

    /**
     * The alignment constants, the raw counts and the unskipped positions are taken as the grid
     * computes them; the rows and cells are what a Tier shows.
     */
    public Tier(Text[] nPositionInAlignmentRow, Text[] nMotifNumberingRow, Text[] nMajorAminoAcidRow,
            Text[] nReferenceSequenceRow, Cell[][] nAminoAcidCounts, AlignmentConstants alignmentConstants,
            int[][] counts, int[] positionInAlignmentRowWithoutSkippingGaps, Text[] nHighlightSequenceArray) {
        // alignmentConstants, counts and positionInAlignmentRowWithoutSkippingGaps are not stored.
        // The highlight row is not set here either, and it stays null until
        // setHighlightSequenceRow is called.
        positionInAlignmentRow = nPositionInAlignmentRow;
        motifNumberingRow = nMotifNumberingRow;
        majorAminoAcidRow = nMajorAminoAcidRow;
        referenceSequenceRow = nReferenceSequenceRow;
        aminoAcidCounts = nAminoAcidCounts;
        highlightSequenceArray = nHighlightSequenceArray;
    }

    public void setHighlightSequenceRow(Text[] nHighlightSequenceRow) {
        highlightSequenceRow = nHighlightSequenceRow;
    }

    /**
     * Arrays are returned as held, not copied, so a caller that changes one changes the tier.
     */
    public Text[] getPositionInAlignmentRow() {
        return positionInAlignmentRow;
    }

    public Text[] getMotifNumberingRow() {
        return motifNumberingRow;
    }

    public Text[] getMajorAminoAcidRow() {
        return majorAminoAcidRow;
    }

    public Text[] getReferenceSequenceRow() {
        return referenceSequenceRow;
    }

    public Text[] getHighlightSequenceRow() {
        return highlightSequenceRow;
    }

    public Text[] getHighlightSequenceArray() {
        return highlightSequenceArray;
    }

    public Cell[][] getAminoAcidCounts() {
        return aminoAcidCounts;
    }
}
