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
}
