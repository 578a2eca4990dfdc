package telbera.readers;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import telbera.calculations.MultipleSequenceAlignment;
import telbera.calculations.Sequence;

/**
 * Parses FASTA text lines into an alignment: a ">" line opens a sequence named by its first word,
 * and the lines after it hold its residues.
 */
public class FASTAFileReader {

    public static MultipleSequenceAlignment readInMultipleSequenceAlignment(List<String> data) {
        Vector<Sequence> sequences = new Vector<Sequence>();
        Sequence currentSequence = null;
        for (String line : data) {
            String currentLine = line.trim();
            if (currentLine.startsWith(">")) {
                // A bare ">" gives an empty name, because splitting an empty string yields one
                // empty word.
                String[] words = currentLine.substring(1).trim().split("\\s+");
                currentSequence = new Sequence(words[0], 0, 0, 1.0);
                sequences.add(currentSequence);
            } else if (currentSequence != null && currentLine.length() > 0) {
                currentSequence.addToSequence(currentLine);
            }
        }
        return new MultipleSequenceAlignment(new LinkedList<String>(), sequences);
    }
}
