package telbera.presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import telbera.calculations.MultipleSequenceAlignment;
import telbera.calculations.Sequence;
import telbera.model.AnalysisOptions;

/**
 * Sets the filter flags of an alignment's sequences: by regular expressions, by a list of names
 * and by the residue of a selected cell.
 */
public class SequenceFilter {

    /**
     * An expression matches anywhere in the name or sequence, so an empty one matches all.
     */
    public void regexFilter(MultipleSequenceAlignment multipleSequenceAlignment, String nameRegex, String sequenceRegex) {
        // Both patterns compile before any flag is set, so an invalid expression throws
        // PatternSyntaxException and leaves every flag unchanged.
        Pattern namePattern = Pattern.compile(nameRegex);
        Pattern sequencePattern = Pattern.compile(sequenceRegex);
        for (Sequence sequence : multipleSequenceAlignment.getSequences()) {
            sequence.setSequenceNamePassedRegexFilter(namePattern.matcher(sequence.getName()).find());
            sequence.setSequencePassedRegexFilter(sequencePattern.matcher(sequence.getSequence()).find());
        }
    }

    public void nameListFilter(MultipleSequenceAlignment multipleSequenceAlignment, List<String> names) {
        for (Sequence sequence : multipleSequenceAlignment.getSequences()) {
            // Names must match exactly, including case. An empty list fails every sequence.
            sequence.setSequencePassedMetaDataFilter(names.contains(sequence.getName()));
        }
    }

    /**
     * Flags the included sequences whose residue at col is the symbol of the sorted row, and
     * clears the flag of every other sequence. The names and residues for the alignment window are
     * gathered only while it is visible.
     */
    public static SelectionFilterResults selectionFilter(int row, int col, MultipleSequenceAlignment multipleSequenceAlignment,
            AnalysisOptions analysisOptions, boolean displayedResidueIfPresent, boolean alignmentWindowVisible, int startIndex) {

        // row indexes the sorted symbols, so it has to follow the grid's current sort order.
        String symbol = analysisOptions.sortedData.getSortedAminoAcidSymbols()[row];
        List<Sequence> sequences = multipleSequenceAlignment.getSequences();

        // Every flag is cleared first, so sequences outside sequenceIndicesInMSA end up unflagged.
        for (Sequence sequence : sequences) {
            sequence.setSequencePassedSelectionFilter(false);
        }

        List<String> listOfSequences = new ArrayList<String>();
        StringBuilder sequenceNames = new StringBuilder();
        StringBuilder alignment = new StringBuilder();

        if (alignmentWindowVisible) {
            sequenceNames.append("\n");
            // col spaces put the marker above the column. For example, col 3 and startIndex 10
            // give "   |13".
            for (int i = 0; i < col; i++) {
                alignment.append(' ');
            }
            alignment.append('|').append(startIndex + col).append("\n");
        }

        // Only the included sequences are tested, and each is read at col.
        for (int index : analysisOptions.sequenceIndicesInMSA) {
            Sequence sequence = sequences.get(index);
            if (!sequence.getAminoAcid(col).equals(symbol)) {
                continue;
            }
            sequence.setSequencePassedSelectionFilter(true);
            listOfSequences.add(sequence.getName());

            if (alignmentWindowVisible) {
                sequenceNames.append(sequence.getName()).append("\n");
                if (displayedResidueIfPresent) {
                    String residues = sequence.getSequence();
                    for (int i = 0; i < residues.length(); i++) {
                        String residue = residues.substring(i, i + 1);
                        // Residues other than the symbol become dots, so every column keeps its
                        // place.
                        alignment.append(residue.equals(symbol) ? residue : ".");
                    }
                } else {
                    alignment.append(sequence.getSequence());
                }
                alignment.append("\n");
            }
        }

        return new SelectionFilterResults(listOfSequences, sequenceNames, alignment);
    }
}
