/*
 * Writes the sequences listed in sequenceIndicesInMSA, in that list's order, each as a ">name"
 * line followed by the whole sequence on one line, replacing the file's contents.
 */
package telbera.writers;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import telbera.calculations.MultipleSequenceAlignment;
import telbera.calculations.Sequence;
import telbera.model.AnalysisOptions;

/**
 * Writes the included sequences of an alignment as FASTA.
 */
public class FASTAFileWriter {

    public static void writeFASTAFile(String filename, MultipleSequenceAlignment multipleSequenceAlignment,
            AnalysisOptions analysisOptions) {
        List<Sequence> sequences = multipleSequenceAlignment.getSequences();
        // Only opening the file can reach the catch, because PrintWriter records later write
        // errors instead of throwing them; try-with-resources closes the writer.
        try (PrintWriter writer = new PrintWriter(new FileWriter(filename))) {
            for (int index : analysisOptions.sequenceIndicesInMSA) {
                Sequence sequence = sequences.get(index);
                writer.println(">" + sequence.getName());
                writer.println(sequence.getSequence());
            }
        } catch (IOException e) {
            System.out.println(e);
        }
    }
}
