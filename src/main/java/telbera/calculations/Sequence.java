/*
 * Builds one sequence's residues in a StringBuilder that is created on the first addToSequence
 * call, so residues can be appended in several pieces and then read back whole or by index. The
 * weight is stored as given. Four filter flags start true and change only through their setters.
 */
package telbera.calculations;

/**
 * One named sequence of an alignment, its weight, and whether it passed each filter.
 */
public class Sequence {
    private String name;
    private double weight;
    /**
     * Null until the first addToSequence call; getSequence and getLength treat null as no
     * residues, but the two index accessors need it set.
     */
    private StringBuilder sequence;
    /**
     * All four flags start true, so a sequence counts as passing a filter until a setter records
     * otherwise.
     */
    private boolean sequenceNamePassedRegexFilter = true;
    private boolean sequencePassedRegexFilter = true;
    private boolean sequencePassedMetaDataFilter = true;
    private boolean sequencePassedSelectionFilter = true;

    /**
     * The length and check sum that an MSF header lists are not kept: the residues give the
     * length.
     */
    public Sequence(String nName, int length, int check, double nWeight) {
        name = nName;
        weight = nWeight;
    }

    public void addToSequence(String residues) {
        if (sequence == null) {
            sequence = new StringBuilder();
        }
        // Appends in call order, so adding "AC" then "DE" gives "ACDE" and length 4.
        sequence.append(residues);
    }

    /** Null until residues are added. */
    public String getSequence() {
        return sequence == null ? null : sequence.toString();
    }

    public int getLength() {
        return sequence == null ? 0 : sequence.length();
    }

    public String getName() {
        return name;
    }

    public double getWeight() {
        return weight;
    }

    public String getAminoAcid(int index) {
        // Throws if no residues were added or if index is outside 0 to getLength() - 1. The result
        // is a one-character string, the form the constant tables compare with equals.
        return String.valueOf(sequence.charAt(index));
    }

    public char getAminoAcidChar(int index) {
        return sequence.charAt(index);
    }

    public boolean getSequenceNamePassedRegexFilter() {
        return sequenceNamePassedRegexFilter;
    }

    public void setSequenceNamePassedRegexFilter(boolean passed) {
        sequenceNamePassedRegexFilter = passed;
    }

    public boolean getSequencePassedRegexFilter() {
        return sequencePassedRegexFilter;
    }

    public void setSequencePassedRegexFilter(boolean passed) {
        sequencePassedRegexFilter = passed;
    }

    public boolean getSequencePassedMetaDataFilter() {
        return sequencePassedMetaDataFilter;
    }

    public void setSequencePassedMetaDataFilter(boolean passed) {
        sequencePassedMetaDataFilter = passed;
    }

    public boolean getSequencePassedSelectionFilter() {
        return sequencePassedSelectionFilter;
    }

    public void setSequencePassedSelectionFilter(boolean passed) {
        sequencePassedSelectionFilter = passed;
    }
}
