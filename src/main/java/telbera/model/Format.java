/*
 * Stores the drawing attributes of one cell. Alignment and boldness are fixed at construction; the
 * background colour, the border colour and the four border flags can be changed later. A new
 * Format has a white background and black borders, with all four borders off. Colours are
 * spreadsheet palette Colour values, and toColor turns one into a screen Color through its default
 * RGB.
 */
package telbera.model;

import java.awt.Color;

import jxl.format.Colour;
import jxl.format.RGB;

/**
 * How a cell is drawn: alignment, bold, background colour and the borders enabled in the border
 * colour. The grid window, the image and the spreadsheet all draw from it.
 */
public class Format {
    /**
     * Alignment is stored as a plain int; the constructor does not check it against these three
     * codes.
     */
    public static final int LEFT_ALIGNED = 0, CENTER_ALIGNED = 1, RIGHT_ALIGNED = 2;
    public static final boolean BOLD = true, NOT_BOLD = false;

    private int alignment;
    private boolean bold;
    private Colour backgroundColor = Colour.WHITE;
    private Colour borderColor = Colour.BLACK;
    /**
     * All four borders start off, so a cell shows no border until a setter enables one.
     */
    private boolean topBorderEnabled, bottomBorderEnabled, leftBorderEnabled, rightBorderEnabled;

    public Format(int nAlignment, boolean nBold) {
        alignment = nAlignment;
        bold = nBold;
    }

    /** The screen colour of a spreadsheet colour. */
    public static Color toColor(Colour colour) {
        // Uses the palette entry's default RGB components, each from 0 to 255, which the Color
        // constructor accepts directly.
        RGB rgb = colour.getDefaultRGB();
        return new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
    }

    public int getAlignment() {
        return alignment;
    }

    public boolean isBold() {
        return bold;
    }

    public Colour getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Colour nBackgroundColor) {
        backgroundColor = nBackgroundColor;
    }

    public Colour getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Colour nBorderColor) {
        borderColor = nBorderColor;
    }

    public boolean isTopBorderEnabled() {
        return topBorderEnabled;
    }

    public void setTopBorderEnabled(boolean enabled) {
        topBorderEnabled = enabled;
    }

    public boolean isBottomBorderEnabled() {
        return bottomBorderEnabled;
    }

    public void setBottomBorderEnabled(boolean enabled) {
        bottomBorderEnabled = enabled;
    }

    public boolean isLeftBorderEnabled() {
        return leftBorderEnabled;
    }

    public void setLeftBorderEnabled(boolean enabled) {
        leftBorderEnabled = enabled;
    }

    public boolean isRightBorderEnabled() {
        return rightBorderEnabled;
    }

    public void setRightBorderEnabled(boolean enabled) {
        rightBorderEnabled = enabled;
    }
}
