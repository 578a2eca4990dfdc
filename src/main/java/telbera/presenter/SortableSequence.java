package telbera.presenter;

import telbera.calculations.Sequence;

/**
 * A sequence with its position in a list, ordered by name ignoring case and then by position.
 */
public class SortableSequence implements Comparable<SortableSequence> {

    private Sequence sequence;
    private int index;

    public SortableSequence(Sequence sequence, int index) {
        this.sequence = sequence;
        this.index = index;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public int compareTo(SortableSequence other) {
        int comparison = sequence.getName().compareToIgnoreCase(other.sequence.getName());
        if (comparison != 0) {
            return comparison;
        }
        // Equal names fall back to position, so they keep their list order and compareTo returns 0
        // only for the same index.
        return Integer.compare(index, other.index);
    }
}
