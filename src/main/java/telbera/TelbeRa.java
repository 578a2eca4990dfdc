/*
 * Entry point that either opens the interactive presenter when started with no arguments or runs a
 * batch analysis from command-line arguments. In batch mode it reads the alignment file named by
 * the parser, fills an AnalysisOptions from parsed values and defaults, and counts residues per
 * column. It then builds a ProfileGrid and writes it either as a PNG image or through the grid's
 * Excel output. When a positive threshold asks for similarity parameters, the grid is built from
 * the SimilarityParametersWorker callback instead of directly, so it follows that computation. The
 * static presenter field also decides whether an out-of-memory report shows a dialog.
 */
package telbera;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import telbera.calculations.MultipleSequenceAlignment;
import telbera.calculations.ResidueFrequencyCount;
import telbera.calculations.ResidueFrequencyCountToProfileGrid;
import telbera.calculations.Sequence;
import telbera.model.AnalysisOptions;
import telbera.model.ConservationRange;
import telbera.model.ProfileGrid;
import telbera.presenter.ProfileGridPresenter;
import telbera.presenter.SimilarityParametersWorker;
import telbera.readers.CommandLineParser;
import telbera.readers.MSAReaderController;
import telbera.writers.ImageFileWriter;

public class TelbeRa {
    /**
     * Set only in the no-argument branch; onOutOfMemory tests it for null to tell interactive mode
     * from batch mode.
     */
    private static ProfileGridPresenter profileGridPresenter;
    
    public static void main(String args[]) {
        if(args.length == 0) {
            profileGridPresenter = new ProfileGridPresenter();
        } else {
            try {
                CommandLineParser parser = new CommandLineParser(args);
                MultipleSequenceAlignment multipleSequenceAlignment = MSAReaderController.readInputFile(parser.getFileType(), parser.getFile());
                AnalysisOptions analysisOptions = new AnalysisOptions(multipleSequenceAlignment.getSequences().size());
                int color = parser.getColor();
                // A color index at or past the end of COLOR_SETS is ignored, and the options keep
                // the range their constructor set.
                if(color < ConservationRange.COLOR_SETS.length) {
                    ConservationRange conservationRange = new ConservationRange(
                            ConservationRange.COLOR_SETS[color], ConservationRange.DEFAULT_CONSERVATION_RANGES);
                    analysisOptions.conservationRange = conservationRange;
                }
                List<Sequence> sequences = multipleSequenceAlignment.getSequences();
                analysisOptions.alignmentConstants = parser.getAlignmentConstants();
                // Both indices must lie within the sequence list, since sequences.get throws
                // otherwise and only NumberFormatException is caught below.
                analysisOptions.highlightSequence = sequences.get(parser.getHighlightSequence());
                analysisOptions.referenceSequence = sequences.get(parser.getReferenceSequence());
                analysisOptions.positionRowStart = parser.getPositionRowStart();
                analysisOptions.showValuesAs = parser.getShowValuesAs();
                analysisOptions.skipGaps = parser.getSkipPositionGaps() == 1 ? true : false;
                analysisOptions.sortAscending = parser.getAscending() == 1 ? true : false;
                analysisOptions.sortType = parser.getSortType();
                analysisOptions.inputFilename = parser.getFile().getName();
                analysisOptions.outputFilename = parser.getFile().getName() + ".xls";
                // A parsed value of 0 means unset: window size falls back to 5, columns per tier
                // to 100 and the similarity fraction to 1, so every sequence takes part.
                analysisOptions.windowSize = (parser.getWindowSize() == 0) ? 5 : parser.getWindowSize();
                analysisOptions.columnsPerTier = (parser.getColumnsPerTier() == 0 ) ? 100 : parser.getColumnsPerTier();
                analysisOptions.threshold = parser.getThreshold();
                analysisOptions.similarityFraction = (parser.getSimilarityFraction() == 0) ? 1 : parser.getSimilarityFraction();
                // The grid stops at the shortest sequence, the same column count that
                // ResidueFrequencyCount.analyze uses.
                analysisOptions.lastColumn = multipleSequenceAlignment.getMinSequenceLength();

                // Only a threshold above 0 turns similarity parameters on; 0 or a negative value
                // skips their computation.
                if(analysisOptions.threshold > 0) {
                    analysisOptions.similarityParametersEnabled = true;
                    analysisOptions.recalculateSimilarityParameters = true;
                }
                // Fills analysisOptions.sortedData, so it has to run before the profile grid is
                // computed.
                ResidueFrequencyCount.analyze(multipleSequenceAlignment, analysisOptions);
                
                if(analysisOptions.recalculateSimilarityParameters) {
                    // Output is produced from the callback, so the grid is built only once the
                    // worker reports the parameters computed.
                    new SimilarityParametersWorker(multipleSequenceAlignment, analysisOptions, new SimilarityParametersWorker.SimilarityParametersWorkerCallback() {
                        public void onSimilarityParametersComputed() {
                            generateAndOutputProfileGrid(parser, multipleSequenceAlignment, analysisOptions);
                        }
                    } );
                } else {
                    generateAndOutputProfileGrid(parser, multipleSequenceAlignment, analysisOptions);
                }
                
            } catch (NumberFormatException e) {
                // A malformed number from the parser is printed and main returns without writing
                // any output.
                System.out.println(e);
            }
        }
    }
    
    private static void generateAndOutputProfileGrid(CommandLineParser commandLineParser, MultipleSequenceAlignment multipleSequenceAlignment, AnalysisOptions analysisOptions) {
        // Options are attached before computeProfileGrid, which also receives the analysis held by
        // the alignment.
        ProfileGrid profileGrid = new ProfileGrid(multipleSequenceAlignment.getSequences().size());
        profileGrid.setAnalysisOptions(analysisOptions);
        ResidueFrequencyCountToProfileGrid.computeProfileGrid(profileGrid, multipleSequenceAlignment.getMultipleSequenceAnalysis());
        outputFile(commandLineParser, analysisOptions, profileGrid);
    }
    
    private static void outputFile(CommandLineParser parser, AnalysisOptions analysisOptions, ProfileGrid profileGrid) {
        // Image mode writes the input file name plus .png; otherwise the grid writes its own Excel
        // file, for which main set outputFilename to the input name plus .xls.
        if(parser.isOutputImage()) {
            ImageFileWriter tempWriter = new ImageFileWriter();
    	    tempWriter.createImage(analysisOptions.inputFilename+".png", profileGrid);
    	} else {
    	    profileGrid.outputExcelFile();
    	}
    }
    
    /**
     * Shows a dialog only when running with the presenter, always prints the message to standard
     * output, and ends the JVM with exit status 0.
     */
    public static void onOutOfMemory() {
        String outputString = "The alignment file was too large to open given\nthe amount of memory allocated to the JVM.\n\nPlease rerun TelbeRa using \n\njava -jar -Xmx[Memory]\nwhere [Memory] is about eight times the size of the file.\n\nFor example, to read in a 256 Megabyte alignment,\nrun the command:\n\njava -jar -Xmx2048M";
        if(profileGridPresenter != null) {
            JOptionPane.showMessageDialog(new JFrame(), outputString, "Out of Memory", JOptionPane.ERROR_MESSAGE);
        }
        System.out.println("Out of Memory Error\n\n" + outputString);
        System.exit(0);
    }
}
