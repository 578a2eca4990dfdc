/*
 * Builds a reordered copy of an alignment's symbol and name arrays for one sort type. sort works
 * on a list of indices into the symbol array that leaves out the last index, the gap. It sorts
 * that list with a comparator chosen by the sort type's name, reverses it for descending order,
 * and then appends the gap index, so the gap is last in both directions. Names and symbols are
 * read through the same indices, so the two arrays stay paired.
 */
package telbera.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The symbols and names of an alignment in one sort order; the gap stays last.
 */
public class SortedAminoAcidNamesAndSymbols {
    private String[] sortedAminoAcidNames;
    private String[] sortedAminoAcidSymbols;
    private String sortType;

    private SortedAminoAcidNamesAndSymbols(String[] nNames, String[] nSymbols, String nSortType) {
        sortedAminoAcidNames = nNames;
        sortedAminoAcidSymbols = nSymbols;
        sortType = nSortType;
    }

    /**
     * Alphabetical orders by symbol, Taylor by the colour wheel, and the other sort types by the
     * amino acid constant of the same name. Descending reverses the order.
     */
    public static SortedAminoAcidNamesAndSymbols sort(int sortType, boolean ascending, AlignmentConstants alignmentConstants) {
        final String[] symbols = alignmentConstants.getSymbols();
        String[] names = alignmentConstants.getNames();
        // sortType indexes the constants' own list of sort types, so 3 is valid for the protein
        // set but throws for the nucleotide set, which has only Alphabetical.
        String sortTypeName = alignmentConstants.getSortTypes()[sortType];
        // -1 unless the sort type's name is also a constant name, such as Hydropathy.
        final int constantIndex = Arrays.asList(AminoAcidConstants.CONSTANT_NAMES).indexOf(sortTypeName);

        List<Integer> order = new ArrayList<Integer>();
        // Stops before the last symbol, which the constants keep as the gap.
        for (int i = 0; i < symbols.length - 1; i++) {
            order.add(i);
        }
        Comparator<Integer> comparator;
        if (sortTypeName.equals("Taylor")) {
            comparator = Comparator.comparingInt(i -> AminoAcidConstants.TAYLOR_ORDER.indexOf(symbols[i]));
        } else if (constantIndex >= 0) {
            // Every non-gap protein symbol has constants, so the lookup finds a value. By
            // Hydropathy, R (-4.5) sorts first when ascending and I (4.5) sorts last.
            comparator = Comparator.comparingDouble(i -> AminoAcidConstants.getConstantsForSymbol(symbols[i])[constantIndex]);
        } else {
            comparator = Comparator.comparing(i -> symbols[i]);
        }
        // Collections.sort is stable, so symbols with equal keys keep alphabetical order. D, E, N
        // and Q all have -3.5 hydropathy; the reverse below flips their order for a descending
        // sort.
        Collections.sort(order, comparator);
        if (!ascending) {
            Collections.reverse(order);
        }
        // Added after the reverse, so the gap stays last in descending order too.
        order.add(symbols.length - 1);

        String[] sortedNames = new String[order.size()];
        String[] sortedSymbols = new String[order.size()];
        for (int i = 0; i < order.size(); i++) {
            sortedNames[i] = names[order.get(i)];
            sortedSymbols[i] = symbols[order.get(i)];
        }
        return new SortedAminoAcidNamesAndSymbols(sortedNames, sortedSymbols, sortTypeName);
    }

    public String[] getSortedAminoAcidNames() {
        return sortedAminoAcidNames;
    }

    public String[] getSortedAminoAcidSymbols() {
        return sortedAminoAcidSymbols;
    }

    public String getSortType() {
        return sortType;
    }
}
