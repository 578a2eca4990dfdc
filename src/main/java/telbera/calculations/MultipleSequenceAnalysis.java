/*
 * Scores how similar the residues of an alignment are, column by column and over sliding windows,
 * and marks conserved (motif) and variable regions. The public analyze samples a subset of
 * sequences, sums weighted pairwise matrix scores per column, and averages them over every window
 * width from 1 to the configured window size. performCorrections then rescales each width's values
 * with gap and residue-frequency factors, and calculateMotiffEndpoints splits the widest window's
 * values at the threshold into endpoint pairs. Instances are built only through this chain, and
 * the result is stored on the original alignment rather than on the sample.
 */
package telbera.calculations;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import telbera.constants.AlignmentConstants;
import telbera.constants.AminoAcidConstants;
import telbera.model.AnalysisOptions;
import telbera.model.UnknownSymbol;

public class MultipleSequenceAnalysis {
    /**
     * Indexed by window width: entry k holds one value per column for width k, and entry 0 is
     * empty.
     */
    private Vector<Vector<Double>> correctedWindowSizes;
    /**
     * Flat list of start and end pairs for regions scoring above the threshold, as indices into
     * the widest window's values.
     */
    private int[] motiffEndpointIndices;
    /**
     * Flat list of inclusive start and end pairs for the regions lying between motifs.
     */
    private int[] variableEndpointIndices;
    private int windowLength;
    private Vector<UnknownSymbol> unkSymbolInSeq; 
    private String weightedString;

    /**
     * The constructor.
     * @param nUncorrectedWindowSizes Raw similarity values.
     * @param nWindowLength Desired maximal window size.
     * @param nCorrectedWindowSizes Corrected similarity values.
     * @param motiffEndpoints The endpoints of regions with similarity greater than the threshold given
     * @param nVariableEndpointIndices Indices of regions determined to be 'variable'.
     * @param nUnknownSymbolsInSequences Which sequences contain unusual symbols.
     */
    private MultipleSequenceAnalysis(Vector<Vector<Double>> nUncorrectedWindowSizes, int nWindowLength, Vector<Vector<Double>> nCorrectedWindowSizes, int[] motiffEndpoints, int [] nVariableEndpointIndices, Vector<UnknownSymbol> nUnknownSymbolsInSequences, String nWeightedString){
        this.windowLength = nWindowLength;
        this.correctedWindowSizes = nCorrectedWindowSizes;
        this.motiffEndpointIndices = motiffEndpoints;
        this.variableEndpointIndices = nVariableEndpointIndices;
        this.unkSymbolInSeq = nUnknownSymbolsInSequences;
        weightedString = nWeightedString;
    }
    
    /**
     * Returns the corrected values, the same list that getCorrected returns.
     */
    public Vector<Vector<Double>> getWindowSizes() {
        return correctedWindowSizes;
    }
    
    public int getWindowLength() {
        return windowLength;
    }
    
    public Vector<Vector<Double>> getCorrected() {
        return correctedWindowSizes;
    }
    
    public int[] getMotiffEndpointIndices() {
        return motiffEndpointIndices;
    }
    
    public int[] getVariableEndpointIndices() {
        return variableEndpointIndices;
    }
    
    /**
     * Picks numSamples rows spread evenly over the alignment, or every row when there are fewer.
     * For example, 10 sequences and 4 samples give a step of 2.5, so nextSeq runs 0, 2.5, 5, 7.5
     * and rows 0, 2, 5 and 7 are taken.
     */
    private static MultipleSequenceAlignment sampleAlignment(MultipleSequenceAlignment multipleSequenceAlignment, int numSamples) {
        Vector<Sequence> sampledSequences = new Vector<Sequence>();
        
        int seqCount = multipleSequenceAlignment.getSequences().size();
        int rows;
        double stepSize = 1.0;
        
        if (seqCount < numSamples) {
            rows = seqCount;
        } else {
            rows = numSamples;
            stepSize = (double)seqCount / numSamples;
        }

        double nextSeq = 0.0;
        for (int i = 0; i < rows; i++) {
            int index = (int)nextSeq;
            // Keeps the index in range should the accumulated step land exactly on seqCount.
            if (nextSeq == seqCount) {
                index = (int)nextSeq - 1;
            }
            Sequence s = multipleSequenceAlignment.getSequences().get(index);
            sampledSequences.add(s);
            
            nextSeq += stepSize;
        }
        // The sample shares the header and the same Sequence objects with the original.
        return new MultipleSequenceAlignment(multipleSequenceAlignment.getHeader(), sampledSequences);
    }
    
    /**
     * Computes the similarity analysis of the alignment and stores it in the alignment.
     * @param original The alignment file.
     * @param analysisOptions The options of the analysis (window size, threshold, weighted string, ...).
     */
    public static void analyze(MultipleSequenceAlignment original, AnalysisOptions analysisOptions) {
        int windowLength = analysisOptions.windowSize;
        double threshold = analysisOptions.threshold;
        String weightedString = analysisOptions.weightedString;
        AlignmentConstants constants = analysisOptions.alignmentConstants;
        Vector<Double> columnValues = new Vector<Double>();
        Vector<Integer> gapsPerColumn = new Vector<Integer>(); 
        int originalNumberOfSequences = original.getSequences().size();

        // The fraction is applied to the count and truncated, capped at the full count, and raised
        // to at least 1 below; for example, 0.5 of 9 sequences gives 4.
        int numberOfSequences = Math.min((int)(analysisOptions.similarityFraction * originalNumberOfSequences), originalNumberOfSequences);
        
        if(numberOfSequences <= 0) {
            numberOfSequences = 1;
        }
        
        // Because numberOfSequences never exceeds the row count, the sample holds exactly
        // numberOfSequences rows, which the loops below index by.
        MultipleSequenceAlignment alignment = sampleAlignment(original, numberOfSequences);
        
        // Only columns present in every sampled sequence are scored.
        int minimumLength = alignment.getMinSequenceLength();
        double aa1w, aa2w;
        
        
        //creates a hash containing symbols that are not defined in the alignment constants
        Hashtable<String, UnknownSymbol> unknownSymbols = new Hashtable<String, UnknownSymbol>();
        List<Sequence> sequences = alignment.getSequences();
        
        for (int columnNumber = 0; columnNumber < minimumLength; columnNumber++) {
            int gapsInCurrentColumn = 0;
            double columnSum = 0.0;
            for (int i = 0; i < numberOfSequences; i++) {
                Sequence sequence = sequences.get(i);
                String aa1 = sequence.getAminoAcid(columnNumber);
                aa1w = sequence.getWeight();
                String currentSymbol = sequence.getAminoAcid(columnNumber);
                // Both '-' and '.' count as gaps; the column's gap total later scales its
                // corrected value.
                if (currentSymbol.equals("-") || currentSymbol.equals(".")) {
                    gapsInCurrentColumn++;
                }
                if (!constants.isSymbolDefined(currentSymbol)) {
                    String sequenceName = sequence.getName();
                    // Columns are reported 1-based; each further sequence showing the same symbol
                    // is added to the existing entry.
                    if (unknownSymbols.containsKey(currentSymbol)) {
                        unknownSymbols.
                                get(currentSymbol).
                                addUnknownSymbolSpeciesAndLocation(
                                        sequenceName,
                                        columnNumber + 1);
                    } else {
                        unknownSymbols.put(currentSymbol,
                                new UnknownSymbol(
                                        currentSymbol,
                                        sequenceName,
                                        columnNumber + 1));
                    }
                }
                // Each unordered pair is visited once and scored in both directions, each
                // direction weighted by the other sequence's weight, so the column sum covers
                // every ordered pair.
                for (int j = i + 1; j < numberOfSequences; j++) {
                    Sequence sequence2 = sequences.get(j);
                    String aa2 = sequence2.getAminoAcid(columnNumber);
                    aa2w = sequence2.getWeight();
                    columnSum += AminoAcidConstants.getMatrixValue(aa1, aa2)*aa2w;
                    columnSum += AminoAcidConstants.getMatrixValue(aa2, aa1)*aa1w;
                }
            }
            gapsPerColumn.add(gapsInCurrentColumn);
            columnValues.add(columnSum);
        }                
        /* Creates a an empty list of similarity scores per column for each window size, then calculates the unnormalized 
        * value for each window size at each column number (starting from the left, moving to the right)
       */
        Vector<Vector<Double>> ucWS = new Vector<Vector<Double>>();
        // A null placeholder makes list index k equal to window width k.
        ucWS.add(null);
        for (int k = 1; k <= windowLength; k++) {
            Vector<Double> uncorrectedSimilarities = new Vector<Double>();
            // There is one value per column, and entry i starts its window at i - k/2. For k = 3
            // and 10 columns, leftColumn runs from -1 to 8, so entry i covers columns i-1 to i+1.
            for(int leftColumn = -(k / 2); leftColumn < minimumLength - k/2; leftColumn++) {
                double plotcon = 0.0;
                // A window that would start before column 0 or run past the last column keeps a
                // sum of 0; with k = 3 and 10 columns, the first and last entries are 0.
                if ( leftColumn >= 0 && leftColumn + k <= minimumLength) {  
                    for (int i = leftColumn; i < leftColumn + k; i++) {
                        plotcon = plotcon + columnValues.get(i);
                    }
                }
                // For example, 4 sequences and k=3 give a divisor of 4·3·3·3 = 108. A single
                // sequence has no pairs, so its sum of 0 is divided by k·k and stays 0.
                double divisor = numberOfSequences*k*Math.max(numberOfSequences - 1, 1)*k;
                double currentValue = plotcon/divisor;
                uncorrectedSimilarities.add(currentValue);
            }
            ucWS.add(uncorrectedSimilarities);
        }
        
        Vector<UnknownSymbol> allUnknownSymbols = new Vector<UnknownSymbol>();
        
        // The order follows the Hashtable's iteration and is not sorted.
        for(Iterator<UnknownSymbol> it = unknownSymbols.values().iterator(); it.hasNext();) {
            allUnknownSymbols.add(it.next());
        }        
        
        MultipleSequenceAnalysis multipleSequenceAnalysis = performCorrections(alignment, ucWS, gapsPerColumn, numberOfSequences, windowLength, minimumLength, threshold, allUnknownSymbols, weightedString);
        // Stored on the original alignment even though it was computed from the sample.
        original.setMultipleSequenceAnalysis(multipleSequenceAnalysis);
    }
    
    /**
     * Works on a copy per width, leaving ucWS unchanged, and applies its steps in a fixed order:
     * shift so the minimum is 0, weight by gaps, normalize to the peak, then scale by residue
     * agreement in the peak column.
     */
    private static MultipleSequenceAnalysis performCorrections(MultipleSequenceAlignment alignment, Vector<Vector<Double>> ucWS, Vector<Integer> gapsPerColumn, int numberOfSequences, int windowLength, int minimumLength, double threshold, Vector<UnknownSymbol> unknownSymbolsInSequences, String weightedString) {
        Vector<Vector<Double>> correctedWindowSizes = new Vector<Vector<Double>>();
        // Entry 0 is created too so that indices match ucWS, but it stays empty.
        for(int i = 0; i < ucWS.size(); i++) {
            correctedWindowSizes.add(new Vector<Double>());
        }
        int maximumOccuringAminoAcidInColumn = 0;
        for(int k = 1; k <= windowLength; k++){
            for(int i = 0; i < ucWS.get(k).size(); i++) {
                correctedWindowSizes.get(k).add(ucWS.get(k).get(i));                
            }
                        
            //Find the minimum in the C.valcon_wX[W] and subtract it from all elements        
            double minValue = Double.MAX_VALUE;
            for(int i = 0; i < correctedWindowSizes.get(k).size(); i++) {
                if(correctedWindowSizes.get(k).get(i) < minValue) {
                    minValue = correctedWindowSizes.get(k).get(i);
                }
            }
            for(int i = 0; i < correctedWindowSizes.get(k).size(); i++) {
                correctedWindowSizes.get(k).set(i, correctedWindowSizes.get(k).get(i) - minValue);
            }   
            
            //multiply corrected sim. values by n-g/n (fraction of species)
            for(int i = 0; i < correctedWindowSizes.get(k).size(); i++) {
                // Entry i is weighted by the gaps of column i; for 4 sequences with 1 gap, the
                // factor is 3/4 = 0.75.
                correctedWindowSizes.get(k).set(i, correctedWindowSizes.get(k).get(i) * (((double)numberOfSequences - gapsPerColumn.get(i))/numberOfSequences));
            }
            
            //FIND THE MAXIMUM VALUE IN THE C.valcon_wX[W] DATA SET
            double maxValue = Double.MIN_VALUE;
            int maxColumnIndex = 0;
            for(int i = 0; i < correctedWindowSizes.get(k).size(); i++) {
                if(correctedWindowSizes.get(k).get(i) > maxValue) {
                    maxValue = correctedWindowSizes.get(k).get(i);
                    maxColumnIndex = i;
                }
            }
            
            //count the residues in the column with the maximum value
            Hashtable<String, Integer> aminoAcidLookupTable = new Hashtable<String, Integer>(); //maps AAs to the index of the number
            Vector<Integer> aminoAcidCounts = new Vector<Integer>();
            Vector<String> aminoAcidNames = new Vector<String>(); //currently unused

            // Counts each distinct symbol, gaps included, in the peak column among the sampled
            // sequences.
            for (int i = 0; i < numberOfSequences; i++) {
                String currentAminoAcid = alignment.getSequences().get(i).getAminoAcid(maxColumnIndex);
                if(!aminoAcidLookupTable.containsKey(currentAminoAcid)) {
                    aminoAcidLookupTable.put(currentAminoAcid, aminoAcidCounts.size());
                    aminoAcidCounts.add(1);
                    aminoAcidNames.add(currentAminoAcid);
                } else {
                    aminoAcidCounts.set(aminoAcidLookupTable.get(currentAminoAcid), aminoAcidCounts.get(aminoAcidLookupTable.get(currentAminoAcid))+1);
                }
            }
            
            
            //Get the maximum number of equivalent amino acids in that column
            int maximumOccurence = 0;
            int indexOfMaximalOccurence = 0;
            for(int i = 0; i < aminoAcidCounts.size(); i++) {
                if(aminoAcidCounts.get(i) > maximumOccurence) {
                    maximumOccurence = aminoAcidCounts.get(i);
                    indexOfMaximalOccurence = i;
                }
            }
            // Only the count is kept, not which residue reached it.
            maximumOccuringAminoAcidInColumn = aminoAcidCounts.get(indexOfMaximalOccurence);
            
            //NORMALIZE VALUES SO THE MAXIMUM IN THE DATA SET IS 1, then scale by the fraction of the most frequent residue
            // A peak of 0 means every value is 0, and they are left so.
            double normalizationConstant = maxValue > Double.MIN_VALUE ? 1 / correctedWindowSizes.get(k).get(maxColumnIndex) : 1;
            for(int i = 0; i < correctedWindowSizes.get(k).size(); i++) {
                correctedWindowSizes.get(k).set(i, correctedWindowSizes.get(k).get(i) * normalizationConstant);
            }
            for(int i = 0; i < correctedWindowSizes.get(k).size(); i++) {
                // For example, 4 sequences with 3 sharing the most frequent residue in the peak
                // column scale the peak from 1 to 0.75.
                correctedWindowSizes.get(k).set(i, correctedWindowSizes.get(k).get(i) * ((double)maximumOccuringAminoAcidInColumn / numberOfSequences));
            }
        }
        return calculateMotiffEndpoints(ucWS, windowLength, correctedWindowSizes, threshold, unknownSymbolsInSequences, weightedString);
    }
    
    /**
     * Uses only the widest window's values. Endpoints alternate between start and end: a start is
     * the first entry above the threshold, an end is the first entry below it after that, and an
     * entry equal to the threshold changes nothing.
     */
    private static MultipleSequenceAnalysis calculateMotiffEndpoints(Vector<Vector<Double>> ucWS, int windowLength, Vector<Vector<Double>> cWS, double threshold, Vector<UnknownSymbol> unknownSymbolsInSequences, String weightedString) {
        Vector<Double> columnValuesInDefaultWindow = cWS.get(windowLength);
        Vector<Integer> motiffEndpoints = new Vector<Integer>();
        Vector<Integer> variableEndpoints = new Vector<Integer>();
        boolean leftEndpointSearch = true;       
        
        for(int i = 0; i < columnValuesInDefaultWindow.size(); i++) {
            if(leftEndpointSearch) {
                if(columnValuesInDefaultWindow.get(i) > threshold ) {
                    motiffEndpoints.add(i);
                    leftEndpointSearch = false;
                }
            } else {
                if(columnValuesInDefaultWindow.get(i) < threshold) {
                    motiffEndpoints.add(i);
                    leftEndpointSearch = true;
                }
            }
        }

        if(motiffEndpoints.size() % 2 == 1) { //An open motif region ends at the last column
            motiffEndpoints.add(cWS.get(windowLength).size()-1);
        }
        
        // Variable regions come from the spaces around motif pairs, and with no motif endpoints
        // none are recorded. For example, 10 entries with endpoints 2, 5, 7 and the added 9 give
        // variable pairs 0-1 and 6-6. Here 0 and 1 come from the first branch, 6 is a start after
        // end 5 and also an end before start 7, and nothing follows the last end since it is the
        // final entry.
        for(int i = 0; i < motiffEndpoints.size(); i++) {
            if(i == 0) {
                if(motiffEndpoints.get(0) != 0) {
                    variableEndpoints.add(0);
                    variableEndpoints.add(motiffEndpoints.get(i)-1);
                }
                
            } else if (!(motiffEndpoints.get(i-1)+1 == motiffEndpoints.get(i)) && i % 2 == 0) {// The [i-1] element is not just before the current element
                variableEndpoints.add(motiffEndpoints.get(i)-1);
            } else if(i < motiffEndpoints.size() - 1) {  
                if(!(motiffEndpoints.get(i+1)-1 == motiffEndpoints.get(i)) && i % 2 == 1) {
                    variableEndpoints.add(motiffEndpoints.get(i)+1);
                }
            } else if (i == motiffEndpoints.size() - 1) {
                if (!(motiffEndpoints.get(i) == (cWS.get(windowLength).size()-1))) {
                    variableEndpoints.add(motiffEndpoints.get(i)+1);
                    variableEndpoints.add(cWS.get(windowLength).size()-1);
                }
            }
        }
        
        // Closes a still-open variable region at the last entry.
        if(variableEndpoints.size() % 2 == 1) {
            variableEndpoints.add(cWS.get(windowLength).size()-1);
        }
        
        int[] motiffEndpointsIntArray = new int[motiffEndpoints.size()];
        for(int i = 0; i < motiffEndpoints.size(); i++) {
            motiffEndpointsIntArray[i] = motiffEndpoints.get(i);
        }
        
        int[] variableEndpointsIntArray = new int[variableEndpoints.size()];
        for(int i = 0; i < variableEndpoints.size(); i++) {
            variableEndpointsIntArray[i] = variableEndpoints.get(i);
        }
        return new MultipleSequenceAnalysis(ucWS, windowLength, cWS, motiffEndpointsIntArray, variableEndpointsIntArray, unknownSymbolsInSequences, weightedString);
    }

    public Vector<UnknownSymbol> getUnknownSymbols() {
        return unkSymbolInSeq;
    }
    
    public String getWeightedString() {
        return weightedString;
    }
}
