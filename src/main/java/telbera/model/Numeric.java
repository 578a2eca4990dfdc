package telbera.model;

/**
 * A cell holding a count or a fraction.
 */
public class Numeric extends Cell {
    private double value;

    public Numeric(Format nFormat, double nValue) {
        super(nFormat);
        value = nValue;
    }

    public double getValue() {
        return value;
    }

    /** A zero is blank, as the spreadsheet writes it; fractions show two decimals. */
    public String getDisplayedValue(int showValuesAs) {
        // Exact comparison: only a true zero is blank, so 0.001 shows as "0.00" when fractions are
        // shown.
        if (value == 0) {
            return "";
        }
        if (showValuesAs == 1) {
            return String.format("%.2f", value);
        }
        // Any other showValuesAs rounds to a whole number; for example 2.5 gives "3".
        return String.valueOf(Math.round(value));
    }
}
