package telbera.view.profilegrid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import telbera.model.Cell;
import telbera.model.Format;
import telbera.model.Numeric;
import telbera.model.Text;

import jxl.format.Colour;
import jxl.format.RGB;

/**
 * Draws a grid Cell with its Format and its value as the show-values-as choice says, and marks
 * the selected cell with a red border.
 */
public class ProfileGridTableCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    private int showValuesAs;

    public ProfileGridTableCellRenderer(int showValuesAs) {
        this.showValuesAs = showValuesAs;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Cell cell = (Cell) value;
        Format format = cell.getFormat();

        setText(getDisplayedValue(cell));
        setHorizontalAlignment(toSwingAlignment(format.getAlignment()));
        setFont(table.getFont().deriveFont(format.isBold() ? Font.BOLD : Font.PLAIN));
        setForeground(Color.BLACK);
        setBackground(toColor(format.getBackgroundColor()));

        if (isSelected) {
            setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        } else {
            setBorder(BorderFactory.createMatteBorder(
                    format.isTopBorderEnabled() ? 1 : 0,
                    format.isLeftBorderEnabled() ? 1 : 0,
                    format.isBottomBorderEnabled() ? 1 : 0,
                    format.isRightBorderEnabled() ? 1 : 0,
                    toColor(format.getBorderColor())));
        }
        return this;
    }

    /**
     * Counts show as whole numbers and fractions with two decimals; a zero shows blank, as the
     * spreadsheet writes it. Text cells (symbols, blanks, the fixed rows) show their text.
     */
    private String getDisplayedValue(Cell cell) {
        if (cell instanceof Text) {
            return ((Text) cell).getValue();
        }
        double value = ((Numeric) cell).getValue();
        if (value == 0) {
            return "";
        }
        if (showValuesAs == 1) {
            return String.format("%.2f", value);
        }
        return String.valueOf(Math.round(value));
    }

    static int toSwingAlignment(int alignment) {
        if (alignment == Format.LEFT_ALIGNED) {
            return SwingConstants.LEFT;
        }
        if (alignment == Format.RIGHT_ALIGNED) {
            return SwingConstants.RIGHT;
        }
        return SwingConstants.CENTER;
    }

    static Color toColor(Colour colour) {
        RGB rgb = colour.getDefaultRGB();
        return new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
    }
}
