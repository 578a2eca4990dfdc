/*
 * Turns the batch's argument array into a map from option name to the argument that follows it,
 * with -image kept as a separate flag. A missing -file ends the program. Typed getters read the
 * map and return a fixed default when an option is absent. Numbers are parsed only when a getter
 * is called, not during construction.
 */
package telbera.readers;

import java.io.File;
import java.util.Hashtable;

import telbera.constants.AlignmentConstants;

/**
 * Reads the batch's "-name value" options. A number that doesn't parse throws
 * NumberFormatException when its getter is called.
 */
public class CommandLineParser {
    private static final String USAGE = "Usage: java -jar telbera.jar -file <alignment> [-filetype 0|1]"
            + " [-alignment 0|1] [-color 0|1|2] [-highlight n] [-reference n] [-positionstart n]"
            + " [-showvalues 0-3] [-skipgaps 0|1] [-ascending 0|1] [-sort n] [-window n] [-columns n]"
            + " [-threshold x] [-fraction x] [-image]";

    private Hashtable<String, String> options = new Hashtable<String, String>();
    private boolean outputImage;

    /** Without -file it prints the usage and exits with 1. */
    public CommandLineParser(String[] args) {
        // Arguments are paired greedily: a name takes the next argument as its value even if that
        // starts with a dash, and a trailing name with no value is dropped. For example, "-file
        // a.fa -image -color 2" gives -file=a.fa, image on and -color=2. By contrast, "-color
        // -image" stores -image as the value of -color and leaves the image flag off.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-image")) {
                outputImage = true;
            } else if (i + 1 < args.length) {
                // If a name is repeated, the last value given for it wins.
                options.put(args[i], args[i + 1]);
                i++;
            }
        }
        if (!options.containsKey("-file")) {
            System.out.println(USAGE);
            System.exit(1);
        }
    }

    /**
     * A present value must parse as a whole decimal int, with an optional sign. "2.0" or " 2"
     * would throw.
     */
    private int getInteger(String name, int absent) {
        return options.containsKey(name) ? Integer.parseInt(options.get(name)) : absent;
    }

    private double getDouble(String name) {
        // Both decimal options default to 0 when absent.
        return options.containsKey(name) ? Double.parseDouble(options.get(name)) : 0;
    }

    public File getFile() {
        return new File(options.get("-file"));
    }

    public int getFileType() {
        return getInteger("-filetype", 0);
    }

    public AlignmentConstants getAlignmentConstants() {
        return AlignmentConstants.getAlignmentConstants(getInteger("-alignment", 0));
    }

    public int getColor() {
        return getInteger("-color", 0);
    }

    public int getHighlightSequence() {
        return getInteger("-highlight", 0);
    }

    public int getReferenceSequence() {
        return getInteger("-reference", 0);
    }

    public int getPositionRowStart() {
        // The position ruler starts at 1 by default.
        return getInteger("-positionstart", 1);
    }

    public int getShowValuesAs() {
        return getInteger("-showvalues", 0);
    }

    public int getSkipPositionGaps() {
        return getInteger("-skipgaps", 0);
    }

    public int getAscending() {
        // Ascending sorting is on (1) by default.
        return getInteger("-ascending", 1);
    }

    public int getSortType() {
        return getInteger("-sort", 0);
    }

    public int getWindowSize() {
        return getInteger("-window", 0);
    }

    public int getColumnsPerTier() {
        return getInteger("-columns", 0);
    }

    public double getThreshold() {
        return getDouble("-threshold");
    }

    public double getSimilarityFraction() {
        return getDouble("-fraction");
    }

    public boolean isOutputImage() {
        return outputImage;
    }
}
