/*
 * A mutable set of public fields describing one grid's analysis, read and written directly by
 * other code. The constructor only fills sequenceIndicesInMSA with 0 to n - 1. The field
 * initialisers are the values a new analysis starts with: protein constants, the shared default
 * conservation range, ascending sort, window size 5 and 100 columns per tier.
 */
package telbera.model;

import java.util.ArrayList;
import java.util.List;

import jxl.format.Colour;

import telbera.calculations.ResidueFrequencyCount;
import telbera.calculations.Sequence;
import telbera.constants.AlignmentConstants;

/**
 * The options of one grid's analysis, set by the windows or the command line and read by the
 * calculations and writers.
 */
public class AnalysisOptions {
    /**
     * Indices into the alignment's sequence list; a new instance holds every index in order, for
     * example 0, 1, 2 for three sequences.
     */
    public List<Integer> sequenceIndicesInMSA = new ArrayList<Integer>();
    public ResidueFrequencyCount sortedData;
    public boolean recalculateSorting = true;
    public boolean recalculateSimilarityParameters;

    public AlignmentConstants alignmentConstants = AlignmentConstants.PROTEIN;
    /**
     * Refers to the single shared DEFAULT_CONSERVATION_RANGE object, so adding a range through
     * this field changes the default that every other options object sees.
     */
    public ConservationRange conservationRange = ConservationRange.DEFAULT_CONSERVATION_RANGE;
    public boolean frequencyColorsEnabled = true;

    public Sequence referenceSequence;
    public Sequence highlightSequence;
    public Colour highlightSequenceColour = Colour.RED;
    public int highlightType;
    public int highlightThresholdType;
    public double highlightThreshold;

    public int positionRowStart = 1;
    public boolean skipGaps;
    public int sortType;
    public boolean sortAscending = true;
    public int showValuesAs;

    public boolean similarityParametersEnabled;
    public double similarityFraction = 1;
    public int windowSize = 5;
    public double threshold;
    public String weightedString = "weighted";

    public boolean regExFilteringEnabled;
    public boolean metaDataFilteringEnabled;
    public boolean selectionFilteringEnabled;

    /**
     * firstColumn and lastColumn default to 0; ProfileGrid.outputExcelFile passes all three to the
     * spreadsheet writer unchanged.
     */
    public int columnsPerTier = 100;
    public int firstColumn;
    public int lastColumn;
    public String inputFilename;
    public String outputFilename;
    public String pdbFile;

    /** Every sequence of the alignment starts included. */
    public AnalysisOptions(int numberOfSequences) {
        for (int i = 0; i < numberOfSequences; i++) {
            sequenceIndicesInMSA.add(i);
        }
    }
}
