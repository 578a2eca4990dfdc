package telbera.model;

/**
 * A cell holding text; it starts empty, never null.
 */
public class Text extends Cell {
    /**
     * Defaults to the empty string, which the script writer treats as no position; the displayed
     * value is the raw text whatever showValuesAs is.
     */
    private String value = "";

    public Text(Format nFormat) {
        super(nFormat);
    }

    public Text(Format nFormat, String nValue) {
        super(nFormat);
        value = nValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String nValue) {
        value = nValue;
    }

    public String getDisplayedValue(int showValuesAs) {
        return value;
    }
}
