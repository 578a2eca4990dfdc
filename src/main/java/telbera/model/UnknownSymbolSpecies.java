/*
 * Records, for one species name, the columns where its unknown symbol occurs. The constructor
 * stores the first column, and addLocation appends the others in call order, keeping duplicates.
 */
package telbera.model;

import java.util.Vector;

/**
 * One sequence holding an unknown symbol, and the columns where it does.
 */
public class UnknownSymbolSpecies {
    private String species;
    /**
     * This list is never empty once constructed, so getLocation(0) always has a value.
     */
    private Vector<Integer> locations = new Vector<Integer>();

    public UnknownSymbolSpecies(String nSpecies, int location) {
        species = nSpecies;
        locations.add(location);
    }

    public void addLocation(int location) {
        locations.add(location);
    }

    public String getSpecies() {
        return species;
    }

    public int getNumberOfLocations() {
        return locations.size();
    }

    public int getLocation(int index) {
        return locations.get(index);
    }
}
