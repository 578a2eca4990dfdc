package telbera.model;

import java.util.Vector;

/**
 * A symbol that the alignment constants don't define, with the sequences and columns it occurs in.
 */
public class UnknownSymbol {
    private String symbol;
    /**
     * One entry per sequence name; further occurrences in the same sequence add a location instead
     * of a new entry.
     */
    private Vector<UnknownSymbolSpecies> species = new Vector<UnknownSymbolSpecies>();

    public UnknownSymbol(String nSymbol, String sequenceName, int column) {
        symbol = nSymbol;
        // The constructor records the first occurrence, so an UnknownSymbol always lists at least
        // one sequence.
        addUnknownSymbolSpeciesAndLocation(sequenceName, column);
    }

    /** A sequence already listed gets the column added to its locations. */
    public void addUnknownSymbolSpeciesAndLocation(String sequenceName, int column) {
        // Names are matched with equals, so names that differ only in case are listed separately.
        for (UnknownSymbolSpecies unknownSymbolSpecies : species) {
            if (unknownSymbolSpecies.getSpecies().equals(sequenceName)) {
                unknownSymbolSpecies.addLocation(column);
                return;
            }
        }
        species.add(new UnknownSymbolSpecies(sequenceName, column));
    }

    public String getSymbol() {
        return symbol;
    }

    public int getNumberOfSpecies() {
        return species.size();
    }

    public UnknownSymbolSpecies getUnknownSymbolSpeciesAndLocation(int index) {
        return species.get(index);
    }
}
