/*
 * Reads a whole alignment file, then parses it with the MSF reader when the type is 1 and with the
 * FASTA reader for any other value. On success it sets the alignment constants for the given
 * alignment type and names the alignment after the file. The command-line path always passes
 * alignment type 0.
 */
package telbera.readers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import telbera.TelbeRa;
import telbera.calculations.MultipleSequenceAlignment;
import telbera.constants.AlignmentConstants;

/**
 * Reads an alignment file as FASTA (type 0) or MSF (type 1).
 */
public class MSAReaderController {

    public static MultipleSequenceAlignment loadMultipleSequenceAlignment(int typeOfMSA, int alignmentType, File file) {
        MultipleSequenceAlignment multipleSequenceAlignment = null;
        try {
            // ISO-8859-1 maps every byte to a character, so the read cannot fail on bad encoding.
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
            multipleSequenceAlignment = typeOfMSA == 1
                    ? MSFFileReader.readInMultipleSequenceAlignment(lines)
                    : FASTAFileReader.readInMultipleSequenceAlignment(lines);
        } catch (IOException e) {
            // After a read error the method prints the exception and returns null, so callers must
            // check for null.
            System.out.println(e);
        } catch (OutOfMemoryError e) {
            TelbeRa.onOutOfMemory();
        }
        // The null check skips the tagging step whenever loading failed.
        if (multipleSequenceAlignment != null) {
            multipleSequenceAlignment.setAlignmentConstants(AlignmentConstants.getAlignmentConstants(alignmentType));
            multipleSequenceAlignment.setAlignmentName(file.getName());
        }
        return multipleSequenceAlignment;
    }

    /** The command line reads proteins. */
    public static MultipleSequenceAlignment readInputFile(int fileType, File file) {
        return loadMultipleSequenceAlignment(fileType, 0, file);
    }
}
