/*
 * Counts, for every column up to the shortest sequence length, how often each symbol occurs among
 * the sequences selected in the analysis options, in the symbol order given by
 * SortedAminoAcidNamesAndSymbols. analyze splits the columns across 16 worker threads and waits on
 * a shared monitor until all of them have finished. It then stores the counts, together with the
 * sorted names, in analysisOptions.sortedData, where the getters expose them.
 */
package telbera.calculations;

import java.util.Hashtable;
import java.util.List;

import telbera.constants.SortedAminoAcidNamesAndSymbols;
import telbera.model.AnalysisOptions;

public class ResidueFrequencyCount {
    private SortedAminoAcidNamesAndSymbols sortedAminoAcidNamesAndSymbols;
    /**
     * Indexed as [column][sorted symbol index]; the last symbol index holds gap counts.
     */
    private int[][] aminoAcidCounts;
    private static final int NUMBER_OF_THREADS = 16;
    /**
     * Countdown of running workers, guarded by monitor and shared by every call of analyze.
     */
    private static int numThreads;
    private static Object monitor = new Object();
    
    public ResidueFrequencyCount(SortedAminoAcidNamesAndSymbols nSortedAminoAcidNamesAndSymbols, int[][] AACounts) {
        sortedAminoAcidNamesAndSymbols = nSortedAminoAcidNamesAndSymbols;
        aminoAcidCounts = AACounts;
    }
    
    public static void analyze(final MultipleSequenceAlignment multipleSequenceAlignment, final AnalysisOptions analysisOptions) {
        final SortedAminoAcidNamesAndSymbols sortedAminoAcidNamesAndSymbols = SortedAminoAcidNamesAndSymbols.sort(analysisOptions.sortType, analysisOptions.sortAscending, analysisOptions.alignmentConstants);
        final Hashtable<Character, Integer> aaSymbolIndexHashtable = new Hashtable<Character, Integer>();
        final String[] sortedAminoAcidSymbols = sortedAminoAcidNamesAndSymbols.getSortedAminoAcidSymbols();
        for(int i = 0; i < sortedAminoAcidSymbols.length; i++) {
            // Only the first character of each symbol is used as its key.
            aaSymbolIndexHashtable.put(sortedAminoAcidSymbols[i].toCharArray()[0], i);
        }
        final List<Sequence> sequences = multipleSequenceAlignment.getSequences();
        final int numSymbols = sortedAminoAcidSymbols.length;
        final int numSequences = analysisOptions.sequenceIndicesInMSA.size();
        final int seqLen =multipleSequenceAlignment.getMinSequenceLength();   
        final int[][] AACounts = new int[seqLen][numSymbols]; //2d
        
        numThreads = NUMBER_OF_THREADS;
        // For 100 columns, each thread gets 6, and the last also takes the 4 left over, covering
        // columns 90 to 99. With fewer than 16 columns, every thread but the last has an empty
        // range.
        final int numColPerThread = seqLen / NUMBER_OF_THREADS;
        final int leftOvers = seqLen%NUMBER_OF_THREADS;
        for(int i = 0; i < NUMBER_OF_THREADS; i++) {
            int rangeStart = i*numColPerThread, rangeEnd = rangeStart + numColPerThread;
            
            //the last thread also counts the remaining columns
            if (i == NUMBER_OF_THREADS - 1) {
                rangeEnd += leftOvers;
            }
            
            final int start = rangeStart, end = rangeEnd;
            Runnable aminoAcidCounter = new Runnable() {
                public void run() {
                    for(int j = start; j < end; j++) {
                        // Each thread writes only its own rows of AACounts, so the rows need no
                        // locking.
                        int[] aminoAcidCounts = new int[numSymbols];
                        
                        for(int i = 0; i < numSequences; i++) {                           
                            Sequence currentSequence = sequences.get(analysisOptions.sequenceIndicesInMSA.get(i));
                            char currentAminoAcid = currentSequence.getAminoAcidChar(j);
                            Integer index = aaSymbolIndexHashtable.get(currentAminoAcid);
                            // The last index is reserved for gaps. A symbol mapped to it is not
                            // counted here, only '-' and '.' land there, and any character without
                            // a mapping is not counted at all.
                            if(index != null && index != (numSymbols-1)) {
                                aminoAcidCounts[index]++;
                            }
                            else if (currentAminoAcid == '-' || currentAminoAcid == '.') { //gaps are counted in the last slot
                                aminoAcidCounts[numSymbols-1]++;
                            }
                        }    
                        AACounts[j] = aminoAcidCounts;    
                    }       
                    // The last worker to finish wakes the waiting caller.
                    synchronized(monitor) {
                        numThreads--;
                        if(numThreads == 0) {
                            monitor.notify();
                        }
                    }
                }
            };
            new Thread(aminoAcidCounter).start();
        }
        
        synchronized(monitor) {
            try {
                // The loop checks the count under the lock, so a notify sent before the wait
                // begins, or a spurious wakeup, does no harm.
                while (numThreads > 0) {
                    monitor.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        analysisOptions.sortedData = new ResidueFrequencyCount(sortedAminoAcidNamesAndSymbols, AACounts);
    }
    
    public int[][] getAminoAcidCounts() {
        return aminoAcidCounts;
    }
    
    public String[] getSortedAminoAcidNames() {
        return sortedAminoAcidNamesAndSymbols.getSortedAminoAcidNames();
    }
        
    public String[] getSortedAminoAcidSymbols() {
        return sortedAminoAcidNamesAndSymbols.getSortedAminoAcidSymbols();
    }
    
    public String getSortType() {
        return sortedAminoAcidNamesAndSymbols.getSortType();
    }
}
