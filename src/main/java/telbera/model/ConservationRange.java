/*
 * Pairs conservation thresholds with colours in two parallel vectors that grow together, so index
 * i of each describes the same range. The colour sets and default thresholds supply ready-made
 * ranges. DEFAULT_CONSERVATION_RANGE pairs the first colour set with 0.25, 0.5, 0.75 and 0.9.
 */
package telbera.model;

import java.util.Vector;

import jxl.format.Colour;

/**
 * Conservation thresholds with the colour of each: a cell whose fraction reaches a threshold takes
 * its colour.
 */
public class ConservationRange {
    public static final double[] DEFAULT_CONSERVATION_RANGES = {0.25, 0.5, 0.75, 0.9};

    public static final Colour[][] COLOR_SETS = {
        {Colour.YELLOW, Colour.LIGHT_ORANGE, Colour.ORANGE, Colour.RED},
        {Colour.PALE_BLUE, Colour.LIGHT_TURQUOISE, Colour.SKY_BLUE, Colour.LIGHT_BLUE},
        {Colour.GREY_25_PERCENT, Colour.GREY_40_PERCENT, Colour.GREY_50_PERCENT, Colour.GREY_80_PERCENT}
    };

    public static final ConservationRange DEFAULT_CONSERVATION_RANGE =
            new ConservationRange(COLOR_SETS[0], DEFAULT_CONSERVATION_RANGES);

    private Vector<Double> thresholds = new Vector<Double>();
    private Vector<Colour> colours = new Vector<Colour>();

    public ConservationRange() {
    }

    /**
     * Reads nColours at each threshold index, so it needs at least as many colours as thresholds;
     * with the defaults, 0.5 pairs with LIGHT_ORANGE.
     */
    public ConservationRange(Colour[] nColours, double[] nThresholds) {
        for (int i = 0; i < nThresholds.length; i++) {
            addConservationRange(nThresholds[i], nColours[i]);
        }
    }

    /**
     * Appends without sorting or checking for duplicates, so the ranges keep the order of the
     * calls.
     */
    public void addConservationRange(double threshold, Colour colour) {
        thresholds.add(threshold);
        colours.add(colour);
    }

    public int getNumberOfRanges() {
        return thresholds.size();
    }

    public double getThreshold(int index) {
        return thresholds.get(index);
    }

    public Colour getColour(int index) {
        return colours.get(index);
    }
}
