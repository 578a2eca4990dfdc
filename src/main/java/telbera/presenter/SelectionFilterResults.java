package telbera.presenter;

import java.util.List;

/**
 * The sequences that hold a selected residue, with their names and residues for the alignment
 * window.
 */
public class SelectionFilterResults {

    private List<String> listOfSequences;
    private StringBuilder sequenceNames;
    private StringBuilder alignment;

    /**
     * The builders are held as given. When the alignment window is hidden, the names and alignment
     * come back empty.
     */
    public SelectionFilterResults(List<String> listOfSequences, StringBuilder sequenceNames, StringBuilder alignment) {
        this.listOfSequences = listOfSequences;
        this.sequenceNames = sequenceNames;
        this.alignment = alignment;
    }

    public List<String> getListOfSequences() {
        return listOfSequences;
    }

    public StringBuilder getSequenceNames() {
        return sequenceNames;
    }

    public StringBuilder getAlignment() {
        return alignment;
    }
}
