/*
 * Renders the profile grid to a PNG in the spreadsheet's tier layout. createImage sizes the image
 * from the analysis options and paints it white. For each tier it fetches a Tier over that tier's
 * column range and draws four header rows and one row per symbol through drawCell. drawCell paints
 * the background, the enabled borders and the text, aligned as the cell's Format says. createImage
 * sets graphics and showValuesAs and drawCell reads them, so drawCell works only during a
 * createImage call. A failure to write the file is printed and the method returns normally.
 */
package telbera.writers;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import telbera.model.AnalysisOptions;
import telbera.model.Cell;
import telbera.model.Format;
import telbera.model.ProfileGrid;
import telbera.model.Text;
import telbera.model.Tier;

/**
 * Draws a profile grid into a PNG laid out as the spreadsheet is: tiers of columns, each with the
 * header rows and one row per symbol.
 */
public class ImageFileWriter {
    /**
     * Pixel sizes of the name column, of each symbol or value column, and of each row.
     */
    static final int NAME_WIDTH = 120, CELL_WIDTH = 40, CELL_HEIGHT = 20;

    private Graphics2D graphics;
    private int showValuesAs;

    public void createImage(String filename, ProfileGrid profileGrid) {
        AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
        int columnsPerTier = analysisOptions.columnsPerTier;
        int firstColumn = analysisOptions.firstColumn;
        int lastColumn = analysisOptions.lastColumn;
        String[] names = profileGrid.getSortedAminoAcidNames();
        String[] symbols = profileGrid.getSortedAminoAcidSymbols();
        showValuesAs = analysisOptions.showValuesAs;

        // The same tiers as the spreadsheet: the full tiers, then one more for the remaining
        // columns, written even when none remain.
        int numberOfFullTiers = (lastColumn - firstColumn + 1) / columnsPerTier;
        // Four header rows, one row per symbol and one blank row between tiers; 20 symbols give 25
        // rows, 500 pixels per tier.
        int rowsPerTier = 4 + symbols.length + 1;
        // Width is the name column, then the symbol column, then columnsPerTier value columns; 10
        // per tier gives 120 + 40 × 11 = 560 pixels.
        BufferedImage image = new BufferedImage(NAME_WIDTH + CELL_WIDTH * (1 + columnsPerTier),
                CELL_HEIGHT * rowsPerTier * (numberOfFullTiers + 1), BufferedImage.TYPE_INT_RGB);
        graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());

        // Labels for the four header rows in drawing order. The highlight label is the grid's own
        // Text with its own Format. Each label is drawn NAME_WIDTH + CELL_WIDTH wide, spanning the
        // name and symbol columns.
        Text[] labels = {new Text(new Format(Format.RIGHT_ALIGNED, Format.BOLD), "Posn"),
                new Text(new Format(Format.RIGHT_ALIGNED, Format.BOLD), "Major"),
                new Text(new Format(Format.RIGHT_ALIGNED, Format.BOLD),
                        profileGrid.getReferenceSequenceName().getValue()),
                profileGrid.getHighlightSequenceName()};

        for (int i = 0; i <= numberOfFullTiers; i++) {
            int start = firstColumn + columnsPerTier * i;
            // In both branches the second argument is one past the tier's last column.
            Tier tier = profileGrid.getTier(start,
                    i < numberOfFullTiers ? start + columnsPerTier : lastColumn + 1);
            // Each tier starts rowsPerTier rows below the one before.
            int top = CELL_HEIGHT * rowsPerTier * i;
            Text[][] headerRows = {tier.getPositionInAlignmentRow(), tier.getMajorAminoAcidRow(),
                    tier.getReferenceSequenceRow(), tier.getHighlightSequenceRow()};
            for (int row = 0; row < headerRows.length; row++) {
                int y = top + CELL_HEIGHT * row;
                drawCell(labels[row], 0, y, NAME_WIDTH + CELL_WIDTH);
                for (int column = 0; column < headerRows[row].length; column++) {
                    drawCell(headerRows[row][column], NAME_WIDTH + CELL_WIDTH * (1 + column), y, CELL_WIDTH);
                }
            }
            Cell[][] counts = tier.getAminoAcidCounts();
            // counts is indexed [column][symbol], so symbol row j reads counts[column][j] across
            // the columns.
            for (int j = 0; j < symbols.length; j++) {
                int y = top + CELL_HEIGHT * (4 + j);
                drawCell(new Text(new Format(Format.RIGHT_ALIGNED, Format.BOLD), names[j]), 0, y, NAME_WIDTH);
                drawCell(new Text(new Format(Format.CENTER_ALIGNED, Format.BOLD), symbols[j]), NAME_WIDTH, y,
                        CELL_WIDTH);
                for (int column = 0; column < counts.length; column++) {
                    drawCell(counts[column][j], NAME_WIDTH + CELL_WIDTH * (1 + column), y, CELL_WIDTH);
                }
            }
        }
        graphics.dispose();

        try {
            ImageIO.write(image, "png", new File(filename));
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    /**
     * Every cell, Text or Numeric, is drawn through its Format and its displayed value for the
     * chosen showValuesAs.
     */
    private void drawCell(Cell cell, int x, int y, int width) {
        Format format = cell.getFormat();
        graphics.setColor(Format.toColor(format.getBackgroundColor()));
        graphics.fillRect(x, y, width, CELL_HEIGHT);

        graphics.setColor(Format.toColor(format.getBorderColor()));
        if (format.isTopBorderEnabled()) {
            // Borders are drawn at width − 1 and CELL_HEIGHT − 1, inside the cell's own rectangle,
            // so a neighbour's fill does not cover them.
            graphics.drawLine(x, y, x + width - 1, y);
        }
        if (format.isBottomBorderEnabled()) {
            graphics.drawLine(x, y + CELL_HEIGHT - 1, x + width - 1, y + CELL_HEIGHT - 1);
        }
        if (format.isLeftBorderEnabled()) {
            graphics.drawLine(x, y, x, y + CELL_HEIGHT - 1);
        }
        if (format.isRightBorderEnabled()) {
            graphics.drawLine(x + width - 1, y, x + width - 1, y + CELL_HEIGHT - 1);
        }

        String value = cell.getDisplayedValue(showValuesAs);
        graphics.setFont(new Font(Font.SANS_SERIF, format.isBold() ? Font.BOLD : Font.PLAIN, 11));
        FontMetrics metrics = graphics.getFontMetrics();
        // Left alignment insets the text 3 pixels. For a 40-pixel cell and 14-pixel text, centring
        // puts it at x + 13 and right alignment at x + 23.
        int textX = x + 3;
        if (format.getAlignment() == Format.CENTER_ALIGNED) {
            textX = x + (width - metrics.stringWidth(value)) / 2;
        } else if (format.getAlignment() == Format.RIGHT_ALIGNED) {
            textX = x + width - 3 - metrics.stringWidth(value);
        }
        graphics.setColor(Color.BLACK);
        // The baseline sits at (height + ascent − descent) / 2, which centres the glyphs
        // vertically; ascent 11 and descent 3 put it at y + 14.
        graphics.drawString(value, textX, y + (CELL_HEIGHT + metrics.getAscent() - metrics.getDescent()) / 2);
    }
}
