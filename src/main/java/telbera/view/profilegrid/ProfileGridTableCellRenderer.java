package telbera.view.profilegrid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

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

    public ProfileGridTableCellRenderer(int showValuesAs) {
        this.showValuesAs = showValuesAs;
        setOpaque(true);
    }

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
            setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        } else {
            setBorder(toBorder(format));
        }
        return this;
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
        return SwingConstants.CENTER;
    }
}
