package telbera.constants;

/**
 * The symbols, names and sort types of one kind of alignment: one instance for proteins and one
 * for nucleotides. The gap is the last symbol.
 */
public class AlignmentConstants {
    public static final AlignmentConstants PROTEIN = new AlignmentConstants(
            AminoAcidConstants.SYMBOLS, AminoAcidConstants.NAMES,
            new String[] {"Alphabetical", "Taylor", "Hydropathy", "Molecular Weight"});

    public static final AlignmentConstants NUCLEOTIDE = new AlignmentConstants(
            new String[] {"A", "C", "G", "T", "U", "-"},
            new String[] {"Adenine", "Cytosine", "Guanine", "Thymine", "Uracil", "Gap"},
            new String[] {"Alphabetical"});

    private String[] symbols;
    private String[] names;
    private String[] sortTypes;

    private AlignmentConstants(String[] nSymbols, String[] nNames, String[] nSortTypes) {
        symbols = nSymbols;
        names = nNames;
        sortTypes = nSortTypes;
    }

    /** Alignment type 0 is protein, 1 nucleotide. */
    public static AlignmentConstants getAlignmentConstants(int alignmentType) {
        // Any type other than 1, including out-of-range values, falls back to protein.
        return alignmentType == 1 ? NUCLEOTIDE : PROTEIN;
    }

    public String[] getSymbols() {
        return symbols;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getSortTypes() {
        return sortTypes;
    }

    /** Matching is exact; "." is the other gap. */
    public boolean isSymbolDefined(String symbol) {
        // "." is accepted although neither symbol list holds it.
        if (symbol.equals(".")) {
            return true;
        }
        for (String definedSymbol : symbols) {
            if (definedSymbol.equals(symbol)) {
                return true;
            }
        }
        return false;
    }

    /** The physical constants of an amino acid; empty for a nucleotide set, a gap or an unknown symbol. */
    public double[] getConstantsForSymbol(String symbol) {
        // Compared by identity. The constructor is private, so PROTEIN and NUCLEOTIDE are the only
        // instances, and only PROTEIN has amino acid constants.
        if (this != PROTEIN) {
            return new double[0];
        }
        return AminoAcidConstants.getConstantsForSymbol(symbol);
    }
}
