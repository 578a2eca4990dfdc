package telbera.view.profilegrid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import telbera.model.Cell;
import telbera.model.Format;


/**
 * Draws a grid Cell with its Format and its value as the show-values-as choice says, and marks
 * the selected cell with a red border.
 */
public class ProfileGridTableCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    private int showValuesAs;

    /**
     * Set on every render call and read in paintComponent. It starts null, so a render call must
     * come before the first paint.
     */
    private Border box;

    public ProfileGridTableCellRenderer(int showValuesAs) {
        this.showValuesAs = showValuesAs;
        setOpaque(true);
    }

    /**
     * The label is reused for every cell, so each property it shows is set again here.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Cell cell = (Cell) value;
        Format format = cell.getFormat();

        setText(cell.getDisplayedValue(showValuesAs));
        setHorizontalAlignment(toSwingAlignment(format.getAlignment()));
        setFont(table.getFont().deriveFont(format.isBold() ? Font.BOLD : Font.PLAIN));
        setForeground(Color.BLACK);
        setBackground(Format.toColor(format.getBackgroundColor()));

        if (isSelected) {
            // The red box replaces the Format's own borders, so a selected cell shows only the red
            // outline.
            box = BorderFactory.createLineBorder(Color.RED);
        } else {
            box = toBorder(format);
        }
        return this;
    }

    /** The box is drawn over the cell's edge, so it takes no room from the value. */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        box.paintBorder(this, g, 0, 0, getWidth(), getHeight());
    }

    /** The enabled borders of the Format, a pixel wide in its border colour. */
    static Border toBorder(Format format) {
        return BorderFactory.createMatteBorder(
                    format.isTopBorderEnabled() ? 1 : 0,
                    format.isLeftBorderEnabled() ? 1 : 0,
                    format.isBottomBorderEnabled() ? 1 : 0,
                    format.isRightBorderEnabled() ? 1 : 0,
                    Format.toColor(format.getBorderColor()));
    }

    static int toSwingAlignment(int alignment) {
        if (alignment == Format.LEFT_ALIGNED) {
            return SwingConstants.LEFT;
        }
        if (alignment == Format.RIGHT_ALIGNED) {
            return SwingConstants.RIGHT;
        }
        // Any alignment other than left or right, unknown values included, is drawn centred.
        return SwingConstants.CENTER;
    }
}
