/*
 * Builds, once and lazily, one shared array of the spreadsheet library's palette colours for the
 * colour boxes. Each description appears only once, and the array is ordered by description.
 */
package telbera.presenter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jxl.format.Colour;

/**
 * The spreadsheet palette's colours that the colour boxes list, sorted by description.
 */
public class ColorManager {
    private static Colour[] sortedColours;

    /** Leaves out "unknown", "default background", "automatic" and repeated descriptions. */
    public static Colour[] getSortedColours() {
        // The array is built on the first call, and that same array is returned on every later
        // call, so all callers share it.
        if (sortedColours == null) {
            List<Colour> colours = new ArrayList<Colour>();
            // The excluded descriptions are seeded here, so one contains check drops them along
            // with any repeat. The first colour met with a given description is the one kept.
            List<String> descriptions = new ArrayList<String>();
            descriptions.add("unknown");
            descriptions.add("default background");
            descriptions.add("automatic");
            for (Colour colour : Colour.getAllColours()) {
                if (!descriptions.contains(colour.getDescription())) {
                    descriptions.add(colour.getDescription());
                    colours.add(colour);
                }
            }
            // The sort runs after the filtering, so it only reorders colours whose descriptions
            // are already unique.
            colours.sort(Comparator.comparing(Colour::getDescription));
            sortedColours = colours.toArray(new Colour[0]);
        }
        return sortedColours;
    }
}
