/*
 * Holds a parsed alignment: the header lines and the Sequence list as passed in, a name, constants
 * that default to the protein set, and the last MultipleSequenceAnalysis, which stays null until
 * it is set. The only value it computes is the length of the shortest sequence; everything else is
 * stored and returned as given.
 */
package telbera.calculations;

import java.util.List;

import telbera.constants.AlignmentConstants;

/**
 * The sequences of an alignment file with its header, its constants and the last similarity
 * analysis made of it.
 */
public class MultipleSequenceAlignment {
    private List<String> header;
    private List<Sequence> sequences;
    private MultipleSequenceAnalysis multipleSequenceAnalysis;
    /**
     * Protein until setAlignmentConstants replaces it; the constructor does not touch it.
     */
    private AlignmentConstants alignmentConstants = AlignmentConstants.PROTEIN;
    private String alignmentName;

    public MultipleSequenceAlignment(List<String> nHeader, List<Sequence> nSequences) {
        header = nHeader;
        sequences = nSequences;
    }

    public List<String> getHeader() {
        return header;
    }

    public List<Sequence> getSequences() {
        return sequences;
    }

    /** The length of the shortest sequence. */
    public int getMinSequenceLength() {
        // Starts at Integer.MAX_VALUE so the first sequence always lowers it; with lengths 120, 98
        // and 130 the loop ends at 98.
        int minimumLength = Integer.MAX_VALUE;
        for (Sequence sequence : sequences) {
            minimumLength = Math.min(minimumLength, sequence.getLength());
        }
        // An empty list would otherwise return Integer.MAX_VALUE, so it maps to 0; a sequence with
        // no residues yet also counts as length 0.
        return sequences.isEmpty() ? 0 : minimumLength;
    }

    public MultipleSequenceAnalysis getMultipleSequenceAnalysis() {
        return multipleSequenceAnalysis;
    }

    public void setMultipleSequenceAnalysis(MultipleSequenceAnalysis nMultipleSequenceAnalysis) {
        multipleSequenceAnalysis = nMultipleSequenceAnalysis;
    }

    public AlignmentConstants getAlignmentConstants() {
        return alignmentConstants;
    }

    public void setAlignmentConstants(AlignmentConstants nAlignmentConstants) {
        alignmentConstants = nAlignmentConstants;
    }

    public String getAlignmentName() {
        return alignmentName;
    }

    public void setAlignmentName(String nAlignmentName) {
        alignmentName = nAlignmentName;
    }
}
