package telbera.model;

/**
 * One cell of a profile grid: a value with its own Format.
 */
public abstract class Cell {
    /**
     * Set once at construction with no setter, but the Format object itself can still be changed.
     */
    private Format format;

    protected Cell(Format nFormat) {
        format = nFormat;
    }

    public Format getFormat() {
        return format;
    }

    /** The value as the grid window and the image show it (showValuesAs, DESIGN's numbering). */
    public abstract String getDisplayedValue(int showValuesAs);
}
